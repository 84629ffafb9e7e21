/*
 * Ties one PossibleView to a node of the view list tree, storing it as the node's user object and
 * handing it back through getView.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the view list tree: one view, shown by its display name.
 */
class ViewListTreeNode extends DefaultMutableTreeNode
{
    static final TraceClass traceClass = new TraceClass(ViewListTreeNode.class);
    private static final TFunction tViewListTreeNode = traceClass.tFunction("ViewListTreeNode");
    private static final TFunction tGetView = traceClass.tFunction("getView");

    /**
     * @param view the view; null for the list's hidden root
     */
    ViewListTreeNode(PossibleView view)
    {
        // DefaultMutableTreeNode's toString gives the user object's toString, which the JTree
        // renders as the node's label.
        super(view);
        final TFunction t = tViewListTreeNode;
    }

    PossibleView getView()
    {
        final TFunction t = tGetView;
        // Null for the hidden root.
        return (PossibleView) getUserObject();
    }
}
