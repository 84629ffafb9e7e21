/*
 * Assembles the dashboard reply: it fetches the active alarms once, builds an entry for the EMS
 * server, then one per Perimeta helper in the order ManagedNetworkHelper holds them, and wraps the
 * list in a single site. Each entry's alarm counts and summaries come from buildAlarmsInfo
 * filtering that one alarm collection by element name, so an alarm can count under every entry
 * whose element is its own or an ancestor of it. The class has only static methods.
 */
package dcl.vpems.bse;

import dcl.vpems.faults.AlarmInformation;
import dcl.vpems.faults.AlarmManager;
import dcl.vpems.oml.BOOEmsSE;
import dcl.vpems.secorba.ConnectionType;
import dcl.vpems.secorba.DashboardAlarmsInfo;
import dcl.vpems.secorba.DashboardConnData;
import dcl.vpems.secorba.DashboardSiteStatus;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.LogUtilities;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Builds the dashboard's data that the server sends its clients: the managed connections of the
 * one site, the EMS server itself and then the Perimeta connections, each with the active alarms
 * of its element and the elements below it.
 */
public class DashboardDataBuilder
{
    static final TraceClass traceClass = new TraceClass(DashboardDataBuilder.class);
    private static final TFunction tBuildDashboardData = traceClass.tFunction("buildDashboardData");
    private static final TFunction tBuildAlarmsInfo = traceClass.tFunction("buildAlarmsInfo");
    private static final TFunction tBuildPerimetaConnData = traceClass.tFunction("buildPerimetaConnData");

    private DashboardDataBuilder() {}

    /**
     * @return the sites of the dashboard, each with its connections; fields not known are null.
     */
    public static DashboardSiteStatus[] buildDashboardData()
    {
        final TFunction t = tBuildDashboardData;
        // Fetched once, so every entry's counts are taken from the same collection.
        Collection<AlarmInformation> alarms = AlarmManager.getInstance().getAllActiveAlarmsOrEvents().values();
        DashboardConnData ems = new DashboardConnData();
        ems.elementName = BOOEmsSE.EMS_SE_NAME;
        ems.name = NLS.makeDisplayText(dcl.vpems.oml.NLSText.OO_Element_Management_System());
        ems.uid = BOOEmsSE.getEMSSEUID(ClientSessionManager.ALL_VERSIONS_FULL_PERMIT_SESSION);
        ems.type = ConnectionType.MVS;
        // The EMS entry is always shown connected; no check is made.
        ems.status = NLS.makeDisplayText(NLSText.Connected());
        // Adds the server host's real-time figures to the EMS entry; Perimeta entries get none.
        ServerHostStatistics.addRealTimeStats(ems);
        ems.alarmsInfo = buildAlarmsInfo(ems.elementName, alarms);
        ArrayList<DashboardConnData> connData = new ArrayList<DashboardConnData>();
        // The EMS entry goes first, so it is always at index 0 of the connection list.
        connData.add(ems);
        for (PerimetaHelper helper : ManagedNetworkHelper.getInstance().getPerimetaHelpers())
        {
            connData.add(buildPerimetaConnData(helper, alarms));
        }
        DashboardSiteStatus site = new DashboardSiteStatus();
        site.connData = connData.toArray(new DashboardConnData[0]);
        if (t.debug) t.debug(null, "Built the dashboard data");
        // Always exactly one site, whatever the number of connections.
        return new DashboardSiteStatus[] { site };
    }

    /**
     * @param helper a Perimeta connection's helper
     * @param alarms the active alarms
     * @return the connection's item: its element, address, display name, cluster, status
     * (connected or not) and active alarms.
     */
    private static DashboardConnData buildPerimetaConnData(PerimetaHelper helper, Collection<AlarmInformation> alarms)
    {
        final TFunction t = tBuildPerimetaConnData;
        DashboardConnData conn = new DashboardConnData();
        conn.elementName = helper.getPollObjectElementName();
        conn.ipAddress = helper.getIPAddress();
        conn.name = NLS.makeDisplayText(helper.getConnDisplayName());
        conn.cluster = helper.getClusterName();
        // Status comes from ManagedNetworkHelper's set of connected Perimetas, so it reflects the
        // last perimetaAvailable or perimetaUnavailable call for this helper.
        conn.status = NLS.makeDisplayText(ManagedNetworkHelper.getInstance().isPerimetaAvailable(helper)
                                          ? NLSText.Connected() : NLSText.Not_connected());
        conn.type = ConnectionType.Perimeta;
        conn.alarmsInfo = buildAlarmsInfo(conn.elementName, alarms);
        if (t.debug) t.debug(null, conn.elementName + ": " + conn.status);
        return conn;
    }

    /**
     * @param elementName the element of a connection
     * @param alarms the active alarms
     * @return the count of the connection's alarms of each severity, at the severity's index, and
     * a summary of each of them: its severity, its element's display name and its description.
     */
    private static DashboardAlarmsInfo buildAlarmsInfo(String elementName, Collection<AlarmInformation> alarms)
    {
        final TFunction t = tBuildAlarmsInfo;
        // One slot per severity; an alarm's getSeverityInt must lie from 0 to
        // S_NUMBER_OF_SEVERITIES - 1 to index it.
        int[] counts = new int[LogUtilities.S_NUMBER_OF_SEVERITIES];
        ArrayList<String[]> summaries = new ArrayList<String[]>();
        for (AlarmInformation alarm : alarms)
        {
            // An alarm counts when it is on the connection's element itself or when
            // SENameHelper.isAncestor finds the connection's element above the alarm's.
            if (alarm.getElementName().equals(elementName) || SENameHelper.isAncestor(elementName, alarm.getElementName()))
            {
                // E.g. two matching alarms of severity 2 and one of severity 0 give counts[0] = 1
                // and counts[2] = 2, with three summaries in the order the alarms were met.
                counts[alarm.getSeverityInt()]++;
                summaries.add(new String[] {
                    Integer.toString(alarm.getSeverityInt()), alarm.getDisplayName(), alarm.getMainDescription() });
            }
        }
        if (t.debug) t.debug(null, elementName + " has " + summaries.size() + " active alarms");
        return new DashboardAlarmsInfo(counts, summaries.toArray(new String[0][]));
    }
}
