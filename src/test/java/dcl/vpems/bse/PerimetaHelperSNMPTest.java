package dcl.vpems.bse;

import static dcl.vpems.bse.NodeTestSupport.activeAlarm;
import static dcl.vpems.bse.NodeTestSupport.await;
import static dcl.vpems.bse.NodeTestSupport.read;
import static dcl.vpems.bse.NodeTestSupport.readFile;
import static dcl.vpems.bse.NodeTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import dcl.vpems.faults.AlarmInformation;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.node.NodeStandIn;

/**
 * An enabled Perimeta connection polls its node over SNMP, takes the node's name and
 * platform, and turns connected; a node that does not answer makes it unavailable, with an alarm.
 */
class PerimetaHelperSNMPTest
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
    void pollTakesNodeNameAndConnectsUntilTheNodeStopsAnswering() throws Exception
    {
        // A fully qualified sysName on the ATCA platform.
        NodeStandIn node = NodeTestSupport.startNode("--sysName", "node7.example.net", "--platform", "ATCA");
        PerimetaHelper helper = start(7, "127.0.0.1");
        try
        {
            // The helper's name is the part of sysName before the first dot, "node7".
            await(() -> sNetwork.isPerimetaAvailable(helper) && "node7".equals(helper.getName()), "connected");
            await(() -> "node7".equals(readFile("Perimeta_7").getProperty("ServerName")), "name saved");
            // With the ATCA platform the helper has an HPI helper.
            assertNotNull(helper.getHPIHelper());
        }
        finally
        {
            node.stop();
        }
        await(() -> !sNetwork.isPerimetaAvailable(helper), "unavailable");
        await(() -> activeAlarm("BOOPerimetaConnSE.7", 0x30C00001) != null, "no-response alarm");
        AlarmInformation alarm = activeAlarm("BOOPerimetaConnSE.7", 0x30C00001);
        assertEquals("Perimeta no poll response 127.0.0.1", alarm.getMainDescription());
        // The alarm's display name uses the name learned from the node.
        assertEquals("Perimeta Connection node7", alarm.getDisplayName());
        helper.delete();
        // Deleting the helper also clears its alarm.
        assertNull(activeAlarm("BOOPerimetaConnSE.7", 0x30C00001));
    }

    @Test
    void onlyAnotherKnownPlatformGoesWithoutHPIHelper() throws Exception
    {
        NodeStandIn cots = NodeTestSupport.startNode("--sysName", "cots", "--platform", "COTS", "--bind", "127.0.0.2");
        PerimetaHelper cotsHelper = start(8, "127.0.0.2");
        // No platform: the node answers noSuchObject.
        NodeStandIn unknown = NodeTestSupport.startNode("--sysName", "unknown", "--bind", "127.0.0.3");
        PerimetaHelper unknownHelper = start(9, "127.0.0.3");
        try
        {
            await(() -> sNetwork.isPerimetaAvailable(cotsHelper) && sNetwork.isPerimetaAvailable(unknownHelper),
                  "both connected");
            // COTS goes without an HPI helper, while the node with no platform still gets one.
            assertNull(cotsHelper.getHPIHelper());
            assertNotNull(unknownHelper.getHPIHelper());
        }
        finally
        {
            cots.stop();
            unknown.stop();
            cotsHelper.delete();
            unknownHelper.delete();
        }
    }

    @Test
    void failedSaveRaisesItsFaultUntilASaveSucceeds() throws Exception
    {
        // The node answers only once its connection's file can no longer be written.
        NodeStandIn probe = NodeTestSupport.startNode("--bind", "127.0.0.4");
        probe.stop();
        PerimetaHelper helper = start(10, "127.0.0.4");
        // The working store path, restored once the failure has been seen.
        String goodStore = NodeTestSupport.store().toString();
        // The blocker is a regular file, so a store path below it cannot exist and every save of
        // Perimeta_10 fails.
        Path blocker = Files.writeString(sDir.resolve("blocker"), "");
        System.setProperty("dcl.vpems.server.persistentstoragedirectory", blocker.resolve("store").toString());
        // The node is restarted on the probe's ports with a new sysName, so its first answer
        // changes the name and calls for a save.
        NodeStandIn node = NodeStandIn.start("--sysName", "renamed", "--platform", "COTS", "--bind", "127.0.0.4",
                                             "--snmp-port", "" + probe.getSnmpPort(), "--http-port", "" + probe.getHttpPort());
        try
        {
            await(() -> activeAlarm("BOOPerimetaConnSE.10", 0x30C00004) != null, "save fault");
            assertEquals("Failed to save config on polling response 127.0.0.4",
                         activeAlarm("BOOPerimetaConnSE.10", 0x30C00004).getMainDescription());
            // The node does answer, so only the save fault is raised and not the no-response
            // alarm.
            assertNull(activeAlarm("BOOPerimetaConnSE.10", 0x30C00001));
            System.setProperty("dcl.vpems.server.persistentstoragedirectory", goodStore);
            // With the store restored, a later successful save clears the fault and writes the new
            // name.
            await(() -> activeAlarm("BOOPerimetaConnSE.10", 0x30C00004) == null, "save fault cleared");
            assertEquals("renamed", read("Perimeta_10").getProperty("ServerName"));
        }
        finally
        {
            // Restored again in case an assertion failed, so that later tests use the working
            // store.
            System.setProperty("dcl.vpems.server.persistentstoragedirectory", goodStore);
            node.stop();
            helper.delete();
        }
    }

    private static PerimetaHelper start(int index, String ipAddress) throws Exception
    {
        write("Perimeta_" + index, "PerimetaConnectionIndex=" + index + "\nIPAddress=" + ipAddress + "\n");
        PerimetaHelper helper = new PerimetaHelper(index);
        helper.readConfiguration(sNetwork);
        sNetwork.addNodeHelper(helper);
        return helper;
    }
}
