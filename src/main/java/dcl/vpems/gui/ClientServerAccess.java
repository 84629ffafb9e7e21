package dcl.vpems.gui;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The client's access to the server it logs in to: the server's host, and how far the user has
 * come in trusting the server's certificate.
 */
public class ClientServerAccess
{
    static final TraceClass traceClass = new TraceClass(ClientServerAccess.class);
    private static final TFunction tClientServerAccess = traceClass.tFunction("ClientServerAccess");
    private static final TFunction tGetServerHost = traceClass.tFunction("getServerHost");
    private static final TFunction tSetUserTrustState = traceClass.tFunction("setUserTrustState");

    private final String mServerHost;
    private int mUserTrustState = 0;

    /**
     * @param serverHost the host of the server to log in to
     */
    public ClientServerAccess(String serverHost)
    {
        final TFunction t = tClientServerAccess;
        mServerHost = serverHost;
    }

    /**
     * @return the host of the server logged in to.
     */
    public String getServerHost()
    {
        final TFunction t = tGetServerHost;
        return mServerHost;
    }

    /**
     * Records how far the user has come in trusting the server's certificate.
     *
     * @param state 2 while the user is asked, 3 trusted, 4 no certificate or a bad one, 5 refused
     * by the user
     */
    public void setUserTrustState(int state)
    {
        final TFunction t = tSetUserTrustState;
        if (t.normal) t.normal(this, "User trust state=" + state + ", server=" + mServerHost);
        mUserTrustState = state;
    }
}
