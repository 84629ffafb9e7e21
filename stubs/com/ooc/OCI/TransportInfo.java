// Stands in for com.ooc.OCI.TransportInfo of the ORB vendor's Open Communications Interface:
// what the ORB tells about the connection of the current request.
package com.ooc.OCI;

/**
 * The connection that the current request came over. A local object; narrow it by its tag.
 */
public interface TransportInfo extends org.omg.CORBA.Object
{
    /**
     * @return the transport's tag: 0 for a plain IIOP connection (a com.ooc.OCI.IIOP.TransportInfo),
     *         1044 for a TLS one (a com.ooc.OCI.BiDir.TransportInfo_impl whose delegate_ is a
     *         com.ooc.OCI.FSSLIOP.TransportInfo)
     */
    int tag();
}
