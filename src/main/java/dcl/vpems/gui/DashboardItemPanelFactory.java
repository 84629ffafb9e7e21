/*
 * Chooses and constructs the dashboard panel subclass that matches a dashboard item data object's
 * connection type, handing each panel the same SystemExplorerController. It is the display-side
 * counterpart of DashboardItemDataFactory: both branch over the same set of ConnectionType values,
 * so a type added to one needs a matching branch in the other, or its items are either never
 * created or get no panel.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.ConnectionType;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

public class DashboardItemPanelFactory 
{
	static final TraceClass traceClass = new TraceClass(DashboardItemPanelFactory.class);

	/**
	 * Static tracing handle shared by all calls; since the factory method is static, the trace
	 * calls below pass null instead of an instance.
	 */
	private static final TFunction tCreateDashboardItemPanel = traceClass.tFunction("createDashboardItemPanel");
	
	/**
	 * getType() is called again for each branch tested until one matches, so a null dashItemData
	 * throws NullPointerException at the first test. Returns null when no branch matches, which
	 * callers must handle. Example: data of type Chassis fails eleven tests, matches the twelfth
	 * and returns a new DashboardChassisPanel.
	 */
	public static DashboardItemPanel createDashboardItemPanel(DashboardItemData dashItemData, SystemExplorerController systemExplorerController)
	{
        TFunction t = tCreateDashboardItemPanel;
		// Stays null unless one of the branches below assigns it.
		DashboardItemPanel itemPanel = null;
		if(dashItemData.getType() == ConnectionType.Unknown)
		{
			if(t.debug) t.debug(null, "Creating unknown item panel");
			itemPanel = new DashboardUnknownPanel(dashItemData, systemExplorerController);
		}
		else if(dashItemData.getType() == ConnectionType.MVS)
		{
			if(t.debug) t.debug(null, "Creating MVS item panel");
			itemPanel = new DashboardMVSPanel(dashItemData, systemExplorerController);
		}
		else if(dashItemData.getType() == ConnectionType.CFS)
		{
			if(t.debug) t.debug(null, "Creating CFS item panel");
			itemPanel = new DashboardCFSPanel(dashItemData, systemExplorerController);
		}
		else if(dashItemData.getType() == ConnectionType.IS)
		{
			if(t.debug) t.debug(null, "Creating IS item panel");
			itemPanel = new DashboardISPanel(dashItemData, systemExplorerController);
		}
		else if(dashItemData.getType() == ConnectionType.UMG)
		{
			if(t.debug) t.debug(null, "Creating UMG item panel");
			itemPanel = new DashboardUMGPanel(dashItemData, systemExplorerController);
		}		
		else if(dashItemData.getType() == ConnectionType.MVD)
		{
			if(t.debug) t.debug(null, "Creating MVD item panel");
			itemPanel = new DashboardMVDPanel(dashItemData, systemExplorerController);
		}		
		else if(dashItemData.getType() == ConnectionType.RPAS)
		{
			if(t.debug) t.debug(null, "Creating RPAS item panel");
			itemPanel = new DashboardRPASPanel(dashItemData, systemExplorerController);
		}				
		else if(dashItemData.getType() == ConnectionType.ESAP)
		{
			if(t.debug) t.debug(null, "Creating ESAP item panel");
			itemPanel = new DashboardESAPPanel(dashItemData, systemExplorerController);
		}
		else if(dashItemData.getType() == ConnectionType.SHARED_TREE)
		{
			if(t.debug) t.debug(null, "Creating Shared Tree item panel");
			itemPanel = new DashboardSharedTreePanel(dashItemData, systemExplorerController);
		}				
		else if(dashItemData.getType() == ConnectionType.SAS)
		{
			if(t.debug) t.debug(null, "Creating SAS item panel");
			itemPanel = new DashboardSASPanel(dashItemData, systemExplorerController);
		}				
		else if(dashItemData.getType() == ConnectionType.EAS)
		{
			if(t.debug) t.debug(null, "Creating EAS item panel");
			itemPanel = new DashboardEASPanel(dashItemData, systemExplorerController);
		}				
		else if(dashItemData.getType() == ConnectionType.Chassis)
		{
			if(t.debug) t.debug(null, "Creating Chassis item panel");
			itemPanel = new DashboardChassisPanel(dashItemData, systemExplorerController);
		}
		else if(dashItemData.getType() == ConnectionType.Perimeta)
		{
			if(t.debug) t.debug(null, "Creating Perimeta item panel");
			itemPanel = new DashboardPerimetaPanel(dashItemData, systemExplorerController);
		}				
		else if(dashItemData.getType() == ConnectionType.VirtualizationPlatform)
		{
			if(t.debug) t.debug(null, "Creating VirtualizationPlatform item panel");
			itemPanel = new DashboardVirtualizationPlatformPanel(dashItemData, systemExplorerController);
		}				
		return itemPanel;
	}
}
