/*
 * Shows one dashboard item as a DashboardItemPanel whose Type row reads DashboardUMGData's display
 * name; everything else comes from the superclass.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The dashboard panel of a connection of the type of DashboardUMGData.
 */
class DashboardUMGPanel extends DashboardItemPanel
{
    static final TraceClass traceClass = new TraceClass(DashboardUMGPanel.class);
    private static final TFunction tDashboardUMGPanel = traceClass.tFunction("DashboardUMGPanel");

    DashboardUMGPanel(DashboardItemData itemData, SystemExplorerController controller)
    {
        super(itemData, controller, DashboardUMGData.sDisplayType);
        final TFunction t = tDashboardUMGPanel;
    }
}
