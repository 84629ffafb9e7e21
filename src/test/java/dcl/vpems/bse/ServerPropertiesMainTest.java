/*
 * Runs ServerProperties.main with the properties directory pointed at a temp directory through a
 * system property, which is cleared after each test. With no file, main writes
 * ServerProperties.prp with nine defaults. With a file, it keeps the values and extra keys already
 * there and adds the defaults that are missing. With a directory that does not exist, it neither
 * throws nor creates the directory.
 */
package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ServerProperties.main writing the default server properties file.
 */
class ServerPropertiesMainTest
{
  private static final String DIR_PROPERTY = "dcl.vpems.server.propertiesdirectory";

  @TempDir
  Path dir;

  /**
   * Clearing the property after each test keeps one test's directory from leaking into later tests
   * in the same JVM.
   */
  @AfterEach
  void clearDirectory()
  {
    System.clearProperty(DIR_PROPERTY);
  }

  @Test
  void mainWritesTheNineDefaults() throws IOException
  {
    System.setProperty(DIR_PROPERTY, dir.toString());

    ServerProperties.main(new String[0]);

    Properties written = load(dir.resolve("ServerProperties.prp").toFile());
    // Comparing whole maps also proves that no key beyond these nine is written.
    assertEquals(Map.of(
        "dcl.vpems.server.versioninfo", "9.2.10",
        "dcl.vpems.server.helpmanualversioninfo", "",
        "dcl.vpems.server.port", "8004",
        "dcl.vpems.server.assertOnInvalidField", "false",
        "dcl.vpems.server.traceOnInvalidField", "true",
        "dcl.vpems.server.assertOnInvalidStatistic", "false",
        "dcl.vpems.server.traceOnInvalidStatistic", "false",
        "dcl.vpems.server.sortLocale", "en_US.UTF-8",
        "dcl.vpems.server.treeDisplayMode", "DEFAULT"), written);
  }

  @Test
  void mainKeepsValuesAlreadyInTheFile() throws IOException
  {
    File file = dir.resolve("ServerProperties.prp").toFile();
    Properties existing = new Properties();
    // port gets a value other than its default, and mvsProxyHosts is a key outside the defaults,
    // so the test sees both an existing value kept and an extra key left in place.
    existing.setProperty("dcl.vpems.server.port", "9000");
    existing.setProperty("dcl.vpems.server.mvsProxyHosts", "hostA");
    try (OutputStream out = new FileOutputStream(file))
    {
      existing.store(out, null);
    }
    System.setProperty(DIR_PROPERTY, dir.toString());

    ServerProperties.main(new String[0]);

    Properties written = load(file);
    assertEquals("9000", written.getProperty("dcl.vpems.server.port"));
    assertEquals("hostA", written.getProperty("dcl.vpems.server.mvsProxyHosts"));
    assertEquals("9.2.10", written.getProperty("dcl.vpems.server.versioninfo"));
    // Ten keys: the nine defaults, with port kept at 9000, plus mvsProxyHosts.
    assertEquals(10, written.size());
  }

  @Test
  void mainWithAMissingDirectoryOnlyReports()
  {
    File missing = dir.resolve("no-such-dir").toFile();
    System.setProperty(DIR_PROPERTY, missing.toString());

    assertDoesNotThrow(() -> ServerProperties.main(new String[0]));

    // main does not create the directory it was told to use.
    assertFalse(missing.exists());
  }

  private static Properties load(File file) throws IOException
  {
    Properties properties = new Properties();
    try (InputStream in = new FileInputStream(file))
    {
      properties.load(in);
    }
    return properties;
  }
}
