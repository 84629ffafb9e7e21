/*
 * Holds a system node's connection index and system type, both fixed at construction, on top of
 * ManagedNodeHelper.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The helper of a system node: a node that system management reaches, known by its connection
 * index, with its system (chassis) type.
 */
public class SystemNEHelper extends ManagedNodeHelper
{
    static final TraceClass traceClass = new TraceClass(SystemNEHelper.class);
    private static final TFunction tGetSystemType = traceClass.tFunction("getSystemType");

    /// The node's system type.
    private final int mSystemType;

    /**
     * @param connIndex the index of the node's connection
     * @param systemType the node's system type
     */
    public SystemNEHelper(int connIndex, int systemType)
    {
        // mIndex is inherited from ManagedNodeHelper; this constructor sets it directly to the
        // connection index and does nothing else there.
        mIndex = connIndex;
        mSystemType = systemType;
    }

    /**
     * @return the node's system type.
     */
    public int getSystemType()
    {
        final TFunction t = tGetSystemType;
        return mSystemType;
    }
}
