/*
 * Tests DashboardItemDataFactory and DashboardItemPanelFactory. The first turns the
 * DashboardConnData array from the server into one DashboardItemData subclass per connection type;
 * the second builds the matching panel. The conn helper makes a connected entry with a fixed set
 * of alarm counts. The tests check which classes are chosen, each type's list of figures with
 * their values, and the labels an MVS panel shows. Panels are built on the Swing event thread
 * through SwingTestSupport.onEdt.
 */
package dcl.vpems.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dcl.vpems.secorba.ConnectionType;
import dcl.vpems.secorba.DashboardAlarmsInfo;
import dcl.vpems.secorba.DashboardConnData;
import dcl.vpmscom.utils.DashboardStaticInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The dashboard's items and panels for the connections the server sends.
 */
class DashboardItemDataFactoryTest
{
  private static DashboardConnData conn(String name, ConnectionType type, String... dataMap)
  {
    // The counts {5, 4, 3, 2, 1} are shown as 1 critical, 2 major, 3 minor, 4 warning, 5
    // informational, so the first entry is informational and the last critical.
    return new DashboardConnData("", "", "", name, "CONNECTED", "", type, dataMap,
                                 new DashboardAlarmsInfo(new int[] {5, 4, 3, 2, 1}, new String[0][]));
  }

  @Test
  void eachConnectionGetsTheItemAndPanelOfItsTypeAndAnUnknownTypeNone() throws Exception
  {
    List<DashboardConnData> conns = new ArrayList<>();
    for (int ii = 0; ii < 14; ii++)
    {
      conns.add(conn("c" + ii, ConnectionType.from_int(ii)));
    }
    // The null at index 1 and the connection with a null type are both skipped, so 16 entries give
    // 14 items, with the rest kept in order.
    conns.add(1, null);
    conns.add(conn("none", null));
    List<DashboardItemData> items = new DashboardItemDataFactory().createDashboardItemData(conns.toArray(new DashboardConnData[0]));
    assertEquals(14, items.size());
    String[] types = {"Unknown", "MVS", "CFS", "IS", "UMG", "MVD", "RPAS", "ESAP", "SharedTree", "SAS", "EAS", "Chassis",
                      "Perimeta", "VirtualizationPlatform"};
    for (int ii = 0; ii < 14; ii++)
    {
      assertEquals("c" + ii, items.get(ii).getName());
      // Ordinal ii gives the class Dashboard, types[ii], Data, and the panel is named the same way
      // with Panel.
      assertEquals("Dashboard" + types[ii] + "Data", items.get(ii).getClass().getSimpleName());
      DashboardItemData item = items.get(ii);
      DashboardItemPanel panel = SwingTestSupport.onEdt(() -> DashboardItemPanelFactory.createDashboardItemPanel(item, null));
      assertEquals("Dashboard" + types[ii] + "Panel", panel.getClass().getSimpleName());
    }
    // A plain DashboardItemData with no type gets no panel.
    assertNull(DashboardItemPanelFactory.createDashboardItemPanel(new DashboardItemData(conn("none", null)), null));
  }

  @Test
  void anItemShowsTheFiguresItsTypeListsWithTheValuesSentAtTheValuePosition() throws Exception
  {
    String sep = DashboardStaticInfo.S_STATS_SEPARATOR;
    DashboardConnData mvs = conn("EMS", ConnectionType.MVS,
                                 "Total CPU=12.5" + sep + "Physical Memory=2048" + sep + "Unlisted=1" + sep + "bad",
                                 "Total CPU=5", "Memory usage=90");
    DashboardItemData item = new DashboardItemDataFactory().createDashboardItemData(new DashboardConnData[] {mvs}).get(0);
    Map<String, String> specifics = item.getSpecifics();
    // Keys follow the MVS type's fixed order whether or not a value arrived.
    assertEquals(List.of("Total CPU", "User space CPU", "Kernel CPU", "iowait CPU", "Physical Memory", "Memory usage",
                         "Disk Root partition", "Disk software partition"), new ArrayList<>(specifics.keySet()));
    assertEquals("12.5", specifics.get("Total CPU"));
    assertEquals("2048", specifics.get("Physical Memory"));
    assertEquals("NOT AVAILABLE", specifics.get("Memory usage"));

    DashboardItemPanel panel = SwingTestSupport.onEdt(() -> DashboardItemPanelFactory.createDashboardItemPanel(item, null));
    List<String> labels = SwingTestSupport.find(panel, JLabel.class, l -> true).stream().map(JLabel::getText).collect(Collectors.toList());
    // Labels alternate caption and value: type, status and alarms, then each figure. Three header
    // pairs plus eight figure pairs give 22 labels.
    assertEquals(List.of("Type", "MetaView Server", "Status", "CONNECTED", "Active alarms",
                         "1 critical, 2 major, 3 minor, 4 warning, 5 informational", "Total CPU", "12.5"), labels.subList(0, 8));
    assertEquals(22, labels.size());
    // No data map at all: every figure is not available.
    assertEquals("NOT AVAILABLE", new DashboardMVSData(conn("EMS", ConnectionType.MVS)).getSpecifics().get("Total CPU"));
  }
}
