package dcl.vpmscom.utils;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * Utilities to allow external callers to manage Garbage Collection to short term spikes in CPU usage, memory
 * shortages and other adverse effects on performance. The main API method handles deciding whether to do GC or wait
 * while the JVM does Garbage Collection along with a number of supplementary methods and attributes that should not
 * usually be required by other code. The logic used within allows for the dual architecture where some JVM's do
 * synchronous Garbage Collection and some do asynchronous collector and this logic will cope with either type of
 * collector.
 */
public final class GarbageCollection
    {  // public final class GarbageCollection - 
    // Tracing class and methods:
    static final TraceClass traceClass = new TraceClass(GarbageCollection.class);
    /**
     * Trace handles are created once per class and shared by every call; the alert, debug and
     * normal flags checked below come from these.
     */
    private static final TFunction tGetCurrentTime = traceClass.tFunction("getCurrentTime");
    private static final TFunction tMaybeDoOrWaitForGC = traceClass.tFunction("maybeDoOrWaitForGC");
    
    // Prevent instantiation since this is a collection of static methods
    private GarbageCollection()
    {}

    // Instance of JVM runtime which is used to interface with the runtime environment
    private static final Runtime sRuntime = Runtime.getRuntime();
    
    // Synchronization object to protect this class
    private static final Object sSynchronizationObject = new Object();
    

    // Open Java documentation.
    /**
     * Get the current time from the OS. All times within this class are derived from this method so that if we are
     * running inside a debugger then the user can alter the reported time/date from the OS. This is a useful mechanism
     * for testing behaviour if, for example, the system time is wound forward in a loop while debugging some code.
     *
     * @return Current system time.
     */
    // Close Java documentation.
    private static final long getCurrentTime()    
        {  // private static final long getCurrentTime
        TFunction t = tGetCurrentTime;
        // Every time in this class comes from this method, so the backwards-clock check below sees
        // every reading.
        long currentTime = System.currentTimeMillis();
        
        // If time has apparently gone backwards then log the event and reset times to zero so that hopefully we recover
        // correctly
        if(currentTime < sLastCurrentTime)
            {  // if(currentTime < sLastCurrentTime)
            // A backwards jump would otherwise block GC until the clock catches up again. For
            // example, with sLastGCTime=100000 and a clock moved back to 50000, a 10000ms period
            // would refuse GC until 110000.
            if(t.alert)
                {  // if(t.alert)
                t.alert(null, "Time went backwards! Reset timers and continue normally.: currentTime=" + currentTime + ", sLastCurrentTime=" + sLastCurrentTime);
                }  // if(t.alert)
            
            // Re-set critical timings to 0
            synchronized (sSynchronizationObject)
                {  // synchronized (sSynchronizationObject)
                // Zero makes the next inter-GC check pass and ends any pending wait, because any
                // real time is at or above 0 + period.
                sLastGCTime = 0;
                sWaitUntilTime = 0;            
                }  // synchronized (sSynchronizationObject)
            }  // if(currentTime < sLastCurrentTime)
        
        // This is stored after the comparison so the next call compares against this reading. It
        // is written outside the lock, so it is volatile.
        sLastCurrentTime = currentTime;
        return currentTime;
        }  // private static final long getCurrentTime
    
    // Time in milliseconds when we last carried out garbage collection. This is only written within the
    // synchronized blocks of this class.
    private static long sLastGCTime = 0;

    // Last time when we saw a current time from the OS. This is used to spot when the clocks go backwards which
    // can be caused by adjusting the time while using the debugger.
    private static volatile long sLastCurrentTime = 0;
    
    // Time in milliseconds that callers should wait until before returning. This is set when a GC appears to have
    // completed quickly without freeing memory, suggesting that the JVM is collecting concurrently.
    // This is only written within the synchronized blocks of this class, and volatile because callers read it
    // outside them.
    private static volatile long sWaitUntilTime = 0;
    
    // GC durations below this time (in milliseconds) are treated as a hint that the collection may still be running
    // concurrently.
    private static final long SIGNIFICANT_GC_DELAY = 10000L; // 10s
    
    /**
     * Reference period that can be used by Garbage Collection clients if they have no way of deciding how long their
     * wait period for GC would be. Also the period that callers wait for a suspected concurrent GC.
     * (Currently 10s).
     */
    public static final long WAIT_FOR_PERIOD = SIGNIFICANT_GC_DELAY;

    // Open Java documentation.
    /**
     * Method that handles optionally waiting for the JVM to finish a concurrent GC that we know was triggered
     * by us/someone else in the near past or optionally performing a GC if there has not been a GC for some time.
     * By using this method we believe that we can cope with either synchronous GC (where the JVM does GC itself without
     * informing java and seems to freeze all threads during GC) or asynchronous GC (where the JVM does GC in the
     * background concurrently with other application threads and therefore we need to wait before again performing a GC
     * since it would be memory hungry and CPU hungry).
     * <code>
     * 
     *    // When we think that we might need to do garbage collection
     *    GarbageCollection.maybeDoOrWaitForGC(GarbageCollection.WAIT_FOR_PERIOD, Runtime.getRuntime().totalMemory() / 2);
     * </code>
     *  
     * @param pMinimumInterGCPeriod Minimum amount of time (millisec) that must have elapsed since the last GC before
     * the decision to actually perform the GC will be implemented. This allows callers to avoid constantly performing
     * GC if they are triggering GC too often.
     * @param pWaitForMemoryUsageTheshold Memory usage threshold (bytes, ignored if less than or equal to zero). A GC is
     * only performed when the current memory usage is above this threshold. If memory usage is still at or above the
     * threshold after a quick GC that freed no memory, callers wait for a suspected concurrent GC to complete.
     * @return Boolean indicating whether GC was performed and completed.
     */
    // Close Java documentation.
    public static final boolean maybeDoOrWaitForGC(int pMinimumInterGCPeriod, long pWaitForMemoryUsageTheshold)
        {
        // currentTime is refreshed after each possible block (the lock, the GC, an interrupted
        // sleep), so the sleep at the end is measured from the latest reading.
        TFunction t = tMaybeDoOrWaitForGC;
        long currentTime;
        
        // Whether we did GC
        boolean doneGC = false;
        
        // Whether to print info about memory before entering wait loop.
        boolean traceInfoAtEndOfWait = false;
        
        // Obtain current time first
        currentTime = getCurrentTime();
        
        // Having captured the current time, check to see if we might fairly be doing GC - we need to check for not too
        // many calls before doing GC to prevent GC every few seconds during periods of high load.
        if(currentTime >= (sLastGCTime + pMinimumInterGCPeriod))
            {  // if(currentTime >= (sLastGCTime + pMinimumInterGCPeriod))
            // Appear to have waited long enough - however, although we check again in the synchronized block further 
            // below, this first check should prevent pile ups on the synchronized block.
            if(t.debug)
                {  // if(t.debug)
                // This first check runs without the lock, so it only filters; the decision is
                // repeated under the lock.
                t.debug(null, "Probably long enough since last GC: currentTime=" + currentTime + ", sLastGCTime=" +
                    sLastGCTime);            
                }  // if(t.debug)
            
            // We think that GC looks appropriate now - synchronize everything on one lock which can be considered to be
            // the lock for synchronizing decisions about whether GC should be done and whether we appear to be having 
            // concurrent GC. The main expense will be doing the GC.
            synchronized (sSynchronizationObject)
                {  // synchronized (sSynchronizationObject)
                // Check to see what our current memory usage looks like - careful not to ask for current time until we
                // have that memory usage.
                long totalMemory = sRuntime.totalMemory();
                // Usage is total minus free. For example, total 512MB and free 200MB gives 312MB,
                // which passes a 256MB threshold. A threshold of zero or less never passes, so no
                // GC happens and no wait is set by this call.
                long freeMemory = sRuntime.freeMemory();
                long memUsage = totalMemory - freeMemory;

                // Only consider doing GC if we have a memory usage threshold and it has been exceeded.
                if ((pWaitForMemoryUsageTheshold > 0L) && (memUsage > pWaitForMemoryUsageTheshold))
                    {  // if ((pWaitForMemoryUsageTheshold > 0L) && (memUsage > pWaitForMemoryUsageTheshold))
                    // Since we may have blocked on the above lock for a while whilst another thread was doing GC
                    // we must go back to the OS for a new time.
                    currentTime = getCurrentTime() ;                    
                    
                    // Now that we have the lock we can check again to see if we are really allowed to do GC:
                    if(currentTime >= (sLastGCTime + pMinimumInterGCPeriod))
                        {  // if(currentTime >= (sLastGCTime + pMinimumInterGCPeriod))
                        // Really can do GC:
                        System.out.println("Really long enough since last GC: currentTime=" + currentTime +
                            ", sLastGCTime=" + sLastGCTime);
                        if(t.alert)
                            {  // if(t.alert)
                            t.alert(null, "Really long enough since last GC: currentTime=" + currentTime +
                                ", sLastGCTime=" + sLastGCTime);            
                            }  // if(t.alert)
                            
                        // Record when GC started.
                        sLastGCTime = currentTime;
                        
                        // Free memory is read again after the lock and the fresh time, so the
                        // before/after comparison brackets only the gc() call.
                        long freeMemoryBeforeGC = sRuntime.freeMemory();
                        // gc() only asks the JVM to collect. A concurrent collector may return
                        // before the memory is freed, which is what the quick-and-nothing-freed
                        // test below looks for.
                        sRuntime.gc();
                        // This is true as soon as gc() returns, whether or not memory was freed.
                        doneGC = true;
                        
                        // Log completion details.
                        currentTime = getCurrentTime();
                        long freeMemoryAfterGC = sRuntime.freeMemory();
                        // sLastGCTime still holds the start time set above. For example, start
                        // 1000 and end 1400 gives 400ms, which is under SIGNIFICANT_GC_DELAY and
                        // so counts as quick.
                        long timeTaken = currentTime - sLastGCTime;
                        System.out.println("GC completed: timeTaken=" + timeTaken + ", freeMemoryBeforeGC="
                            + freeMemoryBeforeGC + ", freeMemoryAfterGC=" + freeMemoryAfterGC);
                        if (t.alert)
                            {
                            t.alert(null, "GC completed: timeTaken=" + timeTaken + ", freeMemoryBeforeGC="
                                + freeMemoryBeforeGC + ", freeMemoryAfterGC=" + freeMemoryAfterGC);                            
                            }

                        // A quick GC that freed no memory suggests that the JVM is collecting concurrently - decide
                        // whether callers should wait for it.
                        if ((freeMemoryBeforeGC >= freeMemoryAfterGC) && (timeTaken < SIGNIFICANT_GC_DELAY))
                            {  // if ((freeMemoryBeforeGC >= freeMemoryAfterGC) && (timeTaken < SIGNIFICANT_GC_DELAY))
                            // This is compared with >= while the entry test uses >, so usage
                            // exactly at the threshold still sets a wait.
                            long memoryUsage = sRuntime.totalMemory() - freeMemoryAfterGC;

                            // If memory usage is still above the threshold then block further requests for GC for a
                            // while, hopefully whilst the JVM continues to garbage collect asynchronously:
                            if (memoryUsage >= pWaitForMemoryUsageTheshold)
                                {  // if (memoryUsage >= pWaitForMemoryUsageTheshold)
                                // For example, currentTime 1400 gives a wait until 11400. Every
                                // caller that reaches the sleep below before then waits, including
                                // callers that did no GC themselves.
                                sWaitUntilTime = currentTime + WAIT_FOR_PERIOD;                                
                                System.out.println("GC probably running concurrently and memory threshold exceeded: timeTaken=" +
                                    timeTaken + ", freeMemoryBeforeGC=" + freeMemoryBeforeGC + ", freeMemoryAfterGC=" +
                                    freeMemoryAfterGC + ", memoryUsage=" + memoryUsage + ", waitForMemoryUsageTheshold=" +
                                    pWaitForMemoryUsageTheshold + ", sWaitUntilTime=" + sWaitUntilTime);
                                if(t.alert)
                                    {  // if(t.alert)
                                    t.alert(null, "GC probably running concurrently and memory threshold exceeded: timeTaken=" +
                                        timeTaken + ", freeMemoryBeforeGC=" + freeMemoryBeforeGC + ", freeMemoryAfterGC=" +
                                        freeMemoryAfterGC + ", memoryUsage=" + memoryUsage + ", waitForMemoryUsageTheshold=" +
                                        pWaitForMemoryUsageTheshold + ", sWaitUntilTime=" + sWaitUntilTime);            
                                    }  // if(t.alert)

                                // We drop through to the code that decides whether we need to wait for a concurrent GC
                                // to complete, outside of the synchronized lock. When we are eventually awoken we
                                // shall print a message.
                                traceInfoAtEndOfWait = true;
                                }  // if (memoryUsage >= pWaitForMemoryUsageTheshold)
                            else
                                {  // else part of if (memoryUsage >= pWaitForMemoryUsageTheshold)
                                // Memory usage is below the threshold so there is no need to wait.
                                System.out.println("GC probably running concurrently but no need to wait: timeTaken=" +
                                    timeTaken + ", freeMemoryBeforeGC=" + freeMemoryBeforeGC + ", freeMemoryAfterGC=" +
                                    freeMemoryAfterGC + ", memoryUsage=" + memoryUsage + ", waitForMemoryUsageTheshold=" +
                                    pWaitForMemoryUsageTheshold + ", sWaitUntilTime=" + sWaitUntilTime);
                                if(t.alert)
                                    {  // if(t.alert)
                                    t.alert(null, "GC probably running concurrently but no need to wait: timeTaken=" +
                                        timeTaken + ", freeMemoryBeforeGC=" + freeMemoryBeforeGC + ", freeMemoryAfterGC=" +
                                        freeMemoryAfterGC + ", memoryUsage=" + memoryUsage + ", waitForMemoryUsageTheshold=" +
                                        pWaitForMemoryUsageTheshold + ", sWaitUntilTime=" + sWaitUntilTime);            
                                    }  // if(t.alert)
                                }  // end else part of if (memoryUsage >= pWaitForMemoryUsageTheshold)
                            }  // if ((freeMemoryBeforeGC >= freeMemoryAfterGC) && (timeTaken < SIGNIFICANT_GC_DELAY))
                        }  // if(currentTime >= (sLastGCTime + pMinimumInterGCPeriod))
                    }  // if ((pWaitForMemoryUsageTheshold > 0L) && (memUsage > pWaitForMemoryUsageTheshold))
                }  // synchronized (sSynchronizationObject)
            }  // if(currentTime >= (sLastGCTime + pMinimumInterGCPeriod))

        // Get the timestamp that we should sleep to relative to what we now think is the current time.
        long thisWaitUntilTime = sWaitUntilTime;
        // The shared value is read once into a local, so the loop target does not move if another
        // thread changes sWaitUntilTime during the sleep. With the default of 0, no caller sleeps.
        boolean sleep = currentTime < thisWaitUntilTime;
        // Set by an interrupt during the wait, and restored once the wait is over.
        boolean interrupted = false;
        
        // May need to sleep more than once if the sleep is interrupted before the wait time has passed.
        while(sleep == true)
            {  // while(sleep == true)
            if(t.debug)
                {  // if(t.debug)
                t.debug(null, "Wait for a while for concurrent GC: thisWaitUntilTime=" + thisWaitUntilTime + 
                    ", currentTime=" + currentTime);            
                }  // if(t.debug)
            
            try
                {  // try
                // This is always positive, because the loop only runs while currentTime <
                // thisWaitUntilTime.
                Thread.sleep(thisWaitUntilTime - currentTime);
                
                // Slept for the full period.
                sleep = false;
                }  // try
            catch(InterruptedException interruptedException)
                {  // catch(InterruptedException interruptedException)
                // An interrupt does not end the wait; the loop sleeps again for whatever time
                // remains, and the interrupt is restored after it.
                interrupted = true;
                if(t.debug)
                    {  // if(t.debug)
                    t.debug(null, "Sleep was interrupted. May need to sleep again.");            
                    }  // if(t.debug)
                
                // Since we have slept we must re-obtain the current time:
                currentTime = getCurrentTime();
                
                // Re-calculate whether we should be sleeping.
                sleep = currentTime < thisWaitUntilTime;
                }  // catch(InterruptedException interruptedException)
            }  // while(sleep == true)
        if(interrupted)
            {  // if(interrupted)
            Thread.currentThread().interrupt();
            }  // if(interrupted)
        
        // If we waited for a suspected concurrent GC then print a message.
        if(traceInfoAtEndOfWait)
            {  // if(traceInfoAtEndOfWait)
            // Only the thread that set the wait takes this path. Other threads that slept do not
            // log here.
            if(t.normal)
                {  // if(t.normal)
                t.normal(null, "Finished waiting for concurrent GC: freeMemory=" + sRuntime.freeMemory());            
                }
            }
        
        // Return with result of whether we did GC
        return doneGC;
        }  // public static final boolean maybeDoOrWaitForGC
    }  // public final class GarbageCollection -
