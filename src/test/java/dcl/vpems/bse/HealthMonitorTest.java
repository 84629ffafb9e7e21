/*
 * Runs the health monitor in a child JVM, started from this class's own main, and checks what it
 * leaves in a fresh working directory: the heartbeat and killnow files and the PD log lines.
 * startMonitor builds the java command from this JVM's binary and class path, adds the system
 * properties and appends the failure names as arguments. The child makes those failures before the
 * monitor starts, then blocks on its standard input. The tests poll the files through await, which
 * fails at once if the child has ended, showing its standard error. The last test checks
 * MemManager's thresholds directly in this JVM.
 */
package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The health monitor on the dummy system: a 5 s cycle, its files under ./jobs/java. It runs in a
 * JVM of its own (this class's main), in a working directory of its own, with the failures asked
 * for made before it starts.
 */
class HealthMonitorTest
{
  /**
   * Failure reasons the monitor is expected to write both into killnow and as the insert of its PD
   * log line.
   */
  private static final String GC_FAILING = "Garbage collection is failing";
  private static final String DEADLOCK = "The system has encountered a deadlock";
  /// Longer than one 5 s cycle.
  private static final long CYCLE_WAIT_MS = 7000;

  /**
   * A new directory for each test, so no heartbeat, killnow or PD log carries over from an earlier
   * test.
   */
  @TempDir
  Path mDir;

  private Path mHeartbeat, mKillnow;
  private Process mMonitor;

  @AfterEach
  void stopMonitor() throws InterruptedException
  {
    if (mMonitor != null)
    {
      // Forcible, because the child would otherwise keep blocking on its standard input; waits at
      // most 10 s for it to end.
      mMonitor.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
    }
  }

  @Test
  void heartbeatIsRewrittenEachCycleWhileHealthy() throws Exception
  {
    startMonitor();
    // Waiting for a first beat, deleting it and waiting for the file to come back shows that it is
    // written again in a later cycle, not just once.
    await(() -> "beat".equals(read(mHeartbeat)));
    Files.delete(mHeartbeat);
    await(() -> "beat".equals(read(mHeartbeat)));
    // A healthy cycle never writes killnow.
    assertFalse(Files.exists(mKillnow));
  }

  @Test
  void failingCollectionWritesKillnowAndRaisesAPDLog() throws Exception
  {
    startMonitor("gc");
    // awaitPDLogs returns once there is at least one line, so comparing with a one-element list
    // also shows that no second line has been written yet.
    List<String> logs = awaitPDLogs(1);
    assertEquals(List.of(pdLog(GC_FAILING)), logs);
    assertEquals(GC_FAILING, read(mKillnow));
    // A failing collection writes no heartbeat.
    assertFalse(Files.exists(mHeartbeat));
  }

  @Test
  void deadlockWritesKillnowAndAPDLogEachCycleAndNoHeartbeat() throws Exception
  {
    startMonitor("deadlock");
    List<String> logs = awaitPDLogs(1);
    assertEquals(List.of(pdLog(DEADLOCK)), logs);
    assertEquals(DEADLOCK, read(mKillnow));
    // Deleting killnow and waiting for a second log line shows that the file and the log both come
    // back each cycle while the deadlock lasts.
    Files.delete(mKillnow);
    logs = awaitPDLogs(2);
    assertEquals(List.of(pdLog(DEADLOCK), pdLog(DEADLOCK)), logs);
    assertEquals(DEADLOCK, read(mKillnow));
    assertFalse(Files.exists(mHeartbeat));
  }

  @Test
  void deadlockWinsOverFailingCollectionInTheSameCycle() throws Exception
  {
    // Both failures are present in the first cycle, yet only the deadlock's reason is logged and
    // written.
    startMonitor("gc", "deadlock");
    List<String> logs = awaitPDLogs(1);
    assertEquals(List.of(pdLog(DEADLOCK)), logs);
    assertEquals(DEADLOCK, read(mKillnow));
  }

  @Test
  void jvmIsFailingOnlyWhenNearlyAllTimeIsCollectionAndTheHeapStaysNearlyFull()
  {
    // The first pair is collection time against elapsed time and the second heap against its size:
    // 90/100 and 95/100 are exactly the thresholds and still count as failing, while 89 and 94 do
    // not.
    assertTrue(MemManager.isFailing(90, 100, 95, 100));
    assertTrue(MemManager.isFailing(100, 100, 100, 100));
    assertFalse(MemManager.isFailing(89, 100, 100, 100), "time below 90%");
    assertFalse(MemManager.isFailing(100, 100, 94, 100), "heap below 95%");
    // With no elapsed time the JVM is not failing, whatever the heap.
    assertFalse(MemManager.isFailing(0, 0, 100, 100), "no time elapsed");
    assertFalse(MemManager.getInstance().shouldRestartBasedOnStatsAnalysis(), "this JVM is healthy");
  }

  /**
   * The monitor's JVM: makes the failures named ("gc", "deadlock"), starts the monitor and runs
   * until its standard input closes.
   */
  public static void main(String[] args) throws Exception
  {
    // The failures are made before startHealthMonitor, so the monitor's first cycle already sees
    // them.
    for (String failure : args)
    {
      if (failure.equals("gc"))
      {
        // "gc" is produced by setting MemManager's flag through testSetRestartNeeded, not by
        // loading the heap.
        MemManager.getInstance().testSetRestartNeeded(true);
      }
      else if (failure.equals("deadlock"))
      {
        deadlockTwoThreads();
      }
    }
    HealthMonitor.startHealthMonitor();
    // The parent never writes to or closes this pipe, so the child runs until it is destroyed; if
    // the parent dies, the pipe closes and the child exits.
    System.in.readAllBytes();
    // Ends the JVM even if the monitor's threads are still running.
    System.exit(0);
  }

  private void startMonitor(String... failures) throws IOException
  {
    // The monitor's files are under jobs/java relative to the child's working directory, which is
    // mDir.
    Files.createDirectories(mDir.resolve("jobs/java"));
    mHeartbeat = mDir.resolve("jobs/java/heartbeat");
    mKillnow = mDir.resolve("jobs/java/killnow");
    // The same java binary and class path as this JVM, so the child can load this class; the
    // properties select the dummy system and dispatcher and put storage and diagnostic logs in
    // mDir.
    List<String> command = new ArrayList<>(List.of(
        Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-cp", System.getProperty("java.class.path"),
        "-Ddcl.vpems.usingDummySystem=true",
        "-Ddcl.vpems.usingDummyDispatcher=true",
        "-Ddcl.vpems.server.persistentstoragedirectory=" + mDir,
        "-Ddcl.vpmscom.diag.logDirectory=" + mDir,
        HealthMonitorTest.class.getName()));
    command.addAll(List.of(failures));
    // Standard output is discarded; standard error goes to monitor.err, which await shows if the
    // child ends.
    mMonitor = new ProcessBuilder(command).directory(mDir.toFile())
        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
        .redirectError(mDir.resolve("monitor.err").toFile())
        .start();
  }

  /** The PD log line of a health failure, as PDLogs writes it, after its time stamp. */
  private String pdLog(String reason) throws IOException
  {
    Properties ems = new Properties();
    try (InputStream in = new FileInputStream(mDir.resolve("BOOEmsSE").toFile()))
    {
      ems.load(in);
    }
    // The UID is read from the BOOEmsSE properties file in the storage directory, so the expected
    // line matches this run's server.
    return "PD log 805437627 source=1 severity=0 context=[11][" + ems.getProperty("UID") + "] inserts=[" + reason + "]";
  }

  /** The PD logs written, after their time stamps, once there are as many as expected. */
  private List<String> awaitPDLogs(int count) throws IOException, InterruptedException
  {
    Path log = mDir.resolve("PDLogs.log");
    // read gives "" while the file is missing, so the count stays 0 until lines are written.
    await(() -> read(log).lines().count() >= count);
    // Cuts each line from "PD log" on, dropping the time stamp in front.
    return Files.readAllLines(log).stream().map(line -> line.substring(line.indexOf("PD log"))).toList();
  }

  private void await(BooleanSupplier condition) throws InterruptedException
  {
    // One cycle plus a margin, from the moment waiting starts.
    long deadline = System.currentTimeMillis() + CYCLE_WAIT_MS;
    while (!condition.getAsBoolean())
    {
      // Checked on every poll, so a child that has died fails the test at once with its standard
      // error instead of waiting out the deadline.
      assertTrue(mMonitor.isAlive(), () -> "monitor ended: " + read(mDir.resolve("monitor.err")));
      assertTrue(System.currentTimeMillis() < deadline, "not within a cycle");
      Thread.sleep(50);
    }
  }

  private static String read(Path file)
  {
    try
    {
      return Files.readString(file);
    }
    catch (IOException e)
    {
      // A missing or unreadable file reads as "", so the conditions simply stay false until it
      // appears.
      return "";
    }
  }

  /** Two threads, each holding one monitor and blocked on the other's. */
  private static void deadlockTwoThreads() throws InterruptedException
  {
    Object a = new Object(), b = new Object();
    // Each thread counts down after taking its first lock and then waits for the other, so both
    // hold one lock before either asks for its second; the two locks are taken in opposite orders,
    // which makes the deadlock certain.
    CountDownLatch bothHoldOne = new CountDownLatch(2);
    for (Object[] locks : new Object[][] { { a, b }, { b, a } })
    {
      Thread thread = new Thread(() -> {
        synchronized (locks[0])
        {
          bothHoldOne.countDown();
          try
          {
            bothHoldOne.await();
          }
          catch (InterruptedException e)
          {
            return;
          }
          synchronized (locks[1])
          {
            return;
          }
        }
      });
      // Daemon threads, so they do not keep the child JVM alive.
      thread.setDaemon(true);
      thread.start();
    }
    // findMonitorDeadlockedThreads returns null while there is no deadlock; waiting for it ensures
    // the monitor's first cycle can find one.
    while (ManagementFactory.getThreadMXBean().findMonitorDeadlockedThreads() == null)
    {
      Thread.sleep(10);
    }
  }
}
