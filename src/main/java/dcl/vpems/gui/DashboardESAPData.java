/*
 * Builds the dashboard item of an ESAP connection by listing nine real-time figures, all of the A
 * side, after the superclass constructor has parsed the server's values. Each figure is then
 * looked up in those values, and one the server left out is listed as
 * DashboardStaticInfo.S_NOT_AVAILABLE.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.DashboardStaticInfo;

import java.util.ArrayList;

/**
 * Dashboard item for ESAP connections: the real-time statistics DashboardStaticInfo registers for ESAP.
 */
public class DashboardESAPData extends DashboardItemData
{
	static final TraceClass traceClass = new TraceClass(DashboardESAPData.class);

	private static final TFunction tDashboardESAPData = traceClass.tFunction("dashboardESAPData");

	public static final String sDisplayType = NLS.makeDisplayText(NLSText.ESAP());

	DashboardESAPData(DashboardConnData connData)
	{
		super(connData);
		TFunction t = tDashboardESAPData;
		// The order added here is the order of the panel's rows, since setSpecifics keeps
		// insertion order.
		ArrayList<String> specificDataList = new ArrayList<String>();
		specificDataList.add(DashboardStaticInfo.S_RT_TOTAL_CPU_A);
		specificDataList.add(DashboardStaticInfo.S_RT_USER_SPACE_CPU_A);
		specificDataList.add(DashboardStaticInfo.S_RT_KERNEL_CPU_A);
		specificDataList.add(DashboardStaticInfo.S_RT_IOWAIT_CPU_A);
		specificDataList.add(DashboardStaticInfo.S_RT_PHYS_MEM_A);
		specificDataList.add(DashboardStaticInfo.S_RT_MEM_USAGE_A);
		specificDataList.add(DashboardStaticInfo.S_RT_DISK_ROOT_PART_A);
		specificDataList.add(DashboardStaticInfo.S_RT_DISK_SW_PART_A);
		specificDataList.add(DashboardStaticInfo.S_RT_MSG_PER_HOUR);

		if(t.debug) t.debug(this, "Populating specific data hashmap");
		for(String specificData:specificDataList)
		{
			setSpecifics(specificData);
		}
	}
}
