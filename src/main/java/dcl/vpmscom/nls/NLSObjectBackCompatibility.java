/*
 * Maps an element class's name to its name at a given version; every version maps a name to
 * itself, so callers get back exactly what they pass.
 */
package dcl.vpmscom.nls;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The names that older versions gave the element classes, for the texts and help of elements of
 * those versions.
 */
public class NLSObjectBackCompatibility
{
  static final TraceClass traceClass = new TraceClass(NLSObjectBackCompatibility.class);
  private static final TFunction tGetOldClassNameForVersion = traceClass.tFunction("getOldClassNameForVersion");

  /**
   * Private constructor, so the class is never instantiated outside itself.
   */
  private NLSObjectBackCompatibility() {}

  /**
   * @param className an element class's name
   * @param version a version number
   * @return the name of the class at that version. No class has been renamed between the versions
   * this server supports, so that is the name given.
   */
  public static String getOldClassNameForVersion(String className, int version)
  {
    final TFunction t = tGetOldClassNameForVersion;
    // The version is traced in hex: 26 shows as 1a.
    if (t.debug) t.debug(null, className + " at version " + Integer.toHexString(version));
    return className;
  }
}
