/*
 * Shows one dashboard item as a DashboardItemPanel whose Type row reads DashboardSASData's display
 * name; everything else comes from the superclass.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The dashboard panel of a connection of the type of DashboardSASData.
 */
class DashboardSASPanel extends DashboardItemPanel
{
    static final TraceClass traceClass = new TraceClass(DashboardSASPanel.class);
    private static final TFunction tDashboardSASPanel = traceClass.tFunction("DashboardSASPanel");

    DashboardSASPanel(DashboardItemData itemData, SystemExplorerController controller)
    {
        super(itemData, controller, DashboardSASData.sDisplayType);
        final TFunction t = tDashboardSASPanel;
    }
}
