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
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Only input parameters are supported; every out-parameter method below throws SQLException.
 */
public class SqlbaseCallableStatement extends SqlbasePreparedStatement
	implements CallableStatement
{
	private String		procName;
    private int 		NumberOfArguments;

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
		super (connection, session, parser);

		this.procName = procName;
		this.NumberOfArguments = numberOfArguments;

		// Runs against the cursor set up by the superclass, so super must be called first.
		funcret = cursor.retrieve (procName);
		if (funcret > 0)
			throw SQLException (funcret);
	}

	/**
	 * Out parameters cannot be registered; callers get a SQLException with the "Unsupported
	 * method" text.
	 */
	public void registerOutParameter (int parameterIndex, int sqlType) 
										throws SQLException 
	{
		throw new SQLException (UNSUP_METHOD);
	}
	
	public void registerOutParameter (int parameterIndex,
										int sqlType,
										int scale)
										throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

	/**
	 * This and every getter below throw as well, since no out values are ever fetched.
	 */
	public boolean wasNull () throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}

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
	 * The scale overload throws the same error as the other getters.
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

	public Object getObject (int parameterIndex)
					throws SQLException
	{
		throw new SQLException (UNSUP_METHOD);
	}
}
