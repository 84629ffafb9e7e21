/*
 * Shows one dashboard item as a DashboardItemPanel whose Type row reads
 * DashboardVirtualizationPlatformData's display name; the rows, the alarm counts and the click
 * that shows the element all come from the superclass.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The dashboard panel of a connection of the type of DashboardVirtualizationPlatformData.
 */
class DashboardVirtualizationPlatformPanel extends DashboardItemPanel
{
    static final TraceClass traceClass = new TraceClass(DashboardVirtualizationPlatformPanel.class);
    private static final TFunction tDashboardVirtualizationPlatformPanel = traceClass.tFunction("DashboardVirtualizationPlatformPanel");

    DashboardVirtualizationPlatformPanel(DashboardItemData itemData, SystemExplorerController controller)
    {
        super(itemData, controller, DashboardVirtualizationPlatformData.sDisplayType);
        final TFunction t = tDashboardVirtualizationPlatformPanel;
    }
}
