// Part of the stand-in for the ORB vendor's SSL plug-in (FSSL): the implementation of
// com.ooc.FSSL.Manager, holding the TLS contexts as JSSE SSLContexts. com.ooc.CORBA.ORB makes one
// per ORB and registers it as the initial reference "FSSLContextManager"; ConnectionHelper_impl
// takes the context in force from it.
package com.ooc.FSSL;

import com.ooc.FSSL.ManagerPackage.BadCertificate;
import com.ooc.FSSL.ManagerPackage.BadCipher;
import com.ooc.FSSL.ManagerPackage.BadKey;
import com.ooc.FSSL.ManagerPackage.NoContext;

import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import iaik.pkcs.pkcs8.EncryptedPrivateKeyInfo;

import java.io.ByteArrayInputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509ExtendedTrustManager;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.LocalObject;

/**
 * The ORB's FSSL context manager.
 */
public class Manager_impl extends LocalObject implements Manager
{
    static final TraceClass traceClass = new TraceClass(Manager_impl.class);
    private static final TFunction tCreateContext = traceClass.tFunction("create_context");
    private static final TFunction tCheckTrusted = traceClass.tFunction("checkTrusted");

    private static final String ALIAS = "fssl";

    private final Map<Integer, Context> mContexts = new HashMap<>();
    private int mNextId = 1;
    private Context mCurrent = null;

    @Override
    public Certificate create_certificate(byte[] der)
    {
        try
        {
            return new Certificate_impl(parse(der));
        }
        catch (CertificateException | RuntimeException e)
        {
            throw new BAD_PARAM("Not a certificate: " + e);
        }
    }

    @Override
    public synchronized int create_context(Certificate[] chain, byte[] key, byte[] passPhrase,
                                           TrustDecider decider, int[] ciphers)
        throws BadCertificate, BadKey, BadCipher
    {
        TFunction t = tCreateContext;
        if ((ciphers == null) || (ciphers.length == 0))
        {
            throw new BadCipher("No ciphers");
        }
        if ((chain == null) || (chain.length == 0))
        {
            throw new BadCertificate("No certificate chain");
        }
        X509Certificate[] x509Chain = new X509Certificate[chain.length];
        try
        {
            for (int ii = 0; ii < chain.length; ii++)
            {
                x509Chain[ii] = parse(chain[ii].cert_data());
            }
        }
        catch (CertificateException | RuntimeException e)
        {
            throw new BadCertificate("Bad certificate in chain: " + e);
        }
        PrivateKey privateKey;
        try
        {
            privateKey = new EncryptedPrivateKeyInfo(key)
                .decrypt(new String(passPhrase, StandardCharsets.UTF_8).toCharArray());
        }
        catch (GeneralSecurityException | RuntimeException e)
        {
            throw new BadKey("Cannot decrypt the private key: " + e);
        }
        try
        {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(new KeyManager[] {new KeyManager_impl(privateKey, x509Chain)},
                            new TrustManager[] {new TrustManager_impl(decider)},
                            null);
            // TLS 1.3 has no DSA signatures, so a DSA key is used over TLS 1.2.
            String[] protocols = privateKey.getAlgorithm().equals("DSA") ? new String[] {"TLSv1.2"} : null;
            int id = mNextId++;
            mContexts.put(id, new Context(sslContext, protocols));
            if (t.debug) t.debug(this, "Context " + id + ": " + x509Chain[0].getSubjectX500Principal()
                                 + ", " + privateKey.getAlgorithm() + " key");
            return id;
        }
        catch (GeneralSecurityException e)
        {
            throw new BadKey("Cannot make a TLS context: " + e);
        }
    }

    @Override
    public synchronized void set_context(int id) throws NoContext
    {
        Context context = mContexts.get(id);
        if (context == null)
        {
            throw new NoContext("No context " + id);
        }
        mCurrent = context;
    }

    /**
     * @return the context set last, or null if none is set
     */
    synchronized Context currentContext()
    {
        return mCurrent;
    }

    private static X509Certificate parse(byte[] der) throws CertificateException
    {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(der));
    }

    /**
     * A TLS context: makes the TLS side of a connected socket.
     */
    static final class Context
    {
        private final SSLContext mSSLContext;
        private final String[] mProtocols;

        Context(SSLContext sslContext, String[] protocols)
        {
            mSSLContext = sslContext;
            mProtocols = protocols;
        }

        /**
         * Layers TLS over a connected socket; the handshake happens on first use or on
         * startHandshake(). Closing the TLS socket closes the plain one.
         *
         * @param plain the connected socket
         * @param client true on the side that connected; the other side requires the client's chain
         */
        SSLSocket wrap(Socket plain, boolean client) throws java.io.IOException
        {
            SSLSocket socket = (SSLSocket) mSSLContext.getSocketFactory().createSocket(
                plain, plain.getInetAddress().getHostAddress(), plain.getPort(), true);
            if (mProtocols != null)
            {
                socket.setEnabledProtocols(mProtocols);
            }
            socket.setUseClientMode(client);
            if (!client)
            {
                socket.setNeedClientAuth(true);
            }
            return socket;
        }
    }

    /**
     * A certificate: its DER encoding.
     */
    static final class Certificate_impl extends LocalObject implements Certificate
    {
        private final byte[] mData;

        Certificate_impl(X509Certificate certificate) throws CertificateException
        {
            mData = certificate.getEncoded();
        }

        @Override
        public byte[] cert_data()
        {
            return mData.clone();
        }
    }

    /**
     * Shows the context's one chain and key.
     */
    private static final class KeyManager_impl extends X509ExtendedKeyManager
    {
        private final PrivateKey mKey;
        private final X509Certificate[] mChain;

        KeyManager_impl(PrivateKey key, X509Certificate[] chain)
        {
            mKey = key;
            mChain = chain;
        }

        private String aliasFor(String keyType)
        {
            return mKey.getAlgorithm().equals(keyType) ? ALIAS : null;
        }

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers)
        {
            return (aliasFor(keyType) == null) ? null : new String[] {ALIAS};
        }

        @Override
        public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket)
        {
            for (String keyType : keyTypes)
            {
                if (aliasFor(keyType) != null)
                {
                    return ALIAS;
                }
            }
            return null;
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers)
        {
            return getClientAliases(keyType, issuers);
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket)
        {
            return aliasFor(keyType);
        }

        @Override
        public X509Certificate[] getCertificateChain(String alias)
        {
            return mChain.clone();
        }

        @Override
        public PrivateKey getPrivateKey(String alias)
        {
            return mKey;
        }
    }

    /**
     * Hands each peer chain to the context's TrustDecider and refuses the handshake on false.
     * There is no other check: the decider alone decides. While it decides, com.ooc.OCI tells the
     * peer's address as that of the current caller.
     */
    private static final class TrustManager_impl extends X509ExtendedTrustManager
    {
        private final TrustDecider mDecider;

        TrustManager_impl(TrustDecider decider)
        {
            mDecider = decider;
        }

        private void checkTrusted(X509Certificate[] chain, Socket socket) throws CertificateException
        {
            TFunction t = tCheckTrusted;
            Certificate[] certificates = new Certificate[chain.length];
            for (int ii = 0; ii < chain.length; ii++)
            {
                certificates[ii] = new Certificate_impl(chain[ii]);
            }
            boolean trusted;
            // The decider may ask com.ooc.OCI for the peer's address.
            SecureSocket.setHandshakePeer((socket == null) ? null : socket.getInetAddress());
            try
            {
                trusted = mDecider.is_trusted(certificates);
            }
            catch (RuntimeException e)
            {
                if (t.error) t.error(null, "Trust decider failed", e);
                trusted = false;
            }
            finally
            {
                SecureSocket.setHandshakePeer(null);
            }
            if (t.debug) t.debug(null, "Peer " + chain[0].getSubjectX500Principal() + " trusted=" + trusted);
            if (!trusted)
            {
                throw new CertificateException("Certificate chain of " + chain[0].getSubjectX500Principal()
                                               + " refused by the trust decider");
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
        {
            checkTrusted(chain, null);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
        {
            checkTrusted(chain, null);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket)
            throws CertificateException
        {
            checkTrusted(chain, socket);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket)
            throws CertificateException
        {
            checkTrusted(chain, socket);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine)
            throws CertificateException
        {
            checkTrusted(chain, null);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine)
            throws CertificateException
        {
            checkTrusted(chain, null);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            // No CA list: the peer shows the chain it has.
            return new X509Certificate[0];
        }
    }
}
