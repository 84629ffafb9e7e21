/*
 * Dashboard item data for MVD connections: after the base constructor receives the connection
 * record, the constructor registers a fixed set of statistic keys through setSpecifics. The keys
 * are CPU, memory and disk keys in A and B pairs followed by call and subscriber counters, 22 keys
 * in all.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.DashboardStaticInfo;

import java.util.ArrayList;

/**
 * Dashboard item features NG for MV-D.
 */
public class DashboardMVDData extends DashboardItemData 
{
	static final TraceClass traceClass = new TraceClass(DashboardMVDData.class);
	
	private static final TFunction tDashboardMVDData = traceClass.tFunction("dashboardMVDData");

	/**
	 * Localised display text, computed once when the class is initialised.
	 */
	public static final String sDisplayType = NLS.makeDisplayText(NLSText.MetaView_Director());
	
	/**
	 * Package-private, so only code in dcl.vpems.gui, such as DashboardItemDataFactory, can
	 * construct it; super(connData) must run first, as Java requires.
	 */
	DashboardMVDData(DashboardConnData connData)
	{
		super(connData);
        TFunction t = tDashboardMVDData;
         ArrayList<String> specificDataList = new ArrayList<String>();
         
         // Sixteen keys in A/B pairs, each A key directly before its B twin; list order is the
         // order in which they reach setSpecifics.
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
         
         // Six counter keys without an A/B suffix, the same six that the SAS and RPAS item data
         // register.
         specificDataList.add(DashboardStaticInfo.S_RT_NUM_RESIDENTIAL_SUBS);
         specificDataList.add(DashboardStaticInfo.S_RT_NUM_BG_LINES);
         specificDataList.add(DashboardStaticInfo.S_RT_NUM_PBXS);
         specificDataList.add(DashboardStaticInfo.S_RT_BHCA);
         specificDataList.add(DashboardStaticInfo.S_RT_NUM_CONN_CALLS);
         specificDataList.add(DashboardStaticInfo.S_RT_NUM_EMERGENCY_CALLS);
         
         if(t.debug) t.debug(this, "Populating specific data hashmap");
         // Registers each key once in list order; a key listed twice above would be passed twice.
         for(String specificData:specificDataList)
         {
             setSpecifics(specificData);
        }
	}
}
