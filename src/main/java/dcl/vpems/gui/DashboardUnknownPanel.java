/*
 * Shows one dashboard item as a DashboardItemPanel whose Type row reads DashboardUnknownData's
 * display name; rows, alarm counts and clicks all come from the superclass.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The dashboard panel of a connection of the type of DashboardUnknownData.
 */
class DashboardUnknownPanel extends DashboardItemPanel
{
    static final TraceClass traceClass = new TraceClass(DashboardUnknownPanel.class);
    private static final TFunction tDashboardUnknownPanel = traceClass.tFunction("DashboardUnknownPanel");

    DashboardUnknownPanel(DashboardItemData itemData, SystemExplorerController controller)
    {
        super(itemData, controller, DashboardUnknownData.sDisplayType);
        final TFunction t = tDashboardUnknownPanel;
    }
}
