package dcl.vpmscom.utils;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The severities of logs and alarms, and the one place where log records are written.
 *
 * Severities, lowest first: 0 informational, 1 warning, 2 minor, 3 major, 4 critical.
 */
public class LogUtilities
{
  static final TraceClass traceClass = new TraceClass(LogUtilities.class);
  private static final TFunction tGetDefaultSeverityFromFaultID = traceClass.tFunction("getDefaultSeverityFromFaultID");
  private static final TFunction tWriteLogRecord = traceClass.tFunction("writeLogRecord");

  /// How many severities there are: each is a number from 0 up to this, not included.
  public static final int S_NUMBER_OF_SEVERITIES = 5;

  /// The system property naming the directory that the logs are written in.
  private static final String LOG_DIRECTORY_PROPERTY = "dcl.vpmscom.diag.logDirectory";

  private LogUtilities() {}

  /**
   * @param faultID a fault's message id, such as 0x300200CB
   * @return the fault's default severity, held in the top four bits of its id: 3 (major) for
   * 0x300200CB.
   */
  public static int getDefaultSeverityFromFaultID(int faultID)
  {
    final TFunction t = tGetDefaultSeverityFromFaultID;
    int severity = faultID >>> 28;
    if (t.debug) t.debug(null, "Severity of " + faultID + " is " + severity);
    return severity;
  }

  /**
   * Writes one record, as a line after the time it is written, at the end of a log file in the
   * directory named by the system property dcl.vpmscom.diag.logDirectory; to standard error when
   * that is unset.
   *
   * @param logName the name of the log file, such as "Alarms.log"
   * @param record the record
   */
  public static synchronized void writeLogRecord(String logName, String record)
  {
    final TFunction t = tWriteLogRecord;
    String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + record;
    String directory = System.getProperty(LOG_DIRECTORY_PROPERTY);
    if (directory == null)
    {
      System.err.println(line);
      return;
    }
    try (Writer writer = new FileWriter(new File(directory, logName), true))
    {
      writer.write(line + System.lineSeparator());
    }
    catch (IOException e)
    {
      if (t.alert) t.alert(null, "Failed to write " + line + " to " + logName, e);
    }
  }
}
