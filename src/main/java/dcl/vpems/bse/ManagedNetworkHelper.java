package dcl.vpems.bse;

import dcl.vpems.oml.BOOPersistentStorage;
import dcl.vpems.secorba.ConnIndexNotUniqueException;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.ElementUnavailableException;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.ArrayList;
import java.util.Properties;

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
    private static final TFunction tGetClusterSiteHelperByIndex = traceClass.tFunction("getClusterSiteHelperByIndex");
    private static final TFunction tAddNodeHelper = traceClass.tFunction("addNodeHelper");
    private static final TFunction tGetMNodeHelperFromConnIndex = traceClass.tFunction("getMNodeHelperFromConnIndex");
    private static final TFunction tGetNetworkElementHelperFromIndices =
        traceClass.tFunction("getNetworkElementHelperFromIndices");

    /// The connection index of the server itself.
    private static final String EMS_CONNECTION_INDEX = "0";

    /// The start of the name of a cluster site's configuration file; its connection index follows.
    private static final String CLUSTER_SITE_FILE_PREFIX = "ClusterSite_";

    /// The key of a cluster site's display name in its configuration file.
    private static final String CLUSTER_SITE_NAME = "SiteName";

    private static ManagedNetworkHelper sInstance = null;

    /// The listeners told when a network element helper is invalidated; never removed.
    private final ArrayList<NetworkElementInvalidationListenerInterface> mInvalidationListeners =
        new ArrayList<NetworkElementInvalidationListenerInterface>();

    /// The helper of the server itself.
    private final NetworkElementHelper mEMSNetworkElementHelper;

    /// The helpers of the managed nodes, the server's own among them, in the order added.
    private final ArrayList<ManagedNodeHelper> mNodeHelpers = new ArrayList<ManagedNodeHelper>();

    private ManagedNetworkHelper()
    {
        mEMSNetworkElementHelper = new NetworkElementHelper(EMS_CONNECTION_INDEX, this);
        mNodeHelpers.add(mEMSNetworkElementHelper);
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

    /**
     * Looks a cluster site up by the index of its connection. Each site is configured in the
     * BOOPersistentStorage file "ClusterSite_" followed by its connection index, with its display
     * name as the setting SiteName.
     *
     * @param connIndex the index of the site's connection
     * @return the site's helper, or null if no site of the index is configured.
     */
    public ClusterSiteHelper getClusterSiteHelperByIndex(String connIndex)
    {
        final TFunction t = tGetClusterSiteHelperByIndex;
        Properties settings = new Properties();
        if (!BOOPersistentStorage.readFromFile(CLUSTER_SITE_FILE_PREFIX + connIndex, settings))
        {
            if (t.debug) t.debug(this, "No cluster site " + connIndex);
            return null;
        }
        return new ClusterSiteHelper(Integer.parseInt(connIndex), settings.getProperty(CLUSTER_SITE_NAME));
    }

    /**
     * Adds the helper of a managed node, found from now on by its connection index. Each node's
     * connection has an index of its own: a second helper with an index already added makes the
     * lookups of that index fail.
     *
     * @param helper the node's helper
     */
    public void addNodeHelper(ManagedNodeHelper helper)
    {
        final TFunction t = tAddNodeHelper;
        if (t.normal) t.normal(this, "Adding node helper " + helper);
        synchronized (mNodeHelpers)
        {
            mNodeHelpers.add(helper);
        }
    }

    /**
     * @param connIndex a connection index
     * @return the helper of the node of that connection, or null if there is none.
     * @throws ConnIndexNotUniqueException if more than one node has that connection index
     */
    public ManagedNodeHelper getMNodeHelperFromConnIndex(Integer connIndex) throws ConnIndexNotUniqueException
    {
        final TFunction t = tGetMNodeHelperFromConnIndex;
        String index = connIndex.toString();
        ManagedNodeHelper found = null;
        synchronized (mNodeHelpers)
        {
            for (ManagedNodeHelper helper : mNodeHelpers)
            {
                if (helper.getConnectionIndex().equals(index))
                {
                    if (found != null)
                    {
                        throw new ConnIndexNotUniqueException("More than one node of connection index " + index);
                    }
                    found = helper;
                }
            }
        }
        if (t.debug) t.debug(this, "Node of connection " + index + ": " + found);
        return found;
    }

    /**
     * @param indices the indices of an element of a network element, the first of them the index
     *        of the network element's connection
     * @return the helper of the network element.
     * @throws ElementOperationFailedException if the first index is not a connection index, or
     *         more than one node has it
     * @throws ElementUnavailableException if the network element's helper has been invalidated
     * @throws ElementDeletedException if no network element has the connection index
     */
    public NetworkElementHelper getNetworkElementHelperFromIndices(String[] indices)
        throws ElementOperationFailedException, ElementUnavailableException, ElementDeletedException
    {
        final TFunction t = tGetNetworkElementHelperFromIndices;
        ManagedNodeHelper node;
        try
        {
            node = getMNodeHelperFromConnIndex(Integer.valueOf(indices[0]));
        }
        catch (NumberFormatException | ConnIndexNotUniqueException e)
        {
            if (t.normal) t.normal(this, "No single node of connection index " + indices[0], e);
            throw new ElementOperationFailedException("No single node of connection index " + indices[0], 0);
        }
        if (!(node instanceof NetworkElementHelper))
        {
            throw new ElementDeletedException("No network element of connection index " + indices[0]);
        }
        if (!((NetworkElementHelper) node).isValid())
        {
            throw new ElementUnavailableException("The helper of network element " + indices[0] + " is invalidated");
        }
        return (NetworkElementHelper) node;
    }
}
