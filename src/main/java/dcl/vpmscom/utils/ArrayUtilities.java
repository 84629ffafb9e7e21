/*
 * Formats long and String arrays through Arrays.toString, which gives null for a null array and
 * writes null elements as null.
 */
package dcl.vpmscom.utils;

import java.util.Arrays;

/**
 * Array helpers.
 */
public class ArrayUtilities
{
  /**
   * @return the values as "[a, b, c]", or "null" for no array.
   */
  public static String arrayToString(long[] values)
  {
    return Arrays.toString(values);
  }

  /**
   * @return the values as "[a, b, c]", or "null" for no array.
   */
  public static String arrayToString(String[] values)
  {
    return Arrays.toString(values);
  }
}
