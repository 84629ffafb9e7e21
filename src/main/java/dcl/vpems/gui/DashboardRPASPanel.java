/*
 * Shows one dashboard item as a DashboardItemPanel whose Type row reads DashboardRPASData's
 * display name; everything else comes from the superclass itself.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The dashboard panel of a connection of the type of DashboardRPASData.
 */
class DashboardRPASPanel extends DashboardItemPanel
{
    static final TraceClass traceClass = new TraceClass(DashboardRPASPanel.class);
    private static final TFunction tDashboardRPASPanel = traceClass.tFunction("DashboardRPASPanel");

    DashboardRPASPanel(DashboardItemData itemData, SystemExplorerController controller)
    {
        super(itemData, controller, DashboardRPASData.sDisplayType);
        final TFunction t = tDashboardRPASPanel;
    }
}
