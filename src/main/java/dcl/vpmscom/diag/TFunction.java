/*
 * Writes the trace lines of one named function to standard error, with optional rate limiting per
 * handle, and reports failed assertions. The level flags are fixed when the handle is made, from
 * the levels read at class load. write itself never checks the flags, so callers must test a flag
 * before calling its method. Assertion traces are written at every level.
 */
package dcl.vpmscom.diag;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The trace handle of one function. Each level flag says whether that level is switched on, so
 * that callers build a message only when it will be written: <code>if (t.debug) t.debug(this, ...)</code>.
 *
 * The levels switched on are named, comma separated, in the system property
 * dcl.vpmscom.diag.traceLevels (default "error,alert"). Trace lines go to standard error.
 * The assert methods trace an error and return, so that the caller's code after them runs; with
 * the system property dcl.vpmscom.diag.assertThrows set to true they throw an AssertionError.
 */
public class TFunction
{
  /**
   * The levels are read once, when the class loads, and names are matched exactly. So "error,
   * alert" does not switch on alert because of the space, and changing the property later has no
   * effect.
   */
  private static final List<String> sLevels = Arrays.asList(
    System.getProperty("dcl.vpmscom.diag.traceLevels", "error,alert").split(","));

  public final boolean debug = sLevels.contains("debug");
  public final boolean entry = sLevels.contains("entry");
  public final boolean normal = sLevels.contains("normal");
  public final boolean alert = sLevels.contains("alert");
  public final boolean error = sLevels.contains("error");

  private final String mName;
  private final int mMaxTraces;
  private final int mPeriodMs;
  private long mPeriodStart;
  private int mTracesInPeriod;

  /**
   * A maxTraces of 0 or less writes every trace; otherwise at most maxTraces lines are written per
   * periodMs.
   */
  TFunction(TraceClass traceClass, String functionName, int maxTraces, int periodMs)
  {
    mName = traceClass.mClassName + "." + functionName;
    mMaxTraces = maxTraces;
    mPeriodMs = periodMs;
  }

  public void debug(Object src, String msg) { write("DEBUG", src, msg, null); }
  public void debug(Object src, String msg, Throwable e) { write("DEBUG", src, msg, e); }
  public void entry(Object src, String msg) { write("ENTRY", src, msg, null); }
  public void normal(Object src, String msg) { write("NORMAL", src, msg, null); }
  public void normal(Object src, String msg, Throwable e) { write("NORMAL", src, msg, e); }
  public void alert(Object src, String msg) { write("ALERT", src, msg, null); }
  public void alert(Object src, String msg, Throwable e) { write("ALERT", src, msg, e); }
  public void error(Object src, String msg) { write("ERROR", src, msg, null); }
  public void error(Object src, String msg, Throwable e) { write("ERROR", src, msg, e); }

  /**
   * A condition that the code holds impossible was met.
   */
  public void assertInvalidCondition(Object src, String msg)
  {
    failedAssertion(src, "Invalid condition: " + msg, null);
  }

  /**
   * A branch that the code holds impossible was taken.
   */
  public void assertInvalidBranch(Object src, String msg)
  {
    failedAssertion(src, "Invalid branch: " + msg, null);
  }

  public void assertUnexpectedException(Object src, Throwable e)
  {
    failedAssertion(src, "Unexpected exception", e);
  }

  public void assertUnexpectedException(Object src, String msg, Throwable e)
  {
    failedAssertion(src, "Unexpected exception: " + msg, e);
  }

  private void failedAssertion(Object src, String msg, Throwable e)
  {
    // When there is no exception, a new Throwable supplies the stack at the assertion, so the
    // trace shows where it failed.
    write("ASSERT", src, msg, (e == null) ? new Throwable("Stack at assertion") : e);
    // The property is read at each assertion. The line is written before the throw, unless the
    // rate limit dropped it.
    if (Boolean.getBoolean("dcl.vpmscom.diag.assertThrows"))
    {
      throw new AssertionError(mName + ": " + msg, e);
    }
  }

  private void write(String level, Object src, String msg, Throwable e)
  {
    if (mMaxTraces > 0)
    {
      synchronized (this)
      {
        long now = System.currentTimeMillis();
        // mPeriodStart starts at 0, so the first trace opens a period. For example, with maxTraces
        // 3 and periodMs 1000, traces 1 to 3 are written, and the 4th and later are dropped until
        // 1000 ms after the period began.
        if (now - mPeriodStart >= mPeriodMs)
        {
          mPeriodStart = now;
          mTracesInPeriod = 0;
        }
        if (++mTracesInPeriod > mMaxTraces)
        {
          return;
        }
      }
    }
    // Each line holds the time to the millisecond, the level, the thread name in brackets and the
    // Class.function name. Then come the source's simple class name in parentheses, when src is
    // not null, and the message. A throwable's stack follows on the next lines.
    StringBuilder line = new StringBuilder();
    line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()))
        .append(' ').append(level).append(" [").append(Thread.currentThread().getName())
        .append("] ").append(mName);
    if (src != null)
    {
      line.append(" (").append(src.getClass().getSimpleName()).append(')');
    }
    line.append(": ").append(msg);
    if (e != null)
    {
      StringWriter stack = new StringWriter();
      e.printStackTrace(new PrintWriter(stack));
      line.append(System.lineSeparator()).append(stack);
    }
    System.err.println(line);
  }
}
