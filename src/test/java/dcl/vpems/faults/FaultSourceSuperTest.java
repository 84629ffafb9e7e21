package dcl.vpems.faults;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.bse.ManagedNodeHelper;
import dcl.vpmscom.diag.PDLogs;
import dcl.vpmscom.nls.NLS;
import dcl.vpmscom.utils.LogUtilities;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the fault sources rest on: when an alarm is sent, what the AlarmManager holds, where
 * the logs go, and the severity and texts of a log id.
 */
class FaultSourceSuperTest
{
  @TempDir
  static Path sDir;

  /// A source whose alarms are on one element, by log id.
  static class Source extends FaultSourceSuper
  {
    @Override
    protected AlarmInformation fillInAlarmDetails(int logId, int alarmState, ManagedNodeHelper nodeHelper)
    {
      AlarmInformation alarm = new AlarmInformation("BOOTestSE.1", "Test", "Tests", 1, "");
      alarm.mIdentifier = AlarmInformation.formIdentifier("T", "BOOTestSE.1", null, Integer.toString(logId));
      alarm.setAlarmState(alarmState);
      return alarm;
    }
  }

  @BeforeAll
  static void setLogDirectory()
  {
    System.setProperty("dcl.vpmscom.diag.logDirectory", sDir.toString());
  }

  @Test
  void sameStateIsSentAgainOnlyUntilTheAlarmsDatabaseIsReady() throws Exception
  {
    Source source = new Source();
    source.createAlarm(7, 2);
    source.createAlarm(7, 2);
    assertEquals(2, records("T|BOOTestSE.1||7"));
    assertTrue(AlarmManager.getInstance().getAllActiveAlarmsOrEvents().containsKey("T|BOOTestSE.1||7"));

    source.setAlarmsDBInitialized(true);
    source.createAlarm(7, 2);
    source.createAlarm(7, 2);
    source.clearAlarm(7);
    source.clearAlarm(7);
    source.createAlarm(8, 2);
    assertEquals(4, records("T|BOOTestSE.1||7"));
    assertEquals(1, records("T|BOOTestSE.1||8"));
    assertFalse(AlarmManager.getInstance().getAllActiveAlarmsOrEvents().containsKey("T|BOOTestSE.1||7"));

    // A ghost is cleared whatever state its source remembers.
    source.clearInvalidAlarm(AlarmManager.getInstance().getAllActiveAlarmsOrEvents().get("T|BOOTestSE.1||8"));
    assertFalse(AlarmManager.getInstance().getAllActiveAlarmsOrEvents().containsKey("T|BOOTestSE.1||8"));
  }

  @Test
  void alarmsAndPDLogsAreWrittenToTheLogDirectory() throws Exception
  {
    new Source().createAlarm(9, 2);
    PDLogs.getInstance().generateLog(1, 805437627, 0, new int[] {11}, new Object[] {"uid"}, new Object[] {"why"});
    assertTrue(Files.readString(sDir.resolve("Alarms.log")).contains(" Alarm identifier=T|BOOTestSE.1||9 state=2 "));
    assertTrue(Files.readString(sDir.resolve("PDLogs.log")).contains(" PD log 805437627 source=1 severity=0 context=[11][uid] inserts=[why]"));
  }

  @Test
  void severityAndTextsOfALogId() throws Exception
  {
    assertEquals(3, LogUtilities.getDefaultSeverityFromFaultID(0x300200CB));
    assertEquals(4, LogUtilities.getDefaultSeverityFromFaultID(0x40020001));
    assertEquals("805437643: a, b", NLS.makeDisplayTextFromNLSIID(805437643, new String[] {"a", "b"}));
    assertArrayEquals(new String[] {"1.5", "2.5"}, NLS.getAdditionalNLSResources(new int[] {1, 2}, 5));
  }

  private static long records(String id) throws Exception
  {
    return Files.readAllLines(sDir.resolve("Alarms.log")).stream().filter(l -> l.contains("identifier=" + id + " ")).count();
  }
}
