/*
 * Checks that server settings are read from the file in the directory named by one system
 * property, that a file in a second directory overrides keys it repeats, and that the typed enum
 * accessors trim, parse, split and default values. The setup runs once before any test: it writes
 * both files, and only then sets the two system properties that name their directories. The tests
 * only read, so they share one snapshot of values and their order does not matter.
 */
package dcl.vpems.bse;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ServerProperties.getInstance() and the typed ServerPropertyEnum values. The enum reads its
 * values once per JVM, so both files are written before anything touches it.
 */
class ServerPropertiesTest
{
  @TempDir
  static Path sDir;

  @BeforeAll
  static void writePropertiesFiles() throws IOException
  {
    // Two separate directories, because the main file and the extra file are found through
    // different system properties.
    Path mainDir = sDir.resolve("main");
    Path extraDir = sDir.resolve("extra");
    mainDir.toFile().mkdirs();
    extraDir.toFile().mkdirs();

    Properties main = new Properties();
    main.setProperty("dcl.vpems.server.versioninfo", "10.1");
    main.setProperty("dcl.vpems.server.port", "9000");
    // Padded with spaces: the test expects 42, so the integer accessor must trim before parsing.
    main.setProperty("dcl.vpems.server.statsBufferSize", " 42 ");
    // Larger than Integer.MAX_VALUE (2147483647), so this value can only be read through
    // getValueAsLong.
    main.setProperty("dcl.vpems.server.mibDispatchDelay", "5000000000");
    // Empty entries between and after commas are dropped, but the space before hostC is kept,
    // giving hostA, hostB and " hostC".
    main.setProperty("dcl.vpems.server.mvsProxyHosts", "hostA,,hostB, hostC,");
    // Padded and in upper case, yet expected as true: the boolean read trims and ignores case.
    main.setProperty("dcl.vpems.server.assertOnInvalidField", " TRUE ");
    main.setProperty("dcl.vpems.server.traceOnInvalidField", "yes");
    // An empty value, to show that an empty string counts as absent and yields the declared
    // default.
    main.setProperty("dcl.vpems.server.sortLocale", "");
    store(main, mainDir.resolve("ServerProperties.prp"));

    Properties extra = new Properties();
    // Same key as the main file with another value; the test expects 9100, so the extra file wins.
    extra.setProperty("dcl.vpems.server.port", "9100");
    store(extra, extraDir.resolve("ExtraServerProperties.prp"));

    // Set last, after both files exist, so the first read of the enum finds complete files in both
    // directories.
    System.setProperty("dcl.vpems.server.propertiesdirectory", mainDir.toString());
    System.setProperty("dcl.vpems.server.extrapropertiesdirectory", extraDir.toString());
  }

  @Test
  void readsFileWithExtraOverridesAndTypedValues()
  {
    ServerProperties properties = ServerProperties.getInstance();
    // The extra file's port replaces the main one both in the raw lookup and in the enum, while
    // keys only the main file has still come through.
    assertEquals("9100", properties.getProperty("dcl.vpems.server.port"));
    assertEquals("10.1", properties.getProperty("dcl.vpems.server.versioninfo"));

    assertEquals("9100", ServerPropertyEnum.ServerPort.getValueAsString());
    assertEquals("10.1", ServerPropertyEnum.VersionInfo.getValueAsString());
    assertTrue(ServerPropertyEnum.AssertOnInvalidField.getValueAsBoolean());
    assertEquals(42, ServerPropertyEnum.StatsBufferSize.getValueAsInteger());
    assertEquals(5000000000L, ServerPropertyEnum.MIBDispatchDelay.getValueAsLong());
    assertArrayEquals(new String[] {"hostA", "hostB", " hostC"},
                      ServerPropertyEnum.MVSProxyHosts.getValueAsStringArray());

    // Absent keys take their declared defaults.
    assertTrue(ServerPropertyEnum.UseFreeDNEngine.getValueAsBoolean());
    assertFalse(ServerPropertyEnum.NoSuppressedLogs.getValueAsBoolean());
    assertEquals(366000, ServerPropertyEnum.MaxStatsSiResults.getValueAsInteger());
    assertEquals("DEFAULT", ServerPropertyEnum.TreeDisplayMode.getValueAsString());
  }

  @Test
  void onlyTrueIsTrueAndAnEmptyStringTakesTheDefault()
  {
    // "yes" is not "true", and it does not fall back to the default "true".
    assertFalse(ServerPropertyEnum.TraceOnInvalidField.getValueAsBoolean());
    // An empty string value falls back to the default.
    assertEquals("en_US.UTF-8", ServerPropertyEnum.SortLocale.getValueAsString());
  }

  /**
   * Writes the properties in the standard Properties text format; try-with-resources closes the
   * stream so the file is complete before anything reads it.
   */
  private static void store(Properties properties, Path file) throws IOException
  {
    try (OutputStream out = new FileOutputStream(file.toFile()))
    {
      properties.store(out, null);
    }
  }
}
