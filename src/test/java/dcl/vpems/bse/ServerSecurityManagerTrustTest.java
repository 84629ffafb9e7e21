/*
 * Starts a server ORB once for the class on three free ports, with settings and a props directory
 * built for the "server" identity. It binds a Probe servant that replies with the caller's address
 * and fetches the FSSL context manager to build chains from named test DER files. Tests run a
 * separate client JVM over TLS, call is_trusted directly, and make a plain call on the insecure
 * port. They read results from the PD and audit logs and from the shared certs directory.
 */
package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ooc.FSSL.Certificate;
import com.ooc.FSSL.Manager;
import com.ooc.FSSL.ManagerHelper;

import dcl.vpems.sea.SEORBHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.ORB;

/**
 * The server's trust decisions on client chains (over TLS from a client JVM, and directly), and
 * the caller's address that the server finds for a call. The server runs in this JVM in both mode.
 */
class ServerSecurityManagerTrustTest
{
  @TempDir
  static Path sDir;
  static int[] sPorts; // secure, VPN, insecure
  static Manager sManager;
  static ServerSecurityManager sSecurity;

  @BeforeAll
  static void startServer() throws Exception
  {
    Path props = SecurityTestSupport.serverDirectory(sDir.resolve("props"), "server", false);
    sPorts = SecurityTestSupport.freePorts(3);
    SecurityTestSupport.serverSettings(sDir, props, 3, sPorts).forEach(System::setProperty);
    ORB orb = SEORBHelper.newOrb(SEORBHelper.SERVER_PRIORITY);
    SecurityTestSupport.bindAddressServant(orb, "Probe");
    // The server ORB's FSSL manager creates the Certificate objects that is_trusted takes.
    sManager = ManagerHelper.narrow(orb.resolve_initial_references("FSSLContextManager"));
    sSecurity = ServerSecurityManager.getInstance();
  }

  @AfterAll
  static void stopServer()
  {
    SEORBHelper.releaseOrb(SEORBHelper.SERVER_PRIORITY);
  }

  private static Certificate[] chain(String... names) throws Exception
  {
    Certificate[] chain = new Certificate[names.length];
    for (int ii = 0; ii < names.length; ii++)
    {
      chain[ii] = sManager.create_certificate(SecurityTestSupport.der(names[ii]));
    }
    return chain;
  }

  private static String logLine(String log, String containing) throws Exception
  {
    // Returns the first line of the named log that contains the text, or an empty string if none
    // does, so a contains check on the result simply fails.
    return Arrays.stream(SecurityTestSupport.read(sDir.resolve("logs").resolve(log)).split("\n"))
      .filter(line -> line.contains(containing)).findFirst().orElse("");
  }

  @Test
  void defaultClientChainIsTrustedOverTls() throws Exception
  {
    // The client JVM uses the "client" identity on the secure port; the Probe's reply shows the
    // server saw 127.0.0.1.
    String output = SecurityTestSupport.runClient(sDir.resolve("client"), "client", sPorts[0], "Probe");
    assertTrue(output.contains("RESULT caller=127.0.0.1"), output);
    // A trusted chain leaves no 805437489 line in the PD log.
    assertEquals("", logLine("PDLogs.log", "805437489"));
  }

  @Test
  void unknownClientIsRefusedInTheHandshakeAndLoggedWithItsAddress() throws Exception
  {
    // The nmsorg identity is not trusted, so the TLS handshake fails. The server logs the subject
    // with the address, and stores the certificate disabled.
    String output = SecurityTestSupport.runClient(sDir.resolve("unknown"), "nmsorg", sPorts[0], "Probe");
    assertTrue(output.contains("FAILED"), output);
    String log = logLine("PDLogs.log", "nms-2.example, Acme");
    assertTrue(log.contains("805437489") && log.contains("127.0.0.1"), log);
    assertFalse(sSecurity.isCertificateEnabled("nms_2_example__Acme1.der"));
    assertTrue(Files.exists(sDir.resolve("certs").resolve("nms_2_example__Acme1.der")));
  }

  @Test
  void refusesOtherChainsWithALogAndKeepsThemOnceAndDisabled() throws Exception
  {
    // A null chain, an empty one, and a chain whose first certificate is an NMS certificate that
    // is not enabled are all refused. The refusal is logged in the PD and audit logs, and that
    // certificate is stored byte for byte.
    assertFalse(sSecurity.is_trusted(null));
    assertFalse(sSecurity.is_trusted(new Certificate[0]));
    assertFalse(sSecurity.is_trusted(chain("nms", "ca")));
    assertTrue(logLine("PDLogs.log", "NMS Station, Network Ops").contains("805437489"));
    assertTrue(logLine("Audit.log", "No certificate or certificate not trusted").contains("Failed"));
    Path stored = sDir.resolve("certs").resolve("NMS_Station__Network_Ops1.der");
    assertArrayEquals(SecurityTestSupport.der("nms"), Files.readAllBytes(stored));

    // Refusing the same certificate again stores no second copy, so no Ops2 file appears.
    assertFalse(sSecurity.is_trusted(chain("nms")));
    assertFalse(Files.exists(sDir.resolve("certs").resolve("NMS_Station__Network_Ops2.der")));
    // The client's certificate under another CA is not the client's chain.
    assertFalse(sSecurity.is_trusted(chain("client", "server")));
  }

  @Test
  void trustsItsOwnChainAndEnabledNMSCertificates() throws Exception
  {
    // The server's own chain is trusted without being enabled. The refused nmslong check stores
    // A_very_long_common_name_for_an_N1.der, and enabling that file makes the same chain trusted.
    assertTrue(sSecurity.is_trusted(chain("server", "ca")));
    assertFalse(sSecurity.is_trusted(chain("nmslong")));
    sSecurity.setCertificateEnabled("A_very_long_common_name_for_an_N1.der", true);
    assertTrue(sSecurity.is_trusted(chain("nmslong")));
  }

  @Test
  void callerAddressComesFromTheCallsConnection() throws Exception
  {
    ORB client = SecurityTestSupport.plainOrb("127.200.1.1");
    try
    {
      assertEquals("caller=127.200.1.1", SecurityTestSupport.call(client, sPorts[2], "Probe"));
    }
    finally
    {
      client.destroy();
    }
    // Outside any call there is no connection, and the address is empty.
    assertEquals("", ServerSecurityManager.getIPAddressFromContext());
  }
}
