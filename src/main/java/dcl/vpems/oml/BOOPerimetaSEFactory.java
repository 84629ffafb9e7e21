/*
 * Supplies the properties of Perimeta node elements by version; every version maps to one shared
 * instance with default group rights.
 */
package dcl.vpems.oml;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The properties of the Perimeta node elements, by the node's version.
 */
public class BOOPerimetaSEFactory
{
    static final TraceClass traceClass = new TraceClass(BOOPerimetaSEFactory.class);
    private static final TFunction tGetSEPropertiesLA = traceClass.tFunction("getSEPropertiesLA");

    /**
     * The properties of the node elements of one version.
     */
    public static class PerimetaSEProperties
    {
        /// The rights of the user groups to the elements, 0 for the default rights.
        public final long accessFlagsByGroup;

        PerimetaSEProperties(long accessFlagsByGroup)
        {
            this.accessFlagsByGroup = accessFlagsByGroup;
        }
    }

    /// The properties of every version: the default rights.
    private static final PerimetaSEProperties S_PROPERTIES = new PerimetaSEProperties(0);

    private BOOPerimetaSEFactory() {}

    /**
     * @param version a Perimeta version number
     * @return the properties of the node elements of that version: every version has the default
     * group rights.
     */
    public static PerimetaSEProperties getSEPropertiesLA(int version)
    {
        final TFunction t = tGetSEPropertiesLA;
        // The version is logged in hexadecimal and plays no part in the result.
        if (t.debug) t.debug(null, "Properties of version " + Integer.toHexString(version));
        return S_PROPERTIES;
    }
}
