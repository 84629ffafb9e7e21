/*
 * Checks DashboardStaticInfo's static tables: S_RT_STATS_MAP and S_HST_STATS_MAP, keyed by
 * ConnectionType and then by element type, each give a set of dashboard statistic names.
 * getColumnNamesToDashboardDisplayMap maps lower-case statistics column names to those dashboard
 * names for an element type and version. The first test ties the column map to the MVS entries of
 * both tables; the second checks registration order and set contents.
 */
package dcl.vpmscom.utils;

import static dcl.vpmscom.utils.DashboardStaticInfo.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.bse.SEVersionHelper;
import dcl.vpems.secorba.ConnectionType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DashboardStaticInfoTest
{
  @Test
  void serverColumnsMapToTheirDashboardNames()
  {
    Map<String, String> map = getColumnNamesToDashboardDisplayMap("BOOEmsSE", SEVersionHelper.EMS_NATIVE_VERSION);
    // Nine lower-case column names, each mapped to its dashboard name.
    assertEquals(Map.of("mvs_cpu_usg", S_RT_TOTAL_CPU, "mvs_usr_cpu_usg", S_RT_USER_SPACE_CPU,
                        "mvs_kern_cpu_usg", S_RT_KERNEL_CPU, "mvs_io_cpu_usg", S_RT_IOWAIT_CPU,
                        "mvs_phys_mem", S_RT_PHYS_MEM, "mvs_mem_usg", S_RT_MEM_USAGE,
                        "mvs_dsk_usg_root", S_RT_DISK_ROOT_PART, "mvs_dsk_usg_data", S_RT_DISK_SW_PART,
                        "active_external_css", S_HST_NUM_USERS_LOGGED_IN), map);
    // A repeated call with the same type and version returns the same map instance, so the map is
    // stored rather than rebuilt.
    assertSame(map, getColumnNamesToDashboardDisplayMap("BOOEmsSE", SEVersionHelper.EMS_NATIVE_VERSION));

    // The dashboard names are those that the server's MVS item shows.
    Set<String> shown = new HashSet<String>(S_RT_STATS_MAP.get(ConnectionType.MVS).get("BOOEmsSE"));
    shown.addAll(S_HST_STATS_MAP.get(ConnectionType.MVS).get("BOOEmsSE"));
    // The map's values are exactly the union of the real-time and history names for MVS and
    // BOOEmsSE.
    assertEquals(shown, new HashSet<String>(map.values()));

    // A version without statistics has no columns.
    assertTrue(getColumnNamesToDashboardDisplayMap("BOOEmsSE", 0x01000000).isEmpty());
  }

  @Test
  void statsRegisteredByConnectionAndElementType()
  {
    // Element types in the order registered; one type registered for several connection types.
    LinkedHashMap<String, HashSet<String>> is = S_RT_STATS_MAP.get(ConnectionType.IS);
    assertEquals(List.of("BOONetworkElementSE", "BOOCallFeatureServerSE", "BOOUniversalMediaGatewaySE"),
                 new ArrayList<String>(is.keySet()));
    assertEquals(16, is.get("BOONetworkElementSE").size());
    // The same element type has 16 names under IS but only the eight _A names under ESAP.
    assertEquals(Set.of(S_RT_TOTAL_CPU_A, S_RT_USER_SPACE_CPU_A, S_RT_KERNEL_CPU_A, S_RT_IOWAIT_CPU_A,
                        S_RT_PHYS_MEM_A, S_RT_MEM_USAGE_A, S_RT_DISK_ROOT_PART_A, S_RT_DISK_SW_PART_A),
                 S_RT_STATS_MAP.get(ConnectionType.ESAP).get("BOONetworkElementSE"));
    assertEquals(Set.of(S_RT_MSG_PER_HOUR), S_RT_STATS_MAP.get(ConnectionType.RPAS).get("BOORPASServiceSE"));
    // SAS has no real-time entry at all, though it does have a history entry.
    assertNull(S_RT_STATS_MAP.get(ConnectionType.SAS));

    // History stats share the real-time CPU names.
    assertEquals(4, S_HST_STATS_MAP.get(ConnectionType.EAS).size());
    // One of EAS's four history sets is exactly the real-time kernel and user-space CPU names.
    assertTrue(S_HST_STATS_MAP.get(ConnectionType.EAS).containsValue(
      Set.of(S_RT_KERNEL_CPU, S_RT_USER_SPACE_CPU)));
    assertEquals(5, S_HST_STATS_MAP.get(ConnectionType.SAS).get("BOOSASSE").size());
  }
}
