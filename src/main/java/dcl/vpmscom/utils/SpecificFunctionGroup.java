/*
 * Describes a set of integer values of one SpecificFunctionType for which a settings field
 * applies, with ALL standing for no restriction. isValid tests a node's value against the set by a
 * linear scan. toString, which the debug trace uses, prints either ALL or the type followed by its
 * values. The group keeps the caller's varargs array as given, without copying it.
 */
package dcl.vpmscom.utils;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.util.Arrays;

/**
 * The values of one kind of specific function for which a settings field applies, or ALL, for a
 * field that applies whatever the node's functions.
 */
public class SpecificFunctionGroup
{
  static final TraceClass traceClass = new TraceClass(SpecificFunctionGroup.class);
  private static final TFunction tGetFunctionType = traceClass.tFunction("getFunctionType");
  private static final TFunction tIsValid = traceClass.tFunction("isValid");

  /**
   * The group of every value of every function; it has no function type.
   */
  public static final SpecificFunctionGroup ALL = new SpecificFunctionGroup(null, (int[]) null);

  /// The kind of function, or null for ALL.
  private final SpecificFunctionType mFunctionType;

  /// The values the field applies for, or null for ALL.
  private final int[] mValidValues;

  /**
   * @param functionType the kind of function
   * @param validValues the values of the function for which the field applies
   */
  public SpecificFunctionGroup(SpecificFunctionType functionType, int... validValues)
  {
    mFunctionType = functionType;
    // A group made with no values gets an empty, non-null array, so isValid is false for every
    // value; only a null array means all.
    mValidValues = validValues;
  }

  /**
   * @return the kind of function whose values the group holds; null for ALL.
   */
  public SpecificFunctionType getFunctionType()
  {
    final TFunction t = tGetFunctionType;
    return mFunctionType;
  }

  /**
   * @param value a value of the function
   * @return true if the value is in the group; ALL holds every value.
   */
  public boolean isValid(int value)
  {
    final TFunction t = tIsValid;
    // A null array short-circuits to true. Otherwise, for example, values {1, 3} give true for 3
    // and false for 2.
    boolean valid = (mValidValues == null) || Arrays.stream(mValidValues).anyMatch(v -> v == value);
    if (t.debug) t.debug(this, value + " in " + this + ": " + valid);
    return valid;
  }

  @Override
  public String toString()
  {
    // The choice keys on the array, not the type, so a group made with a type but a null array
    // also prints ALL.
    return (mValidValues == null) ? "ALL" : mFunctionType + Arrays.toString(mValidValues);
  }
}
