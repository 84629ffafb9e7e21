/*
 * Tests how ServerSecurityManager takes its security mode and secure, VPN and insecure ports from
 * storage/SecurityConfig when it is created, what it falls back to, and how saveConfig writes the
 * current values back. Before each test the settings point at a new temporary directory, and the
 * SecurityConfig file there is deleted. The manager and StandbyConnection singletons are also
 * cleared, so getInstance builds only from what the test writes. Afterwards the standby-mode and
 * running-UTs system properties are cleared so they do not reach other tests.
 */
package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dcl.vpems.standby.StandbyConnection;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The security mode and ports in the persistent storage file SecurityConfig: how a new
 * ServerSecurityManager loads them and how it writes them back.
 */
class ServerSecurityManagerConfigTest
{
  @TempDir
  Path mDir;
  Path mConfig;

  @BeforeEach
  void newManager() throws Exception
  {
    SecurityTestSupport.serverSettings(mDir, mDir, 2, new int[3]).forEach(System::setProperty);
    mConfig = mDir.resolve("storage").resolve("SecurityConfig");
    // Files.delete throws if the file is missing, so this step depends on the settings helper
    // having created it.
    Files.delete(mConfig);
    SecurityTestSupport.reset(ServerSecurityManager.class, "mInstance");
    // Cleared as well, so a standby mode seen by one test is not kept for the next.
    SecurityTestSupport.reset(StandbyConnection.class, "sInstance");
  }

  @AfterEach
  void clear()
  {
    System.clearProperty("dcl.vpems.standby.mode");
    System.clearProperty("dcl.vpems.runningUTs");
  }

  private void writeConfig(String mode, String secure, String insecure, String vpn) throws Exception
  {
    Properties config = new Properties();
    config.setProperty("SecurityMode", mode);
    config.setProperty("SecurePort", secure);
    config.setProperty("InsecurePort", insecure);
    config.setProperty("VPNPort", vpn);
    try (OutputStream out = Files.newOutputStream(mConfig))
    {
      config.store(out, null);
    }
  }

  private Properties readConfig() throws Exception
  {
    Properties config = new Properties();
    try (InputStream in = Files.newInputStream(mConfig))
    {
      config.load(in);
    }
    return config;
  }

  /**
   * Current and original mode must both match, and ports are read by index: 1 secure, 2 VPN, 3
   * insecure.
   */
  private static void assertModeAndPorts(int mode, int secure, int vpn, int insecure)
  {
    ServerSecurityManager security = ServerSecurityManager.getInstance();
    assertEquals(mode, security.getSecurityMode());
    assertEquals(mode, security.getOriginalSecurityMode());
    assertEquals(secure, security.getPort(1));
    assertEquals(vpn, security.getPort(2));
    assertEquals(insecure, security.getPort(3));
  }

  private void assertConfig(String mode, String secure, String insecure, String vpn) throws Exception
  {
    Properties config = readConfig();
    assertEquals(mode, config.getProperty("SecurityMode"));
    assertEquals(secure, config.getProperty("SecurePort"));
    assertEquals(insecure, config.getProperty("InsecurePort"));
    assertEquals(vpn, config.getProperty("VPNPort"));
  }

  private String pdLogs() throws Exception
  {
    return SecurityTestSupport.read(mDir.resolve("logs").resolve("PDLogs.log"));
  }

  @Test
  void modeAndPortsLoadFromSecurityConfig() throws Exception
  {
    writeConfig("both", "9006", "9004", "9005");
    // "both" reads as mode 3. The three ports map by index, so secure 9006, insecure 9004 and VPN
    // 9005 come back as 9006, 9005, 9004.
    assertModeAndPorts(3, 9006, 9005, 9004);
  }

  @Test
  void absentConfigGivesTheDefaultsWrittenBackAndLogged() throws Exception
  {
    // With no file, mode 2 and ports 8006, 8005 and 8004 are used. They are written to a new file
    // as "secure", and the PD log gets a line containing 805437487.
    assertModeAndPorts(2, 8006, 8005, 8004);
    assertConfig("secure", "8006", "8004", "8005");
    assertTrue(pdLogs().contains("805437487"));
  }

  @Test
  void insecureBecomesBothOnAStandbyPairAndIsAuditedAndSaved() throws Exception
  {
    // In standby mode an "insecure" config is raised to mode 3, written back as "both" and
    // recorded in the audit log.
    System.setProperty("dcl.vpems.standby.mode", "STANDBY");
    writeConfig("insecure", "9006", "9004", "9005");
    assertModeAndPorts(3, 9006, 9005, 9004);
    assertConfig("both", "9006", "9004", "9005");
    assertTrue(SecurityTestSupport.read(mDir.resolve("logs").resolve("Audit.log")).contains("Change security mode for standby"));
  }

  @Test
  void anUnknownModeIsSecureAndABadPortMakesEverythingDefault() throws Exception
  {
    // An unrecognised mode string is read as mode 2, the ports are kept and nothing is logged.
    writeConfig("open", "9006", "9004", "9005");
    assertModeAndPorts(2, 9006, 9005, 9004);
    assertEquals("", pdLogs());

    SecurityTestSupport.reset(ServerSecurityManager.class, "mInstance");
    // "90O4" contains the letter O, so it does not parse. Then the mode and all three ports revert
    // to defaults, not just the bad port, and the defaults are saved and logged.
    writeConfig("both", "9006", "90O4", "9005");
    assertModeAndPorts(2, 8006, 8005, 8004);
    assertConfig("secure", "8006", "8004", "8005");
    assertTrue(pdLogs().contains("805437487"));
  }

  @Test
  void settingsAreWrittenBackBySaveConfigUnlessRunningUnitTests() throws Exception
  {
    writeConfig("secure", "9006", "9004", "9005");
    ServerSecurityManager security = ServerSecurityManager.getInstance();
    // The setters change only the current values: after saving, the original mode is still 2 and
    // the original secure port still 9006.
    security.setSecurityMode(1);
    security.setPort(1, 7006);
    security.setPort(2, 7005);
    security.setPort(3, 7004);
    // Only indices 1 to 3 are accepted; index 4 raises AssertionError.
    assertThrows(AssertionError.class, () -> security.setPort(4, 7000));
    security.saveConfig();
    assertConfig("insecure", "7006", "7004", "7005");
    assertEquals(2, security.getOriginalSecurityMode());
    assertEquals(9006, security.getOriginalPort(1));

    // While dcl.vpems.runningUTs is true, saveConfig writes nothing, so the file still holds 7006.
    System.setProperty("dcl.vpems.runningUTs", "true");
    security.setPort(1, 6006);
    security.saveConfig();
    assertConfig("insecure", "7006", "7004", "7005");

    System.clearProperty("dcl.vpems.runningUTs");
    // A directory in place of the file makes the write fail. The failure is not thrown; it shows
    // as a PD log line containing 805437488.
    Files.delete(mConfig);
    Files.createDirectory(mConfig);
    security.saveConfig();
    assertTrue(pdLogs().contains("805437488"));
  }
}
