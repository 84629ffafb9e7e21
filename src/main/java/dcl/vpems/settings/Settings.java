package dcl.vpems.settings;

import dcl.vpems.secorba.FieldBadTypeException;
import dcl.vpems.secorba.FieldNameOrIndexNotFoundException;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.LinkedHashMap;

import org.omg.CORBA.BooleanHolder;

/**
 * The settings of an element: its fields, each by name, with a value or unassigned.
 */
public class Settings
{
    static final TraceClass traceClass = new TraceClass(Settings.class);
    private static final TFunction tSetFieldByName = traceClass.tFunction("setFieldByName");
    private static final TFunction tContainsFieldByName = traceClass.tFunction("containsFieldByName");
    private static final TFunction tGetFieldAsIntByName = traceClass.tFunction("getFieldAsIntByName");

    /// The fields' values by name, in the order the fields were set; null for an unassigned field.
    private final LinkedHashMap<String, Object> mFields = new LinkedHashMap<String, Object>();

    /**
     * Adds a field, or gives it a new value.
     *
     * @param name the field's name
     * @param value the field's value, or null to leave the field unassigned
     */
    public void setFieldByName(String name, Object value)
    {
        final TFunction t = tSetFieldByName;
        if (t.debug) t.debug(this, name + "=" + value);
        mFields.put(name, value);
    }

    /**
     * @param name a field's name
     * @return true if the settings have the field, assigned or not.
     */
    public boolean containsFieldByName(String name)
    {
        final TFunction t = tContainsFieldByName;
        return mFields.containsKey(name);
    }

    /**
     * @param name a field's name
     * @param isAssigned set to whether the field has a value
     * @return the field's value, or 0 if it is unassigned.
     * @throws FieldNameOrIndexNotFoundException if the settings have no such field
     * @throws FieldBadTypeException if the field's value is not an integer
     */
    public int getFieldAsIntByName(String name, BooleanHolder isAssigned)
        throws FieldNameOrIndexNotFoundException, FieldBadTypeException
    {
        final TFunction t = tGetFieldAsIntByName;
        if (!mFields.containsKey(name))
        {
            throw new FieldNameOrIndexNotFoundException("No field " + name);
        }
        Object value = mFields.get(name);
        isAssigned.value = (value != null);
        if (value == null)
        {
            return 0;
        }
        if (!(value instanceof Integer))
        {
            throw new FieldBadTypeException("Field " + name + " is not an integer: " + value);
        }
        if (t.debug) t.debug(this, name + "=" + value);
        return (Integer) value;
    }
}
