/*
 * Builds the dashboard item of an Integrated Server connection by listing 27 real-time figures
 * once the superclass constructor has parsed the server's values. The system figures come in
 * pairs, each _A figure followed by its _B one, then the single subscriber and call counts, then
 * the DSP pair. setSpecifics looks each one up, using DashboardStaticInfo.S_NOT_AVAILABLE for any
 * the server left out.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.DashboardStaticInfo;

import java.util.ArrayList;

/**
 * Dashboard item for IS connections: the real-time statistics DashboardStaticInfo registers for IS.
 */
public class DashboardISData extends DashboardItemData
{
	static final TraceClass traceClass = new TraceClass(DashboardISData.class);

	private static final TFunction tDashboardISData = traceClass.tFunction("dashboardISData");

	/**
	 * Computed once when the class loads; DashboardISPanel shows it as the value of its Type row.
	 */
	public static final String sDisplayType = NLS.makeDisplayText(NLSText.Integrated_Server());

	DashboardISData(DashboardConnData connData)
	{
		super(connData);
		TFunction t = tDashboardISData;
		// The order added here is the order of the panel's rows, since setSpecifics keeps
		// insertion order.
		ArrayList<String> specificDataList = new ArrayList<String>();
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
		// These counts have no A and B variants and are listed once each.
		specificDataList.add(DashboardStaticInfo.S_RT_NUM_RESIDENTIAL_SUBS);
		specificDataList.add(DashboardStaticInfo.S_RT_NUM_BGS);
		specificDataList.add(DashboardStaticInfo.S_RT_NUM_BG_LINES);
		specificDataList.add(DashboardStaticInfo.S_RT_NUM_PBXS);
		specificDataList.add(DashboardStaticInfo.S_RT_NUM_PBX_DIDS);
		specificDataList.add(DashboardStaticInfo.S_RT_NUM_REFUGEE_SUBS);
		specificDataList.add(DashboardStaticInfo.S_RT_BHCA);
		specificDataList.add(DashboardStaticInfo.S_RT_NUM_CONN_CALLS);
		specificDataList.add(DashboardStaticInfo.S_RT_NUM_EMERGENCY_CALLS);
		specificDataList.add(DashboardStaticInfo.S_RT_DSP_USAGE_A);
		specificDataList.add(DashboardStaticInfo.S_RT_DSP_USAGE_B);

		if(t.debug) t.debug(this, "Populating specific data hashmap");
		// Listing a figure a second time would keep its first position, because the specifics map
		// is a LinkedHashMap.
		for(String specificData:specificDataList)
		{
			setSpecifics(specificData);
		}
	}
}
