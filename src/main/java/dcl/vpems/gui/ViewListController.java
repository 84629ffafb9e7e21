/*
 * Keeps the System Explorer's view list in a JTree whose hidden root holds one ViewListTreeNode
 * per PossibleView. A selection in the tree becomes a call to SystemExplorerController.showView.
 * As a LogInOutListener registered with GUISetup, it fills the list at log-in and empties it at
 * log-out. addView links each view to its node and tree path, which selectView and deleteView use
 * later. addWorkspaceView names workspaces from a counter that is reset at log-out, and
 * getRealElementName strips that prefix again.
 */
package dcl.vpems.gui;

import dcl.vpems.oml.BOOEmsSE;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.Empty;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The view list, on the left of the System Explorer: a tree of the views the user can choose,
 * each a PossibleView. Choosing one shows it. The list is made when the user logs in and emptied
 * when the user logs out.
 *
 * A workspace view shows the elements below one element: its top-level parent is
 * "Workspace.N/" followed by that element's real name, and the names of its elements are in that
 * name space, "Workspace.N/" followed by their real names.
 */
class ViewListController implements LogInOutListener
{
    static final TraceClass traceClass = new TraceClass(ViewListController.class);
    private static final TFunction tViewListController = traceClass.tFunction("ViewListController");
    private static final TFunction tUserLoggedIn = traceClass.tFunction("userLoggedIn");
    private static final TFunction tUserLoggedOut = traceClass.tFunction("userLoggedOut");
    private static final TFunction tAddView = traceClass.tFunction("addView");
    private static final TFunction tAddWorkspaceView = traceClass.tFunction("addWorkspaceView");
    private static final TFunction tDeleteView = traceClass.tFunction("deleteView");
    private static final TFunction tSelectView = traceClass.tFunction("selectView");
    private static final TFunction tGetViewFor = traceClass.tFunction("getViewFor");
    private static final TFunction tGetRealElementName = traceClass.tFunction("getRealElementName");
    private static final TFunction tGetRootElementName = traceClass.tFunction("getRootElementName");

    /// The start of a workspace view's top-level parent.
    private static final String WORKSPACE = "Workspace";

    /// The settings fields that the element views show as columns, and the columns' names.
    private static final String[] COLUMN_FIELDS = { "IPAddress", "UID" };
    /**
     * Parallel to COLUMN_FIELDS by index, so IPAddress is shown under the IP address name. The
     * names are made display text once, when the class is loaded.
     */
    private static final String[] COLUMN_NAMES = {
        NLS.makeDisplayText(NLSText.IP_address()), NLS.makeDisplayText(NLSText.UID()) };

    private final SystemExplorerController mController;
    /**
     * The only node with a null view, which getViewFor skips while walking the tree.
     */
    private final ViewListTreeNode mRoot = new ViewListTreeNode(null);
    private final DefaultTreeModel mTreeModel = new DefaultTreeModel(mRoot);
    private final JTree mTree = new JTree(mTreeModel);

    /// How many workspace views have been made since the user logged in.
    private int mWorkspaceCount = 0;

    /**
     * @param controller the System Explorer, which shows the view chosen
     */
    ViewListController(SystemExplorerController controller)
    {
        final TFunction t = tViewListController;
        mController = controller;
        mTree.setRootVisible(false);
        mTree.setShowsRootHandles(true);
        mTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        mTree.addTreeSelectionListener(e ->
        {
            // Null when the selection is cleared, as at log-out, so showView(null) is called then.
            ViewListTreeNode node = (ViewListTreeNode) mTree.getLastSelectedPathComponent();
            mController.showView((node == null) ? null : node.getView());
        });
        GUISetup.addLogInOutListener(this);
    }

    /**
     * @return the view list's tree.
     */
    JTree getTree()
    {
        return mTree;
    }

    /**
     * Makes the view list: the dashboard, the element tree from the EMS element, the logs and a
     * workspace of the EMS element; and shows the first.
     */
    public void userLoggedIn()
    {
        final TFunction t = tUserLoggedIn;
        // The dashboard goes in first, so it becomes mRoot's first child, which is chosen below
        // and again whenever a view is deleted.
        addView(new PossibleView(Empty.stringArray, Empty.stringArray, null, NLSText.Dashboard(),
                                 null, 0, null, PossibleView.ViewType.DASHBOARD_VIEW), mRoot);
        addView(new PossibleView(COLUMN_FIELDS, COLUMN_NAMES, null, NLSText.Element_Management_System(),
                                 Empty.stringArray, 0, null, PossibleView.ViewType.OML_VIEW), mRoot);
        addView(new PossibleView(Empty.stringArray, Empty.stringArray, null, NLSText.Logs(),
                                 null, 0, null, PossibleView.ViewType.LOGS_VIEW), mRoot);
        // With mRoot as parent, the workspace is added but not chosen, so the dashboard stays
        // shown. Its top-level parent is Workspace.N/ followed by EMS_SE_NAME, where N is 1 in a
        // fresh session.
        addWorkspaceView(BOOEmsSE.EMS_SE_NAME, NLSText.Workspace(), mRoot);
        selectView(((ViewListTreeNode) mRoot.getFirstChild()).getView());
    }

    /**
     * Empties the view list.
     */
    public void userLoggedOut()
    {
        final TFunction t = tUserLoggedOut;
        // Clearing the selection first makes the listener call showView(null) while the views
        // still exist.
        mTree.clearSelection();
        mRoot.removeAllChildren();
        // removeAllChildren changes the nodes without telling the model's listeners, so reload
        // makes the tree redraw from the empty root.
        mTreeModel.reload();
        mWorkspaceCount = 0;
    }

    /**
     * Adds a view to the list, below a node of the list.
     */
    private void addView(PossibleView view, ViewListTreeNode parent)
    {
        final TFunction t = tAddView;
        if (t.debug) t.debug(this, "Adding view " + view);
        view.mViewListTreeNode = new ViewListTreeNode(view);
        // Inserting through the model fires the event the JTree needs to show the new node, which
        // goes last among parent's children.
        mTreeModel.insertNodeInto(view.mViewListTreeNode, parent, parent.getChildCount());
        // The path is taken after insertion because getPath walks up the parents; before insertion
        // it would hold the node alone.
        view.mTreePath = new TreePath(view.mViewListTreeNode.getPath());
        mTree.expandPath(view.mTreePath.getParentPath());
    }

    /**
     * Adds a workspace view of the elements below an element, below the view shown (at the top of
     * the list when none is) and chooses it.
     *
     * @param realElementName the element's name
     * @param displayName the view's display name
     */
    void addWorkspaceView(String realElementName, String displayName)
    {
        PossibleView shown = mController.getShownView();
        addWorkspaceView(realElementName, displayName, (shown == null) ? mRoot : shown.mViewListTreeNode);
    }

    private void addWorkspaceView(String realElementName, String displayName, ViewListTreeNode parent)
    {
        final TFunction t = tAddWorkspaceView;
        // Nesting depth is 0 at the top and otherwise one more than the parent's, so a workspace
        // under a top-level view with level 0 gets level 1.
        int level = (parent == mRoot) ? 0 : parent.getView().mViewLevel + 1;
        // The counter is increased before use and reset only at log-out, so names are not reused
        // within a session, even after a delete. For example, the third workspace of element X is
        // Workspace.3/X.
        PossibleView view = new PossibleView(COLUMN_FIELDS, COLUMN_NAMES,
                                             WORKSPACE + "." + (++mWorkspaceCount) + "/" + realElementName,
                                             NLSText.Workspace(), Empty.stringArray, level, null,
                                             PossibleView.ViewType.OML_VIEW);
        view.setDisplayName(NLS.makeDisplayText(displayName));
        addView(view, parent);
        // Selecting a nested workspace fires the selection listener, which shows it.
        if (parent != mRoot)
        {
            selectView(view);
        }
    }

    /**
     * Removes a view, and the views below it, from the list, and chooses the first view.
     */
    void deleteView(PossibleView view)
    {
        final TFunction t = tDeleteView;
        if (t.debug) t.debug(this, "Deleting view " + view);
        // Removes the node and its whole subtree through the model, so the tree updates.
        mTreeModel.removeNodeFromParent(view.mViewListTreeNode);
        // Needs the list to still have a first view, as it does after log-in while the dashboard
        // remains.
        selectView(((ViewListTreeNode) mRoot.getFirstChild()).getView());
    }

    /**
     * Chooses a view: selects it in the list, which shows it.
     */
    void selectView(PossibleView view)
    {
        final TFunction t = tSelectView;
        mTree.setSelectionPath(view.mTreePath);
    }

    /**
     * @param elementName an element's real name
     * @return the first view in the list that could show the element without it jumping to a
     * shared view; null if none could.
     */
    PossibleView getViewFor(String elementName)
    {
        final TFunction t = tGetViewFor;
        // Preorder visits each view before the views nested below it and before its next sibling,
        // so a matching top-level view wins over the workspaces below it.
        for (Enumeration<?> nodes = mRoot.preorderEnumeration(); nodes.hasMoreElements();)
        {
            PossibleView view = ((ViewListTreeNode) nodes.nextElement()).getView();
            if ((view != null) && view.couldContain(elementName) && !view.wouldJumpToSharedView(elementName))
            {
                if (t.debug) t.debug(this, elementName + " is shown in " + view);
                return view;
            }
        }
        return null;
    }

    /**
     * @param name the name of an element in a view's name space, such as a view's top-level
     * parent; may be null
     * @return the element's real name: without the "Workspace.N/" start of a workspace view's
     * names.
     */
    static String getRealElementName(String name)
    {
        final TFunction t = tGetRealElementName;
        if ((name != null) && name.startsWith(WORKSPACE))
        {
            // Cuts everything up to the first slash, so Workspace.2/Node7 gives Node7. A name that
            // starts with Workspace but has no slash comes back whole, because indexOf gives -1
            // and substring(0) is the name.
            return name.substring(name.indexOf('/') + 1);
        }
        return name;
    }

    /**
     * @param topLevelParent a view's top-level parent
     * @return the real name of the view's root element, whose descendants the view shows.
     */
    static String getRootElementName(String topLevelParent)
    {
        final TFunction t = tGetRootElementName;
        return getRealElementName(topLevelParent);
    }
}
