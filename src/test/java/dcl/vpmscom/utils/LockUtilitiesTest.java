/*
 * Checks LockUtilities' keyed locks, one key space per LockType, across threads. The test thread
 * takes a lock, helper threads started by locker block on it, and awaitWaiting polls their state
 * until they wait. Locks are reentrant, and keys are matched by equality. A lock is dropped once
 * no one holds it or waits for it.
 */
package dcl.vpmscom.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpmscom.utils.LockUtilities.LockType;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class LockUtilitiesTest
{
  @Test
  void otherThreadWaitsForAnEqualKey() throws InterruptedException
  {
    LockUtilities.lock(LockType.SEA, "job");
    // new String gives a distinct object equal to "job", so blocking shows that the key is found
    // by equals, not by identity.
    Thread other = locker(LockType.SEA, new String("job"), null);
    awaitWaiting(other);

    LockUtilities.unlock(LockType.SEA, "job");
    other.join(1000);
    assertFalse(other.isAlive());
  }

  @Test
  void reentrantAndOneKeySpacePerType() throws InterruptedException
  {
    LockUtilities.lock(LockType.SEA, "k");
    LockUtilities.lock(LockType.SEA, "k");

    Thread otherType = locker(LockType.OMLSESnapshot, "k", null);
    // Ending within a second means the thread never blocked on the SEA hold of the same key.
    otherType.join(1000);
    assertFalse(otherType.isAlive(), "the same key of another type is another lock");

    Thread sameType = locker(LockType.SEA, "k", null);
    awaitWaiting(sameType);
    LockUtilities.unlock(LockType.SEA, "k");
    // The pause gives the waiter time to take the lock, which it would do if one unlock were
    // enough.
    Thread.sleep(50);
    assertTrue(sameType.isAlive(), "one hold is left");
    LockUtilities.unlock(LockType.SEA, "k");
    sameType.join(1000);
    assertFalse(sameType.isAlive());
  }

  @Test
  void lockIsKeptWhileWaitedOnAndDroppedWhenUnused() throws InterruptedException
  {
    CountDownLatch secondHolds = new CountDownLatch(1);
    CountDownLatch release = new CountDownLatch(1);
    LockUtilities.lock(LockType.SEA, "w");
    Thread second = locker(LockType.SEA, "w", () -> {
      secondHolds.countDown();
      awaitQuietly(release);
    });
    awaitWaiting(second);
    LockUtilities.unlock(LockType.SEA, "w");
    assertTrue(secondHolds.await(1, TimeUnit.SECONDS));

    // A newcomer must find the lock the second thread holds, and wait for it.
    Thread third = locker(LockType.SEA, "w", null);
    awaitWaiting(third);
    release.countDown();
    // third locks only after second unlocks, so once both have ended no hold or waiter is left.
    third.join(1000);
    second.join(1000);
    assertFalse(third.isAlive());

    // No one holds or waits now, so the lock is gone and an unlock finds nothing.
    assertThrows(AssertionError.class, () -> LockUtilities.unlock(LockType.SEA, "w"));
  }

  /** Starts a thread that locks the key, runs whileHeld, and unlocks it. */
  private static Thread locker(LockType type, Object key, Runnable whileHeld)
  {
    // lock and unlock both run on the new thread, so the hold belongs to it, and whileHeld runs
    // while it is held.
    Thread thread = new Thread(() -> {
      LockUtilities.lock(type, key);
      if (whileHeld != null)
      {
        whileHeld.run();
      }
      LockUtilities.unlock(type, key);
    });
    thread.start();
    return thread;
  }

  private static void awaitWaiting(Thread thread) throws InterruptedException
  {
    // A blocked locker is expected to be in the WAITING state. A thread that ends first fails the
    // assertion instead of looping forever.
    while (thread.getState() != Thread.State.WAITING)
    {
      assertTrue(thread.isAlive(), "took the lock without waiting");
      Thread.sleep(1);
    }
  }

  private static void awaitQuietly(CountDownLatch latch)
  {
    try
    {
      latch.await();
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }
}
