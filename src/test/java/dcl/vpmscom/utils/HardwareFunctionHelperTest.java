/*
 * Checks which settings fields HardwareFunctionHelper hides for the chassis type of the node that
 * a parent name points at. Nodes are registered once in the shared ManagedNetworkHelper before all
 * tests. Each field carries SpecificFunctionGroup lists. Whenever no usable chassis type is found,
 * getHardwareType returns 0, and then nothing is hidden.
 */
package dcl.vpmscom.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.bse.ManagedNetworkHelper;
import dcl.vpems.bse.NetworkElementHelper;
import dcl.vpems.oml.BOOSettingsFieldInfo;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HardwareFunctionHelperTest
{
  private static final BOOSettingsFieldInfo[] FIELDS = {
    field("Any"),
    field("OnChassis5or6", new SpecificFunctionGroup(SpecificFunctionType.HARDWARE_FUNCTION, 5, 6)),
    field("OnChassis7", new SpecificFunctionGroup(SpecificFunctionType.HARDWARE_FUNCTION, 7)),
    field("OnHAOnly", new SpecificFunctionGroup(SpecificFunctionType.PERIMETA_HA_FUNCTION, 1)) };

  /** A network element whose node has reported its chassis type. */
  static class Node extends NetworkElementHelper
  {
    Node(String connIndex, int chassisType)
    {
      super(connIndex, ManagedNetworkHelper.getInstance());
      mChassisType = chassisType;
    }
  }

  @BeforeAll
  static void addNodes()
  {
    ManagedNetworkHelper.getInstance().addNodeHelper(new Node("3", 5));
    Node invalidated = new Node("4", 7);
    ManagedNetworkHelper.getInstance().addNodeHelper(invalidated);
    // It is invalidated after registration, so index 4 stays in the network with chassis type 7
    // but must count as unknown.
    invalidated.invalidate();
  }

  @Test
  void hidesFieldsOutsideTheNodesHardwareFunction()
  {
    // The parent names connection index 3, which has chassis type 5, so OnChassis7 is hidden and
    // OnChassis5or6 is kept. Any has no group, and OnHAOnly's group is of another function type,
    // so both are kept too.
    assertEquals(Set.of("OnChassis7"),
                 names(HardwareFunctionHelper.getFieldsHiddenByHardwareType(FIELDS, "BOONetworkElementSE.3/BOOCardSE.2")));
  }

  @Test
  void hidesNothingWithoutAKnownHardwareFunction()
  {
    assertTrue(HardwareFunctionHelper.getFieldsHiddenByHardwareType(FIELDS, null).isEmpty());
    // The server itself has no chassis type.
    assertTrue(HardwareFunctionHelper.getFieldsHiddenByHardwareType(FIELDS, "BOOEmsSE.0.default").isEmpty());
    // No network element, an invalidated one's, and a connection index that is no number.
    assertEquals(0, HardwareFunctionHelper.getHardwareType(new String[] { "9" }));
    assertEquals(0, HardwareFunctionHelper.getHardwareType(new String[] { "4" }));
    // An index that is not a number gives 0 rather than an exception.
    assertEquals(0, HardwareFunctionHelper.getHardwareType(new String[] { "x" }));
    assertEquals(0, HardwareFunctionHelper.getHardwareType(new String[0]));
  }

  private static BOOSettingsFieldInfo field(String name, SpecificFunctionGroup... groups)
  {
    return new BOOSettingsFieldInfo(name, name + " shown", MGTypeGroup.ALL, groups);
  }

  /**
   * Lets the tests compare fields by name; MGTypeHelperTest uses it too.
   */
  static Set<String> names(Set<BOOSettingsFieldInfo> fields)
  {
    return fields.stream().map(f -> f.mBooFieldName).collect(Collectors.toSet());
  }
}
