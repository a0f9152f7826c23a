/*
 * Presents a JDBC ResultSet on top of a JSQLStatement that holds the cursor position, the read
 * state and the pending update parameters. Getters pass a java.sql.Types code to
 * statement.getColumnValue and cast or convert what comes back. Name-based overloads first turn
 * the name into a 1-based index through findColumn. Update setters write typed fields into the
 * ParamValue that statement.getUpdateParameter returns for the column. insertRow, updateRow and
 * deleteRow then pass the cursor statement to insertRowFrom on a second statement, which
 * prepareUpdate builds on first use. Calendar-taking getters set statement.calendar around a
 * single read.
 */
package com.zallevia.jsql;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.io.Reader;
import java.net.URL;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;

/**
 * Scrollable ResultSet that delegates cursor movement and column reads to the owning
 * JSQLStatement. This object keeps only the closed flag, the cached metadata and a statement for
 * row changes that is built on first use.
 */
public final  class CursorResultSet implements ResultSet 
{
  /**
   * The cursor owner: every read, move and update goes through it, and close calls its
   * closeCursor.
   */
  public JSQLStatement statement;
  /**
   * Built on the first getMetaData call and dropped again by close.
   */
  private  ResultSetMetaData metaData;
  private  boolean           closed;
  /**
   * Created by prepareUpdate on the first insertRow, updateRow or deleteRow and reused for every
   * later one.
   */
  private  JSQLStatement     updateStatement;


  public CursorResultSet(JSQLStatement astatement )
  {
    statement = astatement;
    closed    = false;
  }

  /**
   * getMetaData calls this before it builds metadata. The other methods here go straight to the
   * statement.
   */
  public void checkOpen() throws JSQLException
  {
    if( closed ) throw new JSQLException( statement.connection, statement, "ResultSet is closed", false );
  }

  /**
   * No warnings are kept, so there is nothing to clear, and getWarnings returns null to match.
   */
  public void clearWarnings() throws JSQLException 
  {
  }
  
  public void close() throws JSQLException 
  {
    // closeCursor runs before the flag is set. Dropping metaData makes a later getMetaData fail in
    // checkOpen instead of handing back the cached object.
    if( statement != null )
      statement.closeCursor();
    closed       = true;
    metaData     = null;
  }

  /**
   * A linear, case-insensitive search over columnInfo that returns the 1-based position of the
   * first match. With columns ID and Name, "name" gives 2. With duplicate names the earliest
   * column wins. No match raises SQLState S0022.
   */
  public int findColumn(String columnName) throws JSQLException 
  {
    ColumnArray cdArray = statement.columnInfo;
    for( int i=0; i < cdArray.columns.length; i++ )
    {
      if( cdArray.columns[i].columnName.equalsIgnoreCase( columnName ) ) return i+1;
    }
    throw new JSQLException( statement.connection, statement, "Invalid column name:" + columnName, "S0022", 0, false );
  }

  /**
   * Always throws. Callers such as getRef follow it with return null only because the compiler
   * needs a return.
   */
  protected void notSupported() throws JSQLException
  {
    throw new JSQLException( statement.connection, statement, "Not Supported", false );
  }
  
  public SQLWarning getWarnings() throws JSQLException 
  {
    return null;
  }

  /**
   * Movement is delegated, so the row position lives only in the statement. next is relative(1)
   * and previous is relative(-1).
   */
  public boolean relative( int rows ) throws JSQLException { return statement.relative( rows ); }
  public boolean next() throws JSQLException { return statement.relative( 1 ); }
  /**
   * Reads the statement's wasNull flag. Nothing in this class sets it.
   */
  public boolean wasNull() throws JSQLException { return statement.wasNull; }
  
  /**
   * With a server-side cursor, an empty result answers false. Otherwise false is returned until
   * the statement's lastRowset is set. Only past those guards is rowsetPosition compared with
   * NO_ROW.
   */
  public boolean isBeforeFirst() throws JSQLException 
  {
    if( statement.serverSideCursor )
    {
      if( statement.countRows() == 0 ) return false;
    }
    else 
    {
      if( statement.lastRowset == false ) return false;
    }
    return (statement.rowsetPosition == JSQLStatement.NO_ROW );
  }

  /**
   * Mirrors isBeforeFirst, with AFTER_LAST as the position tested and the same empty-result and
   * lastRowset guards.
   */
  public boolean isAfterLast() throws JSQLException 
  {
    if( statement.serverSideCursor )
    {
      if( statement.countRows() == 0 ) return false;
    }
    else 
    {
      if( statement.lastRowset == false ) return false;
    }
    return (statement.rowsetPosition == JSQLStatement.AFTER_LAST );
  }

  /**
   * Compares the value getRow takes from statement.getRowCount with 1.
   */
  public boolean isFirst() throws JSQLException 
  {
    return getRow() == 1;
  }

  /**
   * A row number of 0 returns false at once, without calling countRows. Otherwise the row must
   * equal countRows, so row 5 of 5 is last.
   */
  public boolean isLast() throws JSQLException 
  {
    int row = getRow();
    if( row == 0 ) return false;
    return row == statement.countRows();
  }

  public void beforeFirst() throws JSQLException { statement.beforeFirst(); }
  public void afterLast() throws JSQLException { statement.afterLast(); }
    
  public boolean first() throws JSQLException 
  {
    return absolute( 1 );
  }

  /**
   * With a server-side cursor the move is left to the statement's first method. Otherwise
   * absolute(-1) asks for the row counted from the end.
   */
  public boolean last() throws JSQLException 
  {
    if( statement.serverSideCursor )
      return statement.first();
    else return absolute( -1 );
  }

  public int getRow() throws JSQLException { return statement.getRowCount(); }

  public boolean absolute( int row ) throws JSQLException 
  {
    return statement.absolute( row );
  }

  public boolean previous() throws JSQLException { return relative( -1 ); }

  /**
   * The direction is stored on the statement without checking its value.
   */
  public void setFetchDirection( int direction ) throws JSQLException { statement.fetchDirection = direction;  }
  public int getFetchDirection() throws JSQLException { return statement.fetchDirection; }

  /**
   * Negative sizes raise an error, zero leaves the current fetchSize alone, and positive values
   * replace it. After setFetchSize(50), a call of setFetchSize(0) still leaves 50.
   */
  public void setFetchSize(  int rows ) throws JSQLException 
  {
    if( rows < 0 ) throw new JSQLException( statement.connection, statement, "Fetch size cannot be negative", false );
    else if( rows > 0 )
      statement.fetchSize = rows;
  }
  
  public int getFetchSize() throws JSQLException { return statement.fetchSize; }
  public int getType() throws JSQLException { return statement.getResultSetType(); }
  public int getConcurrency() throws JSQLException { return statement.getResultSetConcurrency(); }

  /**
   * Wraps the BINARY value from getBytes, so the stream yields the raw column bytes with no
   * charset conversion. SQL NULL gives null.
   */
  public java.io.InputStream getAsciiStream(int columnIndex) throws JSQLException 
  {
    byte[] bytes = getBytes( columnIndex);
    if( bytes == null ) return null;
    return new java.io.ByteArrayInputStream( bytes );
  }

  public java.io.InputStream getAsciiStream(String columnName) throws JSQLException 
  {
    return getAsciiStream( findColumn( columnName ) );
  }

  /**
   * Gives the same result as the one-argument getBigDecimal, since scale is not passed on to the
   * statement.
   */
  public BigDecimal getBigDecimal(int columnIndex,int scale) throws JSQLException 
  {
    return (BigDecimal) statement.getColumnValue( columnIndex, Types.DECIMAL );
  }

  public BigDecimal getBigDecimal(String columnName,int scale) throws JSQLException 
  {
    return getBigDecimal( findColumn( columnName ), scale );
  }

  /**
   * The LONGVARBINARY value is cast to ByteArrayInputStream, so any other non-null type throws
   * ClassCastException. A null value passes through as null.
   */
  public InputStream getBinaryStream(int columnIndex) throws JSQLException 
  {
    return (ByteArrayInputStream) statement.getColumnValue( columnIndex, Types.LONGVARBINARY );
  }

  public InputStream getBinaryStream(String columnName) throws JSQLException 
  {
    return getBinaryStream( findColumn( columnName ) );
  }

  /**
   * SQL NULL maps to false. A non-null value must be a Boolean or the cast throws
   * ClassCastException.
   */
  public boolean getBoolean(int columnIndex) throws JSQLException 
  {
    Object o = statement.getColumnValue( columnIndex, Types.BIT );
    if( o == null) return false;
    return ((Boolean)o).booleanValue();
  }

  public boolean getBoolean(String columnName) throws JSQLException 
  {
    return getBoolean(  findColumn( columnName ) );
  }

  /**
   * Narrows the INTEGER read to its low 8 bits, so 300 becomes 44 and 255 becomes -1. A NULL
   * follows getInt's rule.
   */
  public byte getByte(int columnIndex) throws JSQLException
  {
    return (byte) getInt( columnIndex );
  }

  public byte getByte(String columnName) throws JSQLException
  {
    return getByte(  findColumn( columnName ) );
  }

  public byte[] getBytes(int columnIndex) throws JSQLException
  {
    return (byte[]) statement.getColumnValue( columnIndex, Types.BINARY );
  }

  public byte[] getBytes(String columnName) throws JSQLException
  {
    return getBytes( findColumn( columnName ) );
  }

  /**
   * Built from the TIMESTAMP read with its full millisecond value, so the time of day stays inside
   * the returned Date. A timestamp at 10:30 gives a Date whose getTime still carries 10:30.
   */
  public java.sql.Date getDate(int columnIndex) throws JSQLException
  {
    java.util.Date timestamp = getTimestamp( columnIndex );
    if( timestamp == null ) return null;
    return new java.sql.Date( timestamp.getTime() );
  }

  public java.sql.Date getDate(String columnName) throws JSQLException
  {
    return getDate( findColumn( columnName ) );
  }
  
  /**
   * SQL NULL gives 0.0. A non-null value must be a Double for the cast to work.
   */
  public double getDouble(int columnIndex) throws JSQLException 
  {
    Object o = statement.getColumnValue( columnIndex, Types.DOUBLE );
    if( o == null ) return 0.0;
    return ((Double)o).doubleValue();
  }

  public double getDouble(String columnName) throws JSQLException 
  {
    return getDouble(  findColumn( columnName ) );
  }
  
  public float getFloat(int columnIndex) throws JSQLException 
  {
    Object o = statement.getColumnValue( columnIndex, Types.FLOAT );
    if( o == null ) return 0.0f;
    return ((Float)o).floatValue();
  }

  public float getFloat(String columnName) throws JSQLException 
  {
    return getFloat(  findColumn( columnName ) );
  }
  
  /**
   * For SQL NULL the statement's lastIntValue is returned instead of a fixed 0, and getByte and
   * getShort inherit that value too.
   */
  public int getInt(int columnIndex) throws JSQLException 
  {
    Object o = statement.getColumnValue( columnIndex, Types.INTEGER );
    if( o == null )
    {
      return statement.lastIntValue;
    }
    return ((Integer)o).intValue();
  }

  public int getInt(String columnName) throws JSQLException 
  {
    return getInt(  findColumn( columnName ) );
  }

  /**
   * BIGINT values are expected as BigInteger. longValue keeps only the low 64 bits of a larger
   * value, and NULL gives 0.
   */
  public long getLong(int columnIndex) throws JSQLException 
  {
    Object o = statement.getColumnValue( columnIndex, Types.BIGINT );
    if( o == null ) return 0L;
    return ((BigInteger)o).longValue();
  }

  public long getLong(String columnName) throws JSQLException 
  {
    return getLong(  findColumn( columnName ) );
  }

  /**
   * The metadata object is cached after the first call and receives this result set, so it reads
   * column details through it.
   */
  public ResultSetMetaData getMetaData() throws JSQLException 
  {
    checkOpen();
    if( metaData == null )
      metaData = new JSQLResultSetMetaData( statement.connection, this );
    return metaData;
  }

  /**
   * Asks for the column with Types.NULL, which leaves the Java type to the statement. The column's
   * jdbcType then decides any post-processing.
   */
  public Object getObject(int columnIndex) throws JSQLException 
  {
    Object obj =  statement.getColumnValue( columnIndex, Types.NULL );
    if( obj == null ) return null;
    // columnIndex is 1-based, hence the -1 when indexing columns.
    switch( statement.columnInfo.columns[columnIndex-1].jdbcType )
    {
      case 34:
      {
        // A stream value of this column type is returned as its bytes
        if( obj instanceof ByteArrayInputStream )
        {
          ByteArrayInputStream in = (ByteArrayInputStream) obj;
          byte[] buffer;
          // available() on a ByteArrayInputStream is the count of unread bytes, so the buffer
          // takes whatever is left. A stream already half read yields only the remaining half.
          int bufferLen = in.available();
          buffer = new byte[ bufferLen ];
          try
          {
            // For a ByteArrayInputStream one read fills the whole buffer, so its returned count is
            // not needed.
            in.read( buffer );
            return buffer;
          }
          catch( IOException ioe )
          {
            throw new JSQLException( statement.connection, statement, ioe.getMessage(), false );
          }
        }
        // A non-stream value of this type breaks out and is returned unchanged.
        break;
      }
      // These types, and every type reaching default, return the value exactly as read.
      case 35:
      case 99:
      case 167:
      case 175:
      case 231:
      case 239:
      {
        return obj;
      }
      default:
      {
        break;
      }
    }
    return obj;
  }

  public Object getObject(String columnName) throws JSQLException 
  {
    return getObject( findColumn( columnName ) );
  }
  
  public short getShort(int columnIndex) throws JSQLException 
  {
    return (short) getInt( columnIndex );
  }

  public short getShort(String columnName) throws JSQLException 
  {
    return getShort(  findColumn( columnName ) );
  }
  
  public String getString(int columnIndex) throws JSQLException 
  {
    Object o = statement.getColumnValue( columnIndex, Types.CHAR );
    if( o == null ) return null;
    else return (String) o;
  }

  public String getString(String columnName) throws JSQLException 
  {
    return getString(  findColumn( columnName ) );
  }

  /**
   * Changes the Timestamp from getTimestamp in place. The deprecated setters move it to 1 January
   * 1970 in the local zone while hours, minutes, seconds and milliseconds stay, so any day at
   * 13:45:10 becomes 1 January 1970 at 13:45:10.
   */
  public java.sql.Time getTime(int columnIndex) throws JSQLException 
  {
    java.util.Date timestamp = getTimestamp( columnIndex );
    if( timestamp == null ) return null;
    timestamp.setYear( 70 );
    timestamp.setMonth( 0 );
    timestamp.setDate( 1 );
    return new java.sql.Time(timestamp.getTime());
  }

  public java.sql.Time getTime(String columnName) throws JSQLException 
  {
    return getTime(  findColumn( columnName ) );
  }

  public java.sql.Timestamp getTimestamp(int columnIndex) throws JSQLException 
  {
    return (java.sql.Timestamp) statement.getColumnValue( columnIndex, Types.TIMESTAMP );
  }

  public java.sql.Timestamp getTimestamp(String columnName) throws JSQLException 
  {
    return getTimestamp(  findColumn( columnName ) );
  }

  /**
   * String.getBytes uses the platform default charset, so the stream carries that encoding rather
   * than a fixed one.
   */
  public InputStream getUnicodeStream(int columnIndex) throws JSQLException
  {
    String str = getString( columnIndex );
    if( str == null ) return null;
    return new ByteArrayInputStream( str.getBytes() );
  }

  public InputStream getUnicodeStream(String columnName) throws JSQLException
  {
    return getUnicodeStream( findColumn( columnName ) );
  }

  public Object getObject(int i,java.util.Map map) throws JSQLException { notSupported(); return null; }
  public Ref getRef(int i) throws JSQLException { notSupported(); return null; }
  /**
   * Buffers the whole BINARY value into a JSQLBlob. For a NULL column, null bytes are handed to
   * the constructor instead of the method returning null.
   */
  public Blob getBlob(int i) throws JSQLException 
  {
    return new JSQLBlob( statement.connection, getBytes( i ) );
  }
  
  public Clob getClob(int i) throws JSQLException  
  { 
    return new JSQLClob( statement.connection, getString( i ) ); 
  }
  
  public Array getArray(int i) throws JSQLException { notSupported(); return null; }
  public Object getObject(String colName,java.util.Map map) throws JSQLException { notSupported(); return null; }
  public Ref getRef(String colName) throws JSQLException { notSupported(); return null; }
  public Blob getBlob(String colName) throws JSQLException { return getBlob( findColumn( colName ) ); }
  public Clob getClob(String colName) throws JSQLException { return getClob( findColumn( colName ) ); }
  public Array getArray(String colName) throws JSQLException { notSupported(); return null; }

  /**
   * statement.calendar is set for this one read and cleared afterwards, so later reads without a
   * calendar do not see it.
   */
  public java.sql.Timestamp getTimestamp(int columnIndex,java.util.Calendar cal) throws JSQLException 
  { 
    statement.calendar = cal;
    Timestamp tm = getTimestamp( columnIndex );
    statement.calendar = null;
    return tm; 
  }

  public java.sql.Timestamp getTimestamp(String columnName,java.util.Calendar cal) throws JSQLException 
  { 
    return getTimestamp( findColumn( columnName ), cal ); 
  }

  /**
   * Same set, read and clear pattern. getDate reaches the statement through getTimestamp, so the
   * calendar is in place for that inner read.
   */
  public java.sql.Date getDate(int columnIndex,java.util.Calendar cal) throws JSQLException 
  {  
    statement.calendar = cal;
    java.sql.Date tm = getDate( columnIndex );
    statement.calendar = null;
    return tm; 
  }

  public java.sql.Date getDate(String columnName,java.util.Calendar cal)throws JSQLException 
  {  
    return getDate( findColumn( columnName ), cal ); 
  }

  public java.sql.Time getTime(int columnIndex,java.util.Calendar cal)throws JSQLException 
  { 
    statement.calendar = cal;
    Time tm = getTime( columnIndex );
    statement.calendar = null;
    return tm; 
  }

  public java.sql.Time getTime(String columnName,java.util.Calendar cal)throws JSQLException 
  { 
    return getTime( findColumn( columnName ), cal ); 
  }

  public String getCursorName() throws JSQLException 
  { 
    throw new JSQLException( statement.connection, statement, "Not supported", false );
  }

  public java.io.Reader getCharacterStream(int columnIndex) throws JSQLException
  {
    String str = getString( columnIndex );
    if( str == null ) return null;
    else return new java.io.StringReader( str );
  }

  public java.io.Reader getCharacterStream(String columnName) throws JSQLException 
  { 
    return getCharacterStream( findColumn( columnName ) ); 
  }

  public BigDecimal getBigDecimal(int columnIndex) throws JSQLException 
  {
    return (BigDecimal) statement.getColumnValue( columnIndex, Types.DECIMAL );
  }

  public BigDecimal getBigDecimal(String columnName) throws JSQLException 
  { 
    return getBigDecimal( findColumn( columnName ) ); 
  }

  public boolean rowUpdated() throws JSQLException  { return false; }
  public boolean rowInserted() throws JSQLException  { return false; }
  public boolean rowDeleted() throws JSQLException  { return false; }
  
  /**
   * Fetching the update parameter with Types.NULL is the whole action, and no value field is
   * written.
   */
  public void updateNull(int columnIndex) throws JSQLException 
  {
    statement.getUpdateParameter( columnIndex, Types.NULL );
  }

  public void updateBoolean(int columnIndex,boolean x) throws JSQLException 
  {
    statement.getUpdateParameter( columnIndex, Types.BIT ).boolValue = x;
  }

  /**
   * Negative bytes are stored as their unsigned value, keeping intValue in 0..255 for TINYINT. For
   * example, -1 becomes 255 and -128 becomes 128.
   */
  public void updateByte(int columnIndex,byte x) throws JSQLException 
  {
    if( x < 0 ) statement.getUpdateParameter( columnIndex, Types.TINYINT ).intValue = 256 + x;
    else statement.getUpdateParameter( columnIndex, Types.TINYINT ).intValue = x;
  }

  public void updateShort(int columnIndex,short x) throws JSQLException 
  {
    statement.getUpdateParameter( columnIndex, Types.INTEGER ).intValue = x;
  }

  public void updateInt(int columnIndex,int x) throws JSQLException 
  {
    statement.getUpdateParameter( columnIndex, Types.INTEGER ).intValue = x;
  }

  public void updateLong(int columnIndex,long x) throws JSQLException 
  {
    statement.getUpdateParameter( columnIndex, Types.BIGINT ).longValue = x;
  }

  public void updateFloat(int columnIndex,float x) throws JSQLException 
  {
    statement.getUpdateParameter( columnIndex, Types.FLOAT ).floatValue = x;
  }

  public void updateDouble(int columnIndex,double x) throws JSQLException 
  {
    statement.getUpdateParameter( columnIndex, Types.DOUBLE ).doubleValue = x;
  }

  /**
   * A null x is stored as a null decimalValue rather than going through updateNull. updateString
   * and updateBytes behave the same way.
   */
  public void updateBigDecimal(int columnIndex,BigDecimal x) throws JSQLException 
  {
    statement.getUpdateParameter( columnIndex, Types.DECIMAL ).decimalValue = x;
  }

  public void updateString(int columnIndex,String x) throws JSQLException 
  {
    statement.getUpdateParameter( columnIndex, Types.CHAR ).stringValue = x;
  }

  public void updateBytes(int columnIndex,byte x[]) throws JSQLException 
  {
    statement.getUpdateParameter( columnIndex, Types.BINARY ).bytes = x;
  }

    /**
     * Rebuilds the value from year, month and day with the deprecated Date constructor, which
     * drops any time of day. The stored timeMillis is local midnight of that day.
     */
    @SuppressWarnings("deprecation")
	public void updateDate(int columnIndex,java.sql.Date x) throws JSQLException 
  {
    if( x == null ) updateNull( columnIndex );
    else
    {
      java.util.Date date = new java.util.Date( x.getYear(),x.getMonth(), x.getDate() );
      statement.getUpdateParameter( columnIndex, Types.DATE ).timeMillis = date.getTime();
    }
  }

  /**
   * Unlike updateDate, the full millisecond value is kept, including whatever date part x carries.
   */
  public void updateTime(int columnIndex,java.sql.Time x) throws JSQLException 
  {
    if( x == null ) updateNull( columnIndex );
    else 
    {
      statement.getUpdateParameter( columnIndex, Types.TIME  ).timeMillis = x.getTime();
    }
  }

  public void updateTimestamp(int columnIndex,java.sql.Timestamp x) throws JSQLException 
  {
    if( x == null ) updateNull( columnIndex );
    else
    {
      long time = x.getTime();
      // On a JDK 1.3 or older ("1.3.1"), whose getTime leaves out the fractional milliseconds,
      // they are added from getNanos. For example, 123456789 ns adds 123 ms.
      if( DataTypes.javaVersion.startsWith( "1." ) && DataTypes.javaVersion.charAt( 2 ) <= '3' )
      {
        time += (x.getNanos() / 1000000 );
      }
      statement.getUpdateParameter( columnIndex, Types.TIMESTAMP ).timeMillis =  time;
    }
  }

  /**
   * Only the stream reference and declared length are stored, and nothing is read from the stream
   * here.
   */
  public void updateAsciiStream(int columnIndex,InputStream x,int length) throws JSQLException 
  {
    if( x == null ) updateNull( columnIndex );
    else 
    {
      ParamValue param = statement.getUpdateParameter( columnIndex, Types.LONGVARCHAR );
      param.stream  = x;
      param.length  = length;
    }
  }

  public void updateBinaryStream(int columnIndex,InputStream x,int length) throws JSQLException 
  {
    if( x == null ) updateNull( columnIndex );
    else 
    {
      ParamValue param = statement.getUpdateParameter( columnIndex, Types.LONGVARBINARY );
      param.stream  = x;
      param.length  = length;
    }
  }

  /**
   * Uses the same LONGVARCHAR type as updateAsciiStream but fills reader instead of stream.
   */
  public void updateCharacterStream(int columnIndex,java.io.Reader x,int length) throws JSQLException 
  {
    if( x == null ) updateNull( columnIndex );
    else
    {
      ParamValue param = statement.getUpdateParameter( columnIndex, Types.LONGVARCHAR );
      param.reader  = x;
      param.length  = length;
    }
  }

  /**
   * Dispatches by runtime type in the order shown. Any other type, such as a Character or a plain
   * java.util.Date, is sent as its toString() text through updateString.
   */
  public void updateObject(int columnIndex,Object x) throws JSQLException 
  {
    if( x == null ) updateNull( columnIndex );
    else if( x instanceof String ) updateString( columnIndex, (String) x );
    else if( x instanceof Integer ) updateInt( columnIndex, ((Integer)x).intValue() );
    else if( x instanceof java.sql.Date ) updateDate( columnIndex, (java.sql.Date) x );
    else if( x instanceof java.sql.Timestamp ) updateTimestamp( columnIndex, (java.sql.Timestamp) x );
    else if( x instanceof Float ) updateFloat( columnIndex, ((Float)x).floatValue() );
    else if( x instanceof BigDecimal ) updateBigDecimal( columnIndex, (BigDecimal) x );
    else if( x instanceof byte[] ) updateBytes( columnIndex, (byte[]) x );
    else if( x instanceof Byte ) updateByte( columnIndex, ((Byte)x).byteValue() );
    else if( x instanceof Long ) updateLong( columnIndex, ((Long)x).longValue() );
    else if( x instanceof Double ) updateDouble( columnIndex, ((Double)x).doubleValue() );
    else if( x instanceof Short ) updateShort( columnIndex, ((Short)x).shortValue() );
    else if( x instanceof java.sql.Time ) updateTime( columnIndex, (java.sql.Time) x );
    else if( x instanceof Boolean ) updateBoolean( columnIndex, ((Boolean)x).booleanValue() );
    else updateString( columnIndex, x.toString() );
  }

  /**
   * scale is not passed on, so this call is the same as updateObject without it.
   */
  public void updateObject(int columnIndex,Object x,int scale) throws JSQLException 
  { 
    updateObject( columnIndex, x ); 
  }

  /**
   * The name-based update overloads resolve the name with findColumn first, so an unknown name
   * raises S0022 before any parameter is touched.
   */
  public void updateNull(String columnName) throws JSQLException
  {
    updateNull( findColumn( columnName ) );
  }

  public void updateBoolean(String columnName,boolean x) throws JSQLException
  {
    updateBoolean( findColumn( columnName ), x );
  }

  public void updateByte(String columnName,byte x) throws JSQLException
  {
    updateByte( findColumn( columnName ), x );
  }

  public void updateShort(String columnName,short x) throws JSQLException
  {
    updateShort( findColumn( columnName ), x );
  }

  public void updateInt(String columnName,int x) throws JSQLException
  {
    updateInt( findColumn( columnName ), x );
  }

  public void updateLong(String columnName,long x) throws JSQLException
  {
    updateLong( findColumn( columnName ), x );
  }

  public void updateFloat(String columnName,float x) throws JSQLException
  {
    updateFloat( findColumn( columnName ), x );
  }

  public void updateDouble(String columnName,double x) throws JSQLException
  {
    updateDouble( findColumn( columnName ), x );
  }

  public void updateBigDecimal(String columnName,BigDecimal x) throws JSQLException
  {
    updateBigDecimal( findColumn( columnName ), x );
  }

  public void updateString(String columnName,String x) throws JSQLException
  {
    updateString( findColumn( columnName ), x );
  }

  public void updateBytes(String columnName,byte x[]) throws JSQLException
  {
    updateBytes( findColumn( columnName ), x );
  }

  public void updateDate(String columnName,java.sql.Date x) throws JSQLException
  {
    updateDate( findColumn( columnName ), x );
  }

  public void updateTime(String columnName,java.sql.Time x) throws JSQLException
  {
    updateTime( findColumn( columnName ), x );
  }
  
  public void updateTimestamp(String columnName,java.sql.Timestamp x) throws JSQLException
  {
    updateTimestamp( findColumn( columnName ), x );
  }

  public void updateAsciiStream(String columnName,InputStream x,int length) throws JSQLException
  {
    updateAsciiStream( findColumn( columnName ), x, length );
  }

  public void updateBinaryStream(String columnName,InputStream x,int length) throws JSQLException
  {
    updateBinaryStream( findColumn( columnName ), x, length );
  }

  public void updateCharacterStream(String columnName,java.io.Reader x,int length) throws JSQLException
  {
    updateCharacterStream( findColumn( columnName ), x, length );
  }
  
  public void updateObject(String columnName,Object x,int scale) throws JSQLException
  {
    updateObject( findColumn( columnName ), x, scale );
  }

  public void updateObject(String columnName,Object x) throws JSQLException
  {
    updateObject( findColumn( columnName ), x );
  }

  /**
   * Creates a forward-only, read-only statement on the same connection, SQL and options. It then
   * takes the column layout and cursor mode from the cursor statement. insertRow, updateRow and
   * deleteRow then run through it.
   */
  public void prepareUpdate() throws JSQLException 
  {
    updateStatement  = new JSQLStatement( statement.connection, 
                                  statement.sql, 
                                  ResultSet.TYPE_FORWARD_ONLY, 
                                  ResultSet.CONCUR_READ_ONLY, 
                                  null,
                                  statement.options
                                );
    // Assigned by reference, so both statements share the same ColumnArray.
    updateStatement.columnInfo      = statement.columnInfo;
    updateStatement.serverSideCursor = statement.serverSideCursor;
  }

  /**
   * The parameter shadows the field of the same name, and callers pass the cursor statement. A
   * null statement or a null updateParameters array makes this do nothing.
   */
  public void resetRowStates( JSQLStatement statement ) throws JSQLException
  {
    if( statement == null ) return;
    if( statement.updateParameters == null ) return;
    int length = statement.updateParameters.length;
    // Every update parameter gets type 999 after the row is written. deleteRow does not do
    // this.
    for( int i=0; i< length; i++ ) statement.updateParameters[i].type = 999;
  }

  /**
   * The flags handed to insertRowFrom select the operation: (true, false) here, (false, false) in
   * updateRow and (false, true) in deleteRow.
   */
  public void insertRow() throws JSQLException 
  {
    if( updateStatement == null ) prepareUpdate();
    updateStatement.insertRowFrom( statement, true, false );
    // Runs only after insertRowFrom returns. If that call throws, the parameters keep their
    // values.
    resetRowStates( statement );
  }

  public void updateRow() throws JSQLException 
  {
    if( updateStatement == null ) prepareUpdate();
    updateStatement.insertRowFrom( statement, false, false );
    resetRowStates( statement );
  }

  public void deleteRow() throws JSQLException 
  {
    if( updateStatement == null ) prepareUpdate();
    updateStatement.insertRowFrom( statement, false, true );
  }

  // Nothing is cached here, so there is nothing to refresh.
  public void refresh() throws JSQLException {}

  /**
   * Moves again with absolute to the current row number. When getRowCount is 0 there is no current
   * row, and it throws instead.
   */
  public void refreshRow() throws JSQLException 
  {
    if( statement.getRowCount() == 0 ) throw new JSQLException( statement.connection, statement, "No current row", false );
    absolute( statement.getRowCount() );
  }

  /**
   * Pending update parameters are left as they are.
   */
  public void cancelRowUpdates() throws JSQLException 
  {
  }

  public void moveToInsertRow() throws JSQLException {}   // Empty
  public void moveToCurrentRow() throws JSQLException {}  // Empty

  
  /**
   * Returns the cursor statement, never the one prepareUpdate builds.
   */
  public Statement getStatement() throws JSQLException
  {
    return statement;
  }

  // JDBC methods this driver does not support
  public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public URL getURL(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public URL getURL(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRef(int columnIndex, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRef(String columnLabel, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(int columnIndex, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(String columnLabel, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(int columnIndex, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(String columnLabel, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateArray(int columnIndex, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateArray(String columnLabel, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public RowId getRowId(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public RowId getRowId(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRowId(int columnIndex, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRowId(String columnLabel, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean isClosed() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNString(int columnIndex, String nString) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNString(String columnLabel, String nString) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(int columnIndex, NClob nClob) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(String columnLabel, NClob nClob) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob getNClob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob getNClob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML getSQLXML(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML getSQLXML(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getNString(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getNString(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getNCharacterStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getNCharacterStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(int columnIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(String columnLabel, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(int columnIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(String columnLabel, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(int columnIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(String columnLabel, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
