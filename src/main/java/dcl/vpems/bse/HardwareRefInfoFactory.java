/*
 * Turns a hardware reference's settings into HardwareRefInfo in two ways: from four property keys,
 * where the type decides whether there is a reference at all, and from a ';'-separated internal
 * reference, which must split into exactly four values.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.Empty;

import java.util.Properties;

import org.omg.CORBA.BooleanHolder;

/**
 * Makes HardwareRefInfo from a configuration file's properties or from an internal reference.
 */
public class HardwareRefInfoFactory
{
    static final TraceClass traceClass = new TraceClass(HardwareRefInfoFactory.class);
    private static final TFunction tGetReference = traceClass.tFunction("getReference");
    private static final TFunction tBuildHardwareReferenceInfo = traceClass.tFunction("buildHardwareReferenceInfo");

    private HardwareRefInfoFactory() {}

    /**
     * @param properties a configuration file's properties
     * @param typeKey the key of the type of reference
     * @param serialKey the key of the chassis serial number
     * @param slotKey the key of the slot
     * @param serverAddressKey the key of the server address
     * @param found set to true if the properties hold a reference (a type)
     * @return the reference, or null if there is none.
     */
    public static HardwareRefInfo getReference(Properties properties, String typeKey, String serialKey, String slotKey,
                                               String serverAddressKey, BooleanHolder found)
    {
        final TFunction t = tGetReference;
        String type = properties.getProperty(typeKey);
        // A missing or empty type means no reference: found is false and null is returned,
        // whatever the other keys hold; the caller's holder must not be null.
        found.value = !Empty.isNullOrEmpty(type);
        if (t.debug) t.debug(null, typeKey + "=" + type);
        // Missing serial, slot or address keys become "", so the reference always has four
        // strings.
        return found.value ? new HardwareRefInfo(type, properties.getProperty(serialKey, ""),
                                                 properties.getProperty(slotKey, ""),
                                                 properties.getProperty(serverAddressKey, ""))
                           : null;
    }

    /**
     * @param internalReference an internal reference, or "" for none
     * @return the reference, or null if there is none or the text is not an internal reference.
     */
    public static HardwareRefInfo buildHardwareReferenceInfo(String internalReference)
    {
        final TFunction t = tBuildHardwareReferenceInfo;
        String[] values = Empty.isNullOrEmpty(internalReference) ? Empty.stringArray
                                                                  : internalReference.split(HardwareRefInfo.S_SEPARATOR, -1);
        // Empty input gives no values, and a value containing ';' gives more than four, so both
        // return null.
        if (values.length != 4)
        {
            if (t.debug) t.debug(null, "No reference in '" + internalReference + "'");
            return null;
        }
        return new HardwareRefInfo(values[0], values[1], values[2], values[3]);
    }
}
