package dcl.vpmscom.utils;

/**
 * Tests for empty values.
 */
public class Empty
{
  /**
   * @return true if the string is null or has no characters.
   */
  public static boolean isNullOrEmpty(String value)
  {
    return (value == null) || value.isEmpty();
  }
}
