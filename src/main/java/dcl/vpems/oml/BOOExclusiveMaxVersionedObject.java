/*
 * Ties a value to a half-open version range built from ExclusiveMaxVersionRange, so that
 * consecutive ranges can share a boundary without overlapping.
 */
package dcl.vpems.oml;

import dcl.vpems.bse.ExclusiveMaxVersionRange;
import dcl.vpmscom.diag.TraceClass;
import dcl.vpmscom.utils.VersionedObject;

/**
 * An object that holds from a lowest version, included, up to a highest version, left out.
 *
 * @param <T> the type of the object
 */
public class BOOExclusiveMaxVersionedObject<T> extends VersionedObject<T>
{
    static final TraceClass traceClass = new TraceClass(BOOExclusiveMaxVersionedObject.class);

    /**
     * @param minVersion the lowest version the object holds for
     * @param maxVersion the first version above those the object holds for
     * @param object the object
     */
    public BOOExclusiveMaxVersionedObject(int minVersion, int maxVersion, T object)
    {
        // For example, minVersion 3 and maxVersion 5 cover versions 3 and 4 but not 5, and equal
        // bounds cover no version.
        super(new ExclusiveMaxVersionRange(minVersion, maxVersion), object);
    }
}
