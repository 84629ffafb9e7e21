/*
 * Creates and drops throwaway PostgreSQL databases on localhost as user postgres, loading the
 * logdatabase.sql resource into each new one. Every statement opens and closes its own JDBC
 * connection.
 */
package dcl.vpmscom.utils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Scratch log databases on the local PostgreSQL server, made with the schema that ships with the
 * code.
 */
public class LogDatabaseTestSupport
{
  /**
   * Makes the database, with the schema of the resource logdatabase.sql.
   *
   * @return its JDBC URL
   */
  public static String create(String name) throws Exception
  {
    // This runs against the postgres database because the new one does not exist yet. The name
    // goes in unquoted, so it must be a plain identifier.
    execute(url("postgres"), "CREATE DATABASE " + name);
    try (InputStream schema = LogDatabaseTestSupport.class.getResourceAsStream("/logdatabase.sql"))
    {
      execute(url(name), new String(schema.readAllBytes(), StandardCharsets.UTF_8));
    }
    return url(name);
  }

  public static void drop(String name) throws SQLException
  {
    // FORCE ends sessions still open on the database, and IF EXISTS makes a second drop do
    // nothing.
    execute(url("postgres"), "DROP DATABASE IF EXISTS " + name + " WITH (FORCE)");
  }

  public static void execute(String url, String sql) throws SQLException
  {
    try (Connection connection = DriverManager.getConnection(url, "postgres", "");
         Statement statement = connection.createStatement())
    {
      statement.execute(sql);
    }
  }

  private static String url(String name)
  {
    return "jdbc:postgresql://localhost/" + name;
  }
}
