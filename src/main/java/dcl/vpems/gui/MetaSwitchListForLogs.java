/*
 * Reads the switch table of a log database into a map keyed by table ID and republishes it to
 * Swing observers. An update builds a new map on the side, replaces the shared map's contents
 * under its lock, and schedules the observer notification on the event thread. Readers take copies
 * under the same lock. An update runs either on the caller's thread or on one queue shared by
 * every instance, so queued updates never overlap each other.
 */
package dcl.vpems.gui;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.sql.dataset.Database;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.threads.AsynchronousActionQueue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * The switches that the logs of a log database come from, by their table ID there, kept up to
 * date when asked.
 */
public class MetaSwitchListForLogs
{
    static final TraceClass traceClass = new TraceClass(MetaSwitchListForLogs.class);
    private static final TFunction tAsyncUpdateMetaSwitchesList = traceClass.tFunction("asyncUpdateMetaSwitchesList");
    private static final TFunction tUpdateMetaSwitchesList = traceClass.tFunction("updateMetaSwitchesList");

    /// Runs the updates, one at a time.
    private static final AsynchronousActionQueue sUpdateQueue =
        new AsynchronousActionQueue(1, Thread.NORM_PRIORITY, null, "MetaSwitch list update");

    /**
     * A switch that logs come from.
     */
    public static class MetaSwitch
    {
        /// The switch's name shown to the user.
        public final String mDisplayName;

        /// The switch's unique ID.
        public final String mUID;

        /**
         * Either field is null when its database column is NULL, because getString returns null
         * for it.
         */
        MetaSwitch(String displayName, String uid)
        {
            mDisplayName = displayName;
            mUID = uid;
        }
    }

    /// The switches, by table ID; its observers are told UPDATE_FINISHED, on the event thread, after
    /// each update.
    final ObservableHashMap<Integer, MetaSwitch> mMetaSwitches = new ObservableHashMap<Integer, MetaSwitch>();

    private final Database mDatabase;

    /**
     * @param database the log database; the list is empty until updated
     */
    MetaSwitchListForLogs(Database database)
    {
        mDatabase = database;
    }

    /**
     * Reads the switches from the log database again.
     *
     * @param waitUntilDone true to read them on this thread before returning; false to have them
     *        read on another thread
     */
    void asyncUpdateMetaSwitchesList(boolean waitUntilDone)
    {
        final TFunction t = tAsyncUpdateMetaSwitchesList;
        if (t.debug) t.debug(this, "waitUntilDone=" + waitUntilDone);
        if (waitUntilDone)
        {
            // Blocks the caller for the whole read. Observers are still told later, through
            // invokeLater.
            updateMetaSwitchesList();
        }
        else
        {
            // The action returns true whether or not the read worked.
            sUpdateQueue.addAction(() -> {
                updateMetaSwitchesList();
                return true;
            });
        }
    }

    /**
     * Replaces the list with the switches read from the log database, and then has the observers
     * told UPDATE_FINISHED on the event thread. If they cannot be read, the list is left as it was.
     */
    private void updateMetaSwitchesList()
    {
        final TFunction t = tUpdateMetaSwitchesList;
        // Rows go into a local map first, so a failure partway through leaves the shared map
        // unchanged.
        HashMap<Integer, MetaSwitch> read = new HashMap<Integer, MetaSwitch>();
        try (Statement statement = mDatabase.getJdbcConnection().createStatement();
             ResultSet rows = statement.executeQuery("SELECT metaswitchid, displayname, uid FROM metaswitches"))
        {
            while (rows.next())
            {
                // A repeated metaswitchid keeps the last row read, and getInt gives 0 for a NULL
                // id.
                read.put(rows.getInt(1), new MetaSwitch(rows.getString(2), rows.getString(3)));
            }
        }
        catch (SQLException | DataSetException e)
        {
            if (t.alert) t.alert(this, "Failed to read the switches", e);
            // Either failure returns without touching the map or posting a notification.
            return;
        }
        synchronized (mMetaSwitches)
        {
            // clear and putAll run under the lock that getMetaSwitchListCopy also takes, so a copy
            // never sees the map half filled.
            mMetaSwitches.clear();
            mMetaSwitches.putAll(read);
        }
        if (t.debug) t.debug(this, "Switches: " + read.size());
        // Posted after the lock is released, so observers run on the event thread without holding
        // it.
        SwingUtilities.invokeLater(() -> mMetaSwitches.notifyObservers(ObservableHashMap.UPDATE_FINISHED));
    }

    /**
     * @return a copy of the switches, by table ID.
     */
    ObservableHashMap<Integer, MetaSwitch> getMetaSwitchListCopy()
    {
        synchronized (mMetaSwitches)
        {
            // The copy is a new map, so changes to it do not reach this list. The MetaSwitch
            // values are shared with this list, and their fields are final.
            return new ObservableHashMap<Integer, MetaSwitch>(mMetaSwitches);
        }
    }
}
