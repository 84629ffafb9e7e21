/*
 * Polls a shared configuration through a JSON proxy whose target address is looked up again on
 * every poll instead of being fixed when the proxy is made. The base JSONProxy calls
 * getAddressToPoll, and this override answers with the shared connection's current address. When
 * the group's leader moves, the next poll follows it.
 */
package dcl.vpems.json;

import dcl.vpems.http.HTTPRequestHandlerException;
import dcl.vpems.snmp.PollingCallbackInterface;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The JSON proxy of a shared (GR group) configuration: it polls whatever address its connection
 * has at the time, which follows the group's leader.
 */
public class SharedConfigJSONProxy extends JSONProxy
{
    static final TraceClass traceClass = new TraceClass(SharedConfigJSONProxy.class);
    private static final TFunction tGetAddressToPoll = traceClass.tFunction("getAddressToPoll");

    /**
     * Makes the proxy and starts polling.
     *
     * @param ipAddress the connection's address when it is made
     * @param jsonCallback the shared connection
     * @param pollingCallback the polled object
     * @param faultSource where the polls are reported
     * @throws HTTPRequestHandlerException if the node's URL is not a valid URL
     */
    public SharedConfigJSONProxy(String ipAddress, JSONCallbackInterface jsonCallback,
                                 PollingCallbackInterface pollingCallback, JSONFaultSource faultSource)
        throws HTTPRequestHandlerException
    {
        super(ipAddress, jsonCallback, pollingCallback, faultSource);
    }

    /**
     * @return the connection's address now, its group leader's.
     */
    @Override
    protected String getAddressToPoll()
    {
        final TFunction t = tGetAddressToPoll;
        // Read from the connection on each call and not cached, because the address given to the
        // constructor may no longer be the leader's.
        String address = mJSONCallback.getIPAddress();
        if (t.debug) t.debug(this, "Polling the leader at " + address);
        return address;
    }
}
