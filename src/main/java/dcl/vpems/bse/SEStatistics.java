/*
 * Counts events of one element type in a fixed array of long counters, indexed by the numbers in
 * the class comment. Every access is synchronized on the instance, so concurrent callers neither
 * lose updates nor read a half-written value. The element type is used only in trace output.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The counters of one element type, each known by its index. NameAndReferenceHelper keeps them:
 * 1 names bound, 2 elements made persistent, 3 elements cached, 4 client access IDs, 7 elements
 * deleted, 8 cached elements garbage collected, 9 cached elements expired before they were
 * collected, 10 elements reactivated from the cache.
 */
public class SEStatistics
{
    static final TraceClass traceClass = new TraceClass(SEStatistics.class);
    private static final TFunction tIncrementStatistic = traceClass.tFunction("incrementStatistic");
    private static final TFunction tDecrementStatistic = traceClass.tFunction("decrementStatistic");
    private static final TFunction tGetStatistic = traceClass.tFunction("getStatistic");

    /// One above the highest index.
    private static final int NUMBER_OF_STATISTICS = 11;

    /// The element type counted.
    private final String mElementType;

    /**
     * Valid indices run from 0 to 10; any other index throws ArrayIndexOutOfBoundsException.
     */
    private final long[] mStatistics = new long[NUMBER_OF_STATISTICS];

    /**
     * @param elementType the element type counted
     */
    SEStatistics(String elementType)
    {
        mElementType = elementType;
    }

    /**
     * Adds one to a counter.
     *
     * @param index the counter's index
     */
    public synchronized void incrementStatistic(int index)
    {
        final TFunction t = tIncrementStatistic;
        // The increment is a read-modify-write, so it is synchronized to keep two concurrent calls
        // from losing a count.
        mStatistics[index]++;
        if (t.debug) t.debug(this, mElementType + " statistic " + index + "=" + mStatistics[index]);
    }

    /**
     * Takes one from a counter.
     *
     * @param index the counter's index
     */
    public synchronized void decrementStatistic(int index)
    {
        final TFunction t = tDecrementStatistic;
        // Nothing stops a counter from going below zero; the value is whatever the increments and
        // decrements leave.
        mStatistics[index]--;
        if (t.debug) t.debug(this, mElementType + " statistic " + index + "=" + mStatistics[index]);
    }

    /**
     * @param index the counter's index
     * @return the counter's value.
     */
    public synchronized long getStatistic(int index)
    {
        final TFunction t = tGetStatistic;
        // Synchronized because reading a long is not atomic in Java without it, and because the
        // read then sees the latest update made under the same lock.
        return mStatistics[index];
    }
}
