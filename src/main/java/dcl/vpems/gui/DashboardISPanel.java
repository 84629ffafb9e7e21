/*
 * Shows one dashboard item as a DashboardItemPanel whose Type row reads DashboardISData's display
 * name; everything else comes from the superclass.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The dashboard panel of a connection of the type of DashboardISData.
 */
class DashboardISPanel extends DashboardItemPanel
{
    static final TraceClass traceClass = new TraceClass(DashboardISPanel.class);
    private static final TFunction tDashboardISPanel = traceClass.tFunction("DashboardISPanel");

    DashboardISPanel(DashboardItemData itemData, SystemExplorerController controller)
    {
        super(itemData, controller, DashboardISData.sDisplayType);
        final TFunction t = tDashboardISPanel;
    }
}
