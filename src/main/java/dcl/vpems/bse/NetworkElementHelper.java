/*
 * Adds a network element's life cycle to the node helper. The connection index given at
 * construction is kept in place of mIndex, along with a validity flag and a map from trunk access
 * gateway indices to their helpers. invalidate clears the flag once and reports the change to the
 * managed network, whose listeners remove what belongs to the helper. The attach, snapshot and
 * update steps and the element properties here do nothing or return fixed defaults for a subclass
 * to override. The chassis type, MG type and gateway map start empty for a subclass to fill.
 */
package dcl.vpems.bse;

import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.ElementUnavailableException;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The helper of one network element connection, known by its connection index. An element of the
 * element tree belongs to the helper of its network element; when the helper is invalidated,
 * the elements that belong to it are deleted. What its node reports of itself (its chassis and
 * MG types, its trunk access gateways) the helper of that kind of node fills in.
 */
public class NetworkElementHelper extends ManagedNodeHelper
{
    /**
     * Hides ManagedNodeHelper.traceClass, so this class's trace is filed under its own name.
     */
    static final TraceClass traceClass = new TraceClass(NetworkElementHelper.class);
    private static final TFunction tNetworkElementHelper = traceClass.tFunction("NetworkElementHelper");
    private static final TFunction tIsValid = traceClass.tFunction("isValid");
    private static final TFunction tInvalidate = traceClass.tFunction("invalidate");
    /**
     * A TFunction of its own, since getConnectionIndex is overridden here.
     */
    private static final TFunction tGetConnectionIndex = traceClass.tFunction("getConnectionIndex");
    private static final TFunction tGetChassisType = traceClass.tFunction("getChassisType");
    private static final TFunction tGetMGType = traceClass.tFunction("getMGType");
    private static final TFunction tGetTrunkAccessGatewayHelperFromIndices =
        traceClass.tFunction("getTrunkAccessGatewayHelperFromIndices");

    /// True until the helper is invalidated.
    protected boolean mIsValid = true;

    /// The index of the network element connection, kept as given rather than in mIndex.
    private final String mConnectionIndex;

    /// The network element's chassis type (its hardware function); 0 while not known.
    protected int mChassisType = 0;

    /// The network element's media gateway type; 0 while not known.
    protected int mMGType = 0;

    /// The network element's trunk access gateways, by their indices.
    protected final HashMap<List<String>, TrunkAccessGatewayHelper> mTrunkAccessGatewayHelpers =
        new HashMap<List<String>, TrunkAccessGatewayHelper>();

    /// The managed network that the helper belongs to.
    private final ManagedNetworkHelper mManagedNetworkHelper;

    /**
     * @param connectionIndex the index of the network element connection
     * @param managedNetworkHelper the managed network that the helper belongs to
     */
    public NetworkElementHelper(String connectionIndex, ManagedNetworkHelper managedNetworkHelper)
    {
        final TFunction t = tNetworkElementHelper;
        // mIndex stays 0 here. Because getConnectionIndex is overridden, getSystemID and toString
        // use this string instead, and it may be null.
        mConnectionIndex = connectionIndex;
        mManagedNetworkHelper = managedNetworkHelper;
        if (t.debug) t.debug(this, "Created helper " + connectionIndex);
    }

    /**
     * A helper of no connection, in no managed network.
     */
    public NetworkElementHelper()
    {
        // Both the index and the managed network are null; toString then gives
        // "NetworkElementHelper[null]".
        this(null, null);
    }

    /**
     * @return false once the helper has been invalidated.
     */
    public boolean isValid()
    {
        final TFunction t = tIsValid;
        return mIsValid;
    }

    /**
     * Invalidates the helper, once, and has the managed network tell its listeners, which delete
     * what belongs to the helper.
     */
    public void invalidate()
    {
        final TFunction t = tInvalidate;
        boolean wasValid;
        // Reading and clearing the flag under the lock means that, of concurrent callers, only the
        // first sees it true, so the managed network is told once.
        synchronized (this)
        {
            wasValid = mIsValid;
            mIsValid = false;
        }
        // The managed network is told outside the lock, so its listeners do not run while this
        // helper's monitor is held.
        if (wasValid)
        {
            if (t.alert) t.alert(this, "Invalidating helper " + this);
            // The helper passes itself, so that listeners can find what belongs to it.
            mManagedNetworkHelper.networkElementChanged(this);
        }
    }

    /**
     * @return the index of the network element connection.
     */
    @Override
    public String getConnectionIndex()
    {
        final TFunction t = tGetConnectionIndex;
        // Returns the constructor's string as given, not mIndex, so setConnectionIndex does not
        // change it.
        return mConnectionIndex;
    }

    /**
     * @return the network element's chassis type (its hardware function), or 0 if it is not
     * known.
     */
    public int getChassisType()
    {
        final TFunction t = tGetChassisType;
        return mChassisType;
    }

    /**
     * @return the network element's media gateway type, or 0 if it is not known.
     */
    public int getMGType()
    {
        final TFunction t = tGetMGType;
        return mMGType;
    }

    /**
     * @param tagIndices the indices of one of the network element's trunk access gateways
     * @return the gateway's helper.
     * @throws ElementDeletedException if the network element has no gateway of those indices
     */
    public TrunkAccessGatewayHelper getTrunkAccessGatewayHelperFromIndices(String[] tagIndices)
        throws ElementDeletedException
    {
        final TFunction t = tGetTrunkAccessGatewayHelperFromIndices;
        // Arrays.asList makes a list whose equality is element by element, so a new array with the
        // same indices in the same order finds the key. For example, {"1","2"} finds ["1","2"] but
        // not ["2","1"].
        TrunkAccessGatewayHelper tagHelper = mTrunkAccessGatewayHelpers.get(Arrays.asList(tagIndices));
        if (tagHelper == null)
        {
            if (t.debug) t.debug(this, "No TAG " + Arrays.toString(tagIndices));
            // A missing gateway is reported as deleted, so callers treat it as an element that no
            // longer exists.
            throw new ElementDeletedException("No trunk access gateway " + Arrays.toString(tagIndices));
        }
        return tagHelper;
    }

    /**
     * Attaches to the network element's connection and listens to it: nothing here.
     */
    protected void attachAndListenToConnection()
        throws ElementDeletedException, ElementOperationFailedException, ElementUnavailableException
    {
    }

    /**
     * Reads what the connection element shows of the network element again: nothing here.
     *
     * @return true if it changed.
     */
    protected boolean updateConnSEInfo()
        throws ElementDeletedException, ElementOperationFailedException, ElementUnavailableException
    {
        // Always false here, so callers never see a change to act on unless a subclass overrides
        // this.
        return false;
    }

    /**
     * Takes a snapshot of the connection: nothing here.
     */
    protected void takeConnectionSnapshot()
        throws ElementDeletedException, ElementOperationFailedException, ElementUnavailableException
    {
    }

    /**
     * Takes a snapshot of the network element: nothing here.
     */
    protected void takeNetworkElementSnapshot() throws ElementDeletedException, ElementOperationFailedException
    {
    }

    /**
     * Releases what the helper holds: nothing here.
     */
    public void destroy()
    {
    }

    /**
     * @return true for a core network element: false here.
     */
    public boolean isCore()
    {
        return false;
    }

    /**
     * @return the service level of the network element: 0, unknown, here.
     */
    public int getServiceLevel()
    {
        return 0;
    }

    /**
     * @return true if the helper is the primary one of its network element: true here.
     */
    public boolean isPrimaryHelper()
    {
        return true;
    }

    /**
     * @return true if the server is authorized to manage the network element: true here.
     */
    public boolean isPerimetaAuthorized()
    {
        return true;
    }

    /**
     * @return true if the network element is one of a cluster: false here.
     */
    public boolean isClustered()
    {
        return false;
    }

    @Override
    public String toString()
    {
        // E.g. "NetworkElementHelper[5]", or "NetworkElementHelper[5, invalid]" once invalidated.
        // invalidate's alert runs after the flag is cleared, so it shows the invalid form.
        return "NetworkElementHelper[" + mConnectionIndex + (mIsValid ? "" : ", invalid") + "]";
    }
}
