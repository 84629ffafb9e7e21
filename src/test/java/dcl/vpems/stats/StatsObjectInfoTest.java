/*
 * Checks that StatsObjectInfo finds the MVS statistics container for BOOEmsSE only within that
 * container's version range, and that getStatsFieldInfosForVersion keeps only the fields defined
 * for the version asked. Versions are ints whose top byte is the major number and whose next byte
 * is the minor, as in 0x07030000 for 7.3. The columns helper maps the filtered fields to their
 * column names in order.
 */
package dcl.vpems.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.bse.SEVersionHelper;
import dcl.vpems.stats.statsinfo.MVSStatsObjectInfo;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class StatsObjectInfoTest
{
  /**
   * The server's own version, which is the container's upper bound.
   */
  private static final int NATIVE = SEVersionHelper.EMS_NATIVE_VERSION;

  @Test
  void serverStatisticsFoundByTypeWithinTheirVersions()
  {
    StatsObjectInfo info = StatsObjectInfo.getStatsObjectInfoForTypeAndVersion("BOOEmsSE", NATIVE);
    // After the lookup, sMVSStatsObjectInfos holds exactly one entry, keyed by MVS_ELEMENT_NAME,
    // and it is the container returned.
    assertEquals(1, MVSStatsObjectInfo.sMVSStatsObjectInfos.size());
    assertSame(MVSStatsObjectInfo.sMVSStatsObjectInfos.get(MVSStatsObjectInfo.MVS_ELEMENT_NAME), info);

    // The container covers 1.4 to the server's own version, both included.
    assertSame(info, StatsObjectInfo.getStatsObjectInfoForTypeAndVersion("BOOEmsSE", 0x01040000));
    // 1.3 is below the range and NATIVE + 1 above it; another element type has no container at
    // all.
    assertNull(StatsObjectInfo.getStatsObjectInfoForTypeAndVersion("BOOEmsSE", 0x01030000));
    assertNull(StatsObjectInfo.getStatsObjectInfoForTypeAndVersion("BOOEmsSE", NATIVE + 1));
    assertNull(StatsObjectInfo.getStatsObjectInfoForTypeAndVersion("BOONetworkElementSE", NATIVE));
  }

  @Test
  void eachVersionGetsTheFieldsDefinedForIt()
  {
    StatsObjectInfo info = StatsObjectInfo.getStatsObjectInfoForTypeAndVersion("BOOEmsSE", NATIVE);

    // Every definition, in the order defined; each complete OID its own (822083619/1 is not
    // 822083618/1).
    List<String> columns = columns(info, NATIVE);
    // At the native version there are 264 columns; at 9.0 there are 258, six fewer.
    assertEquals(264, columns.size());
    assertEquals(List.of("MVS_CPU_USG_EVENTS", "MVS_CPU_USG_SUM", "MVS_CPU_USG_VPCN_VPSI_SUM"), columns.subList(0, 3));
    assertTrue(columns.containsAll(List.of("MVS_CPU_USG", "MVS_VPSI_MEM", "SIPPS_UPD_TD")));

    // The VPCN and VPSI CPU figures start at 9.2.10.
    assertTrue(columns(info, SEVersionHelper.V9_2_10).contains("MVS_CPU_USG_VPCN"));
    List<String> v9 = columns(info, SEVersionHelper.V9_0);
    assertEquals(258, v9.size());
    assertFalse(v9.contains("MVS_CPU_USG_VPCN"));

    // The RPAS CPU sum starts at 7.3, the other RPAS figures at 8.1.
    List<String> v73 = columns(info, 0x07030000);
    assertTrue(v73.contains("RPAS_CPU_SUM"));
    assertFalse(v73.contains("RPAS_CPU_USG") || v73.contains("RPAS_CPU_EVENTS"));
  }

  private static List<String> columns(StatsObjectInfo info, int version)
  {
    return info.getStatsFieldInfosForVersion(version).stream()
      .map(StatsObjectInfo.StatsFieldInfo::getColumnName).collect(Collectors.toList());
  }
}
