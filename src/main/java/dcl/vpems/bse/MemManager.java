/*
 * Decides whether the server should restart because the JVM is failing. Each call to
 * shouldRestartBasedOnStatsAnalysis sums the JVM's collection time and the heap left in use after
 * collection. It takes the differences in collection time and uptime since the previous call and
 * hands them to isFailing, which requires both percentage limits at once. The previous call's
 * totals are the only state, shared by all callers through the single instance, so each call both
 * judges one period and starts the next. A test flag can force the answer.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;
import java.lang.management.MemoryUsage;

/**
 * Watches the JVM's garbage collection statistics, to tell when the JVM is failing: when, since
 * it was last asked, the JVM has spent nearly all its time collecting and the heap stays nearly
 * full after collection, so that the server can only get slower until it runs out of memory.
 */
public class MemManager
{
    static final TraceClass traceClass = new TraceClass(MemManager.class);
    private static final TFunction tGetInstance = traceClass.tFunction("getInstance");
    private static final TFunction tShouldRestartBasedOnStatsAnalysis =
        traceClass.tFunction("shouldRestartBasedOnStatsAnalysis");
    private static final TFunction tIsFailing = traceClass.tFunction("isFailing");

    /// The share of the time, in percent, spent collecting at which the JVM is failing.
    static final int GC_TIME_LIMIT_PERCENT = 90;

    /// The share of the heap, in percent, still used after collection at which the JVM is failing.
    static final int HEAP_USED_AFTER_GC_LIMIT_PERCENT = 95;

    /**
     * Created when the class loads. The private constructor makes it the only instance, so all
     * callers share one baseline.
     */
    private static final MemManager sInstance = new MemManager();

    /// The JVM's collection time, in ms, when last asked.
    private long mLastCollectionTime = 0;

    /// The JVM's uptime, in ms, when last asked.
    private long mLastUptime = 0;

    /// Set by tests to make the JVM count as failing.
    private boolean mTestRestartNeeded = false;

    private MemManager() {}

    /**
     * @return the single instance.
     */
    public static MemManager getInstance()
    {
        final TFunction t = tGetInstance;
        return sInstance;
    }

    /**
     * Reads the JVM's collection statistics and compares them with those of the last call (with
     * the JVM's start, on the first call).
     *
     * @return true if the JVM is failing, and so the server should be restarted.
     */
    public synchronized boolean shouldRestartBasedOnStatsAnalysis()
    {
        final TFunction t = tShouldRestartBasedOnStatsAnalysis;
        // Totals over all collectors since the JVM started; the difference from
        // mLastCollectionTime is taken below.
        long collectionTime = 0;
        for (GarbageCollectorMXBean collector : ManagementFactory.getGarbageCollectorMXBeans())
        {
            // -1 when the collector does not tell.
            collectionTime += Math.max(0, collector.getCollectionTime());
        }
        long usedAfterCollection = 0;
        // Only heap pools count, and only those that report usage after collection.
        // getCollectionUsage returns null for a pool that does not, and such a pool is skipped.
        for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans())
        {
            MemoryUsage usage = pool.getCollectionUsage();
            if (pool.getType() == MemoryType.HEAP && usage != null)
            {
                // Each pool's use as of its last collection, so the sum is what survived
                // collection, not what awaits it.
                usedAfterCollection += usage.getUsed();
            }
        }
        long uptime = ManagementFactory.getRuntimeMXBean().getUptime();
        // On the first call both baselines are 0, so the period runs from the JVM's start.
        boolean failing = isFailing(collectionTime - mLastCollectionTime, uptime - mLastUptime,
                                    usedAfterCollection, Runtime.getRuntime().maxMemory());
        // The baselines move on every call, failing or not, so the next call judges only what
        // happened after this one.
        mLastCollectionTime = collectionTime;
        mLastUptime = uptime;
        // Applied after the baselines move, so a forced answer still advances the period.
        if (mTestRestartNeeded)
        {
            failing = true;
        }
        if (failing && t.alert) t.alert(this, "The JVM is failing");
        return failing;
    }

    /**
     * @param collectionTime the time spent collecting, in ms, in a period
     * @param elapsedTime the length of the period, in ms
     * @param usedAfterCollection the heap used after the last collection, in bytes
     * @param maxHeap the most heap the JVM can use, in bytes
     * @return true if nearly all the period was spent collecting and nearly all the heap is
     * still used after collection.
     */
    static boolean isFailing(long collectionTime, long elapsedTime, long usedAfterCollection, long maxHeap)
    {
        final TFunction t = tIsFailing;
        // The elapsedTime > 0 test is needed: with a zero-length period and no collection, 0 * 100
        // >= 0 * 90 would hold. Both limits are compared by multiplying instead of dividing, so no
        // fraction is lost. For example, 9000 ms collecting out of 10000 gives 900000 >= 900000,
        // and 960 MB used out of 1000 MB gives 96000 >= 95000, so that period is failing. 8999 ms
        // out of 10000 would not be.
        boolean failing = elapsedTime > 0
            && collectionTime * 100 >= elapsedTime * GC_TIME_LIMIT_PERCENT
            && usedAfterCollection * 100 >= maxHeap * HEAP_USED_AFTER_GC_LIMIT_PERCENT;
        // Passes null as the traced object, since the method is static.
        if (t.debug) t.debug(null, "Collected for " + collectionTime + " of " + elapsedTime
                             + "ms, used after collection " + usedAfterCollection + " of " + maxHeap
                             + ": failing=" + failing);
        return failing;
    }

    // ----------------------------------------------------------------------------
    // Test Helper Methods and hooks:
    // ----------------------------------------------------------------------------
    /**
     * Makes the JVM count as failing, or no longer. Test only.
     */
    public synchronized void testSetRestartNeeded(boolean restartNeeded)
    {
        // The flag stays until it is set to false again. The method is synchronized with the
        // analysis, so the next analysis sees the change.
        mTestRestartNeeded = restartNeeded;
    }
}
