/*
 * Shows one dashboard item as a DashboardItemPanel whose Type row reads DashboardSharedTreeData's
 * display name; rows, alarms and clicks come from the superclass.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The dashboard panel of a connection of the type of DashboardSharedTreeData.
 */
class DashboardSharedTreePanel extends DashboardItemPanel
{
    static final TraceClass traceClass = new TraceClass(DashboardSharedTreePanel.class);
    private static final TFunction tDashboardSharedTreePanel = traceClass.tFunction("DashboardSharedTreePanel");

    DashboardSharedTreePanel(DashboardItemData itemData, SystemExplorerController controller)
    {
        super(itemData, controller, DashboardSharedTreeData.sDisplayType);
        final TFunction t = tDashboardSharedTreePanel;
    }
}
