/*
 * Ties a node's SNMPCallbackInterface to the alarm bookkeeping of SNMPFaultSourceSuper. The
 * constructor registers poll with the SNMPManager, and each run asks the callback to judge the
 * answer, then raises at most one alarm and clears the rest. destroy unregisters the node and its
 * HPI helper first, and only then lets the base class stop raising and clear.
 */
package dcl.vpems.snmp;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;

/**
 * The SNMP fault source of a session-controller node: polls the node through the SNMPManager from
 * when it is made until destroy, hands each answer to the node's callback (holding the callback's
 * lock, so that the node is told of one answer at a time), and raises the
 * no-response alarm (log id 0x30C00001) when a poll is not answered, or the callback's fault when
 * it reports an error. A poll without error clears them.
 */
public class SNMPFaultSourcePerimeta extends SNMPFaultSourceSuper
{
    static final TraceClass traceClass = new TraceClass(SNMPFaultSourcePerimeta.class);
    private static final TFunction tPoll = traceClass.tFunction("poll");

    /// The low digits of the log id of the alarm raised when a poll is not answered.
    public static final int S_NO_POLL_RESPONSE_LOG_ID = 1;

    /// The node polled.
    private final SNMPCallbackInterface mSNMPCallback;

    /**
     * Makes the source and starts polling.
     *
     * @param ipAddress the node's address
     * @param typeDisplayName the display name of the node's type
     * @param equipmentType the equipment type of the node in its alarms
     * @param alarmType the type of the alarms, as the source numbers them
     * @param snmpCallback the node polled
     * @param pollingCallback the polled object, which names the alarms' element
     */
    public SNMPFaultSourcePerimeta(String ipAddress, String typeDisplayName, int equipmentType, int alarmType,
                                   SNMPCallbackInterface snmpCallback, PollingCallbackInterface pollingCallback)
    {
        super("SNMP:" + ipAddress, ipAddress, typeDisplayName, equipmentType, alarmType, pollingCallback);
        // Set before the poll is registered, since poll reads it.
        mSNMPCallback = snmpCallback;
        SNMPManager.getInstance().registerPoll(snmpCallback, this::poll);
    }

    /**
     * Stops the source: its node's polls, HPI polls included, end and its alarms are cleared.
     */
    @Override
    public void destroy()
    {
        SNMPManager.getInstance().unregisterPoll(mSNMPCallback);
        if (mSNMPCallback.getHPIHelper() != null)
        {
            // The HPI helper's poll is keyed by the helper rather than by the node, so it needs an
            // unregister call of its own.
            SNMPManager.getInstance().unregisterPoll(mSNMPCallback.getHPIHelper());
        }
        // The base class sets mDestroyed and clears the alarms only after the polls are
        // unregistered.
        super.destroy();
    }

    /**
     * Polls the node once and reports the answer, or its absence.
     */
    private void poll()
    {
        final TFunction t = tPoll;
        try
        {
            // A null result is taken as no answer from the node; otherwise values holds one text
            // per field asked for, in order.
            String[] values = SNMPManager.getInstance().get(mSNMPCallback, mSNMPCallback.getSNMPFieldsForPolling(),
                                                            mSNMPCallback.getSNMPCommunity(true, false));
            BooleanHolder hasCustomFaultID = new BooleanHolder();
            IntHolder customFaultID = new IntHolder();
            String error;
            // The node is told of one answer at a time, its JSON ones included.
            synchronized (mSNMPCallback)
            {
                if (values == null)
                {
                    error = mSNMPCallback.noPollResponse(mIPAddress);
                }
                else
                {
                    // successfulPoll is always true here: an answer that came back is passed as a
                    // success, and the callback's returned error decides the alarm.
                    error = mSNMPCallback.pollResponseReceived(values, true, hasCustomFaultID, customFaultID);
                }
            }
            if (values == null)
            {
                // Raised before the clear, which keeps this alarm and drops any fault alarm left
                // from an earlier answer.
                raiseAlarm(S_NO_POLL_RESPONSE_LOG_ID, error);
                clearRaisedAlarms(S_NO_POLL_RESPONSE_LOG_ID);
                return;
            }
            int faultLogId = 0;
            if (error != null)
            {
                // The custom id's low 16 bits become the log id; for example, a customFaultID of
                // 0x30C00042 gives 0x42, or 0x30C00042 once combined with the base. Without a
                // custom id, the fault shares S_NO_POLL_RESPONSE_LOG_ID.
                faultLogId = hasCustomFaultID.value ? (customFaultID.value & 0xFFFF) : S_NO_POLL_RESPONSE_LOG_ID;
                raiseAlarm(faultLogId, error);
            }
            // With no error, faultLogId stays 0, so every raised alarm is cleared; with an error,
            // every alarm except the one just raised is cleared.
            clearRaisedAlarms(faultLogId);
        }
        catch (RuntimeException e)
        {
            // The poll runs again next period whatever went wrong.
            t.assertUnexpectedException(this, e);
        }
    }
}
