// Stands in for com.ooc.FSSL.ManagerPackage.NoContext of the ORB vendor's SSL plug-in (FSSL).
package com.ooc.FSSL.ManagerPackage;

import org.omg.CORBA.UserException;

/**
 * No context has the id given to Manager.set_context.
 */
public final class NoContext extends UserException
{
    public NoContext()
    {
        super();
    }

    public NoContext(String reason)
    {
        super(reason);
    }
}
