package dcl.vpmscom.threads;

import dcl.vpems.secorba.LockTimeoutException;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Lock used to prevent simultaneous use of objects.  This lock is able to 
 * handle multiple threads that lock an object and then unlock it later on.
 */
public class CrossThreadLosableLockInternals
{

  static final TraceClass traceClass = new dcl.vpmscom.diag.TraceClass(CrossThreadLosableLockInternals.class);

  /**
   * Trace statements
   */
  private static final TFunction tSetTimeout = traceClass.tFunction("setTimeout");
  private static final TFunction tAssignLock = traceClass.tFunction("assignLock");
  private static final TFunction tGetLockOrPutMeOnTheQueue = traceClass.tFunction("getLockOrPutMeOnTheQueue");
  private static final TFunction tMaybeRemoveThreadFromQueue = traceClass.tFunction("maybeRemoveThreadFromQueue");
  private static final TFunction tReleaseLock = traceClass.tFunction("releaseLock");
  private static final TFunction tMaybeForceLock = traceClass.tFunction("maybeForceLock");
  private static final TFunction tLock = traceClass.tFunction("lock");
  private static final TFunction tUnlock = traceClass.tFunction("unlock");
  private static final TFunction tEnterSafeToLoseSection = traceClass.tFunction("enterSafeToLoseSection");
  private static final TFunction tExitSafeToLoseSection = traceClass.tFunction("exitSafeToLoseSection");
  private static final TFunction tIsLockedByOwnerID = traceClass.tFunction("isLockedByOwnerID");
  private static final TFunction tIsLockedByThreadID = traceClass.tFunction("isLockedByThreadID");
  private static final TFunction tLockedForHowLong = traceClass.tFunction("lockedForHowLong");
  private static final TFunction tPrintLockDetails = traceClass.tFunction("printLockDetails");

  /**
   * Default timeout in milliseconds
   */
  final static int sDefaultTimeout = 60000;

  /**
   * Timeout is multiplied by this amount if a thread is in an unsafe
   * section, so the lock can be forced
   */
  final static int sUnsafeTimeoutMultiplier = 4;

  final static boolean sAddStackTrace = true;

  /**
   * Timeout in milliseconds.  Chosen by user of the class.
   */
  private int mTimeout = sDefaultTimeout;

  /**
   * Owner of the current lock.  Only set once the lock has been claimed.
   */
  private String mLockOwnerID = null;

  /**
   * Thread that owns the lock.  Only set once the lock has been claimed.
   * Generally same as currentThread, but not always in the case of force locks
   */
  private java.lang.Thread mThreadInLock = null;

  /**
   * Time that the lock was acquired 
   */
  private long mLockTime;

  /**
   * Stack containing details about where the lock was aquired.  Used for
   * diagnostic purposes.
   */
  private Throwable mStackHolder = null;

  /**
   * True only between enterSafeToLoseSection and the next exitSafeToLoseSection, assignLock or
   * setTimeout. While true, maybeForceLock uses mTimeout; otherwise it uses mTimeout *
   * sUnsafeTimeoutMultiplier.
   */
  private boolean mInSafeSection;

  /**
   * Lists of all threads waiting to acquire a lock, and the associated
   * owners and stacks.  All three are always accessed together and so must
   * be kept in step with each other.
   */
  private java.util.ArrayList mWaitingThreads = new java.util.ArrayList();
  private java.util.ArrayList mWaitingOwners = new java.util.ArrayList();
  private java.util.ArrayList mWaitingStacks = new java.util.ArrayList();

  /**
   * Stacks containing details about previous locks that had to be timed
   * out.  Used for diagnostic purposes.
   */
  private java.util.ArrayList mForcedLocks = new ArrayList();

  /**
   * <BR>Name               : getTimeout
   *
   *  Get the timeout in milliseconds for this lock.
   *
   * @return int
   */
  public int getTimeout()
  {

    return mTimeout;

  } /* getTimeout() */

  /**
   * <BR>Name               : setTimeout
   * <BR>Description        : Set the timeout for this lock
   *
   * @param newTimeout int Timeout to set in milliseconds
   */
  public void setTimeout ( int newTimeout )

  {

    if ( tSetTimeout.debug )
    {

      tSetTimeout.debug(this, "currentTimeout=" + mTimeout + " newTimeout = " +
        newTimeout);

    }

    mTimeout = newTimeout;
    mInSafeSection = false;

  } /* setTimeout() */

  /**
   * <BR>Description        : Assign the lock to a given thread.  Update all
   *    information to reflect that the lock has just been taken.
   *
   * @param anOwnerID String The owner to give the lock to
   * @param aThread Thread the thread to give the lock to
   * @param aKeeperStack Throwable stack to be associated with the new owner
   * @param currentTime long The time that the owner was assigned
   */
  private void assignLock ( String anOwnerID, Thread aThread, 
    Throwable aKeeperStack, long currentTime )

  {

    if ( tAssignLock.debug )
    {

      tAssignLock.debug(this, "Assigning lock: ownerID=" + anOwnerID +
        " thread=" + aThread + " timeout=" + mTimeout);

    }

    // Takes no monitor itself. It is only called from synchronized methods, which keeps these
    // fields consistent with the waiting lists.
    mLockOwnerID = anOwnerID;
    mThreadInLock = aThread;
    // Restarts the clock that maybeForceLock measures against, so every hand-off or force gives
    // the new holder a full timeout.
    mLockTime = currentTime;
    mStackHolder = aKeeperStack;
    // A new holder always starts outside a safe section, so it can only be forced after the
    // multiplied timeout.
    mInSafeSection = false;

  } /* assignLock() */

  /**
   * <BR>Description        : Take the lock if it is free, otherwise add the
   *   caller to the end of the queue of waiters.
   *
   * @param anOwnerID java.lang.String Owner id passed to vpmscom lock
   * @param aThread java.lang.Thread which is trying to acquire the lock
   *
   * @return boolean True if the thread is given the lock, false otherwise.  If
   *    false is returned then the thread <b>must</b> be put into a waiting
   *    state.
   */
  private synchronized boolean getLockOrPutMeOnTheQueue ( String anOwnerID, 
    Thread aThread )

  {

    boolean rc;

    // Fails only when the same owner ID and the same thread ask again. A different thread with the
    // same owner ID, or the same thread with another owner ID, is simply queued.
    if ( null == mLockOwnerID || //no-one else currently owns lock 
      ! mLockOwnerID.equals(anOwnerID) || //different owner
      ! ( mThreadInLock == aThread ) ) //different thread
    {

      //proceed with locking right away

    }
    else
    {

      //deadlock - should never call lock twice in a row with the same owner
      tGetLockOrPutMeOnTheQueue.assertInvalidCondition(this, "Already has the lock: " +
        "thisOwnerID=" + anOwnerID + " thisThread=" + aThread + " lock holder=" +
        printLockDetails());

    }

    /*
     * If the lock is not currently taken then give it to this thread.
     */
    if ( mLockOwnerID == null && mThreadInLock == null )
    {

      // Reached only when both the owner ID and the thread are null. During a safe section the
      // owner ID stays set while the thread is null, so callers are queued rather than given the
      // lock.
      if ( tGetLockOrPutMeOnTheQueue.normal )
      {

        tGetLockOrPutMeOnTheQueue.normal(this, "Got lock");

      }

      // Captured here so printLockDetails can show where the holder asked for the lock. The
      // trimming there skips the frames inside this class.
      assignLock(anOwnerID, aThread, new Throwable(), (new Date()).getTime());
      rc = true;

    }
    else
    {

      /*
       * Another thread currently owns the lock.  So add this thread to the queue.
       */

      if ( tGetLockOrPutMeOnTheQueue.normal )
      {

        tGetLockOrPutMeOnTheQueue.normal(this, "Waiting for lock: lock holder=" + 
          printLockDetails());

      }

      // The three lists are appended together, so index i in each describes the same waiter.
      // Waiters are served first come, first served.
      mWaitingThreads.add(aThread);
      mWaitingOwners.add(anOwnerID);
      mWaitingStacks.add(new Throwable());

      rc = false;

    } /* new lock waiter */

    return rc;

  } /* getLockOrPutMeOnTheQueue() */

  /**
   * <BR>Description        : Remove a thread from the waiting queue if its turn has not yet
   *   come up.
   *
   * @param anOwnerID java.lang.String Owner id passed to vpmscom lock
   * @param aThread java.lang.Thread which is trying to acquire the lock
   *
   * @return boolean True if the thread has been removed form the queue, or false if the thread
   *   has already been given the lock.
   */
  private synchronized boolean maybeRemoveThreadFromQueue ( String anOwnerID, Thread aThread )

  {

    boolean rc;

    // Only releaseLock and maybeForceLock take entries out of the queue, and both give the lock to
    // the thread they take out. So a thread that does not hold the lock is still queued.
    if ( mThreadInLock == aThread )
    {

      /*
       * If this thread is now the one with the lock then leave.
       */
      if ( tMaybeRemoveThreadFromQueue.normal )
      {

        tMaybeRemoveThreadFromQueue.normal(this, 
          "Thread has already been passed the lock");

      }

      rc = false;

    }
    else
    {

      /*
       * The wait timed out.  Remove this thread from the queue as no-one else
       * will process it out of sequence.
       */
      if ( tMaybeRemoveThreadFromQueue.debug )
      {

        tMaybeRemoveThreadFromQueue.debug(this, "Removing thread from queue: " +
          "ownerID=" + anOwnerID + " thread=" + aThread);

      }

      // By the rule above, this index is not -1 here.
      int index = mWaitingThreads.indexOf(aThread);

      //Just a sanity check - should never happen.
      if ( ! anOwnerID.equals(mWaitingOwners.get(index)) )
      {

        tMaybeRemoveThreadFromQueue.assertInvalidCondition(this, "Owner and thread " +
          "arrays are out of sync: ownerID=" + anOwnerID + " thread=" + aThread);

      }

      // Removed at the same index in all three lists to keep them in step.
      mWaitingThreads.remove(index);
      mWaitingOwners.remove(index);
      mWaitingStacks.remove(index);

      rc = true;

    } /* removing from queue */

    return rc;

  } /* maybeRemoveThreadFromQueue() */

  /**
   * <BR>Description        : Give up the current lock and if another thread is waiting then give
   *   that thread the lock.
   *
   * @param anOwnerID java.lang.String Owner id passed to vpmscom unlock
   *
   * @return java.lang.Thread selected as waiting for the new lock.  Null if there is no new lock holder.
   */
  private synchronized Thread releaseLock ( String anOwnerID )

  {

    if ( tReleaseLock.debug )
    {

      tReleaseLock.debug(this, "ownerID=" + anOwnerID);

    }

    // Used only in the assertion message. The check below compares owner IDs, not threads.
    Thread aThread = Thread.currentThread();

    /*
     * Ensure that the correct owner is in the lock.
     */
    if ( mLockOwnerID != null && mLockOwnerID.equals(anOwnerID) )
    {

      //Passed the correct parameters
    }
    else
    {

      //Error - you're not the one in the lock so can't exit it
      tReleaseLock.assertInvalidCondition(this, "Not got the lock: " +
        "thisOwnerID=" + anOwnerID + " thisThread=" + aThread +
        " lock holder=" + printLockDetails());

    }

    /*
     * Release the lock back to the class.
     */

    mLockOwnerID = null;
    // Only the owner ID was checked, so the unlocking thread may differ from the locking one. This
    // is also how unlock still works inside a safe section, where mThreadInLock is already null.
    mThreadInLock = null;

    /*
     * If there is another thread wanting the lock then give it to them.  The caller
     * wakes that thread so that it knows it has the lock.
     */

    if ( ! mWaitingThreads.isEmpty() )
    {

      if ( tReleaseLock.debug )
      {

        tReleaseLock.debug(this, "Passing lock to next thread");

      }

      // The lock passes straight to the oldest waiter, so it is never left free while threads are
      // queued. The new holder keeps the stack it queued with, but its lock time is now.
      assignLock((String) mWaitingOwners.remove(0), (Thread) mWaitingThreads.remove(0),
        (Throwable) mWaitingStacks.remove(0), (new Date()).getTime());

    }

    // Returned so that unlock can notify the new holder after this monitor has been released.
    return mThreadInLock;

  } /* releaseLock() */

  /**
   * <BR>Description        : Force the lock to the current thread if it is the next waiter and
   *   the current owner has held the lock for longer than the timeout.
   */
  private synchronized void maybeForceLock (   )

  {

    /*
     * Entered by a thread waiting in the lock method below.  That thread has been 
     * woken up for some reason.  This may be because this thread was given the lock 
     * or because a timeout has occurred.
     */
    Thread currentThread = Thread.currentThread();

    /*
     * Check for the lock being forced as a result of a timeout if the current thread is
     * not the one holding the lock, and the current thread is the next waiter.
     */
    if (    mThreadInLock != currentThread && 
      mWaitingThreads.get(0) == currentThread )
    {

      // The proposed timeout assume a safe section - correct if in an unsafe section
      int proposedTimeout = mTimeout;

      /*
       * If we are in any unsafe section then the timeout is multiplied by a
       * given value.  The lock is only forced when the increased timeout has expired.
       */
      if ( ! mInSafeSection )
      {

        // With the default timeout of 60000 ms, a holder outside a safe section is forced only
        // after 240000 ms.
        proposedTimeout = mTimeout * sUnsafeTimeoutMultiplier;

      }

      // The deadline counts from when the current holder got the lock (mLockTime), not from when
      // this thread began waiting.
      long currentTime = (new Date()).getTime();

      /*
       * Check if the timeout has expired.
       */
      if ( currentTime > ( mLockTime + proposedTimeout ) )
      {

        // All three lists lose index 0 together. Only the queue head ever forces, and it is always
        // the current thread.
        String nextOwnerID = (String) mWaitingOwners.remove(0);
        Throwable nextKeeperStack = (Throwable) mWaitingStacks.remove(0);

        mWaitingThreads.remove(0);

        if ( null == mLockOwnerID )
        {

          /*
           * The lock had already been released.
           */

          if ( tMaybeForceLock.normal )
          {

            tMaybeForceLock.normal(this, "The lock had been released.");

          }

        }
        else
        {

          //Create a holder for all the information about this forced lock.
          ForcedLockDetails forcedLock = new ForcedLockDetails(
            mLockOwnerID, mThreadInLock, mStackHolder, mLockTime,
            nextOwnerID, currentThread, nextKeeperStack,
            currentTime);
          // Kept so that the displaced owner's later exitSafeToLoseSection can find this record
          // and throw LockTimeoutException.
          mForcedLocks.add(forcedLock);

          if ( mInSafeSection )
          {

            if ( tMaybeForceLock.alert )
            {

              tMaybeForceLock.alert(this, "Forcing the lock: " + 
                forcedLock.printForcedLockDetails());

            }

            if ( mThreadInLock != null )
            {

              // Even in a safe to lose section a thread may not be
              //  allowed to lose the lock.  This state indicates an
              //  application deadlock
              if ( tMaybeForceLock.error )
              {

                tMaybeForceLock.error(this,"Lock held by another thread that is " +
                  "currently in a safeToLoseSection but mThreadInLock " +
                  "!= null: " + forcedLock.printForcedLockDetails());

              }

            } /* mThreadInLock != null */

          }
          else
          {

            if ( tMaybeForceLock.error )
            {

              tMaybeForceLock.error(this,"Forcing the lock in an " +
                "unsafe section: " + forcedLock.printForcedLockDetails());

            }

          }

        } /* lock still owned by expired thread */

        // Makes this thread the holder, which ends the wait loop in lock(). It also resets
        // mLockTime and clears mInSafeSection for the new holder.
        assignLock(nextOwnerID, currentThread, nextKeeperStack, currentTime);

      }  /* deadline under new timeout expired */

    } /* old lock owner needs to be discarded */

  } /* maybeForceLock() */

  /**
   * <BR>Name               : lock
   * <BR>Description        : Get the lock.  If necessary force the lock to this owner, timing out
   *   the current owner.
   *   The owner of a lock must call the companion unlock to release the lock.
   *
   * @param anOwnerID java.lang.String Owner of the current lock
   * @param waitTimeout int Number of milliseconds to wait for the lock
   *
   * @throws InterruptedException declared only; interrupts while waiting for the lock are
   *   ignored and the wait continues.
   * @throws ReachedWaitTimeoutException if the timeout has been reached, or if the current
   *   thread already holds the lock.
   */
  protected void lock ( String anOwnerID, int waitTimeout )

    throws InterruptedException, ReachedWaitTimeoutException

  {

    if ( null == anOwnerID )
    {

      tLock.assertInvalidCondition(this, "Null is an invalid ownerID");

    }

    Thread currentThread = Thread.currentThread();

    /*
     * Do not allow a recursive lock.
     */
    if ( mThreadInLock == currentThread )
    {

      //Error - thread already has the lock
      if ( tLock.normal )
      {

        tLock.normal(this, "Current thread already has lock - reject lock attempt.");

      }

      // A recursive lock is reported with the same exception type as a wait timeout.
      throw new ReachedWaitTimeoutException(NLSText.Reject_lock_attempt___current_thread_already_has_lock());

    }

    /*
     * Try to acquire the lock or get placed on the end of the queue waiting for it.
     */
    boolean acquired = getLockOrPutMeOnTheQueue(anOwnerID, currentThread);

    if ( ! acquired )
    {

      /*
       * Synchronize on the current thread so that unlock() can wake it with notify().
       */
      synchronized (currentThread)
      {

        /*
         * Lock is currently taken.  Wait until we are given the lock or the wait
         * timeout expires.
         */
        long lockTimeout = waitTimeout;
        // For example, waitTimeout 2500 waits 1000 ms, then 1000 ms, then the remaining 500 ms.
        // With 0 or less, the first pass through the loop times out unless the lock was just
        // handed over.
        long waitUntil = (new Date()).getTime() + lockTimeout;

        // Forces at once if the holder is already past its deadline. This call needs this thread
        // to be either the holder or in the queue; otherwise its get(0) would fail on an empty
        // queue.
        maybeForceLock();

        /*
         * Loop until this thread is given the lock (detected by mThreadInLock == currentThread)
         * or the wait timeout is reached.
         */
        while ( mThreadInLock != currentThread )
        {

          if ( tLock.debug )
          {

            tLock.debug(this, "Waiting for lock: lock holder=" + 
              printLockDetails());

          }

          long currentTime = (new Date()).getTime();

          /*
           * Check whether the wait timeout has been reached.
           */
          if ( waitUntil <= currentTime )
          {

            /*
             * Only remove the thread from the queue if it has not been given the lock
             * in the meantime.
             */
            boolean noOneElsesProblem = maybeRemoveThreadFromQueue(anOwnerID, currentThread);

            // False means the lock was handed to this thread just before the deadline. It must not
            // throw then, because it now owns the lock and nothing else would release it.
            if ( noOneElsesProblem )
            {

              /*
               * Getting the lock timed out.  So reject this attempt and throw an exception.
               */
              if ( tLock.normal )
              {

                tLock.normal(this, "Timed out waiting for lock: " +
                  "thisOwnerID=" + anOwnerID + " thisThread=" + currentThread +
                  " lock holder=" + printLockDetails());

              }

              throw new ReachedWaitTimeoutException(NLSText.Wait_for_lock_timed_out());

            }
            else
            {

              /*
               * Someone else has set us holding the lock just in time to avoid timeout.
               */
              if ( tLock.normal )
              {

                tLock.normal(this,"Got lock just in time");

              }

            }

          }
          else
          {

            // An interrupt ends the current wait(). InterruptedException clears the thread's
            // interrupt status and nothing sets it again, so the loop keeps waiting and callers
            // never see the interrupt.
            try
            {

              // Forcing is only checked by the waiter itself, in maybeForceLock. Nothing else
              // wakes a waiter when the holder's deadline passes, so the wait is cut into 1-second
              // slices.
              if ( (waitUntil - currentTime) > 1000 )
              {

                /*
                 * Only wait for 1 second at a time so we always continually check for
                 *     expired timeout.
                 */
                currentThread.wait(1000);

              }
              else
              {

                /*
                 * The last wait before timing out - all others are 1 second.  Note
                 * that spurious wakeups are handled.
                 */
                if ( tLock.debug )
                {

                  tLock.debug(this, "Last wait before reaching wait timeout");

                }

                currentThread.wait(waitUntil - currentTime);

              }

            }
            catch (InterruptedException ignore)
            {

              /* ignore and loop again
               *
               * The interrupted exception is caught as we will come
               *  round the loop again as needed.
               */
            }

            // Runs after every wakeup, whether from notify, a slice ending or an interrupt. This
            // is where the queue head displaces an expired holder.
            maybeForceLock();

          }

        } /* wait to be given the lock */

      } /* synchronized (currentThread) */

    }

  }

  /**
   * <BR>Name               : unlock
   * <BR>Description        : Release the current owner and wake up the next waiting thread.
   *
   * @param anOwnerID java.lang.String Owner of the current lock
   */
  protected void unlock ( String anOwnerID )
  {

    /*
     * Release the lock back to the class - set a new owner of the lock and awake the thread.
     */
    Thread newThreadInLock = releaseLock(anOwnerID);

    if ( tUnlock.debug )
    {

      tUnlock.debug(this, "Released lock");

    }

    // Null when no thread was waiting.
    if ( newThreadInLock != null )
    {

      /*
       * Wake that Thread from its wait() in lock().  It has already been made
       *   the thread in the lock.
       */
      synchronized (newThreadInLock)
      {

        // The waiter holds its own Thread monitor everywhere in its loop except inside wait(). So
        // this notify can only land while it waits and is not lost between its check and its wait.
        newThreadInLock.notify();

      }

    }

  }

  /**
   * <BR>Name               : enterSafeToLoseSection
   * <BR>Description        : To be called by the current owner to enter a section where it is safe to
   *   lose the lock.
   *
   * @param anOwnerID java.lang.String Owner of the current lock
   */
  protected synchronized void enterSafeToLoseSection ( String anOwnerID )
  {

    if ( tEnterSafeToLoseSection.debug )
    {

      tEnterSafeToLoseSection.debug(this, "ownerID=" + anOwnerID);

    }

    Thread aThread = Thread.currentThread();

    if ( mThreadInLock == aThread && mLockOwnerID != null && mLockOwnerID.equals(anOwnerID) )
    {

      //parameters match

    }
    else
    {

      tEnterSafeToLoseSection.assertInvalidCondition(this, 
        "Not got the lock: " + "thisOwnerID=" + anOwnerID + " thisThread=" + aThread + 
          " lock holder=" + printLockDetails());

    }

    // The owner ID is kept, so other callers still queue. Clearing the thread makes the holder
    // forceable after mTimeout rather than the multiplied timeout, and lets a different thread
    // exit the section or unlock.
    mThreadInLock = null;
    mInSafeSection = true;

  }

  /**
   * <BR>Name               : exitSafeToLoseSection
   * <BR>Description        : To be called by the current owner to exit a section where it is safe to
   *   lose the lock.
   *   
   * @param anOwnerID java.lang.String Owner of the current lock
   * 
   * @throws LockTimeoutException if the lock was forced by another owner while in the section 
   */
  protected synchronized void exitSafeToLoseSection ( String anOwnerID )

    throws LockTimeoutException

  {

    if ( tExitSafeToLoseSection.debug )
    {

      tExitSafeToLoseSection.debug(this, "ownerID=" + anOwnerID);

    }

    /*
     * assert that the caller is the one that was given the lock by the class
     */

    if ( mLockOwnerID != null && mLockOwnerID.equals(anOwnerID) )
    {

      //Assertion ok
    }
    else
    {

      // The owner ID no longer matches, so look for a record left by maybeForceLock when it took
      // the lock from this owner.
      ForcedLockDetails forcedLockDetails = getForcedLockDetails(anOwnerID);

      if ( forcedLockDetails != null )
      {

        //
        // If found, delete the forced lock details and return an exception back to caller
        //
        this.mForcedLocks.remove(forcedLockDetails);

        if ( tExitSafeToLoseSection.alert )
        {

          tExitSafeToLoseSection.alert(this, "Lock must have been forced: " +
            forcedLockDetails.printForcedLockDetails());

        }

        // The record was removed above, so a repeated call for the same owner does not find it
        // again.
        throw new LockTimeoutException(NLSText.Lock_owner_timed_out());

      }
      else
      {

        //
        // If not found, we have a serious client issue.  
        //
        tExitSafeToLoseSection.assertInvalidBranch(this, "exitSafeToLoseSection called while not holding the lock." +
          " The lock was not forced by another user: exitSafeToLoseSection caller=" + anOwnerID +
          ", currentLockOwner=" + mLockOwnerID);

      }

    } /* ensure lock still owned by caller */

    Thread aThread = Thread.currentThread();

    if ( mThreadInLock != null )
    {

      //It seems that someone has jumped in front of us while we were out waiting
      tExitSafeToLoseSection.assertInvalidCondition(this, 
        "Another thread is already inside: thisThread=" + aThread +
        ", lock holder=" + printLockDetails());

    }

    if ( tExitSafeToLoseSection.debug )
    {

      tExitSafeToLoseSection.debug(this, "Exiting safe section");

    }

    // The exiting thread becomes the holder. It may be a different thread from the one that
    // entered.
    mThreadInLock = aThread;
    // Back outside a safe section, so the multiplied timeout applies again. mLockTime is not
    // reset, so the deadline still counts from when the lock was taken.
    mInSafeSection = false;

  }

  /**
   * <BR>Name               : isLockedByOwnerID
   * <BR>Description        : Check whether this lock is currently locked by the given owner.
   *
   * @return boolean True if locked by the owner ID, false otherwise.
   *
   * @param anOwnerID java.lang.String
   */
  protected synchronized boolean isLockedByOwnerID ( String anOwnerID )

  {

    boolean result = mLockOwnerID != null && mLockOwnerID.equals(anOwnerID);

    if ( result )
    {

      if ( tIsLockedByOwnerID.debug )
      {

        tIsLockedByOwnerID.debug(this, "isLockedByOwnerID: result=" + result + 
          ", thisOwnerID=" + anOwnerID + 
          ", thisThread=" + Thread.currentThread() + 
          ", lock holder=" + printLockDetails());

      }

    }
    else
    {

      if ( tIsLockedByOwnerID.normal )
      {

        tIsLockedByOwnerID.normal(this, "isLockedByOwnerID: result=" + result + 
          ", thisOwnerID=" + anOwnerID + 
          ", thisThread=" + Thread.currentThread() + 
          ", lock holder=" + printLockDetails());

      }

    }

    return result;

  }

  /**
   * <BR>Name               : isLockedByThreadID
   * <BR>Description        : Check whether this lock is currently locked by the given thread.
   *
   * @return boolean True if locked by the thread, false otherwise.
   *
   * @param aThread java.lang.Thread thread
   */
  protected synchronized boolean isLockedByThreadID ( Thread aThread )

  {

    boolean result = mThreadInLock != null && mThreadInLock.equals(aThread);

    if ( result )
    {

      if ( tIsLockedByThreadID.debug )
      {

        tIsLockedByThreadID.debug(this, "isLockedByThreadID: result=" + result + 
          ", thisThread=" + aThread + 
          ", lock holder=" + printLockDetails());

      }

    }
    else
    {

      if ( tIsLockedByThreadID.alert )
      {

        tIsLockedByThreadID.alert(this, "isLockedByThreadID: result=" + result + 
          ", thisThread=" + aThread + 
          ", lock holder=" + printLockDetails());

      }

    }

    return result;

  }

  /**
   * <BR>Name               : lockedForHowLong
   * <BR>Description        : Returns the amount of time for which the lock has been owned.
   *
   * @return long
   */
  protected synchronized long lockedForHowLong (   )

  {

    // Stays 0 while no one owns the lock. Otherwise it counts from the last acquire, hand-off or
    // force; safe sections do not reset it.
    long result = 0;

    if ( mLockOwnerID != null )
    {

      /*
       * Only measured while the lock has an owner
       */
      result = System.currentTimeMillis() - mLockTime;

    }

    return result;

  }

  /**
   * <BR>Name               : printLockDetails
   * <BR>Description        : Generate an ASCII string containing help to identify the lock
   *    holder.
   *
   * @return java.lang.String String identifying current lock holder and the lock details
   */
  protected synchronized String printLockDetails (   )

  {

    // Synchronized so the four fields are read as one consistent snapshot.
    return printLockDetails(mLockOwnerID, mThreadInLock, mLockTime, mStackHolder);

  }

  /**
   * <BR>Name               : printLockDetails
   * <BR>Description        : Generate an ASCII string containing help to identify the lock
   *    holder.
   *
   * @return java.lang.String String identifying current lock holder and the lock details
   *
   * @param aLockOwnerID the lock owner id at the time
   * @param aThreadInLock the thread in the lock at the time
   * @param aLockTime the time that the lock was granted
   * @param aKeeperStack the stack used to get the lock
   */
  protected static String printLockDetails ( String aLockOwnerID, Thread aThreadInLock, long aLockTime, 
    Throwable aKeeperStack )

  {

    String s;

    if ( aLockOwnerID != null )
    {

      if ( aKeeperStack != null )

      {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(baos);
        aKeeperStack.printStackTrace(pw);
        pw.flush();

        String stk = baos.toString();

        //
        // Keep only part of the stack: from the third line up to at most
        // the twentieth line, which is enough to identify the caller.
        //
        if ( stk != null && stk.length() > 100 )
        {

          //
          // only bother filtering if the string is long enough
          // to actually be two lines of code
          //
          int curPos = 0;
          // Stays 0 when the trace has fewer than three newlines. The text is then not cut, only
          // flattened.
          int start = 0;

          //
          // Loop through the newlines at most 20 times - ensure something is contained
          //
          for ( int i = 0; i < 20 && curPos != -1; i++ )
          {

            // After pass k, curPos is the index of the (k+1)th newline, or -1 once there are no
            // more newlines, which ends the loop.
            curPos = stk.indexOf("\n", curPos + 1);

            if ( i == 2 )
            {

              // The index of the third newline. Kept text starts at line 4, which leaves out the
              // Throwable line and the frames inside this class.
              start = curPos; //skip the first three lines
            }

          } /* test each line */

          // Both found: keep lines 4 to 20. For example, a 30-line trace keeps 17 lines, starting
          // with the newline that becomes a space below.
          if ( curPos > 0 && start > 0 )
          {

            stk = stk.substring(start, curPos);

          }
          else if ( start > 0 )
          {

            // Fewer than 20 newlines: keep everything from line 4 to the end.
            stk = stk.substring(start); //take the rest of the stack
          }

        } /* long stack */

        /*
         * Remove any newlines and tabs so that the single string prints without a
         *  break.
         */
        stk = stk.replace('\n', ' ');
        // Covers traces written with \r\n line endings.
        stk = stk.replace('\r', ' ');
        stk = stk.replace('\t', ' ');

        s = "[thread=" + aThreadInLock + ", ownerID=" + aLockOwnerID + 
          ", timeOfLocking=" + aLockTime + ", stackAtEntry=" + stk + "]";

      }
      else
      {

        s = "[thread=" + aThreadInLock + ", ownerID=" + aLockOwnerID + 
          ", timeOfLocking=" + aLockTime + "]";

      }

    }
    else
    {

      s = "No thread in lock.";
    }

    return s;

  }

  /**
   * This method searches through the list of already forced locks for
   *   ones that currently match the passed in owner id.  If found, it
   *   returns the forced lock details and if not found, it returns null
   */
  private ForcedLockDetails getForcedLockDetails ( String forcedOwnerID )

  {

    ForcedLockDetails forcedLockDetails = null;

    // Plain ArrayList, so callers must hold this object's monitor. exitSafeToLoseSection does.
    // forcedOwnerID must not be null, since equals is called on it. Only the first matching record
    // is returned.
    Iterator forcedLocksIter = this.mForcedLocks.iterator();
    while ( forcedLocksIter.hasNext() )
    {

      ForcedLockDetails candidate = (ForcedLockDetails) forcedLocksIter.next();
      if ( forcedOwnerID.equals(candidate.mForcedLockOwnerID) )
      {

        forcedLockDetails = candidate;
        break;
      }

    }

    return forcedLockDetails;

  }

  /**
   * <BR>Name               : ForcedLockDetails
   * <BR>Description        : Details of a lock that was forced from one owner to another.
   */
  public static class ForcedLockDetails
  {

    /**
     * "Forced" fields describe the owner that lost the lock; "forcing" fields describe the waiter
     * that took it.
     */
    public String mForcedLockOwnerID;
    private Thread mForcedThreadInLock;
    private Throwable mForcedStackAtEntry;
    private long mForcedLockLockingTime;
    private String mForcingLockOwnerID;
    private Thread mForcingThreadInLock;
    private Throwable mForcingStackAtEntry;
    private long mForcingLockLockingTime;

    /**
     * <BR>Description        : Constructor
     */
    public ForcedLockDetails ( String forcedLockOwnerID, Thread forcedThreadInLock, Throwable forcedStackAtEntry, 
      long forcedLockLockingTime, String forcingLockOwnerID, Thread forcingThreadInLock, Throwable forcingStackAtEntry, 
      long forcingLockLockingTime )

    {

      mForcedLockOwnerID = forcedLockOwnerID;
      mForcedThreadInLock = forcedThreadInLock;
      mForcedStackAtEntry = forcedStackAtEntry;
      mForcedLockLockingTime = forcedLockLockingTime;
      mForcingLockOwnerID = forcingLockOwnerID;
      mForcingThreadInLock = forcingThreadInLock;
      mForcingStackAtEntry = forcingStackAtEntry;
      mForcingLockLockingTime = forcingLockLockingTime;

    }

    /**
     * <BR>Name               : printForcedLockDetails
     * <BR>Description        : Describe both the forced and the forcing owner.
     */
    public String printForcedLockDetails (    )

    {

      StringBuffer sb = new StringBuffer();

      //
      //  Print out the description of the forced lock
      //
      sb.append("[ Forced owner=");
      sb.append(printLockDetails(mForcedLockOwnerID, mForcedThreadInLock, mForcedLockLockingTime, 
        mForcedStackAtEntry));
      sb.append(", Forcing owner=");
      sb.append(printLockDetails(mForcingLockOwnerID, mForcingThreadInLock, mForcingLockLockingTime, 
        mForcingStackAtEntry));

      return sb.toString();

    }

  } /* ForcedLockDetails */

} /* CrossThreadLosableLockInternals */
