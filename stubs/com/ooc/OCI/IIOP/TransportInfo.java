// Stands in for com.ooc.OCI.IIOP.TransportInfo of the ORB vendor's Open Communications Interface.
package com.ooc.OCI.IIOP;

/**
 * The connection of the current request when it is a plain IIOP connection.
 */
public interface TransportInfo extends com.ooc.OCI.TransportInfo
{
    /**
     * @return the address of the peer (4 bytes for IPv4, 16 for IPv6)
     */
    byte[] remote_addr();
}
