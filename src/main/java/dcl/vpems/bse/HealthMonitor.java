package dcl.vpems.bse;

import dcl.vpems.bml.MIBActionHelper;
import dcl.vpems.oml.BOOEmsSE;
import dcl.vpmscom.diag.PDLogs;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.ArrayUtilities;
import dcl.vpmscom.utils.Empty;
import dcl.vpmscom.utils.ThreadHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

/**
 * Class to check on the health of this JVM. If health checks fail, an attempt
 * is made to raise a PDLog and create /tmp/killnow.
 * Currently, various health checks are made based on GC activity and Thread
 * deadlocks.
 */
public class HealthMonitor {

    /**
     * Package-private so that other classes in this package can share this trace class.
     */
    static final TraceClass traceClass = new TraceClass(
        HealthMonitor.class);
    private static final TFunction tStartHealthMonitor = traceClass.tFunction("startHealthMonitor");
    private static final TFunction tHealthMonitor = traceClass.tFunction("HealthMonitor");
    private static final TFunction tCheckForDeadlocks = traceClass.tFunction("checkForDeadlocks");
    private static final TFunction tRun = traceClass.tFunction("run");
    private static final TFunction tRestartIfTooMuchGC = traceClass.tFunction("restartIfTooMuchGC");
    private static final TFunction tRestartIfDeadlocked = traceClass.tFunction("restartIfDeadlocked");
    private static final TFunction tCreateHeartbeat = traceClass.tFunction("createHeartbeat");
    private static final TFunction tCreateKillnow = traceClass.tFunction("createKillnow");

    /** singleton monitor instance */
    private static HealthMonitor sHealthMonitor;



    /** 5 seconds in milliseconds */
    private static final int HEARTBEAT_SLEEP_DUMMY = 5 * 1000;

    /** 30 seconds in milliseconds */
    private static final int HEARTBEAT_SLEEP_NORMAL = 30 * 1000;

    /** updated in every run loop, Non-null -> failed */
    private String mBadState = null;

    /** when set, no more heartbeat files are written */
    public volatile boolean mHeartbeatStopped = false;

    /** local reference to bean to interrogate JVM */
    private final ThreadMXBean mbean = ManagementFactory.getThreadMXBean();

    /** main worker thread */
    private final HealthThread mHealthThread;

    /**
     * Start the singleton {@link HealthMonitor} instance.
     */
    public static void startHealthMonitor() {
        TFunction t = tStartHealthMonitor;
        if (t.entry) {
            t.entry(null, "Maybe creating health monitor");
        }
        // Only the first call creates the monitor and its thread; later calls do nothing.
        if (sHealthMonitor == null) {
            if (t.entry) {
                t.entry(null, "Creating health monitor");
            }
            sHealthMonitor = new HealthMonitor();
        }
    }

	/**
	 * Get the singleton {@link HealthMonitor} instance.
	 * May return null if {@link #startHealthMonitor} hasn't completed.
	 *
	 * @return HealthMonitor instance
	 */
	public static HealthMonitor getInstance() {
		// Null until startHealthMonitor has run.
		return sHealthMonitor;
	}

	/**
	 * Stop the heartbeat as a method of last resort. After this is called
	 * no more heartbeat files are written.
	 */
    public void stopHeartbeat() {
		// Read by the health thread on its next cycle. It does not stop killnow files from being
		// written.
		mHeartbeatStopped = true;
    }
    
    /**
     * Create the singleton {@link HealthMonitor} instance and
     * start its internal worker thread.
     */
    private HealthMonitor() {
        TFunction t = tHealthMonitor;
        if (t.entry) {
            t.entry(this, "Constructing HealthMonitor");
        }
        mHealthThread = new HealthThread();
        // The thread is started from the constructor and inherits its daemon status from the
        // creating thread.
        mHealthThread.start();
    }

    /**
     * Main worker thread for {@link HealthMonitor} class.
     */
    private class HealthThread extends Thread {

        /** loop infinitely to monitor the state of the JVM. */
        @Override
        public void run() {
            TFunction t = tRun;
            if (t.entry) {
                t.entry(this, "Starting run");
            }
            //never return
            while (true) {
                // reset bad state
                mBadState = null;
                // update internal state, setting mBadState if
                // something is no longer reasonable
                maybeRestartIfTooMuchGC();
                maybeRestartIfDeadlocked();
                // if everything okay, create a heartbeat, else create killnow
                if (mBadState != null) {
                    // Killnow and heartbeat are exclusive: a failing cycle writes no heartbeat,
                    // and the killnow file and PDLog are produced again on every failing cycle.
                    createKillNow(mBadState);  
                } else {
                    createHeartbeat();
                }
                // wait before the next check
                try {
                    // The interval is keyed on the dummy dispatcher, while the file locations are
                    // keyed on the dummy system.
                    if (MIBActionHelper.isUsingDummyDispatcher()) {
                        sleep(HEARTBEAT_SLEEP_DUMMY);
                    } else {
                        sleep(HEARTBEAT_SLEEP_NORMAL);
                    }
                } catch (InterruptedException e) {
                    if (t.alert) {
                        t.alert(this, "Sleep interrupted");
                    }
                }
            }
        } // run

    } // HealthThread

    /**
     * Check the {@link MemManager} to see if the GC stats analysis has
     * determined that a restart is needed. If so, the current stacks are
     * printed in an attempt to diagnose the system state, and the failure
     * reason is stored in mBadState.
     */
    private void maybeRestartIfTooMuchGC() {
        TFunction t = tRestartIfTooMuchGC;
        if (MemManager.getInstance().shouldRestartBasedOnStatsAnalysis()) {
            // death is imminent
            if (t.alert) {
                t.alert(this, "Maybe restarting due to GC stats");
            }
            mBadState = NLSText.Garbage_collection_is_failing();
            // print stack - (before killing heartbeats)
            ThreadHelper.printAllStacks();
        }
    } // maybeRestartIfTooMuchGC

    /**
     * Write the heartbeat file in /tmp, or in the jobs directory when
     * using the dummy system. Nothing is written once the heartbeat has
     * been stopped.
     */
    private void createHeartbeat() {
        TFunction t = tCreateHeartbeat;
        if (mHeartbeatStopped) {
            if (t.alert) {
                t.alert(this, "Not writing heartbeat file");
            }
            return;
        }
        // else continue
        File heartbeatFile = null;
        if (MIBActionHelper.isUsingDummySystem()) {
            if (t.debug) {
                t.debug(this, "Using dummy system");
            }
            // A relative path, resolved against the process's working directory.
            heartbeatFile = new File("./jobs/java/", "heartbeat"); 
        } else {
            if (t.debug) {
                t.debug(this, "Using real system");
            }
            heartbeatFile = new File("/tmp/heartbeat");
        }
        // FileWriter truncates and rewrites the file, so its modification time advances on
        // every healthy cycle. The writer is closed whether or not the write succeeds.
        try (FileWriter outputWriter = new FileWriter(heartbeatFile)) {
            String contents = "beat"; // just as valid as any
            outputWriter.write(contents);
            outputWriter.flush();
            outputWriter.close();
            if (t.debug) {
                t.debug(this, "Created heartbeat");
            }
        } catch (IOException e) {
            // in the real system we try to write this every cycle,
            // so not really a problem.
            if (t.normal) {
                t.normal(this, "Heartbeat exists, or failed to write: " 
					+ e);
            }
        }
    } // createHeartbeat

    /**
     * Create the killnow file in /tmp (or in the jobs directory when using
     * the dummy system) and raise a PDLog; an IOException is caught and logged.
     */
    private void createKillNow(String reason) {
        TFunction t = tCreateKillnow;
        File killNowFile = null;
        if (MIBActionHelper.isUsingDummySystem()) {
            if (t.debug) {
                t.debug(this, "Using dummy system");
            }
            killNowFile = new File("./jobs/java/", "killnow"); // see above re heartbeat file
        } else {
            if (t.debug) {
                t.debug(this, "Using real system");
            }
            killNowFile = new File("/tmp/killnow");
        }
        try (FileWriter outputWriter = new FileWriter(killNowFile)) {
            String contents = NLS.makeDisplayText(reason);
            outputWriter.write(contents);
            outputWriter.flush();
            // Closed before the PDLog is raised; the close at the end of the try does nothing more.
            outputWriter.close();
            if (t.alert) {
                t.alert(this, "Created killnow, raising log.");
            }
            // given this situation should never happen, raise a PDLog.
            int countCxts = 1;
            int[] cxtTypes = new int[countCxts];
            Object[] cxtObjects = new Object[countCxts];
            cxtTypes[0] = 11;
            cxtObjects[0] = BOOEmsSE
                .getEMSSEUID(ClientSessionManager.ALL_VERSIONS_FULL_PERMIT_SESSION);
            PDLogs pdLogs = PDLogs.getInstance();
            // Reached only if the killnow file was written; an IOException skips the PDLog as
            // well.
            pdLogs.generateLog(
                1, 
                805437627,
                0,
                cxtTypes, cxtObjects, // object cxt
                new Object[]{NLS.makeDisplayText(reason)}); // only one objParm!
        } catch (IOException e) {
            if (t.alert) {
                t.alert(this, "Failed to write killnow: " + e);
            }
        }
    } // createKillnow

    /**
     * Discover if there are any threads deadlocked against one another.
     * If none, returns null.
     * <p>
     * Does not report LockInfo types of deadlocks, only monitors
     * (e.g. synchronized blocks). If we need to find those, we can,
     * but one just uses mbeans differently.
     * @return long[] of {@link Thread} ids.
     */
    private long[] checkForDeadlocks() {
        TFunction t = tCheckForDeadlocks;
        if (t.entry) {
            t.entry(this, "Checking for deadlocks");
        }
        long[] threadIds = null;
        // The ThreadMXBean returns null, not an empty array, when no threads are
        // monitor-deadlocked.
        threadIds = mbean.findMonitorDeadlockedThreads();
        if (t.entry) {
            t.entry(this, "Returning thread ids: " 
                + ArrayUtilities.arrayToString(threadIds));
        }
        return threadIds;
    } // checkForDeadlocks

    /**
     * A simple diagnostic, the intent of which was to find out when EMS
     * processes die!  This calls checkForDeadlocks, and if deadlocked threads
     * are found, this routine will print the threads stacktrace and determine
     * a main cause. It will set mBadState, which triggers killnow creation.
     */
    private void maybeRestartIfDeadlocked() {
        TFunction t = tRestartIfDeadlocked;
        long[] deadlocked = checkForDeadlocks();
        // Both null and empty mean no deadlock.
        if (!Empty.isNullOrEmpty(deadlocked)) {
            // process seems to be suffering from a deadlock
            mBadState = NLSText.The_system_has_encountered_a_deadlock();
            // print out some info
            if (t.alert) {
                // The per-thread report is built only when alert tracing is on; printAllStacks
                // below always runs.
                StringBuilder builder = new StringBuilder("\n");
                builder.append("-------------------------------" + "\n");
                builder.append("Found deadlocked threads: " + "\n");
                Thread[] deadThreads = ThreadHelper
                    .findThreads(deadlocked);
                for (Thread thread : deadThreads) {
                    StackTraceElement[] stack = thread.getStackTrace();
                    // build a description of the stack
                    builder = ThreadHelper.buildStackTrace(thread, stack,
                        builder);
                    builder.append("\n");
                }
                t.alert(this, builder.toString());
            }
            // if deadlock, print all the stacks
            ThreadHelper.printAllStacks();
        }
    } // maybeRestartIfDeadlocked

} // HealthMonitor
