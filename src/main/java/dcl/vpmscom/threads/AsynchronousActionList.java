/*
 * Hands each added action to a scheduled thread pool of daemon threads, where it runs on whichever
 * pool thread is free. An action that returns true is scheduled again after the retry period. One
 * that throws a RuntimeException is reported through the trace handle and not retried. Actions
 * arrive through AsynchronousActionListAction.add, as addAction is package-private.
 */
package dcl.vpmscom.threads;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the actions added to it in order on its own daemon threads. An action that asks for a
 * retry is run again after the retry period.
 */
public class AsynchronousActionList
{
  static final TraceClass traceClass = new TraceClass(AsynchronousActionList.class);
  private static final TFunction tRun = traceClass.tFunction("run");

  private final ScheduledThreadPoolExecutor mExecutor;
  private final long mRetryPeriodMs;

  /**
   * @param numberOfThreads how many threads run the actions
   * @param retryPeriodMs   how long before an action that asked for a retry runs again
   * @param threadGroup     the group of the threads
   * @param threadName      the name of the threads
   */
  public AsynchronousActionList(int numberOfThreads,
                                long retryPeriodMs,
                                ThreadGroup threadGroup,
                                String threadName)
  {
    mRetryPeriodMs = retryPeriodMs;
    // Numbers the threads as they are made, so the first is named threadName followed by " 1".
    AtomicInteger threadCount = new AtomicInteger();
    mExecutor = new ScheduledThreadPoolExecutor(numberOfThreads, runnable -> {
      Thread thread = new Thread(threadGroup, runnable, threadName + " " + threadCount.incrementAndGet());
      // Daemon threads do not keep the JVM alive, so pending actions and retries are dropped at
      // exit.
      thread.setDaemon(true);
      return thread;
    });
  }

  void addAction(AsynchronousActionListAction action)
  {
    mExecutor.execute(() -> run(action));
  }

  private void run(AsynchronousActionListAction action)
  {
    final TFunction t = tRun;
    boolean retry;
    try
    {
      retry = action.doAction();
    }
    catch (RuntimeException e)
    {
      t.assertUnexpectedException(this, e);
      retry = false;
    }
    if (retry)
    {
      if (t.debug) t.debug(this, "Retrying action in " + mRetryPeriodMs + "ms");
      // The retry is a new task on the same pool, so it may run on another thread and can retry
      // again without limit.
      mExecutor.schedule(() -> run(action), mRetryPeriodMs, TimeUnit.MILLISECONDS);
    }
  }
}
