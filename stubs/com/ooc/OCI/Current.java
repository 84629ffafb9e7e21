// Stands in for com.ooc.OCI.Current of the ORB vendor's Open Communications Interface: the
// initial reference "OCICurrent".
package com.ooc.OCI;

/**
 * Tells about the connection of the request that the calling thread is serving.
 */
public interface Current extends org.omg.CORBA.Object
{
    /**
     * @return the connection of the current request, or null when the thread serves none
     */
    TransportInfo get_oci_transport_info();
}
