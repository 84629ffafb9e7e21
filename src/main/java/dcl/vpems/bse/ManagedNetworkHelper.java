package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.ArrayList;

/**
 * The network that the server manages: the helpers of its network element connections, and the
 * listeners told when one of them is invalidated. The server itself is the network element of
 * connection index 0, to which the server's own elements (the EMS element and its children)
 * belong.
 */
public class ManagedNetworkHelper
{
    static final TraceClass traceClass = new TraceClass(ManagedNetworkHelper.class);
    private static final TFunction tGetInstance = traceClass.tFunction("getInstance");
    private static final TFunction tRegisterNetworkElementInvalidationListener =
        traceClass.tFunction("registerNetworkElementInvalidationListener");
    private static final TFunction tNetworkElementChanged = traceClass.tFunction("networkElementChanged");
    private static final TFunction tGetEMSNetworkElementHelper = traceClass.tFunction("getEMSNetworkElementHelper");

    /// The connection index of the server itself.
    private static final String EMS_CONNECTION_INDEX = "0";

    private static ManagedNetworkHelper sInstance = null;

    /// The listeners told when a network element helper is invalidated; never removed.
    private final ArrayList<NetworkElementInvalidationListenerInterface> mInvalidationListeners =
        new ArrayList<NetworkElementInvalidationListenerInterface>();

    /// The helper of the server itself.
    private final NetworkElementHelper mEMSNetworkElementHelper;

    private ManagedNetworkHelper()
    {
        mEMSNetworkElementHelper = new NetworkElementHelper(EMS_CONNECTION_INDEX, this);
    }

    /**
     * @return the single instance, created on the first call.
     */
    public static synchronized ManagedNetworkHelper getInstance()
    {
        final TFunction t = tGetInstance;
        if (sInstance == null)
        {
            if (t.debug) t.debug(null, "Creating the managed network helper");
            sInstance = new ManagedNetworkHelper();
        }
        return sInstance;
    }

    /**
     * Adds a listener, told from now on of each network element helper invalidated.
     *
     * @param listener the listener
     */
    public void registerNetworkElementInvalidationListener(NetworkElementInvalidationListenerInterface listener)
    {
        final TFunction t = tRegisterNetworkElementInvalidationListener;
        if (t.debug) t.debug(this, "Registering " + listener);
        synchronized (mInvalidationListeners)
        {
            mInvalidationListeners.add(listener);
        }
    }

    /**
     * A network element helper has been invalidated: tells every listener, which drops what it
     * holds for that network element.
     *
     * @param helper the helper invalidated
     */
    public void networkElementChanged(NetworkElementHelper helper)
    {
        final TFunction t = tNetworkElementChanged;
        NetworkElementInvalidationListenerInterface[] listeners;
        // The listeners are told outside the lock, so that one may register another meanwhile.
        synchronized (mInvalidationListeners)
        {
            listeners = mInvalidationListeners.toArray(new NetworkElementInvalidationListenerInterface[0]);
        }
        if (t.normal) t.normal(this, "Telling " + listeners.length + " listeners of invalidated " + helper);
        for (NetworkElementInvalidationListenerInterface listener : listeners)
        {
            listener.networkElementInvalidated(helper);
        }
    }

    /**
     * @return the helper of the server itself, the network element of the server's own elements.
     */
    public NetworkElementHelper getEMSNetworkElementHelper()
    {
        final TFunction t = tGetEMSNetworkElementHelper;
        return mEMSNetworkElementHelper;
    }
}
