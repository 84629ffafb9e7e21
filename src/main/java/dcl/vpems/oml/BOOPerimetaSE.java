/*
 * Names the session-controller node element that sits under a Perimeta connection's element, using
 * the same indices for both name parts.
 */
package dcl.vpems.oml;

import dcl.vpems.bse.SENameHelper;
import dcl.vpems.secorba.BadIndicesException;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The session-controller node of a Perimeta connection, under the connection's element:
 * "BOOPerimetaConnSE.1/BOOPerimetaSE.1".
 */
public class BOOPerimetaSE
{
    static final TraceClass traceClass = new TraceClass(BOOPerimetaSE.class);
    private static final TFunction tGetNameFromIndicesLA = traceClass.tFunction("getNameFromIndicesLA");

    /// The element type.
    public static final String ELEMENT_TYPE = "BOOPerimetaSE";

    private BOOPerimetaSE() {}

    /**
     * @param indices the connection index
     * @return the name of the connection's node element.
     * @throws BadIndicesException if the indices are not one connection index
     */
    public static String getNameFromIndicesLA(String[] indices) throws BadIndicesException
    {
        final TFunction t = tGetNameFromIndicesLA;
        // The connection's own method checks the indices and builds the parent part, so indices it
        // rejects throw BadIndicesException here too; the node part reuses the same indices.
        return SENameHelper.createNameWithIndices(BOOPerimetaConnSE.getNameFromIndicesLA(indices), ELEMENT_TYPE, indices);
    }
}
