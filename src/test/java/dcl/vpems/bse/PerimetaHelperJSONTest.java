package dcl.vpems.bse;

import static dcl.vpems.bse.NodeTestSupport.activeAlarm;
import static dcl.vpems.bse.NodeTestSupport.await;
import static dcl.vpems.bse.NodeTestSupport.readFile;
import static dcl.vpems.bse.NodeTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.node.NodeStandIn;

/**
 * With session-controller management enabled, a Perimeta connection polls its node's JSON
 * over HTTP, stores what it answers and saves a change; a node that does not answer, or refuses
 * the poll, raises its fault.
 */
class PerimetaHelperJSONTest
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
    void jsonReplyIsStoredAndSavedUntilTheNodeStopsAnswering() throws Exception
    {
        // Values given with --json are strings; those given with --json-raw are booleans or an
        // array.
        NodeStandIn node = NodeTestSupport.startNode(
            "--sysName", "jnode", "--platform", "COTS", "--json", "system-role=SSC",
            "--json-raw", "features=[\"HA\",\"STANDALONE\"]", "--json", "config-version=4.2.3",
            "--json", "full-config-version=4.2.3.77", "--json-raw", "_authorized_=true",
            "--json-raw", "staging-enabled=true", "--json-raw", "gr-enabled=true", "--json", "gr-group=G1",
            "--json-raw", "gr-is-leader=true");
        // Empty user info: the polls carry no credentials.
        PerimetaHelper helper = start(11, "127.0.0.1", node, "");
        try
        {
            // GroupName comes from gr-group, so its presence in the file shows that a reply was
            // saved.
            await(() -> "G1".equals(readFile("Perimeta_11").getProperty("GroupName")), "JSON reply saved");
            Properties saved = readFile("Perimeta_11");
            assertEquals("SSC", saved.getProperty("PerimetaSystem"));
            // The features are accepted in either order.
            assertTrue(saved.getProperty("PerimetaFeatures").matches("\\[\"(HA|STANDALONE)\",\"(HA|STANDALONE)\"\\]"));
            // Config version 4.2.3 is saved as 0x04020000 = 67239936, with major and minor in the
            // top two bytes and no patch level.
            assertEquals(Integer.toString(0x04020000), saved.getProperty("Version"));
            assertEquals("4.2.3.77", saved.getProperty("SystemVersion"));
            // The version string keeps only major and minor.
            assertEquals("4.2", helper.getVersionString());
            // These come from _authorized_, staging-enabled and gr-is-leader.
            assertTrue(helper.isStagingEnabled() && helper.isPerimetaAuthorized() && helper.isLeader());
            assertTrue(sNetwork.isPerimetaAvailable(helper));
        }
        finally
        {
            node.stop();
        }
        // After the node stops, the no-response alarm names the node's address in its description.
        await(() -> activeAlarm("BOOPerimetaConnSE.11", 0x30C00008) != null, "no-response alarm");
        assertEquals("Perimeta no JSON poll response 127.0.0.1",
                     activeAlarm("BOOPerimetaConnSE.11", 0x30C00008).getMainDescription());
        assertFalse(sNetwork.isPerimetaAvailable(helper));
        helper.delete();
    }

    @Test
    void refusedPollRaisesNotAuthorizedUntilTheNodeIsPolledWithItsUser() throws Exception
    {
        // A node that answers only polls made with the HTTP credentials given in --http-auth.
        NodeStandIn node = NodeTestSupport.startNode("--platform", "COTS", "--http-auth", "ems:secret",
                                                     "--json", "system-role=ISC", "--bind", "127.0.0.2");
        PerimetaHelper refused = start(12, "127.0.0.2", node, "");
        // Both connections poll the same node; only this one carries the user info in the
        // "user:password@" form.
        PerimetaHelper allowed = start(13, "127.0.0.2", node, "ems:secret@");
        try
        {
            await(() -> activeAlarm("BOOPerimetaConnSE.12", 0x30C00009) != null, "not-authorized alarm");
            assertEquals("Perimeta no authorization JSON poll response 127.0.0.2",
                         activeAlarm("BOOPerimetaConnSE.12", 0x30C00009).getMainDescription());
            await(() -> "ISC".equals(readFile("Perimeta_13").getProperty("PerimetaSystem")), "JSON reply saved");
            // The connection that sends the credentials gets its reply saved and raises no
            // not-authorized alarm.
            assertNull(activeAlarm("BOOPerimetaConnSE.13", 0x30C00009));
        }
        finally
        {
            node.stop();
            refused.delete();
            allowed.delete();
        }
    }

    /** A connection with session-controller management enabled, polling the node with the user given. */
    private static PerimetaHelper start(int index, String ipAddress, NodeStandIn node, String userInfo) throws Exception
    {
        // The poll target must be set before readConfiguration.
        NodeTestSupport.pointPollsAt(node, userInfo);
        write("Perimeta_" + index, "PerimetaConnectionIndex=" + index + "\nIPAddress=" + ipAddress
              + "\nSessionControllerConfiguration=enabled\n");
        PerimetaHelper helper = new PerimetaHelper(index);
        helper.readConfiguration(sNetwork);
        return helper;
    }
}
