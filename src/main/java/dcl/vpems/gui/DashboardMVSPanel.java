/*
 * Shows one dashboard item as a DashboardItemPanel whose Type row reads DashboardMVSData's display
 * name; everything else comes from the superclass.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The dashboard panel of a connection of the type of DashboardMVSData.
 */
class DashboardMVSPanel extends DashboardItemPanel
{
    static final TraceClass traceClass = new TraceClass(DashboardMVSPanel.class);
    private static final TFunction tDashboardMVSPanel = traceClass.tFunction("DashboardMVSPanel");

    DashboardMVSPanel(DashboardItemData itemData, SystemExplorerController controller)
    {
        super(itemData, controller, DashboardMVSData.sDisplayType);
        final TFunction t = tDashboardMVSPanel;
    }
}
