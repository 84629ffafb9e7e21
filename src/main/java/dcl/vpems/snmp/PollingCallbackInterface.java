package dcl.vpems.snmp;

/**
 * What a polling fault source asks of the object it polls, for the alarms it raises about it.
 */
public interface PollingCallbackInterface
{
    /**
     * @return the name the polled object is shown by in the alarms about it.
     */
    String getPollObjectDisplayName();

    /**
     * @return the name of the element that the alarms about the polled object are on.
     */
    String getPollObjectElementName();
}
