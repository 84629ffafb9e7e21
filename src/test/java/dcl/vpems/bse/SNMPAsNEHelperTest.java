package dcl.vpems.bse;

import static dcl.vpems.bse.NodeTestSupport.await;
import static dcl.vpems.bse.NodeTestSupport.readFile;
import static dcl.vpems.bse.NodeTestSupport.write;
import static dcl.vpmscom.utils.SpecificFunctionType.PERIMETA_HA_FUNCTION;
import static dcl.vpmscom.utils.SpecificFunctionType.PERIMETA_IMS_AKA_FUNCTION;
import static dcl.vpmscom.utils.SpecificFunctionType.PERIMETA_STANDALONE_FUNCTION;
import static dcl.vpmscom.utils.SpecificFunctionType.PERIMETA_SYSTEM_FUNCTION;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.secorba.ConnectionType;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.node.NodeStandIn;

/**
 * A Perimeta connection seen as a network element, and the functions its node reports.
 */
class SNMPAsNEHelperTest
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
    void neViewAnswersForTheNodeAndIsRebuiltOnceInvalidated() throws Exception
    {
        // The node reports system role msc and the features ha and IMS_AKA, which drive the
        // function values checked below; standalone is not among them, so it reads as not
        // available.
        NodeStandIn node = NodeTestSupport.startNode("--sysName", "ne31", "--platform", "COTS", "--json", "system-role=msc",
                                                     "--json-raw", "features=[\"ha\",\"IMS_AKA\"]",
                                                     "--json-raw", "gr-enabled=true", "--json", "gr-group=G5");
        // The file name and PerimetaConnectionIndex both use 31, the index the helper is built
        // with.
        write("Perimeta_31", "PerimetaConnectionIndex=31\nIPAddress=127.0.0.1\nSessionControllerConfiguration=enabled\n");
        PerimetaHelper helper = new PerimetaHelper(31);
        try
        {
            helper.readConfiguration(sNetwork);
            sNetwork.addNodeHelper(helper);
            // Both waits are needed because the reply arrives after addNodeHelper returns;
            // asserting at once could see the file and name before the node answered.
            await(() -> "msc".equals(readFile("Perimeta_31").getProperty("PerimetaSystem")), "JSON reply saved");
            await(() -> "ne31".equals(helper.getName()), "node named");

            // Looking the element up by indices must give the very object the helper hands out, so
            // the network element view is shared rather than copied.
            NetworkElementHelper ne = sNetwork.getNetworkElementHelperFromIndices(new String[] { "31", "x" });
            assertSame(helper.getHelperAsNEHelper(), ne);
            assertEquals("31", ne.getConnectionIndex());
            assertEquals("127.0.0.1", ne.getIPAddress());
            assertEquals("ne31", ne.getName());
            assertEquals(ConnectionType.Perimeta, ne.getConnectionType());
            assertEquals("BOOPerimetaConnSE.31/BOOPerimetaSE.31", ne.getProductName());
            assertTrue(ne.isClustered());
            // After invalidate, getHelperAsNEHelper must hand out a new valid view instead of the
            // stale one.
            ne.invalidate();
            assertFalse(ne.isValid());
            SNMPAsNEHelper rebuilt = helper.getHelperAsNEHelper();
            assertNotSame(ne, rebuilt);
            assertTrue(rebuilt.isValid());

            // The -1 passed with each function type is what comes back for an unknown role, as the
            // second test shows.
            assertEquals(PerimetaHelper.S_PERI_SYSTEM_FUNCTION_MSC, helper.getFunctionValue(PERIMETA_SYSTEM_FUNCTION, -1));
            assertEquals(PerimetaHelper.S_PERI_FEATURE_FUNCTION_HA, helper.getFunctionValue(PERIMETA_HA_FUNCTION, -1));
            assertEquals(PerimetaHelper.S_PERI_FEATURE_FUNCTION_NOT_AVAILABLE,
                         helper.getFunctionValue(PERIMETA_STANDALONE_FUNCTION, -1));
            assertEquals(PerimetaHelper.S_PERI_FEATURE_FUNCTION_IMS_AKA, helper.getFunctionValue(PERIMETA_IMS_AKA_FUNCTION, -1));
        }
        finally
        {
            node.stop();
            // The helper first: its group's shared connection, which its poll made, is not made again.
            helper.delete();
            // Every Perimeta helper the network still holds, including the group's shared one, is
            // deleted so later tests start with none.
            for (PerimetaHelper shared : sNetwork.getPerimetaHelpers())
            {
                shared.delete();
            }
        }
    }

    @Test
    void unknownSystemAndBadFeaturesReportNoFunction()
    {
        PerimetaHelper helper = new PerimetaHelper(32);
        // XSC is not a known role, so the system function falls back to the -1 passed in.
        helper.testSetSystem("XSC");
        // The list holds a string, a number and a null; only Standalone counts, and the other two
        // are skipped without failing.
        helper.testSetFeatures("[\"Standalone\", 7, null]");
        assertEquals(-1, helper.getFunctionValue(PERIMETA_SYSTEM_FUNCTION, -1));
        assertEquals(PerimetaHelper.S_PERI_FEATURE_FUNCTION_STANDALONE, helper.getFunctionValue(PERIMETA_STANDALONE_FUNCTION, -1));
        assertEquals(PerimetaHelper.S_PERI_FEATURE_FUNCTION_NOT_AVAILABLE, helper.getFunctionValue(PERIMETA_HA_FUNCTION, -1));
        // A bare string instead of a JSON array reads as no features at all, so even standalone
        // becomes not available.
        helper.testSetFeatures("HA");
        assertEquals(PerimetaHelper.S_PERI_FEATURE_FUNCTION_NOT_AVAILABLE,
                     helper.getFunctionValue(PERIMETA_STANDALONE_FUNCTION, -1));
    }
}
