/*
 * Dashboard item data for MVS connections: the constructor hands the record to the base class and
 * then registers eight statistic keys through setSpecifics. Unlike the MVD and SAS variants, these
 * keys carry no A or B suffix and there are no call counters.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.DashboardStaticInfo;

import java.util.ArrayList;

/**
 * Dashboard item features NG for MV-S.
 */
public class DashboardMVSData extends DashboardItemData 
{
	static final TraceClass traceClass = new TraceClass(DashboardMVSData.class);
	
	private static final TFunction tDashboardMVSData = traceClass.tFunction("dashboardMVSData");

	/**
	 * Localised display text computed once at class initialisation.
	 */
	public static final String sDisplayType = NLS.makeDisplayText(NLSText.MetaView_Server());
	
	DashboardMVSData(DashboardConnData connData)
	{
		super(connData);
        TFunction t = tDashboardMVSData;
         ArrayList<String> specificDataList = new ArrayList<String>();
         
         // CPU, memory and disk keys, registered by the loop below in this order.
         specificDataList.add(DashboardStaticInfo.S_RT_TOTAL_CPU);
         specificDataList.add(DashboardStaticInfo.S_RT_USER_SPACE_CPU);
         specificDataList.add(DashboardStaticInfo.S_RT_KERNEL_CPU);
         specificDataList.add(DashboardStaticInfo.S_RT_IOWAIT_CPU);
         specificDataList.add(DashboardStaticInfo.S_RT_PHYS_MEM);
         specificDataList.add(DashboardStaticInfo.S_RT_MEM_USAGE);
         specificDataList.add(DashboardStaticInfo.S_RT_DISK_ROOT_PART);
         specificDataList.add(DashboardStaticInfo.S_RT_DISK_SW_PART);
         
         if(t.debug) t.debug(this, "Populating specific data hashmap");
         for(String specificData:specificDataList)
         {
             setSpecifics(specificData);
        }
	}
}
