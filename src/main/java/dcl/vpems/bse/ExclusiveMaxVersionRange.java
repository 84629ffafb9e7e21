/*
 * Narrows VersionRange to a half-open range, using the inherited lowest and highest versions; with
 * equal bounds the range holds no version.
 */
package dcl.vpems.bse;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

/**
 * A range of version numbers that stops short of its highest version: from the lowest version,
 * included, up to the highest, left out. Two ranges meet without overlap when one's highest
 * version is the other's lowest.
 */
public class ExclusiveMaxVersionRange extends VersionRange
{
    static final TraceClass traceClass = new TraceClass(ExclusiveMaxVersionRange.class);
    private static final TFunction tIsInRange = traceClass.tFunction("isInRange");

    /**
     * @param minVersion the lowest version in the range
     * @param maxVersion the first version above the range
     */
    public ExclusiveMaxVersionRange(int minVersion, int maxVersion)
    {
        super(minVersion, maxVersion);
    }

    /**
     * @param version a version number
     * @return true if the version is from the lowest version, included, to the highest, left out.
     */
    @Override
    public boolean isInRange(int version)
    {
        final TFunction t = tIsInRange;
        // E.g. for [0x100, 0x200) version 0x1ff is in and 0x200 is out, so ranges [a, b) and [b,
        // c) share no version.
        boolean inRange = (version >= mMinVersion) && (version < mMaxVersion);
        if (t.debug) t.debug(this, "Version " + Integer.toHexString(version) + " in " + this + ": " + inRange);
        return inRange;
    }

    @Override
    public String toString()
    {
        // Shows both bounds in hexadecimal, with a closing ')' marking the left-out highest
        // version, e.g. "[100, 200)".
        return "[" + Integer.toHexString(mMinVersion) + ", " + Integer.toHexString(mMaxVersion) + ")";
    }
}
