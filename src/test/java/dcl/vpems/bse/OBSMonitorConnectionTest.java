package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.faults.AlarmInformation;
import dcl.vpems.faults.AlarmManager;
import dcl.vpems.secorba.DashboardAlarmsInfo;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.cassandra.CassandraStandIn;

/**
 * OBSMonitor's connection alarm, held by the AlarmManager once the alarms database
 * is ready as the server makes it, and its listeners. The tests run in order: the stand-in is
 * stopped and started again in the first.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OBSMonitorConnectionTest
{
  /**
   * The identifier under which the AlarmManager holds the active connection alarm.
   */
  private static final String ALARM = "O_MON|BOOEmsSE.0.default/BOOConnectionToOBSSE||805437646";

  @TempDir
  static Path sDir;

  private static CassandraStandIn sNode;
  /**
   * One monitor for all three tests, so listeners registered in one test are still registered in
   * the next.
   */
  private static final OBSMonitor sMonitor = OBSStandInSupport.newMonitor();

  @BeforeAll
  static void setUp() throws Exception
  {
    sNode = OBSStandInSupport.start(sDir, 0);
    OBSStandInSupport.keyspace(sNode, "1_2", OBSStandInSupport.UPDATED_OBJECTS);
    // The AlarmManager is initialized before the monitor is told the alarms database is ready.
    AlarmManager.getInstance().initialize();
    sMonitor.alarmsDBInitialized();
  }

  @AfterAll
  static void tearDown() throws Exception
  {
    OBSStandInSupport.shutdown(sMonitor);
    OBSStandInSupport.stop(sNode);
  }

  @Test
  @Order(1)
  void aLostOBSRaisesTheAlarmUntilAPollReachesItAgain() throws Exception
  {
    assertEquals(OBSMonitor.PollResult.OK, poll());
    int port = sNode.getPort();
    OBSStandInSupport.stop(sNode);

    assertEquals(OBSMonitor.PollResult.CONNECTION_ERROR, poll());
    // The alarm shows up after the poll, so it is awaited.
    await(() -> active(ALARM) != null);
    // The dashboard's count of the EMS's alarms includes the connection alarm.
    assertEquals(1, emsAlarmCount());
    assertThrows(OBSConnectionFailedException.class, () -> sMonitor.getDN("0201000"));

    sNode = OBSStandInSupport.start(sDir, port);
    OBSStandInSupport.keyspace(sNode, "1_2", OBSStandInSupport.UPDATED_OBJECTS);
    assertEquals(OBSMonitor.PollResult.OK, poll());
    await(() -> active(ALARM) == null);
    assertEquals(0, emsAlarmCount());
  }

  @Test
  @Order(2)
  void aChangeOfAddressesResetsTheConnectionsAndTellsTheListeners() throws Exception
  {
    List<String> told = new ArrayList<>();
    sMonitor.registerForIPAddressChanges(() -> told.add("addresses"));
    sMonitor.registerForSnapshotChanges(flag -> told.add("snapshot " + flag));
    poll();
    sMonitor.obsIpAddressesUpdated();
    // Unchanged addresses do not reset the monitor and tell no listener.
    assertTrue(sMonitor.isInitialized());
    assertEquals(List.of(), told);

    String seeds = sMonitor.getSeeds();
    // An added address is a change: the monitor is reset, its connections dropped and its DNs
    // connection cleared.
    OBSStandInSupport.setOBSAddresses(seeds + ",127.0.0.2:" + sNode.getPort());
    sMonitor.obsIpAddressesUpdated();
    assertFalse(sMonitor.isInitialized());
    assertTrue(OBSMonitor.getConnections().isEmpty());
    assertNull(sMonitor.getDNsInUseConnection());
    sMonitor.obsDataChanged();
    // The address listener is told first; after the reset, the snapshot listener is told false.
    assertEquals(List.of("addresses", "snapshot false"), told);
    // Restored for the later tests.
    OBSStandInSupport.setOBSAddresses(seeds);
  }

  @Test
  @Order(3)
  void withoutAddressesEveryUseFailsWithTheAlarmRaised() throws Exception
  {
    // No addresses at all for this test and anything after it.
    OBSStandInSupport.setOBSAddresses("");
    List<String> told = new ArrayList<>();
    sMonitor.registerForIPAddressChanges(() -> told.add("addresses"));
    sMonitor.obsIpAddressesUpdated();
    // No addresses before or after still counts as a change.
    sMonitor.obsIpAddressesUpdated();
    // Only this test's listener adds to this list, once for each of the two calls.
    assertEquals(List.of("addresses", "addresses"), told);

    assertEquals(OBSMonitor.PollResult.CONNECTION_ERROR, poll());
    await(() -> active(ALARM) != null);
    assertThrows(OBSConnectionFailedException.class, () -> sMonitor.getAllocatedDNs());
    assertThrows(OBSConnectionFailedException.class, () -> sMonitor.getDN("0201000"));
  }

  private static OBSMonitor.PollResult poll()
  {
    // An inner task of the shared monitor, run on the test thread so its result can be read right
    // after.
    OBSMonitor.OBSCFSPollTask poll = sMonitor.new OBSCFSPollTask();
    poll.run();
    return poll.getResult();
  }

  private static AlarmInformation active(String identifier)
  {
    return AlarmManager.getInstance().getAllActiveAlarmsOrEvents().get(identifier);
  }

  private static int emsAlarmCount()
  {
    // The first dashboard entry's first connection; its alarm counts per severity are summed.
    DashboardAlarmsInfo info = DashboardDataBuilder.buildDashboardData()[0].connData[0].alarmsInfo;
    int count = 0;
    for (int severityCount : info.alarmsCount)
    {
      count += severityCount;
    }
    return count;
  }

  private static void await(BooleanSupplier condition) throws InterruptedException
  {
    // Up to 100 polls of 50 ms, about 5 s, then one last check that fails if the condition still
    // does not hold.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
    {
      Thread.sleep(50);
    }
    assertTrue(condition.getAsBoolean());
  }
}
