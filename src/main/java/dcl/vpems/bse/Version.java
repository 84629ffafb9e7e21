/*
 * Pairs a version number with the kind of software it belongs to, as an unchangeable value that
 * Versions.get builds. A number of 0 marks a version the server does not know, and toString shows
 * the kind followed by the number in hexadecimal.
 */
package dcl.vpems.bse;

/**
 * Versions of the software of the nodes and of the server: a version number of a kind of
 * software, 0 when the version is not known.
 */
public class Version
{
    /**
     * The kinds of software that a version number is of.
     */
    public enum VersionType
    {
        /// The server's own software, and the nodes that share its numbering.
        PES,
        /// Perimeta nodes.
        PERI
    }

    /// The version number, as SEVersionHelper describes them; 0 when not known.
    private final int mVersionInt;

    /// The kind of software.
    private final VersionType mType;

    /**
     * @param versionInt the version number; 0 when not known
     * @param type the kind of software
     */
    public Version(int versionInt, VersionType type)
    {
        mVersionInt = versionInt;
        mType = type;
    }

    /**
     * @return the version number; 0 when not known.
     */
    public int getVersionInt()
    {
        return mVersionInt;
    }

    /**
     * @return the kind of software and the version number in hexadecimal, such as "PERI 0x4020000".
     */
    @Override
    public String toString()
    {
        // Integer.toHexString writes no leading zeros and no "0x" of its own, so the unknown
        // version of the server's software prints as "PES 0x0".
        return mType + " 0x" + Integer.toHexString(mVersionInt);
    }
}
