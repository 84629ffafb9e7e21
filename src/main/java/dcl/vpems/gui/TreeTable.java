/*
 * Sets a table up to show a tree-table model: single-row selection always, and column sorting only
 * for find results, while other views keep the model's own row order.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * A table whose first column shows a tree: the view of a DefaultTreeTableModel, which its
 * TreeViewController fills.
 */
class TreeTable extends JTable
{
    static final TraceClass traceClass = new TraceClass(TreeTable.class);
    private static final TFunction tDerivedSetModel = traceClass.tFunction("derivedSetModel");

    /**
     * @param model the rows and columns to show
     * @param isFindView true for the results of a find, a list which the user may sort by a
     * column
     */
    void derivedSetModel(DefaultTreeTableModel model, boolean isFindView)
    {
        final TFunction t = tDerivedSetModel;
        setModel(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With sorting on, view and model row indexes can differ, which is why callers convert
        // indexes between them.
        setAutoCreateRowSorter(isFindView);
    }
}
