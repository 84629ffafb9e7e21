/*
 * Pairs an object with the VersionRange it applies to, so an array of such pairs can give one
 * thing a different definition per version. getObjectForVersion scans the array in order and
 * returns the first object whose range contains the version. Where ranges overlap, earlier entries
 * win, and a version covered by no range gives null.
 */
package dcl.vpmscom.utils;

import dcl.vpems.bse.VersionRange;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * An object that holds for a range of versions, such as the definition of a statistic that a
 * version range of the elements collects. An array of them gives one thing a definition per range.
 *
 * @param <T> the type of the object
 */
public class VersionedObject<T>
{
  static final TraceClass traceClass = new TraceClass(VersionedObject.class);
  private static final TFunction tGetObjectForVersion = traceClass.tFunction("getObjectForVersion");

  /// The versions that the object holds for.
  private final VersionRange mVersionRange;

  /// The object.
  private final T mObject;

  /**
   * @param minVersion the lowest version the object holds for
   * @param maxVersion the highest version the object holds for
   * @param object the object
   */
  public VersionedObject(int minVersion, int maxVersion, T object)
  {
    this(new VersionRange(minVersion, maxVersion), object);
  }

  /**
   * @param versionRange the versions the object holds for
   * @param object the object
   */
  protected VersionedObject(VersionRange versionRange, T object)
  {
    mVersionRange = versionRange;
    mObject = object;
  }

  /**
   * @param versionedObjects the definitions of one thing, each for its range of versions
   * @param version a version number
   * @return the object of the first of them that holds for the version, or null if none does.
   */
  public static <T> T getObjectForVersion(VersionedObject<T>[] versionedObjects, int version)
  {
    final TFunction t = tGetObjectForVersion;
    // An empty array returns null straight away; a null array or a null element throws
    // NullPointerException in this loop.
    for (VersionedObject<T> versionedObject : versionedObjects)
    {
      if (versionedObject.mVersionRange.isInRange(version))
      {
        // A stored null object is returned as is, so a null result alone does not show that no
        // range matched.
        return versionedObject.mObject;
      }
    }
    // The version is traced in hex: 0x20103 shows as 20103.
    if (t.debug) t.debug(null, "None for version " + Integer.toHexString(version));
    return null;
  }
}
