// Stands in for com.ooc.FSSL.ManagerPackage.BadCipher of the ORB vendor's SSL plug-in (FSSL).
package com.ooc.FSSL.ManagerPackage;

import org.omg.CORBA.UserException;

/**
 * The cipher list given to Manager.create_context is empty.
 */
public final class BadCipher extends UserException
{
    public BadCipher()
    {
        super();
    }

    public BadCipher(String reason)
    {
        super(reason);
    }
}
