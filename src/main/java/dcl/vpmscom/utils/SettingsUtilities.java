/*
 * Reads one reference field from a Settings object as a DualString, falling back to the empty
 * reference when the field is absent or has no value. The field is read by name only after its
 * existence is checked. A not-found or bad-type exception goes to the trace's unexpected-exception
 * assertion; if that returns, value stays null and the empty reference is returned.
 */
package dcl.vpmscom.utils;

import dcl.vpems.secorba.DualString;
import dcl.vpems.secorba.FieldBadTypeException;
import dcl.vpems.secorba.FieldNameOrIndexNotFoundException;
import dcl.vpems.settings.Settings;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import org.omg.CORBA.BooleanHolder;

/**
 * Reads settings fields with their defaults.
 */
public class SettingsUtilities
{
  static final TraceClass traceClass = new TraceClass(SettingsUtilities.class);
  private static final TFunction tGetValueOrDefaultAsReference = traceClass.tFunction("getValueOrDefaultAsReference");

  private SettingsUtilities() {}

  /**
   * @param fieldName the name of a reference field
   * @param settings the settings
   * @return the field's value as a reference; the empty reference ("") if the settings lack the
   * field or it is unassigned.
   */
  public static DualString getValueOrDefaultAsReference(String fieldName, Settings settings)
  {
    final TFunction t = tGetValueOrDefaultAsReference;
    String value = null;
    if (settings.containsFieldByName(fieldName))
    {
      try
      {
        // The BooleanHolder is a fresh out-parameter that is not read afterwards.
        value = settings.getFieldAsStringByName(fieldName, new BooleanHolder());
      }
      catch (FieldNameOrIndexNotFoundException | FieldBadTypeException e)
      {
        t.assertUnexpectedException(null, e);
      }
    }
    if (t.debug) t.debug(null, fieldName + "=" + value);
    // A null value, whether from an absent field or from the getter, becomes "", so callers never
    // get a DualString of null.
    return new DualString(value == null ? "" : value);
  }
}
