package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.netflix.astyanax.Keyspace;
import com.netflix.astyanax.MutationBatch;
import com.netflix.astyanax.model.ColumnList;
import com.netflix.astyanax.util.TimeUUIDUtils;

import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.SEAccessServerInterfaceOperations;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.StringHolder;

import standin.cassandra.CassandraStandIn;

/**
 * OBSMonitor polls the CFS keyspace "1_2" of the stand-in, corrects the elements of the
 * OIDs written there (test element types BOOSubscriberSE and its child BOOLineSE, of the CFS's
 * connection 7) and deletes the OIDs.
 */
class OBSMonitorPollTest
{
  @TempDir
  static Path sDir;

  private static CassandraStandIn sNode;
  private static Keyspace sCFS;
  /**
   * Current time in microseconds. write increments it before each use, so two writes in the same
   * millisecond still get distinct, rising TimeUUIDs.
   */
  private static long sMicros = System.currentTimeMillis() * 1000;

  @BeforeAll
  static void setUp() throws Exception
  {
    sNode = OBSStandInSupport.start(sDir, 0);
    // The keyspace "1_2" with the UpdatedObjects family, both made if missing; every write and row
    // call goes through this client.
    sCFS = OBSStandInSupport.keyspace(sNode, "1_2", OBSStandInSupport.UPDATED_OBJECTS);
    // Factories for both test element types under network element "7", so that attach can make the
    // elements the OIDs name.
    NetworkElementHelper ne = new NetworkElementHelper("7", ManagedNetworkHelper.getInstance());
    new RegistryTestElementFactory("BOOSubscriberSE", ne);
    new RegistryTestElementFactory("BOOLineSE", ne);
  }

  @AfterAll
  static void tearDown()
  {
    OBSStandInSupport.stop(sNode);
  }

  @Test
  void pollingCorrectsTheElementOfEachOIDAndDeletesTheOIDs() throws Exception
  {
    // The handles are taken before the poll. Afterwards they must report ElementDeletedException,
    // which shows the poll replaced the elements.
    SEAccessServerInterfaceOperations subscriber = attach("BOOSubscriberSE.7.5");
    SEAccessServerInterfaceOperations line = attach("BOOSubscriberSE.7.5/BOOLineSE.2");
    // The test expects this OID to map to the subscriber attached above as "BOOSubscriberSE.7.5".
    UUID written = write("MIBSubscriberSE.5");

    OBSMonitor monitor = OBSStandInSupport.newMonitor();
    monitor.startOBSCFSPolling();
    try
    {
      // Waits at most 200 × 50 ms = 10 s for the column to go. The assert that follows reports a
      // timeout.
      for (int i = 0; i < 200 && row("CFS").getColumnByName(written) != null; i++)
      {
        Thread.sleep(50);
      }
      assertNull(row("CFS").getColumnByName(written));
      // The processed row ends holding exactly the UUID just handled.
      assertEquals(List.of(written), new ArrayList<>(row("ProcessedUUIDs").getColumnNames()));
      assertThrows(ElementDeletedException.class, subscriber::getSettings);
      // The child line is affected too, not just the subscriber the OID names.
      assertThrows(ElementDeletedException.class, line::getSettings);
      // A fresh attach gives an element with no settings.
      assertEquals(0, attach("BOOSubscriberSE.7.5").getSettings().length);
    }
    finally
    {
      // shutdown joins the timer thread, so a poll still running ends before the next test uses
      // the keyspace.
      OBSStandInSupport.shutdown(monitor);
    }
  }

  @Test
  void aPollReadsEveryPageFromTheMarkerAndDeletesUntranslatableOIDsToo() throws Exception
  {
    // Written before the marker, so a poll starting from the marker must leave it in place.
    UUID beforeMarker = write("MIBSubscriberSE.1");
    UUID marker = write("MIBSubscriberSE.2");
    MutationBatch batch = sCFS.prepareMutationBatch();
    // Deleting the row and putting one column in the same batch leaves the marker UUID as the only
    // processed entry.
    batch.withRow(OBSStandInSupport.UPDATED_OBJECTS, "ProcessedUUIDs").delete().putColumn(marker, false);
    batch.execute();
    // Not of the "MIBSubscriberSE.<n>" form, yet the final row check expects it to be deleted as
    // well.
    write("not a MIB name");
    UUID last = null;
    // 250 OIDs, numbered 100 to 349, so that one poll has to read more than one page.
    for (int i = 100; i < 350; i++)
    {
      last = write("MIBSubscriberSE." + i);
    }
    // The element of the very last OID; its deletion shows the final page was processed.
    SEAccessServerInterfaceOperations lastPage = attach("BOOSubscriberSE.7.349");

    OBSMonitor monitor = OBSStandInSupport.newMonitor();
    // The poll task runs once, directly on this thread rather than from the monitor's timer, so
    // its result can be checked right after.
    OBSMonitor.OBSCFSPollTask poll = monitor.new OBSCFSPollTask();
    poll.run();
    OBSStandInSupport.shutdown(monitor);

    assertEquals(OBSMonitor.PollResult.OK, poll.getResult());
    // Only the column before the marker is left, never read.
    assertEquals(List.of(beforeMarker), new ArrayList<>(row("CFS").getColumnNames()));
    // The marker is replaced by the UUID of the last OID read.
    assertEquals(List.of(last), new ArrayList<>(row("ProcessedUUIDs").getColumnNames()));
    assertThrows(ElementDeletedException.class, lastPage::getSettings);
  }

  private static SEAccessServerInterfaceOperations attach(String name) throws Exception
  {
    // Full-permit session; the StringHolder is an out parameter that is not read.
    return SuperSEFactory.attachToElement(name, ClientSessionManager.ALL_VERSIONS_FULL_PERMIT_SESSION, null, false,
                                          new StringHolder());
  }

  /** Writes an OID to the CFS row under a TimeUUID later than any written before. */
  private static UUID write(String oid) throws Exception
  {
    UUID uuid = TimeUUIDUtils.getMicrosTimeUUID(++sMicros);
    MutationBatch batch = sCFS.prepareMutationBatch();
    batch.withRow(OBSStandInSupport.UPDATED_OBJECTS, "CFS").putColumn(uuid, oid.getBytes(StandardCharsets.UTF_8));
    batch.execute();
    return uuid;
  }

  private static ColumnList<UUID> row(String key) throws Exception
  {
    return sCFS.prepareQuery(OBSStandInSupport.UPDATED_OBJECTS).getKey(key).execute().getResult();
  }
}
