// Stands in for com.ooc.FSSL.Manager of the ORB vendor's SSL plug-in (FSSL): the context manager
// that the ORB offers as the initial reference "FSSLContextManager".
package com.ooc.FSSL;

import com.ooc.FSSL.ManagerPackage.BadCertificate;
import com.ooc.FSSL.ManagerPackage.BadCipher;
import com.ooc.FSSL.ManagerPackage.BadKey;
import com.ooc.FSSL.ManagerPackage.NoContext;

/**
 * Makes certificates and TLS contexts (own key and chain, trust decider) and chooses the context
 * that the ORB's TLS connections use.
 */
public interface Manager extends org.omg.CORBA.Object
{
    /**
     * @param der the DER encoding of an X.509 certificate
     * @return the certificate
     * @throws org.omg.CORBA.BAD_PARAM if the data is not a certificate
     */
    Certificate create_certificate(byte[] der);

    /**
     * Makes a context: the local side of the TLS connections shows the chain and proves it with
     * the key; the peer's chain is handed to the decider, which accepts or refuses it.
     *
     * @param chain the local chain, the local certificate first
     * @param key an encrypted PKCS#8 private key (DER or PEM), the one of the local certificate
     * @param passPhrase the pass phrase of the key, from FSSL.string_to_PassPhrase
     * @param decider the trust decider
     * @param ciphers the cipher list, from FSSL.get_non_export_ciphers
     * @return the id of the context
     */
    int create_context(Certificate[] chain, byte[] key, byte[] passPhrase, TrustDecider decider, int[] ciphers)
        throws BadCertificate, BadKey, BadCipher;

    /**
     * Makes a context the one that new TLS connections use.
     *
     * @param id the id that create_context returned
     */
    void set_context(int id) throws NoContext;
}
