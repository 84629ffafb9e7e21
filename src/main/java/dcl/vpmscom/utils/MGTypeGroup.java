/*
 * Holds a set of MG type numbers, or null for ALL, and answers membership by a linear scan of the
 * array.
 */
package dcl.vpmscom.utils;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.Arrays;

/**
 * The media gateway types for which a settings field applies, or ALL, for a field that applies
 * whatever the type.
 */
public class MGTypeGroup
{
  static final TraceClass traceClass = new TraceClass(MGTypeGroup.class);
  private static final TFunction tIsValid = traceClass.tFunction("isValid");

  /**
   * The group of every MG type.
   */
  public static final MGTypeGroup ALL = new MGTypeGroup((int[]) null);

  /// The MG types the field applies for, or null for ALL.
  private final int[] mValidMGTypes;

  /**
   * @param validMGTypes the MG types for which the field applies
   */
  public MGTypeGroup(int... validMGTypes)
  {
    // The array is kept as given. ALL passes null through the (int[]) cast, because a call with no
    // arguments gives an empty array, a group holding no type.
    mValidMGTypes = validMGTypes;
  }

  /**
   * @param mgType an MG type
   * @return true if the type is in the group; ALL holds every type.
   */
  public boolean isValid(int mgType)
  {
    final TFunction t = tIsValid;
    // For {1, 3}, 3 is valid and 2 is not; an empty array holds nothing, as anyMatch on an empty
    // stream is false.
    boolean valid = (mValidMGTypes == null) || Arrays.stream(mValidMGTypes).anyMatch(v -> v == mgType);
    if (t.debug) t.debug(this, mgType + " in " + this + ": " + valid);
    return valid;
  }

  @Override
  public String toString()
  {
    return (mValidMGTypes == null) ? "ALL" : Arrays.toString(mValidMGTypes);
  }
}
