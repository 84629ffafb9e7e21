/*
 * Runs one node's JSON polling on a scheduler shared by all proxies. The constructor checks the
 * URL template once. It then schedules poll with no initial delay and a fixed delay of the node
 * poll period, so each poll of a proxy starts a full period after the previous one ends and never
 * overlaps it. Each poll builds the URL for getAddressToPoll, fetches it and turns the outcome
 * into at most one call on the JSONFaultSource. reset cancels the schedule.
 */
package dcl.vpems.json;

import dcl.vpems.http.HTTPRequestHandlerException;
import dcl.vpems.oml.BOOEmsSE;
import dcl.vpems.snmp.PollingCallbackInterface;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Polls a node's JSON management interface over HTTP, from when it is made until reset: now and
 * then every poll period (BOOEmsSE.getNodePollPeriodMs), it GETs the node's URL (the setting
 * BOOEmsSE.getNodeJSONURL, with the node's address for "%s"; user information in the URL is sent
 * as HTTP Basic authorization) and reports to its fault source the JSON object answered, or that
 * there was no answer (401 and 403: not authorized).
 */
public class JSONProxy
{
    static final TraceClass traceClass = new TraceClass(JSONProxy.class);
    private static final TFunction tJSONProxy = traceClass.tFunction("JSONProxy");
    private static final TFunction tPoll = traceClass.tFunction("poll");
    private static final TFunction tMakeURL = traceClass.tFunction("makeURL");
    private static final TFunction tReset = traceClass.tFunction("reset");

    /// How long a request may take to connect, and then to read, in ms.
    private static final int S_TIMEOUT_MS = 5000;

    /// The threads that run the polls of all the proxies.
    private static final ScheduledExecutorService sScheduler = makeScheduler();

    /// The node polled.
    protected final JSONCallbackInterface mJSONCallback;

    /// The polled object, for the traces.
    private final PollingCallbackInterface mPollingCallback;

    /// Where the polls are reported.
    private final JSONFaultSource mFaultSource;

    /// The node's address.
    private final String mIPAddress;

    /// The node's URL, with "%s" for its address.
    private final String mURLTemplate;

    /// The scheduled polls.
    private final ScheduledFuture<?> mPoll;

    /**
     * Makes the proxy and starts polling.
     *
     * @param ipAddress the node's address
     * @param jsonCallback the node polled
     * @param pollingCallback the polled object
     * @param faultSource where the polls are reported
     * @throws HTTPRequestHandlerException if the node's URL is not a valid URL
     */
    public JSONProxy(String ipAddress, JSONCallbackInterface jsonCallback, PollingCallbackInterface pollingCallback,
                     JSONFaultSource faultSource) throws HTTPRequestHandlerException
    {
        final TFunction t = tJSONProxy;
        mIPAddress = ipAddress;
        mJSONCallback = jsonCallback;
        mPollingCallback = pollingCallback;
        mFaultSource = faultSource;
        // Read once, so a later change to the setting affects only proxies made after it.
        mURLTemplate = BOOEmsSE.getNodeJSONURL();
        // Built to check the template, so a bad one throws here, before any poll is scheduled.
        URL url = makeURL(ipAddress);
        if (t.normal) t.normal(this, "Polling " + url + " for " + pollingCallback.getPollObjectDisplayName());
        // Scheduled last because, with no delay, poll may run at once on a scheduler thread, and
        // it needs every field set.
        mPoll = sScheduler.scheduleWithFixedDelay(this::poll, 0, BOOEmsSE.getNodePollPeriodMs(), TimeUnit.MILLISECONDS);
    }

    /**
     * @return the address of the node to poll now: the one the proxy was made with.
     */
    protected String getAddressToPoll()
    {
        // Protected so a subclass can poll another address on each run, since poll calls it every
        // time.
        return mIPAddress;
    }

    /**
     * Stops polling.
     */
    public void reset()
    {
        final TFunction t = tReset;
        if (t.normal) t.normal(this, "Stopped polling for " + mPollingCallback.getPollObjectDisplayName());
        // With false, a poll already running is not interrupted and may still report to the fault
        // source once after this returns.
        mPoll.cancel(false);
    }

    /**
     * Polls the node once and reports the answer, or its absence, to the fault source.
     */
    private void poll()
    {
        // Every path ends in the finally block, which disconnects. RuntimeException is caught as
        // well because the scheduler does not run a periodic task again once it has thrown.
        final TFunction t = tPoll;
        String address = getAddressToPoll();
        HttpURLConnection connection = null;
        try
        {
            URL url = makeURL(address);
            // A URL with no host, as when the address leaves the host part of the template blank,
            // is treated as an unanswered poll instead of being sent.
            if (url.getHost().isEmpty())
            {
                throw new IOException("No address to poll");
            }
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(S_TIMEOUT_MS);
            connection.setReadTimeout(S_TIMEOUT_MS);
            if (url.getUserInfo() != null)
            {
                // User information such as name:password is encoded as UTF-8 and then base64 into
                // the Basic Authorization header.
                connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                    url.getUserInfo().getBytes(StandardCharsets.UTF_8)));
            }
            // getResponseCode sends the request. Connect and read failures, including the 5 s
            // timeouts, come out as IOException and are reported as no response.
            int status = connection.getResponseCode();
            // 401 and 403 report the not-authorized fault and stop here, and the finally block
            // still disconnects.
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN)
            {
                if (t.normal) t.normal(this, url + " refused: " + status);
                mFaultSource.noPollResponse(address, JSONFaultSource.S_NOT_AUTHORIZED_FAULT_ID);
                return;
            }
            Object answer = null;
            // Any other status leaves answer null, so it falls through to the no-response report
            // below. A 200 body that is not a JSON object, such as an array, does the same.
            if (status == HttpURLConnection.HTTP_OK)
            {
                try (InputStream in = connection.getInputStream())
                {
                    answer = JSONValue.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
            if (!(answer instanceof JSONObject))
            {
                if (t.normal) t.normal(this, url + " answered no JSON object: " + status);
                mFaultSource.noPollResponse(address, JSONFaultSource.S_NO_RESPONSE_FAULT_ID);
                return;
            }
            Map<String, String> properties = new HashMap<String, String>();
            for (Map.Entry<String, Object> member : ((JSONObject) answer).entrySet())
            {
                Object value = member.getValue();
                // Strings are kept as they are, while numbers, booleans, arrays and nested objects
                // become their JSON text, so 42 becomes the string 42.
                properties.put(member.getKey(), value instanceof String ? (String) value : JSONValue.toJSONString(value));
            }
            if (t.debug) t.debug(this, url + " answered " + properties);
            mFaultSource.pollResponseReceived(properties);
        }
        catch (IOException | HTTPRequestHandlerException e)
        {
            if (t.normal) t.normal(this, "No answer from " + address + ": " + e);
            // A bad URL from makeURL lands here too, since getAddressToPoll may differ from the
            // address checked at construction.
            mFaultSource.noPollResponse(address, JSONFaultSource.S_NO_RESPONSE_FAULT_ID);
        }
        catch (RuntimeException e)
        {
            // The poll runs again next period whatever went wrong.
            t.assertUnexpectedException(this, e);
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }

    /**
     * @param address a node's address
     * @return the node's URL.
     * @throws HTTPRequestHandlerException if it is not a valid URL
     */
    private URL makeURL(String address) throws HTTPRequestHandlerException
    {
        final TFunction t = tMakeURL;
        String url = mURLTemplate.replace("%s", address);
        try
        {
            return new URL(url);
        }
        catch (MalformedURLException e)
        {
            if (t.normal) t.normal(this, "Bad URL " + url);
            throw new HTTPRequestHandlerException("Bad URL " + url, e);
        }
    }

    private static ScheduledExecutorService makeScheduler()
    {
        // Two threads serve every proxy's polls. They are daemons, so they do not keep the JVM
        // alive on their own.
        ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(2, runnable -> {
            Thread thread = new Thread(runnable, "JSONProxy poller");
            thread.setDaemon(true);
            return thread;
        });
        // A cancelled poll is removed from the queue at once instead of waiting there until its
        // next due time.
        scheduler.setRemoveOnCancelPolicy(true);
        return scheduler;
    }
}
