/*
 * Checks OMLObjectAbbreviations.getHelpClassName, which maps a class name, plus optional settings
 * and a version, to the name its help is filed under. Given settings, a FIELD...VALUE... suffix
 * names a field's value. From 8.1 the suffix holds value names joined by OR, or OTHER. Before 8.1
 * it holds one value, or that same suffix behind NOT.
 */
package dcl.vpmscom.utils;

import static dcl.vpmscom.utils.OMLObjectAbbreviations.getHelpClassName;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dcl.vpems.bse.SEVersionHelper;
import dcl.vpems.settings.Settings;

import org.junit.jupiter.api.Test;

class OMLObjectAbbreviationsTest
{
  /**
   * Versions are packed one byte per part, so 0x07040000 is 7.4 and 0x08010000 is 8.1.
   */
  private static final int V7_4 = 0x07040000;
  private static final int V8_0 = 0x08000000;
  private static final int V8_1 = 0x08010000;
  private static final String ROLES =
    "FIELDCallFeatureServerRoleVALUEAccessGatewayControllerORMediaGatewayControllerORAccessMediaGatewayController";

  @Test
  void helpNameOfAClassIsItsSharedName()
  {
    // The Ems prefix is dropped from this name; the other names are already shared ones and come
    // back unchanged.
    assertEquals("BOOCraftUserSE", getHelpClassName("BOOEmsCraftUserSE"));
    assertEquals("BOOPhysDS1DS0TermSE", getHelpClassName("BOOPhysDS1DS0TermSE"));
    assertEquals("BOOEmsSE", getHelpClassName("BOOEmsSE"));
    // Settings decide a suffix only when given.
    assertEquals("BOOCallFeatureServerSE", getHelpClassName("BOOCallFeatureServerSE"));
  }

  @Test
  void fromV8_1TheSuffixListsTheValuesOrOther()
  {
    assertEquals("BOOCallFeatureServerSE" + ROLES,
                 getHelpClassName("BOOCallFeatureServerSE", settings("CallFeatureServerRole", 6), SEVersionHelper.V9_0));
    // At the native version, value 2 is not among the role's named values, so the suffix ends in
    // OTHER.
    assertEquals("BOOConfiguredSIPBindingSEFIELDCallFeatureServerRoleVALUEOTHER",
                 getHelpClassName("BOOConfiguredSIPBindingSE", settings("CallFeatureServerRole", 2),
                                  SEVersionHelper.EMS_NATIVE_VERSION));
    // Below 9.0 the role has one value, so 6 is another.
    assertEquals("BOOCallFeatureServerSEFIELDCallFeatureServerRoleVALUEOTHER",
                 getHelpClassName("BOOCallFeatureServerSE", settings("CallFeatureServerRole", 6), SEVersionHelper.V9_0 - 1));
    // An unassigned or missing field gives no suffix.
    assertEquals("BOOCallFeatureServerSE",
                 getHelpClassName("BOOCallFeatureServerSE", settings("CallFeatureServerRole", null), V8_1));
    assertEquals("BOOSubscriberGroupSE", getHelpClassName("BOOSubscriberGroupSE", new Settings(), V8_1));
  }

  @Test
  void beforeV8_1TheSuffixIsTheFirstValueOrNotIt()
  {
    assertEquals("BOONetworkElementSEFIELDSystemTypeVALUESYSTEMTYPEUX4410",
                 getHelpClassName("BOONetworkElementSE", settings("SystemType", 9), V7_4));
    // Value 3 is not the listed value, so the same suffix comes back behind NOT.
    assertEquals("BOONetworkElementSENOTFIELDSystemTypeVALUESYSTEMTYPEUX4410",
                 getHelpClassName("BOONetworkElementSE", settings("SystemType", 3), V7_4));
    // From 8.0 the class's second entry takes over; its value 4 is named by the CFS function
    // (5: RPAS) from 8.1 only, as when there is no CFS function.
    Settings rpas = settings("SystemType", 9);
    rpas.setFieldByName("NetworkElementType", 4);
    // At 8.1 with no CFS function set, this is the name that value 4 gets; it is kept to compare
    // with 8.0.
    String unnamed = getHelpClassName("BOONetworkElementSE", rpas, V8_1);
    rpas.setFieldByName("CFSFunction", 5);
    assertEquals(unnamed, getHelpClassName("BOONetworkElementSE", rpas, V8_0));
    assertEquals("BOONetworkElementSEFIELDNetworkElementTypeVALUERPAS",
                 getHelpClassName("BOONetworkElementSE", rpas, V8_1));
    rpas.setFieldByName("CFSFunction", 8);
    // The Conn class also gets the NetworkElementType suffix, here named through CFS function 8.
    assertEquals("BOONetworkElementConnSEFIELDNetworkElementTypeVALUEESAP",
                 getHelpClassName("BOONetworkElementConnSE", rpas, V8_1));
  }

  private static Settings settings(String field, Integer value)
  {
    Settings settings = new Settings();
    settings.setFieldByName(field, value);
    return settings;
  }
}
