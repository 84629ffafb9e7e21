/*
 * Builds the Logs view panel. It opens a JDBC connection to the log database, records in a static
 * status whether that worked, and sets up one FindOneLogTableViewer on that database. Setup
 * continues even when opening fails, so the panel always gets the viewer. The status is shared by
 * all LogViewer instances and read through getLogViewerStatus.
 */
package dcl.vpems.gui;

import com.borland.dx.sql.dataset.Database;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.LogUtilities;

import java.awt.BorderLayout;
import java.sql.SQLException;

import javax.swing.JPanel;

/**
 * The client's Logs view: finds a log of the log database, named by the system property
 * dcl.vpmscom.diag.logDatabase, by its switch and correlator, with a FindOneLogTableViewer.
 */
public class LogViewer extends JPanel
{
    static final TraceClass traceClass = new TraceClass(LogViewer.class);
    private static final TFunction tLogViewer = traceClass.tFunction("LogViewer");
    private static final TFunction tGetLogViewerStatus = traceClass.tFunction("getLogViewerStatus");

    /// The log viewer's status until it has opened the log database, and if it cannot.
    static final int S_NOT_CONNECTED = 0;

    /// The log viewer's status once it has opened the log database.
    static final int S_CONNECTED = 1;

    /// The log viewer's status while it opens the log database again after losing it; this viewer
    /// does not do that yet.
    static final int S_RECONNECTING = 2;

    /**
     * Static, so one successful construction marks every viewer connected. Nothing here sets it
     * back, or to S_RECONNECTING.
     */
    private static int sLogViewerStatus = S_NOT_CONNECTED;

    /// Finds a log; its query fails if the log database could not be opened.
    final FindOneLogTableViewer mFindOneLogTableViewer = new FindOneLogTableViewer();

    /**
     * Opens the log database and sets the viewer up on it.
     */
    public LogViewer()
    {
        super(new BorderLayout());
        final TFunction t = tLogViewer;
        // An unconnected Database is kept even if the open below fails, so initialize still has an
        // object to work on.
        Database logDatabase = new Database();
        try
        {
            logDatabase.setJdbcConnection(LogUtilities.openLogDatabase());
            // Set only after setJdbcConnection returns. A thrown SQLException skips this line and
            // leaves the previous value.
            sLogViewerStatus = S_CONNECTED;
        }
        catch (SQLException e)
        {
            if (t.alert) t.alert(this, "Failed to open the log database", e);
        }
        try
        {
            // Runs even without a connection. Any exception is traced, and the viewer is still
            // added below.
            mFindOneLogTableViewer.initialize(logDatabase, false, false);
        }
        catch (Exception e)
        {
            if (t.error) t.error(this, "Failed to set up the log viewer", e);
        }
        add(mFindOneLogTableViewer, BorderLayout.CENTER);
    }

    /**
     * @return the status of the log viewers: S_NOT_CONNECTED, S_CONNECTED or S_RECONNECTING.
     */
    static int getLogViewerStatus()
    {
        final TFunction t = tGetLogViewerStatus;
        return sLogViewerStatus;
    }
}
