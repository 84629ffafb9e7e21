/*
 * Builds the main window's split pane and keeps its right side in step with the view chosen.
 * showView swaps the single component in mViewPanel, then selectionChanged rebuilds the action bar
 * from the shown view and the row selected in it. Each view builds its tree table once and the
 * window builds its logs component once, but the dashboard is rebuilt from the server's data every
 * time it is shown. Export settings and the view actions both read the selected row from the shown
 * view's TreeViewController.
 */
package dcl.vpems.gui;

import dcl.vpems.secorba.DashboardConnData;
import dcl.vpems.secorba.DashboardSiteStatus;
import dcl.vpems.secorba.SettingsField;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * The System Explorer, the client's main window: the view list on the left; on the right, an
 * action bar over the view chosen: the dashboard, the logs or a tree table of elements. The
 * action bar offers Export settings for the element selected and the view's own actions.
 */
public class SystemExplorerController
{
    static final TraceClass traceClass = new TraceClass(SystemExplorerController.class);
    private static final TFunction tSystemExplorerController = traceClass.tFunction("SystemExplorerController");
    private static final TFunction tShowView = traceClass.tFunction("showView");
    private static final TFunction tCreateDashboard = traceClass.tFunction("createDashboard");
    private static final TFunction tCreateLogsView = traceClass.tFunction("createLogsView");
    private static final TFunction tSelectionChanged = traceClass.tFunction("selectionChanged");
    private static final TFunction tPerformViewAction = traceClass.tFunction("performViewAction");
    private static final TFunction tShowElement = traceClass.tFunction("showElement");
    private static final TFunction tExportSettings = traceClass.tFunction("exportSettings");

    private final JPanel mPanel = new JPanel(new BorderLayout());
    private final JToolBar mActionBar = new JToolBar();
    private final JPanel mViewPanel = new JPanel(new BorderLayout());
    private final JButton mExportButton = new JButton(NLS.makeDisplayText(NLSText.Export_settings___()));
    /**
     * Made with this controller so the view list can call back into it; it also supplies the tree
     * shown on the left.
     */
    private final ViewListController mViewListController;

    /// The view shown; null for none.
    private PossibleView mShownView = null;

    /// The Logs view's component, once made.
    private JComponent mLogsView = null;

    SystemExplorerController()
    {
        final TFunction t = tSystemExplorerController;
        // Must exist before the split pane is built, because the left side needs its tree.
        mViewListController = new ViewListController(this);
        mActionBar.setFloatable(false);
        mExportButton.addActionListener(e -> exportSettings());
        JPanel right = new JPanel(new BorderLayout());
        right.add(mActionBar, BorderLayout.NORTH);
        right.add(mViewPanel, BorderLayout.CENTER);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(mViewListController.getTree()), right);
        // The divider starts 220 pixels from the left, giving that width to the view list.
        split.setDividerLocation(220);
        mPanel.add(split, BorderLayout.CENTER);
        // Builds the first action bar: with no view shown, it holds only Export settings,
        // disabled.
        selectionChanged();
    }

    /**
     * @return the window's content.
     */
    JComponent getComponent()
    {
        return mPanel;
    }

    /**
     * @return the view shown; null for none.
     */
    PossibleView getShownView()
    {
        return mShownView;
    }

    /**
     * Shows a view on the right, making its tree table the first time.
     *
     * @param view the view; null to show none
     */
    void showView(PossibleView view)
    {
        final TFunction t = tShowView;
        if (t.debug) t.debug(this, "Showing " + view);
        mShownView = view;
        mViewPanel.removeAll();
        if (view == null)
        {
            // Nothing to show.
        }
        else if (view.getViewType() == PossibleView.ViewType.DASHBOARD_VIEW)
        {
            mViewPanel.add(createDashboard());
        }
        else if (view.getViewType() == PossibleView.ViewType.LOGS_VIEW)
        {
            mViewPanel.add(createLogsView());
        }
        else
        {
            // mFreshView marks a view whose tree table is not built yet. Clearing it after
            // createTreeView means that switching back later reuses the same table, with its
            // expanded rows and its selection.
            if (view.mFreshView)
            {
                view.createTreeView(this);
                view.mFreshView = false;
            }
            mViewPanel.add(new JScrollPane(view.getTreeTableView()));
        }
        // revalidate lays out the new child and repaint clears what the removed one drew; a shown
        // container needs both after its children change.
        mViewPanel.revalidate();
        mViewPanel.repaint();
        // The action bar depends on the view shown, so it is rebuilt for the new view.
        selectionChanged();
    }

    /**
     * @return the dashboard: a panel for each connection the server sends, one below another.
     */
    private JComponent createDashboard()
    {
        final TFunction t = tCreateDashboard;
        ArrayList<DashboardConnData> connections = new ArrayList<DashboardConnData>();
        // Every site's connections are merged into one list, so the panels follow site order and
        // then each site's own connection order.
        for (DashboardSiteStatus site : GUISetup.sCSAccess.getDashboardData())
        {
            connections.addAll(Arrays.asList(site.connData));
        }
        JPanel items = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.weightx = 1;
        // gridx stays 0 and gridy is left at its relative default, so each panel goes on a new row
        // below the last, anchored at the top left.
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(5, 5, 5, 5);
        for (DashboardItemData item : new DashboardItemDataFactory().createDashboardItemData(connections.toArray(new DashboardConnData[0])))
        {
            DashboardItemPanel panel = DashboardItemPanelFactory.createDashboardItemPanel(item, this);
            if (panel != null)
            {
                items.add(panel, constraints);
            }
        }
        if (t.debug) t.debug(this, items.getComponentCount() + " dashboard items of " + connections.size() + " connections");
        JPanel top = new JPanel(new BorderLayout());
        // Placing the grid at the north of a BorderLayout keeps the panels at their preferred
        // heights at the top, instead of stretching them over the scroll pane's height.
        top.add(items, BorderLayout.NORTH);
        return new JScrollPane(top);
    }

    /**
     * @return the Logs view's component, made the first time.
     */
    private JComponent createLogsView()
    {
        final TFunction t = tCreateLogsView;
        if (mLogsView == null)
        {
            mLogsView = new LogViewer();
        }
        return mLogsView;
    }

    /**
     * Offers the actions for the view shown and the element selected in it.
     */
    void selectionChanged()
    {
        final TFunction t = tSelectionChanged;
        // There is no row when no view is shown or when the view has no tree controller.
        DefaultTreeTableModel.Row row = (mShownView == null) || (mShownView.getTreeViewController() == null)
            ? null : mShownView.getTreeViewController().getSelectedRow();
        mActionBar.removeAll();
        // Export settings needs a selected element, so it stays greyed out until a row is
        // selected.
        mExportButton.setEnabled(row != null);
        mActionBar.add(mExportButton);
        if (mShownView != null)
        {
            // The flags say whether a row is selected and whether the selection is at the top
            // level, with no selection counted as top level. The view then sets each action's
            // enabled state from them.
            SEActionForDisplay[] actions = mShownView.getViewActionsForDisplay(row != null, (row == null) || (row.mDepth == 0));
            mShownView.setEnabledStateOnSEActions(actions);
            for (SEActionForDisplay action : actions)
            {
                JButton button = new JButton(action.getDisplayText());
                button.setEnabled(action.isEnabled());
                // The lambda captures this loop's action, so each button reports its own NLS id
                // when pressed.
                button.addActionListener(e -> performViewAction(action.getNLSIID()));
                mActionBar.add(button);
            }
        }
        mActionBar.revalidate();
        mActionBar.repaint();
    }

    /**
     * Expand view: a workspace view of the element selected; Delete view: removes the view shown.
     */
    private void performViewAction(int nlsiid)
    {
        final TFunction t = tPerformViewAction;
        if (t.debug) t.debug(this, "Action " + nlsiid + " on " + mShownView);
        // Actions are told apart only by NLS id; an id that matches neither branch does nothing.
        if (nlsiid == NLSText.NLSIID_ACT_EXPAND_VIEW)
        {
            DefaultTreeTableModel.Row row = mShownView.getTreeViewController().getSelectedRow();
            mViewListController.addWorkspaceView(row.mRealName, row.mDisplayName);
        }
        else if (nlsiid == NLSText.NLSIID_ACT_DELETE_VIEW)
        {
            mViewListController.deleteView(mShownView);
        }
    }

    /**
     * Shows an element: chooses the first view that could show it and selects it there; tells the
     * user when no view could.
     *
     * @param elementName the element's real name
     */
    void showElement(String elementName)
    {
        final TFunction t = tShowElement;
        PossibleView view = mViewListController.getViewFor(elementName);
        // getViewFor returns null when no view can show the element; the user then gets a message
        // instead of nothing happening.
        if (view == null)
        {
            if (t.normal) t.normal(this, "No view shows " + elementName);
            JOptionPane.showMessageDialog(mPanel, NLS.makeDisplayText(NLSText.Zs_is_not_in_any_view(elementName)));
            return;
        }
        mViewListController.selectView(view);
        // The element is looked up by its name in the chosen view's name space, which can differ
        // from its real name.
        view.getTreeViewController().selectElement(view.getRelativeName(elementName));
    }

    /**
     * Export settings: asks where to, then copies the settings of the element selected there,
     * one "field=value" line each.
     */
    private void exportSettings()
    {
        final TFunction t = tExportSettings;
        DefaultTreeTableModel.Row row = mShownView.getTreeViewController().getSelectedRow();
        SettingsExportDialog dialog = new SettingsExportDialog();
        dialog.setVisible(true);
        // The dialog's answers are read after dispose, which frees its window but leaves the
        // object's state readable.
        dialog.dispose();
        if (!dialog.confirmedExport())
        {
            return;
        }
        StringBuilder text = new StringBuilder();
        // The settings are fetched only after the user confirms, one line per field in the order
        // returned. For example, field "port" with value "5060" becomes "port=5060" followed by
        // the platform's line separator.
        for (SettingsField field : GUISetup.sCSAccess.getSettings(row.mRealName))
        {
            text.append(field.fieldName).append('=').append(field.fieldValue).append(System.lineSeparator());
        }
        if (t.normal) t.normal(this, "Exporting the settings of " + row.mRealName);
        if (dialog.exportToClipboard())
        {
            // A clipboard export writes no file; the null owner means nothing is told when the
            // clipboard contents are later replaced.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
            return;
        }
        try
        {
            // Files.writeString writes UTF-8, creating the file or overwriting an existing one.
            Files.writeString(Paths.get(dialog.getExportFilename()), text);
        }
        catch (IOException e)
        {
            // A failed write is traced and shown in an error dialog, and the exported text is then
            // dropped.
            if (t.error) t.error(this, "Cannot write " + dialog.getExportFilename(), e);
            JOptionPane.showMessageDialog(mPanel, NLS.makeDisplayText(NLSText.Cannot_write_zs(dialog.getExportFilename())),
                                          NLS.makeDisplayText(NLSText.Settings_export()), JOptionPane.ERROR_MESSAGE);
        }
    }
}
