/*
 * Sets up and tears down postgres_fdw links to remote sites as the database superuser, lists the
 * foreign servers in a database, and reports whether the server version allows cluster views. The
 * constructor opens the first connection, or none in the local dummy system. When no connection is
 * held, the create, drop and list calls do nothing and return false or an empty list. Each of
 * those calls first reconnects to the database it is given and then works through that single held
 * connection. getVersion runs its query once over the held connection and caches the result for
 * supportsClusterViews; closeConnection ends the sequence.
 */
package dcl.vpmscom.utils;

import dcl.vpems.bml.MIBActionHelper;
import dcl.vpmscom.diag.TFunction;
import dcl.vpmscom.diag.TraceClass;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one superuser connection, as "postgres" with an empty password, to the database server at
 * mDatabaseIP. Each create, drop or list call replaces the held connection with one to that call's
 * database, and closes the one it replaces, so later calls, including getVersion and
 * closeConnection, use the database chosen last.
 */
public class SuperUserDatabaseConnection
{
  private static final TraceClass traceClass =
    new TraceClass(SuperUserDatabaseConnection.class);
  private static final TFunction traceSuperUserDatabaseConnection =
    traceClass.tFunction("SuperUserDatabaseConnection");
  private static final TFunction traceCloseConnection =
    traceClass.tFunction("closeConnection");
  private static final TFunction traceCreateRemoteServerObjects =
    traceClass.tFunction("createRemoteServerObjects");
  private static final TFunction traceInitConnection =
    traceClass.tFunction("initConnection");
  private static final TFunction traceDropRemoteServerObjects =
    traceClass.tFunction("dropRemoteServerObjects");
  private static final TFunction traceListRemoteservers =
    traceClass.tFunction("listRemoteservers");
  private static final TFunction tGetVersion = traceClass.tFunction("getVersion");

  private final static String LOCALHOST = "localhost";
  private final static String SUPERUSER_USERNAME = "postgres";
  /**
   * Cache for getVersion; empty means the version has not been read yet.
   */
  private String mDBVersion = "";
  private String OLD_DB_VERSION_PREFIX = "9.0.";
  private String DB_VERSION_COLUMN = "server_version";

  /**
   * Static, so every instance talks to the same server, and mJdbcUrl below is built from it once,
   * when the class loads.
   */
  private static String mDatabaseIP = LOCALHOST;
  private static String mJdbcUrl =
    DatabaseUtilities.getDatabaseForServer(mDatabaseIP, SUPERUSER_USERNAME);
  /**
   * Boolean.valueOf on a missing property gives false, so the dummy system skips the database
   * unless the property is set to "true" in any letter case.
   */
  private static boolean sLocalDummyDatabase =
    Boolean.valueOf(System.getProperty("dcl.vpems.localDummyDatabase"));

  /**
   * NOTE: This instance represents a single database connection.
   */
  private Connection mDatabaseConnection = null;

  /**
   * A failed connect leaves mDatabaseConnection null, which turns the later create, drop and list
   * calls into no-ops rather than errors.
   */
  public SuperUserDatabaseConnection()
  {
    TFunction t = traceSuperUserDatabaseConnection;
    try
    {
      initConnection();
    }
    catch (SQLException e)
    {
      if (t.alert) t.alert(this, "Failed to initialize connection.");

    }
  }

  /**
   * Failures are logged, not thrown, so the caller only sees them as a null mDatabaseConnection.
   */
  private void initConnection() throws SQLException
  {
    TFunction t = traceInitConnection;
    // In the case of the dummy system on the local machine, don't use the
    // database connection.
    if (MIBActionHelper.isUsingDummySystem() &&
        mDatabaseIP.equals(LOCALHOST) && !sLocalDummyDatabase)
    {
      if (t.debug) t.debug(this,
        "Running without a database connection in the dummy system");
    }
    else
    {
      if (t.normal) t.normal(null, "Attempting to connect to postgres" +
        "database using: -URL: " + mJdbcUrl + " -username: "
        + SUPERUSER_USERNAME);

      try
      {
        // Connects with an empty password, so the server has to accept the superuser without a
        // password from this host.
        mDatabaseConnection =
          DriverManager.getConnection(mJdbcUrl, SUPERUSER_USERNAME, "");

        if (t.normal) t.normal(this, "Opened a postgres connection to " + mJdbcUrl);
      }
      catch (SQLException ex)
      {
        if (t.alert) t.alert(this,
          "Failed to provide connection to database " + mJdbcUrl, ex);
      }
    }
  }

  /**
   * Create the necessary database objects to support a remote site.
   *
   * Returns true if the objects were created.
   */
  public boolean createRemoteServerObjects(String dbName,
                                           String userName,
                                           String siteSchema,
                                           String ipAddress)
  {
    TFunction t = traceCreateRemoteServerObjects;

    // If the assertion returns, the null name still fails isPlainIdentifier below, and the method
    // returns false.
    if (siteSchema == null)
    {
      t.assertInvalidCondition(this, "Cluster site should not be null");
    }
    // The site name is pasted straight into the GRANT and DROP text, which cannot take bind
    // parameters, so only plain identifiers get this far; for example "site_1" passes and "site-1"
    // is rejected at the '-'.
    if (!isPlainIdentifier(siteSchema))
    {
      if (t.alert) t.alert(this, "Invalid cluster site name: " + siteSchema);
      return false;
    }
    boolean created = false;
    try
    {
      if (mDatabaseConnection != null)
      {
        //change the database connection to the specfic postgresDB
        Connection oldConnection = mDatabaseConnection;
        // The new connection is opened before the old one is closed. If the connect throws, the
        // field keeps the old connection, the outer catch logs the error, and the method returns
        // false.
        mDatabaseConnection = DriverManager.getConnection(
          DatabaseUtilities.getDatabaseForServer(mDatabaseIP, dbName),
          SUPERUSER_USERNAME, "");
        oldConnection.close();
        if (t.debug) t.debug(this, "Switched: catalog is "
          + mDatabaseConnection.getCatalog());

        // check if the foreign server exists
        String checkServer =
          "SELECT COUNT(*) FROM pg_foreign_server WHERE srvname = ?;";
        // Stays 0 if the existence check fails, so creation is still attempted in that case.
        int serverCount = 0;
        try
        {
          PreparedStatement checkServerStatement =
            mDatabaseConnection.prepareStatement(checkServer);
          checkServerStatement.setString(1, siteSchema);
          ResultSet executeQuery = checkServerStatement.executeQuery();
          while (executeQuery.next())
          {
            serverCount = executeQuery.getInt(1);
            if (t.debug) t.debug(this, "This foreign server count = " + serverCount);
          }
        }
        catch (SQLException e)
        {
          if (t.alert) t.alert(this,
            "Failed to check for foreign server: " + e.getMessage());
        }

        // An existing server of that name is left untouched and the method returns false, the same
        // result as a failure.
        if (serverCount == 0)
        {
          // Create SQL queries
          if (t.debug) t.debug(this, "Creating SQL");
          String createForeignDataWrapperQuery =
            DatabaseUtilities.createForeignDataWrapperSql();

          String grantFdwQuery = "GRANT ALL ON FOREIGN DATA WRAPPER "
            + "postgres_fdw TO public";
          String createForeignServerQuery =
            DatabaseUtilities.createForeignServerSql(siteSchema,
              ipAddress, dbName);

          String grantForeignServerQuery =
            "GRANT ALL ON FOREIGN SERVER " + siteSchema + " TO public";
          String createSchemaQuery =
            DatabaseUtilities.createSchemaQuerySql(siteSchema);
          String createUserMappingQuery =
            DatabaseUtilities.createUserMappingSql(siteSchema, userName);
          String grantSchemaQuery = "GRANT ALL ON SCHEMA " + siteSchema
            + " TO public;";

          if (t.alert) t.alert(this, "Creating foreign database connection to "
            + siteSchema + " for db " + dbName);
          // Cleared by any group below that fails, so true means every object was created.
          created = true;

          /**
           * Execute SQL commands to create the foreign data wrapper and the
           * foreign server. Note that the foreign server is created in the
           * context of a specific database.
           */
          try
          {
            // The three groups run in a fixed order: wrapper and server, then user mapping, then
            // schema. A failure inside a group skips the rest of that group but not the later
            // groups, so a partly built site can remain.
            Statement statement = mDatabaseConnection.createStatement();
            // The executeUpdate method is used to execute INSERT, DELETE, UPDATE
            // and CREATE TABLE.
            statement.executeUpdate(createForeignDataWrapperQuery);
            Statement statement3 = mDatabaseConnection.createStatement();
            statement3.executeUpdate(grantFdwQuery);
            Statement serverStatement = mDatabaseConnection.createStatement();
            serverStatement.executeUpdate(createForeignServerQuery);
            Statement serverGrantStatement = mDatabaseConnection.createStatement();
            serverGrantStatement.executeUpdate(grantForeignServerQuery);
          }
          catch (SQLException e)
          {
            created = false;
            if (t.alert) t.alert(this, "Failed to create foreign data wrapper: "
              + e.getMessage(), e);
          }

          try
          {
            Statement statement = mDatabaseConnection.createStatement();
            statement.executeUpdate(createUserMappingQuery);
          }
          catch (SQLException e)
          {
            created = false;
            if (t.alert) t.alert(this, "Failed to create user mapping: "
              + e.getMessage(), e);
          }

          try
          {
            Statement statement = mDatabaseConnection.createStatement();
            statement.executeUpdate(createSchemaQuery);
            Statement statement2 = mDatabaseConnection.createStatement();
            statement2.executeUpdate(grantSchemaQuery);
          }
          catch (SQLException e)
          {
            created = false;
            if (t.alert) t.alert(this, "Failed to create schema for site: "
              + e.getMessage(), e);
          }

          // created is false here if any one of the three groups failed.
          if (created && t.normal) t.normal(this, "Created connection to remote site.");
        }
      }
    }
    catch (SQLException e)
    {
      if (t.alert) t.alert(this, "Failed to set up remote server", e);
    }
    return created;
  }

  /**
   * Drop the foreign server and its associated objects.
   */
  public boolean dropRemoteServerObjects(String dbName, String userName,
                                         String siteSchema)
  {
    TFunction t = traceDropRemoteServerObjects;

    if (t.normal) t.normal(this, "Trying to drop remote server: "
      + siteSchema);

    // If the assertion returns, an empty or null name is still rejected by isPlainIdentifier
    // below.
    if (Empty.isNullOrEmpty(siteSchema))
    {
      t.assertInvalidCondition(this, "Site to drop is required");
    }
    if (!isPlainIdentifier(siteSchema))
    {
      if (t.alert) t.alert(this, "Invalid site name to drop: " + siteSchema);
      return false;
    }
    boolean success = false;
    try
    {
      if (mDatabaseConnection != null)
      {
        //change the database connection to the specfic postgresDB
        Connection oldConnection = mDatabaseConnection;
        // Opens the new connection first and then closes the old one, so a failed connect keeps
        // the previous connection held.
        mDatabaseConnection = DriverManager.getConnection(
          DatabaseUtilities.getDatabaseForServer(mDatabaseIP, dbName),
          SUPERUSER_USERNAME, "");
        oldConnection.close();
        if (t.debug) t.debug(this, "Switched: catalog is "
          + mDatabaseConnection.getCatalog());

        // check if the foreign server exists
        String checkServer =
          "SELECT COUNT(*) FROM pg_foreign_server WHERE srvname = ?;";
        // A failed existence check leaves this at 0, so nothing is dropped.
        int serverCount = 0;
        try
        {
          PreparedStatement checkServerStatement =
            mDatabaseConnection.prepareStatement(checkServer);
          checkServerStatement.setString(1, siteSchema);
          ResultSet executeQuery = checkServerStatement.executeQuery();
          while (executeQuery.next())
          {
            serverCount = executeQuery.getInt(1);
            if (t.debug) t.debug(this, "This foreign server count = " + serverCount);
          }
        }
        catch (SQLException e)
        {
          if (t.alert) t.alert(this,
            "Failed to check for foreign server: " + e.getMessage());
        }

        // Only a server found by name triggers the drops. A schema with that name but no matching
        // server is left in place.
        if (serverCount > 0)
        {
          if (t.debug) t.debug(this, "Found foreign server");
          // Create SQL queries
          String dropForeignServer =
            "DROP SERVER IF EXISTS " + siteSchema + " CASCADE;";

          // drop foreign server
          try
          {
            if (t.debug) t.debug(this, "Dropping foreign server: " + dropForeignServer);
            Statement statement = mDatabaseConnection.createStatement();
            statement.executeUpdate(dropForeignServer);
            // success becomes true if either drop succeeds. The schema drop is tried even when the
            // server drop fails.
            success = true;
          }
          catch (SQLException e)
          {
            if (t.alert) t.alert(this, "Failed to drop server: "
              + siteSchema, e);
          }
          String dropSchema = "DROP SCHEMA IF EXISTS " + siteSchema + " CASCADE;";

          // drop schema
          try
          {
            if (t.debug) t.debug(this, "Dropping schema: " + dropSchema);
            Statement statement = mDatabaseConnection.createStatement();
            statement.executeUpdate(dropSchema);
            success = true;
          }
          catch (SQLException e)
          {
            if (t.alert) t.alert(this, "Failed to drop schema: "
              + siteSchema, e);
          }
        }
      }
    }
    catch (SQLException e)
    {
      if (t.alert) t.alert(this, "Failed to drop connection to remote server", e);
    }
    return success;
  }

  /**
   * Returns true if the name is a plain (unquoted) SQL identifier.
   */
  private static boolean isPlainIdentifier(String name)
  {
    // Null or empty names fail here, so callers can rely on this one check for both cases.
    if (name == null || name.isEmpty())
    {
      return false;
    }
    char first = name.charAt(0);
    // Character.isLetter also accepts non-ASCII letters. '$' is allowed only after the first
    // character, so "a$1" passes and "1a" and "$a" fail.
    if (!(Character.isLetter(first) || first == '_'))
    {
      return false;
    }
    for (int i = 1; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$'))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns an empty list when no connection is held, and the rows gathered so far if a failure
   * interrupts the scan. The query has no ORDER BY, so order is whatever the server returns.
   */
  public List<String> listRemoteServers(String dbName)
  {
    TFunction t = traceListRemoteservers;

    List<String> servers = new ArrayList<String>();
    try
    {
      if (mDatabaseConnection != null)
      {
        //change the database connection to the specfic postgresDB
        Connection oldConnection = mDatabaseConnection;
        // Like create and drop, this leaves the connection pointing at dbName for later calls.
        mDatabaseConnection = DriverManager.getConnection(
          DatabaseUtilities.getDatabaseForServer(mDatabaseIP, dbName),
          SUPERUSER_USERNAME, "");
        oldConnection.close();
        if (t.debug) t.debug(this, "Switched: catalog is "
          + mDatabaseConnection.getCatalog());

        // list the foreign servers
        String listServers = "SELECT srvname FROM pg_foreign_server;";
        String server;
        {
          Statement listServersStatement =
            mDatabaseConnection.createStatement();
          ResultSet results = listServersStatement.executeQuery(listServers);
          while (results.next())
          {
            server = results.getString(1);
            if (t.debug) t.debug(this, "Found foreign server " + server);
            servers.add(server);
          }
        }
      }
    }
    catch (SQLException e)
    {
      if (t.alert) t.alert(this, "Failed to list foreign server: "
        + e.getMessage());
    }
    return servers;
  }

  /**
   * Closes the connection held now, which after a create, drop or list call is the one to that
   * call's database; the ones it replaced are already closed.
   */
  public void closeConnection()
  {
    TFunction t = traceCloseConnection;
    if (mDatabaseConnection != null)
    {
      try
      {
        if (t.normal) t.normal(this, "Closing database connection.");
        // The field is not cleared, so a later create, drop or list call still reconnects: JDBC
        // treats closing an already-closed connection as a no-op.
        mDatabaseConnection.close();
      }
      catch (SQLException e)
      {
        if (t.alert) t.alert(this, "Failed to close database connection.", e);
      }
    }
  }

  /**
   * Reads the version once per instance through whichever database is held, since all of them are
   * on the same server. A failed query returns null and leaves the cache empty, so the next call
   * tries again.
   */
  private String getVersion()
  {
    TFunction t = tGetVersion;
    String version = null;
    // Use the cached version, or skip the query when there is no connection.
    if (!Empty.isNullOrEmpty(mDBVersion) || mDatabaseConnection == null)
    {
      version = mDBVersion;
    }
    else
    {
      try
      {
        if (t.debug) t.debug(this, "Executing show version query.");
        String showVersion = "SHOW " + DB_VERSION_COLUMN + ";";
        Statement dbVersionStatement = mDatabaseConnection.createStatement();
        ResultSet result = dbVersionStatement.executeQuery(showVersion);
        if (result != null && result.next())
        {
          if (t.debug) t.debug(this, "Getting DB version value.");
          // SHOW returns a single row whose column is named after the setting, which is why the
          // same constant serves as the column label.
          version = result.getString(DB_VERSION_COLUMN);
          mDBVersion = version;
        }
      }
      catch (SQLException e)
      {
        if (t.alert) t.alert(this, "Could not query DB version.", e);
      }
    }
    if (t.debug) t.debug(this, "DB version: " + version);
    return version;
  }

  /**
   * Returns false only for versions starting with "9.0.", such as "9.0.23". "9.1.2", "10.4", a
   * null from a failed query, and the empty string returned when no connection is held all give
   * true.
   */
  @SuppressWarnings("RedundantIfStatement")
  public boolean supportsClusterViews()
  {
    String version = getVersion();
    if (version == null || !version.startsWith(OLD_DB_VERSION_PREFIX))
      return true;
    else
      return false;
  }
}
