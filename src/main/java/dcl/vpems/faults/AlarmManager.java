/*
 * Keeps the alarms that are currently raised, keyed by identifier, in one shared instance that
 * fault sources reach through getInstance. processAlarm adds or removes the alarm and logs it, and
 * getAllActiveAlarmsOrEvents hands out a copy of the map. Every method synchronizes on that one
 * instance, so map changes, log writes and copies happen one at a time. initialize only sets a
 * flag that isInitialized reports.
 */
package dcl.vpems.faults;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.LogUtilities;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The server's alarms database: holds each alarm that the fault sources raise as active until it
 * is cleared, and writes each alarm and clear that it is sent as a record of the log "Alarms.log".
 */
public class AlarmManager
{
    static final TraceClass traceClass = new TraceClass(AlarmManager.class);
    private static final TFunction tInitialize = traceClass.tFunction("initialize");
    private static final TFunction tIsInitialized = traceClass.tFunction("isInitialized");
    private static final TFunction tGetAllActiveAlarmsOrEvents = traceClass.tFunction("getAllActiveAlarmsOrEvents");
    private static final TFunction tProcessAlarm = traceClass.tFunction("processAlarm");

    /// The log that the alarms are written to.
    private static final String ALARMS_LOG_NAME = "Alarms.log";

    /**
     * Created when the class loads, with a private constructor, so every caller shares this one
     * database.
     */
    private static final AlarmManager sInstance = new AlarmManager();

    /// The active alarms, by identifier.
    private final TreeMap<String, AlarmInformation> mActiveAlarms = new TreeMap<String, AlarmInformation>();

    /// True once the database has been loaded, so that its active alarms can be trusted.
    private boolean mInitialized = false;

    private AlarmManager() {}

    /**
     * @return the single instance.
     */
    public static AlarmManager getInstance()
    {
        return sInstance;
    }

    /**
     * Marks the database as loaded: from now on its active alarms can be trusted.
     */
    public synchronized void initialize()
    {
        final TFunction t = tInitialize;
        if (t.normal) t.normal(this, "Alarms database initialized");
        // Nothing sets the flag back to false, so once initialized the database stays initialized.
        mInitialized = true;
    }

    /**
     * @return true once initialize has been called.
     */
    public synchronized boolean isInitialized()
    {
        final TFunction t = tIsInitialized;
        return mInitialized;
    }

    /**
     * @return a copy of the active alarms, by identifier, which the caller may go through while
     * alarms are raised and cleared.
     */
    public synchronized SortedMap<String, AlarmInformation> getAllActiveAlarmsOrEvents()
    {
        final TFunction t = tGetAllActiveAlarmsOrEvents;
        if (t.debug) t.debug(this, "Active alarms: " + mActiveAlarms.size());
        // The TreeMap copy constructor copies the map, but the AlarmInformation objects are shared
        // with it. Changes made to an alarm object are therefore seen through the copy too.
        return new TreeMap<String, AlarmInformation>(mActiveAlarms);
    }

    /**
     * Takes an alarm that a fault source sends: a clear (state FaultSourceSuper.S_CLEAR) ends the
     * active alarm of its identifier, any other state makes the alarm the active one of its
     * identifier. Either is written to the alarms log.
     *
     * @param alarm the alarm or clear
     */
    public synchronized void processAlarm(AlarmInformation alarm)
    {
        final TFunction t = tProcessAlarm;
        // A clear whose identifier is not active leaves the map unchanged, but it is still written
        // to the log below.
        if (alarm.getAlarmState() == FaultSourceSuper.S_CLEAR)
        {
            mActiveAlarms.remove(alarm.mIdentifier);
        }
        else
        {
            // A second raise with the same identifier replaces the earlier alarm object, so the
            // latest severity and texts win. The identifier must be set: TreeMap's natural
            // ordering throws NullPointerException on a null key.
            mActiveAlarms.put(alarm.mIdentifier, alarm);
        }
        if (t.normal) t.normal(this, "Alarm " + alarm.mIdentifier + " state " + alarm.getAlarmState());
        // The record is written while the lock is held, so the log lists raises and clears in the
        // same order as the map changes.
        LogUtilities.writeLogRecord(ALARMS_LOG_NAME, "Alarm " + alarm);
    }
}
