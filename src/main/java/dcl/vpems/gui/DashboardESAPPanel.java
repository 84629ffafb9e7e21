/*
 * Shows one dashboard item as a DashboardItemPanel whose Type row reads DashboardESAPData's
 * display name; rows, alarms and click handling come from the superclass.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The dashboard panel of a connection of the type of DashboardESAPData.
 */
class DashboardESAPPanel extends DashboardItemPanel
{
    static final TraceClass traceClass = new TraceClass(DashboardESAPPanel.class);
    private static final TFunction tDashboardESAPPanel = traceClass.tFunction("DashboardESAPPanel");

    DashboardESAPPanel(DashboardItemData itemData, SystemExplorerController controller)
    {
        super(itemData, controller, DashboardESAPData.sDisplayType);
        final TFunction t = tDashboardESAPPanel;
    }
}
