package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The base of the helpers of the nodes that the server manages, each known by the index of its
 * connection.
 */
public abstract class ManagedNodeHelper
{
    static final TraceClass traceClass = new TraceClass(ManagedNodeHelper.class);
    private static final TFunction tGetConnectionIndex = traceClass.tFunction("getConnectionIndex");

    /// The index of the node's connection.
    protected int mIndex;

    /**
     * @return the index of the node's connection, as text.
     */
    public String getConnectionIndex()
    {
        final TFunction t = tGetConnectionIndex;
        return Integer.toString(mIndex);
    }
}
