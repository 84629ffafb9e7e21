/*
 * Reads this server's standby mode once from a system property and reports it for the rest of the
 * process. getInstance makes the single object on first use under the class lock, and the mode
 * never changes afterwards.
 */
package dcl.vpems.standby;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The server's place in a standby pair: on its own, the active server of a pair, or the standby
 * one. The mode is the value of the system property dcl.vpems.standby.mode (STANDALONE, ACTIVE or
 * STANDBY; STANDALONE when unset).
 */
public class StandbyConnection
{
    static final TraceClass traceClass = new TraceClass(StandbyConnection.class);
    private static final TFunction tStandbyConnection = traceClass.tFunction("StandbyConnection");
    private static final TFunction tGetInstance = traceClass.tFunction("getInstance");
    private static final TFunction tGetStandbyMode = traceClass.tFunction("getStandbyMode");
    private static final TFunction tIsAStandbyServer = traceClass.tFunction("isAStandbyServer");

    private static final String MODE_PROPERTY = "dcl.vpems.standby.mode";

    /**
     * The place of a server in a standby pair.
     */
    public enum StandbyMode
    {
        /// A server on its own, with no standby.
        STANDALONE,
        /// The server of a pair that serves the clients.
        ACTIVE,
        /// The server of a pair that waits to take over.
        STANDBY
    }

    private static StandbyConnection sInstance = null;

    private final StandbyMode mStandbyMode;

    /**
     * @return the single instance.
     */
    public static synchronized StandbyConnection getInstance()
    {
        final TFunction t = tGetInstance;
        if (sInstance == null)
        {
            sInstance = new StandbyConnection();
        }
        return sInstance;
    }

    private StandbyConnection()
    {
        final TFunction t = tStandbyConnection;
        // valueOf matches the names exactly, so a value such as "standby" or " STANDBY" throws
        // IllegalArgumentException and getInstance fails. Only an unset property falls back to
        // STANDALONE. The property is read at the first getInstance, so setting it later has no
        // effect.
        mStandbyMode = StandbyMode.valueOf(System.getProperty(MODE_PROPERTY, StandbyMode.STANDALONE.name()));
        if (t.normal) t.normal(this, "Standby mode=" + mStandbyMode);
    }

    /**
     * @return the place of this server in a standby pair.
     */
    public StandbyMode getStandbyMode()
    {
        final TFunction t = tGetStandbyMode;
        return mStandbyMode;
    }

    /**
     * @return true if this server is the standby server of a pair.
     */
    public boolean isAStandbyServer()
    {
        final TFunction t = tIsAStandbyServer;
        // STANDALONE and ACTIVE both give false, so this test cannot tell a lone server from the
        // active one; getStandbyMode can.
        return mStandbyMode == StandbyMode.STANDBY;
    }
}
