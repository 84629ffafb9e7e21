/*
 * Tests a lock held by owner ID strings rather than threads, so one thread can release a lock that
 * another took. lock(owner, waitTimeout) waits at most waitTimeout ms and otherwise throws
 * ReachedWaitTimeoutException. setTimeout sets how long a holder may keep the lock: a holder
 * inside a safe-to-lose section can be forced out once it is past that timeout, and one outside
 * the section only after four timeouts. attempt runs lock on a new thread and stores what it
 * throws in mFailure, which each test checks; JUnit makes a new instance, and so a new lock, for
 * each test.
 */
package dcl.vpmscom.threads;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.secorba.LockTimeoutException;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class CrossThreadLosableLockTest
{
  private final CrossThreadLosableLock mLock = new CrossThreadLosableLock();
  /**
   * Holds the last Throwable thrown by any attempt thread, or null if none was thrown.
   */
  private final AtomicReference<Throwable> mFailure = new AtomicReference<>();

  @Test
  void lockByOwnerAndUnlockFromAnotherThread() throws InterruptedException
  {
    attempt("A", 1000).join();
    assertTrue(mLock.isLockedByOwnerID("A"));

    Thread waiter = attempt("B", 5000);
    // B must already be waiting inside lock so that A's release hands the lock straight to it.
    awaitWaiting(waiter);
    mLock.unlock("A"); // not the thread that locked
    waiter.join(500);

    assertFalse(waiter.isAlive(), "the waiter is handed the lock at once");
    assertNull(mFailure.get());
    assertTrue(mLock.isLockedByOwnerID("B"));
    mLock.unlock("B");
    assertFalse(mLock.isLockedByOwnerID("B"));
  }

  @Test
  void boundedWaitAndRecursiveLockEndInReachedWaitTimeout() throws Exception
  {
    mLock.lock("A", 0);
    // The thread that holds the lock under A asking again under another owner ends in
    // ReachedWaitTimeoutException.
    assertThrows(ReachedWaitTimeoutException.class, () -> mLock.lock("A2", 1000));

    long start = System.currentTimeMillis();
    attempt("B", 200).join(2000);
    assertInstanceOf(ReachedWaitTimeoutException.class, mFailure.get());
    // B's failure came after at least its 200 ms wait.
    assertTrue(System.currentTimeMillis() - start >= 200);

    // B has left the queue, so the release leaves the lock free.
    mLock.unlock("A");
    assertFalse(mLock.isLockedByOwnerID("B"));
    mLock.lock("C", 0);
    assertTrue(mLock.isLockedByOwnerID("C"));
  }

  @Test
  void holderPastTimeoutInSafeSectionIsForcedAndToldOnExit() throws Exception
  {
    mLock.setTimeout(100);
    mLock.lock("A", 0);
    mLock.enterSafeToLoseSection("A");
    mLock.exitSafeToLoseSection("A"); // not forced: no exception
    mLock.enterSafeToLoseSection("A");
    // Sleeping past the 100 ms timeout while inside the section lets the next locker force A out.
    Thread.sleep(150);

    attempt("B", 5000).join(500);
    assertNull(mFailure.get());
    assertTrue(mLock.isLockedByOwnerID("B"));

    assertThrows(LockTimeoutException.class, () -> mLock.exitSafeToLoseSection("A"));
    // The record of the force is used up by the first exit.
    assertThrows(AssertionError.class, () -> mLock.exitSafeToLoseSection("A"));
  }

  @Test
  void holderOutsideSafeSectionKeepsLockForFourTimeouts() throws Exception
  {
    mLock.setTimeout(100);
    mLock.lock("A", 0);
    long locked = System.currentTimeMillis();

    // B's 150 ms wait is one and a half timeouts, short of four, so B gives up and A keeps the
    // lock.
    attempt("B", 150).join(2000);
    assertInstanceOf(ReachedWaitTimeoutException.class, mFailure.getAndSet(null));
    assertTrue(mLock.isLockedByOwnerID("A"));

    // Sleeps until 450 ms after locking, past four 100 ms timeouts, so C takes the lock from A
    // even though A never entered a safe section.
    Thread.sleep(Math.max(0, locked + 450 - System.currentTimeMillis()));
    attempt("C", 5000).join(500);
    assertNull(mFailure.get());
    assertTrue(mLock.isLockedByOwnerID("C"));
  }

  /** Calls lock on a new thread, keeping what it throws. */
  private Thread attempt(String ownerID, int waitTimeout)
  {
    // Catching Throwable also keeps AssertionErrors, which would otherwise end only this thread.
    Thread thread = new Thread(() -> {
      try
      {
        mLock.lock(ownerID, waitTimeout);
      }
      catch (Throwable e)
      {
        mFailure.set(e);
      }
    });
    thread.start();
    return thread;
  }

  private static void awaitWaiting(Thread thread) throws InterruptedException
  {
    // The lock's bounded wait shows as TIMED_WAITING; the isAlive check stops the loop from
    // spinning on a thread that has already finished.
    while (thread.getState() != Thread.State.TIMED_WAITING)
    {
      assertTrue(thread.isAlive());
      Thread.sleep(1);
    }
  }
}
