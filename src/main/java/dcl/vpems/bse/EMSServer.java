package dcl.vpems.bse;

import dcl.vpems.faults.AlarmManager;
import dcl.vpems.sea.SEORBHelper;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import org.apache.yoko.orb.OB.BootManager;
import org.apache.yoko.orb.OB.BootManagerHelper;
import org.omg.CORBA.ORB;

/**
 * The server's start: reads the server properties, starts the ORB with the server's security,
 * binds the root object under the object key "EMSServer" (so that a client reaches it as
 * corbaloc::HOST:PORT/EMSServer on any of the server's ports) and sets the server's monitors
 * going: the health monitor, and the cluster fault source with its ghost-alarm audit once the
 * alarms database is ready. It runs until killed.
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
    ServerProperties.getInstance();
    ORB orb = SEORBHelper.newOrb(SEORBHelper.SERVER_PRIORITY);
    EMSServerRoot root = new EMSServerRoot(orb);
    BootManager bootManager =
      BootManagerHelper.narrow(orb.resolve_initial_references("BootManager"));
    bootManager.add_binding(ROOT_OBJECT_KEY.getBytes(), root._this(orb));
    HealthMonitor.startHealthMonitor();
    ClusterFaultSource clusterFaultSource = ClusterFaultSource.getInstance();
    AlarmManager.getInstance().initialize();
    clusterFaultSource.alarmsDBInitialized();
    clusterFaultSource.startGhostAlarmCheckTimer();
    if (t.normal) t.normal(null, "Server started");
  }
}
