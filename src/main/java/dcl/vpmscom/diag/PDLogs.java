/*
 * Formats each problem-determination log as one text line and hands it to
 * LogUtilities.writeLogRecord under the file name PDLogs.log. The single instance is made when the
 * class loads.
 */
package dcl.vpmscom.diag;

import dcl.vpmscom.utils.LogUtilities;

import java.util.Arrays;

/**
 * Problem-determination logs: a record of each problem the product meets, with its log id, the
 * context it was met in and the inserts of its text. Each log is written as one line to the file
 * PDLogs.log in the directory named by the system property dcl.vpmscom.diag.logDirectory (to
 * standard error when that is unset).
 */
public class PDLogs
{
  static final TraceClass traceClass = new TraceClass(PDLogs.class);
  private static final TFunction tGenerateLog = traceClass.tFunction("generateLog");

  private static final PDLogs sInstance = new PDLogs();

  public static PDLogs getInstance()
  {
    return sInstance;
  }

  /**
   * Records a log.
   *
   * @param source       who raises it
   * @param logId        the log's message id
   * @param severity     the log's severity
   * @param contextTypes the type of each context object
   * @param contextObjects what the problem was met in
   * @param parameters   the inserts of the log's text
   */
  public synchronized void generateLog(int source,
                                       int logId,
                                       int severity,
                                       int[] contextTypes,
                                       Object[] contextObjects,
                                       Object[] parameters)
  {
    final TFunction t = tGenerateLog;
    // A record reads, for example, "PD log 1001 source=2 severity=3 context=[1][node7]
    // inserts=[timeout]". Null arrays print as "null", and deepToString also expands nested
    // arrays.
    String record = "PD log " + logId + " source=" + source + " severity=" + severity
      + " context=" + Arrays.toString(contextTypes) + Arrays.deepToString(contextObjects)
      + " inserts=" + Arrays.deepToString(parameters);
    // generateLog is synchronized on the instance, so records from concurrent callers are built
    // and written one at a time.
    LogUtilities.writeLogRecord("PDLogs.log", record);
  }
}
