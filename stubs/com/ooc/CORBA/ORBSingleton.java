// Stands in for com.ooc.CORBA.ORBSingleton, the ORB vendor's singleton ORB class that
// org.omg.CORBA.ORBSingletonClass names: Yoko's singleton ORB under the vendor's class name.
package com.ooc.CORBA;

/**
 * The singleton ORB (type codes and Anys only): Yoko's.
 */
public class ORBSingleton extends org.apache.yoko.orb.CORBA.ORBSingleton
{
    public ORBSingleton()
    {
        super();
    }
}
