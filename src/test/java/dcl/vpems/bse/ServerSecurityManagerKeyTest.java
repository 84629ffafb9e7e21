/*
 * Tests ServerSecurityManager.getPrivateKey, which reads EMSServerDSA.key from the properties
 * directory and decrypts it with the server pass phrase. A server ORB is started once for the
 * class, with settings that name that directory and three free ports, and is released after all
 * tests. The order annotations decide which test runs first.
 */
package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dcl.vpems.sea.SEORBHelper;
import dcl.vpems.secorba.ElementOperationFailedException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PrivateKey;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server's DSA key, EMSServerDSA.key in the properties directory that the server's ORB start
 * names. The key is kept once decrypted, so the failures come first.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerSecurityManagerKeyTest
{
  @TempDir
  static Path sDir;
  static Path sKeyFile;

  @BeforeAll
  static void startServer() throws Exception
  {
    Path props = Files.createDirectories(sDir.resolve("props"));
    sKeyFile = props.resolve("EMSServerDSA.key");
    // Three unused ports, so the ORB can listen without clashing with anything else on the
    // machine.
    SecurityTestSupport.serverSettings(sDir, props, 1, SecurityTestSupport.freePorts(3)).forEach(System::setProperty);
    SEORBHelper.newOrb(SEORBHelper.SERVER_PRIORITY);
  }

  @AfterAll
  static void stopServer()
  {
    SEORBHelper.releaseOrb(SEORBHelper.SERVER_PRIORITY);
  }

  @Test
  @Order(1)
  void aCorruptKeyFileOrAWrongPassPhraseFailsTheOperation() throws Exception
  {
    // Both an unparsable file and a key encrypted under another pass phrase make the call throw
    // ElementOperationFailedException. Neither result is kept, since the next test still decrypts.
    Files.write(sKeyFile, "not a key".getBytes());
    assertThrows(ElementOperationFailedException.class, ServerSecurityManager::getPrivateKey);
    Files.write(sKeyFile, SecurityTestSupport.encryptedKey("dsa", "another pass phrase"));
    assertThrows(ElementOperationFailedException.class, ServerSecurityManager::getPrivateKey);
  }

  @Test
  @Order(2)
  void decryptsTheDSAKeyWithTheServerPassPhrase() throws Exception
  {
    // Encrypted with the pass phrase the manager itself holds, so decryption succeeds and the key
    // matches the test DSA key's encoding.
    Files.write(sKeyFile, SecurityTestSupport.encryptedKey("dsa", ServerSecurityManager.sServerKeyPassPhrase));
    PrivateKey key = ServerSecurityManager.getPrivateKey();
    assertEquals("DSA", key.getAlgorithm());
    assertArrayEquals(SecurityTestSupport.privateKey("dsa").getEncoded(), key.getEncoded());

    // With the file gone, the same object is still returned, so the key is not read again.
    Files.delete(sKeyFile);
    assertSame(key, ServerSecurityManager.getPrivateKey());
  }
}
