/*
 * Each test calls start, which picks three free ports, turns the mode's settings into system
 * properties, clears ServerSecurityManager's cached instance so that those settings are read,
 * makes the server ORB, binds a Probe servant and waits until orbRunning reports true. The order
 * matters, because the settings must be in place before the reset and before newOrb. Probe replies
 * with the caller's address. mPorts belongs to the test instance and is overwritten by each start.
 */
package dcl.vpems.sea;

import static dcl.vpems.bse.SecurityTestSupport.call;
import static dcl.vpems.bse.SecurityTestSupport.listening;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.bse.SecurityTestSupport;
import dcl.vpems.bse.ServerSecurityManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * The server's ORB in each security mode (a new ServerSecurityManager reads SecurityConfig before
 * each start, and the ORB is released after each test), and the rules of getOrb, releaseOrb and
 * orbRunning. A plain client ORB and a JSSE client probe the ports.
 */
class SEORBHelperServerTest
{
  @TempDir
  static Path sDir;
  /**
   * One plain client ORB, made once and destroyed after all tests, probes every server ORB.
   */
  static ORB sClient;
  int[] mPorts; // secure, VPN, insecure

  @BeforeAll
  static void makeClient()
  {
    sClient = SecurityTestSupport.plainOrb(SecurityTestSupport.HOST);
  }

  @AfterAll
  static void destroyClient()
  {
    sClient.destroy();
  }

  @AfterEach
  void release()
  {
    SEORBHelper.releaseOrb(SEORBHelper.SERVER_PRIORITY);
  }

  private ORB start(int mode, String name, boolean withoutCA) throws Exception
  {
    Path dir = sDir.resolve(name);
    // Mode 1 gets an empty directory because insecure mode needs no keys; withoutCA leaves the CA
    // out of the server directory.
    Path props = (mode == 1) ? Files.createDirectories(dir.resolve("empty"))
      : SecurityTestSupport.serverDirectory(dir.resolve("props"), "server", withoutCA);
    mPorts = SecurityTestSupport.freePorts(3);
    SecurityTestSupport.serverSettings(dir, props, mode, mPorts).forEach(System::setProperty);
    // Clears the singleton field mInstance so that the next ORB start builds a fresh manager from
    // the new properties.
    SecurityTestSupport.reset(ServerSecurityManager.class, "mInstance");
    ORB orb = SEORBHelper.newOrb(SEORBHelper.SERVER_PRIORITY);
    SecurityTestSupport.bindAddressServant(orb, "Probe");
    awaitRunning();
    return orb;
  }

  private static void awaitRunning() throws InterruptedException
  {
    // Polls up to 100 times at 20 ms, about two seconds, before the final assertion.
    for (int ii = 0; (ii < 100) && !SEORBHelper.orbRunning(); ii++)
    {
      Thread.sleep(20);
    }
    assertTrue(SEORBHelper.orbRunning());
  }

  private static void assertChain(List<byte[]> chain) throws Exception
  {
    // The chain must be the server certificate followed by the CA certificate, compared as DER
    // bytes.
    assertArrayEquals(new byte[][] {SecurityTestSupport.der("server"), SecurityTestSupport.der("ca")}, chain.toArray());
  }

  @Test
  void bothModeListensOnAllThreePorts() throws Exception
  {
    start(3, "both", false);
    assertEquals("caller=127.0.0.1", call(sClient, mPorts[2], "Probe"));
    assertEquals("caller=127.0.0.1", call(sClient, mPorts[1], "Probe"));
    assertChain(SecurityTestSupport.tlsChainOf(mPorts[0]));
  }

  @Test
  void insecureModeListensOnlyOnThePlainPortsAndNeedsNoKeys() throws Exception
  {
    start(1, "insecure", false);
    assertEquals("caller=127.0.0.1", call(sClient, mPorts[2], "Probe"));
    assertEquals("caller=127.0.0.1", call(sClient, mPorts[1], "Probe"));
    assertFalse(listening(mPorts[0]));
  }

  @Test
  void secureModeListensOnlyWithTlsAndFallsBackToTheClientCA() throws Exception
  {
    start(2, "secure", true);
    assertChain(SecurityTestSupport.tlsChainOf(mPorts[0]));
    // Although the server was started without a CA file, its chain still ends in the CA
    // certificate; a plain ORB gets a SystemException on the TLS port.
    assertThrows(SystemException.class, () -> call(sClient, mPorts[0], "Probe"));
    assertFalse(listening(mPorts[1]));
    assertFalse(listening(mPorts[2]));
  }

  @Test
  void onlyTheStarterPriorityReleasesAndANewStartMakesANewOrb() throws Exception
  {
    ORB orb = start(1, "priorities", false);
    assertTrue(SEORBHelper.isThisAServer());
    // Every priority from TESTER_PRIORITY to SERVER_PRIORITY gets the running ORB, and newOrb at a
    // lower priority returns it too instead of making another.
    for (int priority = SEORBHelper.TESTER_PRIORITY; priority <= SEORBHelper.SERVER_PRIORITY; priority++)
    {
      assertSame(orb, SEORBHelper.getOrb(priority));
    }
    assertSame(orb, SEORBHelper.newOrb(SEORBHelper.ACCESS_PRIORITY));

    // A release at ACCESS_PRIORITY leaves the server ORB running and answering.
    SEORBHelper.releaseOrb(SEORBHelper.ACCESS_PRIORITY);
    assertTrue(SEORBHelper.orbRunning());
    assertEquals("caller=127.0.0.1", call(sClient, mPorts[2], "Probe"));

    SEORBHelper.releaseOrb(SEORBHelper.SERVER_PRIORITY);
    assertFalse(SEORBHelper.orbRunning());
    assertNull(SEORBHelper.getOrb(SEORBHelper.SERVER_PRIORITY));
    assertFalse(listening(mPorts[2]));

    // The system properties from start are still set, so the new ORB listens on the same insecure
    // port again.
    ORB again = SEORBHelper.newOrb(SEORBHelper.SERVER_PRIORITY);
    assertNotSame(orb, again);
    awaitRunning();
    assertTrue(listening(mPorts[2]));
  }
}
