/*
 * Checks MGTypeHelper against nodes registered once in the shared ManagedNetworkHelper. Network
 * elements carry an MG type and a map from TAG indices to trunk access gateways, and system nodes
 * carry a type. Fields are hidden when the MG type found from settings, a core parent or a system
 * parent is outside their MGTypeGroup. Other tests look up chassis types, next-generation TAGs and
 * MGs, and the MG type a TAG controls, partly through shadow hardware info.
 */
package dcl.vpmscom.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.bse.ManagedNetworkHelper;
import dcl.vpems.bse.NetworkElementHelper;
import dcl.vpems.bse.SystemNEHelper;
import dcl.vpems.bse.TrunkAccessGatewayHelper;
import dcl.vpems.oml.BOOSettingsFieldInfo;
import dcl.vpems.settings.Settings;
import dcl.vpemstest.tgui.helpers.HardwareAndShadowHelper;

import java.util.Arrays;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MGTypeHelperTest
{
  private static final int V8_0 = 0x08000000;
  private static final String[] NEXT_GEN_TAG = { "4", "1" };
  private static final String[] OLD_TAG = { "4", "2" };

  private static final BOOSettingsFieldInfo[] FIELDS = {
    new BOOSettingsFieldInfo("Any", "Any", MGTypeGroup.ALL),
    new BOOSettingsFieldInfo("NextGen", "NextGen", new MGTypeGroup(2, 3)),
    new BOOSettingsFieldInfo("Type1", "Type1", new MGTypeGroup(1)) };

  /** A network element whose node has reported its MG type and trunk access gateways. */
  static class Node extends NetworkElementHelper
  {
    Node(String connIndex, int mgType, String[]... tagsAndTheirMGs)
    {
      super(connIndex, ManagedNetworkHelper.getInstance());
      mMGType = mgType;
      // Arguments come in pairs: TAG indices, then the indices of that TAG's MG. Only the first
      // pair's gateway is built with true.
      for (int i = 0; i < tagsAndTheirMGs.length; i += 2)
      {
        mTrunkAccessGatewayHelpers.put(Arrays.asList(tagsAndTheirMGs[i]),
                                       new TrunkAccessGatewayHelper(i == 0, tagsAndTheirMGs[i + 1]));
      }
    }
  }

  @BeforeAll
  static void addNodes()
  {
    ManagedNetworkHelper network = ManagedNetworkHelper.getInstance();
    // Element 4 has MG type 1, with TAG 4,1 on MG 6,1 and TAG 4,2 on MG 8. Element 6 has MG type
    // 3, which is the type later found for TAG 4,1.
    network.addNodeHelper(new Node("4", 1, NEXT_GEN_TAG, new String[] { "6", "1" }, OLD_TAG, new String[] { "8" }));
    network.addNodeHelper(new Node("6", 3));
    network.addNodeHelper(new SystemNEHelper(5, 10));
    // Two system nodes share index 7, so a lookup by that index finds more than one.
    network.addNodeHelper(new SystemNEHelper(7, 2));
    network.addNodeHelper(new SystemNEHelper(7, 3));
  }

  @Test
  void hidesFieldsOutsideTheMGType()
  {
    // A top-level element: the MG type is its settings' field, when assigned.
    Settings settings = new Settings();
    settings.setFieldByName("MGType", 1);
    // MG type 1 is outside NextGen's types 2 and 3 but inside Type1's type 1, so only NextGen is
    // hidden.
    assertEquals(Set.of("NextGen"), hidden(null, settings, true));
    settings.setFieldByName("MGType", null);
    assertTrue(hidden(null, settings, true).isEmpty());
    assertTrue(hidden(null, new Settings(), true).isEmpty());

    // Under a core node: the network element's MG type; under a system node: its system type.
    assertEquals(Set.of("NextGen"), hidden("BOOCallFeatureServerSE.4/BOOTrunkSE.3", null, true));
    // With isCore false, element 5 is read as a system node of type 10, which neither 2, 3 nor 1
    // covers.
    assertEquals(Set.of("NextGen", "Type1"), hidden("BOOSystemSE.5/BOOCardSE.1", null, false));
    // No element 9 is registered, so nothing is hidden.
    assertTrue(hidden("BOOCallFeatureServerSE.9", null, true).isEmpty());
  }

  @Test
  void chassisTypeOnlyOfASingleSystemNode()
  {
    assertEquals(10, MGTypeHelper.getChassisType(new String[] { "5" }));
    // Assertions throw in the tests: a network element is no system node, and an index is one node's.
    assertThrows(AssertionError.class, () -> MGTypeHelper.getChassisType(new String[] { "4" }));
    assertThrows(AssertionError.class, () -> MGTypeHelper.getChassisType(new String[] { "7" }));
  }

  @Test
  void nextGenerationByTagOrMG()
  {
    assertTrue(MGTypeHelper.isNextGenMGByTagIndices(NEXT_GEN_TAG, V8_0));
    // One below V8_0, the same TAG is not next generation, so the version must be at least V8_0.
    assertFalse(MGTypeHelper.isNextGenMGByTagIndices(NEXT_GEN_TAG, V8_0 - 1));
    assertFalse(MGTypeHelper.isNextGenMGByTagIndices(OLD_TAG, V8_0));
    assertFalse(MGTypeHelper.isNextGenMGByTagIndices(new String[] { "4", "9" }, V8_0));

    // 6,1 is the MG behind the next-generation TAG; 4 and 0 are not.
    assertTrue(MGTypeHelper.isNextGenMGByMgIndices(new String[] { "6", "1" }));
    assertFalse(MGTypeHelper.isNextGenMGByMgIndices(new String[] { "4" }));
    assertFalse(MGTypeHelper.isNextGenMGByMgIndices(new String[] { "0" }));
  }

  @Test
  void controlledMGTypeFromTheMGOrTheShadowHardware()
  {
    assertEquals(3, MGTypeHelper.getControlledMGType(NEXT_GEN_TAG));
    // The old TAG's MG, 8, is not managed; nor is there a TAG 9.
    assertEquals(0, MGTypeHelper.getControlledMGType(OLD_TAG));
    assertEquals(0, MGTypeHelper.getControlledMGType(new String[] { "4", "9" }));

    HardwareAndShadowHelper.setMGInfo(OLD_TAG, new HardwareAndShadowHelper.MGInfo(9));
    HardwareAndShadowHelper.setMGInfo(new String[] { "4", "9" }, new HardwareAndShadowHelper.MGInfo(10));
    // The shadow info alone changes nothing while the dummy dispatcher property is unset.
    assertEquals(0, MGTypeHelper.getControlledMGType(OLD_TAG));
    System.setProperty("dcl.vpems.usingDummyDispatcher", "true");
    try
    {
      // With the property set, the shadow info gives 2 for the old TAG and 3 for TAG 4,9, and the
      // managed TAG still gives 3.
      assertEquals(2, MGTypeHelper.getControlledMGType(OLD_TAG));
      assertEquals(3, MGTypeHelper.getControlledMGType(new String[] { "4", "9" }));
      assertEquals(3, MGTypeHelper.getControlledMGType(NEXT_GEN_TAG));
    }
    finally
    {
      // Cleared in finally so later tests see the property unset; the shadow info set above is not
      // removed.
      System.clearProperty("dcl.vpems.usingDummyDispatcher");
    }
  }

  private static Set<String> hidden(String parentName, Settings settings, boolean isCore)
  {
    return HardwareFunctionHelperTest.names(MGTypeHelper.getFieldsHiddenByMGType(FIELDS, parentName, settings, isCore));
  }
}
