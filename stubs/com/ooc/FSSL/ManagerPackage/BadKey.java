// Stands in for com.ooc.FSSL.ManagerPackage.BadKey of the ORB vendor's SSL plug-in (FSSL).
package com.ooc.FSSL.ManagerPackage;

import org.omg.CORBA.UserException;

/**
 * The private key given to Manager.create_context cannot be decrypted.
 */
public final class BadKey extends UserException
{
    public BadKey()
    {
        super();
    }

    public BadKey(String reason)
    {
        super(reason);
    }
}
