/*
 * Shared zero-length arrays and an empty Element to send where null cannot be marshalled, and
 * tests for null or empty strings, arrays and collections. A zero-length array has no elements to
 * change, so one instance of each serves every caller.
 */
package dcl.vpmscom.utils;

import dcl.vpems.secorba.Element;
import dcl.vpems.secorba.Reference;
import dcl.vpems.secorba.SEAction;
import dcl.vpems.secorba.SEChildProperties;

import java.util.Collection;

/**
 * Tests for empty values, and the empty values that stand for null where null cannot be
 * marshalled.
 */
public class Empty
{
  public static final String[] stringArray = new String[0];
  public static final Reference[] referenceArray = new Reference[0];
  public static final int[] intArray = new int[0];
  public static final byte[] byteArray = new byte[0];
  public static final SEAction[] seActionArray = new SEAction[0];
  public static final SEChildProperties[] seChildPropertiesArray = new SEChildProperties[0];

  /**
   * The empty element: both its names are "".
   */
  public static final Element element = new Element("", "");

  /**
   * @return true if the string is null or has no characters.
   */
  public static boolean isNullOrEmpty(String value)
  {
    // Null is tested first, so isEmpty is never called on null.
    return (value == null) || value.isEmpty();
  }

  /**
   * @return true if the array is null or has no elements.
   */
  public static boolean isNullOrEmpty(String[] values)
  {
    // A non-null array whose elements are all null is not empty by this test.
    return (values == null) || (values.length == 0);
  }

  /**
   * @return true if the array is null or has no elements.
   */
  public static boolean isNullOrEmpty(long[] values)
  {
    return (values == null) || (values.length == 0);
  }

  /**
   * @return true if the array is null or has no elements.
   */
  public static boolean isNullOrEmpty(int[] values)
  {
    return (values == null) || (values.length == 0);
  }

  /**
   * @return true if the collection is null or has no elements.
   */
  public static boolean isNullOrEmpty(Collection<?> values)
  {
    // Any Collection works, a List or a Set alike, through its own isEmpty.
    return (values == null) || values.isEmpty();
  }
}
