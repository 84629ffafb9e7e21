/*
 * Drives the client's certificate trust check end to end. Two server processes started by
 * SecurityTestSupport present different certificates, and each test opens a fresh ORB to one of
 * them. The overridden ClientServerAccess records every state passed to setUserTrustState in
 * sStates, and an AWT listener counts trust dialogs and presses the button named by sAnswer. Tests
 * share these statics, the servers and the client's certificates file under the redirected
 * user.home, so @Order matters: the first test stores server A's certificate, which the later ones
 * rely on. sStates and sDialogs are cleared before each test.
 */
package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ooc.FSSL.Certificate;
import com.ooc.FSSL.Manager_impl;

import dcl.vpems.gui.ClientServerAccess;
import dcl.vpems.gui.GUISetup;
import dcl.vpems.gui.TrustCertificateDialog;
import dcl.vpems.sea.SEORBHelper;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.SystemException;

/**
 * The client's trust decisions on server chains: a secure client in this JVM connects to two
 * secure EMSServer JVMs on the same host with different certificates; a window listener answers
 * the trust dialogs. The tests run in order: the first meets the server, the next ones meet it again.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientSecurityManagerTrustTest
{
  @TempDir
  static Path sDir;
  static int sPortA;
  static int sPortB;
  /**
   * Copy-on-write so the override can append while another thread reads the list, without locking.
   */
  static final List<Integer> sStates = new CopyOnWriteArrayList<>();
  static final AtomicInteger sDialogs = new AtomicInteger();
  /**
   * Volatile because answerDialogs reads it on the event thread while the test thread sets it.
   */
  static volatile String sAnswer = "No";

  @BeforeAll
  static void startServers() throws Exception
  {
    // startServer returns an array of ports, of which only the first is used. The two servers
    // differ in the certificate name given to serverDirectory, "server" versus "server2".
    sPortA = SecurityTestSupport.startServer(sDir.resolve("a"), SecurityTestSupport.serverDirectory(sDir.resolve("a/props"), "server", false), 2)[0];
    sPortB = SecurityTestSupport.startServer(sDir.resolve("b"), SecurityTestSupport.serverDirectory(sDir.resolve("b/props"), "server2", false), 2)[0];
    // Redirecting user.home puts the certificates.obj read by storedCertificate inside the temp
    // directory.
    System.setProperty("user.home", sDir.resolve("home").toString());
    System.setProperty("dcl.vpems.client.propertiesdirectory",
                       SecurityTestSupport.clientDirectory(sDir.resolve("client"), "client").toString());
    Files.createDirectories(sDir.resolve("home").resolve(".emsclient"));
    // Replaced before any connection, so every trust decision passes through the recording
    // override.
    GUISetup.sCSAccess = new ClientServerAccess(SecurityTestSupport.HOST)
    {
      @Override
      public void setUserTrustState(int state)
      {
        sStates.add(state);
        super.setUserTrustState(state);
      }
    };
    // A global listener lets the dialog be answered without any reference to it; the mask limits
    // delivery to window events.
    Toolkit.getDefaultToolkit().addAWTEventListener(ClientSecurityManagerTrustTest::answerDialogs, AWTEvent.WINDOW_EVENT_MASK);
    SecurityTestSupport.awaitServers();
  }

  @AfterAll
  static void stopServers()
  {
    SEORBHelper.releaseOrb(SEORBHelper.ACCESS_PRIORITY);
    SecurityTestSupport.stopChildren();
  }

  @BeforeEach
  void clearStates()
  {
    sStates.clear();
    sDialogs.set(0);
  }

  private static String connect(int port) throws Exception
  {
    // Releasing the priority ORB first forces a new one, so each connect starts without the
    // previous ORB's connections.
    SEORBHelper.releaseOrb(SEORBHelper.ACCESS_PRIORITY);
    return SecurityTestSupport.call(SEORBHelper.newOrb(SEORBHelper.ACCESS_PRIORITY), port, "EMSServer");
  }

  @SuppressWarnings("unchecked")
  private static byte[] storedCertificate() throws Exception
  {
    try (ObjectInputStream in = new ObjectInputStream(
           Files.newInputStream(sDir.resolve("home").resolve(".emsclient").resolve("certificates.obj"))))
    {
      // Reads the Hashtable the client serializes, keyed by host, and returns the bytes stored for
      // HOST, or null if HOST has none.
      return ((Hashtable<String, byte[]>) in.readObject()).get(SecurityTestSupport.HOST);
    }
  }

  /** Presses sAnswer in each trust dialog that opens, and counts them. */
  private static void answerDialogs(AWTEvent event)
  {
    if ((event.getID() == WindowEvent.WINDOW_OPENED) && (event.getSource() instanceof TrustCertificateDialog))
    {
      sDialogs.incrementAndGet();
      // The click is queued with invokeLater, so it runs after the WINDOW_OPENED dispatch has
      // returned rather than inside the listener.
      SwingUtilities.invokeLater(() -> button((Container) event.getSource(), sAnswer).doClick());
    }
  }

  private static AbstractButton button(Container container, String text)
  {
    for (Component component : container.getComponents())
    {
      // Depth-first: a matching button is returned at once, otherwise containers are searched
      // recursively, and the first match in component order wins.
      AbstractButton found = (component instanceof AbstractButton) && text.equals(((AbstractButton) component).getText())
        ? (AbstractButton) component : (component instanceof Container) ? button((Container) component, text) : null;
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  @Test
  @Order(1)
  void newServerIsTrustedAfterYesAndRemembered() throws Exception
  {
    sAnswer = "Yes";
    assertTrue(connect(sPortA).contains("AuditingEnabled"));
    assertEquals(1, sDialogs.get());
    // For a first-seen server that the user accepts, exactly states 2 then 3 are expected, in that
    // order.
    assertEquals(List.of(2, 3), sStates);
    // The DER of server A's certificate must now be stored under HOST; tests 3 and 4 check that it
    // stays unchanged.
    assertArrayEquals(SecurityTestSupport.der("server"), storedCertificate());
  }

  @Test
  @Order(2)
  void knownServerIsTrustedWithoutAsking() throws Exception
  {
    sAnswer = "No";
    assertTrue(connect(sPortA).contains("AuditingEnabled"));
    // sAnswer is No, so any dialog would refuse; success with zero dialogs shows the stored
    // certificate was matched.
    assertEquals(0, sDialogs.get());
    assertEquals(List.of(3), sStates);
  }

  @Test
  @Order(3)
  void changedChainIsAskedAgainAndNoRefusesIt() throws Exception
  {
    sAnswer = "No";
    // Server B presents a different certificate for the same HOST, so the stored entry does not
    // match.
    assertThrows(SystemException.class, () -> connect(sPortB));
    // The ORB tries the refused connection once more, so the user may be asked twice.
    assertTrue(sDialogs.get() >= 1);
    // The number of states varies with retries, so only the first two, the last and the absence of
    // 3 are checked.
    assertEquals(List.of(2, 5), sStates.subList(0, 2));
    assertEquals(5, sStates.get(sStates.size() - 1));
    assertFalse(sStates.contains(3));
    // Refusing leaves server A's stored certificate in place.
    assertArrayEquals(SecurityTestSupport.der("server"), storedCertificate());
  }

  @Test
  @Order(4)
  void chainsOfOtherLengthsAreRefusedAndTheTestBypassTrustsWithoutAsking() throws Exception
  {
    ClientSecurityManager security = ClientSecurityManager.getInstance();
    Manager_impl manager = new Manager_impl();
    Certificate server2 = manager.create_certificate(SecurityTestSupport.der("server2"));
    Certificate ca = manager.create_certificate(SecurityTestSupport.der("ca"));
    // A null chain and a one-certificate chain are each refused, and each records state 4.
    assertFalse(security.is_trusted(null));
    assertFalse(security.is_trusted(new Certificate[] {server2}));
    assertEquals(List.of(4, 4), sStates);

    sStates.clear();
    // The bypass property is set only around the call and cleared in finally, so it cannot leak
    // into later tests in this JVM.
    System.setProperty("dcl.vpemstest.BypassLogin", "true");
    try
    {
      assertTrue(security.is_trusted(new Certificate[] {server2, ca}));
    }
    finally
    {
      System.clearProperty("dcl.vpemstest.BypassLogin");
    }
    assertEquals(0, sDialogs.get());
    assertEquals(List.of(3), sStates);
    // Trusting through the bypass does not overwrite the stored entry with server2's certificate.
    assertArrayEquals(SecurityTestSupport.der("server"), storedCertificate());
  }
}
