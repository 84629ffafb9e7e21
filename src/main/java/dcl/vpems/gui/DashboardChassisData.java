/*
 * Builds the dashboard data of a chassis connection. The connection data goes to
 * DashboardItemData, and sDisplayType supplies the chassis display text.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;

import java.util.ArrayList;

/**
 * Dashboard item for chassis connections, with no specific statistics.
 */
public class DashboardChassisData extends DashboardItemData
{
	static final TraceClass traceClass = new TraceClass(DashboardChassisData.class);

	private static final TFunction tDashboardChassisData = traceClass.tFunction("dashboardChassisData");

	/**
	 * The text is built once, when the class loads.
	 */
	public static final String sDisplayType = NLS.makeDisplayText(NLSText.Chassis());

	DashboardChassisData(DashboardConnData connData)
	{
		super(connData);
		TFunction t = tDashboardChassisData;
		// The list is empty, so the loop below never runs and setSpecifics is never called for a
		// chassis item.
		ArrayList<String> specificDataList = new ArrayList<String>();

		if(t.debug) t.debug(this, "Populating specific data hashmap");
		for(String specificData:specificDataList)
		{
			setSpecifics(specificData);
		}
	}
}
