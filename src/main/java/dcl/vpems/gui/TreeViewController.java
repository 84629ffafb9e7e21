/*
 * Loads a view's element tree lazily: setTreeSettings makes the top row and expands it, and each
 * later expansion reads only that row's children and their settings from the server. Each row
 * carries both a name in the view's name space and a real name. The shared preferred selection
 * matches rows by real name, and selectElement matches them by view name. setTreeSettings must run
 * before toggle, getSelectedRow or selectElement, because they use the table and model it stores.
 */
package dcl.vpems.gui;

import dcl.vpems.bse.SENameHelper;
import dcl.vpems.oml.BOOEmsSE;
import dcl.vpems.secorba.Element;
import dcl.vpems.secorba.SettingsField;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fills a view's tree table with the elements the server has below the view's top-level parent
 * (the EMS element, the root of the element tree, when there is none), reading each element's
 * children when its row is expanded (double-click) and its settings for the columns. It keeps the
 * preferred tree selection up to date, and selects it again when it fills the table.
 */
class TreeViewController
{
    static final TraceClass traceClass = new TraceClass(TreeViewController.class);
    private static final TFunction tTreeViewController = traceClass.tFunction("TreeViewController");
    private static final TFunction tSetDisplayName = traceClass.tFunction("setDisplayName");
    private static final TFunction tSetTreeSettings = traceClass.tFunction("setTreeSettings");
    private static final TFunction tMakeRow = traceClass.tFunction("makeRow");
    private static final TFunction tToggle = traceClass.tFunction("toggle");
    private static final TFunction tGetSelectedRow = traceClass.tFunction("getSelectedRow");
    private static final TFunction tSelectElement = traceClass.tFunction("selectElement");

    private final SystemExplorerController mController;
    /**
     * Used only in trace messages.
     */
    private String mDisplayName = null;
    private TreeTable mView;
    private DefaultTreeTableModel mModel;
    private String[] mColumnFields;
    private String[] mExcludedTypes;
    private String[] mExcludedObjects;
    private PreferredTreeSelection mPreferredTreeSelection;

    /**
     * @param controller the System Explorer, told when the selection changes
     */
    TreeViewController(SystemExplorerController controller)
    {
        final TFunction t = tTreeViewController;
        mController = controller;
    }

    /**
     * @param displayName the name the controller is traced by
     */
    void setDisplayName(String displayName)
    {
        final TFunction t = tSetDisplayName;
        mDisplayName = displayName;
    }

    /**
     * Fills the table: the top-level row, expanded; selects the preferred selection if it is
     * among the rows.
     *
     * @param view the tree table
     * @param model its model, whose first column's header is the top-level row's display name
     * @param columnFields the settings fields shown in the other columns
     * @param topLevelParent the name of the top-level row's element in the view's name space;
     * null for the EMS element
     * @param excludedTypes element types whose elements, and their descendants, are left out
     * @param excludedObjects real names of elements left out
     * @param preferredTreeSelection the selection to keep up to date
     */
    void setTreeSettings(TreeTable view, DefaultTreeTableModel model, String[] columnFields, String topLevelParent,
                         String[] excludedTypes, String[] excludedObjects, PreferredTreeSelection preferredTreeSelection)
    {
        final TFunction t = tSetTreeSettings;
        mView = view;
        mModel = model;
        mColumnFields = columnFields;
        mExcludedTypes = excludedTypes;
        mExcludedObjects = excludedObjects;
        mPreferredTreeSelection = preferredTreeSelection;
        // A null parent means the whole tree from the EMS element. Otherwise the name is mapped to
        // the real element name used for server calls.
        String name = (topLevelParent == null) ? BOOEmsSE.EMS_SE_NAME : topLevelParent;
        // The top row takes its display text from column 0's header, and depth 0 marks it as top
        // level for the view actions.
        DefaultTreeTableModel.Row root = makeRow(name, ViewListController.getRealElementName(name), model.getColumnName(0), 0);
        if (t.debug) t.debug(this, mDisplayName + ": filling from " + name);
        model.setRoot(root);
        // Expanding the root at once shows its children on first display; deeper rows stay unread
        // until they are expanded.
        toggle(root);
        // Rows are compared by real name because the preferred selection is shared with views
        // whose name spaces differ; only rows already loaded can match.
        for (int ii = 0; ii < model.getRowCount(); ii++)
        {
            if (model.getRow(ii).mRealName.equals(preferredTreeSelection.getSelectedElement()))
            {
                // Model index ii is converted to a view index in case a row sorter has reordered
                // the rows.
                view.setRowSelectionInterval(view.convertRowIndexToView(ii), view.convertRowIndexToView(ii));
            }
        }
        // Registered after the initial selection, so restoring that selection neither writes back
        // to the preferred selection nor calls selectionChanged.
        view.getSelectionModel().addListSelectionListener(e ->
        {
            DefaultTreeTableModel.Row row = getSelectedRow();
            // A cleared selection keeps the previous preferred element instead of erasing it.
            if (row != null)
            {
                mPreferredTreeSelection.setSelectedElement(row.mRealName);
            }
            mController.selectionChanged();
        });
        view.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                int index = mView.rowAtPoint(e.getPoint());
                // Only a double-click on a row toggles it; a click below the last row gives index
                // -1 and is ignored.
                if ((e.getClickCount() == 2) && (index >= 0))
                {
                    toggle(mModel.getRow(mView.convertRowIndexToModel(index)));
                }
            }
        });
    }

    /**
     * @return a row of an element, with the values of its settings fields shown in the columns.
     */
    private DefaultTreeTableModel.Row makeRow(String name, String realName, String displayName, int depth)
    {
        final TFunction t = tMakeRow;
        SettingsField[] settings = GUISetup.sCSAccess.getSettings(realName);
        // One value per shown column, empty by default, so a field the server does not send leaves
        // a blank cell; settings that are not among the column fields are ignored.
        String[] values = new String[mColumnFields.length];
        Arrays.fill(values, "");
        for (SettingsField field : settings)
        {
            // If a field name appears twice among the settings, the later value wins.
            int column = Arrays.asList(mColumnFields).indexOf(field.fieldName);
            if (column >= 0)
            {
                values[column] = field.fieldValue;
            }
        }
        return new DefaultTreeTableModel.Row(name, realName, displayName, depth, values);
    }

    /**
     * Expands a row, reading its element's children from the server, or collapses it.
     */
    void toggle(DefaultTreeTableModel.Row row)
    {
        final TFunction t = tToggle;
        if (row.mExpanded)
        {
            // Collapsing reads nothing from the server, so expanding the row again reloads its
            // children.
            mModel.collapse(row);
            return;
        }
        ArrayList<DefaultTreeTableModel.Row> children = new ArrayList<DefaultTreeTableModel.Row>();
        DefaultTreeTableModel.Row root = mModel.getRow(0);
        for (Element child : GUISetup.sCSAccess.getChildren(row.mRealName))
        {
            // A child is left out if it or an ancestor has an excluded type, or if its own real
            // name is excluded. An excluded object's descendants are never read, since its row is
            // never made.
            if (TreeViewUtilities.treeCouldContain(child.elementName, mExcludedTypes)
                && !Arrays.asList(mExcludedObjects).contains(child.elementName))
            {
                // The child's name in the view's name space, as PossibleView.getRelativeName makes it.
                String name = SENameHelper.isAncestor(root.mRealName, child.elementName)
                    ? root.mName + child.elementName.substring(root.mRealName.length()) : child.elementName;
                // Each child costs one getSettings call, so expanding a row with n children makes
                // n+1 server calls.
                children.add(makeRow(name, child.elementName, child.displayName, row.mDepth + 1));
            }
        }
        if (t.debug) t.debug(this, mDisplayName + ": " + row.mName + " shows " + children.size() + " children");
        mModel.expand(row, children);
    }

    /**
     * @return the row selected; null if none is.
     */
    DefaultTreeTableModel.Row getSelectedRow()
    {
        final TFunction t = tGetSelectedRow;
        int index = mView.getSelectedRow();
        // The selection index is in view order and is converted to a model index before the row is
        // read.
        return (index < 0) ? null : mModel.getRow(mView.convertRowIndexToModel(index));
    }

    /**
     * Selects an element's row, expanding its ancestors' rows.
     *
     * @param name the element's name in the view's name space
     */
    void selectElement(String name)
    {
        final TFunction t = tSelectElement;
        // The row count is read again on each pass, so rows that toggle adds are also checked by
        // this loop.
        for (int ii = 0; ii < mModel.getRowCount(); ii++)
        {
            DefaultTreeTableModel.Row row = mModel.getRow(ii);
            if (row.mName.equals(name))
            {
                int index = mView.convertRowIndexToView(ii);
                mView.setRowSelectionInterval(index, index);
                mView.scrollRectToVisible(mView.getCellRect(index, 0, true));
                return;
            }
            // Only collapsed rows that are ancestors of the target are expanded; other rows are
            // left as they are.
            if (!row.mExpanded && SENameHelper.isAncestor(row.mName, name))
            {
                toggle(row);
            }
        }
        // Reached when no loaded row matches, for example when the element was left out by the
        // excluded types or objects.
        if (t.alert) t.alert(this, mDisplayName + ": " + name + " not found");
    }
}
