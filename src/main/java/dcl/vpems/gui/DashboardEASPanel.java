/*
 * Shows one dashboard item as a DashboardItemPanel whose Type row reads DashboardEASData's display
 * name; everything else comes from the superclass.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The dashboard panel of a connection of the type of DashboardEASData.
 */
class DashboardEASPanel extends DashboardItemPanel
{
    static final TraceClass traceClass = new TraceClass(DashboardEASPanel.class);
    private static final TFunction tDashboardEASPanel = traceClass.tFunction("DashboardEASPanel");

    DashboardEASPanel(DashboardItemData itemData, SystemExplorerController controller)
    {
        super(itemData, controller, DashboardEASData.sDisplayType);
        final TFunction t = tDashboardEASPanel;
    }
}
