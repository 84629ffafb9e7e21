/*
 * Runs each node's periodic SNMP polls on two daemon threads and answers blocking GET requests for
 * them. registerPoll and registerHPI hand a task to schedule, which keeps at most one Poll per key
 * in mPolls and replaces any earlier one. unregisterPoll removes and cancels that Poll, then takes
 * its lock to wait for a run in progress. Poll tasks call get, which builds a GET PDU from the
 * fields, picks a sender port and sends the PDU through a Snmp session that getSnmp keeps open for
 * each local port.
 */
package dcl.vpems.snmp;

import dcl.vpems.oml.BOOEmsSE;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.omg.CORBA.BooleanHolder;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Polls the managed nodes over SNMP (v1 or v2c, with SNMP4J). Each registered poll runs at once and
 * then every poll period (BOOEmsSE.getNodePollPeriodMs), on the manager's threads. Requests are sent
 * from the poll sender port (BOOEmsSE.getPollSenderPort, 0 for any), or from the node's own local
 * port when the node forces one.
 */
public class SNMPManager
{
    static final TraceClass traceClass = new TraceClass(SNMPManager.class);
    private static final TFunction tGetInstance = traceClass.tFunction("getInstance");
    private static final TFunction tRegisterPoll = traceClass.tFunction("registerPoll");
    private static final TFunction tUnregisterPoll = traceClass.tFunction("unregisterPoll");
    private static final TFunction tRegisterHPI = traceClass.tFunction("registerHPI");
    private static final TFunction tGet = traceClass.tFunction("get");
    private static final TFunction tGetSnmp = traceClass.tFunction("getSnmp");

    /// How long a request waits for its answer, in ms, each time it is sent.
    private static final int S_TIMEOUT_MS = 1500;

    /// How many times a request not answered is sent again.
    private static final int S_RETRIES = 1;

    /// The text a value is given for an object the node answers with an exception.
    private static final String S_ERROR_PREFIX = "Error: ";

    private static SNMPManager sInstance = null;

    /// The threads that run the polls.
    private final ScheduledExecutorService mScheduler;

    /// The scheduled polls, by what they poll for.
    private final Map<Object, Poll> mPolls = new HashMap<Object, Poll>();

    /// The SNMP sessions, by the local port they send from (0 for any).
    private final Map<Integer, Snmp> mSessions = new HashMap<Integer, Snmp>();

    /**
     * Two threads mean at most two polls run at the same time, and a poll that falls due waits for
     * a free thread. Daemon threads never keep the JVM alive. The remove-on-cancel policy takes
     * cancelled polls out of the queue at once instead of at their next due time.
     */
    private SNMPManager()
    {
        ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(2, runnable -> {
            Thread thread = new Thread(runnable, "SNMPManager poller");
            thread.setDaemon(true);
            return thread;
        });
        scheduler.setRemoveOnCancelPolicy(true);
        mScheduler = scheduler;
    }

    /**
     * @return the single instance, created on the first call.
     */
    public static synchronized SNMPManager getInstance()
    {
        final TFunction t = tGetInstance;
        if (sInstance == null)
        {
            if (t.debug) t.debug(null, "Creating the SNMP manager");
            sInstance = new SNMPManager();
        }
        return sInstance;
    }

    /**
     * Runs a node's poll now and then every poll period, until unregisterPoll with the node; in
     * place of the poll registered for it before.
     *
     * @param node the node
     * @param poll the poll
     */
    public void registerPoll(SNMPCallbackInterface node, Runnable poll)
    {
        final TFunction t = tRegisterPoll;
        // The node itself is the key here, while registerHPI uses the node's HPI helper, so a
        // node's own poll and its HPI poll run side by side.
        schedule(node, poll);
        if (t.normal) t.normal(this, "Polling " + node.getIPAddress());
    }

    /**
     * Stops the polls registered for a node, or for a node's HPI helper; nothing if there are none.
     * A poll running then ends first, unless it is the caller.
     *
     * @param key the node registered with registerPoll, or the HPI helper of the node registered
     *        with registerHPI
     */
    public void unregisterPoll(Object key)
    {
        final TFunction t = tUnregisterPoll;
        Poll poll;
        // The map lock covers only the removal, so the wait below does not hold up other keys.
        // When schedule calls this, it already holds the lock, which is re-entered, and other
        // registrations wait too.
        synchronized (mPolls)
        {
            poll = mPolls.remove(key);
        }
        if (poll != null)
        {
            // cancel(false) stops later runs but does not interrupt a run in progress.
            poll.mFuture.cancel(false);
            // Poll.run holds this lock for its whole run, so this blocks until a run in progress
            // ends. A poll that unregisters itself already holds the lock and passes straight
            // through.
            synchronized (poll)
            {
                if (t.normal) t.normal(this, "Stopped polling for " + key);
            }
        }
    }

    /**
     * Polls a node's hardware (HPI) objects now and then every poll period, with the node's HPI
     * community, until unregisterPoll with the node's HPI helper.
     *
     * @param node the node
     */
    public void registerHPI(SNMPCallbackInterface node)
    {
        final TFunction t = tRegisterHPI;
        // The values are only traced, and a null answer from a silent node is traced the same way.
        schedule(node.getHPIHelper(), () -> {
            String[] values = get(node, node.getHPIFieldsForPolling(), node.getSNMPCommunity(true, true));
            if (t.debug) t.debug(this, "HPI values of " + node.getIPAddress() + ": " + Arrays.toString(values));
        });
        if (t.normal) t.normal(this, "Polling the hardware of " + node.getIPAddress());
    }

    private void schedule(Object key, Runnable poll)
    {
        Poll scheduled = new Poll(poll);
        // Removing the old poll, scheduling the new one and storing it happen under one lock, so
        // two concurrent registrations for a key leave exactly one poll.
        synchronized (mPolls)
        {
            unregisterPoll(key);
            // A delay of 0 runs the first poll at once. With a fixed delay, the period counts from
            // the end of one run to the start of the next, so a slow node pushes its later polls
            // back rather than stacking them. The period is read at each registration. A period of
            // 0 or less makes this throw IllegalArgumentException after the old poll was already
            // stopped.
            scheduled.mFuture = mScheduler.scheduleWithFixedDelay(scheduled, 0, BOOEmsSE.getNodePollPeriodMs(),
                                                                  TimeUnit.MILLISECONDS);
            mPolls.put(key, scheduled);
        }
    }

    /**
     * A scheduled poll. Each run holds its lock, which unregisterPoll takes to wait for a run to end.
     */
    private static final class Poll implements Runnable
    {
        private final Runnable mPoll;
        private ScheduledFuture<?> mFuture;

        Poll(Runnable poll)
        {
            mPoll = poll;
        }

        public synchronized void run()
        {
            // If the poll throws, the executor never runs this fixed-delay task again. Its entry
            // stays in mPolls until unregisterPoll or a new registration.
            mPoll.run();
        }
    }

    /**
     * Gets objects of a node, waiting for the answer.
     *
     * @param node the node, with its address, port, SNMP version and local port
     * @param fields the objects
     * @param community the community of the request
     * @return the value of each object, as text ("Error: noSuchObject" and the like for an object the
     * node does not have); null if the node did not answer, or answered with an error status.
     */
    public String[] get(SNMPCallbackInterface node, List<SNMPField> fields, String community)
    {
        final TFunction t = tGet;
        PDU request = new PDU();
        request.setType(PDU.GET);
        for (SNMPField field : fields)
        {
            request.add(new VariableBinding(new OID(field.getOID())));
        }
        // getLocalPort reports through the holder whether the node forces its local port. Only
        // then is that port used; otherwise the poll sender port is used.
        BooleanHolder forceLocalPort = new BooleanHolder();
        int localPort = node.getLocalPort(forceLocalPort);
        try
        {
            // An unknown host name makes getByName throw UnknownHostException, an IOException, so
            // get returns null below.
            CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(
                new UdpAddress(InetAddress.getByName(node.getIPAddress()), node.getPortToPoll()),
                new OctetString(community));
            target.setVersion(node.getSNMPVersion() == 1 ? SnmpConstants.version1 : SnmpConstants.version2c);
            // With a 1500 ms timeout and one retry, a silent node holds the calling poll thread
            // for about 3000 ms before the response is null.
            target.setTimeout(S_TIMEOUT_MS);
            target.setRetries(S_RETRIES);
            Snmp snmp = getSnmp(forceLocalPort.value ? localPort : BOOEmsSE.getPollSenderPort());
            ResponseEvent<UdpAddress> event = snmp.get(request, target);
            PDU response = event.getResponse();
            if (response == null || response.getErrorStatus() != PDU.noError)
            {
                if (t.normal) t.normal(this, "No answer from " + target.getAddress()
                                       + (response == null ? "" : ": " + response.getErrorStatusText()));
                return null;
            }
            String[] values = new String[response.size()];
            for (int ii = 0; ii < values.length; ii++)
            {
                VariableBinding binding = response.get(ii);
                // A v2c exception binding such as noSuchObject gives "Error: noSuchObject". Any
                // other value is its SNMP4J text form, such as the digits of an integer. The array
                // is sized by the answer's bindings, not by fields.
                values[ii] = (binding.isException() ? S_ERROR_PREFIX : "") + binding.getVariable();
            }
            if (t.debug) t.debug(this, "Answer from " + target.getAddress() + ": " + Arrays.toString(values));
            return values;
        }
        catch (IOException e)
        {
            if (t.normal) t.normal(this, "Failed to poll " + node.getIPAddress(), e);
            return null;
        }
    }

    /**
     * @param localPort the local port, 0 for any
     * @return the session that sends from the port, opened on first use.
     */
    private synchronized Snmp getSnmp(int localPort) throws IOException
    {
        final TFunction t = tGetSnmp;
        // This method is synchronized on the manager, so two poll threads asking for the same port
        // share one session instead of both binding the port. Port 0 lets the system pick a free
        // port.
        Snmp snmp = mSessions.get(localPort);
        if (snmp == null)
        {
            if (t.normal) t.normal(this, "Opening an SNMP session on local port " + localPort);
            // If the port is taken, opening throws IOException and nothing is cached. get then
            // returns null, and the next call tries again.
            snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(localPort)));
            snmp.listen();
            mSessions.put(localPort, snmp);
        }
        return snmp;
    }
}
