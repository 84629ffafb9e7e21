/*
 * Builds the dashboard item of a virtualization platform connection: the superclass parses the
 * server's values, but no specific figures are listed, so the loop adds nothing and the panel
 * shows only the Type, Status and Active alarms rows.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;

import java.util.ArrayList;

/**
 * Dashboard item for virtualization platform connections, with no specific statistics.
 */
public class DashboardVirtualizationPlatformData extends DashboardItemData
{
	static final TraceClass traceClass = new TraceClass(DashboardVirtualizationPlatformData.class);

	private static final TFunction tDashboardVirtualizationPlatformData = traceClass.tFunction("dashboardVirtualizationPlatformData");

	/**
	 * Computed once when the class loads; the matching panel shows it as its Type row's value.
	 */
	public static final String sDisplayType = NLS.makeDisplayText(NLSText.Virtualization_Platform());

	DashboardVirtualizationPlatformData(DashboardConnData connData)
	{
		super(connData);
		TFunction t = tDashboardVirtualizationPlatformData;
		ArrayList<String> specificDataList = new ArrayList<String>();

		if(t.debug) t.debug(this, "Populating specific data hashmap");
		for(String specificData:specificDataList)
		{
			setSpecifics(specificData);
		}
	}
}
