/*
 * Starts the server in a fixed order: properties, the log switch, the ORB, the root object's
 * binding, then the monitors and node connections. The root binding comes before the monitors, and
 * the alarm manager is initialised before the fault source and OBS monitor are told the alarms
 * database is ready.
 */
package dcl.vpems.bse;

import dcl.vpems.faults.AlarmManager;
import dcl.vpems.oml.BOOEmsSE;
import dcl.vpems.sea.SEORBHelper;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.LogUtilities;

import org.apache.yoko.orb.OB.BootManager;
import org.apache.yoko.orb.OB.BootManagerHelper;
import org.omg.CORBA.ORB;

/**
 * The server's start: reads the server properties, starts the ORB with the server's security,
 * binds the root object under the object key "EMSServer" (so that a client reaches it as
 * corbaloc::HOST:PORT/EMSServer on any of the server's ports) and sets the server's monitors
 * going: the health monitor, the cluster fault source with its ghost-alarm audit once the
 * alarms database is ready, when OBS addresses are configured, the OBS monitor's polling of
 * the CFS keyspaces, and the Perimeta connections configured, each polling its node. It runs until
 * killed.
 */
public class EMSServer
{
  static final TraceClass traceClass = new TraceClass(EMSServer.class);
  private static final TFunction tMain = traceClass.tFunction("main");

  /**
   * The object key of the server's root object.
   */
  public static final String ROOT_OBJECT_KEY = "EMSServer";

  public static void main(String[] args) throws Exception
  {
    final TFunction t = tMain;
    // The returned instance is ignored; the call is here to make the properties instance before
    // anything else runs.
    ServerProperties.getInstance();
    // The server's logs come from the EMS server itself, a switch of the log database.
    LogUtilities.setLogSwitch(BOOEmsSE.getEMSSEUID(ClientSessionManager.ALL_VERSIONS_FULL_PERMIT_SESSION),
                              NLS.makeDisplayText(dcl.vpems.oml.NLSText.OO_Element_Management_System()));
    ORB orb = SEORBHelper.newOrb(SEORBHelper.SERVER_PRIORITY);
    // Making the root servant sets the ORB that NameAndReferenceHelper uses, so this must precede
    // anything that makes element references.
    EMSServerRoot root = new EMSServerRoot(orb);
    BootManager bootManager =
      BootManagerHelper.narrow(orb.resolve_initial_references("BootManager"));
    // The BootManager maps the key's bytes to the root object, which lets a corbaloc URL ending in
    // that key find it.
    bootManager.add_binding(ROOT_OBJECT_KEY.getBytes(), root._this(orb));
    HealthMonitor.startHealthMonitor();
    ClusterFaultSource clusterFaultSource = ClusterFaultSource.getInstance();
    // Must run before alarmsDBInitialized and the ghost-alarm timer, which need the alarms
    // database ready.
    AlarmManager.getInstance().initialize();
    clusterFaultSource.alarmsDBInitialized();
    clusterFaultSource.startGhostAlarmCheckTimer();
    ManagedNetworkHelper.getInstance().startPerimetaConnections();
    if (!OBSDataSources.getOBSIPAddresses().isEmpty())
    {
      OBSMonitor obsMonitor = new OBSMonitor();
      obsMonitor.alarmsDBInitialized();
      obsMonitor.startOBSCFSPolling();
    }
    if (t.normal) t.normal(null, "Server started");
  }
}
