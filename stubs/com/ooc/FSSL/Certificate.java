// Stands in for com.ooc.FSSL.Certificate of the ORB vendor's SSL plug-in (FSSL): an X.509
// certificate as the plug-in hands it around.
package com.ooc.FSSL;

/**
 * An X.509 certificate, made by Manager.create_certificate or handed to a TrustDecider.
 */
public interface Certificate extends org.omg.CORBA.Object
{
    /**
     * @return the DER encoding of the certificate
     */
    byte[] cert_data();
}
