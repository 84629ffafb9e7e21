/*
 * Dashboard item data for SAS connections: after the base constructor receives the connection
 * record, the constructor registers a fixed list of statistic keys through setSpecifics. The list
 * matches DashboardMVDData's in content and order, sixteen CPU, memory and disk keys in A/B pairs
 * followed by six call and subscriber counters, 22 keys in all; only the display type text
 * differs, so a change to one list may need the same change in the other.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.DashboardStaticInfo;

import java.util.ArrayList;

public class DashboardSASData extends DashboardItemData 
{
	static final TraceClass traceClass = new TraceClass(DashboardSASData.class);
	
	private static final TFunction tDashboardSASData = traceClass.tFunction("dashboardSASData");

	/**
	 * Localised display text computed once at class initialisation.
	 */
	public static final String sDisplayType = NLS.makeDisplayText(NLSText.System_Assurance_Server());
	
	/**
	 * Package-private; the base constructor runs first and receives connData unchanged.
	 */
	DashboardSASData(DashboardConnData connData)
	{
		super(connData);
        TFunction t = tDashboardSASData;
         ArrayList<String> specificDataList = new ArrayList<String>();
         
         // Each A key is followed directly by its B twin.
         specificDataList.add(DashboardStaticInfo.S_RT_TOTAL_CPU_A);
         specificDataList.add(DashboardStaticInfo.S_RT_TOTAL_CPU_B);
         specificDataList.add(DashboardStaticInfo.S_RT_USER_SPACE_CPU_A);
         specificDataList.add(DashboardStaticInfo.S_RT_USER_SPACE_CPU_B);
         specificDataList.add(DashboardStaticInfo.S_RT_KERNEL_CPU_A);
         specificDataList.add(DashboardStaticInfo.S_RT_KERNEL_CPU_B);
         specificDataList.add(DashboardStaticInfo.S_RT_IOWAIT_CPU_A);
         specificDataList.add(DashboardStaticInfo.S_RT_IOWAIT_CPU_B);
         specificDataList.add(DashboardStaticInfo.S_RT_PHYS_MEM_A);
         specificDataList.add(DashboardStaticInfo.S_RT_PHYS_MEM_B);
         specificDataList.add(DashboardStaticInfo.S_RT_MEM_USAGE_A);
         specificDataList.add(DashboardStaticInfo.S_RT_MEM_USAGE_B);
         specificDataList.add(DashboardStaticInfo.S_RT_DISK_ROOT_PART_A);
         specificDataList.add(DashboardStaticInfo.S_RT_DISK_ROOT_PART_B);
         specificDataList.add(DashboardStaticInfo.S_RT_DISK_SW_PART_A);
         specificDataList.add(DashboardStaticInfo.S_RT_DISK_SW_PART_B);
         
         specificDataList.add(DashboardStaticInfo.S_RT_NUM_RESIDENTIAL_SUBS);
         specificDataList.add(DashboardStaticInfo.S_RT_NUM_BG_LINES);
         specificDataList.add(DashboardStaticInfo.S_RT_NUM_PBXS);
         specificDataList.add(DashboardStaticInfo.S_RT_BHCA);
         specificDataList.add(DashboardStaticInfo.S_RT_NUM_CONN_CALLS);
         specificDataList.add(DashboardStaticInfo.S_RT_NUM_EMERGENCY_CALLS);
         
         if(t.debug) t.debug(this, "Populating specific data hashmap");
         // Registers the 22 keys one at a time in list order.
         for(String specificData:specificDataList)
         {
             setSpecifics(specificData);
        }
	}
}
