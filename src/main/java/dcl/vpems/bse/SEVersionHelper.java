/*
 * Holds the server's tables of version numbers, each packing major, minor and point release into
 * the top three bytes of an int, and converts between that form and text. versionIDToString
 * unpacks a number into dotted text. getLatestSupportedPerimetaVersion packs a node's dotted text
 * the same way and steps it down to an entry of PERI_SUPPORTED_VERSIONS.
 * getPreviousSupportedVersion steps down through SUPPORTED_VERSIONS. Both lookups scan their table
 * in order and keep the last match, so the tables must stay sorted oldest first, as
 * ALL_SUPPORTED_VERSION_RANGE also assumes by taking SUPPORTED_VERSIONS[0] as its start.
 */
package dcl.vpems.bse;

import dcl.vpems.secorba.VersionFormatException;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The version numbers that the server knows. A version number holds the major version in its top
 * byte, the minor version in the next one and the point release in the third: 0x08010000 is
 * version 8.1, 0x09020A00 version 9.2.10.
 */
public class SEVersionHelper
{
    /**
     * Each method copies its trace handle into a local t and tests t.debug or t.normal before
     * calling it, so the trace text is built only when that level is on.
     */
    static final TraceClass traceClass = new TraceClass(SEVersionHelper.class);
    private static final TFunction tGetPreviousSupportedVersion = traceClass.tFunction("getPreviousSupportedVersion");
    private static final TFunction tVersionIDToString = traceClass.tFunction("versionIDToString");
    private static final TFunction tGetLatestSupportedPerimetaVersion =
        traceClass.tFunction("getLatestSupportedPerimetaVersion");

    /// The server's own version.
    public static final int EMS_NATIVE_VERSION = 0x09030000;

    /// The versions of the server's own software that a session may use.
    public static final int[] EMS_SUPPORTED_VERSIONS = { EMS_NATIVE_VERSION };

    /// The server's own version as a Version.
    public static final Version EMS_NATIVE_VERSION_OBJ = new Version(EMS_NATIVE_VERSION, Version.VersionType.PES);

    /// The versions of Perimeta software that the server knows and a session may use, oldest first:
    /// 4.0, 4.1 and 4.2.
    public static final int[] PERI_SUPPORTED_VERSIONS = { 0x04000000, 0x04010000, 0x04020000 };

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

    /**
     * Has only static members, so it is never instantiated.
     */
    private SEVersionHelper() {}

    /**
     * @param versionID a version number, such as 0x09020A00
     * @param radix the radix of the parts of the text, such as 10
     * @return the version as text: its major and minor versions, and its point release if not 0,
     * separated by '.', such as "9.2.10".
     * @throws VersionFormatException if the number is not a version number (0 or less)
     */
    public static String versionIDToString(int versionID, int radix) throws VersionFormatException
    {
        final TFunction t = tVersionIDToString;
        if (versionID <= 0)
        {
            throw new VersionFormatException("Not a version number: " + versionID);
        }
        // The low byte is never read, so 0x09020A05 gives the same text as 0x09020A00.
        int point = (versionID >> 8) & 0xFF;
        // The unsigned shift takes the top byte as the major version and the masked shifts take
        // the next two; for 0x09020A00 in radix 10 that is 9, 2 and point 10, giving "9.2.10",
        // while 0x08010000 has point 0 and gives "8.1".
        String text = Integer.toString(versionID >>> 24, radix) + "." + Integer.toString((versionID >> 16) & 0xFF, radix)
            + (point == 0 ? "" : "." + Integer.toString(point, radix));
        if (t.debug) t.debug(null, Integer.toHexString(versionID) + " is " + text);
        return text;
    }

    /**
     * Maps a version that a Perimeta node reports, such as "4.2" or "4.2.10", to the newest of
     * PERI_SUPPORTED_VERSIONS that is not newer. A version older than them all maps to 0 on a live
     * system and to the oldest of them on a test or dummy system, whose nodes report what they are
     * given.
     *
     * @param versionStr the version reported, its major and minor versions and point release in
     *        decimal; parts after the third are not read
     * @param isLiveSystem false under unit tests or with the dummy dispatcher
     * @return the supported version number, or 0 if there is none or the text is not a version.
     */
    public static int getLatestSupportedPerimetaVersion(String versionStr, boolean isLiveSystem)
    {
        final TFunction t = tGetLatestSupportedPerimetaVersion;
        int reported = 0;
        try
        {
            // Surrounding blanks are dropped and the text is split at each '.'; text whose parts
            // are not decimal numbers ends in the catch and gives 0.
            String[] parts = versionStr.trim().split("\\.");
            for (int ii = 0; ii < 3; ii++)
            {
                int part = (ii < parts.length) ? Integer.parseInt(parts[ii]) : 0;
                // Each part must fit its byte; a negative or larger part is handled like text that
                // is not a number and gives 0.
                if (part < 0 || part > 0xFF)
                {
                    throw new NumberFormatException("Part out of range: " + part);
                }
                // Part ii goes to byte 3 - ii, so "4.1.5" packs to 0x04010500.
                reported |= part << (24 - 8 * ii);
            }
        }
        catch (NumberFormatException e)
        {
            if (t.normal) t.normal(null, "Not a version: " + versionStr);
            return 0;
        }
        // The start value is the result for a version older than every entry: "3.9" gives 0 on a
        // live system and 0x04000000 otherwise.
        int supported = isLiveSystem ? 0 : PERI_SUPPORTED_VERSIONS[0];
        // Every entry not newer than the reported number overwrites supported, so the last such
        // entry wins; 0x04010500 gives 0x04010000, and "4.3" gives 0x04020000.
        for (int version : PERI_SUPPORTED_VERSIONS)
        {
            if (version <= reported)
            {
                supported = version;
            }
        }
        if (t.debug) t.debug(null, versionStr + " maps to " + Integer.toHexString(supported));
        return supported;
    }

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
            // Strictly below: 0x09000000 gives 0x08010000, 0x07030000 gives 0, and anything above
            // the native version gives 0x09030000, the native version itself.
            if (supported < version)
            {
                previous = supported;
            }
        }
        if (t.debug) t.debug(null, "Before " + Integer.toHexString(version) + ": " + Integer.toHexString(previous));
        return previous;
    }
}
