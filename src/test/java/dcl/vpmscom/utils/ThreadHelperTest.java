/*
 * Checks ThreadHelper's thread lookup by ID and its stack printouts. Named helper threads block on
 * the mEnd latch until the after-each step counts it down so they end. Output printed to
 * System.out is captured by stdoutOf and searched for the expected labels.
 */
package dcl.vpmscom.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Runs with the default trace levels, in which alert is on. */
class ThreadHelperTest
{
  /**
   * JUnit makes a new instance for each test, so each test's threads wait on their own latch.
   */
  private final CountDownLatch mEnd = new CountDownLatch(1);

  @AfterEach
  void endThreads()
  {
    mEnd.countDown();
  }

  @Test
  void findsThreadsAndPrintsStacksAndMatchingThreads() throws InterruptedException
  {
    Thread sleeper = startThread("ThreadHelperTest-sleeper");
    Thread me = Thread.currentThread();

    // The result follows the order of the IDs that were asked for.
    assertArrayEquals(new Thread[] {me, sleeper},
                      ThreadHelper.findThreads(new long[] {me.getId(), sleeper.getId()}));

    String stacks = stdoutOf(ThreadHelper::printAllStacks);
    assertTrue(stacks.contains("All stack trace:"));
    assertTrue(stacks.contains("Thread name: ThreadHelperTest-sleeper\n"));
    assertTrue(stacks.contains("Class, line, method: " + ThreadHelperTest.class.getName() + ";"));

    String matching = stdoutOf(() -> ThreadHelper.printThreadsMatchingString("HelperTest-sleep"));
    // The match is on a substring of the name, and the ID is printed in hex.
    assertTrue(matching.contains("Thread name: ThreadHelperTest-sleeper, id: "
                                 + Long.toHexString(sleeper.getId())), matching);
    // The test thread's name lacks that substring, so that thread is not printed.
    assertFalse(matching.contains("Thread name: " + me.getName() + ","), matching);
  }

  @Test
  void findThreadsWithNoIdsOrAnEndedThread() throws InterruptedException
  {
    assertNull(ThreadHelper.findThreads(null));
    // Both null and empty input give null, not an empty array.
    assertNull(ThreadHelper.findThreads(new long[0]));

    Thread ended = new Thread(() -> { });
    ended.start();
    ended.join();
    Thread me = Thread.currentThread();
    // The ended thread's ID gives null in its place, and the other entries keep their order.
    assertArrayEquals(new Thread[] {null, me},
                      ThreadHelper.findThreads(new long[] {ended.getId(), me.getId()}));
  }

  @Test
  void stackOfOneFrameIsLabelledInTheSingular()
  {
    StackTraceElement frame = new StackTraceElement("a.B", "c", "B.java", 7);
    String text = ThreadHelper.buildStackTrace(Thread.currentThread(),
      new StackTraceElement[] {frame}, new StringBuilder()).toString();
    // One frame gives "The 1 element", and each frame prints as class;line;method.
    assertTrue(text.contains("The 1 element of the stack trace:\n    Class, line, method: a.B;7;c\n"),
               text);
  }

  private Thread startThread(String name) throws InterruptedException
  {
    CountDownLatch started = new CountDownLatch(1);
    Thread thread = new Thread(() -> {
      started.countDown();
      try
      {
        mEnd.await();
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }
    }, name);
    thread.start();
    // Waiting for started ensures the thread is running before its ID is looked up.
    started.await();
    return thread;
  }

  private static String stdoutOf(Runnable action)
  {
    PrintStream original = System.out;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    System.setOut(new PrintStream(captured, true));
    try
    {
      action.run();
    }
    finally
    {
      // System.out is restored in finally, even if the action throws.
      System.setOut(original);
    }
    return captured.toString();
  }
}
