/*
 * Builds the dashboard item of a connection of an unknown type: the superclass parses the server's
 * values, but no specific figures are listed, so the loop adds nothing and the panel shows only
 * the Type, Status and Active alarms rows.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;

import java.util.ArrayList;

/**
 * Dashboard item for connections of an unknown type, with no specific statistics.
 */
public class DashboardUnknownData extends DashboardItemData
{
	static final TraceClass traceClass = new TraceClass(DashboardUnknownData.class);

	private static final TFunction tDashboardUnknownData = traceClass.tFunction("dashboardUnknownData");

	public static final String sDisplayType = NLS.makeDisplayText(NLSText.Unknown());

	DashboardUnknownData(DashboardConnData connData)
	{
		super(connData);
		TFunction t = tDashboardUnknownData;
		ArrayList<String> specificDataList = new ArrayList<String>();

		if(t.debug) t.debug(this, "Populating specific data hashmap");
		for(String specificData:specificDataList)
		{
			setSpecifics(specificData);
		}
	}
}
