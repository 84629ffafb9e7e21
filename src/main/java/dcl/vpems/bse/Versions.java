/*
 * Turns a raw version number into a Version by looking it up in SEVersionHelper's list of
 * supported versions for the kind of software. A number that is not in the list becomes the
 * unknown version, 0.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * The versions that the server knows, by kind of software.
 */
public class Versions
{
    static final TraceClass traceClass = new TraceClass(Versions.class);
    private static final TFunction tGet = traceClass.tFunction("get");

    /**
     * The private constructor leaves only the static lookup.
     */
    private Versions() {}

    /**
     * @param versionID a version number
     * @param type the kind of software
     * @return the version of the number if the server knows it for that kind of software
     * (SEVersionHelper's EMS_SUPPORTED_VERSIONS or PERI_SUPPORTED_VERSIONS), else the unknown
     * version, whose number is 0.
     */
    public static Version get(int versionID, Version.VersionType type)
    {
        final TFunction t = tGet;
        // Only PERI picks the Perimeta list. PES, and any other kind, is looked up in the EMS
        // list.
        int[] known = (type == Version.VersionType.PERI) ? SEVersionHelper.PERI_SUPPORTED_VERSIONS
                                                         : SEVersionHelper.EMS_SUPPORTED_VERSIONS;
        int versionInt = 0;
        // The loop runs through the whole list, so the result is either versionID itself or 0. For
        // example, 0x4020000 gives 0x4020000 if it is listed, and 0 if it is not.
        for (int version : known)
        {
            if (version == versionID)
            {
                versionInt = version;
            }
        }
        if (t.debug) t.debug(null, type + " version " + Integer.toHexString(versionID) + " known as " + versionInt);
        return new Version(versionInt, type);
    }
}
