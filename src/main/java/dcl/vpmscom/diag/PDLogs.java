package dcl.vpmscom.diag;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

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
    String record = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
      + " PD log " + logId + " source=" + source + " severity=" + severity
      + " context=" + Arrays.toString(contextTypes) + Arrays.deepToString(contextObjects)
      + " inserts=" + Arrays.deepToString(parameters);
    String directory = System.getProperty("dcl.vpmscom.diag.logDirectory");
    if (directory == null)
    {
      System.err.println(record);
      return;
    }
    try (Writer writer = new FileWriter(new java.io.File(directory, "PDLogs.log"), true))
    {
      writer.write(record + System.lineSeparator());
    }
    catch (IOException e)
    {
      if (t.alert) t.alert(this, "Failed to write " + record, e);
    }
  }
}
