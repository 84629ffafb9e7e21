/*
 * Resolves a reference from a trunk access gateway to the media gateway it controls by walking the
 * helper tree. The managed network helper finds the network element by the TAG's indices, that
 * element's helper finds the TAG, and the TAG's helper gives the controlled media gateway's
 * indices. The class holds no state; any lookup failure is passed on to the caller as one of the
 * element exceptions.
 */
package dcl.vpems.bse;

import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.ElementUnavailableException;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.Arrays;

/**
 * Follows the references between elements.
 */
public class SEReferenceHelper
{
    static final TraceClass traceClass = new TraceClass(SEReferenceHelper.class);
    private static final TFunction tGetMGIndicesFromTAGIndices = traceClass.tFunction("getMGIndicesFromTAGIndices");

    private SEReferenceHelper() {}

    /**
     * @param tagIndices the indices of a trunk access gateway (TAG)
     * @return the indices of the media gateway that the TAG controls.
     * @throws ElementOperationFailedException if the TAG's connection index is not a number
     * @throws ElementUnavailableException if the TAG's network element is not available
     * @throws ElementDeletedException if there is no such network element or TAG
     */
    public static String[] getMGIndicesFromTAGIndices(String[] tagIndices)
        throws ElementOperationFailedException, ElementUnavailableException, ElementDeletedException
    {
        final TFunction t = tGetMGIndicesFromTAGIndices;
        // Both lookups receive the whole TAG index array and each picks out what it needs; the
        // chain stops at the first lookup that throws, and nothing is cached between calls.
        String[] mgIndices = ManagedNetworkHelper.getInstance().getNetworkElementHelperFromIndices(tagIndices)
            .getTrunkAccessGatewayHelperFromIndices(tagIndices).getControlledMGIndices();
        if (t.debug) t.debug(null, "TAG " + Arrays.toString(tagIndices) + " controls MG " + Arrays.toString(mgIndices));
        return mgIndices;
    }
}
