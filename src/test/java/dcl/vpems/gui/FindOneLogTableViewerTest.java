/*
 * Drives a LogViewer's find-one-log part against a PostgreSQL database created for this class and
 * dropped after it. Setup names the switch EMS under ems-uid and generates two PD logs through
 * PDLogs. It then adds the switch Other, with one log, by SQL. Each test opens a fresh viewer in a
 * JFrame and acts on the combo box, correlator box and Find button on the event thread. It then
 * polls for table rows or a modal message dialog. findOneLog is also called off the event thread,
 * and its future tells whether the switch was found.
 */
package dcl.vpems.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpmscom.diag.PDLogs;
import dcl.vpmscom.utils.LogDatabaseTestSupport;
import dcl.vpmscom.utils.LogUtilities;

import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The client's Logs view, a LogViewer in a window, on a scratch log database made for this class.
 * The server's switch "EMS" has the PD logs of correlators 2 and 3, written as the server writes
 * them; the switch "Other" has a log of correlator 3 too.
 */
class FindOneLogTableViewerTest
{
  /**
   * The process ID in the name keeps concurrent runs on one server apart.
   */
  private static final String DB = "findonelog_test_" + ProcessHandle.current().pid();
  /**
   * Expected rows in the form rows() builds: correlator, log name and text.
   */
  private static final String EMS_2 = "0000 0000 0000 0002 PDLogs.log PD log 805437487 source=1 severity=0 context=[][] inserts=[]";
  private static final String EMS_3 = "0000 0000 0000 0003 PDLogs.log PD log 805437488 source=1 severity=0 context=[][] inserts=[]";
  private static final String OTHER_3 = "0000 0000 0000 0003 PDLogs.log other log";
  private static final String FIND_CORRELATOR = "Find correlator";

  private static String sUrl;
  private static int sOtherIndex;

  private JFrame mFrame;
  private FindOneLogTableViewer mViewer;

  @BeforeAll
  static void writeLogs() throws Exception
  {
    sUrl = LogDatabaseTestSupport.create(DB);
    // The URL must be set before the first log is generated, so PDLogs writes into this database.
    System.setProperty(LogUtilities.LOG_DATABASE_PROPERTY, sUrl);
    LogUtilities.setLogSwitch("ems-uid", "EMS");
    // The first generated log is expected at correlator 2 and the second at 3; correlator 1 is
    // reported as filtered out.
    PDLogs.getInstance().generateLog(1, 805437487, 0, new int[0], new Object[0], new Object[0]);
    PDLogs.getInstance().generateLog(1, 805437488, 0, new int[0], new Object[0], new Object[0]);
    // The table ID of Other is kept for finding a log by index alone.
    sOtherIndex = addSwitchWithLog("other-uid", "Other", 3, "other log");
  }

  @AfterAll
  static void dropDatabase() throws Exception
  {
    LogDatabaseTestSupport.drop(DB);
  }

  @BeforeEach
  void showLogViewer() throws Exception
  {
    // Built and shown on the event thread after setup, so the viewer's switch list includes EMS
    // and Other.
    SwingUtilities.invokeAndWait(() -> {
      LogViewer logViewer = new LogViewer();
      mViewer = logViewer.mFindOneLogTableViewer;
      mFrame = new JFrame();
      mFrame.add(logViewer);
      mFrame.pack();
      mFrame.setVisible(true);
    });
  }

  @AfterEach
  void closeWindow() throws Exception
  {
    SwingUtilities.invokeAndWait(mFrame::dispose);
  }

  @Test
  void findsTheLogOfTheChosenSwitchAndCorrelator() throws Exception
  {
    choose("EMS", "0000 0000 0000 0003");
    pressFind();
    awaitRows(List.of(EMS_3));
  }

  @Test
  void findIsEnabledOnlyWithASwitchChosenAndACorrelatorTyped() throws Exception
  {
    // With no choice yet, both Find and Refresh are off.
    assertFalse(onEdt(() -> mViewer.mFindButton.isEnabled() || mViewer.mRefreshButton.isEnabled()));
    choose("EMS", "");
    assertFalse(onEdt(mViewer.mFindButton::isEnabled));
    choose("EMS", "   ");
    assertFalse(onEdt(mViewer.mFindButton::isEnabled));
    // The item shown as "none" counts as no switch, so Find stays off even with a correlator
    // typed.
    choose("none", "2");
    assertFalse(onEdt(mViewer.mFindButton::isEnabled));
    choose("EMS", "2");
    assertTrue(onEdt(mViewer.mFindButton::isEnabled));
  }

  @Test
  void unparsableAndFilteredOutCorrelatorsAreRefusedWithoutAQuery() throws Exception
  {
    AtomicInteger loads = new AtomicInteger();
    // Counts query loads; only the final valid find should cause one.
    mViewer.mLogQueryDataSet.addLoadListener(event -> loads.incrementAndGet());
    // Not hex, a first group of five digits, a later one of three, five groups.
    for (String correlator : new String[] {"0x0002", "00002", "1 002", "1 0000 0000 0000 0000"})
    {
      choose("EMS", correlator);
      pressFind();
      assertDialog("Unrecognized correlator", "Unrecognized correlator", JOptionPane.ERROR_MESSAGE);
    }
    choose("EMS", "0000 0000 0000 0001");
    pressFind();
    assertDialog(FIND_CORRELATOR, "The log specified has been filtered out", JOptionPane.WARNING_MESSAGE);

    // A bare "2" is read as the last group, the same log as 0000 0000 0000 0002.
    choose("EMS", "2");
    pressFind();
    awaitRows(List.of(EMS_2));
    // Exactly one load: none of the refused correlators reached the database.
    assertEquals(1, loads.get());
  }

  @Test
  void noMatchWarnsAndLeavesRefreshOffAMatchOnTheOtherSwitchTurnsItOn() throws Exception
  {
    // Other has no log 2: a warning, an empty table, and Refresh still off.
    choose("Other", "0000 0000 0000 0002");
    pressFind();
    assertDialog(FIND_CORRELATOR, "The System Explorer did not find this log.", JOptionPane.WARNING_MESSAGE);
    assertEquals(List.of(), rows());
    assertFalse(onEdt(mViewer.mRefreshButton::isEnabled));

    choose("Other", "3");
    pressFind();
    awaitRows(List.of(OTHER_3));
    // After a match, Refresh turns on.
    assertTrue(onEdt(mViewer.mRefreshButton::isEnabled));
  }

  @Test
  void findOneLogSelectsTheSwitchByUIDFillsInTheCorrelatorAndFindsTheLog() throws Exception
  {
    // The UID picks EMS and index -1 is passed with it. A true result means the switch was found,
    // and the combo and correlator box then show what was asked for.
    assertTrue(findOneLog("ems-uid", -1, "0000 0000 0000 0002").get(10, TimeUnit.SECONDS));
    awaitRows(List.of(EMS_2));
    assertEquals("EMS 0000 0000 0000 0002",
                 onEdt(() -> mViewer.mMetaSwitchListCombo.getSelectedItem() + " " + mViewer.mCorrelatorBox.getText()));
  }

  @Test
  void findOneLogMatchesTheIndexAloneOrWarnsThatTheSwitchIsNotFound() throws Exception
  {
    // With a null UID, the table ID alone picks Other.
    assertTrue(findOneLog(null, sOtherIndex, "3").get(10, TimeUnit.SECONDS));
    awaitRows(List.of(OTHER_3));

    // Neither UID nor index matches. A warning appears and the future yields false, yet the
    // correlator text is set and the earlier rows stay.
    CompletableFuture<Boolean> found = findOneLog("no-uid", 999, "2");
    assertDialog(FIND_CORRELATOR, "MetaSwitch not found", JOptionPane.WARNING_MESSAGE);
    assertFalse(found.get());
    assertEquals("2", onEdt(mViewer.mCorrelatorBox::getText));
    assertEquals(List.of(OTHER_3), rows());
  }

  @Test
  void findOneLogFindsASwitchAddedAfterTheListWasRead() throws Exception
  {
    // Late is added after the viewer has read its list, so findOneLog must look it up again. 0x5A
    // typed in upper case must match the row shown as 005a.
    addSwitchWithLog("late-uid", "Late", 0x5a, "late log");
    assertTrue(findOneLog("late-uid", -1, "0000 0000 0000 005A").get(10, TimeUnit.SECONDS));
    awaitRows(List.of("0000 0000 0000 005a PDLogs.log late log"));
  }

  @Test
  void aFailedQueryShowsUnableToFindLog() throws Exception
  {
    // Renaming the table makes the query fail and brings up a dialog; the finally restores the
    // name for later tests.
    LogDatabaseTestSupport.execute(sUrl, "ALTER TABLE logs RENAME TO logs_away");
    try
    {
      choose("EMS", "2");
      pressFind();
      assertDialog("Unable to find log", "Unable to find the log", JOptionPane.WARNING_MESSAGE);
    }
    finally
    {
      LogDatabaseTestSupport.execute(sUrl, "ALTER TABLE logs_away RENAME TO logs");
    }
  }

  /// Adds a switch with one log, as another server would; returns its table ID.
  private static int addSwitchWithLog(String uid, String name, int correlator, String text) throws Exception
  {
    // Inserts the switch, then its log, taking the switch's ID by UID in the same batch.
    LogDatabaseTestSupport.execute(sUrl, "INSERT INTO metaswitches (uid, displayname) VALUES ('" + uid + "', '" + name
      + "'); INSERT INTO logs (metaswitchid, logcorrelator, logname, logtext) SELECT metaswitchid, " + correlator
      + ", 'PDLogs.log', '" + text + "' FROM metaswitches WHERE uid = '" + uid + "'");
    // Reads back the generated metaswitchid for that UID.
    try (Connection connection = DriverManager.getConnection(sUrl, "postgres", "");
         ResultSet row = connection.createStatement().executeQuery(
           "SELECT metaswitchid FROM metaswitches WHERE uid = '" + uid + "'"))
    {
      row.next();
      return row.getInt(1);
    }
  }

  /// Asks the viewer to show a log as another window would, off the event thread.
  private CompletableFuture<Boolean> findOneLog(String uid, int index, String correlator)
  {
    // supplyAsync runs the call on the common pool, off the event thread, so a dialog it opens can
    // block it while the test carries on.
    return CompletableFuture.supplyAsync(() -> mViewer.findOneLog(uid, index, correlator));
  }

  /// Chooses the switch shown by the name, and types the correlator, as a user would.
  private void choose(String switchName, String correlator) throws Exception
  {
    // Selects the last item whose text matches; with no match the selection stays as it was.
    SwingUtilities.invokeAndWait(() -> {
      for (int i = 0; i < mViewer.mMetaSwitchListCombo.getItemCount(); i++)
      {
        if (mViewer.mMetaSwitchListCombo.getItemAt(i).toString().equals(switchName))
        {
          mViewer.mMetaSwitchListCombo.setSelectedIndex(i);
        }
      }
      mViewer.mCorrelatorBox.setText(correlator);
    });
  }

  /// Presses Find; it may show a modal dialog, so nothing waits for it here.
  private void pressFind()
  {
    SwingUtilities.invokeLater(mViewer.mFindButton::doClick);
  }

  private static <T> T onEdt(Supplier<T> supplier) throws Exception
  {
    // Runs the supplier on the event thread and returns its value once invokeAndWait has finished.
    AtomicReference<T> value = new AtomicReference<T>();
    SwingUtilities.invokeAndWait(() -> value.set(supplier.get()));
    return value.get();
  }

  /// The logs shown, each as its correlator, log and text.
  private List<String> rows() throws Exception
  {
    return onEdt(() -> {
      List<String> rows = new ArrayList<String>();
      for (int i = 0; i < mViewer.mTable.getRowCount(); i++)
      {
        // Columns 0, 2 and 3: correlator, log name and text.
        rows.add(mViewer.mTable.getValueAt(i, 0) + " " + mViewer.mTable.getValueAt(i, 2) + " " + mViewer.mTable.getValueAt(i, 3));
      }
      return rows;
    });
  }

  private void awaitRows(List<String> expected) throws Exception
  {
    // Polls every 20 ms for up to 10 s; past the deadline, assertEquals fails and shows the rows
    // actually present.
    for (long deadline = System.currentTimeMillis() + 10000; !rows().equals(expected); Thread.sleep(20))
    {
      if (System.currentTimeMillis() > deadline)
      {
        assertEquals(expected, rows());
      }
    }
  }

  /// Waits for the message dialog, checks it and closes it.
  private static void assertDialog(String title, String message, int messageType) throws Exception
  {
    for (long deadline = System.currentTimeMillis() + 10000; System.currentTimeMillis() < deadline; Thread.sleep(20))
    {
      for (Window window : Window.getWindows())
      {
        if ((window instanceof JDialog) && window.isShowing())
        {
          JDialog dialog = (JDialog) window;
          // The option pane is the dialog's first content component. Title, message and type are
          // compared as one string, so a mismatch shows all three.
          JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
          assertEquals(title + ": " + message + " " + messageType,
                       dialog.getTitle() + ": " + pane.getMessage() + " " + pane.getMessageType());
          // Hidden on the event thread, which ends the modal wait so the Find click or findOneLog
          // can go on.
          SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
          return;
        }
      }
    }
    // No visible dialog within 10 s fails the test.
    throw new AssertionError("No dialog: " + message);
  }
}
