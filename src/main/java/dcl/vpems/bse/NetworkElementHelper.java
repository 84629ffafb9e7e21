package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The helper of one network element connection, known by its connection index. An element of the
 * element tree belongs to the helper of its network element; when the helper is invalidated,
 * the elements that belong to it are deleted.
 */
public class NetworkElementHelper
{
    static final TraceClass traceClass = new TraceClass(NetworkElementHelper.class);
    private static final TFunction tNetworkElementHelper = traceClass.tFunction("NetworkElementHelper");
    private static final TFunction tIsValid = traceClass.tFunction("isValid");
    private static final TFunction tInvalidate = traceClass.tFunction("invalidate");
    private static final TFunction tGetConnectionIndex = traceClass.tFunction("getConnectionIndex");

    /// True until the helper is invalidated.
    protected boolean mIsValid = true;

    /// The index of the network element connection.
    private final String mConnectionIndex;

    /// The managed network that the helper belongs to.
    private final ManagedNetworkHelper mManagedNetworkHelper;

    /**
     * @param connectionIndex the index of the network element connection
     * @param managedNetworkHelper the managed network that the helper belongs to
     */
    public NetworkElementHelper(String connectionIndex, ManagedNetworkHelper managedNetworkHelper)
    {
        final TFunction t = tNetworkElementHelper;
        mConnectionIndex = connectionIndex;
        mManagedNetworkHelper = managedNetworkHelper;
        if (t.debug) t.debug(this, "Created helper " + connectionIndex);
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
        synchronized (this)
        {
            wasValid = mIsValid;
            mIsValid = false;
        }
        if (wasValid)
        {
            if (t.alert) t.alert(this, "Invalidating helper " + this);
            mManagedNetworkHelper.networkElementChanged(this);
        }
    }

    /**
     * @return the index of the network element connection.
     */
    public String getConnectionIndex()
    {
        final TFunction t = tGetConnectionIndex;
        return mConnectionIndex;
    }

    @Override
    public String toString()
    {
        return "NetworkElementHelper[" + mConnectionIndex + (mIsValid ? "" : ", invalid") + "]";
    }
}
