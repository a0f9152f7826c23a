package com.telvetix.java.sqlbase;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The JDBC driver; registers itself with DriverManager when loaded. URL form:
 * jdbc:sqlbase://host:port/DATABASE, user and password from the "user" and "password" properties.
 */
public class SqlbaseDriver implements Driver
{
  /**
   * acceptsURL and connect both depend on this prefix: connect strips exactly its length before
   * parsing.
   */
  static final String URL_PREFIX = "jdbc:sqlbase://";
  static final int MAJOR_VERSION = 1;
  static final int MINOR_VERSION = 0;

  // the one code page sent with every connect; a caller may set it up before connecting
  private static SqlbaseClientCodePage codePage = new SqlbaseClientCodePage();

  /**
   * A failed registration becomes a RuntimeException. Thrown from a static initializer, it makes
   * class loading fail with ExceptionInInitializerError.
   */
  static
  {
    try
    {
      DriverManager.registerDriver(new SqlbaseDriver());
    }
    catch (SQLException e)
    {
      throw new RuntimeException("SqlbaseDriver: " + e.getMessage());
    }
  }

  public static SqlbaseClientCodePage getCodePage()
  {
    return codePage;
  }

  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url)) return null;

    String rest = url.substring(URL_PREFIX.length());
    int slash = rest.indexOf('/');
    // Finds the last colon before the first slash, so a host may itself contain colons. For
    // "h1:2155/DEMO", slash is 7 and colon is 2, giving host "h1", port "2155" and database
    // "DEMO".
    int colon = slash < 0 ? -1 : rest.lastIndexOf(':', slash);
    // colon < 1 covers a missing slash, a missing colon before the slash and an empty host; a
    // trailing slash means an empty database name. The database is everything after the first
    // slash.
    if (colon < 1 || slash == rest.length() - 1)
      throw new SQLException("invalid URL, expected " + URL_PREFIX + "host:port/DATABASE: " + url);

    String host = rest.substring(0, colon);
    String dbName = rest.substring(slash + 1);
    int port;
    try
    {
      // An empty or non-numeric port, as in "h1:/DEMO", throws NumberFormatException, reported
      // below as an SQLException.
      port = Integer.parseInt(rest.substring(colon + 1, slash));
    }
    catch (NumberFormatException e)
    {
      throw new SQLException("invalid port in URL: " + url);
    }

    String user = info == null ? null : info.getProperty("user");
    String password = info == null ? null : info.getProperty("password");
    // A missing property or a null info becomes an empty string, so SqlbaseConnection never
    // receives null credentials.
    if (user == null) user = "";
    if (password == null) password = "";

    return new SqlbaseConnection(user, password, host, dbName, port, url, this);
  }

  public boolean acceptsURL(String url) throws SQLException
  {
    return url != null && url.startsWith(URL_PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
  {
    // Reports the values currently in info; only user is marked required.
    DriverPropertyInfo user = new DriverPropertyInfo("user", info == null ? null : info.getProperty("user"));
    DriverPropertyInfo password = new DriverPropertyInfo("password", info == null ? null : info.getProperty("password"));
    user.required = true;
    return new DriverPropertyInfo[] { user, password };
  }

  public int getMajorVersion()
  {
    return MAJOR_VERSION;
  }

  public int getMinorVersion()
  {
    return MINOR_VERSION;
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  // JDBC methods this driver does not support
  public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
