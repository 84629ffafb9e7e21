/*
 * Represents one Perimeta connection as an element found by its numeric connection index. The
 * factory turns a requested name back into its index and checks that the name rebuilds exactly. It
 * then asks ManagedNetworkHelper for the node helper of that index, and only a PerimetaHelper
 * yields an element. The element keeps that helper and copies its current variables into a fresh
 * Settings object on every getSettings call.
 */
package dcl.vpems.oml;

import dcl.vpems.bse.ManagedNetworkHelper;
import dcl.vpems.bse.ManagedNodeHelper;
import dcl.vpems.bse.PerimetaHelper;
import dcl.vpems.bse.SENameHelper;
import dcl.vpems.bse.SuperSE;
import dcl.vpems.bse.SuperSEFactory;
import dcl.vpems.secorba.BadIndicesException;
import dcl.vpems.secorba.ConnIndexNotUniqueException;
import dcl.vpems.secorba.ElementDeletedException;
import dcl.vpems.secorba.ElementOperationFailedException;
import dcl.vpems.secorba.SettingsField;
import dcl.vpems.settings.Settings;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.nls.NLS;

/**
 * The element of a Perimeta connection, "BOOPerimetaConnSE." and the connection index; the EMS
 * element lists it among its children. Its settings are those of the connection's
 * PerimetaHelper, read when asked for.
 */
public class BOOPerimetaConnSE extends SuperSE
{
    static final TraceClass traceClass = new TraceClass(BOOPerimetaConnSE.class);
    private static final TFunction tGetNameFromIndicesLA = traceClass.tFunction("getNameFromIndicesLA");
    private static final TFunction tGetSettings = traceClass.tFunction("getSettings");
    private static final TFunction tCreateSE = traceClass.tFunction("createSE");

    /// The element type.
    public static final String ELEMENT_TYPE = "BOOPerimetaConnSE";

    /// The settings fields of a connection, in the order shown.
    private static final String[] S_FIELDS = {
        "PerimetaConnectionIndex", "ServerName", "IPAddress", "UseSpecificLocalPort", "LocalPort", "ClusterName",
        "GroupName", "SessionControllerConfiguration", "ConfigVersion", "SystemVersion" };

    /// The connection's helper.
    private final PerimetaHelper mHelper;

    private BOOPerimetaConnSE(String name, PerimetaHelper helper)
    {
        super(name, NLS.makeDisplayText(helper.getConnDisplayName()),
              ManagedNetworkHelper.getInstance().getEMSNetworkElementHelper());
        mHelper = helper;
    }

    /**
     * @param indices the connection index
     * @return the name of the connection's element.
     * @throws BadIndicesException if the indices are not one connection index, a number
     */
    public static String getNameFromIndicesLA(String[] indices) throws BadIndicesException
    {
        final TFunction t = tGetNameFromIndicesLA;
        try
        {
            // Exactly one index is accepted. An empty or longer array skips the try body and
            // reaches the throw below, whose message joins the indices with dots.
            if (indices.length == 1)
            {
                // Parsed only to check that the index is a decimal int; the value is dropped, and
                // the original string goes into the name. "-3" and "+3" pass, while "3a" or an
                // index beyond the int range throws NumberFormatException.
                Integer.parseInt(indices[0]);
                return SENameHelper.createNameWithIndices(null, ELEMENT_TYPE, indices);
            }
        }
        catch (NumberFormatException e)
        {
            if (t.debug) t.debug(null, "Not a connection index: " + indices[0]);
        }
        throw new BadIndicesException("Not a connection index: " + String.join(".", indices));
    }

    /**
     * @return the connection's settings, as its helper has them now.
     */
    @Override
    public SettingsField[] getSettings()
    {
        final TFunction t = tGetSettings;
        Settings settings = new Settings();
        for (String field : S_FIELDS)
        {
            // Every field is declared with no value first, so the returned settings hold all of
            // S_FIELDS even when the helper sets only some of them.
            settings.setFieldByName(field, null);
        }
        // The helper is asked on each call, so the settings reflect the connection as it is now.
        mHelper.transferFromVarsToSettings(settings);
        return settings.getSettingsFields();
    }

    /**
     * Makes the elements of the Perimeta connections of the managed network.
     */
    public static class Factory extends SuperSEFactory
    {
        public Factory()
        {
            super(ELEMENT_TYPE);
        }

        /**
         * @throws ElementDeletedException if the managed network has no Perimeta connection of the
         *         name's index
         * @throws ElementOperationFailedException if more than one node has the index
         */
        @Override
        protected SuperSE createSE(String name) throws ElementDeletedException, ElementOperationFailedException
        {
            final TFunction t = tCreateSE;
            ManagedNodeHelper helper = null;
            String[] indices = SENameHelper.getAllIndices(name);
            try
            {
                // A name is looked up only if rebuilding it from its own indices gives the same
                // string, so a name of another type or with extra parts finds no helper.
                if (name.equals(getNameFromIndicesLA(indices)))
                {
                    // Integer.valueOf cannot fail here, because getNameFromIndicesLA has just
                    // parsed the same string.
                    helper = ManagedNetworkHelper.getInstance().getMNodeHelperFromConnIndex(Integer.valueOf(indices[0]));
                }
            }
            catch (BadIndicesException e)
            {
                // A bad name leaves helper null, and the check below then reports it as a deleted
                // element.
                if (t.debug) t.debug(this, "Bad name " + name);
            }
            catch (ConnIndexNotUniqueException e)
            {
                // Two nodes sharing an index is treated as a failed operation, not a missing
                // element, and is passed on with code 0.
                throw new ElementOperationFailedException(e.getMessage(), 0);
            }
            // Covers both cases: no node for the index, and a node whose helper is of another
            // kind; instanceof is false for null.
            if (!(helper instanceof PerimetaHelper))
            {
                if (t.normal) t.normal(this, "No Perimeta connection " + name);
                throw new ElementDeletedException(
                    dcl.vpems.bse.NLSText.ElementDeletedException_2(SENameHelper.deBOOSEifyName(ELEMENT_TYPE)));
            }
            return new BOOPerimetaConnSE(name, (PerimetaHelper) helper);
        }
    }
}
