/*
 * Copies a hardware reference out of HardwareRefInfo into one of two forms the element code keeps.
 * setReference spreads it over four keys of a configuration file's properties.
 * transferReferenceToBOOSettings stores its internal form in one settings field. Both methods are
 * stateless, and a null reference means there is none.
 */
package dcl.vpems.oml;

import dcl.vpems.bse.HardwareRefInfo;
import dcl.vpems.secorba.FieldBadTypeException;
import dcl.vpems.secorba.FieldBadValueException;
import dcl.vpems.secorba.FieldNameOrIndexNotFoundException;
import dcl.vpems.settings.Settings;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.Properties;

/**
 * Moves hardware references into configuration files and settings.
 */
public class BOOHardwarePVPHelper
{
    static final TraceClass traceClass = new TraceClass(BOOHardwarePVPHelper.class);
    private static final TFunction tSetReference = traceClass.tFunction("setReference");
    private static final TFunction tTransferReferenceToBOOSettings = traceClass.tFunction("transferReferenceToBOOSettings");

    private BOOHardwarePVPHelper() {}

    /**
     * Puts a reference into a configuration file's properties, under the keys given; nothing for
     * no reference.
     *
     * @param properties the properties
     * @param typeKey the key of the type of reference
     * @param serialKey the key of the chassis serial number
     * @param slotKey the key of the slot
     * @param serverAddressKey the key of the server address
     * @param reference the reference, or null for none
     */
    public static void setReference(Properties properties, String typeKey, String serialKey, String slotKey,
                                    String serverAddressKey, HardwareRefInfo reference)
    {
        final TFunction t = tSetReference;
        // With no reference nothing is written, so any values already under the four keys stay as
        // they were instead of being cleared.
        if (reference != null)
        {
            if (t.debug) t.debug(null, typeKey + ": " + reference);
            // Properties extends Hashtable, which rejects null values, so each of the four getters
            // must return a non-null string here.
            properties.setProperty(typeKey, reference.getType());
            properties.setProperty(serialKey, reference.getChassisSerialNumber());
            properties.setProperty(slotKey, reference.getSlot());
            properties.setProperty(serverAddressKey, reference.getServerAddress());
        }
    }

    /**
     * Sets a settings field to a reference's internal reference, "" for no reference.
     *
     * @param settings the settings, which have the field
     * @param fieldName the field's name
     * @param reference the reference, or null for none
     */
    public static void transferReferenceToBOOSettings(Settings settings, String fieldName, HardwareRefInfo reference)
    {
        final TFunction t = tTransferReferenceToBOOSettings;
        try
        {
            // A missing reference writes the empty string, which clears the field instead of
            // leaving an old value in it.
            settings.setFieldAsStringByName(fieldName, reference == null ? "" : reference.getInternalReference());
        }
        catch (FieldNameOrIndexNotFoundException | FieldBadTypeException | FieldBadValueException e)
        {
            // Any of the three field exceptions means the field is missing or will not take a
            // string. It is reported as unexpected through the trace and not rethrown, so the call
            // still returns normally.
            t.assertUnexpectedException(null, e);
        }
    }
}
