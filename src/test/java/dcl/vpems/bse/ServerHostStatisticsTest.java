/*
 * Checks what ServerHostStatistics.addRealTimeStats puts into a dashboard item for the server
 * host. dataMap ends up with three slots: empty minimum and maximum thresholds, and a value
 * string. That value string starts with the current logins taken from the item and continues with
 * the host figures listed for BOOEmsSE under MVS. A second call on a fresh item checks that a
 * later measure has all eight entries and that none is marked not available.
 */
package dcl.vpems.bse;

import static dcl.vpmscom.utils.DashboardStaticInfo.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.secorba.ConnectionType;
import dcl.vpems.secorba.DashboardConnData;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ServerHostStatisticsTest
{
  @Test
  void serverItemCarriesItsHostFigures()
  {
    DashboardConnData item = new DashboardConnData();
    // The logins entry is the item's only input; in the output it comes back first, in the form
    // CURRENT_LOGINS=alice,bob.
    item.dataMap = new String[] { CURRENT_LOGINS + S_KEY_VALUE_SEPARATOR + "alice" + S_LOGINS_SEPARATOR + "bob" };
    ServerHostStatistics.addRealTimeStats(item);

    assertEquals(3, item.dataMap.length);
    assertEquals("", item.dataMap[S_STAT_MIN_THRESHOLD_IDX]);
    assertEquals("", item.dataMap[S_STAT_MAX_THRESHOLD_IDX]);
    String[] entries = item.dataMap[S_STAT_VALUE_IDX].split(S_STATS_SEPARATOR);
    assertEquals(CURRENT_LOGINS + "=alice,bob", entries[0]);
    Map<String, Double> figures = new HashMap<String, Double>();
    // Entries from the second on are key and value figures; splitting with a limit of 2 keeps any
    // later separator inside the value.
    for (int i = 1; i < entries.length; i++)
    {
      String[] keyAndValue = entries[i].split(S_KEY_VALUE_SEPARATOR, 2);
      figures.put(keyAndValue[0], Double.valueOf(keyAndValue[1]));
    }
    assertEquals(S_RT_STATS_MAP.get(ConnectionType.MVS).get("BOOEmsSE"), figures.keySet());

    for (String percentage : new String[] { S_RT_TOTAL_CPU, S_RT_USER_SPACE_CPU, S_RT_KERNEL_CPU, S_RT_IOWAIT_CPU,
                                            S_RT_DISK_ROOT_PART, S_RT_DISK_SW_PART })
    {
      assertTrue(figures.get(percentage) >= 0 && figures.get(percentage) <= 100, percentage);
    }
    // The 0.1 margin allows for rounding when user and kernel time are added and compared with the
    // total.
    assertTrue(figures.get(S_RT_TOTAL_CPU) + 0.1 >= figures.get(S_RT_USER_SPACE_CPU) + figures.get(S_RT_KERNEL_CPU));
    assertTrue(figures.get(S_RT_PHYS_MEM) > 0);
    assertTrue(figures.get(S_RT_MEM_USAGE) > 0 && figures.get(S_RT_MEM_USAGE) <= figures.get(S_RT_PHYS_MEM));

    // The next measure covers the CPU time since this one.
    DashboardConnData next = new DashboardConnData();
    ServerHostStatistics.addRealTimeStats(next);
    // With no logins in the input, the value still holds eight entries, and none is marked not
    // available.
    assertEquals(8, next.dataMap[S_STAT_VALUE_IDX].split(S_STATS_SEPARATOR).length);
    assertFalse(next.dataMap[S_STAT_VALUE_IDX].contains(S_NOT_AVAILABLE));
  }
}
