/*
 * Shows one dashboard item as a DashboardItemPanel whose Type row reads DashboardPerimetaData's
 * display name; rows, alarms and clicks come from the superclass.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The dashboard panel of a connection of the type of DashboardPerimetaData.
 */
class DashboardPerimetaPanel extends DashboardItemPanel
{
    static final TraceClass traceClass = new TraceClass(DashboardPerimetaPanel.class);
    private static final TFunction tDashboardPerimetaPanel = traceClass.tFunction("DashboardPerimetaPanel");

    DashboardPerimetaPanel(DashboardItemData itemData, SystemExplorerController controller)
    {
        super(itemData, controller, DashboardPerimetaData.sDisplayType);
        final TFunction t = tDashboardPerimetaPanel;
    }
}
