// Stands in for com.ooc.FSSL.ManagerHelper of the ORB vendor's SSL plug-in (FSSL).
package com.ooc.FSSL;

import org.omg.CORBA.BAD_PARAM;

/**
 * Narrows the initial reference "FSSLContextManager" to a Manager.
 */
public final class ManagerHelper
{
    private ManagerHelper()
    {
    }

    /**
     * @param obj a Manager (a local object), or null
     * @return the Manager, or null for null
     * @throws BAD_PARAM if obj is not a Manager
     */
    public static Manager narrow(org.omg.CORBA.Object obj)
    {
        if ((obj == null) || (obj instanceof Manager))
        {
            return (Manager) obj;
        }
        throw new BAD_PARAM("Not an FSSL Manager: " + obj);
    }
}
