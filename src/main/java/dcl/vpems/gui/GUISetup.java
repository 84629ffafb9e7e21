/*
 * Starts the client and holds the state that the rest of the GUI reads. main creates the server
 * access from the host argument, builds the System Explorer window on the Swing event thread and
 * waits for it, then logs in from the main thread. logIn and logOut notify the registered
 * LogInOutListeners, always on the event thread. logIn notifies after a successful login, and
 * logOut notifies before the server logout, so listeners are told while sCSAccess is still logged
 * in. The listener list is shared across threads and is copied under its lock before each
 * notification.
 */
package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.omg.CORBA.SystemException;

/**
 * The client's start-up, and what the whole client shares: its main window, its access to the
 * server, and the listeners told when the user logs in and out. Start-up sets them.
 */
public class GUISetup
{
    static final TraceClass traceClass = new TraceClass(GUISetup.class);
    private static final TFunction tMain = traceClass.tFunction("main");
    private static final TFunction tLogIn = traceClass.tFunction("logIn");
    private static final TFunction tLogOut = traceClass.tFunction("logOut");
    private static final TFunction tTellLogInOutListeners = traceClass.tFunction("tellLogInOutListeners");
    private static final TFunction tAddLogInOutListener = traceClass.tFunction("addLogInOutListener");
    private static final TFunction tRemoveLogInOutListener = traceClass.tFunction("removeLogInOutListener");

    /// The client's main window, owner of its dialogs.
    public static JFrame sFrame = null;

    /// The client's access to the server it logs in to.
    public static ClientServerAccess sCSAccess = null;

    /// The controller of the main window, the System Explorer.
    static SystemExplorerController sSystemExplorer = null;

    /// Told when the user logs in and out; guarded by synchronizing on the list itself.
    private static final ArrayList<LogInOutListener> sLogInOutListeners = new ArrayList<LogInOutListener>();

    /**
     * The client: opens the System Explorer window and logs in to the server. Closing the window
     * logs out and ends the client.
     *
     * @param args the server's host, and its port when it is not the default for the client's
     * protocol (the setting "protocol" of GUIProperties: fssl, bidir or iiop)
     */
    public static void main(String[] args) throws Exception
    {
        final TFunction t = tMain;
        // With no host, the process exits with status 2 before anything is created. System.exit
        // does not return, so args[0] below always exists.
        if (args.length < 1)
        {
            System.err.println("Usage: GUISetup HOST [PORT]");
            System.exit(2);
        }
        if (args.length > 1)
        {
            // The port is passed on only through this system property, as given and unchecked.
            System.setProperty("dcl.vpems.server.port.currentLogin", args[1]);
        }
        // The client's settings directory, where the trusted servers' certificates are kept.
        new File(System.getProperty("user.home"), ".emsclient").mkdirs();
        // Created before the window, so it already exists when the window's close handler calls
        // logOut.
        sCSAccess = new ClientServerAccess(args[0]);
        // invokeAndWait blocks until the window is built and shown, so logIn below has sFrame as
        // the owner of its error dialog. An exception thrown inside comes out of main wrapped in
        // an InvocationTargetException.
        SwingUtilities.invokeAndWait(() ->
        {
            sSystemExplorer = new SystemExplorerController();
            sFrame = new JFrame(NLS.makeDisplayText(NLSText.System_Explorer___zs(args[0])));
            sFrame.setContentPane(sSystemExplorer.getComponent());
            // The window does not close by itself. The listener below logs out and then ends the
            // process.
            sFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            sFrame.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    // Logging out first lets listeners be told before System.exit stops the JVM.
                    logOut();
                    System.exit(0);
                }
            });
            sFrame.setSize(1000, 650);
            sFrame.setVisible(true);
        });
        if (t.normal) t.normal(null, "Logging in to " + args[0]);
        // Runs on the main thread, not on the event thread.
        if (!logIn())
        {
            // The modal error dialog that logIn showed must be dismissed before this exit with
            // status 1.
            System.exit(1);
        }
    }

    /**
     * Logs in through sCSAccess and tells the listeners; if the server cannot be reached, or is
     * not trusted, tells the user instead.
     *
     * @return true if logged in.
     */
    static boolean logIn()
    {
        final TFunction t = tLogIn;
        try
        {
            // Only a CORBA SystemException is caught here. Any other runtime exception goes to the
            // caller, and the listeners are not told.
            sCSAccess.logIn();
        }
        catch (SystemException e)
        {
            if (t.error) t.error(null, "Cannot log in to " + sCSAccess.getServerHost(), e);
            JOptionPane.showMessageDialog(sFrame, NLS.makeDisplayText(NLSText.Cannot_log_in_to_zs(sCSAccess.getServerHost())),
                                          NLS.makeDisplayText(NLSText.Log_in()), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Listeners are told only after a successful login.
        tellLogInOutListeners(true);
        return true;
    }

    /**
     * Tells the listeners that the user logs out, then logs out through sCSAccess.
     */
    static void logOut()
    {
        final TFunction t = tLogOut;
        // Runs in the opposite order from logIn, so each listener still sees a logged-in sCSAccess
        // when told.
        tellLogInOutListeners(false);
        sCSAccess.logOut();
    }

    /**
     * Tells each listener, on the Swing event thread; a listener may remove itself meanwhile.
     */
    private static void tellLogInOutListeners(boolean loggedIn)
    {
        final TFunction t = tTellLogInOutListeners;
        ArrayList<LogInOutListener> listeners;
        synchronized (sLogInOutListeners)
        {
            // The list is copied under the lock and iterated outside it. A listener that removes
            // itself while being told therefore causes no ConcurrentModificationException, and it
            // is still told in this pass. A listener added during the pass is first told at the
            // next event.
            listeners = new ArrayList<LogInOutListener>(sLogInOutListeners);
        }
        if (t.normal) t.normal(null, "Telling " + listeners.size() + " listeners, logged in=" + loggedIn);
        Runnable tell = () ->
        {
            for (LogInOutListener listener : listeners)
            {
                if (loggedIn)
                {
                    listener.userLoggedIn();
                }
                else
                {
                    listener.userLoggedOut();
                }
            }
        };
        // invokeAndWait throws an Error when called on the event thread, so in that case the
        // listeners are called directly.
        if (SwingUtilities.isEventDispatchThread())
        {
            tell.run();
        }
        else
        {
            try
            {
                // Waits for every listener to finish, so the server logout in logOut and the
                // System.exit in main come after them.
                SwingUtilities.invokeAndWait(tell);
            }
            catch (Exception e)
            {
                // An interruption, or a listener's exception wrapped as InvocationTargetException,
                // goes to assertUnexpectedException rather than to the caller.
                t.assertUnexpectedException(null, e);
            }
        }
    }

    /**
     * @param listener to be told, from now on, when the user logs in and out
     */
    static void addLogInOutListener(LogInOutListener listener)
    {
        final TFunction t = tAddLogInOutListener;
        synchronized (sLogInOutListeners)
        {
            sLogInOutListeners.add(listener);
        }
    }

    /**
     * @param listener no longer to be told; it may call this while it is being told
     */
    static void removeLogInOutListener(LogInOutListener listener)
    {
        final TFunction t = tRemoveLogInOutListener;
        synchronized (sLogInOutListeners)
        {
            // ArrayList.remove takes out only the first matching entry. A listener added twice is
            // told twice per event and must be removed twice.
            sLogInOutListeners.remove(listener);
        }
    }
}
