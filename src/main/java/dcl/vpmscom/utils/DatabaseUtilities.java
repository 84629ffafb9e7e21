/*
 * Builds text only: a JDBC URL and the SQL that installs postgres_fdw and creates a foreign
 * server, a schema and a user mapping, none of which is run here. The extension, schema and
 * mapping statements use IF NOT EXISTS, so running them twice is not an error; CREATE SERVER has
 * no such clause and fails for an existing name.
 */
package dcl.vpmscom.utils;

/**
 * The JDBC URL of a PostgreSQL database and the statements that join one database server to
 * another through postgres_fdw. Names are plain identifiers, as the statements that
 * SuperUserDatabaseConnection builds beside these take them; values are quoted as literals, since
 * these statements take no parameters.
 */
public class DatabaseUtilities
{
  /**
   * @return the JDBC URL of the database on the PostgreSQL server at the host.
   */
  public static String getDatabaseForServer(String host, String dbName)
  {
    // No port is given, so the driver's default is used.
    return "jdbc:postgresql://" + host + "/" + dbName;
  }

  public static String createForeignDataWrapperSql()
  {
    return "CREATE EXTENSION IF NOT EXISTS postgres_fdw;";
  }

  /**
   * @return the statement creating the server that reaches the database on the host.
   */
  public static String createForeignServerSql(String serverName, String ipAddress, String dbName)
  {
    return "CREATE SERVER " + serverName + " FOREIGN DATA WRAPPER postgres_fdw"
      + " OPTIONS (host " + literal(ipAddress) + ", dbname " + literal(dbName) + ");";
  }

  public static String createSchemaQuerySql(String schemaName)
  {
    return "CREATE SCHEMA IF NOT EXISTS " + schemaName + ";";
  }

  /**
   * @return the statement mapping the user to the postgres user of the server, whose password is
   *         empty.
   */
  public static String createUserMappingSql(String serverName, String userName)
  {
    return "CREATE USER MAPPING IF NOT EXISTS FOR " + userName + " SERVER "
      + serverName + " OPTIONS (user 'postgres', password '');";
  }

  private static String literal(String value)
  {
    // Doubles each single quote: it's becomes 'it''s'.
    return "'" + value.replace("'", "''") + "'";
  }
}
