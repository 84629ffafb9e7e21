/*
 * Holds an inclusive pair of version numbers and tells whether a given number falls between them,
 * tracing each answer when debug tracing is on. Both bounds are fixed by the constructor, so a
 * range never changes once built.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * A range of version numbers (see SEVersionHelper for their form), from a lowest to a highest
 * version, both in the range.
 */
public class VersionRange
{
    static final TraceClass traceClass = new TraceClass(VersionRange.class);
    private static final TFunction tIsInRange = traceClass.tFunction("isInRange");

    /// The lowest version in the range.
    protected final int mMinVersion;

    /// The highest version of the range; whether it is in the range is up to isInRange.
    protected final int mMaxVersion;

    /**
     * @param minVersion the lowest version in the range
     * @param maxVersion the highest version in the range
     */
    public VersionRange(int minVersion, int maxVersion)
    {
        mMinVersion = minVersion;
        mMaxVersion = maxVersion;
    }

    /**
     * @param version a version number
     * @return true if the version is from the lowest to the highest version, both included.
     */
    public boolean isInRange(int version)
    {
        final TFunction t = tIsInRange;
        // Both ends count. With the range [0x4000000, 0x4020000], 0x4020000 is in and 0x4020001 is
        // not. If the lowest version is above the highest, no version is in.
        boolean inRange = (version >= mMinVersion) && (version <= mMaxVersion);
        // The debug guard means the hex strings are built only while debug tracing is on.
        if (t.debug) t.debug(this, "Version " + Integer.toHexString(version) + " in " + this + ": " + inRange);
        return inRange;
    }

    @Override
    public String toString()
    {
        return "[" + Integer.toHexString(mMinVersion) + ", " + Integer.toHexString(mMaxVersion) + "]";
    }
}
