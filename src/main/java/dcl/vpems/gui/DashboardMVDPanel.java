/*
 * Shows one dashboard item as a DashboardItemPanel whose Type row reads DashboardMVDData's display
 * name; everything else comes from the superclass.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The dashboard panel of a connection of the type of DashboardMVDData.
 */
class DashboardMVDPanel extends DashboardItemPanel
{
    static final TraceClass traceClass = new TraceClass(DashboardMVDPanel.class);
    private static final TFunction tDashboardMVDPanel = traceClass.tFunction("DashboardMVDPanel");

    DashboardMVDPanel(DashboardItemData itemData, SystemExplorerController controller)
    {
        super(itemData, controller, DashboardMVDData.sDisplayType);
        final TFunction t = tDashboardMVDPanel;
    }
}
