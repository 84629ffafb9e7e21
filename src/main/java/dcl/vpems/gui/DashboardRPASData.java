/*
 * Dashboard item data for RPAS connections: after the base constructor receives the record, it
 * registers fifteen statistic keys through setSpecifics. It uses only the A-suffixed CPU, memory
 * and disk keys, then the same call and subscriber counters as MVD and SAS, plus a
 * messages-per-hour key that no other item data here registers.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.DashboardStaticInfo;

import java.util.ArrayList;

/**
 * Dashboard item features NG for RPAS.
 */
public class DashboardRPASData extends DashboardItemData 
{
	static final TraceClass traceClass = new TraceClass(DashboardRPASData.class);
	
	private static final TFunction tDashboardRPASData = traceClass.tFunction("dashboardRPASData");

	/**
	 * Localised display text computed once at class initialisation.
	 */
	public static final String sDisplayType = NLS.makeDisplayText(NLSText.Representative_Application_Server());
	
	DashboardRPASData(DashboardConnData connData)
	{
		super(connData);
        TFunction t = tDashboardRPASData;
        ArrayList<String> specificDataList = new ArrayList<String>();
         
        // Eight A-suffixed resource keys with no B counterparts, unlike the MVD and SAS lists.
        specificDataList.add(DashboardStaticInfo.S_RT_TOTAL_CPU_A);
        specificDataList.add(DashboardStaticInfo.S_RT_USER_SPACE_CPU_A);
        specificDataList.add(DashboardStaticInfo.S_RT_KERNEL_CPU_A);
        specificDataList.add(DashboardStaticInfo.S_RT_IOWAIT_CPU_A);
        specificDataList.add(DashboardStaticInfo.S_RT_PHYS_MEM_A);
        specificDataList.add(DashboardStaticInfo.S_RT_MEM_USAGE_A);
        specificDataList.add(DashboardStaticInfo.S_RT_DISK_ROOT_PART_A);
        specificDataList.add(DashboardStaticInfo.S_RT_DISK_SW_PART_A);

        // Seven counter keys; the last, S_RT_MSG_PER_HOUR, appears in no other item data class
        // here.
        specificDataList.add(DashboardStaticInfo.S_RT_NUM_RESIDENTIAL_SUBS);
        specificDataList.add(DashboardStaticInfo.S_RT_NUM_BG_LINES);
        specificDataList.add(DashboardStaticInfo.S_RT_NUM_PBXS);
        specificDataList.add(DashboardStaticInfo.S_RT_BHCA);
        specificDataList.add(DashboardStaticInfo.S_RT_NUM_CONN_CALLS);
        specificDataList.add(DashboardStaticInfo.S_RT_NUM_EMERGENCY_CALLS);
        specificDataList.add(DashboardStaticInfo.S_RT_MSG_PER_HOUR);
         
        if(t.debug) t.debug(this, "Populating specific data hashmap");
        // Passes the fifteen keys to setSpecifics one at a time in list order.
        for(String specificData:specificDataList)
         {
             setSpecifics(specificData);
        }
	}
}
