/*
 * Builds the dashboard item of a Universal Media Gateway connection by listing 18 real-time
 * figures after the superclass constructor has parsed the server's values. The figures come in
 * pairs, each _A figure followed by its _B one, with the DSP pair last. setSpecifics looks each
 * one up, using DashboardStaticInfo.S_NOT_AVAILABLE for any the server left out.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.DashboardStaticInfo;

import java.util.ArrayList;

/**
 * Dashboard item for UMG connections: the real-time statistics DashboardStaticInfo registers for UMG.
 */
public class DashboardUMGData extends DashboardItemData
{
	static final TraceClass traceClass = new TraceClass(DashboardUMGData.class);

	private static final TFunction tDashboardUMGData = traceClass.tFunction("dashboardUMGData");

	/**
	 * Computed once when the class loads; DashboardUMGPanel shows it as the value of its Type row.
	 */
	public static final String sDisplayType = NLS.makeDisplayText(NLSText.Universal_Media_Gateway());

	DashboardUMGData(DashboardConnData connData)
	{
		super(connData);
		TFunction t = tDashboardUMGData;
		// The order added here is the order of the panel's rows, since setSpecifics keeps
		// insertion order; unlike the IS list, there are no subscriber or call counts.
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
		specificDataList.add(DashboardStaticInfo.S_RT_DSP_USAGE_A);
		specificDataList.add(DashboardStaticInfo.S_RT_DSP_USAGE_B);

		if(t.debug) t.debug(this, "Populating specific data hashmap");
		for(String specificData:specificDataList)
		{
			setSpecifics(specificData);
		}
	}
}
