/*
 * Builds the dashboard item of an EAS connection: the superclass parses the server's values, and
 * the list of specific figures stays empty. The loop therefore adds nothing, and the panel shows
 * only the Type, Status and Active alarms rows.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;

import java.util.ArrayList;

/**
 * Dashboard item for EAS connections, with no real-time statistics.
 */
public class DashboardEASData extends DashboardItemData
{
	static final TraceClass traceClass = new TraceClass(DashboardEASData.class);

	private static final TFunction tDashboardEASData = traceClass.tFunction("dashboardEASData");

	/**
	 * Computed once when the class loads; DashboardEASPanel shows it as the value of its Type row.
	 */
	public static final String sDisplayType = NLS.makeDisplayText(NLSText.EAS());

	DashboardEASData(DashboardConnData connData)
	{
		super(connData);
		TFunction t = tDashboardEASData;
		ArrayList<String> specificDataList = new ArrayList<String>();

		if(t.debug) t.debug(this, "Populating specific data hashmap");
		for(String specificData:specificDataList)
		{
			setSpecifics(specificData);
		}
	}
}
