/*
 * Tests PriorityLock, which is taken at an integer priority, is reentrant for its owning thread
 * and hands the lock to the highest waiting priority. A lock built with a timeout holds lower
 * priorities back for that window after a release, so that a higher priority arriving in the
 * window goes first. queueLocker starts a thread that waits for the lock and, once it has the
 * lock, appends its priority to mOrder, so mOrder records the order in which the lock was granted.
 */
package dcl.vpmscom.threads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

class PriorityLockTest
{
  private final List<Integer> mOrder = Collections.synchronizedList(new ArrayList<>());

  @Test
  void reentrantAndHighestWaitingPriorityFirst() throws InterruptedException
  {
    PriorityLock lock = new PriorityLock();
    // Held twice by the same thread, so two unlocks are needed.
    lock.lock(5);
    lock.lock(5);
    // The low-priority thread is queued first, yet the high one must be served first.
    Thread low = queueLocker(lock, 1, null);
    Thread high = queueLocker(lock, 9, null);

    lock.unlock();
    Thread.sleep(50);
    assertTrue(mOrder.isEmpty(), "one hold is left");

    lock.unlock();
    low.join(2000);
    high.join(2000);
    // Priority 9 was granted before priority 1.
    assertEquals(List.of(9, 1), mOrder);
  }

  @Test
  void timeoutHoldsLowerPriorityBackButNotHigher() throws InterruptedException
  {
    // Lower priorities wait 300 ms after each release.
    PriorityLock lock = new PriorityLock(300);
    AtomicLong lowGotLock = new AtomicLong();
    lock.lock(5);
    Thread low = queueLocker(lock, 1, lowGotLock);

    lock.unlock();
    // Priority 7 beats the waiting priority 1, so the main thread gets the lock at once within the
    // window.
    lock.lock(7); // a higher priority arriving in the window goes first
    assertTrue(mOrder.isEmpty());
    long released = System.nanoTime();
    lock.unlock();

    low.join(2000);
    assertEquals(List.of(1), mOrder);
    long heldBackMs = (lowGotLock.get() - released) / 1_000_000;
    // The low thread got the lock at least 250 ms after the second release; the margin below 300
    // ms allows for timing.
    assertTrue(heldBackMs >= 250, "held back only " + heldBackMs + " ms");
  }

  @Test
  void negativePriorityAndUnlockByNonOwner() throws InterruptedException
  {
    PriorityLock lock = new PriorityLock();
    // A negative priority is refused with IllegalStateException.
    assertThrows(IllegalStateException.class, () -> lock.lock(-1));

    lock.lock(1);
    // The unlock comes from a thread that does not own the lock, so the waiter below still has to
    // park.
    Thread stranger = new Thread(lock::unlock);
    stranger.start();
    stranger.join();
    Thread waiter = queueLocker(lock, 1, null);
    assertTrue(mOrder.isEmpty(), "a stranger's unlock is ignored");

    lock.unlock();
    waiter.join(2000);
    assertEquals(List.of(1), mOrder);
  }

  @Test
  void locksLeaveNoThreadThatKeepsTheJvmRunning()
  {
    // After the timed lock and unlock, any thread that did not exist before must be a daemon.
    Set<Thread> before = Thread.getAllStackTraces().keySet();
    PriorityLock lock = new PriorityLock(1);
    lock.lock(1);
    lock.unlock();
    for (Thread thread : Thread.getAllStackTraces().keySet())
    {
      assertTrue(before.contains(thread) || thread.isDaemon(), thread.getName());
    }
  }

  /**
   * Starts a thread that takes the lock at the priority, records it, and releases it; returns
   * once the thread is parked waiting for the lock.
   */
  private Thread queueLocker(PriorityLock lock, int priority, AtomicLong gotLockAt)
    throws InterruptedException
  {
    Thread thread = new Thread(() -> {
      lock.lock(priority);
      if (gotLockAt != null)
      {
        gotLockAt.set(System.nanoTime());
      }
      mOrder.add(priority);
      lock.unlock();
    });
    thread.start();
    // WAITING rather than TIMED_WAITING because lock waits here without a time limit.
    while (thread.getState() != Thread.State.WAITING)
    {
      assertTrue(thread.isAlive(), "took the lock without waiting");
      Thread.sleep(1);
    }
    return thread;
  }
}
