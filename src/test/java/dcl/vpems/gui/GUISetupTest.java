/*
 * Drives the whole client end to end against a real server. The one-time setup writes a
 * certificate file and storage files for the EMS element and one Perimeta connection that points
 * at a local node. It then starts the server in a JVM of its own, points user.home at a temporary
 * settings directory and runs GUISetup.main. Every test shares that single running frame and reads
 * its view tree, tree tables, toolbar and dashboard panels through the SwingTestSupport helpers.
 * Because the frame, its selection and the view list outlive each test, a test first picks the
 * view it needs with chooseView, and some log out and in to reset state. Modal dialogs are
 * answered by pressing their buttons later and waiting for them by title.
 */
package dcl.vpems.gui;

import static dcl.vpems.gui.SwingTestSupport.awaitDialog;
import static dcl.vpems.gui.SwingTestSupport.awaitHidden;
import static dcl.vpems.gui.SwingTestSupport.button;
import static dcl.vpems.gui.SwingTestSupport.find;
import static dcl.vpems.gui.SwingTestSupport.onEdt;
import static dcl.vpems.gui.SwingTestSupport.pressLater;
import static dcl.vpems.gui.SwingTestSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.bse.SecurityTestSupport;
import dcl.vpems.oml.BOOEmsSE;
import dcl.vpems.secorba.ConnectionType;
import dcl.vpems.secorba.DashboardConnData;
import dcl.vpems.secorba.DashboardSiteStatus;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.node.NodeStandIn;

/**
 * The client as its user meets it: GUISetup's start against an insecure EMSServer in a JVM of its
 * own, with one NMS certificate and one Perimeta connection, whose node answers; the view list,
 * the element trees, the workspace actions, the dashboard and the settings export.
 */
class GUISetupTest
{
  /**
   * EMS is the server's own element. CERT is the certificate element under it, which the
   * assertions expect for the nms.der file written in setup. CONN is the connection element that
   * the Perimeta_1 storage file describes.
   */
  static final String EMS = BOOEmsSE.EMS_SE_NAME;
  static final String CERT = EMS + "/BOONMSCertificateSE.nms*der";
  static final String CONN = "BOOPerimetaConnSE.1";
  /**
   * These are toolbar button texts, matched exactly by button() and actions().
   */
  static final String EXPAND = "Expand view", DELETE = "Delete view", EXPORT = "Export settings...";

  /**
   * The field is static, so JUnit makes one directory for the whole class. The server files,
   * properties, the settings home and the exported files all live under it.
   */
  @TempDir
  static Path sDir;

  private static NodeStandIn sNode;

  @BeforeAll
  static void startServerAndClient() throws Exception
  {
    // createDirectories returns server/certs, so getParent gives the server directory, with certs
    // already made inside it.
    Path server = Files.createDirectories(sDir.resolve("server/certs")).getParent();
    Files.write(server.resolve("certs/nms.der"), SecurityTestSupport.der("nms"));
    // The node is started before the storage files are written because the BOOEmsSE file needs its
    // SNMP port, which is only known once the node runs.
    sNode = NodeStandIn.start("--sysName", "node1.example.net", "--platform", "COTS");
    Path storage = Files.createDirectories(server.resolve("storage"));
    // NodePollPeriodMs=1000 asks for a one-second period. The connection test waits at most 30
    // seconds for the Perimeta connection to show Connected.
    Files.writeString(storage.resolve("BOOEmsSE"), "NodeSNMPPort=" + sNode.getSnmpPort() + "\nNodePollPeriodMs=1000\n");
    Files.writeString(storage.resolve("Perimeta_1"), "PerimetaConnectionIndex=1\nIPAddress=127.0.0.1\n");
    // startServer returns an array, and its third entry is the port handed to the client.
    int port = SecurityTestSupport.startServer(server, Files.createDirectories(sDir.resolve("props")), 1)[2];
    Path settings = Files.createDirectories(sDir.resolve("home/.emsclient"));
    Files.writeString(settings.resolve("GUIProperties.prp"), "protocol=iiop\n");
    // user.home becomes the parent of .emsclient, so the client is started with this
    // GUIProperties.prp. The export dialog's default file and the file chooser test also build on
    // this home.
    System.setProperty("user.home", settings.getParent().toString());
    // This waits for the server before main connects, so the login inside main finds the server
    // up.
    SecurityTestSupport.awaitServers();
    // After main, the tests reach the frame through GUISetup.sFrame and the server through
    // GUISetup.sCSAccess.
    GUISetup.main(new String[] {SecurityTestSupport.HOST, Integer.toString(port)});
  }

  @AfterAll
  static void stopServer()
  {
    // The server JVM goes first, then the node.
    SecurityTestSupport.stopChildren();
    sNode.stop();
  }

  @Test
  void clientOpensTheSystemExplorerLoggedInAndTellsTheListenersOfLogInAndOut() throws Exception
  {
    assertTrue(GUISetup.sFrame.isShowing());
    assertEquals("System Explorer - " + SecurityTestSupport.HOST, GUISetup.sFrame.getTitle());
    // views() lists only the visible rows of the view tree, so this is the top level as the user
    // sees it after login.
    assertEquals(List.of("Dashboard", "Element Management System", "Logs", "Workspace"), views());
    assertEquals("Dashboard", onEdt(() -> tree().getSelectionPath().getLastPathComponent().toString()));
    assertFalse(find(GUISetup.sFrame, DashboardItemPanel.class, JComponent::isShowing).isEmpty());

    // told keeps the callbacks in order. The log-in entry also records how many views exist at
    // that moment, which shows whether the view list was already rebuilt.
    List<String> told = new ArrayList<>();
    LogInOutListener listener = new LogInOutListener()
    {
      public void userLoggedIn()
      {
        told.add("in " + views().size());
      }

      public void userLoggedOut()
      {
        told.add("out");
      }
    };
    GUISetup.addLogInOutListener(listener);
    // After logOut the view tree has no rows at all; logIn returns true once the views are back.
    GUISetup.logOut();
    assertEquals(List.of(), views());
    assertTrue(GUISetup.logIn());
    // The listener list belongs to GUISetup and outlives this test, so the listener is removed
    // before the other tests log out and in.
    GUISetup.removeLogInOutListener(listener);
    // The view list is made by a listener registered before this one.
    assertEquals(List.of("out", "in 4"), told);
  }

  @Test
  void viewsShowTheServersElementsAndShareTheDefaultSelectionUntilLogOut() throws Exception
  {
    // Logging out and in first gives the shared selection a known empty state; the end of this
    // test shows that log-out clears it.
    GUISetup.logOut();
    GUISetup.logIn();
    chooseView("Element Management System");
    TreeTable table = shownTable();
    DefaultTreeTableModel model = (DefaultTreeTableModel) table.getModel();
    assertEquals(List.of("Element Management System", "IP address", "UID"),
                 Arrays.asList(model.getColumnName(0), model.getColumnName(1), model.getColumnName(2)));
    // With real names the visible rows are the three elements, so the EMS element starts out
    // expanded.
    assertEquals(List.of(EMS, CERT, CONN), rows(model, true));
    // Column 0 shows display names rather than element names. The expanded root is marked "- ",
    // and the certificate row, one level down, starts with four spaces and "+ ".
    assertEquals("- Element Management System", model.getValueAt(0, 0));
    assertEquals("    + NMS Station, Network Ops", model.getValueAt(1, 0));
    // The EMS element's UID has 36 characters, the length of a UUID in its hyphenated text form.
    // The certificate has no UID and shows an empty string.
    assertEquals(36, ((String) model.getValueAt(0, 2)).length());
    assertEquals("", model.getValueAt(1, 2));
    // Double-clicking a row collapses and expands it.
    doubleClick(table, 0);
    assertEquals(List.of(EMS), rows(model, true));
    doubleClick(table, 0);
    assertEquals(List.of(EMS, CERT, CONN), rows(model, true));

    // CERT is row 1 here and also row 1 in the Workspace view. Finding it selected there shows
    // that views share one default selection by element.
    run(() -> table.setRowSelectionInterval(1, 1));
    chooseView("Workspace");
    TreeTable workspace = shownTable();
    // A child listed under its parent but not named under it keeps its name.
    assertEquals(List.of("Workspace.1/" + EMS, "Workspace.1/" + CERT, CONN), rows((DefaultTreeTableModel) workspace.getModel(), false));
    // Workspace rows are checked by mName, the view-relative name, while EMS rows were checked by
    // mRealName.
    assertEquals(1, onEdt(workspace::getSelectedRow));

    // A log-out clears the shared selection, so after logging back in the Workspace table reports
    // -1 for no selected row.
    GUISetup.logOut();
    GUISetup.logIn();
    chooseView("Workspace");
    assertEquals(-1, onEdt(() -> shownTable().getSelectedRow()));
  }

  @Test
  void aWorkspaceViewOffersExpandViewAndDeleteView() throws Exception
  {
    chooseView("Element Management System");
    run(() -> shownTable().setRowSelectionInterval(1, 1));
    // actions() lists only enabled toolbar buttons. An EMS view selection therefore offers Export
    // settings alone, because Expand and Delete stay disabled outside a workspace view.
    assertEquals(List.of(EXPORT), actions());

    chooseView("Workspace");
    run(() -> shownTable().setRowSelectionInterval(0, 0));
    // On the workspace's top row, EMS, only Delete is added. On CERT, which lies below the top,
    // Expand is enabled too.
    assertEquals(List.of(EXPORT, DELETE), actions());
    run(() -> shownTable().setRowSelectionInterval(1, 1));
    assertEquals(List.of(EXPORT, EXPAND, DELETE), actions());
    // Expand view adds a new view named after the certificate's display name, lists it under
    // Workspace and selects it. Its root is Workspace.2/CERT, the next workspace index.
    run(() -> button(GUISetup.sFrame, EXPAND).doClick());
    assertEquals(List.of("Dashboard", "Element Management System", "Logs", "Workspace", "NMS Station, Network Ops"), views());
    assertEquals(List.of("Workspace", "NMS Station, Network Ops"),
                 onEdt(() -> Arrays.stream(tree().getSelectionPath().getPath()).skip(1).map(Object::toString).collect(Collectors.toList())));
    assertEquals(List.of("Workspace.2/" + CERT), rows((DefaultTreeTableModel) shownTable().getModel(), false));

    // Deleting the selected view removes it and returns the selection to Dashboard. This also
    // restores the four views that the other tests expect.
    run(() -> button(GUISetup.sFrame, DELETE).doClick());
    assertEquals(List.of("Dashboard", "Element Management System", "Logs", "Workspace"), views());
    assertEquals("Dashboard", onEdt(() -> tree().getSelectionPath().getLastPathComponent().toString()));
  }

  @Test
  void theDashboardShowsAPanelPerConnectionWithTheServersOwnFigures() throws Exception
  {
    chooseView("Dashboard");
    int connections = 0;
    // Connections are summed over every site the server reports, and the dashboard must show one
    // panel for each.
    for (DashboardSiteStatus site : GUISetup.sCSAccess.getDashboardData())
    {
      connections += site.connData.length;
    }
    List<DashboardItemPanel> panels = find(GUISetup.sFrame, DashboardItemPanel.class, JComponent::isShowing);
    assertEquals(connections, panels.size());
    DashboardItemPanel mvs = panels.stream().filter(p -> p instanceof DashboardMVSPanel).findFirst().get();
    // Labels are found in tree order, so they alternate between a caption and its value, such as
    // Type followed by MetaView Server.
    List<String> labels = find(mvs, JLabel.class, l -> true).stream().map(JLabel::getText).collect(Collectors.toList());
    assertEquals(List.of("Type", "MetaView Server", "Status"), labels.subList(0, 3));
    assertEquals("Active alarms", labels.get(4));
    assertTrue(labels.get(5).matches("\\d+ critical, \\d+ major, \\d+ minor, \\d+ warning, \\d+ informational"), labels.get(5));
    assertEquals("Total CPU", labels.get(6));
    assertTrue(Double.parseDouble(labels.get(7)) >= 0);
    // The memory value is found by the position of its caption, so it need not sit at a fixed
    // index.
    assertTrue(Long.parseLong(labels.get(labels.indexOf("Physical Memory") + 1)) > 0);

    // Clicking the server's own item shows its element.
    run(() -> mvs.dispatchEvent(new MouseEvent(mvs, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
    assertEquals("Element Management System", onEdt(() -> tree().getSelectionPath().getLastPathComponent().toString()));
    // The click selects the EMS view and that view's row 0, the server's own element.
    assertEquals(0, onEdt(() -> shownTable().getSelectedRow()));
  }

  @Test
  void aConnectionsPanelShowsItsNodeAndSelectsItsRowWhoseSettingsAreExported() throws Exception
  {
    DashboardConnData connection = null;
    // The connection shows Connected only after the node has answered. The loop rereads the first
    // site's dashboard data every 100 ms and fails after 30 seconds.
    for (long end = System.currentTimeMillis() + 30000; connection == null; Thread.sleep(100))
    {
      assertTrue(System.currentTimeMillis() < end, "the connection is not connected");
      for (DashboardConnData data : GUISetup.sCSAccess.getDashboardData()[0].connData)
      {
        // A non-matching entry keeps the previous value, so the last Perimeta connection that is
        // Connected wins.
        connection = ((data.type == ConnectionType.Perimeta) && data.status.equals("Connected")) ? data : connection;
      }
    }
    // The IP address matches the IPAddress line written to the Perimeta_1 storage file.
    assertEquals(List.of(CONN, "127.0.0.1", "Perimeta Connection node1"),
                 List.of(connection.elementName, connection.ipAddress, connection.name));

    chooseView("Element Management System");
    chooseView("Dashboard");
    DashboardItemPanel panel = find(GUISetup.sFrame, DashboardPerimetaPanel.class, JComponent::isShowing).get(0);
    // Clicking the Perimeta panel shows the EMS view with CONN's row selected. The export that
    // follows therefore works on that connection.
    run(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
    assertEquals("Element Management System", onEdt(() -> tree().getSelectionPath().getLastPathComponent().toString()));
    assertEquals(CONN, onEdt(() -> rows((DefaultTreeTableModel) shownTable().getModel(), true).get(shownTable().getSelectedRow())));

    // OK with no file chosen exports to the clipboard as name=value lines ending in the platform
    // line separator. PerimetaConnectionIndex comes first, and a ServerName of node1 appears among
    // the lines.
    answer(null, "OK");
    assertTrue(clipboard().startsWith("PerimetaConnectionIndex=1" + System.lineSeparator()), clipboard());
    assertTrue(clipboard().contains("ServerName=node1" + System.lineSeparator()), clipboard());
  }

  @Test
  void exportSettingsCopiesTheSelectedElementsSettingsWhereTheUserSays() throws Exception
  {
    chooseView("Element Management System");
    run(() -> shownTable().setRowSelectionInterval(0, 0));
    // The expected text is built from the server's own settings for EMS, in the same name=value
    // and line separator form as the export.
    String settings = Arrays.stream(GUISetup.sCSAccess.getSettings(EMS))
      .map(f -> f.fieldName + "=" + f.fieldValue + System.lineSeparator()).collect(Collectors.joining());
    assertTrue(settings.startsWith("AuditingEnabled=true"), settings);

    // Cancel does nothing; OK copies to the clipboard, the default.
    run(() -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("before"), null));
    answer(null, "Cancel");
    assertEquals("before", clipboard());
    answer(null, "OK");
    assertEquals(settings, clipboard());

    // To a file: asked before overwriting one; Cancel there keeps the dialog open.
    Path file = sDir.resolve("settings.txt");
    // The file already exists, so OK must raise the "File exists" confirmation.
    Files.writeString(file, "old");
    JDialog dialog = answer(file, null);
    // OK opens the modal confirmation, so it is pressed later and the test waits for that dialog.
    pressLater(button(dialog, "OK"));
    JDialog confirm = awaitDialog("File exists");
    pressLater(button(confirm, "Cancel"));
    awaitHidden(confirm);
    // Cancelling the confirmation returns to the export dialog, which is still showing and
    // waiting.
    assertTrue(onEdt(dialog::isShowing));
    pressLater(button(dialog, "OK"));
    // Confirming the second time overwrites the file and closes the export dialog.
    pressLater(button(awaitDialog("File exists"), "OK"));
    awaitHidden(dialog);
    // The old text has been replaced by exactly the settings text.
    assertEquals(settings, onEdt(() -> Files.readString(file)));

    // A file that cannot be written: the user is told.
    answer(sDir.resolve("missing/settings.txt"), "OK");
    // The error dialog has the same title as the export dialog. awaitDialog finds the error only
    // because answer already waited for the export dialog to hide.
    JDialog error = awaitDialog("Settings export");
    assertEquals(1, find(error, JLabel.class, l -> ("Cannot write " + sDir.resolve("missing/settings.txt")).equals(l.getText())).size());
    run(() -> button(error, "OK").doClick());

    // Browse puts the file chosen in the home directory into the file name.
    JDialog browse = answer(null, null);
    run(() -> button(browse, "File").doClick());
    // Browse opens a modal file chooser, so it is pressed later.
    pressLater(button(browse, "Browse..."));
    JDialog chooser = awaitDialog("Export file");
    Path chosen = Path.of(System.getProperty("user.home"), "chosen.txt");
    run(() ->
    {
      // approveSelection acts as the chooser's approve button, which closes the chooser dialog
      // with the chosen file.
      JFileChooser files = find(chooser, JFileChooser.class, c -> true).get(0);
      files.setSelectedFile(chosen.toFile());
      files.approveSelection();
    });
    awaitHidden(chooser);
    // The file name field now holds the chosen file's full path.
    assertEquals(chosen.toString(), onEdt(() -> find(browse, JTextField.class, f -> true).get(0).getText()));
    // Cancel closes the dialog without exporting anything.
    run(() -> button(browse, "Cancel").doClick());
  }

  /**
   * Presses Export settings and, in the dialog, chooses the file if one is given, then presses the
   * button if one is given; returns the dialog.
   */
  private static JDialog answer(Path file, String buttonText) throws Exception
  {
    pressLater(button(GUISetup.sFrame, EXPORT));
    JDialog dialog = awaitDialog("Settings export");
    JTextField name = find(dialog, JTextField.class, f -> true).get(0);
    // Each time the dialog opens, the file name defaults to settings.txt in user.home, joined with
    // a "/".
    assertEquals(System.getProperty("user.home") + "/settings.txt", name.getText());
    if (file != null)
    {
      // Pressing File switches output from the clipboard to a file and enables the name field.
      run(() -> button(dialog, "File").doClick());
      assertTrue(name.isEnabled());
      run(() -> name.setText(file.toString()));
    }
    if (buttonText != null)
    {
      // The button may open a modal dialog of its own, so it is pressed later. The wait then holds
      // until the export dialog has closed.
      pressLater(button(dialog, buttonText));
      awaitHidden(dialog);
    }
    return dialog;
  }

  private static String clipboard() throws Exception
  {
    return onEdt(() -> (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
  }

  private static JTree tree()
  {
    // The frame holds one JTree, the view list, and this is the first found in tree order.
    return find(GUISetup.sFrame, JTree.class, t -> true).get(0);
  }

  private static List<String> views()
  {
    List<String> views = new ArrayList<>();
    // Only visible rows count, so children of a collapsed node are not listed. tree() is looked up
    // again on every call.
    for (int ii = 0; ii < tree().getRowCount(); ii++)
    {
      views.add(tree().getPathForRow(ii).getLastPathComponent().toString());
    }
    return views;
  }

  private static void chooseView(String name) throws Exception
  {
    // The name is looked up among the visible rows, and its row index is selected on the event
    // thread.
    run(() -> tree().setSelectionRow(views().indexOf(name)));
  }

  private static TreeTable shownTable()
  {
    // Each view has its own TreeTable and only the chosen one is showing, so the first showing
    // table belongs to the current view.
    return find(GUISetup.sFrame, TreeTable.class, JComponent::isShowing).get(0);
  }

  private static List<String> actions() throws Exception
  {
    // These are the enabled buttons of the frame's first toolbar, given by text in toolbar order.
    return onEdt(() -> find(find(GUISetup.sFrame, JToolBar.class, t -> true).get(0), AbstractButton.class, AbstractButton::isEnabled)
                 .stream().map(AbstractButton::getText).collect(Collectors.toList()));
  }

  private static List<String> rows(DefaultTreeTableModel model, boolean real)
  {
    List<String> rows = new ArrayList<>();
    for (int ii = 0; ii < model.getRowCount(); ii++)
    {
      // mRealName is the element's name on the server; mName is its name in the view's own
      // namespace.
      rows.add(real ? model.getRow(ii).mRealName : model.getRow(ii).mName);
    }
    return rows;
  }

  private static void doubleClick(TreeTable table, int row) throws Exception
  {
    // The event has a click count of 2, x at 5 in column 0, and y two pixels below the top of the
    // row's cell rectangle.
    run(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5,
                                                 table.getCellRect(row, 0, true).y + 2, 2, false)));
  }
}
