// Stands in for com.ooc.OCI.BiDir.TransportInfo of the ORB vendor's Open Communications Interface.
package com.ooc.OCI.BiDir;

/**
 * A connection that wraps another transport's; here the TLS connections, whose
 * TransportInfo_impl.delegate_ is a com.ooc.OCI.FSSLIOP.TransportInfo.
 */
public interface TransportInfo extends com.ooc.OCI.TransportInfo
{
}
