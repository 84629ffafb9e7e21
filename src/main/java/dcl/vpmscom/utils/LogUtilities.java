/*
 * Writes log records as timed lines to a file, or to standard error when there is no log
 * directory. Once setLogSwitch has named a switch and the database property is set, each record is
 * first inserted into the log database so that its correlator can head the line. The switch's UID
 * and name and one lazily opened connection are static, guarded by the class lock that every
 * writer takes. Any SQL failure drops the connection, so the next write reopens it.
 */
package dcl.vpmscom.utils;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The severities of logs and alarms, and the one place where log records are written: to a log
 * file and, once the program has named the switch its logs come from, to the log database.
 *
 * Severities, lowest first: 0 informational, 1 warning, 2 minor, 3 major, 4 critical.
 */
public class LogUtilities
{
  static final TraceClass traceClass = new TraceClass(LogUtilities.class);
  private static final TFunction tGetDefaultSeverityFromFaultID = traceClass.tFunction("getDefaultSeverityFromFaultID");
  private static final TFunction tWriteLogRecord = traceClass.tFunction("writeLogRecord");
  private static final TFunction tWriteToLogFile = traceClass.tFunction("writeToLogFile");
  private static final TFunction tSetLogSwitch = traceClass.tFunction("setLogSwitch");
  private static final TFunction tOpenLogDatabase = traceClass.tFunction("openLogDatabase");
  private static final TFunction tWriteToLogDatabase = traceClass.tFunction("writeToLogDatabase");

  /// How many severities there are: each is a number from 0 up to this, not included.
  public static final int S_NUMBER_OF_SEVERITIES = 5;

  /// The system property naming the directory that the logs are written in.
  private static final String LOG_DIRECTORY_PROPERTY = "dcl.vpmscom.diag.logDirectory";

  /// The system property holding the JDBC URL of the log database, such as
  /// jdbc:postgresql://localhost/emslogs; its schema is the resource logdatabase.sql.
  public static final String LOG_DATABASE_PROPERTY = "dcl.vpmscom.diag.logDatabase";

  /// The unique ID and display name of the switch that this program's logs come from; null until
  /// setLogSwitch names it.
  private static String sLogSwitchUID = null;
  private static String sLogSwitchName = null;

  /// The connection to the log database while it is open.
  private static Connection sLogDatabaseConnection = null;

  private LogUtilities() {}

  /**
   * @param faultID a fault's message id, such as 0x300200CB
   * @return the fault's default severity, held in the top four bits of its id: 3 (major) for
   * 0x300200CB.
   */
  public static int getDefaultSeverityFromFaultID(int faultID)
  {
    final TFunction t = tGetDefaultSeverityFromFaultID;
    // The unsigned shift fills with zeros, so an id with the top bit set, such as 0xC0000001,
    // gives 12, not a negative number.
    int severity = faultID >>> 28;
    if (t.debug) t.debug(null, "Severity of " + faultID + " is " + severity);
    return severity;
  }

  /**
   * Names the switch that this program's logs come from, so that writeLogRecord also writes them
   * to the log database named by the system property dcl.vpmscom.diag.logDatabase, if it is set.
   *
   * @param uid the switch's unique ID
   * @param displayName the switch's name as shown to the user
   */
  public static synchronized void setLogSwitch(String uid, String displayName)
  {
    final TFunction t = tSetLogSwitch;
    if (t.normal) t.normal(null, "Logs come from " + displayName + " " + uid);
    // Only the UID decides whether records reach the database; the name is written only when a
    // connection is opened.
    sLogSwitchUID = uid;
    sLogSwitchName = displayName;
  }

  /**
   * @return a new connection, as "postgres" with an empty password, to the log database named by
   * the system property dcl.vpmscom.diag.logDatabase.
   * @throws SQLException if that is unset or the database does not answer
   */
  public static Connection openLogDatabase() throws SQLException
  {
    final TFunction t = tOpenLogDatabase;
    String url = System.getProperty(LOG_DATABASE_PROPERTY);
    if (t.normal) t.normal(null, "Opening the log database " + url);
    // A new connection on every call: writeToLogDatabase keeps the one it opens, and any other
    // caller owns its own.
    return DriverManager.getConnection(url, "postgres", "");
  }

  /**
   * Writes one record at the end of a log file, as writeToLogFile does. Once setLogSwitch has
   * named the switch, the record is also written to the log database, if one is set, and the line
   * holds its correlator there in four-spaced hex, in brackets after the time.
   *
   * @param logName the name of the log file, such as "Alarms.log"
   * @param record the record
   */
  public static synchronized void writeLogRecord(String logName, String record)
  {
    final TFunction t = tWriteLogRecord;
    // The database goes first because its correlator belongs in the file line; the file line is
    // written whether or not the database write worked.
    Long correlator = writeToLogDatabase(logName, record);
    writeToLogFile(logName, (correlator == null)
      ? record : "[" + new Unsigned64BitNumber(correlator).toFourSpacedHexValue() + "] " + record);
  }

  /**
   * Writes one record, as a line after the time it is written, at the end of a log file in the
   * directory named by the system property dcl.vpmscom.diag.logDirectory; to standard error when
   * that is unset.
   *
   * @param logName the name of the log file, such as "Audit.log"
   * @param record the record
   */
  public static synchronized void writeToLogFile(String logName, String record)
  {
    final TFunction t = tWriteToLogFile;
    // A new SimpleDateFormat each call, as that class is not thread-safe; the time is local, to
    // the millisecond.
    String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + record;
    String directory = System.getProperty(LOG_DIRECTORY_PROPERTY);
    if (directory == null)
    {
      System.err.println(line);
      return;
    }
    // Append mode adds to the end and creates a missing file. The writer is closed, and so
    // flushed, after each line, and a missing directory raises IOException.
    try (Writer writer = new FileWriter(new File(directory, logName), true))
    {
      writer.write(line + System.lineSeparator());
    }
    catch (IOException e)
    {
      // Only traced at alert level; the record is not kept or retried.
      if (t.alert) t.alert(null, "Failed to write " + line + " to " + logName, e);
    }
  }

  /**
   * Writes a record to the log database as a log of the switch named by setLogSwitch, adding the
   * switch first when the database is opened.
   *
   * @return the log's correlator; null if no switch is named, no database is set, or the write
   * fails
   */
  private static Long writeToLogDatabase(String logName, String record)
  {
    final TFunction t = tWriteToLogDatabase;
    // Reads the static state without a lock of its own, as its only caller, writeLogRecord, holds
    // the class lock.
    if ((sLogSwitchUID == null) || (System.getProperty(LOG_DATABASE_PROPERTY) == null))
    {
      return null;
    }
    try
    {
      if (sLogDatabaseConnection == null)
      {
        // Each new connection registers the switch. ON CONFLICT DO NOTHING keeps an existing row,
        // so reopening after a failure meets no duplicate-key error and leaves the stored display
        // name unchanged.
        sLogDatabaseConnection = openLogDatabase();
        try (PreparedStatement addSwitch = sLogDatabaseConnection.prepareStatement(
               "INSERT INTO metaswitches (uid, displayname) VALUES (?, ?) ON CONFLICT (uid) DO NOTHING"))
        {
          addSwitch.setString(1, sLogSwitchUID);
          addSwitch.setString(2, sLogSwitchName);
          addSwitch.executeUpdate();
        }
      }
      // INSERT ... SELECT takes metaswitchid from the switch's row; with no such row nothing is
      // inserted, no row comes back and the correlator is null.
      try (PreparedStatement addLog = sLogDatabaseConnection.prepareStatement(
             "INSERT INTO logs (metaswitchid, logname, logtext) SELECT metaswitchid, ?, ? FROM metaswitches"
             + " WHERE uid = ? RETURNING logcorrelator"))
      {
        addLog.setString(1, logName);
        addLog.setString(2, record);
        addLog.setString(3, sLogSwitchUID);
        try (ResultSet correlator = addLog.executeQuery())
        {
          // getLong returns 0 should the column be SQL NULL.
          return correlator.next() ? correlator.getLong(1) : null;
        }
      }
    }
    catch (SQLException e)
    {
      if (t.alert) t.alert(null, "Failed to write a record of " + logName + " to the log database", e);
      try
      {
        if (sLogDatabaseConnection != null)
        {
          // Closed and forgotten after any SQL failure, including one in the switch insert, so the
          // next write opens a new connection.
          sLogDatabaseConnection.close();
        }
      }
      catch (SQLException closing)
      {
        if (t.debug) t.debug(null, "Failed to close the log database", closing);
      }
      sLogDatabaseConnection = null;
      return null;
    }
  }
}
