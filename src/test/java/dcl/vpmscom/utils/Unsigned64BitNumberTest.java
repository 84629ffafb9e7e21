package dcl.vpmscom.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The four-spaced hex form that a correlator is typed and shown in.
 */
class Unsigned64BitNumberTest
{
  private static long read(String text)
  {
    return Unsigned64BitNumber.fromFourSpacedHexValue(text).toLongValue();
  }

  @Test
  void readsGroupsOfFourWithAShortFirstGroupAndWritesAllSixteenDigits()
  {
    assertEquals(2, read("0000 0000 0000 0002"));
    assertEquals(2, read(" 2 "));
    assertEquals(0x1abcdL, read("1 AbCd"));
    assertEquals(-1L, read("ffff ffff ffff ffff"));
    assertEquals("0000 0000 0001 abcd", new Unsigned64BitNumber(0x1abcdL).toFourSpacedHexValue());
    assertEquals("ffff ffff ffff ffff", new Unsigned64BitNumber(-1L).toFourSpacedHexValue());
  }

  @Test
  void refusesAnyOtherText()
  {
    for (String text : new String[] { "", "  ", "0x0002", "00002", "1 002", "1  0002", "1 0000 0000 0000 0000",
                                      "000g", "+1", "-1", "1\t0000" })
    {
      assertThrows(NumberFormatException.class, () -> Unsigned64BitNumber.fromFourSpacedHexValue(text), text);
    }
  }
}
