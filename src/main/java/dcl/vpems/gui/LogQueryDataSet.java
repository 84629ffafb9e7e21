/*
 * Fetches log rows from the log database over its JDBC connection and holds the result for a Swing
 * table model. The work happens in two steps. queryLogs runs on a worker thread and builds a fresh
 * list from the current filter. loadLogs, on the event thread, swaps that list in, sets the row
 * count and notifies the load listeners, and getLogText then reads the swapped-in list. The object
 * also owns the switch list for the same database, which is read once on construction.
 */
package dcl.vpems.gui;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.LoadEvent;
import com.borland.dx.dataset.LoadListener;
import com.borland.dx.sql.dataset.Database;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.Unsigned64BitNumber;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * The logs that a log table shows: those of the log database that its query filter matches, with
 * the switches they come from.
 */
class LogQueryDataSet
{
    static final TraceClass traceClass = new TraceClass(LogQueryDataSet.class);
    private static final TFunction tSetQueryFilter = traceClass.tFunction("setQueryFilter");
    private static final TFunction tQueryLogs = traceClass.tFunction("queryLogs");
    private static final TFunction tLoadLogs = traceClass.tFunction("loadLogs");

    /// The columns of each log row: its correlator, in four-spaced hex, its time, its log and its text.
    static final int S_NUMBER_OF_COLUMNS = 4;

    /// The switches that the logs come from.
    final MetaSwitchListForLogs mMetaSwitchList;

    /// How many logs the last load gave.
    int mLoadedRowCount = 0;

    private final Database mDatabase;

    /// The SQL condition that the logs must meet; null for all.
    private String mQueryFilter = null;

    /// The logs of the last load, each a row of S_NUMBER_OF_COLUMNS texts.
    private List<String[]> mRows = new ArrayList<String[]>();

    private final List<LoadListener> mLoadListeners = new ArrayList<LoadListener>();

    /**
     * Reads the switches from the log database before returning.
     *
     * @param database the log database
     */
    LogQueryDataSet(Database database)
    {
        mDatabase = database;
        mMetaSwitchList = new MetaSwitchListForLogs(database);
        // true reads the switches on this thread, so the list is filled, or left empty if the read
        // fails, before the constructor returns.
        mMetaSwitchList.asyncUpdateMetaSwitchesList(true);
    }

    /**
     * @param listener told after each load of the logs, on the event thread
     */
    void addLoadListener(LoadListener listener)
    {
        mLoadListeners.add(listener);
    }

    /**
     * @return a copy of the switches, by table ID.
     */
    ObservableHashMap<Integer, MetaSwitchListForLogs.MetaSwitch> getMetaSwitchListCopy()
    {
        return mMetaSwitchList.getMetaSwitchListCopy();
    }

    /**
     * @param observer told UPDATE_FINISHED, on the event thread, after each update of the switches
     */
    void addMetaSwitchListObserver(Observer observer)
    {
        // Observers are attached to the live map, not to a copy, so they see every later update.
        mMetaSwitchList.mMetaSwitches.addObserver(observer);
    }

    /**
     * @param sqlWhere the SQL condition that the logs of the next query must meet, as is
     */
    synchronized void setQueryFilter(String sqlWhere)
    {
        final TFunction t = tSetQueryFilter;
        if (t.debug) t.debug(this, "Filter " + sqlWhere);
        // The filter is only stored here and takes effect on the next queryLogs. Both methods are
        // synchronized, so a query on a worker thread sees the latest filter set from another
        // thread.
        mQueryFilter = sqlWhere;
    }

    /**
     * Queries the log database for the logs that the filter matches, oldest first.
     *
     * @return the logs, each a row of S_NUMBER_OF_COLUMNS texts
     * @throws DataSetException if the query fails
     */
    synchronized List<String[]> queryLogs()
    {
        final TFunction t = tQueryLogs;
        // With the filter "logname = 'X'", the query ends in "FROM logs WHERE logname = 'X' ORDER
        // BY logtime". With null there is no WHERE clause, and every log is read.
        String query = "SELECT logcorrelator, logtime, logname, logtext FROM logs"
            + ((mQueryFilter == null) ? "" : " WHERE " + mQueryFilter) + " ORDER BY logtime";
        if (t.debug) t.debug(this, query);
        List<String[]> rows = new ArrayList<String[]>();
        // try-with-resources closes the ResultSet and then the Statement, even when reading a row
        // throws. The connection itself stays open for the next query.
        try (Statement statement = mDatabase.getJdbcConnection().createStatement();
             ResultSet result = statement.executeQuery(query))
        {
            while (result.next())
            {
                // The column order here must match S_NUMBER_OF_COLUMNS and LogTable's column
                // headings. getLong reads an SQL NULL correlator as 0.
                rows.add(new String[] {
                    new Unsigned64BitNumber(result.getLong(1)).toFourSpacedHexValue(),
                    result.getString(2), result.getString(3), result.getString(4) });
            }
        }
        catch (SQLException e)
        {
            // DataSetException is unchecked, since it is thrown without a throws clause.
            // LogTable.asyncGetLogs catches it and passes it to queryFailed.
            throw new DataSetException("Failed to query the logs", e);
        }
        return rows;
    }

    /**
     * Makes the logs those given and tells the load listeners; called on the event thread.
     *
     * @param rows the logs, as queryLogs gives them
     */
    void loadLogs(List<String[]> rows)
    {
        final TFunction t = tLoadLogs;
        // The row count below is set from the same list, so getRowCount and getLogText stay in
        // step while both are read on the event thread.
        mRows = rows;
        mLoadedRowCount = rows.size();
        if (t.debug) t.debug(this, "Loaded " + mLoadedRowCount);
        for (LoadListener listener : mLoadListeners)
        {
            // Each listener gets its own LoadEvent, whose source is this data set.
            listener.dataLoaded(new LoadEvent(this));
        }
    }

    /**
     * @return the text of a column of a log loaded.
     */
    String getLogText(int row, int column)
    {
        // row must be below mLoadedRowCount and column below S_NUMBER_OF_COLUMNS, or an index
        // exception is thrown.
        return mRows.get(row)[column];
    }
}
