/*
 * Builds the dashboard panel of a CFS item, passing the item, the controller and
 * DashboardCFSData's display type to DashboardItemPanel.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The dashboard panel of a connection of the type of DashboardCFSData.
 */
class DashboardCFSPanel extends DashboardItemPanel
{
    static final TraceClass traceClass = new TraceClass(DashboardCFSPanel.class);
    private static final TFunction tDashboardCFSPanel = traceClass.tFunction("DashboardCFSPanel");

    DashboardCFSPanel(DashboardItemData itemData, SystemExplorerController controller)
    {
        super(itemData, controller, DashboardCFSData.sDisplayType);
        final TFunction t = tDashboardCFSPanel;
    }
}
