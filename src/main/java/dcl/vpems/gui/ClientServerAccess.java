/*
 * Connects the client to one server host over CORBA. logIn starts an ORB and turns a corbaloc
 * string into the server's root object. getChildren and getSettings each attach to an element,
 * read it and detach again, while getDashboardData asks the root object directly. Those three
 * calls need a successful logIn first, because the root object is null before it and again after
 * logOut. setUserTrustState only traces the trust step it is given.
 */
package dcl.vpems.gui;

import dcl.vpems.bse.ClientSecurityManager;
import dcl.vpems.bse.EMSServer;
import dcl.vpems.sea.SEORBHelper;
import dcl.vpems.secorba.DashboardSiteStatus;
import dcl.vpems.secorba.EMSServerInterface;
import dcl.vpems.secorba.EMSServerInterfaceHelper;
import dcl.vpems.secorba.Element;
import dcl.vpems.secorba.SEAccessServerInterface;
import dcl.vpems.secorba.SettingsField;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.UserException;

/**
 * The client's access to the server it logs in to: the server's host, how far the user has come
 * in trusting the server's certificate, and, while logged in, the server's root object, through
 * which the client reads the elements and the dashboard.
 */
public class ClientServerAccess
{
    static final TraceClass traceClass = new TraceClass(ClientServerAccess.class);
    private static final TFunction tClientServerAccess = traceClass.tFunction("ClientServerAccess");
    private static final TFunction tGetServerHost = traceClass.tFunction("getServerHost");
    private static final TFunction tSetUserTrustState = traceClass.tFunction("setUserTrustState");
    private static final TFunction tLogIn = traceClass.tFunction("logIn");
    private static final TFunction tLogOut = traceClass.tFunction("logOut");
    private static final TFunction tGetChildren = traceClass.tFunction("getChildren");
    private static final TFunction tGetSettings = traceClass.tFunction("getSettings");
    private static final TFunction tGetDashboardData = traceClass.tFunction("getDashboardData");

    private final String mServerHost;

    /// The server's root object while logged in; null otherwise.
    private EMSServerInterface mServer = null;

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
     * Traces how far the user has come in trusting the server's certificate.
     *
     * @param state 2 while the user is asked, 3 trusted, 4 no certificate or a bad one, 5 refused
     * by the user
     */
    public void setUserTrustState(int state)
    {
        final TFunction t = tSetUserTrustState;
        // Only traces: no trust state is kept by this class.
        if (t.normal) t.normal(this, "User trust state=" + state + ", server=" + mServerHost);
    }

    /**
     * Logs in: starts the client's ORB, with the protocol and security of ClientSecurityManager,
     * and reaches the server's root object at the server's port for that protocol (the system
     * property dcl.vpems.server.port.currentLogin when set). On a secure server not met before,
     * the user is asked whether to trust its certificate.
     *
     * @throws org.omg.CORBA.SystemException if the server cannot be reached, or is not trusted
     */
    public void logIn()
    {
        final TFunction t = tLogIn;
        // The ORB is got by ACCESS_PRIORITY and not stored. logOut releases it by the same
        // priority, so the two calls must use the same one.
        ORB orb = SEORBHelper.newOrb(SEORBHelper.ACCESS_PRIORITY);
        // The port depends on the protocol the client uses, so a change of protocol changes the
        // address reached.
        int port = ClientSecurityManager.getServerPortForClient(ClientSecurityManager.getClientProtocol());
        // The address has the form corbaloc::host:port/key, with the server's root object key as
        // the object key.
        String corbaloc = "corbaloc::" + mServerHost + ":" + port + "/" + EMSServer.ROOT_OBJECT_KEY;
        if (t.normal) t.normal(this, "Logging in to " + corbaloc);
        // If the lookup or narrow throws, the assignment is skipped and mServer keeps whatever
        // value it had before.
        mServer = EMSServerInterfaceHelper.narrow(orb.string_to_object(corbaloc));
    }

    /**
     * Logs out: drops the server's root object and stops the client's ORB.
     */
    public void logOut()
    {
        final TFunction t = tLogOut;
        if (t.normal) t.normal(this, "Logging out from " + mServerHost);
        // From here on, getChildren, getSettings and getDashboardData throw NullPointerException
        // until the next logIn.
        mServer = null;
        SEORBHelper.releaseOrb(SEORBHelper.ACCESS_PRIORITY);
    }

    /**
     * @param elementName an element's name
     * @return the element's children, each by its name and display name; none if the element
     * cannot be read.
     */
    public Element[] getChildren(String elementName)
    {
        final TFunction t = tGetChildren;
        // attachToElement fills this holder with the access id, which detachClient needs to end
        // the same attachment.
        StringHolder seAccessID = new StringHolder();
        try
        {
            // If the attach itself throws, there is nothing to detach, and control goes straight
            // to the catch.
            SEAccessServerInterface access = mServer.attachToElement(elementName, null, seAccessID);
            try
            {
                return access.getChildren();
            }
            finally
            {
                // The finally block detaches whether getChildren returns or throws, so every
                // successful attach is matched by a detach.
                access.detachClient(seAccessID.value);
            }
        }
        catch (UserException e)
        {
            if (t.alert) t.alert(this, "Cannot read the children of " + elementName, e);
            return new Element[0];
        }
    }

    /**
     * @param elementName an element's name
     * @return the element's settings, each field by its name and value; none if the element
     * cannot be read.
     */
    public SettingsField[] getSettings(String elementName)
    {
        final TFunction t = tGetSettings;
        StringHolder seAccessID = new StringHolder();
        try
        {
            SEAccessServerInterface access = mServer.attachToElement(elementName, null, seAccessID);
            try
            {
                // This follows the same attach, read and detach steps as getChildren, with the
                // settings read in between.
                return access.getSettings();
            }
            finally
            {
                access.detachClient(seAccessID.value);
            }
        }
        catch (UserException e)
        {
            if (t.alert) t.alert(this, "Cannot read the settings of " + elementName, e);
            return new SettingsField[0];
        }
    }

    /**
     * @return the dashboard's sites, each with its connections, as the server sends them.
     */
    public DashboardSiteStatus[] getDashboardData()
    {
        final TFunction t = tGetDashboardData;
        // There is no catch here, so any failure, and calling before logIn, is thrown to the
        // caller.
        return mServer.getDashboardData();
    }
}
