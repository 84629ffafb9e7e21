/*
 * Starts EMSServer as a separate java process, with its directories under a temp directory and a
 * SecurityConfig set to insecure mode. The test then talks to it over CORBA with a Yoko ORB from
 * this JVM. Before launching, it generates the server properties with ServerProperties.main and a
 * self-signed NMS certificate with keytool. It polls until the root object answers, then checks
 * the EMS element's settings and children, which ports listen and the heartbeat file. @AfterEach
 * destroys the client ORB and the process whatever the outcome.
 */
package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.oml.BOOEmsSE;
import dcl.vpems.secorba.EMSServerInterface;
import dcl.vpems.secorba.EMSServerInterfaceHelper;
import dcl.vpems.secorba.Element;
import dcl.vpems.secorba.SEAccessServerInterface;
import dcl.vpems.secorba.SettingsField;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

/**
 * The server's start: EMSServer run as a program of its own, reached by a plain client ORB.
 */
class EMSServerTest
{
  @TempDir
  Path mDir;

  /**
   * Set only once the process is started, so teardown acts only on a process that exists.
   */
  private Process mServer;
  private ORB mClientOrb;

  @AfterEach
  void stopServerAndClient() throws InterruptedException
  {
    if (mClientOrb != null)
    {
      mClientOrb.destroy();
    }
    if (mServer != null)
    {
      mServer.destroy();
      if (!mServer.waitFor(10, TimeUnit.SECONDS))
      {
        // destroy asks for normal termination; destroyForcibly follows if the server has not ended
        // within ten seconds, so a hung server does not outlive the test.
        mServer.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
      }
    }
  }

  @Test
  void serverStartsInsecureAndServesTheEMSElementUntilKilled() throws Exception
  {
    // The ports are found free on loopback and released again before the server binds them.
    int[] ports = freePorts(3);
    int insecurePort = ports[0], vpnPort = ports[1], securePort = ports[2];
    File props = dir("props"), store = dir("store"), certs = dir("certs"), logs = dir("logs");
    // jobs/java is made in advance because the dummy system's heartbeat, checked below, is written
    // there.
    dir("jobs/java");
    // The three ports reach the server only through this SecurityConfig file in its persistent
    // store.
    Files.writeString(store.toPath().resolve("SecurityConfig"), "SecurityMode=insecure\nInsecurePort=" + insecurePort
                      + "\nVPNPort=" + vpnPort + "\nSecurePort=" + securePort + "\n");
    makeCertificate("CN=nms1, OU=Ops", new File(certs, "nms1.der"));
    // ServerProperties.main writes into props; the property is cleared afterwards so it does not
    // affect later tests in this JVM.
    System.setProperty("dcl.vpems.server.propertiesdirectory", props.toString());
    try
    {
      ServerProperties.main(new String[0]);
    }
    finally
    {
      System.clearProperty("dcl.vpems.server.propertiesdirectory");
    }

    // Uses this JVM's own java and class path, with the temp directory as working directory so the
    // dummy system's files land there. Output goes to files that serverOutput reads.
    mServer = new ProcessBuilder(
        javaTool("java"), "-cp", System.getProperty("java.class.path"),
        "-Ddcl.vpems.server.propertiesdirectory=" + props,
        "-Ddcl.vpems.server.persistentstoragedirectory=" + store,
        "-Ddcl.vpems.server.certificatesdirectory=" + certs,
        "-Ddcl.vpmscom.diag.logDirectory=" + logs,
        "-Ddcl.vpems.usingDummySystem=true",
        EMSServer.class.getName())
        .directory(mDir.toFile())
        .redirectOutput(mDir.resolve("server.out").toFile())
        .redirectError(mDir.resolve("server.err").toFile())
        .start();

    mClientOrb = clientOrb();
    EMSServerInterface root = awaitRoot(insecurePort);
    StringHolder seAccessID = new StringHolder();
    // seAccessID is filled in by attachToElement and used below to detach.
    SEAccessServerInterface ems = root.attachToElement(BOOEmsSE.EMS_SE_NAME, null, seAccessID);

    SettingsField[] settings = ems.getSettings();
    assertEquals(2, settings.length);
    assertEquals("AuditingEnabled", settings[0].fieldName);
    assertEquals("true", settings[0].fieldValue);
    assertEquals("UID", settings[1].fieldName);
    // The UID is made once and kept in the server's persistent storage.
    Properties emsStorage = new Properties();
    // The stored file is read as java.util.Properties, so the UID reported over CORBA can be
    // compared with the stored one.
    emsStorage.load(new StringReader(Files.readString(store.toPath().resolve("BOOEmsSE"))));
    assertEquals(emsStorage.getProperty("UID"), settings[1].fieldValue);
    Element[] children = ems.getChildren();
    assertEquals(1, children.length);
    // The element name is built from the certificate file name nms1.der, with the dot shown as *.
    assertEquals(BOOEmsSE.EMS_SE_NAME + "/BOONMSCertificateSE.nms1*der", children[0].elementName);
    // The display name joins the CN and OU values of the certificate's DN.
    assertEquals("nms1, Ops", children[0].displayName);
    ems.detachClient(seAccessID.value);

    // Insecure mode: plain IIOP on the insecure and VPN ports, nothing on the secure port.
    assertNotNull(EMSServerInterfaceHelper.narrow(
        mClientOrb.string_to_object("corbaloc::127.0.0.1:" + vpnPort + "/EMSServer"))
        .attachToElement(BOOEmsSE.EMS_SE_NAME, null, new StringHolder()));
    // IOException from the Socket constructor shows that nothing listens on the secure port.
    assertThrows(IOException.class, () -> new Socket(InetAddress.getLoopbackAddress(), securePort).close());
    // The health monitor has been set going (dummy system: under the working directory).
    Path heartbeat = mDir.resolve("jobs/java/heartbeat");
    // Waits up to five seconds for the heartbeat file, polling every 50 ms.
    for (long deadline = System.currentTimeMillis() + 5000; !Files.exists(heartbeat); Thread.sleep(50))
    {
      assertTrue(System.currentTimeMillis() < deadline, "no heartbeat");
    }
    // main has returned long since; the server runs on until killed.
    assertTrue(mServer.isAlive(), this::serverOutput);
    mServer.destroy();
    // Plain destroy must end the server within ten seconds, so teardown then finds it already
    // ended.
    assertTrue(mServer.waitFor(10, TimeUnit.SECONDS));
  }

  private EMSServerInterface awaitRoot(int port) throws Exception
  {
    long deadline = System.currentTimeMillis() + 30000;
    while (true)
    {
      try
      {
        EMSServerInterface root = EMSServerInterfaceHelper.narrow(
            mClientOrb.string_to_object("corbaloc::127.0.0.1:" + port + "/EMSServer"));
        // _non_existent makes a call to the server, so a return proves it answers and a
        // SystemException means it is not reachable yet.
        root._non_existent();
        return root;
      }
      catch (SystemException e)
      {
        // Fails at once with the server's stderr if the process has died, instead of waiting out
        // the 30-second deadline.
        assertTrue(mServer.isAlive(), () -> "server ended: " + serverOutput());
        assertTrue(System.currentTimeMillis() < deadline, () -> "server not reached: " + e + serverOutput());
        Thread.sleep(200);
      }
    }
  }

  private static ORB clientOrb()
  {
    Properties props = new Properties();
    // Passing the ORB classes in the init properties makes ORB.init create a Yoko ORB for the
    // client.
    props.setProperty("org.omg.CORBA.ORBClass", "org.apache.yoko.orb.CORBA.ORB");
    props.setProperty("org.omg.CORBA.ORBSingletonClass", "org.apache.yoko.orb.CORBA.ORBSingleton");
    return ORB.init(new String[0], props);
  }

  private String serverOutput()
  {
    try
    {
      return "\n" + Files.readString(mDir.resolve("server.err"));
    }
    catch (IOException e)
    {
      // An unreadable error file just adds nothing to the failure message.
      return "";
    }
  }

  private File dir(String name) throws IOException
  {
    return Files.createDirectories(mDir.resolve(name)).toFile();
  }

  private static int[] freePorts(int count) throws IOException
  {
    int[] ports = new int[count];
    ServerSocket[] sockets = new ServerSocket[count];
    for (int i = 0; i < count; i++)
    {
      // Port 0 lets the system choose, and all the sockets stay open until every port is chosen,
      // so the three ports differ.
      sockets[i] = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
      ports[i] = sockets[i].getLocalPort();
    }
    for (ServerSocket socket : sockets)
    {
      socket.close();
    }
    return ports;
  }

  /** A self-signed certificate in DER, as ServerSecurityManager stores NMS certificates. */
  private void makeCertificate(String dn, File der) throws Exception
  {
    // The keystore stays in the temp directory; only the exported certificate in certs is left for
    // the server.
    String keystore = mDir.resolve("nms.p12").toString(), tool = javaTool("keytool");
    // The first command generates an EC key pair with a self-signed certificate for the DN, valid
    // two days, and the second exports that certificate; keytool exports DER unless -rfc is given.
    for (String[] command : new String[][] {
           { tool, "-genkeypair", "-alias", "nms", "-keyalg", "EC", "-dname", dn, "-validity", "2",
             "-storetype", "PKCS12", "-keystore", keystore, "-storepass", "changeit" },
           { tool, "-exportcert", "-alias", "nms", "-file", der.toString(), "-keystore", keystore, "-storepass", "changeit" } })
    {
      Process keytool = new ProcessBuilder(command).redirectErrorStream(true).start();
      String output = new String(keytool.getInputStream().readAllBytes());
      // A nonzero exit fails the test with keytool's combined output as the message.
      assertEquals(0, keytool.waitFor(), output);
    }
  }

  private static String javaTool(String name)
  {
    // Tools are taken from the running JVM's java.home, so the server and keytool use the same
    // Java as the test.
    return Path.of(System.getProperty("java.home"), "bin", name).toString();
  }
}
