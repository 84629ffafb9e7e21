package dcl.vpems.gui;

/**
 * Told when the user logs in to the server and when the user logs out. GUISetup keeps the
 * listeners and tells them on the Swing event thread.
 */
public interface LogInOutListener
{
    /**
     * The user has logged in: the server can be read through GUISetup.sCSAccess.
     */
    public void userLoggedIn();

    /**
     * The user has logged out. A listener may remove itself from GUISetup here.
     */
    public void userLoggedOut();
}
