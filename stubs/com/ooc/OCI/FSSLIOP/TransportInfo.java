// Stands in for com.ooc.OCI.FSSLIOP.TransportInfo of the ORB vendor's Open Communications Interface.
package com.ooc.OCI.FSSLIOP;

/**
 * The connection of the current request when it is a TLS connection (the FSSL stand-in's).
 */
public interface TransportInfo extends com.ooc.OCI.TransportInfo
{
    /**
     * @return the address of the peer (4 bytes for IPv4, 16 for IPv6)
     */
    byte[] remote_addr();
}
