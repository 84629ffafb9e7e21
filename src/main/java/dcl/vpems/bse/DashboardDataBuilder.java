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
 * Builds the dashboard's data that the server sends its clients: the managed connections, for now
 * the EMS server itself as the one connection of the one site, each with the active alarms of its
 * element and the elements below it.
 */
public class DashboardDataBuilder
{
    static final TraceClass traceClass = new TraceClass(DashboardDataBuilder.class);
    private static final TFunction tBuildDashboardData = traceClass.tFunction("buildDashboardData");
    private static final TFunction tBuildAlarmsInfo = traceClass.tFunction("buildAlarmsInfo");

    private DashboardDataBuilder() {}

    /**
     * @return the sites of the dashboard, each with its connections; fields not known are null.
     */
    public static DashboardSiteStatus[] buildDashboardData()
    {
        final TFunction t = tBuildDashboardData;
        Collection<AlarmInformation> alarms = AlarmManager.getInstance().getAllActiveAlarmsOrEvents().values();
        DashboardConnData ems = new DashboardConnData();
        ems.elementName = BOOEmsSE.EMS_SE_NAME;
        ems.name = NLS.makeDisplayText(dcl.vpems.oml.NLSText.OO_Element_Management_System());
        ems.uid = BOOEmsSE.getEMSSEUID(ClientSessionManager.ALL_VERSIONS_FULL_PERMIT_SESSION);
        ems.type = ConnectionType.MVS;
        ServerHostStatistics.addRealTimeStats(ems);
        ems.alarmsInfo = buildAlarmsInfo(ems.elementName, alarms);
        DashboardSiteStatus site = new DashboardSiteStatus();
        site.connData = new DashboardConnData[] { ems };
        if (t.debug) t.debug(null, "Built the dashboard data");
        return new DashboardSiteStatus[] { site };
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
        int[] counts = new int[LogUtilities.S_NUMBER_OF_SEVERITIES];
        ArrayList<String[]> summaries = new ArrayList<String[]>();
        for (AlarmInformation alarm : alarms)
        {
            if (alarm.getElementName().equals(elementName) || SENameHelper.isAncestor(elementName, alarm.getElementName()))
            {
                counts[alarm.getSeverityInt()]++;
                summaries.add(new String[] {
                    Integer.toString(alarm.getSeverityInt()), alarm.getDisplayName(), alarm.getMainDescription() });
            }
        }
        if (t.debug) t.debug(null, elementName + " has " + summaries.size() + " active alarms");
        return new DashboardAlarmsInfo(counts, summaries.toArray(new String[0][]));
    }
}
