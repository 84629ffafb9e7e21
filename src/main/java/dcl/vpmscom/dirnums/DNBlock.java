/*
 * Describes a range of directory numbers by its two ends and does its arithmetic on BigInteger, so
 * numbers of any length count and step exactly; getAllDNs expands the range into a list padded
 * back to the first DN's width.
 */
package dcl.vpmscom.dirnums;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * A block of consecutive directory numbers, from a first to a last DN of as many digits.
 */
public class DNBlock
{
  static final TraceClass traceClass = new TraceClass(DNBlock.class);
  private static final TFunction tGetSize = traceClass.tFunction("getSize");
  private static final TFunction tGetFirstDN = traceClass.tFunction("getFirstDN");
  private static final TFunction tGetAllDNs = traceClass.tFunction("getAllDNs");

  /// The first DN of the block.
  private final DN mFirstDN;

  /// The last DN of the block.
  private final DN mLastDN;

  /**
   * @param firstDN the first DN of the block
   * @param lastDN the last DN of the block, no lower than the first, with as many digits
   */
  public DNBlock(DN firstDN, DN lastDN)
  {
    mFirstDN = firstDN;
    mLastDN = lastDN;
  }

  /**
   * @return the number of DNs in the block.
   */
  public BigInteger getSize()
  {
    final TFunction t = tGetSize;
    // Both ends are read as decimal: 0098 to 0102 gives 102 - 98 + 1 = 5, and equal ends give 1.
    return new BigInteger(mLastDN.toString()).subtract(new BigInteger(mFirstDN.toString())).add(BigInteger.ONE);
  }

  /**
   * @return the first DN of the block.
   */
  public DN getFirstDN()
  {
    final TFunction t = tGetFirstDN;
    return mFirstDN;
  }

  /**
   * @return every DN of the block, first to last, each with as many digits as the first.
   */
  public Iterable<DN> getAllDNs()
  {
    final TFunction t = tGetAllDNs;
    ArrayList<DN> dns = new ArrayList<DN>();
    // BigInteger drops leading zeros, so the first DN's length is kept to pad each result back.
    int digits = mFirstDN.toString().length();
    BigInteger last = new BigInteger(mLastDN.toString());
    // If the last DN is below the first, the loop never runs and the list is empty.
    for (BigInteger number = new BigInteger(mFirstDN.toString()); number.compareTo(last) <= 0;
         number = number.add(BigInteger.ONE))
    {
      String text = number.toString();
      // With a width of 4, 98 becomes 0098 and 100 becomes 0100; a wider number is left unpadded.
      dns.add(new DN("0".repeat(Math.max(0, digits - text.length())) + text));
    }
    if (t.debug) t.debug(this, "DNs: " + dns.size());
    return dns;
  }

  @Override
  public String toString()
  {
    return mFirstDN + "-" + mLastDN;
  }
}
