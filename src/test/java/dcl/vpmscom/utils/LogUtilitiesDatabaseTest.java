/*
 * Checks that LogUtilities writes each log both to its file in a temporary directory and to a
 * scratch PostgreSQL log database. Each log goes under the switch set by setLogSwitch, with one
 * correlator shared by the row and the file line. Setup sets the properties and the switch once
 * for the class. The first test is ordered first, so its correlators are fixed. The second test
 * breaks the table to see a failed write and the reconnect after it.
 */
package dcl.vpmscom.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.faults.AlarmInformation;
import dcl.vpems.faults.AlarmManager;
import dcl.vpmscom.diag.PDLogs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server's logs in the log database, in a scratch database made for this class: each PD log
 * and alarm is written under the switch the server names, and to its log file as before. The first
 * test's logs are the first of the database.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LogUtilitiesDatabaseTest
{
  /**
   * The process ID keeps runs that share one server apart.
   */
  private static final String DB = "logutilities_test_" + ProcessHandle.current().pid();
  private static String sUrl;

  @TempDir
  static Path sDir;

  @BeforeAll
  static void createDatabase() throws Exception
  {
    sUrl = LogDatabaseTestSupport.create(DB);
    System.setProperty("dcl.vpmscom.diag.logDirectory", sDir.toString());
    System.setProperty(LogUtilities.LOG_DATABASE_PROPERTY, sUrl);
    LogUtilities.setLogSwitch("ems-uid", "EMS");
  }

  @AfterAll
  static void dropDatabase() throws Exception
  {
    LogDatabaseTestSupport.drop(DB);
  }

  @Test
  @Order(1)
  void pdLogsAndAlarmsAreWrittenUnderTheServersSwitchWithACorrelatorAndToTheirFiles() throws Exception
  {
    PDLogs.getInstance().generateLog(1, 805437487, 0, new int[0], new Object[0], new Object[0]);
    AlarmInformation alarm = new AlarmInformation("BOOTestSE.1", "Test", "Tests", 1, "");
    alarm.mIdentifier = "T|BOOTestSE.1||7";
    alarm.setAlarmState(2);
    AlarmManager.getInstance().processAlarm(alarm);

    List<String> logs = logs();
    // Read as switch row 1, with UID ems-uid and name EMS; the PD log has correlator 2 and the
    // alarm has 3.
    assertEquals(List.of("1 ems-uid EMS 2 PDLogs.log PD log 805437487 source=1 severity=0 context=[][] inserts=[]",
                         "1 ems-uid EMS 3 Alarms.log Alarm " + alarm), logs.subList(0, 2));
    // The file line holds the same correlator as four groups of four hex digits, so 2 becomes
    // [0000 0000 0000 0002].
    assertTrue(Files.readString(sDir.resolve("PDLogs.log")).contains(" [0000 0000 0000 0002] PD log 805437487 "));
    assertTrue(Files.readString(sDir.resolve("Alarms.log")).contains(" [0000 0000 0000 0003] Alarm identifier=T|BOOTestSE.1||7 "));
  }

  @Test
  void aFailedWriteLeavesTheFileLineWithoutCorrelatorAndTheNextWriteOpensTheDatabaseAgain() throws Exception
  {
    // Renaming the table makes the next insert fail. The finally block renames it back even if the
    // write throws.
    LogDatabaseTestSupport.execute(sUrl, "ALTER TABLE logs RENAME TO logs_away");
    try
    {
      LogUtilities.writeLogRecord("Test.log", "while away");
    }
    finally
    {
      LogDatabaseTestSupport.execute(sUrl, "ALTER TABLE logs_away RENAME TO logs");
    }
    LogUtilities.writeLogRecord("Test.log", "back");

    List<String> lines = Files.readAllLines(sDir.resolve("Test.log"));
    // There is no bracketed correlator, because the failed insert left the file line without one.
    assertTrue(lines.get(0).matches("[-0-9]+ [:.0-9]+ while away"), lines.get(0));
    // Any last hex digit is accepted, since earlier writes decide how many correlators were used.
    // The correlator's presence shows that the database was reached again.
    assertTrue(lines.get(1).matches("[-0-9]+ [:.0-9]+ \\[0000 0000 0000 000[0-9a-f]\\] back"), lines.get(1));
    assertTrue(logs().get(logs().size() - 1).endsWith(" Test.log back"));
  }

  /// Each log, oldest first, as its switch's table ID, UID and name, its correlator, log and text.
  private static List<String> logs() throws Exception
  {
    List<String> logs = new ArrayList<String>();
    try (Connection connection = DriverManager.getConnection(sUrl, "postgres", "");
         ResultSet rows = connection.createStatement().executeQuery(
           "SELECT metaswitchid, uid, displayname, logcorrelator, logname, logtext"
           + " FROM logs JOIN metaswitches USING (metaswitchid) ORDER BY logcorrelator"))
    {
      while (rows.next())
      {
        // One space-joined string per row lets whole records compare as list items.
        logs.add(rows.getInt(1) + " " + rows.getString(2) + " " + rows.getString(3) + " " + rows.getLong(4)
                 + " " + rows.getString(5) + " " + rows.getString(6));
      }
    }
    return logs;
  }
}
