/*
 * Checks how SuperUserDatabaseConnection handles foreign servers, against a local PostgreSQL
 * scratch database. Each test gets a new connection object. The after-each step closes it and
 * drops any site_a to site_c server and schema, so tests start empty in any order. Results are
 * read back from the pg_foreign_server, pg_user_mappings and pg_namespace catalogs through
 * separate connections opened by the helpers at the end.
 */
package dcl.vpmscom.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Against the local PostgreSQL server, in a scratch database made for this class and dropped
 * after it. Every foreign server made points at this machine.
 */
class SuperUserDatabaseConnectionTest
{
  private static final String DB = "sudc_test_" + ProcessHandle.current().pid();
  private static final String LOOPBACK = "127.0.0.1";

  private SuperUserDatabaseConnection mConnection;

  @BeforeAll
  static void createDatabase() throws SQLException
  {
    execute("postgres", "CREATE DATABASE " + DB);
  }

  @AfterAll
  static void dropDatabase() throws SQLException
  {
    execute("postgres", "DROP DATABASE IF EXISTS " + DB + " WITH (FORCE)");
  }

  @BeforeEach
  void connect()
  {
    mConnection = new SuperUserDatabaseConnection();
  }

  @AfterEach
  void closeAndCleanUp() throws SQLException
  {
    mConnection.closeConnection();
    // CASCADE also removes the user mappings and the schemas' contents, and IF EXISTS lets the
    // drop run after tests that made none.
    execute(DB, "DROP SERVER IF EXISTS site_a, site_b, site_c CASCADE;"
                + "DROP SCHEMA IF EXISTS site_a, site_b, site_c CASCADE");
  }

  @Test
  void createsListsAndDropsASite() throws SQLException
  {
    // One call makes three objects named after the site: a foreign server, a user mapping and a
    // schema.
    assertTrue(mConnection.createRemoteServerObjects(DB, "postgres", "site_a", LOOPBACK));
    assertEquals(List.of("site_a"), mConnection.listRemoteServers(DB));
    // The server points at the given host and at the database named in the call, here the scratch
    // one.
    assertEquals("{host=127.0.0.1,dbname=" + DB + "}",
      query("SELECT srvoptions FROM pg_foreign_server WHERE srvname = 'site_a'"));
    assertEquals("1", query("SELECT COUNT(*) FROM pg_user_mappings WHERE srvname = 'site_a'"));
    assertEquals("1", query("SELECT COUNT(*) FROM pg_namespace WHERE nspname = 'site_a'"));
    assertTrue(mConnection.supportsClusterViews());

    assertTrue(mConnection.dropRemoteServerObjects(DB, "postgres", "site_a"));
    assertEquals(List.of(), mConnection.listRemoteServers(DB));
    assertEquals("0", query("SELECT COUNT(*) FROM pg_namespace WHERE nspname = 'site_a'"));
  }

  @Test
  void existingAbsentAndUnsafeSiteNames() throws SQLException
  {
    assertTrue(mConnection.createRemoteServerObjects(DB, "postgres", "site_b", LOOPBACK));
    assertFalse(mConnection.createRemoteServerObjects(DB, "postgres", "site_b", LOOPBACK),
                "an existing server is left alone");
    assertFalse(mConnection.dropRemoteServerObjects(DB, "postgres", "no_such_site"));

    // A name that holds ';', starts with a digit or holds '-' is refused with false, and the
    // listing below shows that nothing was made.
    assertFalse(mConnection.createRemoteServerObjects(DB, "postgres", "site;DROP", LOOPBACK));
    assertFalse(mConnection.createRemoteServerObjects(DB, "postgres", "1site", LOOPBACK));
    assertFalse(mConnection.dropRemoteServerObjects(DB, "postgres", "site-b"));
    // A null name fails an assertion instead of returning false.
    assertThrows(AssertionError.class,
      () -> mConnection.createRemoteServerObjects(DB, "postgres", null, LOOPBACK));
    assertEquals(List.of("site_b"), mConnection.listRemoteServers(DB));

    assertTrue(mConnection.dropRemoteServerObjects(DB, "postgres", "site_b"));
  }

  @Test
  void closesEachConnectionItReplacesAndReportsAFailedCreate() throws Exception
  {
    // Reflection reads the held connection, so each one can be checked after the call that
    // replaces it.
    Field held = SuperUserDatabaseConnection.class.getDeclaredField("mDatabaseConnection");
    held.setAccessible(true);
    List<Connection> replaced = new ArrayList<>();
    replaced.add((Connection) held.get(mConnection));
    // The create fails at the user mapping, since the role does not exist, yet a new connection is
    // still swapped in.
    assertFalse(mConnection.createRemoteServerObjects(DB, "sudc_no_such_role", "site_c", LOOPBACK),
                "the user mapping for a missing role fails");
    replaced.add((Connection) held.get(mConnection));
    mConnection.listRemoteServers(DB);
    replaced.add((Connection) held.get(mConnection));
    assertTrue(mConnection.dropRemoteServerObjects(DB, "postgres", "site_c"));
    for (Connection connection : replaced)
    {
      // Each connection held before a call is closed by the end, whether that call failed, listed
      // or dropped.
      assertTrue(connection.isClosed());
    }
  }

  @Test
  void withoutConnectionNothingIsDoneAndOnly90LacksClusterViews() throws Exception
  {
    // The property has to be set only while constructing, and it leaves the object without a
    // connection.
    System.setProperty("dcl.vpems.usingDummySystem", "true");
    SuperUserDatabaseConnection dummy;
    try
    {
      dummy = new SuperUserDatabaseConnection();
    }
    finally
    {
      System.clearProperty("dcl.vpems.usingDummySystem");
    }
    // With no connection, create gives false and list gives an empty list, while cluster views
    // still count as supported.
    assertFalse(dummy.createRemoteServerObjects(DB, "postgres", "site_d", LOOPBACK));
    assertEquals(List.of(), dummy.listRemoteServers(DB));
    assertTrue(dummy.supportsClusterViews());

    Field version = SuperUserDatabaseConnection.class.getDeclaredField("mDBVersion");
    version.setAccessible(true);
    // Setting the recorded server version to 9.0.23 makes supportsClusterViews return false.
    version.set(dummy, "9.0.23");
    assertFalse(dummy.supportsClusterViews());
  }

  private static void execute(String database, String sql) throws SQLException
  {
    try (Connection c = open(database); Statement s = c.createStatement())
    {
      s.execute(sql);
    }
  }

  private static String query(String sql) throws SQLException
  {
    try (Connection c = open(DB); Statement s = c.createStatement();
         ResultSet r = s.executeQuery(sql))
    {
      // Returns the first column of the first row, or null when there are no rows.
      return r.next() ? r.getString(1) : null;
    }
  }

  private static Connection open(String database) throws SQLException
  {
    return DriverManager.getConnection("jdbc:postgresql://" + LOOPBACK + "/" + database,
                                       "postgres", "");
  }
}
