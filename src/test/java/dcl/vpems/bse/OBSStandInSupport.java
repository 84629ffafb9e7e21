package dcl.vpems.bse;

import com.google.common.collect.ImmutableMap;
import com.netflix.astyanax.AstyanaxContext;
import com.netflix.astyanax.Keyspace;
import com.netflix.astyanax.connectionpool.NodeDiscoveryType;
import com.netflix.astyanax.connectionpool.impl.ConnectionPoolConfigurationImpl;
import com.netflix.astyanax.connectionpool.impl.CountingConnectionPoolMonitor;
import com.netflix.astyanax.impl.AstyanaxConfigurationImpl;
import com.netflix.astyanax.model.ColumnFamily;
import com.netflix.astyanax.serializers.BytesArraySerializer;
import com.netflix.astyanax.serializers.StringSerializer;
import com.netflix.astyanax.serializers.TimeUUIDSerializer;
import com.netflix.astyanax.thrift.ThriftFamilyFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

import standin.cassandra.CassandraStandIn;

/**
 * Test fixture: the Cassandra stand-in on a free port as the OBS, the server configured for it
 * (local site 3, the CFS "1:2" on connection 7 at version 9.3), and a plain Astyanax client of
 * the stand-in that makes and reads keyspaces as the CFSs do.
 */
final class OBSStandInSupport
{
  /**
   * Rows are keyed by string and columns named by TimeUUID. The "CFS" and "ProcessedUUIDs" rows of
   * the poll test use this family.
   */
  static final ColumnFamily<String, UUID> UPDATED_OBJECTS =
    new ColumnFamily<>("UpdatedObjects", StringSerializer.get(), TimeUUIDSerializer.get());
  static final ColumnFamily<String, byte[]> INDICES_IN_USE =
    new ColumnFamily<>("IndicesInUse", StringSerializer.get(), BytesArraySerializer.get());
  /**
   * The third serializer is the value serializer, so DNs values are strings as well.
   */
  static final ColumnFamily<String, String> DNS =
    new ColumnFamily<>("DNs", StringSerializer.get(), StringSerializer.get(), StringSerializer.get());

  /**
   * Contexts started by keyspace; stop shuts them all down and clears the list.
   */
  private static final ArrayList<AstyanaxContext<Keyspace>> sContexts = new ArrayList<>();

  /// The threads of the timers of the monitors made by newMonitor and not yet shut down.
  private static final ArrayList<Thread> sTimers = new ArrayList<>();

  private OBSStandInSupport() {}

  /** Configures the server in dir for an OBS at the port (0: a free one) and starts the stand-in there. */
  static CassandraStandIn start(Path dir, int port) throws Exception
  {
    // createDirectories does not fail if the directory exists, so start can reuse a directory.
    Path store = Files.createDirectories(dir.resolve("store"));
    System.setProperty("dcl.vpems.server.persistentstoragedirectory", store.toString());
    System.setProperty("dcl.vpems.server.propertiesdirectory", dir.toString());
    System.setProperty("dcl.vpmscom.diag.logDirectory", dir.toString());
    Files.writeString(store.resolve("LocalClusterSite"), "SiteID=3\n");
    // Connection 7's CFS has system ID 1:2. The version 0x09030000 carries 9 and 3 in its top two
    // bytes, which is version 9.3.
    Files.writeString(store.resolve("CFS_7"), "SystemID=1:2\nVersion=0x09030000\n");
    // Data centre "DC3" matches the replication option that keyspace gives new keyspaces.
    CassandraStandIn node = CassandraStandIn.start("127.0.0.1", port, "DC3");
    setOBSAddresses("127.0.0.1:" + node.getPort());
    return node;
  }

  /** @return a new monitor; the thread of its timer is noted for shutdown. */
  static OBSMonitor newMonitor()
  {
    // Threads alive before the monitor exists. Any thread named "Timer-…" that appears during
    // construction is taken as the monitor's timer, including one another thread started at the
    // same moment.
    Set<Thread> before = Thread.getAllStackTraces().keySet();
    OBSMonitor monitor = new OBSMonitor();
    Thread.getAllStackTraces().keySet().stream()
      .filter(thread -> !before.contains(thread) && thread.getName().startsWith("Timer-")).forEach(sTimers::add);
    return monitor;
  }

  /** Shuts a monitor made by newMonitor down, and waits until its timer's thread ends: a poll running ends first. */
  static void shutdown(OBSMonitor monitor) throws InterruptedException
  {
    monitor.shutdown();
    // join has no timeout, so this waits for as long as each timer thread lives.
    for (Thread timer : sTimers)
    {
      timer.join();
    }
    sTimers.clear();
  }

  static void setOBSAddresses(String addresses)
  {
    ServerProperties.getInstance().getProperties().setProperty(ServerProperties.OBS_IP_ADDRESS, addresses);
  }

  /** @return a client of the keyspace at the stand-in, the keyspace and its column families made if missing. */
  static Keyspace keyspace(CassandraStandIn node, String name, ColumnFamily<?, ?>... columnFamilies) throws Exception
  {
    AstyanaxContext<Keyspace> context = new AstyanaxContext.Builder()
      .forKeyspace(name)
      .withAstyanaxConfiguration(new AstyanaxConfigurationImpl().setDiscoveryType(NodeDiscoveryType.NONE))
      .withConnectionPoolConfiguration(new ConnectionPoolConfigurationImpl("test")
                                       .setPort(node.getPort()).setSeeds("127.0.0.1:" + node.getPort()))
      .withConnectionPoolMonitor(new CountingConnectionPoolMonitor())
      .buildKeyspace(ThriftFamilyFactory.getInstance());
    context.start();
    sContexts.add(context);
    Keyspace keyspace = context.getClient();
    keyspace.createKeyspaceIfNotExists(ImmutableMap.<String, Object>of(
      "strategy_class", "NetworkTopologyStrategy", "strategy_options", ImmutableMap.of("DC3", "1")));
    for (ColumnFamily<?, ?> columnFamily : columnFamilies)
    {
      // Existing families are skipped, so the same keyspace can be opened again without error.
      if (keyspace.describeKeyspace().getColumnFamily(columnFamily.getName()) == null)
      {
        keyspace.createColumnFamily(columnFamily, null);
      }
    }
    return keyspace;
  }

  /** Shuts the clients down and stops the stand-in. */
  static void stop(CassandraStandIn node)
  {
    // Contexts are shut before the node stops. A null node, as after a failed start, only closes
    // the clients.
    sContexts.forEach(AstyanaxContext::shutdown);
    sContexts.clear();
    if (node != null)
    {
      node.stop();
    }
  }
}
