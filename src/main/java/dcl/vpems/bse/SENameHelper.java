/*
 * Builds element names from a parent name, a type and indices, and takes them apart again by their
 * two separators. Nothing is validated: every method works on the text as given, so types and
 * indices must not contain '/' or '.' if names are to come apart the way they were built. Parent
 * and ancestor lookups cut the name at its last '/', and trimElementNameMap turns a TreeMap keyed
 * by name into a view of one subtree by relying on the map's string order.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Builds and takes apart element names. A name is the path of the element from the root of the
 * element tree, its parts separated by '/'; each part is an element type followed by the
 * element's indices, each after a '.': "BOOEmsSE.0.default/BOONMSCertificateSE.server*pem" is the
 * NMS certificate of index "server*pem" under the EMS element of indices "0" and "default".
 */
public class SENameHelper
{
    static final TraceClass traceClass = new TraceClass(SENameHelper.class);
    private static final TFunction tCreateNameWithIndices = traceClass.tFunction("createNameWithIndices");
    private static final TFunction tGetElementType = traceClass.tFunction("getElementType");
    private static final TFunction tDeBOOSEifyName = traceClass.tFunction("deBOOSEifyName");
    private static final TFunction tGetParent = traceClass.tFunction("getParent");
    private static final TFunction tTrimElementNameMap = traceClass.tFunction("trimElementNameMap");
    private static final TFunction tIsAncestor = traceClass.tFunction("isAncestor");
    private static final TFunction tGetAllIndices = traceClass.tFunction("getAllIndices");
    private static final TFunction tGetAncestorOfType = traceClass.tFunction("getAncestorOfType");

    /// Separates the parts of a name.
    public static final char PART_SEPARATOR = '/';

    /// Comes before each index of a part.
    public static final char INDEX_SEPARATOR = '.';

    private SENameHelper() {}

    /**
     * @param parentName the name of the parent, or null for an element at the root
     * @param elementType the element's type
     * @param indices the element's indices
     * @return the name of the element.
     */
    public static String createNameWithIndices(String parentName, String elementType, String[] indices)
    {
        final TFunction t = tCreateNameWithIndices;
        StringBuilder name = new StringBuilder();
        if (parentName != null)
        {
            // A null parent gives a root name with no leading separator.
            name.append(parentName).append(PART_SEPARATOR);
        }
        name.append(elementType);
        // An empty indices array leaves the bare type. For example, parent "BOOEmsSE.0.default",
        // type "BOONMSCertificateSE" and indices {"server*pem"} give
        // "BOOEmsSE.0.default/BOONMSCertificateSE.server*pem".
        for (String index : indices)
        {
            name.append(INDEX_SEPARATOR).append(index);
        }
        if (t.debug) t.debug(null, "Name=" + name);
        return name.toString();
    }

    /**
     * @param name an element's name
     * @return the element's type, the start of the last part of its name.
     */
    public static String getElementType(String name)
    {
        final TFunction t = tGetElementType;
        // With no '/', lastIndexOf gives -1 and the +1 makes it 0, so the whole name is the last
        // part; for the class example the last part is "BOONMSCertificateSE.server*pem", its first
        // '.' is at 19, and the type is "BOONMSCertificateSE".
        String lastPart = name.substring(name.lastIndexOf(PART_SEPARATOR) + 1);
        int indexStart = lastPart.indexOf(INDEX_SEPARATOR);
        return (indexStart < 0) ? lastPart : lastPart.substring(0, indexStart);
    }

    /**
     * @param elementType an element type, such as "BOONMSCertificateSE"
     * @return the type without its "BOO" start and "SE" end, such as "NMSCertificate".
     */
    public static String deBOOSEifyName(String elementType)
    {
        final TFunction t = tDeBOOSEifyName;
        String name = elementType;
        // The two strips are independent, so "BOOEmsSE" gives "Ems", a type with only one of the
        // two affixes loses just that one, and "BOOSE" ends up as "".
        if (name.startsWith("BOO"))
        {
            name = name.substring("BOO".length());
        }
        if (name.endsWith("SE"))
        {
            name = name.substring(0, name.length() - "SE".length());
        }
        return name;
    }

    /**
     * @param name an element's name
     * @return the name of the element's parent, or null for an element at the root.
     */
    public static String getParent(String name)
    {
        final TFunction t = tGetParent;
        int lastSeparator = name.lastIndexOf(PART_SEPARATOR);
        // For "BOOEmsSE.0.default/BOONMSCertificateSE.server*pem" this gives "BOOEmsSE.0.default";
        // a root name has no '/' and gives null.
        return (lastSeparator < 0) ? null : name.substring(0, lastSeparator);
    }

    /**
     * @param name an element's name
     * @param map a map by element name
     * @return the part of the map (a view of it) whose names are of the element's descendants,
     * the element itself left out.
     */
    public static <V> SortedMap<String, V> trimElementNameMap(String name, TreeMap<String, V> map)
    {
        final TFunction t = tTrimElementNameMap;
        // The descendants' names are those that start with the name and a separator: all of
        // them sort from name + '/' up to, but not including, name + the character after '/'.
        return map.subMap(name + PART_SEPARATOR, name + (char) (PART_SEPARATOR + 1));
    }

    /**
     * @param ancestorName an element's name
     * @param name another element's name
     * @return true if the first element is an ancestor of the second: its parent, its parent's
     * parent and so on. An element is not its own ancestor.
     */
    public static boolean isAncestor(String ancestorName, String name)
    {
        final TFunction t = tIsAncestor;
        // The separator is added so that "A.1" is not taken as an ancestor of "A.10/B", and so
        // that a name is never its own ancestor.
        return name.startsWith(ancestorName + PART_SEPARATOR);
    }

    /**
     * @param name an element's name
     * @return the indices of all the parts of the name, the root's first.
     */
    public static String[] getAllIndices(String name)
    {
        final TFunction t = tGetAllIndices;
        ArrayList<String> indices = new ArrayList<String>();
        for (String part : name.split(String.valueOf(PART_SEPARATOR)))
        {
            // The '.' is escaped because split takes a regular expression, and the -1 limit keeps
            // empty trailing indices, so "T.a." yields the indices "a" and "". Index 0 of each
            // split is the type and is skipped.
            String[] typeAndIndices = part.split("\\" + INDEX_SEPARATOR, -1);
            for (int i = 1; i < typeAndIndices.length; i++)
            {
                indices.add(typeAndIndices[i]);
            }
        }
        return indices.toArray(new String[0]);
    }

    /**
     * @param name an element's name
     * @param elementType an element type
     * @return the name of the element itself, or of its nearest ancestor, that is of the type; null
     * if none is.
     */
    public static String getAncestorOfType(String name, String elementType)
    {
        final TFunction t = tGetAncestorOfType;
        String ancestor = name;
        // Starts with the name itself and climbs one part at a time; after the root, getParent
        // gives null, which ends the loop. For the class example and type "BOOEmsSE", the result
        // is "BOOEmsSE.0.default".
        while ((ancestor != null) && !getElementType(ancestor).equals(elementType))
        {
            ancestor = getParent(ancestor);
        }
        if (t.debug) t.debug(null, "Ancestor of type " + elementType + " of " + name + ": " + ancestor);
        return ancestor;
    }
}
