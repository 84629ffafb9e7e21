/*
 * Drives GarbageCollection.maybeDoOrWaitForGC through its outcomes. It leaves known amounts of
 * garbage, reads memory use from Runtime, and picks thresholds and intervals around that use.
 */
package dcl.vpmscom.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GarbageCollectionTest
{
  private static final long MB = 1 << 20;

  /** Leaves 64 MB of garbage for the next collection to free. */
  private static void makeGarbage()
  {
    // The array is local, so all 64 one-MB blocks become unreachable together when the method
    // returns.
    byte[][] garbage = new byte[64][];
    for (int i = 0; i < garbage.length; i++)
    {
      garbage[i] = new byte[(int) MB];
    }
  }

  private static long memoryInUse()
  {
    return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
  }

  @Test
  void collectsOnlyPastThresholdAndMinimumInterval()
  {
    // No threshold, or one that memory use is below: no collection.
    assertFalse(GarbageCollection.maybeDoOrWaitForGC(0, 0));
    assertFalse(GarbageCollection.maybeDoOrWaitForGC(0, Long.MAX_VALUE));

    // Above a threshold that the collection brings memory use back under.
    makeGarbage();
    // Use is 32 MB above the threshold here, while 64 MB of it is garbage.
    assertTrue(GarbageCollection.maybeDoOrWaitForGC(0, memoryInUse() - 32 * MB));

    // Within the minimum interval since that collection: none.
    makeGarbage();
    // An interval of Integer.MAX_VALUE cannot have passed since the collection above, so even a
    // 1-byte threshold gives false.
    assertFalse(GarbageCollection.maybeDoOrWaitForGC(Integer.MAX_VALUE, 1));
  }
}
