// Stands in for com.ooc.OCI.FSSLIOP.TransportInfoHelper of the ORB vendor's Open Communications
// Interface.
package com.ooc.OCI.FSSLIOP;

import org.omg.CORBA.BAD_PARAM;

/**
 * Narrows a transport info to a FSSLIOP one.
 */
public final class TransportInfoHelper
{
    private TransportInfoHelper()
    {
    }

    /**
     * @param obj a transport info, or null
     * @return it as a FSSLIOP transport info, or null for null
     * @throws BAD_PARAM if it is not one
     */
    public static TransportInfo narrow(org.omg.CORBA.Object obj)
    {
        if ((obj == null) || (obj instanceof TransportInfo))
        {
            return (TransportInfo) obj;
        }
        throw new BAD_PARAM("Not a FSSLIOP transport info: " + obj);
    }
}
