/*
 * Describes one settings field of an element type and the nodes it applies to: the MG types and,
 * for each kind of specific function, the allowed values. Equality, ordering and hashing all use
 * the field name alone. Two infos with the same name therefore count as the same field in sets,
 * maps and sorted collections, whatever their other parts.
 */
package dcl.vpems.oml;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.MGTypeGroup;
import dcl.vpmscom.utils.SpecificFunctionGroup;
import dcl.vpmscom.utils.SpecificFunctionType;

/**
 * What the settings of an element type say of one of their fields: its name, the name it is
 * shown by, and the MG types and specific functions of the node for which it applies. Field infos
 * sort by field name.
 */
public class BOOSettingsFieldInfo implements Comparable<BOOSettingsFieldInfo>
{
    static final TraceClass traceClass = new TraceClass(BOOSettingsFieldInfo.class);
    private static final TFunction tGetValidSpecificFunctions = traceClass.tFunction("getValidSpecificFunctions");

    /// The field's name.
    public final String mBooFieldName;

    /// The name the field is shown by.
    public final String mBooFieldDisplayName;

    /// The MG types for which the field applies.
    public final MGTypeGroup mValidMGTypes;

    /// For each kind of specific function the field depends on, the values for which it applies.
    private final SpecificFunctionGroup[] mValidSpecificFunctions;

    /**
     * @param fieldName the field's name
     * @param fieldDisplayName the name the field is shown by
     * @param validMGTypes the MG types for which the field applies
     * @param validSpecificFunctions for each kind of specific function the field depends on, the
     *        values for which it applies
     */
    public BOOSettingsFieldInfo(String fieldName,
                                String fieldDisplayName,
                                MGTypeGroup validMGTypes,
                                SpecificFunctionGroup... validSpecificFunctions)
    {
        mBooFieldName = fieldName;
        mBooFieldDisplayName = fieldDisplayName;
        mValidMGTypes = validMGTypes;
        // The varargs array is kept as given. Calling with no groups leaves it empty, so the field
        // then depends on no specific function.
        mValidSpecificFunctions = validSpecificFunctions;
    }

    /**
     * @param functionType a kind of specific function
     * @return the values of that function for which the field applies, or SpecificFunctionGroup.ALL
     * if the field does not depend on that function.
     */
    public SpecificFunctionGroup getValidSpecificFunctions(SpecificFunctionType functionType)
    {
        final TFunction t = tGetValidSpecificFunctions;
        for (SpecificFunctionGroup group : mValidSpecificFunctions)
        {
            // Function types are compared by identity, and the first matching group wins, so a
            // second group for the same type is never consulted.
            if (group.getFunctionType() == functionType)
            {
                return group;
            }
        }
        if (t.debug) t.debug(this, mBooFieldName + " does not depend on " + functionType);
        // A field that lists no group for this type applies to all of its values.
        return SpecificFunctionGroup.ALL;
    }

    @Override
    public int compareTo(BOOSettingsFieldInfo other)
    {
        // String.compareTo orders by UTF-16 code units and is case-sensitive, so "Zone" sorts
        // before "alarm".
        return mBooFieldName.compareTo(other.mBooFieldName);
    }

    @Override
    public boolean equals(Object other)
    {
        // Agrees with compareTo and hashCode: only the name counts, so sorting, hashing and
        // equality never disagree.
        return (other instanceof BOOSettingsFieldInfo) && mBooFieldName.equals(((BOOSettingsFieldInfo) other).mBooFieldName);
    }

    @Override
    public int hashCode()
    {
        return mBooFieldName.hashCode();
    }

    @Override
    public String toString()
    {
        return mBooFieldName;
    }
}
