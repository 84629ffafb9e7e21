/*
 * Turns a node's JSON poll outcomes into node alarms. pollResponseReceived and noPollResponse each
 * ask the node's JSONCallbackInterface for an error text inside a block synchronized on that
 * callback. Each then raises the alarm for the matching fault id and calls clearRaisedAlarms with
 * it. destroy sets the inherited mDestroyed flag under the same lock, and that flag makes both
 * methods return early, so no callback is started after destroy.
 */
package dcl.vpems.json;

import dcl.vpems.snmp.PollingCallbackInterface;
import dcl.vpems.snmp.SNMPFaultSourceSuper;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.Map;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;

/**
 * The fault source of a node's JSON management interface: its JSONProxy reports each poll here;
 * a poll not answered raises the no-response or not-authorized alarm, an answer is handed to the
 * node's callback (holding the callback's lock, so that the node is told of one answer at a
 * time), whose error, if any, raises its fault; an answer without error clears them. Once
 * destroyed, it reports nothing more.
 * Its alarms are node alarms, built as those of the node's SNMP fault source are.
 */
public class JSONFaultSource extends SNMPFaultSourceSuper
{
    static final TraceClass traceClass = new TraceClass(JSONFaultSource.class);
    private static final TFunction tJSONFaultSource = traceClass.tFunction("JSONFaultSource");
    private static final TFunction tPollResponseReceived = traceClass.tFunction("pollResponseReceived");
    private static final TFunction tNoPollResponse = traceClass.tFunction("noPollResponse");

    /// The fault of a poll not answered (0x30C00008).
    public static final int S_NO_RESPONSE_FAULT_ID = 0x30C00008;

    /// The fault of a poll refused for want of authorization (0x30C00009).
    public static final int S_NOT_AUTHORIZED_FAULT_ID = 0x30C00009;

    /// The node polled.
    private final JSONCallbackInterface mJSONCallback;

    /**
     * @param uniqueID the id of the node among the JSON sources
     * @param typeDisplayName the display name of the node's type
     * @param equipmentType the equipment type of the node in its alarms
     * @param alarmType the type of the alarms, as the source numbers them
     * @param jsonCallback the node polled
     * @param pollingCallback the polled object, which names the alarms' element
     * @param name the node's name
     */
    public JSONFaultSource(String uniqueID, String typeDisplayName, int equipmentType, int alarmType,
                           JSONCallbackInterface jsonCallback, PollingCallbackInterface pollingCallback,
                           String name)
    {
        // The source id is the unique id with JSON: in front, so id 17 gives JSON:17. The node's
        // address is read from the callback only once, here.
        super("JSON:" + uniqueID, jsonCallback.getIPAddress(), typeDisplayName, equipmentType, alarmType,
              pollingCallback);
        mJSONCallback = jsonCallback;
        final TFunction t = tJSONFaultSource;
        if (t.debug) t.debug(this, "Made for node " + name);
    }

    /**
     * Stops the source: its alarms are cleared. An answer being told to the node is told first;
     * none is told after.
     */
    @Override
    public void destroy()
    {
        // Taking the callback's lock waits for an answer being handled to finish before the flag
        // is set.
        synchronized (mJSONCallback)
        {
            mDestroyed = true;
        }
        super.destroy();
    }

    /**
     * A poll has been answered: hands the answer to the node and raises or clears the alarms.
     *
     * @param propertiesMap the members of the JSON object answered
     */
    void pollResponseReceived(Map<String, String> propertiesMap)
    {
        final TFunction t = tPollResponseReceived;
        // The callback fills these holders in; left unset, they read false and 0.
        BooleanHolder hasCustomFaultID = new BooleanHolder();
        IntHolder customFaultID = new IntHolder();
        String error;
        // The node is told of one answer at a time, its SNMP ones included.
        synchronized (mJSONCallback)
        {
            if (mDestroyed)
            {
                return;
            }
            error = mJSONCallback.pollJSONResponseReceived(propertiesMap, hasCustomFaultID, customFaultID);
        }
        // Stays 0 when there was no error, and is then the value passed to clearRaisedAlarms.
        int faultLogId = 0;
        if (error != null)
        {
            // Only the low 16 bits are used as the alarm's id. A custom fault 0x30C00012 gives
            // 0x12, which is 18, and without one the no-response fault gives 8.
            faultLogId = hasCustomFaultID.value ? (customFaultID.value & 0xFFFF) : (S_NO_RESPONSE_FAULT_ID & 0xFFFF);
            raiseAlarm(faultLogId, error);
        }
        if (t.debug) t.debug(this, "Answer handled, error " + error);
        // Called with the id just raised, or with 0 after an answer without error.
        clearRaisedAlarms(faultLogId);
    }

    /**
     * A poll has not been answered, or not allowed: raises its alarm.
     *
     * @param ipAddress the address polled
     * @param faultID S_NO_RESPONSE_FAULT_ID or S_NOT_AUTHORIZED_FAULT_ID
     */
    void noPollResponse(String ipAddress, int faultID)
    {
        final TFunction t = tNoPollResponse;
        if (t.debug) t.debug(this, "No answer from " + ipAddress + ": " + faultID);
        String error;
        synchronized (mJSONCallback)
        {
            if (mDestroyed)
            {
                return;
            }
            // Asked under the lock, like an answer, so the node sees one report at a time.
            error = mJSONCallback.noJSONPollResponse(ipAddress, faultID);
        }
        // Masked as in pollResponseReceived, so the no-response fault raises id 8 and the
        // not-authorized fault id 9.
        raiseAlarm(faultID & 0xFFFF, error);
        clearRaisedAlarms(faultID & 0xFFFF);
    }
}
