/*
 * Keeps a process-wide table of shadow media gateways, keyed by the indices of the TAG that
 * controls each, for test code to set up and read back. Both methods lock the class, so threads
 * see one consistent table.
 */
package dcl.vpemstest.tgui.helpers;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The shadow hardware of test runs under the dummy dispatcher: what the media gateways behind the
 * trunk access gateways are, as the test sets them up, where no real gateway reports it.
 */
public class HardwareAndShadowHelper
{
  static final TraceClass traceClass = new TraceClass(HardwareAndShadowHelper.class);
  private static final TFunction tSetMGInfo = traceClass.tFunction("setMGInfo");
  private static final TFunction tGetMGInfo = traceClass.tFunction("getMGInfo");

  /// The shadow MGs, by the indices of the TAG that controls each.
  private static final HashMap<List<String>, MGInfo> sMGInfos = new HashMap<List<String>, MGInfo>();

  /**
   * A shadow media gateway.
   */
  public static class MGInfo
  {
    /// The MG's chassis type.
    public final int mChassisType;

    /**
     * @param chassisType the MG's chassis type
     */
    public MGInfo(int chassisType)
    {
      mChassisType = chassisType;
    }
  }

  private HardwareAndShadowHelper() {}

  /**
   * Sets up the shadow MG that a TAG controls.
   *
   * @param tagIndices the indices of the TAG
   * @param mgInfo the MG, or null for none
   */
  public static synchronized void setMGInfo(String[] tagIndices, MGInfo mgInfo)
  {
    final TFunction t = tSetMGInfo;
    if (t.debug) t.debug(null, "MG of TAG " + Arrays.toString(tagIndices));
    // Arrays.asList wraps the caller's array, so keys compare by their strings in order, and any
    // array with the same indices finds this entry. The caller must not change the array
    // afterwards, or the key's hash no longer matches. A null mgInfo reads back as null, like an
    // unset TAG.
    sMGInfos.put(Arrays.asList(tagIndices), mgInfo);
  }

  /**
   * @param tagIndices the indices of a TAG
   * @return the shadow MG that the TAG controls, or null if none is set up.
   */
  public static synchronized MGInfo getMGInfo(String[] tagIndices)
  {
    final TFunction t = tGetMGInfo;
    return sMGInfos.get(Arrays.asList(tagIndices));
  }
}
