/*
 * Keeps a first-in first-out list of actions guarded by the queue's own monitor. Its constructor
 * starts a fixed set of daemon threads that loop for ever, taking the head of the list. addAction,
 * blockQueue and each finished action call notifyAll to wake threads waiting for work or for
 * unblocking. A running count lets isEmpty tell an idle queue from one still at work, and an
 * action that returns false goes back to the tail.
 */
package dcl.vpmscom.threads;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.LinkedList;

/**
 * Runs the actions added to it, in the order they were added, on its own daemon threads. The
 * queue can be blocked, so that no action starts until it is unblocked.
 */
public class AsynchronousActionQueue
{
  static final TraceClass traceClass = new TraceClass(AsynchronousActionQueue.class);
  private static final TFunction tAddAction = traceClass.tFunction("addAction");
  private static final TFunction tIsEmpty = traceClass.tFunction("isEmpty");
  private static final TFunction tBlockQueue = traceClass.tFunction("blockQueue");
  private static final TFunction tRunActions = traceClass.tFunction("runActions");

  /// The actions waiting, first to run first.
  private final LinkedList<AsynchronousActionInterface> mActions = new LinkedList<AsynchronousActionInterface>();

  /// How many actions are running.
  private int mActionsRunning = 0;

  /// True while no action may start.
  private boolean mBlocked = false;

  /**
   * Makes the queue and starts its threads.
   *
   * @param numberOfThreads how many threads run the actions; with one, each action ends before
   *        the next starts
   * @param threadPriority the priority of the threads
   * @param threadGroup the group of the threads, or null for the group of the caller's thread
   * @param threadName the name of the threads
   */
  public AsynchronousActionQueue(int numberOfThreads,
                                 int threadPriority,
                                 ThreadGroup threadGroup,
                                 String threadName)
  {
    // Each thread starts at once and waits until an action is added; with zero threads nothing
    // ever runs.
    for (int i = 1; i <= numberOfThreads; i++)
    {
      Thread thread = new Thread(threadGroup, this::runActions, threadName + " " + i);
      thread.setDaemon(true);
      thread.setPriority(threadPriority);
      thread.start();
    }
  }

  /**
   * Queues an action behind those already waiting.
   *
   * @param action the action
   */
  public synchronized void addAction(AsynchronousActionInterface action)
  {
    final TFunction t = tAddAction;
    mActions.addLast(action);
    if (t.debug) t.debug(this, "Actions waiting: " + mActions.size());
    notifyAll();
  }

  /**
   * @return true if no action is waiting or running.
   */
  public synchronized boolean isEmpty()
  {
    final TFunction t = tIsEmpty;
    return mActions.isEmpty() && (mActionsRunning == 0);
  }

  /**
   * Blocks the queue, so that no action starts, or unblocks it. Actions already running go on.
   *
   * @param block true to block
   */
  public synchronized void blockQueue(boolean block)
  {
    final TFunction t = tBlockQueue;
    if (t.normal) t.normal(this, "Blocked=" + block);
    mBlocked = block;
    notifyAll();
  }

  /**
   * The work of each thread: runs the actions as they come, for ever.
   */
  private void runActions()
  {
    final TFunction t = tRunActions;
    while (true)
    {
      AsynchronousActionInterface action;
      synchronized (this)
      {
        // A loop, not an if: notifyAll wakes every waiting thread but only one takes each action,
        // so the rest must test again and wait.
        while (mBlocked || mActions.isEmpty())
        {
          try
          {
            // wait releases the monitor, letting addAction and blockQueue in.
            wait();
          }
          catch (InterruptedException e)
          {
            // Go on waiting.
          }
        }
        action = mActions.removeFirst();
        // Counted before the monitor is let go, so isEmpty never sees the action as neither
        // waiting nor running.
        mActionsRunning++;
      }
      // Starts true, so an action that throws is dropped, not requeued.
      boolean done = true;
      try
      {
        done = action.doAsynchronousAction();
      }
      catch (RuntimeException | AssertionError e)
      {
        // Traced rather than asserted, so that the thread lives on to run the next action.
        if (t.error) t.error(this, "Action failed", e);
      }
      finally
      {
        synchronized (this)
        {
          mActionsRunning--;
          if (!done)
          {
            mActions.addLast(action);
          }
          // Wakes threads waiting for a requeued action.
          notifyAll();
        }
      }
    }
  }
}
