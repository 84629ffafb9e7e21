/*
 * Shows one dashboard item as a DashboardItemPanel whose Type row reads DashboardChassisData's
 * display name, while the rows, alarm counts and the click that opens the element all come from
 * the superclass.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The dashboard panel of a connection of the type of DashboardChassisData.
 */
class DashboardChassisPanel extends DashboardItemPanel
{
    static final TraceClass traceClass = new TraceClass(DashboardChassisPanel.class);
    private static final TFunction tDashboardChassisPanel = traceClass.tFunction("DashboardChassisPanel");

    DashboardChassisPanel(DashboardItemData itemData, SystemExplorerController controller)
    {
        super(itemData, controller, DashboardChassisData.sDisplayType);
        final TFunction t = tDashboardChassisPanel;
    }
}
