/*
 * Makes the trace handles of one class: each TFunction is built from this object and a function
 * name, with a rate limit where one is given.
 */
package dcl.vpmscom.diag;

/**
 * One per class: hands out the trace handle of each of the class's functions.
 */
public class TraceClass
{
  // Name of the class traced, as written in each trace line.
  final String mClassName;

  public TraceClass(Class<?> owner)
  {
    // getName gives the binary name, so a nested class shows as Outer$Inner.
    mClassName = owner.getName();
  }

  /**
   * The trace handle of one function; its levels are those switched on when it is made.
   */
  public TFunction tFunction(String functionName)
  {
    return new TFunction(this, functionName, 0, 0);
  }

  /**
   * As tFunction(String), but writing at most maxTraces lines in each periodMs, so that a
   * function called in a loop does not flood the trace.
   */
  public TFunction tFunction(String functionName, int maxTraces, int periodMs)
  {
    return new TFunction(this, functionName, maxTraces, periodMs);
  }
}
