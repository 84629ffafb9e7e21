package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The version numbers that the server knows. A version number holds the major version in its top
 * byte, the minor version in the next one and the point release in the third: 0x08010000 is
 * version 8.1, 0x09020A00 version 9.2.10.
 */
public class SEVersionHelper
{
    static final TraceClass traceClass = new TraceClass(SEVersionHelper.class);
    private static final TFunction tGetPreviousSupportedVersion = traceClass.tFunction("getPreviousSupportedVersion");

    /// The server's own version.
    public static final int EMS_NATIVE_VERSION = 0x09030000;

    /// The versions of the server's own software that a session may use.
    public static final int[] EMS_SUPPORTED_VERSIONS = { EMS_NATIVE_VERSION };

    /// The versions of Perimeta software that a session may use.
    public static final int[] PERI_SUPPORTED_VERSIONS = {};

    /// Version 9.0.
    public static final int V9_0 = 0x09000000;

    /// Version 9.2.10.
    public static final int V9_2_10 = 0x09020A00;

    /// Above every version: the end of a range that no version leaves.
    public static final int INF_MAX_VERSION = Integer.MAX_VALUE;

    /// The versions that the server's definitions are written for, oldest first: 7.3, 7.4, 8.0,
    /// 8.1, 9.0 and the server's own.
    private static final int[] SUPPORTED_VERSIONS =
        { 0x07030000, 0x07040000, 0x08000000, 0x08010000, V9_0, EMS_NATIVE_VERSION };

    /// Every supported version.
    public static final VersionRange ALL_SUPPORTED_VERSION_RANGE =
        new VersionRange(SUPPORTED_VERSIONS[0], EMS_NATIVE_VERSION);

    /// The versions from 8.0 to the server's own.
    public static final VersionRange V8_0_NATIVE_VERSION_RANGE = new VersionRange(0x08000000, EMS_NATIVE_VERSION);

    /// The versions from 8.1 to the server's own.
    public static final VersionRange V8_1_NATIVE_VERSION_RANGE = new VersionRange(0x08010000, EMS_NATIVE_VERSION);

    /// The versions from 9.0 to the server's own.
    public static final VersionRange V9_0_NATIVE_VERSION_RANGE = new VersionRange(V9_0, EMS_NATIVE_VERSION);

    private SEVersionHelper() {}

    /**
     * @param version a version number
     * @return the newest supported version below it, or 0 if no supported version is below it.
     */
    public static int getPreviousSupportedVersion(int version)
    {
        final TFunction t = tGetPreviousSupportedVersion;
        int previous = 0;
        for (int supported : SUPPORTED_VERSIONS)
        {
            if (supported < version)
            {
                previous = supported;
            }
        }
        if (t.debug) t.debug(null, "Before " + Integer.toHexString(version) + ": " + Integer.toHexString(previous));
        return previous;
    }
}
