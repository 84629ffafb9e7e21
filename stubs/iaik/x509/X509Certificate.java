// Stands in for iaik.x509.X509Certificate of the commercial crypto library (package iaik): an X.509
// certificate, here handing on to the JDK's X.509 certificate.
package iaik.x509;

import iaik.asn1.structures.Name;
import iaik.utils.Base64Exception;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.util.Base64;
import java.util.Date;
import java.util.Set;

/**
 * An X.509 certificate read from its DER encoding or from base64 text (PEM, with or without the
 * BEGIN/END lines). The subject and issuer are iaik Names.
 */
public class X509Certificate extends java.security.cert.X509Certificate
{
    private final java.security.cert.X509Certificate mCert;

    /**
     * @param data the DER encoding, or base64 text of it
     * @throws CertificateException if the data is not a certificate
     */
    public X509Certificate(byte[] data) throws CertificateException
    {
        try
        {
            mCert = parse(data);
        }
        catch (Base64Exception e)
        {
            throw new CertificateException(e.getMessage(), e);
        }
    }

    /**
     * Reads the stream to its end.
     *
     * @param in the DER encoding, or base64 text of it
     * @throws Base64Exception if the text is not base64
     * @throws IOException if the stream cannot be read
     * @throws CertificateException if the data is not a certificate
     */
    public X509Certificate(InputStream in) throws IOException, CertificateException
    {
        mCert = parse(in.readAllBytes());
    }

    private static java.security.cert.X509Certificate parse(byte[] data)
        throws Base64Exception, CertificateException
    {
        byte[] der = data;
        // A DER certificate starts with a SEQUENCE tag; anything else is taken as base64 text.
        if ((data.length > 0) && (data[0] != 0x30))
        {
            StringBuilder base64 = new StringBuilder();
            for (String line : new String(data, StandardCharsets.US_ASCII).split("\r?\n|\r"))
            {
                if (!line.startsWith("-----"))
                {
                    base64.append(line.trim());
                }
            }
            try
            {
                der = Base64.getDecoder().decode(base64.toString());
            }
            catch (IllegalArgumentException e)
            {
                throw new Base64Exception("Not base64: " + e.getMessage());
            }
        }
        return (java.security.cert.X509Certificate)
            CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    /**
     * @return the DER encoding
     */
    public byte[] toByteArray()
    {
        try
        {
            return mCert.getEncoded();
        }
        catch (CertificateEncodingException e)
        {
            // The certificate was decoded from this encoding, so it always has one.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] getEncoded() throws CertificateEncodingException
    {
        return mCert.getEncoded();
    }

    /**
     * @return the subject, an iaik.asn1.structures.Name
     */
    @Override
    public Principal getSubjectDN()
    {
        return new Name(mCert.getSubjectX500Principal());
    }

    /**
     * @return the issuer, an iaik.asn1.structures.Name
     */
    @Override
    public Principal getIssuerDN()
    {
        return new Name(mCert.getIssuerX500Principal());
    }

    // The rest hand on to the JDK's certificate.

    @Override
    public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException
    {
        mCert.checkValidity();
    }

    @Override
    public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException
    {
        mCert.checkValidity(date);
    }

    @Override
    public int getVersion()
    {
        return mCert.getVersion();
    }

    @Override
    public BigInteger getSerialNumber()
    {
        return mCert.getSerialNumber();
    }

    @Override
    public Date getNotBefore()
    {
        return mCert.getNotBefore();
    }

    @Override
    public Date getNotAfter()
    {
        return mCert.getNotAfter();
    }

    @Override
    public byte[] getTBSCertificate() throws CertificateEncodingException
    {
        return mCert.getTBSCertificate();
    }

    @Override
    public byte[] getSignature()
    {
        return mCert.getSignature();
    }

    @Override
    public String getSigAlgName()
    {
        return mCert.getSigAlgName();
    }

    @Override
    public String getSigAlgOID()
    {
        return mCert.getSigAlgOID();
    }

    @Override
    public byte[] getSigAlgParams()
    {
        return mCert.getSigAlgParams();
    }

    @Override
    public boolean[] getIssuerUniqueID()
    {
        return mCert.getIssuerUniqueID();
    }

    @Override
    public boolean[] getSubjectUniqueID()
    {
        return mCert.getSubjectUniqueID();
    }

    @Override
    public boolean[] getKeyUsage()
    {
        return mCert.getKeyUsage();
    }

    @Override
    public int getBasicConstraints()
    {
        return mCert.getBasicConstraints();
    }

    @Override
    public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException,
        InvalidKeyException, NoSuchProviderException, SignatureException
    {
        mCert.verify(key);
    }

    @Override
    public void verify(PublicKey key, String sigProvider) throws CertificateException,
        NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException
    {
        mCert.verify(key, sigProvider);
    }

    @Override
    public PublicKey getPublicKey()
    {
        return mCert.getPublicKey();
    }

    @Override
    public boolean hasUnsupportedCriticalExtension()
    {
        return mCert.hasUnsupportedCriticalExtension();
    }

    @Override
    public Set<String> getCriticalExtensionOIDs()
    {
        return mCert.getCriticalExtensionOIDs();
    }

    @Override
    public Set<String> getNonCriticalExtensionOIDs()
    {
        return mCert.getNonCriticalExtensionOIDs();
    }

    @Override
    public byte[] getExtensionValue(String oid)
    {
        return mCert.getExtensionValue(oid);
    }

    @Override
    public String toString()
    {
        return mCert.toString();
    }
}
