/*
 * Builds, once at construction, a two-column grid of labels for one dashboard item: names on the
 * left, values on the right, one row per addRow call. Fixed rows for type, status and alarm counts
 * come first, then the item's specific figures in their listed order. A mouse listener asks the
 * System Explorer controller to show the item's element when the panel is clicked.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.LogUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel of one dashboard item, titled with its connection's name: its type, its status, its
 * active alarms by severity and the specific figures its data lists, one row each. Clicking it
 * shows the connection's element in the System Explorer. A subclass per connection type gives
 * the type's display name.
 */
public class DashboardItemPanel extends JPanel
{
    static final TraceClass traceClass = new TraceClass(DashboardItemPanel.class);
    private static final TFunction tDashboardItemPanel = traceClass.tFunction("DashboardItemPanel");
    private static final TFunction tAddRow = traceClass.tFunction("addRow");

    /**
     * @param itemData the item
     * @param controller the System Explorer, asked to show the element when the panel is clicked
     * @param displayType the display name of the item's type
     */
    DashboardItemPanel(DashboardItemData itemData, SystemExplorerController controller, String displayType)
    {
        super(new GridBagLayout());
        final TFunction t = tDashboardItemPanel;
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(itemData.getName()),
                                                     BorderFactory.createEmptyBorder(2, 5, 5, 5)));
        // Pads the counts to S_NUMBER_OF_SEVERITIES texts, with "0" at each index beyond the end
        // of the array the server sent.
        int[] counts = itemData.getAlarmsCount();
        String[] count = new String[LogUtilities.S_NUMBER_OF_SEVERITIES];
        for (int ii = 0; ii < count.length; ii++)
        {
            count[ii] = Integer.toString((ii < counts.length) ? counts[ii] : 0);
        }
        addRow(NLSText.Type(), displayType);
        addRow(NLSText.Status(), itemData.getStatus());
        // Indexes 4 down to 0 fill the text from critical to informational, so this needs at least
        // five severities.
        addRow(NLSText.Active_alarms(),
               NLSText.Zs_critical__zs_major__zs_minor__zs_warning__zs_informational(count[4], count[3], count[2], count[1], count[0]));
        // Each specific's name is passed through NLS.makeDisplayText by addRow, like the fixed row
        // names.
        for (Map.Entry<String, String> specific : itemData.getSpecifics().entrySet())
        {
            addRow(specific.getKey(), specific.getValue());
        }
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // The element name is read from itemData at the moment of each click.
                controller.showElement(itemData.getElementName());
            }
        });
        if (t.debug) t.debug(this, "Panel of " + itemData.getName());
    }

    /**
     * Adds a row: a name and its value.
     */
    private void addRow(String nlsName, String value)
    {
        final TFunction t = tAddRow;
        // GridBagLayout keeps its own copy of the constraints on add, so changing them for the
        // value label leaves the name label's untouched. REMAINDER ends the row, so the next name
        // starts a new one; weightx 1 gives the value column the spare width, and the insets leave
        // 1 pixel above and below and 10 to the right.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(1, 0, 1, 10);
        add(new JLabel(NLS.makeDisplayText(nlsName)), constraints);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1;
        add(new JLabel(NLS.makeDisplayText(value)), constraints);
    }
}
