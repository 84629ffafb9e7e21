/*
 * Answers from JVM system properties whether the server runs on dummy parts; Boolean.getBoolean
 * reads true only when the property's value is "true", ignoring case, so an unset or other value
 * reads false.
 */
package dcl.vpems.bml;

/**
 * Tells whether the server runs against a dummy system, set by the system property
 * dcl.vpems.usingDummySystem, rather than against real nodes, and whether it uses the dummy
 * dispatcher, set by the system property dcl.vpems.usingDummyDispatcher.
 */
public class MIBActionHelper
{
  private static final MIBActionHelper sInstance = new MIBActionHelper();

  /**
   * @return the single instance.
   */
  public static MIBActionHelper getInstance()
  {
    return sInstance;
  }

  /**
   * The property is read on every call, so a change made at run time is seen at once.
   */
  public static boolean isUsingDummySystem()
  {
    return Boolean.getBoolean("dcl.vpems.usingDummySystem");
  }

  /**
   * @return true if the system property dcl.vpems.usingDummyDispatcher is "true".
   */
  public static boolean isUsingDummyDispatcher()
  {
    return Boolean.getBoolean("dcl.vpems.usingDummyDispatcher");
  }

  /**
   * @return true while the dummy system's MIBs are being set up: never, as this server sets up
   * none.
   */
  public boolean isSettingUpDummyMIBs()
  {
    return false;
  }
}
