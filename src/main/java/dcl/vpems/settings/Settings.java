/*
 * Holds an element's settings as named fields in a LinkedHashMap, each holding a value or null.
 * setFieldByName adds a field or replaces its value without checks. The typed getters and setters
 * work only on fields already added, throw FieldNameOrIndexNotFoundException for any other name,
 * and check the type of the value held. getSettingsFields turns the whole map into SettingsField
 * name/text pairs, in the order the fields were first added.
 */
package dcl.vpems.settings;

import dcl.vpems.secorba.FieldBadTypeException;
import dcl.vpems.secorba.FieldBadValueException;
import dcl.vpems.secorba.FieldNameOrIndexNotFoundException;
import dcl.vpems.secorba.SettingsField;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.LinkedHashMap;
import java.util.Map;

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
    private static final TFunction tGetFieldAsStringByName = traceClass.tFunction("getFieldAsStringByName");
    private static final TFunction tSetFieldAsIntByName = traceClass.tFunction("setFieldAsIntByName");
    private static final TFunction tSetFieldAsStringByName = traceClass.tFunction("setFieldAsStringByName");
    private static final TFunction tSetFieldUnassignedByName = traceClass.tFunction("setFieldUnassignedByName");
    private static final TFunction tGetSettingsFields = traceClass.tFunction("getSettingsFields");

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
        // No type is checked, so this is the only way to add a field and also how the typed
        // setters store their values. Putting an existing name again replaces its value but keeps
        // its place, as a LinkedHashMap keeps first-insertion order. A null value leaves the field
        // present but unassigned.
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
        // containsKey is checked before get because get returns null both for an absent field and
        // for an unassigned one.
        if (!mFields.containsKey(name))
        {
            throw new FieldNameOrIndexNotFoundException("No field " + name);
        }
        Object value = mFields.get(name);
        // isAssigned is set before the type check, so it is already true when
        // FieldBadTypeException is thrown.
        isAssigned.value = (value != null);
        if (value == null)
        {
            // An unassigned field reads as 0 with isAssigned false, so a caller can tell it from a
            // stored 0 only by the holder.
            return 0;
        }
        if (!(value instanceof Integer))
        {
            throw new FieldBadTypeException("Field " + name + " is not an integer: " + value);
        }
        if (t.debug) t.debug(this, name + "=" + value);
        // Unboxes the stored Integer; for example, a field set to 5060 returns 5060 with
        // isAssigned true.
        return (Integer) value;
    }

    /**
     * @param name a field's name
     * @param isAssigned set to whether the field has a value
     * @return the field's value, or null if it is unassigned.
     * @throws FieldNameOrIndexNotFoundException if the settings have no such field
     * @throws FieldBadTypeException if the field's value is not a string
     */
    public String getFieldAsStringByName(String name, BooleanHolder isAssigned)
        throws FieldNameOrIndexNotFoundException, FieldBadTypeException
    {
        final TFunction t = tGetFieldAsStringByName;
        // getExistingField throws for an absent field, so a null here means the field is
        // unassigned.
        Object value = getExistingField(name);
        isAssigned.value = (value != null);
        // An unassigned field returns null with no type check, as a null is of no type.
        if (value != null && !(value instanceof String))
        {
            throw new FieldBadTypeException("Field " + name + " is not a string: " + value);
        }
        if (t.debug) t.debug(this, name + "=" + value);
        return (String) value;
    }

    /**
     * Gives a field an integer value.
     *
     * @param name the field's name
     * @param value the value
     * @throws FieldNameOrIndexNotFoundException if the settings have no such field
     * @throws FieldBadTypeException if the field holds a value that is not an integer
     */
    public void setFieldAsIntByName(String name, int value)
        throws FieldNameOrIndexNotFoundException, FieldBadTypeException
    {
        final TFunction t = tSetFieldAsIntByName;
        Object oldValue = getExistingField(name);
        // Only the value held is checked. An unassigned field may take an integer even if it held
        // a string before it was unassigned.
        if (oldValue != null && !(oldValue instanceof Integer))
        {
            throw new FieldBadTypeException("Field " + name + " is not an integer: " + oldValue);
        }
        // The int is boxed to an Integer, the type getFieldAsIntByName accepts.
        setFieldByName(name, value);
    }

    /**
     * Gives a field a string value.
     *
     * @param name the field's name
     * @param value the value
     * @throws FieldNameOrIndexNotFoundException if the settings have no such field
     * @throws FieldBadTypeException if the field holds a value that is not a string
     * @throws FieldBadValueException if the value is null: setFieldUnassignedByName unassigns a
     *         field
     */
    public void setFieldAsStringByName(String name, String value)
        throws FieldNameOrIndexNotFoundException, FieldBadTypeException, FieldBadValueException
    {
        final TFunction t = tSetFieldAsStringByName;
        Object oldValue = getExistingField(name);
        // The type is checked before the value, so a null given to an integer field throws
        // FieldBadTypeException rather than FieldBadValueException.
        if (oldValue != null && !(oldValue instanceof String))
        {
            throw new FieldBadTypeException("Field " + name + " is not a string: " + oldValue);
        }
        if (value == null)
        {
            throw new FieldBadValueException("No value for field " + name);
        }
        setFieldByName(name, value);
    }

    /**
     * Leaves a field without a value.
     *
     * @param name the field's name
     * @throws FieldNameOrIndexNotFoundException if the settings have no such field
     */
    public void setFieldUnassignedByName(String name) throws FieldNameOrIndexNotFoundException
    {
        final TFunction t = tSetFieldUnassignedByName;
        // Called only for its exception, so an absent field is never added as unassigned.
        getExistingField(name);
        setFieldByName(name, null);
    }

    /**
     * @return the fields, in the order they were first set, each with its value as text; "" for an
     * unassigned one.
     */
    public SettingsField[] getSettingsFields()
    {
        final TFunction t = tGetSettingsFields;
        // The array is sized from the map, and the loop fills every slot as it walks each entry
        // once.
        SettingsField[] fields = new SettingsField[mFields.size()];
        int ii = 0;
        for (Map.Entry<String, Object> field : mFields.entrySet())
        {
            Object value = field.getValue();
            // Values become text through toString, so an Integer 5060 gives "5060". An unassigned
            // field gives "", which looks the same as a field holding an empty string.
            fields[ii++] = new SettingsField(field.getKey(), value == null ? "" : value.toString());
        }
        return fields;
    }

    /**
     * @return the value of a field, null if it is unassigned.
     * @throws FieldNameOrIndexNotFoundException if the settings have no such field
     */
    private Object getExistingField(String name) throws FieldNameOrIndexNotFoundException
    {
        // containsKey tells an absent field from an unassigned one, for which get returns null.
        if (!mFields.containsKey(name))
        {
            throw new FieldNameOrIndexNotFoundException("No field " + name);
        }
        return mFields.get(name);
    }
}
