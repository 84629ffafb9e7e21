/*
 * Holds a client session's name, user type index and timeout flag, which together make up its
 * trace text; the constructor is package-private, so instances come from this package, through
 * ClientSessionManager.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * A session in which a client uses the server's elements: a remote user's, or one of the
 * server's own internal clients'. ClientSessionManager makes them.
 */
public class ClientSession
{
    static final TraceClass traceClass = new TraceClass(ClientSession.class);
    private static final TFunction tDisableTimeout = traceClass.tFunction("disableTimeout");

    /// The session's name, for traces.
    private final String mName;

    /// The user type index of the session's user.
    private final int mUserTypeIndex;

    /// True when the session is kept however long it is idle.
    private boolean mTimeoutDisabled = false;

    /**
     * @param name the session's name
     * @param userTypeIndex the user type index of the session's user
     */
    ClientSession(String name, int userTypeIndex)
    {
        mName = name;
        mUserTypeIndex = userTypeIndex;
    }

    /**
     * Keeps the session however long it is idle, or lets it time out again.
     *
     * @param disable true to keep the session
     */
    public synchronized void disableTimeout(boolean disable)
    {
        final TFunction t = tDisableTimeout;
        if (t.debug) t.debug(this, "Timeout disabled=" + disable);
        // The write is synchronized, so callers on different threads set the flag one at a time.
        mTimeoutDisabled = disable;
    }

    @Override
    public String toString()
    {
        // E.g. name S, index 2 and timeout disabled give "ClientSession[S, userTypeIndex=2, no
        // timeout]".
        return "ClientSession[" + mName + ", userTypeIndex=" + mUserTypeIndex
            + (mTimeoutDisabled ? ", no timeout" : "") + "]";
    }
}
