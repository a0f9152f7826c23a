/*
 * Implements a JDBC Connection on top of a SqlbaseSession, which the constructor opens with
 * beginSession before any other call can be made. Statements, prepared statements, callable
 * statements and metadata all receive this connection and the same session, so they share its
 * transaction state. Commit, rollback, auto-commit, isolation and close are passed to the session,
 * and a positive short return code from it becomes an SQLException whose text is looked up in
 * SqlbaseErrorMessages. prepareCall parses the JDBC call escape itself, using three instance
 * fields as scan state.
 */
package com.telvetix.java.sqlbase;

import java.net.Socket;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public class SqlbaseConnection implements Connection {
  private SqlbaseSession Session;
  private SqlbaseConstant DF;
  private SqlbaseDatabaseMetaData metaData;
  private SqlbaseBindVarParser bindParser;
  private short funcret;
  private Driver driver;
  private String url;
  private String user;
  private String password;
  private String catalog;

  /**
   * Last isolation level accepted by the server; it changes only after setTransactionIsolation
   * succeeds, so a refused level keeps the previous value.
   */
  private int isolation = TRANSACTION_READ_COMMITTED;

  /**
   * Driver-specific levels chosen well above the standard JDBC constants (0, 1, 2, 4, 8), so both
   * kinds can go through the same switch in setTransactionIsolation.
   */
  public static final int TRANSACTION_SQLBASE_RR = 10001;
  public static final int TRANSACTION_SQLBASE_RL = 10002;
  public static final int TRANSACTION_SQLBASE_CS = 10003;
  public static final int TRANSACTION_SQLBASE_RO = 10004;

  private Socket socket;
  private byte connectionCur[] = new byte[2];
  private byte processNumber;
  private byte sessionNumber;

  public SQLWarning warnings;

  /**
   * Scan state for prepareCall: nextIndex is the current position in the SQL text,
   * countBindVariables the number of '?' found, and badChar the character that stopped a failed
   * parse. They hold one scan at a time.
   */
  private int nextIndex;
  private int countBindVariables;
  private char badChar;

  public SqlbaseConnection(String username,
                              String password,
                              String host,
                              String dbName,
                              int port,
                              String url,
                              Driver driver) throws SQLException
  {

      try {
        Session = new SqlbaseSession(host, port, "jdbcClient");

        // A positive return value is a server error code, checked after the try block; zero means
        // the session began.
        funcret = Session.beginSession(dbName, username, password);
      } catch (SqlbaseException sbe) {
        throw new SQLException(sbe.getMessage()); 
      }

      // SQLException(funcret) here is the helper method below, not a constructor, so it only
      // builds the exception and the throw raises it.
      if (funcret > 0) throw SQLException(funcret);

      this.user = username;
      this.driver = driver;
      this.url = url; 


      // set default transaction isolation level
      setTransactionIsolation(getDefaultTransactionIsolation());

    // One parser per connection, handed to every prepared and callable statement created from it.
    if (bindParser == null) bindParser = new SqlbaseBindVarParser();
  }

  public Statement createStatement() throws SQLException {
    return new SqlbaseStatement(this, Session);
  }

  public PreparedStatement prepareStatement(String sql) throws SQLException {
    // The SQL is rewritten by the shared parser before the statement is built, so the statement
    // receives the parsed text rather than the caller's string.
    sql = bindParser.parseString(sql);
    return new SqlbasePreparedStatement(this, Session, sql, bindParser);
  }

  /**
   * Returns the first non-whitespace index at or after pos, or sql.length() when only whitespace
   * remains; callers then call charAt on that index, which throws if the text has ended.
   */
  private int skipWhiteSpace(String sql, int pos) {
    while (pos < sql.length() && 
           Character.isWhitespace(sql.charAt(pos))) {
      pos++;
    }
    return pos;
  }

  /**
   * Returns the text from pos up to, not including, the first character found in delimiter, and
   * leaves nextIndex on that character or at the end of sql; an empty string results when pos
   * already sits on a delimiter.
   */
  private String getIdentifier(String sql, String delimiter, int pos) {
    nextIndex = pos;
    while (nextIndex < sql.length() && 
           delimiter.indexOf(sql.charAt(nextIndex)) < 0) nextIndex++;
    return sql.substring(pos, nextIndex);
  }

  /**
   * Expects nextIndex on '(' and accepts only '?' marks separated by commas, with whitespace
   * anywhere, up to ')'. Example "(?, ?)": '?' counts 1, ',' asks for another, the space is
   * skipped, '?' counts 2, ')' ends with success and nextIndex just past it. "()" and "(?,)" fail
   * with badChar ')', and "(?" fails because no ')' arrives.
   */
  private boolean parseArgs(String sql) {
       boolean lastBind = false;
       boolean allRight = true;
       boolean argExpected = true;
       boolean parsCloseFound = false;

       char c = sql.charAt(nextIndex);
       countBindVariables = 0;
       // Anything other than '(' here fails at once, with that character reported.
       if (c != '(') {
         badChar = c;
         return false;
       }
       nextIndex++;
       int z = nextIndex;

       // The loop stops on the first error or on ')', so badChar keeps the first offending
       // character.
       while (z < sql.length() && allRight && !parsCloseFound) {
             c = sql.charAt(z);
          switch(c) {
             case '?':
                  if (argExpected) {
                    argExpected = false;
                    countBindVariables++;
                    lastBind = true;
                  } else {
                    allRight = false;
                    badChar = c;
                  }
                  break;

             case ',':
                  if (lastBind) {
                    argExpected = true;
                    lastBind = false;
                  } else {
                    allRight = false;
                    badChar = c;
                  }
                  break;

             // ')' is accepted only right after a '?', which also refuses an empty list;
             // parsCloseFound is set either way so the loop ends.
             case ')':
                  if (lastBind) {
                    lastBind = false;
                    argExpected = false;
                  } else {
                    allRight = false;
                    badChar = c;
                  }
                  parsCloseFound = true;
                  break;

            default:
              if (!Character.isWhitespace(c)) {
                allRight = false;
                badChar = c;
              }
          } // end of switch
          z++;
    
       } // while

       if (!parsCloseFound) allRight = false;
       nextIndex = z;
       return allRight;
  }


  /**
   * Accepts only "{call name}" or "{call name(?, ...)}". Example "{ call p(?, ?) }": after '{' the
   * first word must be "call", the name is read up to a space, tab, newline, '(' or '}', giving
   * "p", parseArgs counts 2, and the closing '}' is checked, yielding a callable statement for "p"
   * with 2 parameters.
   */
  public CallableStatement prepareCall(String sql) throws SQLException {
      int k;
      String procName;

      String errMessage = null; 
      CallableStatement cs = null;

     try {
      k = skipWhiteSpace(sql, 0);
      if (sql.charAt(k) == '{') {
        k = skipWhiteSpace(sql, k+1);
  
        // The "{? = call ...}" form is refused because the procedures cannot return a value.
        if (sql.charAt(k) == '?') {
          throw new SQLException("Sqlbase procedures cannot return a value!");
        } else {
          procName = getIdentifier(sql, " \t\n", k);
          if (procName.equalsIgnoreCase("call")) {
            procName = getIdentifier(sql, " \t\n(}", skipWhiteSpace(sql, nextIndex));
            
            nextIndex = skipWhiteSpace(sql, nextIndex);
            // A call written without parentheses, such as "{call p}", skips argument parsing and
            // has no arguments.
            countBindVariables = 0;
            if (sql.charAt(nextIndex) != '}') {
              if (parseArgs(sql)) {
                nextIndex = skipWhiteSpace(sql, nextIndex);
                if (sql.charAt(nextIndex) != '}') {
                  errMessage = "Missing '}'";
                }
              } else {
                errMessage = "An unexpected character '"+ badChar + "' found.";
              } // parsArgs
            } 
          } else {
            throw new SQLException("Call keyword is missing!");
          } // else of procName.equalsIgnore

        } // else of sql.charAt == '?'
      } else {
        throw new SQLException("Missing '{'");
      } // else of sql.charAt == '{'

      if (errMessage != null)
        throw new SQLException(errMessage);
      else   
        cs = new SqlbaseCallableStatement(this, Session, procName, countBindVariables, bindParser);
     } catch (Exception ex) { 
       throw new SQLException("prepareCall(): " + ex.getMessage());
     } // catch 

    return cs;
  }

  public String nativeSQL(String sql) throws SQLException {
    throw new SQLException("translation is not provided in this release!");
  }

  public int getDefaultTransactionIsolation() throws SQLException {
    return TRANSACTION_READ_COMMITTED;
  }

  public final String getURL() {
    return url;
  }

  public boolean getAutoClose() throws SQLException {
      return false;
  }

  public void setAutoClose(boolean on) throws SQLException {
  
  }

  public boolean getAutoCommit() throws SQLException {
    return Session.getAutoCommit();
  }

  public void setAutoCommit(boolean on) throws SQLException {
    try {
      // Skips the round trip to the server when the requested mode already matches the session.
      if (on == Session.getAutoCommit())
        return;
      else {
        funcret = Session.setAutoCommit(on);
        if (funcret > 0) throw SQLException(funcret);
      }
    } catch (com.telvetix.java.sqlbase.SqlbaseException e) {
      throw new SQLException(e.getMessage());
    }
  }

  public void commit() throws SQLException {
    try {
      funcret = Session.commit();
    } catch (SqlbaseException sbe) {
      throw new SQLException(sbe.getMessage());
    }

    if (funcret > 0) throw SQLException(funcret);
  }

  public void rollback() throws SQLException {
    try {
      funcret = Session.rollback();
    } catch (SqlbaseException sbe) {
      throw new SQLException(sbe.getMessage());
    }

    if (funcret > 0) throw SQLException(funcret);
  }


  public void close() throws SQLException {
    // Returns quietly when there is no session; otherwise endSession is asked to end it and a
    // positive code is raised as an error.
    if (Session == null) return;

    try {
      funcret = Session.endSession();
    } catch (SqlbaseException sbe) {
      throw new SQLException(sbe.getMessage());
    }

    if (funcret > 0) throw SQLException(funcret);
  }

  public boolean isClosed() throws SQLException {
    if (Session == null) return true;

    // The state comes from the session object itself; no message is sent to the server to check
    // it.
    byte ss = Session.getSessionState();
    // An idle or ended session counts as closed.
    if ((ss == SqlbaseConstant.ST_IDLE) || (ss == SqlbaseConstant.ST_ENDED))
      return true;
    else
      return false;
  }

  //--- DatabaseMetaData Information -----------------

  public DatabaseMetaData getMetaData() throws SQLException {
   // Created on first request and then reused, so every caller gets the same metadata object bound
   // to this session.
   if (metaData == null) metaData = new SqlbaseDatabaseMetaData(this, Session);
   return metaData;
  }

  public void setReadOnly(boolean readOnly) throws SQLException {
    throw new SQLException("set connection to read only not allowed");
  }

  public boolean isReadOnly() throws SQLException {
    // Read-only is known only through the driver's own RO level; setReadOnly refuses changes, so
    // this is the sole way to get true.
    if (isolation == TRANSACTION_SQLBASE_RO)
      return true;
    else
      return false;
  }

  public void setCatalog(String _catalog) throws SQLException {
    throw new SQLException("catalog name must be set by Statement!");
  }

  public String getCatalog() throws SQLException {
   // The catalog reported is the user name given at connect time.
   return getUser();
  }

  public void setTransactionIsolation(int level) throws SQLException {

    if (level == isolation) return;
    
    StringBuffer isoLevel = new StringBuffer();;
    // NONE, READ_COMMITTED and RL all send "RL"; SERIALIZABLE and RR send "RR". Standard levels
    // not listed, such as TRANSACTION_READ_UNCOMMITTED or TRANSACTION_REPEATABLE_READ, reach the
    // default and throw before anything is sent.
    switch(level) {
      case TRANSACTION_NONE:
      case TRANSACTION_READ_COMMITTED:
      case TRANSACTION_SQLBASE_RL:
      	isoLevel.append("RL");
      	break;
      case TRANSACTION_SERIALIZABLE:
      case TRANSACTION_SQLBASE_RR:
    		isoLevel.append("RR");
      	break;
      case TRANSACTION_SQLBASE_CS:
        isoLevel.append("CS");
        break;
      case TRANSACTION_SQLBASE_RO:
        isoLevel.append("RO");
        break;
      default:
        throw new SQLException("isolation level not supported");
        
    }

    try {
      funcret = Session.setIsolationLevel(isoLevel.toString());
    }
    catch ( SqlbaseException e ) {
      throw new SQLException( e.getMessage() );
    }

    if (funcret > 0) throw SQLException(funcret);
    
    // Auto-commit is changed only after the server accepts the level: NONE turns it on,
    // READ_COMMITTED and SERIALIZABLE turn it off, and the driver-specific levels leave it as it
    // was.
    if (level == TRANSACTION_NONE) setAutoCommit(true);
    else if (level == TRANSACTION_READ_COMMITTED ||
                                        level == TRANSACTION_SERIALIZABLE)
      setAutoCommit(false);

    isolation = level;
  }

  public int getTransactionIsolation() throws SQLException {
    return isolation;
  }

  public void disableAutoClose() throws SQLException {
    throw new SQLException("feature not supported!");
  }

  public SQLWarning getWarnings() throws SQLException {
    return warnings;
  }

  public void clearWarnings() throws SQLException {
    warnings = null;
  }

  public final String getUser() {
    return user;
  }
  
  /////////////////////////////////////////////////////////
	 /// Helpers //

	 protected SQLException SQLException(short errno)
	 {
		 // Turns a positive server return code into an exception with the matching message text;
		 // it returns rather than throws, so callers write "throw SQLException(code)".
		 String errorMessage = SqlbaseErrorMessages.getErrorText(errno);
		 return new SQLException(errorMessage);
	 }
  
  
  
  // JDBC methods of JDK 17 that this driver does not support
  public boolean isValid(int timeout) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * The methods below throw SQLFeatureNotSupportedException whatever their arguments, so callers
   * can tell a missing feature from a database error.
   */
  public void abort(Executor executor) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void rollback(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Map<String, Class<?>> getTypeMap() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setHoldability(int holdability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Savepoint setSavepoint(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Savepoint setSavepoint() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Clob createClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Blob createBlob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob createNClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML createSQLXML() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * The client-info setters throw SQLClientInfoException instead, because the Connection interface
   * declares only that exception type for them.
   */
  public void setClientInfo(Properties properties) throws SQLClientInfoException { throw new SQLClientInfoException(); }
  public void setClientInfo(String name, String value) throws SQLClientInfoException { throw new SQLClientInfoException(); }
  public Properties getClientInfo() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getClientInfo(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setSchema(String schema) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getSchema() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getNetworkTimeout() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
