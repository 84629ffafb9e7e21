// Stands in for com.ooc.OCI.CurrentHelper of the ORB vendor's Open Communications Interface.
package com.ooc.OCI;

import org.omg.CORBA.BAD_PARAM;

/**
 * Narrows the initial reference "OCICurrent" (Yoko's org.apache.yoko.orb.OCI.Current) to a Current.
 */
public final class CurrentHelper
{
    private CurrentHelper()
    {
    }

    /**
     * @param obj the ORB's OCI Current, or null
     * @return a Current handing on to it, or null for null
     * @throws BAD_PARAM if obj is not an OCI Current
     */
    public static Current narrow(org.omg.CORBA.Object obj)
    {
        if ((obj == null) || (obj instanceof Current))
        {
            return (Current) obj;
        }
        if (obj instanceof org.apache.yoko.orb.OCI.Current)
        {
            return new Current_impl((org.apache.yoko.orb.OCI.Current) obj);
        }
        throw new BAD_PARAM("Not an OCI Current: " + obj);
    }
}
