package dcl.vpems.bse;

import static dcl.vpems.bse.NodeTestSupport.await;
import static dcl.vpems.bse.NodeTestSupport.readFile;
import static dcl.vpems.bse.NodeTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.node.NodeStandIn;

/**
 * A GR group's shared configuration connection (index 9000 to 9999) takes its group when
 * made, follows the group's leader and does no SNMP polling.
 */
class PerimetaSharedConnectionTest
{
    @TempDir
    static Path sDir;

    private static final ManagedNetworkHelper sNetwork = ManagedNetworkHelper.getInstance();

    @BeforeAll
    static void useDirectory() throws Exception
    {
        NodeTestSupport.useDirectory(sDir);
    }

    @Test
    void groupGetsASharedConnectionThatFollowsItsLeader() throws Exception
    {
        // Ports 0 give the member free ports. The leader reuses them on its own address, so one
        // port pair reaches both nodes.
        NodeStandIn member = NodeTestSupport.startNode(groupNode("member", "false", "127.0.0.1", 0, 0));
        NodeStandIn leader = NodeStandIn.start(groupNode("leader", "true", "127.0.0.2", member.getSnmpPort(),
                                                         member.getHttpPort()));
        try
        {
            write("Perimeta_21", "PerimetaConnectionIndex=21\nIPAddress=127.0.0.1\nSessionControllerConfiguration=enabled\n");
            write("Perimeta_22", "PerimetaConnectionIndex=22\nIPAddress=127.0.0.2\nSessionControllerConfiguration=enabled\n");
            sNetwork.startPerimetaConnections();
            // shared() is null until the connection is made, so it is looked up again on each
            // check.
            await(() -> shared() != null && "127.0.0.2".equals(shared().getIPAddress())
                        && sNetwork.isPerimetaAvailable(shared()), "shared connection following the leader");
            PerimetaHelper shared = shared();
            // The first index of the shared range.
            assertEquals("9000", shared.getConnectionIndex());
            assertEquals("GX", shared.getName());
            // The index of the leader's own connection, Perimeta_22.
            assertEquals("22", shared.getLeaderMVSConnIndex());
            assertEquals("127.0.0.2", readFile("Perimeta_9000").getProperty("IPAddress"));
            assertEquals("GX", readFile("Perimeta_9000").getProperty("GroupName"));
            // The shared connection polls no SNMP agent: only its JSON names the group's node.
            Thread.sleep(3 * NodeTestSupport.POLL_PERIOD_MS);
            // After three poll periods the name is still empty.
            assertEquals("", shared.mName);
        }
        finally
        {
            member.stop();
            leader.stop();
            // Every helper in the network is deleted, including the shared one the network made
            // itself.
            for (PerimetaHelper helper : sNetwork.getPerimetaHelpers())
            {
                helper.delete();
            }
        }
    }

    private static PerimetaHelper shared()
    {
        // The first shared helper, or null while there is none.
        return Arrays.stream(sNetwork.getPerimetaHelpers()).filter(PerimetaHelper::isShared).findFirst().orElse(null);
    }

    private static String[] groupNode(String name, String isLeader, String address, int snmpPort, int httpPort)
    {
        return new String[] { "--sysName", name, "--platform", "COTS", "--json-raw", "gr-enabled=true",
                              "--json", "gr-group=GX", "--json-raw", "gr-is-leader=" + isLeader, "--bind", address,
                              "--snmp-port", "" + snmpPort, "--http-port", "" + httpPort };
    }
}
