/*
 * Holds a directory number as text, so leading zeros survive that a numeric type would drop;
 * toString returns the digits unchanged.
 */
package dcl.vpmscom.dirnums;

/**
 * A directory number (DN): a telephone number, as its digits.
 */
public class DN
{
  /// The digits, leading zeros kept.
  private final String mDigits;

  /**
   * @param digits the number's digits
   */
  public DN(String digits)
  {
    mDigits = digits;
  }

  /**
   * @return the number's digits.
   */
  @Override
  public String toString()
  {
    return mDigits;
  }
}
