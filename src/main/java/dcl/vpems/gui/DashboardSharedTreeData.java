/*
 * Dashboard item data for SHARED_TREE connections that registers no statistic keys of its own, so
 * each instance holds only what the base DashboardItemData constructor takes from the connection
 * record.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;

import java.util.ArrayList;

public class DashboardSharedTreeData extends DashboardItemData 
{
	static final TraceClass traceClass = new TraceClass(DashboardSharedTreeData.class);
	
	private static final TFunction tDashboardSharedTreeData = traceClass.tFunction("dashboardSharedTreeData");
	
	public static final String sDisplayType = NLS.makeDisplayText(NLSText.Shared_Configuration());
	
	DashboardSharedTreeData(DashboardConnData connData)
	{
		super(connData);
        TFunction t = tDashboardSharedTreeData;
         ArrayList<String> specificDataList = new ArrayList<String>();
         // No specific stats so empty list

         if(t.debug) t.debug(this, "Populating specific data hashmap");
         // Runs zero times; keys added to the list would be passed to setSpecifics in order.
         for(String specificData:specificDataList)
         {
             setSpecifics(specificData);
        }
	}
}
