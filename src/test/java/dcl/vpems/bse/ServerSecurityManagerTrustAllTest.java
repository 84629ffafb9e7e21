/*
 * Writes a ServerProperties.prp with disableClientTrustChecking set to true into a temporary
 * directory and uses that directory for both settings directories. It then asks is_trusted about a
 * real NMS certificate and about null.
 */
package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ooc.FSSL.Certificate;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * With the server property disableClientTrustChecking, which ServerSecurityManager reads when it
 * loads, every client chain is trusted, and nothing is logged or stored.
 */
class ServerSecurityManagerTrustAllTest
{
  @TempDir
  Path mDir;

  @Test
  void disabledTrustCheckingTrustsEveryChain() throws Exception
  {
    // Written before any getInstance call, so the new manager reads the flag when it loads.
    Properties serverProperties = new Properties();
    serverProperties.setProperty("dcl.vpems.server.disableClientTrustChecking", "true");
    try (OutputStream out = Files.newOutputStream(mDir.resolve("ServerProperties.prp")))
    {
      serverProperties.store(out, null);
    }
    SecurityTestSupport.serverSettings(mDir, mDir, 2, new int[3]).forEach(System::setProperty);
    byte[] der = SecurityTestSupport.der("nms");
    Certificate nms = new com.ooc.FSSL.Manager_impl().create_certificate(der);

    assertTrue(ServerSecurityManager.getInstance().is_trusted(new Certificate[] {nms}));
    assertTrue(ServerSecurityManager.getInstance().is_trusted(null));
    // An empty certs directory shows the NMS certificate was not stored.
    assertEquals(0, mDir.resolve("certs").toFile().list().length);
    // An empty PD log shows the check wrote nothing there.
    assertTrue(SecurityTestSupport.read(mDir.resolve("logs").resolve("PDLogs.log")).isEmpty());
  }
}
