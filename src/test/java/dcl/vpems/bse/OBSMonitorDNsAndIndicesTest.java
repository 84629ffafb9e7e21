package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.netflix.astyanax.ddl.KeyspaceDefinition;

import dcl.vpmscom.dirnums.DN;
import dcl.vpmscom.dirnums.DNBlock;
import dcl.vpmscom.dirnums.DNStatus;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.cassandra.CassandraStandIn;

/**
 * OBSMonitor's DNs in use, kept in the stand-in's keyspace DNsInUse, and its unique
 * indices, checked against the CFS keyspace "1_2".
 */
class OBSMonitorDNsAndIndicesTest
{
  @TempDir
  static Path sDir;

  private static CassandraStandIn sNode;
  /**
   * JUnit makes a new instance for each test, so each test has a monitor of its own.
   */
  private final OBSMonitor mMonitor = new OBSMonitor();

  @BeforeAll
  static void setUp() throws Exception
  {
    sNode = OBSStandInSupport.start(sDir, 0);
  }

  @AfterEach
  void shutDown()
  {
    // Each test's monitor is shut down before the next test makes its own.
    mMonitor.shutdown();
  }

  @AfterAll
  static void tearDown()
  {
    OBSStandInSupport.stop(sNode);
  }

  @Test
  void dnsWrittenWithAStatusAreReadBackInTheKeyspaceMadeForThem() throws Exception
  {
    // 0201000 to 0201002 are allocated, then 0201001 is freed, so the allocated list keeps 0201000
    // and 0201002 in order, while getDN still reports 0201001 as FREED.
    mMonitor.updateDNBlock(block("0201000", "0201002"), DNStatus.ALLOCATED);
    mMonitor.updateDNBlock(block("0201005", "0201005"), DNStatus.UNKNOWN);
    mMonitor.updateDNBlock(block("0201001", "0201001"), DNStatus.FREED);

    assertEquals(List.of("0201000", "0201002"), mMonitor.getAllocatedDNs());
    assertEquals(List.of("0201005"), mMonitor.getUnknownDNs());
    assertEquals(DNStatus.ALLOCATED, mMonitor.getDN("0201002"));
    assertEquals(DNStatus.FREED, mMonitor.getDN("0201001"));
    // The keyspace is the one the monitor made: NetworkTopologyStrategy with 31 data centre
    // options, DC31 among them with "2".
    KeyspaceDefinition keyspace = OBSStandInSupport.keyspace(sNode, "DNsInUse").describeKeyspace();
    assertTrue(keyspace.getStrategyClass().endsWith("NetworkTopologyStrategy"));
    assertEquals("2", keyspace.getStrategyOptions().get("DC31"));
    assertEquals(31, keyspace.getStrategyOptions().size());
    // The comparator is compared by class name, without its package.
    assertEquals("UTF8Type", keyspace.getColumnFamily("DNs").getComparatorType().replaceAll(".*\\.", ""));
  }

  @Test
  void aBlockOverManyPagesIsWrittenReadAndFreedWhole() throws Exception
  {
    // 0099900 to 0100149 is 250 DNs, crossing from 0099xxx into 0100xxx.
    mMonitor.updateDNBlock(block("0099900", "0100149"), DNStatus.UNKNOWN);
    ArrayList<String> unknown = mMonitor.getUnknownDNs();
    assertEquals(250, unknown.size());
    assertEquals("0099900", unknown.get(0));
    assertEquals("0100149", unknown.get(249));

    mMonitor.updateDNBlock(block("0099900", "0100149"), DNStatus.FREED);
    // Freeing the whole block leaves no unknown DN.
    assertEquals(List.of(), mMonitor.getUnknownDNs());
  }

  @Test
  void aFailedSetupOfTheDNsKeyspaceLeavesNoConnectionPoolRunning() throws Exception
  {
    // Nothing listens at 127.0.0.2: the keyspace step fails once the connection is started.
    OBSStandInSupport.setOBSAddresses("127.0.0.2:" + sNode.getPort());
    try
    {
      // Threads already running, so only the pool threads started by this call are checked.
      Set<Thread> before = Thread.getAllStackTraces().keySet();
      assertThrows(OBSConnectionFailedException.class, () -> mMonitor.getDN("0201000"));
      for (Thread thread : Thread.getAllStackTraces().keySet())
      {
        if (!before.contains(thread) && thread.getName().equals("EMA_ScoreUpdate"))
        {
          // A new EMA_ScoreUpdate thread has to end within 20 s of the failure.
          thread.join(20000);
          assertFalse(thread.isAlive(), "the pool's latency scoring still runs");
        }
      }
    }
    finally
    {
      // In finally, so the address is restored for the later tests even when an assertion fails.
      OBSStandInSupport.setOBSAddresses("127.0.0.1:" + sNode.getPort());
    }
  }

  @Test
  void aUniqueIndexIsInItsTypesRangeWithTheSiteIDInItsLowBits() throws Exception
  {
    // The keyspace gets both tables before the poll connects it, which generateUniqueIndex
    // requires.
    OBSStandInSupport.keyspace(sNode, "1_2", OBSStandInSupport.UPDATED_OBJECTS, OBSStandInSupport.INDICES_IN_USE);
    mMonitor.new OBSCFSPollTask().run();

    int index = Integer.parseInt(mMonitor.generateUniqueIndex(OBSMonitor.IndexType.Media_Gateway));
    // A Media_Gateway index lies in 0x20000000 to 0x3FFFFFFF, and its low five bits, mask 0x1F,
    // hold the site ID, here 3.
    assertTrue(index >= 0x20000000 && index <= 0x3FFFFFFF, Integer.toHexString(index));
    assertEquals(3, index & 0x1F);
  }

  @Test
  void noUniqueIndexBeforeEveryCFSKeyspaceIsConnected()
  {
    // Without a poll no CFS keyspace is connected, so no index is generated.
    assertThrows(OBSConnectionFailedException.class,
                 () -> mMonitor.generateUniqueIndex(OBSMonitor.IndexType.Business_Group));
  }

  private static DNBlock block(String first, String last)
  {
    // Both DNs are inclusive, so a block from 0201005 to 0201005 is one DN.
    return new DNBlock(new DN(first), new DN(last));
  }
}
