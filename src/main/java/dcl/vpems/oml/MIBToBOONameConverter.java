/*
 * Converts a CFS object's ID into the name of the server element that stands for it. The ID's
 * bytes are read as a UTF-8 MIB name and split with SENameHelper's separators. Each part's type
 * prefix is swapped, and the connection index is put before the first part's indices. The same MIB
 * object on two CFSs therefore maps to two distinct elements. Any part whose type lacks the prefix
 * makes the whole result null.
 */
package dcl.vpems.oml;

import dcl.vpems.bse.SENameHelper;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Turns the names of a CFS's MIB objects into the names of the server's (OML) elements. A MIB
 * object's name has the form of an element name (see SENameHelper), each part's type starting
 * with "MIB": "MIBSubscriberSE.5/MIBLineSE.2". Its element's name has each part's type start
 * with "BOO" instead, and the index of the server's connection to the CFS as the first index of
 * its first part: "BOOSubscriberSE.7.5/BOOLineSE.2" for the CFS of connection 7.
 */
public class MIBToBOONameConverter
{
    static final TraceClass traceClass = new TraceClass(MIBToBOONameConverter.class);
    private static final TFunction tGetOMLElementNameFromOID = traceClass.tFunction("getOMLElementNameFromOID");

    /// The start of a MIB object type.
    private static final String MIB_PREFIX = "MIB";

    /// The start of an element type.
    private static final String BOO_PREFIX = "BOO";

    private MIBToBOONameConverter() {}

    /**
     * The name of the element of a CFS's MIB object, known by its object ID (OID) as the CFS
     * stores it in the Object Backup Store: the UTF-8 bytes of the object's MIB name.
     *
     * The arguments option1 to option5 and option8 to option10 choose options of the conversion
     * that this converter does not offer; they are not read.
     *
     * @param oid the object's ID
     * @param connIndex the index of the server's connection to the CFS
     * @param version the version of the CFS's software; every version names its objects alike
     * @return the element's name, or null if the OID is not the name of a MIB object.
     */
    public static String getOMLElementNameFromOID(byte[] oid,
                                                  int option1,
                                                  boolean option2,
                                                  boolean option3,
                                                  Object option4,
                                                  Object option5,
                                                  int connIndex,
                                                  int version,
                                                  int option8,
                                                  boolean option9,
                                                  boolean option10)
    {
        final TFunction t = tGetOMLElementNameFromOID;
        // Bytes that are not valid UTF-8 become U+FFFD replacement characters instead of causing
        // an exception.
        String mibName = new String(oid, StandardCharsets.UTF_8);
        String elementName = null;
        // The limit -1 keeps empty parts, so a name that ends with the separator or doubles it
        // yields an empty part, which the type check rejects. An empty OID gives one empty part
        // and so returns null.
        for (String part : mibName.split(String.valueOf(SENameHelper.PART_SEPARATOR), -1))
        {
            ArrayList<String> typeAndIndices =
                new ArrayList<String>(Arrays.asList(part.split("\\" + SENameHelper.INDEX_SEPARATOR, -1)));
            String mibType = typeAndIndices.remove(0);
            // A type that is exactly "MIB", with nothing after it, is rejected too, because it
            // would leave a bare "BOO" as the element type.
            if (!mibType.startsWith(MIB_PREFIX) || (mibType.length() == MIB_PREFIX.length()))
            {
                if (t.normal) t.normal(null, "Not the name of a MIB object: " + mibName);
                return null;
            }
            // Only the first part gets the connection index, as its first index; later parts keep
            // their own indices unchanged.
            if (elementName == null)
            {
                typeAndIndices.add(0, Integer.toString(connIndex));
            }
            // Each part is added under the name built so far. For "MIBAlarmSE.4" on connection 2,
            // the indices become "2" and "4" and the type "BOOAlarmSE", giving a single part with
            // those two indices.
            elementName = SENameHelper.createNameWithIndices(elementName,
                                                             BOO_PREFIX + mibType.substring(MIB_PREFIX.length()),
                                                             typeAndIndices.toArray(new String[0]));
        }
        if (t.debug) t.debug(null, mibName + " of connection " + connIndex + " is " + elementName);
        return elementName;
    }
}
