package dcl.vpmscom.threads;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.LockSupport;

/**
 * This lock is responsible for preserving priorities amongst threads.  It
 * forces threads with lower priorities to wait before starting processing.
 * Priority will be observed except for messages processed between the end
 * of one message higher-priority queueing and before the next message of
 * higher priority is processed.
 */
public class PriorityLock
{
  /** Trace statements */
  static final TraceClass traceClass = new TraceClass(PriorityLock.class);
  private static final TFunction tLock = traceClass.tFunction("lock");
  private static final TFunction tUnlock = traceClass.tFunction("unlock");
  private static final TFunction tTryAcquire = traceClass.tFunction("tryAcquire");
  private static final TFunction tReleaseLock = traceClass.tFunction("releaseLock");
  private static final TFunction tAcquireQueued = traceClass.tFunction("acquireQueued");
  private static final TFunction tTimedWakeThread = traceClass.tFunction("timedWakeThread");
  private static final TFunction tAddWaiter = traceClass.tFunction("addWaiter");
  private static final TFunction tRemoveWaiter = traceClass.tFunction("removeWaiter");

  /** Queue of QueueItems of threads waiting for the lock */
  private PriorityQueue<QueueItem> mQueue = new PriorityQueue<>(11, priorityOrder);

  /** Identity of the thread currently owning the lock, if any */
  private QueueItem mLockOwner = null;

  /** Count of how many times the owner has locked the lock */
  private int mLockCount = 0;

  /** Priority taken from the most recently processed item */
  private static final int NO_LAST_PRIORITY = -1;
  /**
   * After a release with a timeout set, callers below this priority cannot take the lock until the
   * timer resets it or the lock is taken. -1 is below every allowed priority, so it blocks nobody.
   */
  private int mLastPriority = NO_LAST_PRIORITY;

  /** Timeout in ms, after which a processing item may have lower priority */
  private long mTimeout;

  /**
   * Timer to wake up a thread which has waited for too long on the lock.
   * Basically, if a message of a higher priority got put since the lock
   * was unlocked, nothing would wake up a lower-priority message... but
   * this should save us. One daemon timer serves every lock, so a lock leaves no thread behind
   * and none keeps the JVM from exiting.
   */
  private static final Timer sWakeTimer = new Timer(true);

  /** TimerTask set up when a thread unlocks the lock */
  private TimerTask mWakeThread = null;

  /** No timeout specified */
  public PriorityLock()
  {

    // Timeout 0 never sets mLastPriority, so releases never hold back lower priorities.
    this(0);

  }

  /**
   * Create a lock with the given timeout.  Timeout is specified in ms. If the
   * timeout is zero, no timeout is enforced.
   */
  public PriorityLock(long timeout)
  {

    mTimeout = timeout;

  }

  /**
   * Lock or join the queue.  Depending on its priority.  Once a lock is
   * received, this operation will ensure that all higher-priority locks in the
   * queue are processed first.
   *
   * @param priority The priority at which to lock.  Higher numbers get locks
   *                 first.  Cannot be negative.
   */
  public void lock(int priority)
  {

    // Negative priorities are refused so that NO_LAST_PRIORITY (-1) stays below every real
    // priority.
    if ( priority < 0 )
    {

      //Cannot use negative priorities
      if ( tLock.error )
      {

        tLock.error(this,"Priority must not be negative!");

      }

      throw new IllegalStateException();

    }

    // Records the calling thread, so the item must be created on the thread that will own the
    // lock.
    QueueItem queueItem = new QueueItem(priority);

    // A caller that is not yet queued only gets the lock here if the queue is empty, or for a
    // recursive lock.
    if ( !tryAcquire(queueItem) )
    {

      if ( tLock.debug )
      {

        tLock.debug(this,"Couldn't get lock. Queue this attempt.");

      }

      addWaiter(queueItem);
      // acquireQueued tries again before parking. This covers a release that happened between the
      // failed try and joining the queue.
      acquireQueued(queueItem);

    }

  }

  /** Unlock the lock.  Owner must be the current thread. */
  public synchronized void unlock()
  {

    // A call from a non-owner is ignored, not reported.
    if ( mLockOwner == null || mLockOwner.mThread != Thread.currentThread() )
    {

      //Couldn't unlock, because this thread doesn't own the lock. There's
      //  nothing we can do.
      return;

    }

    if ( tUnlock.debug )
    {

      tUnlock.debug(this,"This thread owns the lock. Unlocking.");

    }

    mLockCount--;

    // Each recursive lock needs its own unlock. Only the last one releases the lock.
    if ( mLockCount == 0 )
    {

      if ( tUnlock.debug )
      {

        tUnlock.debug(
          this,"Thread has no more recursive holds on the lock. Release it.");

      }

      //If lock count hits zero, process the next element in queue.
      releaseLock();

    }

  }

  /**
   * Attempt to grab the lock and return if granted or not.
   *
   * @return True if the lock was granted, false if the queued item's
   *         priority must wait.
   */
  private synchronized boolean tryAcquire(QueueItem queueItem)
  {

    boolean gotLock =false;

    //Allow recursive locking by current thread
    if ( mLockOwner != null && mLockOwner.mThread == Thread.currentThread() )
    {

      if ( tTryAcquire.debug )
      {

        tTryAcquire.debug(this,"Thread already owns lock. Grab it again.");

      }

      mLockCount++;
      gotLock = true;

    }
    //If lock free, and this is highest priority thread... taken!
    else if ( mLockOwner == null && mLastPriority <= queueItem.mPriority &&
      ( mQueue.isEmpty() || mQueue.peek().mThread == Thread.currentThread() ) )
    {

      if ( tTryAcquire.debug )
      {

        tTryAcquire.debug(this,"Allowed to grab the lock - do it");

      }

      // A queued owner's item stays in mQueue while the lock is held and is only removed in
      // releaseLock.
      mLockOwner = queueItem;
      mLockCount++;

      //Make it immediately acquirable if priority rule check is used
      mLastPriority = NO_LAST_PRIORITY;

      if ( mWakeThread != null )
      {

        if ( tTryAcquire.debug )
        {

          tTryAcquire.debug(this,"Cancel timer task");

        }

        //The timer is to avoid deadlock, cancel it.
        mWakeThread.cancel();
        // At most one wake task is pending: it is set only in releaseLock, and every acquire
        // clears it.
        mWakeThread = null;

      }

      gotLock = true;

    }

    return gotLock;

  }

  /** Release the lock for the next in line to take */
  private synchronized void releaseLock()
  {

    //If timeout configured, use mechanism to avoid deadlock.
    if ( mTimeout > 0 )
    {

      if ( tReleaseLock.debug )
      {

        tReleaseLock.debug(this,"Timeout configured; record last priority");

      }

      //Save the current priority
      mLastPriority = mLockOwner.mPriority;

    }

    // Removed before peeking, so the next head is a real waiter. For an owner that never queued,
    // this remove changes nothing.
    mQueue.remove(mLockOwner);
    mLockOwner = null;

    //If the queue is empty or the next object has a lower priority, wake by timer
    if ( mQueue.isEmpty() || mLastPriority > mQueue.peek().mPriority )
    {

      if ( tReleaseLock.debug )
      {

        tReleaseLock.debug(this,"Set timer to wake thread after timeout");

      }

      //Wake thread after timeout (deadlock mitigation)
      mWakeThread = new TimerTask()
      {

        @Override
        public void run()
        {

          timedWakeThread();

        }

      };

      // For example, with timeout 500, last priority 5 and head priority 2, the head is woken only
      // after 500 ms, when mLastPriority is reset. With timeout 0 the task runs at once.
      sWakeTimer.schedule(mWakeThread, mTimeout);

    }
    else
    {

      // The head's priority is at least the last one, so it passes the priority test in
      // tryAcquire.
      if ( tReleaseLock.debug )
      {

        tReleaseLock.debug(this,"Next thread can get lock - wake it");

      }

      //Wake the next thread immediately - it can get the lock.
      LockSupport.unpark(mQueue.peek().mThread);

    }

  }

  /** Wait for the lock to be granted */
  private void acquireQueued(QueueItem queueItem)
  {

    boolean gotLock = false;

    try
    {

      while ( !gotLock )
      {

        if ( tAcquireQueued.debug )
        {

          tAcquireQueued.debug(this,"Try the lock");

        }

        if ( !( gotLock = tryAcquire(queueItem) ) )
        {

          if ( tAcquireQueued.debug )
          {

            tAcquireQueued.debug(this,"Couldn't get lock - park thread");

          }

          // park may return early or spuriously, including on an interrupt. The loop just tries
          // again, so an interrupt never abandons the wait.
          LockSupport.park(this);

        }

      }

    }
    finally
    {

      //If somehow failed to get the lock... we obviously can't hang on
      //  to the lock attempt since no-one else will.
      if ( !gotLock )
      {

        if ( tAcquireQueued.debug )
        {

          tAcquireQueued.debug(this,"Failed to get lock. Cancel.");

        }

        // Reached only when an exception escapes the loop. A stale item left at the head would
        // keep every other caller out.
        removeWaiter(queueItem);

      }

    }

  }

  /**
   * Timer task to wake a waiting thread.  Resumes the thread on the front of the
   * queue.
   */
  private synchronized void timedWakeThread()
  {

    // Runs on the Timer's thread, synchronized on this lock like the other state changes.
    if ( tTimedWakeThread.debug )
    {

      tTimedWakeThread.debug(this,"Timer done, reset last priority");

    }

    //Allow other priorities to get the lock
    mLastPriority = NO_LAST_PRIORITY;

    if ( !mQueue.isEmpty() )
    {

      if ( tTimedWakeThread.debug )
      {

        tTimedWakeThread.debug(this,"Wake next thread");

      }

      //Awaken thread now able to get the lock
      LockSupport.unpark(mQueue.peek().mThread);

    }

  }

  /** Add an object to the wait queue */
  private synchronized void addWaiter(QueueItem queueItem)
  {

    if ( tAddWaiter.debug )
    {

      tAddWaiter.debug(this,"Add item to queue");

    }

    mQueue.add(queueItem);

  }

  /** Remove an object from the wait queue */
  private synchronized void removeWaiter(QueueItem queueItem)
  {

    if ( tRemoveWaiter.debug )
    {

      tRemoveWaiter.debug(this,"Remove item from queue");

    }

    mQueue.remove(queueItem);

  }

  /**
   * Entry in the queue.  Nothing special, just keeps track of priority and the
   * thread that requested the lock.
   *
   */
  private class QueueItem
  {

    /** Priority of the message being waiting to process */
    int mPriority;

    /** Thread waiting for the lock */
    Thread mThread;

    QueueItem(int setPriority)
    {

      mPriority = setPriority;
      // No equals is defined, so mQueue.remove matches by identity.
      mThread = Thread.currentThread();

    }

  }

  /** Orders queue items so that the highest priority number comes first */
  private static Comparator priorityOrder = new Comparator()
  {

    public int compare(Object o1,Object o2)
    {

      int comparator = 0;

      // Higher priority sorts as smaller, so it is the PriorityQueue head. Equal priorities
      // compare as 0, and PriorityQueue gives no first-come order among them.
      if ( ( (QueueItem) o1 ).mPriority > ( (QueueItem) o2 ).mPriority )
      {

        comparator = -1;

      }
      else if ( ( (QueueItem) o1 ).mPriority < ( (QueueItem) o2 ).mPriority )
      {

        comparator = 1;

      }

      return comparator;

    }

  };

}
