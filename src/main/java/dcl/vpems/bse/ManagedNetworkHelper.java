/*
 * Keeps the server's registry of managed node helpers, headed by the server's own network element
 * helper at index "0", plus the set of Perimeta connections currently connected and the
 * invalidation listeners. Perimeta helpers are loaded from configuration files at start, marked
 * connected or not as their polling reports, and removed on delete; the dashboard and the GR group
 * audit read them back through getPerimetaHelpers. Lookups by connection index compare the
 * helpers' index strings and fail when two share one. The node list, the connected set and the
 * listener list each have their own lock, and the single instance is created lazily under the
 * class lock.
 */
package dcl.vpems.bse;

import dcl.vpems.oml.BOOPersistentStorage;
import dcl.vpems.secorba.ConnIndexNotUniqueException;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.ElementUnavailableException;
import dcl.vpems.snmp.SNMPManager;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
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
    private static final TFunction tGetLocalSiteID = traceClass.tFunction("getLocalSiteID");
    private static final TFunction tAddNodeHelper = traceClass.tFunction("addNodeHelper");
    private static final TFunction tGetMNodeHelperFromConnIndex = traceClass.tFunction("getMNodeHelperFromConnIndex");
    private static final TFunction tStartPerimetaConnections = traceClass.tFunction("startPerimetaConnections");
    private static final TFunction tGetPerimetaHelpers = traceClass.tFunction("getPerimetaHelpers");
    private static final TFunction tIpAddressInUse = traceClass.tFunction("ipAddressInUse");
    private static final TFunction tPerimetaChanged = traceClass.tFunction("perimetaChanged");
    private static final TFunction tDeletePerimetaHelper = traceClass.tFunction("deletePerimetaHelper");
    private static final TFunction tPerimetaAvailable = traceClass.tFunction("perimetaAvailable");
    private static final TFunction tPerimetaUnavailable = traceClass.tFunction("perimetaUnavailable");
    private static final TFunction tIsPerimetaAvailable = traceClass.tFunction("isPerimetaAvailable");
    private static final TFunction tAuditPerimetaGRGroups = traceClass.tFunction("auditPerimetaGRGroups");
    private static final TFunction tGetNetworkElementHelperFromIndices =
        traceClass.tFunction("getNetworkElementHelperFromIndices");

    /// The connection index of the server itself.
    private static final String EMS_CONNECTION_INDEX = "0";

    /// The start of the name of a cluster site's configuration file; its connection index follows.
    private static final String CLUSTER_SITE_FILE_PREFIX = "ClusterSite_";

    /// The key of a cluster site's display name in its configuration file.
    private static final String CLUSTER_SITE_NAME = "SiteName";

    /// The name of the configuration file of the cluster site that this server is at.
    private static final String LOCAL_SITE_FILE = "LocalClusterSite";

    /// The key of the local site's ID in its configuration file.
    private static final String LOCAL_SITE_ID = "SiteID";

    /// The site ID of a server that is at no cluster site.
    static final int NO_SITE_ID = -4;

    /**
     * Made on the first getInstance call, guarded by the class lock so only one is ever made.
     */
    private static ManagedNetworkHelper sInstance = null;

    /// The listeners told when a network element helper is invalidated; never removed.
    private final ArrayList<NetworkElementInvalidationListenerInterface> mInvalidationListeners =
        new ArrayList<NetworkElementInvalidationListenerInterface>();

    /// The helper of the server itself.
    private final NetworkElementHelper mEMSNetworkElementHelper;

    /// The helpers of the managed nodes, the server's own among them, in the order added.
    private final ArrayList<ManagedNodeHelper> mNodeHelpers = new ArrayList<ManagedNodeHelper>();

    /// The Perimeta connections that are connected now.
    private final HashSet<PerimetaHelper> mAvailablePerimetas = new HashSet<PerimetaHelper>();

    /// The connection indices of the shared GR group configurations: from 9000 to 9999.
    static final int FIRST_SHARED_INDEX = 9000;
    static final int LAST_SHARED_INDEX = 9999;

    private ManagedNetworkHelper()
    {
        // Created and listed first, so index "0" always has a helper and lookups of it find the
        // server unless another helper also claims that index.
        mEMSNetworkElementHelper = new NetworkElementHelper(EMS_CONNECTION_INDEX, this);
        mNodeHelpers.add(mEMSNetworkElementHelper);
    }

    /**
     * @return the single instance, created on the first call.
     */
    public static synchronized ManagedNetworkHelper getInstance()
    {
        final TFunction t = tGetInstance;
        // Synchronization makes the null check and creation one step, so two first callers cannot
        // make two instances.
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
            // Listeners are kept for the instance's lifetime; adding one twice makes it be told
            // twice.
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
            // A copy is taken so that a listener registered after this point is not told of this
            // change, and the loop cannot clash with a concurrent add.
            listeners = mInvalidationListeners.toArray(new NetworkElementInvalidationListenerInterface[0]);
        }
        if (t.normal) t.normal(this, "Telling " + listeners.length + " listeners of invalidated " + helper);
        for (NetworkElementInvalidationListenerInterface listener : listeners)
        {
            // Listeners are told in registration order; an exception from one stops the rest from
            // being told.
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
        // readFromFile returning false means no such site, e.g. index 3 reads the file
        // "ClusterSite_3".
        if (!BOOPersistentStorage.readFromFile(CLUSTER_SITE_FILE_PREFIX + connIndex, settings))
        {
            if (t.debug) t.debug(this, "No cluster site " + connIndex);
            return null;
        }
        // A new helper is returned on every call, equal to earlier ones of the same index;
        // connIndex must be a whole number or parseInt throws, and a file without SiteName gives a
        // null display name.
        return new ClusterSiteHelper(Integer.parseInt(connIndex), settings.getProperty(CLUSTER_SITE_NAME));
    }

    /**
     * The ID of the cluster site that this server is at, from 1 to 31: the setting SiteID of the
     * BOOPersistentStorage file "LocalClusterSite".
     *
     * @return the site ID, or NO_SITE_ID if none is configured.
     */
    public int getLocalSiteID()
    {
        final TFunction t = tGetLocalSiteID;
        Properties settings = new Properties();
        // The read's result is not checked: a missing file leaves settings empty, so the default
        // below applies.
        BOOPersistentStorage.readFromFile(LOCAL_SITE_FILE, settings);
        // With no SiteID the text of NO_SITE_ID is parsed, so the result is NO_SITE_ID;
        // surrounding spaces are trimmed, e.g. " 5 " gives 5, and text that is not a whole number
        // throws NumberFormatException.
        int siteID = Integer.parseInt(settings.getProperty(LOCAL_SITE_ID, Integer.toString(NO_SITE_ID)).trim());
        if (t.debug) t.debug(this, "Local site ID " + siteID);
        return siteID;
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
            // No duplicate check is made here: a clash only surfaces later, when
            // getMNodeHelperFromConnIndex scans the list.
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
        // Helpers keep their index as text, so the number is compared in its decimal string form,
        // e.g. 12 as "12".
        String index = connIndex.toString();
        ManagedNodeHelper found = null;
        synchronized (mNodeHelpers)
        {
            // The whole list is scanned even after a match, so that a second helper of the same
            // index is found and reported.
            for (ManagedNodeHelper helper : mNodeHelpers)
            {
                if (helper.getConnectionIndex().equals(index))
                {
                    if (found != null)
                    {
                        // Thrown from inside the lock, which is released as the exception leaves
                        // the block.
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
     * Reads the configuration file of each Perimeta connection (in BOOPersistentStorage's
     * directory, "Perimeta_" and the connection index), which enables the connection's helper, and
     * adds the helper. A file that cannot be read, or has a bad value or an address already in use,
     * adds no helper, and any polling that its reading started is stopped.
     */
    public void startPerimetaConnections()
    {
        final TFunction t = tStartPerimetaConnections;
        String[] files = BOOPersistentStorage.getDirectory().list();
        // A directory that cannot be listed gives null; it is treated as having no files, so no
        // connection starts.
        if (files == null)
        {
            files = new String[0];
        }
        // Files are started in name order, compared as text, so the prefix followed by 10 comes
        // before the prefix followed by 2.
        Arrays.sort(files);
        for (String file : files)
        {
            // Only the prefix followed by 1 to 9 digits is taken; nine digits at most keep the
            // number within int range for parseInt.
            if (!file.matches(PerimetaHelper.S_PMETA_FILENAME_PREFIX + "[0-9]{1,9}"))
            {
                continue;
            }
            PerimetaHelper helper =
                new PerimetaHelper(Integer.parseInt(file.substring(PerimetaHelper.S_PMETA_FILENAME_PREFIX.length())));
            try
            {
                // The helper is added only after its configuration is read without error, so a
                // failed one is never listed.
                helper.readConfiguration(this);
                addNodeHelper(helper);
            }
            catch (ElementDeletedException e)
            {
                if (t.alert) t.alert(this, "Perimeta connection " + file + " not started: " + e.getMessage());
                // Undoes what reading may already have started: the helper's SNMP polling and, if
                // one was made, its JSON proxy.
                SNMPManager.getInstance().unregisterPoll(helper);
                if (helper.getJSONProxy() != null)
                {
                    helper.getJSONProxy().reset();
                }
            }
        }
    }

    /**
     * @return the helpers of the Perimeta connections, in the order added.
     */
    public PerimetaHelper[] getPerimetaHelpers()
    {
        final TFunction t = tGetPerimetaHelpers;
        ArrayList<PerimetaHelper> helpers = new ArrayList<PerimetaHelper>();
        synchronized (mNodeHelpers)
        {
            for (ManagedNodeHelper helper : mNodeHelpers)
            {
                if (helper instanceof PerimetaHelper)
                {
                    helpers.add((PerimetaHelper) helper);
                }
            }
        }
        // A fresh array each call, so callers can walk it while helpers are added or removed.
        return helpers.toArray(new PerimetaHelper[0]);
    }

    /**
     * @param ipAddress a node's address
     * @return true if a Perimeta connection that is not a shared one has the address.
     */
    public boolean ipAddressInUse(String ipAddress)
    {
        final TFunction t = tIpAddressInUse;
        for (PerimetaHelper helper : getPerimetaHelpers())
        {
            // Shared GR group configurations take their leader's address, so they are skipped
            // here; otherwise they would always clash with the leader.
            if (!helper.isShared() && ipAddress.equals(helper.getIPAddress()))
            {
                if (t.debug) t.debug(this, ipAddress + " is in use by " + helper.getConnectionIndex());
                return true;
            }
        }
        return false;
    }

    /**
     * A Perimeta connection's node has a new name, now saved.
     *
     * @param helper the connection's helper
     * @param newName the node's name
     */
    public void perimetaChanged(PerimetaHelper helper, String newName)
    {
        final TFunction t = tPerimetaChanged;
        // Only traces the change; no state held here depends on a node's name.
        if (t.normal) t.normal(this, "Perimeta connection " + helper.getConnectionIndex() + " is now " + newName);
    }

    /**
     * Removes a Perimeta connection's helper from the network.
     *
     * @param helper the helper
     */
    public void deletePerimetaHelper(PerimetaHelper helper)
    {
        final TFunction t = tDeletePerimetaHelper;
        if (t.normal) t.normal(this, "Removing Perimeta connection " + helper.getConnectionIndex());
        synchronized (mNodeHelpers)
        {
            // Removed from both the node list and the connected set, so the helper is neither
            // listed nor reported connected afterwards; each lock is taken in turn, never both at
            // once.
            mNodeHelpers.remove(helper);
        }
        synchronized (mAvailablePerimetas)
        {
            mAvailablePerimetas.remove(helper);
        }
    }

    /**
     * A Perimeta connection has become connected.
     *
     * @param helper the connection's helper
     */
    public void perimetaAvailable(PerimetaHelper helper)
    {
        final TFunction t = tPerimetaAvailable;
        if (t.normal) t.normal(this, "Perimeta connection " + helper.getConnectionIndex() + " connected");
        synchronized (mAvailablePerimetas)
        {
            // A set, so repeated reports of the same connection change nothing.
            mAvailablePerimetas.add(helper);
        }
    }

    /**
     * A Perimeta connection is no longer connected.
     *
     * @param helper the connection's helper
     */
    public void perimetaUnavailable(PerimetaHelper helper)
    {
        final TFunction t = tPerimetaUnavailable;
        if (t.normal) t.normal(this, "Perimeta connection " + helper.getConnectionIndex() + " unavailable");
        synchronized (mAvailablePerimetas)
        {
            // Removing a helper not in the set has no effect, so an unavailable report without an
            // earlier available one is allowed.
            mAvailablePerimetas.remove(helper);
        }
    }

    /**
     * @param helper a Perimeta connection's helper
     * @return true if the connection is connected: it has become so and not stopped since.
     */
    public boolean isPerimetaAvailable(PerimetaHelper helper)
    {
        final TFunction t = tIsPerimetaAvailable;
        synchronized (mAvailablePerimetas)
        {
            // Read under the same lock as the updates, so the answer matches the latest completed
            // report.
            return mAvailablePerimetas.contains(helper);
        }
    }

    /**
     * Brings the shared GR group configurations in line with the groups of the Perimeta
     * connections: a group without one gets a shared connection, at the lowest free index from 9000
     * to 9999; each shared connection follows its group's leader (the connection that reports
     * itself leader), taking the leader's address, or has no leader while none reports itself so.
     */
    public synchronized void auditPerimetaGRGroups()
    {
        final TFunction t = tAuditPerimetaGRGroups;
        // Maps each GR-enabled group to its leader, or to null while no member reports itself
        // leader.
        Map<String, PerimetaHelper> leaders = new HashMap<String, PerimetaHelper>();
        Map<String, PerimetaHelper> shared = new HashMap<String, PerimetaHelper>();
        // Every index in use, shared or not, so a new shared configuration skips indices already
        // held.
        HashSet<String> indicesInUse = new HashSet<String>();
        // Taken once, so helpers added by this audit are tracked through indicesInUse and shared
        // rather than this array.
        PerimetaHelper[] helpers = getPerimetaHelpers();
        for (PerimetaHelper helper : helpers)
        {
            indicesInUse.add(helper.getConnectionIndex());
            if (helper.isShared())
            {
                // If two shared configurations have the same group, the later one in list order is
                // kept.
                shared.put(helper.getGRGroup(), helper);
            }
            else if (helper.isPerimetaGREnabled())
            {
                // A leader always replaces the entry; a non-leader only creates the group's entry,
                // as null, when there is none. E.g. non-leader A then leader B give B; leader B
                // then non-leader C still give B; of two leaders, the later wins.
                if (helper.isLeader() || !leaders.containsKey(helper.getGRGroup()))
                {
                    leaders.put(helper.getGRGroup(), helper.isLeader() ? helper : null);
                }
            }
        }
        // Groups of shared configurations with no GR-enabled member are not in leaders, so they
        // are left as they are.
        for (String group : leaders.keySet())
        {
            if (!shared.containsKey(group))
            {
                int index = FIRST_SHARED_INDEX;
                // Finds the lowest free index, e.g. 9000 and 9001 in use give 9002; the search
                // stops at 9999.
                while (indicesInUse.contains(Integer.toString(index)) && index < LAST_SHARED_INDEX)
                {
                    index++;
                }
                if (t.normal) t.normal(this, "Adding shared configuration " + index + " of GR group " + group);
                PerimetaHelper helper = new PerimetaHelper();
                helper.setInitialSharedConfig(index, group);
                addNodeHelper(helper);
                // Recorded so that a second new group in this same audit takes the next index.
                indicesInUse.add(Integer.toString(index));
                shared.put(group, helper);
            }
            PerimetaHelper sharedHelper = shared.get(group);
            PerimetaHelper leader = leaders.get(group);
            if (leader != null)
            {
                if (t.debug) t.debug(this, "Leader of " + group + ": " + leader.getIPAddress());
                // The shared configuration takes both the leader's address and index, so it
                // follows each change of leader at the next audit.
                sharedHelper.setLeaderMVS(leader.getIPAddress(), leader.getConnectionIndex());
                sharedHelper.setIPAddress(leader.getIPAddress());
            }
            else
            {
                // With no leader reported, the shared configuration's leader is cleared.
                sharedHelper.resetLeaderMVS();
            }
        }
    }

    /**
     * @param indices the indices of an element of a network element, the first of them the index
     *        of the network element's connection; for an SNMP node, its NE view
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
            // indices[0] must be a decimal connection index; other text makes valueOf throw,
            // reported like a duplicate index.
            node = getMNodeHelperFromConnIndex(Integer.valueOf(indices[0]));
        }
        catch (NumberFormatException | ConnIndexNotUniqueException e)
        {
            if (t.normal) t.normal(this, "No single node of connection index " + indices[0], e);
            // Both cases reach the caller as the same ElementOperationFailedException; which one
            // it was is kept only in the trace.
            throw new ElementOperationFailedException("No single node of connection index " + indices[0], 0);
        }
        if (node instanceof SNMPNodeHelper)
        {
            // An SNMP node is looked at through its NE view before the type check below.
            node = ((SNMPNodeHelper) node).getHelperAsNEHelper();
        }
        // A null result, for an index no node has, fails this check too, so an unknown index gives
        // ElementDeletedException.
        if (!(node instanceof NetworkElementHelper))
        {
            throw new ElementDeletedException("No network element of connection index " + indices[0]);
        }
        // Checked last, so a helper that is found but invalidated gives
        // ElementUnavailableException rather than being returned.
        if (!((NetworkElementHelper) node).isValid())
        {
            throw new ElementUnavailableException("The helper of network element " + indices[0] + " is invalidated");
        }
        return (NetworkElementHelper) node;
    }
}
