/*
 * Exercises ClusterFaultSource inside the test JVM, using the AlarmManager singleton, the
 * Alarms.log written under the temp log directory and the dashboard data from EMSServerRoot. State
 * carries between tests: alarms stay active in the singleton, and the alarms database is
 * initialized only in test 2. The Cluster Manager alarm raised there is still expected in test 3.
 * Early checks run straight after each report, while those after initialization poll with await.
 */
package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.faults.AlarmInformation;
import dcl.vpems.faults.AlarmManager;
import dcl.vpems.oml.BOOEmsSE;
import dcl.vpems.oml.BOOPersistentStorage;
import dcl.vpems.secorba.DashboardAlarmsInfo;
import dcl.vpmscom.utils.LogUtilities;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Cluster Manager's alarms through ClusterFaultSource, as the server runs it: held by the
 * AlarmManager, written to Alarms.log and counted in the dashboard data. The tests run in order:
 * the alarms database is marked ready in the second.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClusterFaultSourceTest
{
  @TempDir
  static Path sDir;

  /**
   * The element under which createClusterAlarm raises alarms; it is used to build the expected
   * identifiers.
   */
  private static final String CM_ELEMENT = "BOOEmsSE.0.default/BOOClusterManagerSE";
  /**
   * Fetched at class load, before setDirectories sets the directory properties; every test uses
   * this same instance.
   */
  private static final ClusterFaultSource sSource = ClusterFaultSource.getInstance();

  @BeforeAll
  static void setDirectories()
  {
    // Set in @BeforeAll so Alarms.log and the persistent store both land in the temp directory
    // that records and writeSite use.
    System.setProperty("dcl.vpmscom.diag.logDirectory", sDir.toString());
    System.setProperty("dcl.vpems.server.persistentstoragedirectory", sDir.resolve("store").toString());
  }

  @Test
  @Order(1)
  void clusterManagerAlarmIsActiveUntilCleared() throws Exception
  {
    // State 2 raises the alarm; state 1, used later, clears it.
    sSource.createClusterAlarm(ClusterFaultSource.S_SITE_UNCONTACTABLE, 2);
    // Identifiers take the form source|element||log id.
    String id = "M_MON|" + CM_ELEMENT + "||805437643";
    AlarmInformation alarm = active().get(id);
    assertEquals(CM_ELEMENT, alarm.getElementName());
    assertEquals(3, alarm.getSeverityInt());
    // A log id's severity is its top digit.
    assertEquals(4, LogUtilities.getDefaultSeverityFromFaultID(0x40020001));
    assertEquals("805437643", alarm.getMainDescription());
    String uid = BOOEmsSE.getEMSSEUID(ClientSessionManager.ALL_VERSIONS_FULL_PERMIT_SESSION);
    String log = Files.readString(sDir.resolve("Alarms.log"));
    // Each assertion passes the whole log as its message, so a failure shows what was written.
    assertTrue(log.contains("identifier=" + id + " state=2 severity=3 logId=805437643 source=M_MON"), log);
    assertTrue(log.contains("equipment=100,BOOEmsSE.0.default," + InetAddress.getLocalHost().getHostAddress()
                            + "," + uid + "," + SEVersionHelper.EMS_NATIVE_VERSION), log);
    assertTrue(log.contains("cause=805437643.3 effect=805437643.4 action=805437643.5"), log);

    // The dashboard counts it by severity for the EMS server's connection.
    DashboardAlarmsInfo info = new EMSServerRoot(null).getDashboardData()[0].connData[0].alarmsInfo;
    // One alarm is counted in slot 3 of the five severity slots, matching the alarm's severity of
    // 3.
    assertArrayEquals(new int[] {0, 0, 0, 1, 0}, info.alarmsCount);
    assertArrayEquals(new String[] {"3", "Cluster Manager", "805437643"}, info.alarmsSummaries[0]);

    sSource.createClusterAlarm(ClusterFaultSource.S_SITE_UNCONTACTABLE, 1);
    assertFalse(active().containsKey(id));
    info = new EMSServerRoot(null).getDashboardData()[0].connData[0].alarmsInfo;
    // new int[5] is five zeros: clearing the alarm empties both the counts and the summaries.
    assertArrayEquals(new int[5], info.alarmsCount);
    assertEquals(0, info.alarmsSummaries.length);
  }

  @Test
  @Order(2)
  void siteAlarmIsForTheSiteConnectionAndNotRepeatedOnceReady() throws Exception
  {
    // The site's name comes from its ClusterSite_3 file in the store and becomes the alarm's
    // display name.
    writeSite("3", "Site three");
    // Site alarms are identified by the site connection element rather than by the Cluster Manager
    // element.
    String id = "M_MON|BOOClusterSiteConnSE.3||805437643";
    sSource.createAlarm(ClusterFaultSource.S_SITE_UNCONTACTABLE, 2, site("3"));
    assertEquals("Site three", active().get(id).getDisplayName());
    // Until the alarms database is ready every report is sent.
    sSource.createAlarm(ClusterFaultSource.S_SITE_UNCONTACTABLE, 2, site("3"));
    assertEquals(2, records(id));

    // After these two calls reports go through the queue, which is why the checks below wait.
    AlarmManager.getInstance().initialize();
    sSource.alarmsDBInitialized();
    // Two raises and then two clears: only the first of each adds a record, taking the count from
    // 2 to 4, and the alarm ends cleared.
    for (int state : new int[] {2, 2, 1, 1})
    {
      sSource.createAlarm(ClusterFaultSource.S_SITE_UNCONTACTABLE, state, site("3"));
    }
    // The queue sends in order, so once a later alarm is in, the site's have all been sent.
    sSource.createClusterAlarm(ClusterFaultSource.S_FAILED_CM_LOG_ID, 2);
    await(() -> active().containsKey("M_MON|" + CM_ELEMENT + "||805437635"));
    assertEquals(4, records(id));
    assertFalse(active().containsKey(id));
  }

  @Test
  @Order(3)
  void ghostAuditClearsOnlyAlarmsOfSitesThatAreGone() throws Exception
  {
    // getAncestorOfType returns the element itself or its ancestor of the given type, and null
    // when there is none, as for the Cluster Manager element.
    assertEquals("BOOClusterSiteConnSE.4", SENameHelper.getAncestorOfType("BOOClusterSiteConnSE.4/BOOXSE.1", "BOOClusterSiteConnSE"));
    assertEquals("BOOClusterSiteConnSE.4", SENameHelper.getAncestorOfType("BOOClusterSiteConnSE.4", "BOOClusterSiteConnSE"));
    assertNull(SENameHelper.getAncestorOfType(CM_ELEMENT, "BOOClusterSiteConnSE"));

    writeSite("4", "Site four");
    writeSite("5", "Site five");
    sSource.createAlarm(ClusterFaultSource.S_SITE_UNCONTACTABLE, 2, site("4"));
    sSource.createAlarm(ClusterFaultSource.S_SITE_UNCONTACTABLE, 2, site("5"));
    String id4 = "M_MON|BOOClusterSiteConnSE.4||805437643";
    String id5 = "M_MON|BOOClusterSiteConnSE.5||805437643";
    // Both alarms go through the queue, so the test waits until both are active before removing a
    // site.
    await(() -> active().containsKey(id4) && active().containsKey(id5));
    // Deleting the site's store file makes the helper lookup return null, which marks site 5 as
    // gone.
    Files.delete(sDir.resolve("store/ClusterSite_5"));
    assertNull(site("5"));

    // The ghost check must clear only site 5's alarm; site 4's alarm and the Cluster Manager alarm
    // must survive it.
    sSource.startGhostAlarmCheckTimer();
    await(() -> !active().containsKey(id5));
    assertTrue(active().containsKey(id4));
    assertTrue(active().containsKey("M_MON|" + CM_ELEMENT + "||805437635"));
  }

  private static Map<String, AlarmInformation> active()
  {
    return AlarmManager.getInstance().getAllActiveAlarmsOrEvents();
  }

  private static ClusterSiteHelper site(String connIndex)
  {
    return ManagedNetworkHelper.getInstance().getClusterSiteHelperByIndex(connIndex);
  }

  private static void writeSite(String connIndex, String name)
  {
    // This is java.util.Properties, which BOOPersistentStorage writes under the given name in the
    // store directory.
    Properties settings = new Properties();
    settings.setProperty("SiteName", name);
    BOOPersistentStorage.writeToFile("ClusterSite_" + connIndex, settings);
  }

  /// The number of records of the alarm in Alarms.log.
  private static long records(String id) throws IOException
  {
    // The trailing space keeps an identifier from matching a longer identifier that shares its
    // prefix.
    return Files.readAllLines(sDir.resolve("Alarms.log")).stream().filter(l -> l.contains("identifier=" + id + " ")).count();
  }

  private static void await(BooleanSupplier condition) throws InterruptedException
  {
    // Polls every 50 ms for up to 30 s and fails with "Timed out" rather than hanging if the
    // condition never holds.
    long end = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean())
    {
      assertTrue(System.currentTimeMillis() < end, "Timed out");
      Thread.sleep(50);
    }
  }
}
