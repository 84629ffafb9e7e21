/*
 * Holds 64 bits as a long treated as unsigned and converts between it and hex text made of digit
 * groups separated by spaces. fromFourSpacedHexValue checks the text's shape with a regular
 * expression before parsing. toFourSpacedHexValue always writes all sixteen digits, so reading
 * back what it writes gives the same number.
 */
package dcl.vpmscom.utils;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * An unsigned 64-bit number, such as a log's correlator, and its four-spaced hex form: its hex
 * digits in groups of four, separated by spaces, such as "0000 0000 0001 002f".
 */
public class Unsigned64BitNumber
{
  static final TraceClass traceClass = new TraceClass(Unsigned64BitNumber.class);
  private static final TFunction tFromFourSpacedHexValue = traceClass.tFunction("fromFourSpacedHexValue");

  /// The number's 64 bits.
  private final long mValue;

  /**
   * @param value the number's 64 bits
   */
  public Unsigned64BitNumber(long value)
  {
    mValue = value;
  }

  /**
   * Reads a number in four-spaced hex: at most four groups of hex digits, either case, separated
   * by single spaces, each group of four digits except the first, which may have one to four;
   * space around the whole is ignored. "2", "1 0000" and "0000 0000 0000 0002" are numbers.
   *
   * @param text the number
   * @return the number
   * @throws NumberFormatException if the text is not a number in that form
   */
  public static Unsigned64BitNumber fromFourSpacedHexValue(String text)
  {
    final TFunction t = tFromFourSpacedHexValue;
    String trimmed = text.trim();
    // The pattern allows at most 4 + 3×4 = 16 digits, so the joined digits always fit in 64 bits
    // and the parse below cannot overflow. A leading group shorter than four shifts the rest: "1
    // 0000" is 0x10000.
    if (!trimmed.matches("[0-9a-fA-F]{1,4}( [0-9a-fA-F]{4}){0,3}"))
    {
      throw new NumberFormatException("Not four-spaced hex: " + text);
    }
    // Unsigned parsing keeps "ffff ffff ffff ffff" as the long -1 instead of failing as parseLong
    // would.
    long value = Long.parseUnsignedLong(trimmed.replace(" ", ""), 16);
    if (t.debug) t.debug(null, text + " is " + Long.toUnsignedString(value));
    return new Unsigned64BitNumber(value);
  }

  /**
   * @return the number's 64 bits, negative for a number of 2^63 or more.
   */
  public long toLongValue()
  {
    return mValue;
  }

  /**
   * @return the number in four-spaced hex, all sixteen digits, lower case: "0000 0000 0001 002f".
   */
  public String toFourSpacedHexValue()
  {
    // %016x pads with zeros and prints a negative long as its two's-complement bits, so 47 gives
    // 000000000000002f before the spaces are added.
    String digits = String.format("%016x", mValue);
    return digits.substring(0, 4) + " " + digits.substring(4, 8) + " "
      + digits.substring(8, 12) + " " + digits.substring(12);
  }
}
