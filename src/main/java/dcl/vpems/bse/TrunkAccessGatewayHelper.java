/*
 * Records at construction whether a trunk access gateway is of the next generation and which MG
 * indices it controls, and hands both back unchanged.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The helper of a trunk access gateway (TAG) of a network element: what the server knows of the
 * gateway and of the media gateway (MG) that it controls.
 */
public class TrunkAccessGatewayHelper
{
    static final TraceClass traceClass = new TraceClass(TrunkAccessGatewayHelper.class);
    private static final TFunction tIsNextGenGateway = traceClass.tFunction("isNextGenGateway");
    private static final TFunction tGetControlledMGIndices = traceClass.tFunction("getControlledMGIndices");

    /// True if the gateway is of the next generation.
    private final boolean mIsNextGenGateway;

    /// The indices of the MG that the gateway controls.
    private final String[] mControlledMGIndices;

    /**
     * @param isNextGenGateway true if the gateway is of the next generation
     * @param controlledMGIndices the indices of the MG that the gateway controls
     */
    public TrunkAccessGatewayHelper(boolean isNextGenGateway, String[] controlledMGIndices)
    {
        mIsNextGenGateway = isNextGenGateway;
        // The array is kept as given, not copied, and getControlledMGIndices returns that same
        // array, so a change made through either reference shows in the other; a null array stays
        // null.
        mControlledMGIndices = controlledMGIndices;
    }

    /**
     * @return true if the gateway is of the next generation.
     */
    public boolean isNextGenGateway()
    {
        final TFunction t = tIsNextGenGateway;
        return mIsNextGenGateway;
    }

    /**
     * @return the indices of the MG that the gateway controls.
     */
    public String[] getControlledMGIndices()
    {
        final TFunction t = tGetControlledMGIndices;
        return mControlledMGIndices;
    }
}
