// Stands in for com.ooc.FSSL.TrustDecider of the ORB vendor's SSL plug-in (FSSL): the
// application's callback that accepts or refuses a peer's certificate chain.
package com.ooc.FSSL;

/**
 * Decides whether to trust the certificate chain that a peer presents in the TLS handshake. A
 * local object, given to Manager.create_context.
 */
public interface TrustDecider extends org.omg.CORBA.Object
{
    /**
     * Called during each TLS handshake of a connection under the context this decider was given
     * with: on the server with the client's chain, on the client with the server's.
     *
     * @param chain the peer's chain as it sent it, its own certificate first
     * @return true to accept the connection, false to refuse it
     */
    boolean is_trusted(Certificate[] chain);
}
