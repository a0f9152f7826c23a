package com.telvetix.java.sqlbase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Vector;

/**
 * A Statement object is used for executing a static SQL statement and
 * returning the results it produces.
 *
 * @see Connection#createStatement
 * @see ResultSet
 */
public class SqlbaseStatement implements Statement {

    protected SqlbaseConnection connection;

    protected SqlbaseCursor cursor;
    protected SqlbaseSession session;
    protected Vector columnNameTable;
    protected SqlbaseColumnDescriptor columnDesc;
    protected SqlbaseResultSet result;
    protected short funcret;
    protected int updateCnt; /* rows affected by the last execute, -1 for a result set */
    protected boolean moreResult = false;
    protected int max_field_size; /* max column size, 0 means unlimited */
    public short cur; /* the cursor owned */
    protected int max_rows = (1<<30); /* max result rows */
    protected int timeout; /* time out in seconds */
    protected SQLWarning warnings; /* the warnings live on the statement */
    protected Object warningLock = new Object(); /* lock warnings of statement */

    String parsedString;
    String errProcess = "processing bind variable string: " ;
    String errOutput = "can't retrieve parsed sql string: " ;


    /**
     * Construc a new Statement instance,with basic initialization
     */
    public SqlbaseStatement () {
    }

    /**
     * Each statement owns one cursor from the session; if it cannot be created the cursor stays
     * null and the exception is rethrown.
     */
    public SqlbaseStatement (SqlbaseConnection connection, SqlbaseSession session) throws SQLException {
	this.connection = connection;
	this.session = session;
	try {
	    this.cursor = session.createCursor();
	}
	catch (SqlbaseException e) {
	    cursor = null;
	    throw SQLException(e);
	}
    }

    /**
     * Execute a SQL statement that returns a single ResultSet.
     *
     * @param query typically a static SQL SELECT statement
     * @return a ResulSet that contains the data produced by the query
     * @exception SQLException if a database access error occurs
     */

    public ResultSet executeQuery(String query) throws SQLException {
	if (cursor == null)
	    throw new SQLException("executeQuery(): instantiation error!");
	// Only a positive return code is treated as an error; zero and negative codes go on to
	// execute.
	try {
	    funcret = cursor.compile(query);
	}
	catch (SqlbaseException e) {
	    throw SQLException(e);
	}
	if (funcret > 0)
	    throw this.SQLException(funcret);
	if (executeCompiled())
		return result;
	else
            throw new SQLException("executeQuery(): No result set!");
    } /* end of method */

    /**
     * Execute a SQL INSERT, UPDATE or DELETE statement. In addtion,
     * SQL statements that return nothing such as SQL DDL statements
     * can be executed.
     *
     * @param sql a SQL INSERT, UPDATE or DELETE statement or a SQL
     * statement that returns nothing
     * @return either the row count for INSERT, UPDATE or DELETE or 0
     * for SQL statements that return nothing
     * @exception SQLException if a database access error occurs
     */

    public int executeUpdate(String sql) throws SQLException {
	if (cursor == null)
	    throw new SQLException("executeUpdate(): statement is closed!");
	funcret = cursor.compile(sql);
	if (funcret > 0)
	    throw this.SQLException(funcret);
	// A statement that yields select items is rejected here after it has already run.
	if (executeCompiled())
            throw SQLException("Unexpected result set, please use updateQuery()!");
	else
	    return updateCnt;
    } /* end of method */

    /**
     * Execute a SQL statement that may return a result set or an update
     * count. You must then use getResultSet or getUpdateCount to
     * determine if it is a result set or an update count.
     *
     * @param sql any SQL statement
     * @return true if the first result is a ResultSet, false if it is an integer
     * @exception SQLException if a database access error occurs
     */

    public boolean execute(String sql) throws SQLException {
	if (cursor == null)
	    throw new SQLException("execute(): statement is closed!");
	funcret = cursor.compile(sql);
	if (funcret > 0)
            throw SQLException(funcret);
	else
	    return executeCompiled();
    } /* end of method */

    /**
     * get the column that is being bind
     * read columns only when needed
     */
    protected int findBindColumn(String s) throws SQLException {
	// The header table is built from the current cursor's select items when first needed after
	// an execute.
	if (columnNameTable == null) {
	    columnNameTable = new Vector();
	    columnNameTable.removeAllElements();
	    byte ncols;
	    ncols = cursor.getNumberOfSelectItem();
	    for (int i = 0 ; i < ncols; ++ i) {
		try {
		    columnDesc = cursor.getColumnDescriptor(i + 1);
		}
		catch (SqlbaseException e) {
		    throw new SQLException(e.toString());
		}
		columnNameTable.addElement(columnDesc.getColumnHeader());
	    }
	}
	// The name is upper-cased before the search, so headers must be stored upper case to match;
	// the index returned is zero-based.
	int colNo = columnNameTable.indexOf(s.toUpperCase());
	if ( colNo != -1 )
	    return colNo;
	else
            throw SQLException("bind column does not exist!");
    }

    /**
     * execute the compiled statement
     */
    protected boolean executeCompiled () throws SQLException {
	if (cursor == null)
	    throw new SQLException("execute(): statement is closed!");
	try {
	    funcret = cursor.execute();
	}
	catch (SqlbaseException e) {
	    throw SQLException(e);
	}
	if (funcret > 0)
	    throw this.SQLException(funcret);
	// Any previous result set is closed before the cursor's new results replace it.
	if (result != null)
	    result.close();
	columnNameTable = null;
	updateCnt = cursor.getNumberOfRowAffectedByLastExecute();
	// The select item count is masked to its low eight bits, so a count reported as a negative
	// byte still reads as 128 to 255.
	if ((cursor.getNumberOfSelectItem() & 0xFF) > 0) {
	    result = new SqlbaseResultSet(cursor, connection, this);
	    moreResult = true;
	    // -1 marks the result as a result set, as getUpdateCount documents.
	    updateCnt = -1; //which means that this result is a resultset
	}
	else {
	    result = null;
	    moreResult = false;
	}
	return moreResult;
    } /* excute main */

    /**
     * close sqlbase cursor and also destory current selected cursor
     *
     */
    public void close() throws SQLException {
	if (cursor == null) {
	    return;
	}
	try {
	    funcret = session.destroyCursor(cursor);
	}
	catch (SqlbaseException e) {
	    throw new SQLException("close(): " + e.toString());
	}
	// The cursor reference is cleared whether destroying succeeds or fails, so a second close
	// does nothing.
	cursor = null;
	if (funcret > 0) {
	    throw this.SQLException(funcret);
	}
    } /* end of method */

    //======================================================================
    // Methods dealing with results

    /**
     * Get the current result as a ResultSet. This method should only be called once
     * per result.
     *
     * @return the current result as a ResultSet or null if an UpdateCount
     * @exception SQLException if a database access error occurs
     * @see execute
     */

    public ResultSet getResultSet() throws SQLException {
	// Returns the result only once per execute, as moreResult is cleared on the first call.
	if (moreResult == true) {
	    moreResult = false; // reset it
	    return result;
	}
	else
	    return null;
    }

    /**
     * Get the current result as an update count.
     *
     * @return the row count of the last execute; -1 if the result is a ResultSet or getMoreResults
     * has moved past the count
     * @exception SQLException if a database access error occurs
     */
    public int getUpdateCount() throws SQLException {
	return updateCnt;
    }

    /**
     * Tell whether a ResultSet from the last execute is still available; if none is, the update
     * count is used up as well and getUpdateCount returns -1.
     *
     * @return true if a ResultSet is available
     * @exception SQLException if a database access error occurs
     */
    public boolean getMoreResults() throws SQLException {
	if (moreResult == false)
	    updateCnt = -1;
	return moreResult;
    }

    //======================================================================
    // Advanced features:

    /**
     * You can use this method to tell the JDBC driver the maximum amount
     * of bytes that should be returned for character and binary column values.
     *
     * @return the current maximum column size limit; zero means unlimited
     * @exception SQLException if a database access error occurs
     */
    public int getMaxFieldSize() throws SQLException {
	return max_field_size;
    }

    /**
     * You can use this method to tell the JDBC driver the maximum amount
     * of bytes that should be returned for character and binary column values.
     *
     * @param max the new max column size limit; zero means unlimited
     * @exception SQLException if a database access error occurs
     */
    public void setMaxFieldSize(int max) throws SQLException {
	max_field_size = max;
    }

    /**
     * The maxRows limit is set to limit the size of any ResultSet's
     * generated from this Statement.
     *
     * @return the current maximum row limit
     * @exception SQLException if a database access error occurs
     */
    public int getMaxRows() throws SQLException {
	return max_rows;
    }

    /**
     * The maxRows limit is set to limit the size of any ResultSet's
     * generated from this Statement.
     *
     * @param max the new max rows limit
     * @exception SQLException if a database access error occurs
     * @see getMaxRows for more details
     */
    public void setMaxRows(int max) throws SQLException {
	max_rows = max;
    }

    /**
     * Sqlbase Escape processing?
     *
     * @param true to enable; false to disable
     * @exception SQLException always, escape processing is not supported
     */
    public void setEscapeProcessing(boolean enable) throws SQLException {
        // Always thrown, so callers cannot switch escape processing off or on.
        throw new SQLException("SQLbase\tdoes not support escape\tprocessing.");
    }

    /**
     * The queryTimeout limit is the number of seconds the driver
     * will wait for a Statement to execute.
     *
     * @return the current query timeout limit in seconds
     * @exception SQLException if a database access error occurs
     */
    public int getQueryTimeout() throws SQLException {
	return timeout;
    }

    /**
     * The queryTimeout limit is the number of seconds the driver will
     * wait for a Statement to execute.
     *
     * @param seconds the new query timeout limit in seconds
     * @exception SQLException if a database access error occurs
     */
    public void setQueryTimeout(int seconds) throws SQLException {

	timeout = seconds;
	int t;
	// the cursor takes milliseconds; 0 uses a very long default
	if (timeout == 0) t = 20000000;
	else t = timeout * 1000;
	// Throws NullPointerException if the cursor could not be created.
	cursor.setTimeOut(t);
    }



    /**
     * Cancel can be used by one thread to cancel a statement that
     * is being executed by another thread.
     */
    public void cancel() {
	cursor.cancel();
    }


    /**
     * The first warning reported by calls on this Statement is
     * returned.
     *
     * @return the first SQLWarning or null
     * @exception SQLException if a database access error occurs
     */
    public final SQLWarning getWarnings() throws SQLException {
	return warnings;
    }

    /**
     * After this call getWarnings returns null until a new warning
     * is reported for this Statement
     *
     * @exception SQLException if a database access error occurs
     */
    public void clearWarnings() throws SQLException {
	warnings = null;
    }

    /**
     * Java defined an SQL cursor name that is available to retrieve
     * the current row in a ResultSet. setCursorName defined by Java
     * allows an SQL Cursor to be specified.
     *
     * @param SQL cursor name that will be used by subsequence Statement
     * executes
     * @exception SQLException if a database access error occurs
     */
    public void setCursorName(String name) throws SQLException {
	try {
	    funcret = cursor.setCursorName(name);
	}
	catch (SqlbaseException e) {
	    throw this.SQLException(e);
	}
	if (funcret > 0)
	    throw this.SQLException(funcret);
    }




    // Removes the escape braces and the "d" / "ts" keywords from an SQL string.
    private String parseEscape (String in_sql)
	throws IOException
	{
	    // Works on the bytes of the platform default charset, so multi-byte characters pass
	    // through unchanged only when no byte equals a brace or the keyword letters.
	    ByteArrayInputStream bs = new ByteArrayInputStream(in_sql.getBytes());
	    DataInputStream in = new DataInputStream(bs);
	    ByteArrayOutputStream bo = new ByteArrayOutputStream(256);
	    DataOutputStream out = new DataOutputStream(bo);
	    byte c;
	    byte c2;

	    int in_size = in.available();

	    parsedString = null;

	    try {
		for (int i = 0; i < in_size; i++) {
		    if (( c = in.readByte()) == '{' ) {
			c2 = in.readByte();
			// The byte after '{' is consumed here, so the loop counter must advance as well to
			// stay in step with in_size.
			i += 1; // skip escape keyword
			if ( c2 != 'd' ) { /* date keyword is dropped */
			    if ( c2 == 't' ) {
				c2 = in.readByte();
				i += 1;
				if ( c2 != 's' ) { /* timestamp keyword is dropped */
				    out.writeByte(c2);
				}
			    }
			    else {
				out.writeByte(c2);
			    }
			}
		    }
		    else if (c != '}') { // closing braces are dropped
			out.writeByte(c);
		    }
		}
	    }
	    catch (IOException e) {
		// An IOException at the very end of input, such as a trailing '{', is ignored and the
		// bytes written so far are kept.
		if (bs.available() > 0) {
		    throw new IOException(errProcess + e.toString());
		}
	    }

	    StringBuffer buf = new StringBuffer();
	    buf.setLength(0);

	    try {
		out.flush(); // need flush first
		buf.append(new String(bo.toByteArray()));
	    }
	    catch (IOException e) {
		throw new IOException(errOutput + e.toString());
	    }

	    parsedString = buf.toString();
	    return parsedString;

	} /* end of method */




    /**
     * These helpers share the exception's name so that throw SQLException(...) calls them; each
     * builds a plain SQLException with a message only.
     */
    protected SQLException SQLException(SqlbaseException e) {
	return new SQLException(e.toString());
    }

    protected SQLException SQLException(short errorNum) {
	String message = SqlbaseErrorMessages.getErrorText(errorNum);
	return new SQLException(message);
    }

    protected SQLException SQLException(String message) {
	return new SQLException(message);
    }


    // JDBC methods of JDK 17 that this driver does not support
    public boolean execute(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean execute(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int executeUpdate(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean getMoreResults(int current) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setFetchDirection(int direction) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getFetchDirection() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setFetchSize(int rows) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getFetchSize() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getResultSetConcurrency() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getResultSetType() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void addBatch(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void clearBatch() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int[] executeBatch() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public Connection getConnection() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public ResultSet getGeneratedKeys() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getResultSetHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isClosed() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setPoolable(boolean poolable) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isPoolable() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void closeOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isCloseOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
} /* end of class */
