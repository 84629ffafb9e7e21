package dcl.vpems.bse;

import static dcl.vpems.bse.NodeTestSupport.read;
import static dcl.vpems.bse.NodeTestSupport.write;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.SettingsField;
import dcl.vpems.settings.Settings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.BooleanHolder;

import standin.node.NodeStandIn;

/**
 * A Perimeta connection's configuration file, read, saved, moved to and from Settings and
 * deleted; and the network's start, which reads each connection's file.
 */
class PerimetaHelperConfigurationTest
{
    @TempDir
    static Path sDir;

    private static NodeStandIn sNode;
    private static final ManagedNetworkHelper sNetwork = ManagedNetworkHelper.getInstance();

    @BeforeAll
    static void startNode() throws Exception
    {
        // The helpers' files are read and written under this temporary directory.
        NodeTestSupport.useDirectory(sDir);
        // The node answers the name the file gives, so that its polls change nothing here.
        sNode = NodeTestSupport.startNode("--sysName", "alpha", "--platform", "COTS");
    }

    @AfterAll
    static void stopNode()
    {
        sNode.stop();
    }

    @Test
    void connectionFileIsReadSavedTransferredAndDeleted() throws Exception
    {
        // The port is forced, with LocalPort 0. Hardware reference 1 is a chassis with a serial
        // number and a slot.
        write("Perimeta_1", "PerimetaConnectionIndex=1\nIPAddress=127.0.0.1\nServerName=alpha\nClusterName=C1\n"
              + "UseSpecificLocalPort=true\nLocalPort=0\nHardwareReferenceType1=Chassis\nChassisSerialNumber1=SN9\n"
              + "ReferencedSlot1=4\n");
        PerimetaHelper helper = new PerimetaHelper(1);
        helper.readConfiguration(sNetwork);
        BooleanHolder forced = new BooleanHolder();
        // getLocalPort returns the port and sets the holder to whether a specific local port is
        // used.
        assertEquals(0, helper.getLocalPort(forced));
        assertTrue(forced.value);
        // Index 0 holds reference 1, built as type;serial;slot; with a trailing semicolon. Index
        // 1, reference 2, is absent and so null.
        assertEquals("Chassis;SN9;4;", helper.getReferencedSystemUniqueIdentifiers().get(0).getInternalReference());
        assertNull(helper.getReferencedSystemUniqueIdentifiers().get(1));

        // Fields given as null are filled from the helper. "x" checks that ConfigVersion is
        // overwritten, here with an empty string.
        Settings shown = settings("PerimetaConnectionIndex", null, "ServerName", null, "ClusterName", null,
                                  "UseSpecificLocalPort", null, "SessionControllerConfiguration", null,
                                  "ConfigVersion", "x", "HardwareConnection1", null);
        helper.transferFromVarsToSettings(shown);
        // The fields keep the order given. true shows as 1, and SessionControllerConfiguration,
        // missing from the file, shows as 2.
        assertEquals("[PerimetaConnectionIndex=1, ServerName=alpha, ClusterName=C1, UseSpecificLocalPort=1, "
                     + "SessionControllerConfiguration=2, ConfigVersion=, HardwareConnection1=Chassis;SN9;4;]",
                     text(shown));

        // An array, so that the anonymous subclass can increment the count.
        int[] snapshots = { 0 };
        SuperSE listener = new SuperSE("BOOTestSE.1", "Test", null)
        {
            @Override
            public void newSnapshotAvailable(boolean forceReload)
            {
                snapshots[0]++;
            }
        };
        helper.registerListener(listener);
        // UseSpecificLocalPort is unassigned and HardwareConnection1 is absent. Reference 2 is a
        // server whose address is in the fourth field.
        helper.transferFromSettingsToVars(settings("PerimetaConnectionIndex", 1, "ServerName", "alpha",
                                                   "IPAddress", "127.0.0.1", "UseSpecificLocalPort", null,
                                                   "ClusterName", "C2", "HardwareConnection2", "Server;;;srv5"), true);
        helper.saveConfiguration();
        // The transfer and save together notify the registered listener exactly once.
        assertEquals(1, snapshots[0]);
        Properties saved = read("Perimeta_1");
        assertEquals("C2", saved.getProperty("ClusterName"));
        // The unassigned flag is saved as false and the session controller as "disabled".
        // Reference 1 is dropped, and server reference 2 is saved under DellServerAddr2.
        assertEquals("false", saved.getProperty("UseSpecificLocalPort"));
        assertEquals("disabled", saved.getProperty("SessionControllerConfiguration"));
        assertNull(saved.getProperty("HardwareReferenceType1"));
        assertEquals("srv5", saved.getProperty("DellServerAddr2"));
        helper.unregisterListener(listener);

        helper.delete();
        assertFalse(Files.exists(NodeTestSupport.store().resolve("Perimeta_1")));
        // With the file already gone, a second deleteConfiguration throws.
        assertThrows(ElementOperationFailedException.class, helper::deleteConfiguration);
    }

    @Test
    void badValueMissingFileAndAddressInUseGiveElementDeleted() throws Exception
    {
        // "maybe" is not a boolean, so reading fails with the bad-value reason.
        write("Perimeta_2", "PerimetaConnectionIndex=2\nIPAddress=127.0.0.2\nUseSpecificLocalPort=maybe\n");
        PerimetaHelper bad = new PerimetaHelper(2);
        assertEquals("Bad field value in file Perimeta_2",
                     assertThrows(ElementDeletedException.class, () -> bad.readConfiguration(sNetwork)).reason);
        // The helper that failed to read is deleted anyway, which removes its file.
        bad.delete();
        assertEquals("File Perimeta_19 not found",
                     assertThrows(ElementDeletedException.class, () -> new PerimetaHelper(19).readConfiguration(sNetwork)).reason);

        write("Perimeta_4", "PerimetaConnectionIndex=4\nIPAddress=127.0.0.4\n");
        PerimetaHelper first = new PerimetaHelper(4);
        first.readConfiguration(sNetwork);
        // The first helper is added to the network, so its address counts as in use for the next
        // read.
        sNetwork.addNodeHelper(first);
        write("Perimeta_5", "PerimetaConnectionIndex=5\nIPAddress=127.0.0.4\n");
        assertEquals("IP address already in use: 127.0.0.4",
                     assertThrows(ElementDeletedException.class, () -> new PerimetaHelper(5).readConfiguration(sNetwork)).reason);
        first.delete();
        // Deleting the helper also releases its address in the network.
        assertFalse(sNetwork.ipAddressInUse("127.0.0.4"));
        // Helper 5 never read successfully, so its file is removed by hand.
        Files.delete(NodeTestSupport.store().resolve("Perimeta_5"));
    }

    @Test
    void startReadsEachConnectionFileAndAddsTheGoodOnes() throws Exception
    {
        // Only Perimeta_6 is expected to be added. Perimeta_7 has an "on" session-controller
        // value, and Perimeta_x has no numeric suffix.
        write("Perimeta_6", "PerimetaConnectionIndex=6\nIPAddress=127.0.0.6\n");
        write("Perimeta_7", "PerimetaConnectionIndex=7\nIPAddress=127.0.0.7\nSessionControllerConfiguration=on\n");
        write("Perimeta_x", "PerimetaConnectionIndex=8\nIPAddress=127.0.0.8\n");
        sNetwork.startPerimetaConnections();
        PerimetaHelper[] helpers = sNetwork.getPerimetaHelpers();
        assertArrayEquals(new String[] { "6" }, Arrays.stream(helpers).map(PerimetaHelper::getConnectionIndex).toArray());
        assertEquals(helpers[0], sNetwork.getMNodeHelperFromConnIndex(6));
        helpers[0].delete();
        // Deleting the helper also removes it from the network's list.
        assertEquals(0, sNetwork.getPerimetaHelpers().length);
    }

    /** Settings with the fields given, each name followed by its value (null: unassigned). */
    static Settings settings(Object... namesAndValues)
    {
        Settings settings = new Settings();
        // Steps over name/value pairs. An odd count reads past the array's end and throws.
        for (int ii = 0; ii < namesAndValues.length; ii += 2)
        {
            settings.setFieldByName((String) namesAndValues[ii], namesAndValues[ii + 1]);
        }
        return settings;
    }

    private static String text(Settings settings)
    {
        // Gives "[name=value, …]" in the order of the Settings fields.
        return Arrays.toString(Arrays.stream(settings.getSettingsFields())
                               .map((SettingsField f) -> f.fieldName + "=" + f.fieldValue).toArray());
    }
}
