/*
 * Gives each fault source one path for raising and clearing alarms. createAlarm asks
 * alarmStateChanged whether the state differs from the one last sent, then has the subclass build
 * the alarm with fillInAlarmDetails, then passes it to sendAlarm. Remembered states are kept only
 * once setAlarmsDBInitialized(true) has been called. Before that, every alarm goes out, directly
 * to the AlarmManager while mAlarmsQueue is null. clearInvalidAlarm skips the state check and
 * sends a clear for an alarm object it is given.
 */
package dcl.vpems.faults;

import dcl.vpems.bse.ManagedNodeHelper;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.threads.AsynchronousActionQueue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The base of the fault sources: raises and clears their alarms by sending them to the
 * AlarmManager. A subclass builds each alarm in fillInAlarmDetails; this class sends an alarm only
 * when its state has changed (alarmStateChanged), so a source must be used as a single instance.
 *
 * Until the alarms database is initialized, the source does not know which of its alarms the
 * database holds, so it sends every alarm, directly. Once it is initialized (the subclass's
 * alarmsDBInitialized sets mAlarmsQueue and the flag), it remembers the states it has sent and
 * sends the alarms through mAlarmsQueue, on the queue's thread, in the order they were raised.
 */
public abstract class FaultSourceSuper
{
    static final TraceClass traceClass = new TraceClass(FaultSourceSuper.class);
    private static final TFunction tCreateAlarm = traceClass.tFunction("createAlarm");
    private static final TFunction tClearAlarm = traceClass.tFunction("clearAlarm");
    private static final TFunction tAlarmStateChanged = traceClass.tFunction("alarmStateChanged");
    private static final TFunction tSetAlarmsDBInitialized = traceClass.tFunction("setAlarmsDBInitialized");
    private static final TFunction tIsAlarmsDBInitialized = traceClass.tFunction("isAlarmsDBInitialized");
    private static final TFunction tCreateAlarmsToSendQueue = traceClass.tFunction("createAlarmsToSendQueue");
    private static final TFunction tClearInvalidAlarm = traceClass.tFunction("clearInvalidAlarm");
    private static final TFunction tSendAlarm = traceClass.tFunction("sendAlarm");

    /// The alarm state of a clear; any other state raises the alarm.
    public static final int S_CLEAR = 1;

    /**
     * The queue that sends the alarms once the alarms database is initialized; null until then.
     */
    protected AsynchronousActionQueue mAlarmsQueue = null;

    /// True once the alarms database is initialized.
    private volatile boolean mAlarmsDBInitialized = false;

    /// The state last sent of each of the source's own alarms, by low log id.
    private final Map<Integer, Integer> mAlarmStates = Collections.synchronizedMap(new HashMap<Integer, Integer>());

    /**
     * Subclasses only. State is kept per instance, so each alarm should be raised through the same
     * source object.
     */
    protected FaultSourceSuper() {}

    /**
     * Builds an alarm of the source.
     *
     * @param logId the low digits of the alarm's log id
     * @param alarmState the alarm's state: S_CLEAR for a clear
     * @param nodeHelper the node the alarm is about, or null for the source's own alarms
     * @return the alarm.
     */
    protected abstract AlarmInformation fillInAlarmDetails(int logId, int alarmState, ManagedNodeHelper nodeHelper);

    /**
     * Raises or clears one of the source's own alarms (no node), if its state has changed.
     *
     * @param logId the low digits of the alarm's log id
     * @param alarmState the alarm's state: S_CLEAR for a clear
     */
    protected void createAlarm(int logId, int alarmState)
    {
        // Passes a null node, so the alarm is one of the source's own and the default
        // alarmStateChanged tracks it by log id alone.
        createAlarm(logId, alarmState, null);
    }

    /**
     * Raises or clears an alarm of the source: if alarmStateChanged says its state has changed,
     * builds it with fillInAlarmDetails and sends it to the AlarmManager.
     *
     * @param logId the low digits of the alarm's log id
     * @param alarmState the alarm's state: S_CLEAR for a clear
     * @param nodeHelper the node the alarm is about, or null for the source's own alarms
     */
    public synchronized void createAlarm(int logId, int alarmState, ManagedNodeHelper nodeHelper)
    {
        final TFunction t = tCreateAlarm;
        // The method is synchronized on the source, so the state check, its record and the
        // building of the alarm happen as one step. Two threads raising the same log id cannot
        // both see a change.
        if (alarmStateChanged(logId, alarmState, nodeHelper))
        {
            // fillInAlarmDetails is called only when the alarm will really be sent, so a repeated
            // state costs the subclass nothing.
            sendAlarm(fillInAlarmDetails(logId, alarmState, nodeHelper));
        }
        else if (t.debug)
        {
            t.debug(this, "Alarm " + logId + " already in state " + alarmState + ", not sent");
        }
    }

    /**
     * Clears one of the source's own alarms (no node), if it is not cleared already.
     *
     * @param logId the low digits of the alarm's log id
     */
    protected void clearAlarm(int logId)
    {
        final TFunction t = tClearAlarm;
        // The clear goes through the same state check as a raise. Once a clear has been remembered
        // for a log id, further clears of it are dropped.
        createAlarm(logId, S_CLEAR);
    }

    /**
     * Whether an alarm's state differs from the one last sent. This class remembers the states of
     * the source's own alarms, by log id, from when the alarms database is initialized; a source
     * whose alarms are about nodes overrides it for those.
     *
     * @param logId the low digits of the alarm's log id
     * @param newAlarmState the state to be sent
     * @param nodeHelper the node the alarm is about; not used here
     * @return true if the state has changed, or none has been remembered for the alarm.
     */
    protected boolean alarmStateChanged(int logId, int newAlarmState, ManagedNodeHelper nodeHelper)
    {
        final TFunction t = tAlarmStateChanged;
        // The node is ignored here, so one log id shares a single remembered state whatever node
        // it is raised for.
        Integer lastState = mAlarmStates.get(logId);
        // Examples: nothing remembered gives true; last sent 2 with new 1 gives true; last sent 1
        // with new 1 gives false.
        boolean changed = (lastState == null) || (lastState.intValue() != newAlarmState);
        // Before the database is initialized, nothing is stored, so every call returns true and
        // every alarm is sent. After it, the first state of each log id is still sent, because
        // none has been remembered yet.
        if (changed && isAlarmsDBInitialized())
        {
            mAlarmStates.put(logId, newAlarmState);
        }
        if (t.debug) t.debug(this, "Alarm " + logId + " was " + lastState + ", changed=" + changed);
        return changed;
    }

    /**
     * @return true once the alarms database is initialized.
     */
    protected boolean isAlarmsDBInitialized()
    {
        final TFunction t = tIsAlarmsDBInitialized;
        return mAlarmsDBInitialized;
    }

    /**
     * @param initialized true when the alarms database is initialized
     */
    protected void setAlarmsDBInitialized(boolean initialized)
    {
        final TFunction t = tSetAlarmsDBInitialized;
        if (t.normal) t.normal(this, "Alarms database initialized=" + initialized);
        // The flag is volatile, so the state check on any thread sees the new value without taking
        // the source's lock.
        mAlarmsDBInitialized = initialized;
    }

    /**
     * @param name the name of the source, for the queue's thread
     * @return a queue that sends alarms on one thread of its own, in the order they are added.
     */
    protected AsynchronousActionQueue createAlarmsToSendQueue(String name)
    {
        final TFunction t = tCreateAlarmsToSendQueue;
        if (t.debug) t.debug(this, "Creating the alarms queue of " + name);
        return new AsynchronousActionQueue(1, Thread.NORM_PRIORITY, null, name + " alarms");
    }

    /**
     * Clears an active alarm that no longer has a source to clear it (a ghost alarm), whatever
     * state the source remembers for it.
     *
     * @param alarm the active alarm
     */
    protected void clearInvalidAlarm(AlarmInformation alarm)
    {
        final TFunction t = tClearInvalidAlarm;
        if (t.normal) t.normal(this, "Clearing ghost alarm " + alarm.mIdentifier);
        // The object passed in is changed in place. Because alarmStateChanged is skipped, the
        // remembered state of its log id is left as it was.
        alarm.setAlarmState(S_CLEAR);
        alarm.setTimeStamp(System.currentTimeMillis());
        sendAlarm(alarm);
    }

    /**
     * Sends an alarm to the AlarmManager: through mAlarmsQueue when there is one, else directly.
     */
    private void sendAlarm(AlarmInformation alarm)
    {
        final TFunction t = tSendAlarm;
        // Reading the field once means the null check and the use below see the same queue, even
        // if another thread sets the field in between.
        AsynchronousActionQueue queue = mAlarmsQueue;
        if (t.debug) t.debug(this, "Sending " + alarm.mIdentifier + (queue == null ? " directly" : " through the queue"));
        if (queue == null)
        {
            // Without a queue, the AlarmManager processes the alarm on the caller's thread. When
            // called from createAlarm, that thread still holds the source's lock.
            AlarmManager.getInstance().processAlarm(alarm);
        }
        else
        {
            // With a queue, processAlarm runs later on the queue's thread, and this method returns
            // before the AlarmManager has seen the alarm. The captured alarm object is the one
            // that gets processed then.
            queue.addAction(() -> {
                AlarmManager.getInstance().processAlarm(alarm);
                return true;
            });
        }
    }
}
