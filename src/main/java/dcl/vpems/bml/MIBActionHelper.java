package dcl.vpems.bml;

/**
 * Tells whether the server runs against a dummy system, set by the system property
 * dcl.vpems.usingDummySystem, rather than against real nodes.
 */
public class MIBActionHelper
{
  public static boolean isUsingDummySystem()
  {
    return Boolean.getBoolean("dcl.vpems.usingDummySystem");
  }
}
