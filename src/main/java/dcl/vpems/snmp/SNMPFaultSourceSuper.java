/*
 * Keeps the alarms a polled node has raised in mRaisedAlarms, each keyed by the low digits of its
 * log id with its description, and builds each alarm's details on request. raiseAlarm records a
 * description and asks the base class to create the alarm, clearRaisedAlarms clears all but one,
 * and destroy stops further raises. Both raise and clear change the map under the object's lock,
 * and mDestroyed is volatile so that the polling thread sees it.
 */
package dcl.vpems.snmp;

import dcl.vpems.bse.ManagedNodeHelper;
import dcl.vpems.faults.AlarmInformation;
import dcl.vpems.faults.FaultSourceSuper;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.LogUtilities;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of the fault sources of a polled node: raises an alarm, on the element of the polled
 * object, when a poll fails, and clears the alarms it has raised when a poll succeeds. An alarm's
 * log id is 0x30C00000 with its low digits; its severity is the log id's default one.
 */
public abstract class SNMPFaultSourceSuper extends FaultSourceSuper
{
    static final TraceClass traceClass = new TraceClass(SNMPFaultSourceSuper.class);
    private static final TFunction tRaiseAlarm = traceClass.tFunction("raiseAlarm");
    private static final TFunction tClearRaisedAlarms = traceClass.tFunction("clearRaisedAlarms");
    private static final TFunction tFillInAlarmDetails = traceClass.tFunction("fillInAlarmDetails");
    private static final TFunction tDestroy = traceClass.tFunction("destroy");

    /// The high digits of the log ids of the node alarms.
    public static final int S_NODE_LOG_ID_BASE = 0x30C00000;

    /// The alarm state of a raised alarm.
    private static final int S_RAISED = 2;

    /// The id of the source in its alarms' identifiers.
    private final String mSourceID;

    /// The node's address.
    protected final String mIPAddress;

    /// The display name of the node's type.
    private final String mTypeDisplayName;

    /// The equipment type of the node in its alarms.
    private final int mEquipmentType;

    /// The type of the alarms, as the source numbers them.
    private final int mAlarmType;

    /// The polled object, which names the alarms' element.
    protected final PollingCallbackInterface mPollingCallback;

    /// The description of each alarm raised and not yet cleared, by the low digits of its log id.
    private final Map<Integer, String> mRaisedAlarms = new HashMap<Integer, String>();

    /// Set when the source is destroyed: from then on it raises no alarm, and its node is told of
    /// no answer.
    protected volatile boolean mDestroyed = false;

    /**
     * @param sourceID the id of the source in its alarms' identifiers
     * @param ipAddress the node's address
     * @param typeDisplayName the display name of the node's type
     * @param equipmentType the equipment type of the node in its alarms
     * @param alarmType the type of the alarms, as the source numbers them
     * @param pollingCallback the polled object, which names the alarms' element
     */
    protected SNMPFaultSourceSuper(String sourceID, String ipAddress, String typeDisplayName, int equipmentType,
                                   int alarmType, PollingCallbackInterface pollingCallback)
    {
        mSourceID = sourceID;
        mIPAddress = ipAddress;
        mTypeDisplayName = typeDisplayName;
        mEquipmentType = equipmentType;
        mAlarmType = alarmType;
        mPollingCallback = pollingCallback;
        // A new source has raised nothing yet, so what it remembers sending is all there is.
        setAlarmsDBInitialized(true);
    }

    /**
     * Raises an alarm of the node, unless it is raised already or the source is destroyed.
     *
     * @param logId the low digits of the alarm's log id
     * @param description the alarm's description
     */
    protected synchronized void raiseAlarm(int logId, String description)
    {
        final TFunction t = tRaiseAlarm;
        if (mDestroyed)
        {
            return;
        }
        if (t.debug) t.debug(this, "Raising " + logId + ": " + description);
        mRaisedAlarms.put(logId, description);
        // The description is stored before createAlarm, which is passed S_RAISED, because
        // fillInAlarmDetails takes the description from the map by log id. Raising the same log id
        // again replaces its description.
        createAlarm(logId, S_RAISED, null);
    }

    /**
     * Clears the alarms raised, except one.
     *
     * @param keptLogId the low digits of the log id of the alarm to leave raised, or 0 for none
     */
    protected synchronized void clearRaisedAlarms(int keptLogId)
    {
        final TFunction t = tClearRaisedAlarms;
        // Walks a copy of the keys, as removing from the HashMap while walking its key set would
        // throw ConcurrentModificationException.
        for (Integer logId : mRaisedAlarms.keySet().toArray(new Integer[0]))
        {
            // logId is an Integer and keptLogId an int, so this compares values, not references.
            // Passing 0 clears every alarm whose low digits are not 0.
            if (logId != keptLogId)
            {
                if (t.debug) t.debug(this, "Clearing " + logId);
                clearAlarm(logId);
                mRaisedAlarms.remove(logId);
            }
        }
    }

    /**
     * Stops the source: its alarms are cleared.
     */
    public void destroy()
    {
        final TFunction t = tDestroy;
        if (t.normal) t.normal(this, "Destroying " + this);
        // Set before the clear, so a raiseAlarm that takes the lock after the clear sees the flag
        // and returns, and no alarm is raised after destroy.
        mDestroyed = true;
        clearRaisedAlarms(0);
    }

    /**
     * Builds an alarm on the element of the polled object.
     */
    @Override
    protected AlarmInformation fillInAlarmDetails(int logId, int alarmState, ManagedNodeHelper nodeHelper)
    {
        final TFunction t = tFillInAlarmDetails;
        // The low digits are ORed into the base; for example, logId 1 gives 0x30C00001, which the
        // extra info below holds in decimal.
        int mainLogID = S_NODE_LOG_ID_BASE | logId;
        String description = mRaisedAlarms.get(logId);
        AlarmInformation alarm = new AlarmInformation(mPollingCallback.getPollObjectElementName(),
                                                      NLS.makeDisplayText(mPollingCallback.getPollObjectDisplayName()),
                                                      NLS.makeDisplayText(mTypeDisplayName), mAlarmType, "");
        alarm.setExtraInfo(Integer.toString(mainLogID));
        // The identifier is formed from the source id, the element name and the extra info set
        // above, so each log id of a source gets an identity of its own; setExtraInfo must
        // therefore come first.
        alarm.mIdentifier = AlarmInformation.formIdentifier(mSourceID, alarm.getElementName(), null, alarm.getExtraInfo());
        alarm.setSourceID(mSourceID);
        alarm.setTimeStamp(System.currentTimeMillis());
        // Severity comes from the full log id, not from the state, so a raise and a clear of one
        // alarm carry the same severity.
        alarm.setSeverityInt(LogUtilities.getDefaultSeverityFromFaultID(mainLogID));
        alarm.setEquipment(mEquipmentType, alarm.getDisplayName(), mIPAddress, mSourceID, 0);
        alarm.setAlarmState(alarmState);
        alarm.setMainLogID(mainLogID);
        // A log id with no stored description is described by its full log id in decimal.
        alarm.setMainDescription(description == null ? Integer.toString(mainLogID) : NLS.makeDisplayText(description));
        if (t.debug) t.debug(this, "Alarm " + alarm.mIdentifier + " state " + alarmState);
        return alarm;
    }

    /**
     * Names the source by its class and source id, such as SNMPFaultSourcePerimeta[SNMP: followed
     * by the node's address and a closing bracket.
     */
    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[" + mSourceID + "]";
    }
}
