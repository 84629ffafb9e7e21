/*
 * Static diagnostic helpers for threads and child processes. findThreads turns management thread
 * ids into live Thread objects: it looks up each id's ThreadInfo and has findMatchingThread scan
 * the keys of Thread.getAllStackTraces for that id. The print methods build their text only when
 * alert tracing is on and send it both to the trace log and to standard output. printAllStacks
 * passes one shared builder through buildStackTrace for each thread. killProcess closes a child
 * process's streams before destroying it.
 */
package dcl.vpmscom.utils;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.util.Map;
import java.util.Set;

public class ThreadHelper
{
  static final TraceClass traceClass = new TraceClass(ThreadHelper.class);
  private static final TFunction tFindMatchingThread =
    traceClass.tFunction("findMatchingThread");
  private static final TFunction tFindThreads =
    traceClass.tFunction("findThreads");
  private static final TFunction tPrintStackTrace =
    traceClass.tFunction("printStackTrace");
  private static final TFunction tPrintThreadsMatchingString =
    traceClass.tFunction("printThreadsMatchingString");
  private static final TFunction tPrintAllStacks =
    traceClass.tFunction("printAllStacks");
  private static final TFunction tKillProcess =
    traceClass.tFunction("killProcess");

  /**
   * Linear scan over a fresh snapshot of live threads. Returns null if the thread ended before the
   * snapshot was taken.
   */
  public static Thread findMatchingThread(ThreadInfo inf)
  {
    TFunction t = tFindMatchingThread;
    if (t.entry) t.entry(null, "Entering find matching thread with info: "
      + inf.toString());

    Set<Thread> threads;
    Thread rthread = null;
    threads = Thread.getAllStackTraces().keySet();
    for (Thread thread : threads)
    {
      if (thread.getId() == inf.getThreadId())
      {
        rthread = thread;
        break;
      }
    }

    if (t.entry) t.entry(null, "Returning thread: " + rthread);
    return rthread;
  }

  public static Thread[] findThreads(long[] ids)
  {
    TFunction t = tFindThreads;
    if (t.entry) t.entry(null, "Entering findThreads, ids: " + ArrayUtilities.arrayToString(ids));
    Thread threads[] = null;

    // A null or empty ids array gives back null, not an empty array.
    if (ids != null && ids.length > 0)
    {
      ThreadInfo inf;

      threads = new Thread[ids.length];
      for (int lcv = 0; lcv < threads.length; lcv++)
      {
        // ThreadMXBean returns null for an id whose thread is not alive or does not exist. That
        // slot stays null, so the result lines up index by index with ids.
        inf = ManagementFactory.getThreadMXBean().getThreadInfo(ids[lcv]);
        threads[lcv] = (inf == null) ? null : findMatchingThread(inf);
      }
    }
    if (t.entry)
    {
      t.entry(null, "Returning " + (threads == null ? 0 : threads.length) + " threads.");
    }
    return threads;
  }

  public static void printThreadsMatchingString(String searchString)
  {
    TFunction t = tPrintThreadsMatchingString;
    if (t.alert)
    {
      StringBuilder str = new StringBuilder("\n");
      Set<Thread> threads;

      str.append("Threads matching " + searchString + "\n");
      threads = Thread.getAllStackTraces().keySet();
      for (Thread thread : threads)
      {
        // Case-sensitive substring match on the name. Ids are printed in hex, so id 26 shows as
        // "1a".
        if (thread.getName().contains(searchString))
        {
          str.append("  Thread name: " + thread.getName() + ", id: "
            + Long.toHexString(thread.getId()) + "\n");
        }
      }
      t.alert(null, str.toString());
      System.out.println(str.toString());
    }
  }

  public static void printAllStacks()
  {
    TFunction t = tPrintAllStacks;
    if (t.alert)
    {
      StringBuilder str = new StringBuilder("\n");
      str.append("-------------------------------\n");
      str.append("All stack trace:\n");
      Map<Thread, StackTraceElement[]> stackTraces =
        Thread.getAllStackTraces();
      for (Thread thread : stackTraces.keySet())
      {
        // The same builder is passed along and returned, so each thread's trace is appended after
        // the previous one.
        str = buildStackTrace(thread, stackTraces.get(thread), str);
      }
      str.append("-------------------------------\n");
      t.alert(null, str.toString());
      System.out.println(str.toString());
    }
  }

  public static StringBuilder buildStackTrace(Thread thread,
                                              StackTraceElement[] stackElements,
                                              StringBuilder str)
  {
    TFunction t = tPrintStackTrace;
    if (t.entry) t.entry(null, "Printing stack trace.");
    // Appends nothing when alert tracing is off. A single element prints "The 1 element", any
    // other count uses "elements".
    if (t.alert)
    {
      str.append("Thread name: " + thread.getName() + "\n");
      str.append("  The " + stackElements.length + " element" + (stackElements.length == 1 ? "" : "s")
        + " of the stack trace:\n");

      for (int lcv = 0; lcv<stackElements.length; lcv++)
      {
        str.append("    Class, line, method: " + stackElements[lcv].getClassName() + ";"
          + stackElements[lcv].getLineNumber() + ";" + stackElements[lcv].getMethodName() + "\n");
      }
    }
    return str;
  }

  public static void killProcess(Process p)
  {
    TFunction t = tKillProcess;
    if (t.normal) t.normal(null, "Killing process: " + p.toString());
    try
    {
      // Each stream is closed in turn, then destroy runs. An IOException from any close skips the
      // remaining steps and is only logged.
      p.getErrorStream().close();
      p.getInputStream().close();
      p.getOutputStream().close();
      p.destroy();
    }
    catch (IOException e)
    {
      if (t.normal) t.normal(null, e.getMessage());
    }
  }
}
