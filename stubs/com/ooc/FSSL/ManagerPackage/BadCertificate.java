// Stands in for com.ooc.FSSL.ManagerPackage.BadCertificate of the ORB vendor's SSL plug-in (FSSL).
package com.ooc.FSSL.ManagerPackage;

import org.omg.CORBA.UserException;

/**
 * A certificate given to Manager.create_context is missing or not usable.
 */
public final class BadCertificate extends UserException
{
    public BadCertificate()
    {
        super();
    }

    public BadCertificate(String reason)
    {
        super(reason);
    }
}
