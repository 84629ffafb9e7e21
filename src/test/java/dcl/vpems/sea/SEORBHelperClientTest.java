/*
 * Starts four EMSServer child JVMs and an HTTPS server that hands out override certificate files,
 * then writes a client home and property directory and points the client at them through system
 * properties and GUISetup.sCSAccess. Each test drives SEORBHelper's client ORB through connect,
 * which resets the ORB and sets ClientSecurityManager's protocol before making a new one. sPorts
 * is filled once in startServers and only read by the tests. System properties and
 * GUISetup.sCSAccess are global to the JVM, so a test that changes them for one call puts them
 * back in a finally block.
 */
package dcl.vpems.sea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import dcl.vpems.bse.ClientSecurityManager;
import dcl.vpems.bse.SecurityTestSupport;
import dcl.vpems.gui.ClientServerAccess;
import dcl.vpems.gui.GUISetup;

import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * The client's ORB for each protocol against EMSServer JVMs in each security mode, which the client
 * already trusts; the fourth server is secure with override client certificates.
 */
class SEORBHelperClientTest
{
  @TempDir
  static Path sDir;
  /**
   * Index 0 stays null because the loop fills servers 1 to 4; each inner array comes from
   * SecurityTestSupport.startServer.
   */
  static final int[][] sPorts = new int[5][]; // per server 1-4: secure, VPN, insecure
  static HttpsServer sHttp;

  @BeforeAll
  static void startServers() throws Exception
  {
    Path props = SecurityTestSupport.serverDirectory(sDir.resolve("props"), "server", false);
    Path override = SecurityTestSupport.serverDirectory(sDir.resolve("override"), "server", false);
    Files.write(override.resolve("EMSClientOverride.der"), SecurityTestSupport.der("nms"));
    Files.write(override.resolve("EMSCAOverride.der"), SecurityTestSupport.der("ca"));
    for (int ii = 1; ii <= 4; ii++)
    {
      // Servers 1 to 3 run in the mode equal to their number; server 4 runs in mode 2 like server
      // 2, but its directory also holds the override client and CA certificates.
      sPorts[ii] = SecurityTestSupport.startServer(sDir.resolve("server" + ii), (ii == 4) ? override : props, (ii == 4) ? 2 : ii);
    }

    // The server host's offer of override certificates and key, over HTTPS, which the client trusts.
    Map<String, byte[]> offered = Map.of("/EMSClientOverride.der", SecurityTestSupport.der("nms"),
                                         "/EMSCAOverride.der", SecurityTestSupport.der("ca"),
                                         "/EMSClientOverride.key",
                                         SecurityTestSupport.encryptedKey("nms", ClientSecurityManager.sClientKeyPassPhrase));
    // Setting the default socket factory makes every HttpsURLConnection in this JVM, including the
    // client's download of override files, use the same context that the HTTPS server presents.
    SSLContext web = SecurityTestSupport.tlsContext("web");
    HttpsURLConnection.setDefaultSSLSocketFactory(web.getSocketFactory());
    // Port 0 lets the system choose a free port; httpHost reads the chosen one back.
    sHttp = HttpsServer.create(new InetSocketAddress(SecurityTestSupport.HOST, 0), 0);
    sHttp.setHttpsConfigurator(new HttpsConfigurator(web));
    sHttp.createContext("/", exchange ->
    {
      // An unknown path gets an empty body, which the next line turns into a 404 with length -1,
      // meaning no body; a known path gets 200 with its exact length.
      byte[] body = offered.getOrDefault(exchange.getRequestURI().getPath(), new byte[0]);
      exchange.sendResponseHeaders((body.length > 0) ? 200 : 404, (body.length > 0) ? body.length : -1);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    sHttp.start();

    Path home = Files.createDirectories(sDir.resolve("home").resolve(".emsclient"));
    // The client's trust store is a serialized Hashtable from host name to DER certificate; both
    // the plain host and the HTTPS host:port map to the server certificate, so either way of
    // naming the server is trusted.
    Hashtable<String, byte[]> trusted = new Hashtable<>(Map.of(SecurityTestSupport.HOST, SecurityTestSupport.der("server"),
                                                               httpHost(), SecurityTestSupport.der("server")));
    try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(home.resolve("certificates.obj"))))
    {
      out.writeObject(trusted);
    }
    Path client = SecurityTestSupport.clientDirectory(sDir.resolve("client"), "client");
    // The IIOP port 7001 is what getServerPortForClient(3) later falls back to; the bidir port "x"
    // is not a number, so protocol 2 falls back to its default.
    Files.writeString(client.resolve("ClientProperties.prp"), "dcl.vpems.server.iiopport=7001\ndcl.vpems.server.bidirport=x\n");
    // user.home is set to the parent of .emsclient so that the client finds certificates.obj under
    // it.
    System.setProperty("user.home", home.getParent().toString());
    System.setProperty("dcl.vpems.client.propertiesdirectory", client.toString());
    GUISetup.sCSAccess = new ClientServerAccess(SecurityTestSupport.HOST);
    SecurityTestSupport.awaitServers();
  }

  @AfterAll
  static void stopServers()
  {
    // Releases the ORB left by the last connect before the servers it talks to are stopped.
    SEORBHelper.releaseOrb(SEORBHelper.ACCESS_PRIORITY);
    SecurityTestSupport.stopChildren();
    sHttp.stop(0);
  }

  private static String httpHost()
  {
    // Passed to ClientServerAccess so that the client fetches override files from the HTTPS
    // server.
    return "localhost:" + sHttp.getAddress().getPort();
  }

  /** Starts a client ORB for the protocol and reads the EMS element's settings from the server's port. */
  private static String connect(int protocol, int port) throws Exception
  {
    // newOrb can hand back an ORB that is already running, so releasing first makes the new
    // protocol take effect.
    SEORBHelper.releaseOrb(SEORBHelper.ACCESS_PRIORITY);
    ClientSecurityManager.setClientProtocol(protocol);
    return SecurityTestSupport.call(SEORBHelper.newOrb(SEORBHelper.ACCESS_PRIORITY), port, "EMSServer");
  }

  @Test
  void eachProtocolReachesTheServersThatListenForIt() throws Exception
  {
    // Server 1 is reached by protocol 2 on its VPN port and by protocol 3 on its insecure port; on
    // server 3, protocol p uses port index p - 1.
    assertTrue(connect(2, sPorts[1][1]).contains("AuditingEnabled"));
    assertTrue(connect(3, sPorts[1][2]).contains("AuditingEnabled"));
    for (int protocol = 1; protocol <= 3; protocol++)
    {
      assertTrue(connect(protocol, sPorts[3][protocol - 1]).contains("AuditingEnabled"), "protocol " + protocol);
    }
  }

  @Test
  void aClientDoesNotReachAPortOfTheOtherKind()
  {
    // Protocol 3 against server 2's secure port, and protocol 1 against server 3's insecure port,
    // each end in a CORBA SystemException.
    assertThrows(SystemException.class, () -> connect(3, sPorts[2][0]));
    assertThrows(SystemException.class, () -> connect(1, sPorts[3][2]));
  }

  @Test
  void clientUsesTheOverrideCertificatesOfferedByTheServerHost() throws Exception
  {
    // Without them (no HTTPS on the host) the default client chain is refused, and not kept as an
    // NMS certificate.
    assertThrows(SystemException.class, () -> connect(1, sPorts[4][0]));
    // list() returns null for a missing directory, so this also requires that the certs directory
    // exists.
    assertEquals(0, sDir.resolve("server4").resolve("certs").toFile().list().length);

    Path download = Files.createDirectories(sDir.resolve("download"));
    String tmp = System.getProperty("java.io.tmpdir");
    // Downloaded override files land under java.io.tmpdir, so it is pointed at a fresh directory
    // and restored in the finally block.
    System.setProperty("java.io.tmpdir", download.toString());
    GUISetup.sCSAccess = new ClientServerAccess(httpHost());
    try
    {
      assertTrue(connect(1, sPorts[4][0]).contains("AuditingEnabled"));
    }
    finally
    {
      System.setProperty("java.io.tmpdir", tmp);
      GUISetup.sCSAccess = new ClientServerAccess(SecurityTestSupport.HOST);
    }
    // The message reports whether the key exists under the name formed by joining the directory
    // and the file name without a separator.
    assertTrue(Files.exists(download.resolve("EMSClientOverride.key")),
               "written beside java.io.tmpdir instead: " + Files.exists(sDir.resolve("downloadEMSClientOverride.key")));
  }

  @Test
  void portsAndPrioritiesFollowTheClientsSettings() throws Exception
  {
    int[] ports = SecurityTestSupport.freePorts(2);
    // Both client port properties are set; only the currentLogin port ends up listening, so it
    // takes precedence.
    System.setProperty("dcl.vpems.client.port", Integer.toString(ports[0]));
    System.setProperty("dcl.vpems.client.port.currentLogin", Integer.toString(ports[1]));
    connect(2, sPorts[1][1]);
    System.clearProperty("dcl.vpems.client.port");
    System.clearProperty("dcl.vpems.client.port.currentLogin");
    assertTrue(SecurityTestSupport.listening(ports[1]));
    assertFalse(SecurityTestSupport.listening(ports[0]));
    assertFalse(SEORBHelper.isThisAServer());
    assertThrows(AssertionError.class, () -> SEORBHelper.getOrb(SEORBHelper.DELEGATE_PRIORITY));
    // Releasing at SERVER_PRIORITY leaves the client's ACCESS_PRIORITY ORB running, because only
    // the priority that started an ORB releases it.
    SEORBHelper.releaseOrb(SEORBHelper.SERVER_PRIORITY);
    assertTrue(SEORBHelper.orbRunning());
    ORB before = SEORBHelper.getOrb(SEORBHelper.ACCESS_PRIORITY);
    SEORBHelper.restartClientOrb();
    assertNotNull(SEORBHelper.getOrb(SEORBHelper.ACCESS_PRIORITY));
    assertNotSame(before, SEORBHelper.getOrb(SEORBHelper.ACCESS_PRIORITY));

    // The server's port: the login's, else the protocol's system property, else the client
    // properties; the protocol's default when it is not a number.
    System.setProperty("dcl.vpems.server.port.currentLogin", "7100");
    // The login's server port wins over everything else: 7100 for protocol 3.
    assertEquals(7100, ClientSecurityManager.getServerPortForClient(3));
    System.clearProperty("dcl.vpems.server.port.currentLogin");
    System.setProperty("dcl.vpems.server.fsslport", "7200");
    // fsslport gives 7200 for protocol 1, protocol 3 falls back to the client properties' 7001,
    // and protocol 2's "x" falls back to its default of 8005.
    assertEquals(7200, ClientSecurityManager.getServerPortForClient(1));
    assertEquals(7001, ClientSecurityManager.getServerPortForClient(3));
    assertEquals(8005, ClientSecurityManager.getServerPortForClient(2));
  }
}
