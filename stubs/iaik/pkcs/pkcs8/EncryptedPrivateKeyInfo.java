// Stands in for iaik.pkcs.pkcs8.EncryptedPrivateKeyInfo of the commercial crypto library (package
// iaik): a password-encrypted PKCS#8 private key, here handing on to
// javax.crypto.EncryptedPrivateKeyInfo.
package iaik.pkcs.pkcs8;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * An encrypted PKCS#8 private key (RSA, DSA or EC), encrypted with a password-based scheme that the
 * JDK has (PBES2 as written by "openssl pkcs8 -topk8", or a PBES1 scheme).
 */
public class EncryptedPrivateKeyInfo
{
    // The PBES2 scheme, which the JDK names by its parameters rather than by this identifier.
    private static final String PBES2_OID = "1.2.840.113549.1.5.13";

    private final javax.crypto.EncryptedPrivateKeyInfo mInfo;

    /**
     * @param der the DER encoding of the EncryptedPrivateKeyInfo structure (a PEM "ENCRYPTED
     *        PRIVATE KEY" text is taken too)
     * @throws ArrayIndexOutOfBoundsException if the data is not such a structure, as the library
     *         this stands in for does; callers report a corrupt key file on it
     */
    public EncryptedPrivateKeyInfo(byte[] der)
    {
        try
        {
            String text = new String(der, StandardCharsets.US_ASCII);
            if (text.startsWith("-----BEGIN"))
            {
                der = Base64.getMimeDecoder().decode(text.replaceAll("-----[^-]*-----", ""));
            }
            mInfo = new javax.crypto.EncryptedPrivateKeyInfo(der);
        }
        catch (IOException | RuntimeException e)
        {
            throw new ArrayIndexOutOfBoundsException("Not an encrypted PKCS#8 private key: " + e);
        }
    }

    /**
     * Decrypts the key.
     *
     * @param password the pass phrase it was encrypted with
     * @return the private key
     * @throws InvalidKeyException if the pass phrase is wrong or the key is of an unknown kind
     * @throws GeneralSecurityException if the encryption scheme is unknown
     */
    public PrivateKey decrypt(char[] password) throws GeneralSecurityException
    {
        AlgorithmParameters params = mInfo.getAlgParameters();
        String algorithm = mInfo.getAlgName();
        if (algorithm.equals(PBES2_OID) || algorithm.equalsIgnoreCase("PBES2"))
        {
            // For instance "PBEWithHmacSHA256AndAES_256".
            algorithm = params.toString();
        }
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(password)),
                    params);
        PKCS8EncodedKeySpec keySpec;
        try
        {
            keySpec = mInfo.getKeySpec(cipher);
        }
        catch (InvalidKeySpecException e)
        {
            throw new InvalidKeyException("Wrong pass phrase or corrupt key", e);
        }
        for (String keyAlgorithm : new String[] {"RSA", "DSA", "EC"})
        {
            try
            {
                return KeyFactory.getInstance(keyAlgorithm).generatePrivate(keySpec);
            }
            catch (InvalidKeySpecException e)
            {
                // Not a key of this kind; try the next.
            }
        }
        throw new InvalidKeyException("Private key of an unknown kind");
    }
}
