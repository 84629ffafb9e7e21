package dcl.vpems.gui;

import dcl.vpmscom.diag.TraceClass;

import javax.swing.JFrame;

/**
 * The client's start-up, and what the whole client shares: its main window and its access to the
 * server. Start-up sets both.
 */
public class GUISetup
{
    static final TraceClass traceClass = new TraceClass(GUISetup.class);

    /// The client's main window, owner of its dialogs.
    public static JFrame sFrame = null;

    /// The client's access to the server it logs in to.
    public static ClientServerAccess sCSAccess = null;
}
