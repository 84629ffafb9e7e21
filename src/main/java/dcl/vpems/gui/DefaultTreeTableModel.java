/*
 * Keeps the visible rows of a tree table in a flat list in tree order, with the caller supplying
 * each row's children: setRoot starts over with one row, expand inserts the given rows below a
 * row, and collapse removes the row's whole subtree. Each change fires the AbstractTableModel
 * event that lets a JTable repaint or rebuild. Rows are found by identity, since Row does not
 * override equals, so callers pass the same Row objects that getRow returned.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.Empty;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The rows and columns of a tree table: one row per element shown, in tree order, each indented
 * by its depth in the first column, which tells with "+" or "-" whether its children are shown;
 * the other columns hold the element's values.
 */
class DefaultTreeTableModel extends AbstractTableModel
{
    static final TraceClass traceClass = new TraceClass(DefaultTreeTableModel.class);
    private static final TFunction tSetColumns = traceClass.tFunction("setColumns");
    private static final TFunction tSetRoot = traceClass.tFunction("setRoot");
    private static final TFunction tExpand = traceClass.tFunction("expand");
    private static final TFunction tCollapse = traceClass.tFunction("collapse");

    /**
     * One element's row.
     */
    static class Row
    {
        /// The element's name in the view's name space, and its real name.
        final String mName;
        final String mRealName;
        /**
         * The text shown in the first column after the indent and the +/- mark.
         */
        final String mDisplayName;
        /// The depth in the tree: 0 for the top-level row.
        final int mDepth;
        /// The values of the columns after the first.
        final String[] mValues;
        /// True while the element's children are shown below it.
        boolean mExpanded = false;

        Row(String name, String realName, String displayName, int depth, String[] values)
        {
            mName = name;
            mRealName = realName;
            mDisplayName = displayName;
            mDepth = depth;
            mValues = values;
        }
    }

    /**
     * Until setColumns is called, the model has no columns and a table shows none.
     */
    private String[] mColumns = Empty.stringArray;
    private final ArrayList<Row> mRows = new ArrayList<Row>();

    /**
     * @param headers the columns' headers, the tree column's first
     */
    void setColumns(String[] headers)
    {
        final TFunction t = tSetColumns;
        mColumns = headers;
        fireTableStructureChanged();
    }

    /**
     * Shows only the top-level row.
     */
    void setRoot(Row root)
    {
        final TFunction t = tSetRoot;
        mRows.clear();
        mRows.add(root);
        fireTableDataChanged();
    }

    /**
     * Shows a row's children, not expanded, below it.
     */
    void expand(Row row, ArrayList<Row> children)
    {
        final TFunction t = tExpand;
        // Call only for a row that is shown and not expanded, since expanding twice would insert
        // the children twice. For a row at index 2 with three children, the children become rows 3
        // to 5.
        int index = mRows.indexOf(row);
        row.mExpanded = true;
        mRows.addAll(index + 1, children);
        fireTableRowsUpdated(index, index);
        // An insert event is fired only when rows were added, since an empty range would end
        // before it begins.
        if (!children.isEmpty())
        {
            fireTableRowsInserted(index + 1, index + children.size());
        }
    }

    /**
     * Hides the rows below a row.
     */
    void collapse(Row row)
    {
        final TFunction t = tCollapse;
        int index = mRows.indexOf(row);
        // Scans forward past every deeper row, so expanded grandchildren are removed too: with the
        // row at depth 1 at index 2 and depths 2, 3 and 1 at indexes 3 to 5, end stops at 5 and
        // rows 3 and 4 are removed.
        int end = index + 1;
        while ((end < mRows.size()) && (mRows.get(end).mDepth > row.mDepth))
        {
            end++;
        }
        row.mExpanded = false;
        mRows.subList(index + 1, end).clear();
        fireTableDataChanged();
    }

    Row getRow(int index)
    {
        return mRows.get(index);
    }

    public int getRowCount()
    {
        return mRows.size();
    }

    public int getColumnCount()
    {
        return mColumns.length;
    }

    public String getColumnName(int column)
    {
        return mColumns[column];
    }

    public Object getValueAt(int rowIndex, int column)
    {
        Row row = mRows.get(rowIndex);
        if (column == 0)
        {
            // Four spaces per level: an expanded row at depth 2 named x reads "        - x".
            return "    ".repeat(row.mDepth) + (row.mExpanded ? "- " : "+ ") + row.mDisplayName;
        }
        // Column c shows mValues[c - 1]; a row with fewer values shows empty text in the later
        // columns.
        return (column <= row.mValues.length) ? row.mValues[column - 1] : "";
    }
}
