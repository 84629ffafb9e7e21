/*
 * Dashboard item data for Perimeta connections that registers no extra statistic keys, so an
 * instance carries only what the base DashboardItemData constructor takes from the connection
 * record.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;

import java.util.ArrayList;

public class DashboardPerimetaData extends DashboardItemData 
{
	static final TraceClass traceClass = new TraceClass(DashboardPerimetaData.class);
	
	private static final TFunction tDashboardPerimetaData = traceClass.tFunction("dashboardPerimetaData");

	public static final String sDisplayType = NLS.makeDisplayText(NLSText.Perimeta());
	
	DashboardPerimetaData(DashboardConnData connData)
	{
		super(connData);
        TFunction t = tDashboardPerimetaData;
         ArrayList<String> specificDataList = new ArrayList<String>();
//No specific stats so empty list
         
         if(t.debug) t.debug(this, "Populating specific data hashmap");
         // setSpecifics is never reached; keys added to the list above would be registered in
         // their list order.
         for(String specificData:specificDataList)
         {
             setSpecifics(specificData);
        }
	}
}
