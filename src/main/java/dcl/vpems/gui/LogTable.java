/*
 * An abstract Swing panel that shows log rows from a LogQueryDataSet in a JTable and leaves
 * buttons and status reporting to a subclass. The constructor lays out the panels and wires the
 * refresh button. initialize must run before any query, because asyncGetLogs and asyncRefreshLogs
 * use the data set it creates. Queries go through a queue shared by every LogTable instance. Their
 * results reach the table only on the event thread, where the model is told to redraw and the
 * subclass is told the outcome.
 */
package dcl.vpems.gui;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.sql.dataset.Database;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.threads.AsynchronousActionQueue;
import dcl.vpmscom.utils.Unsigned64BitNumber;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * A panel showing logs of the log database: an action panel with the navigation tool bar, whose
 * "next" button is the refresh button, above a table of the logs that the log query's filter
 * matches, above a bottom panel. Its subclass fills the action and bottom panels, and reports the
 * outcome of each query; initialize sets it going.
 */
public abstract class LogTable extends JPanel
{
    static final TraceClass traceClass = new TraceClass(LogTable.class);
    private static final TFunction tInitialize = traceClass.tFunction("initialize");
    private static final TFunction tAsyncGetLogs = traceClass.tFunction("asyncGetLogs");
    private static final TFunction tAsyncRefreshLogs = traceClass.tFunction("asyncRefreshLogs");
    private static final TFunction tGetPartSQLFilterStringLogCorr = traceClass.tFunction("getPartSQLFilterStringLogCorr");

    /// The query type that queryCompleted is given for a query of the logs.
    static final int S_QUERY_GET_LOGS = 0;

    /// Runs the queries of the logs, one at a time.
    private static final AsynchronousActionQueue sQueryQueue =
        new AsynchronousActionQueue(1, Thread.NORM_PRIORITY, null, "Log queries");

    /// The panel above the table, holding the navigation tool bar and the subclass's buttons.
    JPanel mActionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

    /// The panel below the table, for the subclass.
    JPanel mBottomPanel = new JPanel();

    /**
     * Only its next button is used here, and it is taken over below as the refresh button.
     */
    NavToolBar mNavToolBar = new NavToolBar();

    /// Fetches the logs again: the navigation tool bar's "next" button.
    JButton mRefreshButton = mNavToolBar.mNextButton;

    /// The buttons of an editable table that mark its logs as OK and as not OK.
    JButton mMarkAllOKButton = null;
    /**
     * Like mMarkAllOKButton, this stays null unless a subclass assigns it, for example from
     * newMarkAsNotOKButton.
     */
    JButton mMarkAllNotOKButton = null;

    /// The buttons that the subclass adds to the action panel.
    Vector<JButton> mButtons = new Vector<JButton>();

    /// The logs shown, and the switches they come from; set by initialize.
    LogQueryDataSet mLogQueryDataSet = null;

    /**
     * Set by initialize, and false until then.
     */
    private boolean mEditable = false;

    /// The table's model: the logs of the last load.
    private final AbstractTableModel mTableModel = new AbstractTableModel()
    {
        // The headings follow the order in which LogQueryDataSet fills each row, so heading i
        // names the value getLogText(row, i) returns.
        private final String[] mColumnNames = {
            NLS.makeDisplayText(NLSText.Correlator()), NLS.makeDisplayText(NLSText.Time()),
            NLS.makeDisplayText(NLSText.Log()), NLS.makeDisplayText(NLSText.Text()) };

        public int getRowCount()
        {
            // Zero before initialize, so the table asks for no cells until a data set exists and
            // has loaded.
            return (mLogQueryDataSet == null) ? 0 : mLogQueryDataSet.mLoadedRowCount;
        }

        public int getColumnCount()
        {
            return LogQueryDataSet.S_NUMBER_OF_COLUMNS;
        }

        public String getColumnName(int column)
        {
            return mColumnNames[column];
        }

        public Object getValueAt(int row, int column)
        {
            // JTable asks only for rows below getRowCount, which is zero while mLogQueryDataSet is
            // null, so the data set is never null here.
            return mLogQueryDataSet.getLogText(row, column);
        }
    };

    /// The table of the logs.
    final JTable mTable = new JTable(mTableModel);

    LogTable()
    {
        super(new BorderLayout());
        mRefreshButton.setText(NLS.makeDisplayText(NLSText.Refresh()));
        // The button's action rereads the switch list through asyncRefreshLogs. It does not start
        // a log query.
        mRefreshButton.addActionListener(e -> asyncRefreshLogs());
        mActionPanel.add(mNavToolBar);
        add(mActionPanel, BorderLayout.NORTH);
        add(new JScrollPane(mTable), BorderLayout.CENTER);
        add(mBottomPanel, BorderLayout.SOUTH);
    }

    /**
     * Sets the table up on a log database: makes its log query, which reads the switches before
     * returning, and then has the subclass set up the action panel and the bottom panel. No logs
     * are fetched until asked for.
     *
     * @param logDatabase the log database
     * @param editable true for a table whose logs the user may mark as OK or not OK
     * @param reconnecting true when the table is set up again on a log database opened again
     */
    void initialize(Database logDatabase, boolean editable, boolean reconnecting) throws Exception
    {
        final TFunction t = tInitialize;
        // reconnecting is only traced here and changes nothing else.
        if (t.normal) t.normal(this, "editable=" + editable + ", reconnecting=" + reconnecting);
        mEditable = editable;
        // Each call makes a new data set, which drops the old rows and load listeners. Its
        // constructor reads the switches on this thread, so initialize blocks on the database.
        mLogQueryDataSet = new LogQueryDataSet(logDatabase);
        // The subclass hooks run after the data set exists, so they may use mLogQueryDataSet.
        setupTopButtonPanel();
        setupBottomPanel();
    }

    /**
     * @return true if the user may mark the logs as OK or not OK.
     */
    boolean isEditable()
    {
        return mEditable;
    }

    /**
     * Adds the subclass's buttons to the action panel; called by initialize.
     */
    protected abstract void setupTopButtonPanel();

    /**
     * Fills the bottom panel; called by initialize, after setupTopButtonPanel.
     */
    abstract void setupBottomPanel();

    /**
     * A query of the logs has loaded them into the table; called on the event thread.
     *
     * @param queryType the type of the query: S_QUERY_GET_LOGS
     */
    public abstract void queryCompleted(int queryType);

    /**
     * A query of the logs has failed, leaving the table as it was; called on the event thread.
     *
     * @param ex why
     */
    public abstract void queryFailed(DataSetException ex);

    /**
     * @return a new button, labelled "Mark as OK", for the action panel of an editable table.
     */
    JButton newMarkAsOKButton()
    {
        return new JButton(NLS.makeDisplayText(NLSText.Mark_as_OK()));
    }

    /**
     * @return a new button, labelled "Mark as not OK", for the action panel of an editable table.
     */
    JButton newMarkAsNotOKButton()
    {
        return new JButton(NLS.makeDisplayText(NLSText.Mark_as_not_OK()));
    }

    /**
     * Queries the logs that the log query's filter matches on another thread; then, on the event
     * thread, loads them into the table and calls queryCompleted, or calls queryFailed.
     */
    void asyncGetLogs()
    {
        final TFunction t = tAsyncGetLogs;
        if (t.debug) t.debug(this, "asyncGetLogs");
        // The shared single-thread queue makes a second request wait behind the first instead of
        // overlapping it. The action returns true whether the query succeeded or failed.
        sQueryQueue.addAction(() -> {
            try
            {
                // Runs on the queue's thread, so the database query does not block the event
                // thread.
                List<String[]> rows = mLogQueryDataSet.queryLogs();
                // Loading, redrawing and queryCompleted run in one event-thread task in that
                // order, so the subclass sees the new row count when it is told.
                SwingUtilities.invokeLater(() -> {
                    mLogQueryDataSet.loadLogs(rows);
                    mTableModel.fireTableDataChanged();
                    queryCompleted(S_QUERY_GET_LOGS);
                });
            }
            catch (DataSetException e)
            {
                if (t.alert) t.alert(this, "Failed to get the logs", e);
                // On failure, the rows and row count are left untouched, so the table keeps
                // showing the previous logs.
                SwingUtilities.invokeLater(() -> queryFailed(e));
            }
            return true;
        });
    }

    /**
     * The refresh button's action: has the switches that the logs come from read again, on
     * another thread.
     */
    void asyncRefreshLogs()
    {
        final TFunction t = tAsyncRefreshLogs;
        if (t.debug) t.debug(this, "asyncRefreshLogs");
        // false queues the read on MetaSwitchListForLogs's own update queue, so the button handler
        // returns at once on the event thread.
        mLogQueryDataSet.mMetaSwitchList.asyncUpdateMetaSwitchesList(false);
    }

    /**
     * @param value a correlator in four-spaced hex, as the option's value
     * @param columnName the name of the correlator column
     * @return an SQL condition matching the column against the correlator, such as
     *         "(LOGCORRELATOR = 47)" for "0000 0000 0000 002f".
     * @throws NumberFormatException if the value is not a number in four-spaced hex
     */
    String getPartSQLFilterStringLogCorr(FilterValueOption value, String columnName)
    {
        final TFunction t = tGetPartSQLFilterStringLogCorr;
        // The correlator is converted to a long and written in decimal, which is how queryLogs
        // reads the same column with getLong. columnName is inserted as given.
        long correlator = Unsigned64BitNumber.fromFourSpacedHexValue(value.mValue).toLongValue();
        return "(" + columnName + " = " + correlator + ")";
    }
}
