/*
 * Creates ClientSession objects for the server's own code: one shared session made at class load,
 * and new internal sessions on request. The manager holds no state of its own and cannot be
 * instantiated.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.Map;

/**
 * Makes the client sessions in which the server's elements are used.
 */
public class ClientSessionManager
{
    static final TraceClass traceClass = new TraceClass(ClientSessionManager.class);
    private static final TFunction tCreateInternalClientSession = traceClass.tFunction("createInternalClientSession");

    /**
     * The session of the server's own code, which may use every version and do everything.
     */
    public static final ClientSession ALL_VERSIONS_FULL_PERMIT_SESSION =
        new ClientSession("ALL_VERSIONS_FULL_PERMIT_SESSION", 0);

    private ClientSessionManager() {}

    /**
     * Makes a session for one of the server's own internal clients.
     *
     * @param sessionType the type of the session, as the caller names it
     * @param supportedVersions the versions the session may use, by version type
     * @param permissions the permissions of the session, as the caller names them
     * @param name the session's name
     * @param internal true for a session of the server's own code
     * @param auditEvents true if what is done in the session is audited
     * @param userTypeIndex the user type index of the session's user
     * @return the new session.
     */
    public static ClientSession createInternalClientSession(int sessionType,
                                                            Map<Version.VersionType, int[]> supportedVersions,
                                                            int permissions,
                                                            String name,
                                                            boolean internal,
                                                            boolean auditEvents,
                                                            int userTypeIndex)
    {
        final TFunction t = tCreateInternalClientSession;
        // Every argument but the supported versions is traced, so a session's settings show in the
        // debug trace when it is made.
        if (t.debug) t.debug(null, "Creating internal session " + name + ": sessionType=" + sessionType
                             + ", permissions=" + permissions + ", internal=" + internal
                             + ", auditEvents=" + auditEvents + ", userTypeIndex=" + userTypeIndex);
        // The session is built from the name and user type index; a new object is returned on each
        // call, even for a name already used.
        return new ClientSession(name, userTypeIndex);
    }
}
