/*
 * Exposes a stored procedure through the JDBC CallableStatement interface on top of
 * SqlbasePreparedStatement. The constructor hands the connection, session and parser to the
 * superclass, then passes the procedure name to the inherited cursor's retrieve and fails on a
 * positive result. Every method declared here besides the constructor throws instead of doing
 * work, so no output parameter can be registered or read. The older index-based methods throw a
 * plain SQLException carrying UNSUP_METHOD, while the one-line name-based and later methods throw
 * SQLFeatureNotSupportedException with no message.
 */
package com.telvetix.java.sqlbase;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * cursor and funcret are not declared here and come from the superclass chain; the constructor
 * overwrites funcret, so right after construction it holds the retrieve result.
 */
public class SqlbaseCallableStatement extends SqlbasePreparedStatement
	implements CallableStatement
{
	/**
	 * Name handed to cursor.retrieve during construction; no other method in this class reads it.
	 */
	private String		procName;
    /**
     * Argument count stored exactly as the caller passes it, with no range or consistency check
     * here.
     */
    private int 		NumberOfArguments;

    /**
     * Message for the plain SQLException thrown by wasNull, the two registerOutParameter overloads
     * without a type name and the index-based getters up to getObject(int).
     */
    private static final String UNSUP_METHOD = "Unsupported method";

	// create a new SqlbaseCallableStatement object
	// for each prepared statement in the session.
	SqlbaseCallableStatement (SqlbaseConnection connection,
								SqlbaseSession session,
								String procName,
								int numberOfArguments,
								SqlbaseBindVarParser parser)
								throws SQLException						
	{
		// Java requires the superclass constructor to run first, and it runs before cursor and
		// funcret are touched below, which this constructor does not set up itself.
		super (connection, session, parser);

		this.procName = procName;
		this.NumberOfArguments = numberOfArguments;

		// Only the integer result of retrieve is kept. For example, 0 or any negative value lets
		// construction finish, while 5 leads to the throw below.
		funcret = cursor.retrieve (procName);
		// Only strictly positive codes count as failure. The exception comes from an inherited
		// SQLException(int) helper, not a constructor, and throwing here means no statement object
		// reaches the caller.
		if (funcret > 0)
			throw SQLException (funcret);
	}

	/**
	 * With registration refused, none of the getters below ever has an output value to return.
	 */
	public void registerOutParameter (int parameterIndex, int sqlType) 
										throws SQLException 
	{
		throw new SQLException (UNSUP_METHOD);
	}
	
	/**
	 * The scale overload is refused the same way, so DECIMAL or NUMERIC output parameters are not
	 * available either.
	 */
	public void registerOutParameter (int parameterIndex,
										int sqlType,
										int scale)
										throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	/**
	 * Always throws, even straight after construction, because no getter can have run successfully
	 * before it.
	 */
	public boolean wasNull () throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	/**
	 * Each index-based getter from here to getObject(int) throws the same SQLException with
	 * UNSUP_METHOD, whatever the index, without checking it against NumberOfArguments.
	 */
	public String getString (int parameterIndex) throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	public boolean getBoolean (int parameterIndex) throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	public byte getByte (int parameterIndex) throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	public short getShort (int parameterIndex) throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	/**
	 * The index is never validated, so 0, a negative value or one past the argument count all fail
	 * with the same message rather than an index error.
	 */
	public int getInt (int parameterIndex) throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	public long getLong (int parameterIndex) throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	public float getFloat (int parameterIndex) throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	public double getDouble (int parameterIndex) throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	/**
	 * The scale argument is ignored along with the index; compare getBigDecimal(int) further down,
	 * which throws SQLFeatureNotSupportedException instead.
	 */
	public BigDecimal getBigDecimal (int parameterIndex, int scale)
					throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	public byte[] getBytes (int parameterIndex) throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	/**
	 * Date, Time and Timestamp getters behave alike, so no conversion between database and Java
	 * time types takes place in this class.
	 */
	public Date getDate (int parameterIndex) throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	public Time getTime (int parameterIndex) throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	public Timestamp getTimestamp (int parameterIndex)
					throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	/**
	 * Generic retrieval fails too, so there is no fallback path for reading an output value of
	 * unknown type.
	 */
	public Object getObject (int parameterIndex)
					throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}
	// JDBC methods of JDK 17 that this driver does not support
	public boolean getBoolean(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * From here on, each method throws SQLFeatureNotSupportedException, a subclass of
	 * SQLException, so a caller can tell these refusals apart from the UNSUP_METHOD ones by
	 * exception type rather than by message text.
	 */
	public byte getByte(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public short getShort(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getInt(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public long getLong(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public float getFloat(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public double getDouble(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public byte[] getBytes(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Setting a parameter by name is refused for every type. Values have to be bound through the
	 * index-based setters inherited from SqlbasePreparedStatement.
	 */
	public void setBoolean(String parameterName, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setByte(String parameterName, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setShort(String parameterName, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setInt(String parameterName, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setLong(String parameterName, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setFloat(String parameterName, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setDouble(String parameterName, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Object getObject(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The requested class is never inspected; the call fails before any conversion would be
	 * attempted.
	 */
	public <T> T getObject(String parameterName, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The type map is ignored, so custom SQL type mappings have no effect on either getObject
	 * overload taking a map.
	 */
	public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Both REF getters, by index and by name, fail without reading anything.
	 */
	public Ref getRef(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Ref getRef(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * ARRAY output values are refused in both forms.
	 */
	public Array getArray(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Array getArray(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * URL input by name fails like every other name-based setter; getURL below is refused as well.
	 */
	public void setURL(String parameterName, URL x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Calendar variants fail the same way, so no time zone adjustment is ever applied by this
	 * class.
	 */
	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getString(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public BigDecimal getBigDecimal(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Unlike the two-argument getBigDecimal above, this overload reports the refusal as
	 * SQLFeatureNotSupportedException.
	 */
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(int parameterIndex, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(String parameterName, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Time and Date setters by name, with or without a Calendar, all throw before looking at the
	 * value.
	 */
	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTime(String parameterName, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setDate(String parameterName, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Date getDate(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Date getDate(String parameterName, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public URL getURL(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public URL getURL(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Character-stream output getters return no Reader in either form.
	 */
	public Reader getCharacterStream(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getCharacterStream(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * LOB getters for BLOB and CLOB are refused by index and by name.
	 */
	public Blob getBlob(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob getBlob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob getClob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob getClob(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * ROWID values cannot be read back by index or name.
	 */
	public RowId getRowId(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public RowId getRowId(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * National-character LOB, string and stream getters follow the same pattern.
	 */
	public NClob getNClob(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob getNClob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * XML output values are refused in both forms.
	 */
	public SQLXML getSQLXML(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML getSQLXML(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getNString(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getNString(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getNCharacterStream(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getNCharacterStream(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * setNull by name fails even when only a type code is given, so SQL NULL can only be bound by
	 * index.
	 */
	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNull(String parameterName, int sqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * String and byte-array binding by name is refused regardless of the value's length or
	 * content.
	 */
	public void setString(String parameterName, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBytes(String parameterName, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Timestamp setters by name throw whether or not a Calendar is supplied.
	 */
	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTimestamp(String parameterName, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Each stream setter by name fails in all three length forms (none, int and long), so no bytes
	 * are read from the supplied InputStream.
	 */
	public void setAsciiStream(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Every setObject overload by name throws, whatever the target type code or scale.
	 */
	public void setObject(String parameterName, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setObject(String parameterName, Object x, int targetSqlType, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Reader-based setters fail before the reader is touched, so the caller keeps ownership and
	 * must still close it.
	 */
	public void setCharacterStream(String parameterName, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * BLOB and CLOB setters by name are refused for both object and stream inputs.
	 */
	public void setBlob(String parameterName, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBlob(String parameterName, InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(String parameterName, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(String parameterName, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(String parameterName, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * ROWID, national string and national stream setters by name are refused alike.
	 */
	public void setRowId(String parameterName, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNString(String parameterName, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNCharacterStream(String parameterName, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNCharacterStream(String parameterName, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * All three setNClob overloads throw without reading the Reader or NClob.
	 */
	public void setNClob(String parameterName, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(String parameterName, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(String parameterName, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * XML values cannot be bound by name.
	 */
	public void setSQLXML(String parameterName, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * This overload and the three after it throw SQLFeatureNotSupportedException, whereas the two
	 * registerOutParameter overloads near the top throw plain SQLException; all six reject the
	 * call, so no parameter is ever marked as output.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
