/*
 * Wraps a database cursor as a read-only, forward-only JDBC result set. The constructor takes the
 * cursor's result, builds a table that maps column headers to positions, records the statement's
 * row limit and caches the metadata. next() advances through the cursor's result, and each typed
 * getter reads the current row's column and converts it. Most getters read the column as text and
 * parse it to the wanted type. Each getter records the column it read in a shared field, and
 * wasNull() checks that column. Update, scrolling and other optional JDBC methods throw
 * SQLFeatureNotSupportedException.
 */
package com.telvetix.java.sqlbase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

/**
 * Every value comes from the SqlbaseResult taken from the cursor. Rows can only be read in order
 * through next(), and the row position, the row count and the last column read are all kept in
 * fields of this instance.
 */
public class SqlbaseResultSet implements ResultSet {

  private short cur;
  private short endOfFetch;
  private SqlbaseConnection connection;
  private SqlbaseStatement statement;
  private SqlbasePreparedStatement preparedStatement;
  private SqlbaseCursor cursor;
  private SqlbaseResult  result;
  /**
   * Status code from the most recent fetchNext call: 0 or below means a row was fetched, 1 means
   * the end was reached, and above 1 is an error code.
   */
  private short funcret;
  /**
   * Only clearWarnings assigns this private field, so getWarnings returns whatever it was
   * initialised to or null.
   */
  private SQLWarning warnings;
  protected static Object warningLock = new Object();
  /**
   * Cached metadata, filled by the constructor through getMetaData; getObject and the LONGVARCHAR
   * fallback in getString read column types and scales from it.
   */
  private ResultSetMetaData meta;
  private Hashtable column_map;
  /**
   * Maps each column header, exactly as the cursor reports it, to its 1-based column position;
   * findColumn searches this table.
   */
  private Hashtable columnNameTable;
  /**
   * Scratch field that createColumnNames overwrites for each column; after construction it holds
   * the last column's descriptor.
   */
  private SqlbaseColumnDescriptor columnDesc;
  /**
   * Column index that wasNull passes to the result; it is -1 until a getter stores a column.
   */
  private int last_read = -1;
  /**
   * Row limit copied from the statement once at construction. Any value of 0 or below means no
   * limit, and later changes to the statement's limit do not reach this result set.
   */
  private int max_rows;
  /**
   * Counts the calls to next() that returned true; next() compares it with max_rows.
   */
  private int fetchCnt;
  private boolean wasLongVarCharNull = false;

  /**
   * The order of steps matters: result must be set before getMetaData, which passes it to the
   * metadata object, and the name table needs the cursor's descriptors before any lookup by name.
   */
  public SqlbaseResultSet (SqlbaseCursor c, SqlbaseConnection conn,
      SqlbaseStatement stmt) throws SQLException {
    connection = conn;
    statement = stmt;
    cursor = c;

    try {
      result = cursor.getResult();
    } catch (SqlbaseException e) {
      // If the cursor cannot supply its result, the constructor fails and no result set is
      // returned.
      result = null;
      throw new SQLException("SqlbaseResultSet(): " +e.toString());
    }
    createColumnNames();
    // The statement passed in must not be null, because its limit is read here.
    max_rows = statement.getMaxRows();
    fetchCnt = 0;
    meta = getMetaData();
  }

  /**
   * Fills columnNameTable from the cursor's column descriptors. The descriptors and the positions
   * it stores are both 1-based.
   */
  private void createColumnNames() throws SQLException {
    columnNameTable = new Hashtable();
    int nrCols = cursor.getNumberOfSelectItem();
    // Keeps only the low eight bits of the count, so the loop runs for 0 to 255 columns; a raw
    // value of -3, for example, becomes 253.
    nrCols &= 0xff;
    for (int i=0; i<nrCols; i++){
      try {
        columnDesc = cursor.getColumnDescriptor(i+1);
      } catch (SqlbaseException e) {
        throw new SQLException(e.toString());
      }
      Integer position = new Integer(i+1);
      // Hashtable.put replaces an existing key, so when two columns share a header the later
      // position wins. With headers A, B, A, looking up "A" gives 3.
      columnNameTable.put(columnDesc.getColumnHeader(),position);
    }
  }

  /**
   * The row limit is checked before fetching, so no fetch happens once the limit is reached. With
   * max_rows 2, the first two calls that find rows return true, and the third call returns false
   * without calling fetchNext.
   */
  public synchronized boolean next() throws SQLException {
    if (max_rows>0 && fetchCnt >=max_rows)
      return false;
    try {
      funcret = result.fetchNext();
    } catch (SqlbaseException e) {
      throw new SQLException("next(): " +e.toString());
    }
    // Any status above 1 is turned into an error through the SQLException(short) helper below;
    // that helper is a method, not a constructor, which is why there is no "new" here.
    if (funcret > 1) {
      throw SQLException(funcret);
    }
    // A status of 1 ends the rows without counting. Every other status below 2, negative ones
    // included, counts as a fetched row.
    if (funcret == 1) {
      return false;
    } else {
      fetchCnt ++;
      return true;
    }
  }

  /**
   * Reports on whichever column the last getter stored in last_read; before any getter has run, it
   * asks about column -1.
   */
  public boolean wasNull() throws SQLException {
    return result.wasNull(last_read);
  }

  /**
   * Reads the column as text. If the result rejects the column with the message "unknown data
   * type!", a LONGVARCHAR column is instead read in chunks and joined.
   */
  public String getString(int column) throws SQLException {
    String stemp = null;
    try {
      stemp = result.getString(column);
    } catch (SqlbaseException e) {
      // The match is on the exact message text, so any other wording is passed on as a plain
      // SQLException.
      if (e.getMessage().equals("unknown data type!")) {
        int columnType = meta.getColumnType(column);
        StringBuffer str_result = new StringBuffer(0) ;
        str_result.setLength(0);
        if (columnType == Types.LONGVARCHAR) {
          // Each getLongVarChar call returns the next piece of the long value, and null ends the
          // loop. Every piece is decoded with the platform default charset before it is appended.
          for(;;){
            byte arr_rv[] = result.getLongVarChar(column);
            if (arr_rv==null){
              break;
            }
            str_result.append( new String(arr_rv) );
          }
          stemp = str_result.toString();
        }
      } else {
        throw new SQLException(e.getMessage());
      }
    }
    last_read = column;
    // An empty string is returned as null, so a read of "" gives null while a read of "abc" gives
    // "abc".
    if(stemp.compareTo("")==0)
      return null;
    else
      return stemp;
  }

  /**
   * Parses the column text as a byte. "12" gives 12, and "200" lies outside -128..127, so the
   * NumberFormatException is turned into a SQLException. A null column gives 0.
   */
  public byte getByte(int column) throws SQLException {
    String stemp = null;
    try {
      stemp = result.getString(column);
    } catch (SqlbaseException e) {
      throw new SQLException("getByte: "+ e.getMessage());
    }
    // last_read is stored before wasNull, so the null check applies to this column.
    last_read = column;
    if (wasNull()) {
      return 0;
    } else {
      try {
        return Byte.valueOf(stemp).byteValue();
      } catch (NumberFormatException e) {
        throw new SQLException(e.getMessage());
      }
    }
  }

  /**
   * Only the exact text "1" gives true; "0", "true", "TRUE" and "" all give false. No null check
   * is made here, so a caller must use wasNull afterwards to tell a null from false.
   */
  public boolean getBoolean(int column) throws SQLException {
    String stemp = null;
    boolean retval;
    try {
      stemp = result.getString(column);
    } catch (SqlbaseException e) {
      throw new SQLException("getBoolean: "+ e.getMessage());
    }
    if (stemp.compareTo("1") == 0) {
      retval = true;
    } else {
      retval = false;
    }
    last_read = column;
    return retval;
  }

  /**
   * Parses the column text as a short in the range -32768..32767, so "40000" ends in a
   * SQLException. A null column gives 0.
   */
  public short getShort(int column) throws SQLException {
    String stemp = null;
    short retval = 0;
    try {
      stemp = result.getString(column);
    } catch (SqlbaseException e) {
      throw new SQLException("getShort: "+ e.getMessage());
    }
    try {
      if (!wasNull())
        retval = Short.valueOf(stemp).shortValue();
    } catch (NumberFormatException e) {
      throw new SQLException(e.getMessage());
    }
    last_read = column;
    if (wasNull()) {
      return 0;
    } else {
      return retval;
    }
  }

  /**
   * Parses the column text as a decimal int. "42" gives 42, while "12.5" or " 42" is rejected by
   * Integer.valueOf and becomes a SQLException. The null branch returns 0.
   */
  public int getInt(int column) throws SQLException {
    String stemp = null;
    int retval = 0;
    try {
      stemp = result.getString(column);
    } catch (SqlbaseException e) {
      throw new SQLException("getInt: "+ e.getMessage());
    }
    if (wasNull()) {
      return 0;
    } else {
      try {
        retval = Integer.valueOf(stemp).intValue();
      } catch (NumberFormatException e) {
        throw new SQLException(e.getMessage());
      }
    }
    last_read = column;
    return retval;
  }

  /**
   * Same path as getInt but with Long.valueOf, so values up to 9223372036854775807 parse.
   */
  public long getLong(int column) throws SQLException {
    String stemp = null;
    long retval = 0;
    try {
      stemp = result.getString(column);
    } catch (SqlbaseException e) {
      throw new SQLException("getLong: "+ e.getMessage());
    }
    if (wasNull()) {
      return 0;
    } else {
      try {
        retval = Long.valueOf(stemp).longValue();
      } catch (NumberFormatException e) {
        throw new SQLException(e.getMessage());
      }
    }
    last_read = column;
    return retval;
  }

  /**
   * Float.valueOf accepts forms such as "1.5", "1e3" and "NaN". A value too large for a float,
   * such as "1e39", becomes Infinity rather than an error.
   */
  public float getFloat(int column) throws SQLException {
    String stemp = null;
    float retval = 0.0F;
    try {
      stemp = result.getString(column);
    } catch (SqlbaseException e) {
      throw new SQLException("getFloat: "+ e.getMessage());
    }
    if (wasNull()) {
      return retval;
    } else {
      try {
        retval = Float.valueOf(stemp).floatValue();
      } catch (NumberFormatException e) {
        throw new SQLException(e.getMessage());
      }
    }
    last_read = column;
    return retval;
  }

  /**
   * Same path as getFloat but with double precision; the null branch returns 0.0.
   */
  public double getDouble(int column) throws SQLException {
    String stemp = null;
    double retval = 0.0d;
    try {
      stemp = result.getString(column);
    } catch (SqlbaseException e) {
      throw new SQLException("getDouble: "+ e.getMessage());
    }
    if (wasNull()) {
      return 0.0d;
    } else {
      try {
        retval = Double.valueOf(stemp).doubleValue();
      } catch (NumberFormatException e) {
        throw new SQLException(e.getMessage());
      }
    }
    last_read = column;
    return retval;
  }

  /**
   * Returns the column text encoded with the platform default charset, not the raw stored bytes:
   * "AB" gives {65, 66} on an ASCII-compatible platform. A null column gives null.
   */
  public byte[] getBytes(int column) throws SQLException {
    String stemp = null;
    byte retbytes[] = null;
    try {
      stemp = result.getString(column);
    } catch (SqlbaseException e) {
      throw new SQLException("getBytes: "+ e.getMessage());
    }
    retbytes = stemp.getBytes();
    last_read = column;
    if (wasNull()) {
      return null;
    } else {
      return retbytes;
    }
  }

  /**
   * Date conversion is left to the result; this method only maps failures to SQLException and a
   * null column to null.
   */
  public Date getDate(int column) throws SQLException {
    Date retval = null;
    try {
      retval = result.getDate(column);
    } catch (SqlbaseException e) {
      throw new SQLException("getDate(): " + e.toString());
    }
    last_read=column;
    if (wasNull()) {
      return null;
    } else {
      return retval;
    }
  }

  /**
   * Same pattern as getDate for a Time value.
   */
  public Time getTime(int column) throws SQLException {
    Time retval = null;
    try {
      retval = result.getTime(column);
    } catch (SqlbaseException e) {
      throw new SQLException("getTime(): " + e.toString());
    }
    last_read = column;
    if (wasNull()) {
      return null;
    } else {
      return retval;
    }
  }

  /**
   * Same pattern as getDate for a Timestamp value; no Calendar is applied.
   */
  public Timestamp getTimestamp(int column) throws SQLException {
    Timestamp retval = null;
    try {
      retval = result.getTimestamp(column);
    } catch (SqlbaseException e) {
      throw new SQLException("Timestamp(): " + e.toString());
    }
    last_read = column;
    if (wasNull()) {
      return null;
    } else {
      return retval;
    }
  }

  /**
   * Gives the same bytes as getBinaryStream, with no character conversion.
   */
  public InputStream getAsciiStream(int column) throws SQLException {
    return getBinaryStream(column);
  }

  /**
   * @deprecated
   */
  public InputStream getUnicodeStream(int column) throws SQLException {
    // Always throws; the by-name overload below reaches this as well.
    throw new SQLException(errNotSupported);
  }

  public InputStream getBinaryStream(int column) throws SQLException {
    // reads the whole long value into memory and returns it as a stream
    ByteArrayOutputStream iobuf = new ByteArrayOutputStream(256);
    // The buffer starts at 256 bytes and grows as chunks arrive. An empty non-null value gives a
    // stream with no bytes.
    ByteArrayInputStream retval;
    try {
      byte[] arr_rv;
      // Each getLongVarChar call returns the next chunk, and null marks the end, as in the
      // getString fallback.
      while ((arr_rv = result.getLongVarChar(column)) != null) {
        iobuf.write(arr_rv, 0, arr_rv.length);
      }
    } catch (SqlbaseException e) {
      throw new SQLException("getBinaryStream(): "+e.getMessage());
    }
    retval = new ByteArrayInputStream(iobuf.toByteArray());
    last_read = column;
    if (wasNull()) {
      return null;
    } else {
      return retval;
    }
  }

  /**
   * Drops only the result and the name table. The cursor, connection and cached metadata are kept,
   * and nothing here tells the cursor to release anything, so close should come after the last
   * read.
   */
  public void close() throws SQLException {
    result = null;
    columnNameTable = null;
  }

  public String getCursorName() throws SQLException {
    // Converts whatever object the cursor reports for its name into a string.
    return cursor.getNameOfCursor().toString();
  }

  /**
   * Builds the metadata once and reuses it. The constructor triggers the build, so later calls
   * return the same object.
   */
  public ResultSetMetaData getMetaData() throws SQLException {
    if (meta==null) {
      meta = new SqlbaseResultSetMetaData(this, connection, cursor, result);
    }
    return meta;
  }

  /**
   * Chooses a getter from the JDBC type code. The decimal argument is used only as the scale for
   * DECIMAL and NUMERIC. TINYINT and SMALLINT give Integer, REAL and FLOAT give Float, the binary
   * types give the column text's bytes, and any unlisted type, such as Types.CLOB, gives null.
   */
  public Object getObject(int column, int type, int decimal) throws SQLException {
    switch (type) {
      case Types.DECIMAL:
        return getBigDecimal(column, decimal);

      case Types.NUMERIC:
        return getBigDecimal(column, decimal);

      case Types.BIT:
        // BIT uses getBoolean's rule, so only the text "1" gives Boolean.TRUE.
        return new Boolean(getBoolean(column));

      case Types.CHAR:
        return getString(column);

      case Types.TINYINT:
        // TINYINT is returned as an Integer, as SMALLINT is.
        return new Integer(getInt(column));

      case Types.SMALLINT:
        return new Integer(getShort(column));

      case Types.INTEGER:
        return new Integer(getInt(column));

      case Types.BIGINT:
        return new Long(getLong(column));

      case Types.DOUBLE:
        return new Double(getDouble(column));

      case Types.REAL:
        return new Float(getFloat(column));

      case Types.FLOAT:
        return new Float(getFloat(column));

      case Types.VARBINARY:
        return getBytes(column);

      case Types.LONGVARBINARY:
        return getBytes(column);

      case Types.DATE:
        return getDate(column);

      case Types.TIME:
        return getTime(column);

      case Types.TIMESTAMP:
        return getTimestamp(column);

      // LONGVARCHAR goes through getString, which can read the value in chunks.
      case Types.LONGVARCHAR:
        return getString(column);

      case Types.BINARY:
        return getBytes(column);

      case Types.VARCHAR:
        return getString(column);
    }
    return null;
  }

  public Object getObject(int column, int type) throws SQLException {
    // Takes the scale from the metadata. For a NUMERIC column with scale 2, text such as "3.14159"
    // gives 3.14.
    return getObject(column, type, meta.getScale(column));
  }

  public Object getObject(int column) throws SQLException {
    // Uses the column type and scale from the metadata built in the constructor.
    int type = meta.getColumnType(column);
    return getObject(column, type, meta.getScale(column));
  }

  /**
   * Each by-name getter resolves the name through findColumn and then calls the index form, so a
   * name lookup follows the same conversion and null rules.
   */
  public String getString(String columnName) throws SQLException {
    int column = findColumn(columnName);
    return getString(column);
  }

  public byte getByte(String columnName) throws SQLException {
    int column = findColumn(columnName);
    return getByte(column);
  }

  public boolean getBoolean(String columnName) throws SQLException {
    int column = findColumn(columnName);
    return getBoolean(column);
  }

  public short getShort(String columnName) throws SQLException {
    int column = findColumn(columnName);
    return getShort(column);
  }

  public int getInt(String columnName) throws SQLException {
    int column = findColumn(columnName);
    return getInt(column);
  }

  public long getLong(String columnName) throws SQLException {
    int column = findColumn(columnName);
    return getLong(column);
  }

  public float getFloat(String columnName) throws SQLException {
    int column = findColumn(columnName);
    return getFloat(column);
  }

  // bigdecimal

  public BigDecimal getBigDecimal(int column, int scale) throws SQLException {
    // Parses the column text and sets it to the given scale with half-up rounding. With scale 2,
    // "12.345" gives 12.35 and "12.344" gives 12.34. A negative scale rounds to the left of the
    // point: "125" at scale -1 gives 1.3E+2. A null column gives null.
    String stemp = null;
    BigDecimal retval = null;
    try {
      stemp = result.getString(column);
    } catch (SqlbaseException e) {
      throw new SQLException("getInt: "+ e.getMessage());
    }
    if (wasNull()) {
      return retval;
    } else {
      try {
        retval = new BigDecimal(stemp).setScale(scale, BigDecimal.ROUND_HALF_UP);
      } catch (NumberFormatException e) {
        throw new SQLException(e.getMessage());
      }
    }
    last_read = column;
    return retval;
  }

  /**
   * @deprecated
   */
  public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
    // Resolves the name first; the scale is then applied as in the index form.
    int column = findColumn(columnName);
    return getBigDecimal(column, scale);
  }

  public double getDouble(String columnName) throws SQLException {
    int column = findColumn(columnName);
    return getDouble(column);
  }

  public byte[] getBytes(String columnName) throws SQLException {
    int column = findColumn(columnName);
    return getBytes(column);
  }

  public Date getDate(String columnName) throws SQLException {
    int column = findColumn(columnName);
    return getDate(column);
  }

  public Time getTime(String columnName) throws SQLException {
    int column = findColumn(columnName);
    return getTime(column);
  }

  public Timestamp getTimestamp(String columnName) throws SQLException {
    int column = findColumn(columnName);
    return getTimestamp(column);
  }

  public InputStream getAsciiStream(String columnName) throws SQLException {
    int column = findColumn(columnName);
    return getAsciiStream(column);
  }

  /**
   * @deprecated
   */
  public InputStream getUnicodeStream(String columnName) throws SQLException {
    int column = findColumn(columnName);
    return getUnicodeStream(column);
  }

  public InputStream getBinaryStream(String columnName) throws SQLException {
    int column = findColumn(columnName);
    return getBinaryStream(column);
  }

  /**
   * The caller supplies both type and scale here, so the metadata is not consulted.
   */
  public Object getObject(String columnName, int type, int decimal) throws SQLException {
    int column = findColumn(columnName);
    return getObject(column, type, decimal);
  }

  public Object getObject(String columnName, int type) throws SQLException {
    // Resolves the name, then takes the scale from metadata as the two-argument index form does.
    return getObject(findColumn(columnName), type);
  }

  public Object getObject(String columnName) throws SQLException {
    // Uses both the column type and the scale from the metadata.
    int column = findColumn(columnName);
    return getObject(column);
  }

  /**
   * Upper-cases the name with the default locale and then does an exact lookup. A header stored as
   * "NAME" is found by "name" or "Name", but a header stored as "Name" is never found, because the
   * key searched for is always upper case.
   */
  public int findColumn(String columnName) throws SQLException {
    // The position returned is 1-based, as stored by createColumnNames.
    Integer colPos = (Integer) columnNameTable.get(columnName.toUpperCase());
    if (colPos != null)
      return colPos.intValue();
    else
      throw new SQLException("column name not found!");
  }

  public SQLWarning getWarnings() throws SQLException {
    return warnings;
  }

  public void clearWarnings() throws SQLException {
    warnings = null;
  }

  /**
   * Builds, but does not throw, an exception whose message is the text that SqlbaseErrorMessages
   * gives for the status code; the caller throws it.
   */
  protected SQLException SQLException(short errCode) {
    String errorText = SqlbaseErrorMessages.getErrorText(errCode);
    SQLException e = new SQLException(errorText);
    return e;
  }

  /**
   * Message used by getUnicodeStream. It is an instance field, so it is set when each result set
   * is created.
   */
  private String errNotSupported = "feature not supported!";
  // JDBC methods of JDK 17 that this driver does not support
  public void updateBytes(int columnIndex, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBytes(String columnLabel, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * The cursor moves only forward through next(), so every positioning method in this group
   * throws.
   */
  public boolean last() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean first() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * The result type and concurrency cannot be queried; both getters throw.
   */
  public int getType() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Only the getObject forms that map a column type to a getter above are available; the
   * class-based and map-based forms throw.
   */
  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Ref getRef(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Ref getRef(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean previous() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Array getArray(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Array getArray(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean absolute(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Only the getTimestamp form without a Calendar reads values; the Calendar forms throw.
   */
  public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Only the BigDecimal getters that take an explicit scale read values; these forms without a
   * scale throw.
   */
  public BigDecimal getBigDecimal(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public BigDecimal getBigDecimal(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Time getTime(String columnLabel, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Time getTime(int columnIndex, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTime(String columnLabel, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTime(int columnIndex, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Date getDate(int columnIndex, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Date getDate(String columnLabel, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public URL getURL(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public URL getURL(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean relative(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setFetchDirection(int direction) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getFetchDirection() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * setFetchSize and getFetchSize both throw; next() fetches one row per call.
   */
  public void setFetchSize(int rows) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getFetchSize() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Throws both before and after close, so a caller cannot use it to check state.
   */
  public boolean isClosed() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Character streams are unavailable; getString or getAsciiStream read long text.
   */
  public Reader getCharacterStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getCharacterStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean isBeforeFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean isAfterLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean isFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean isLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void beforeFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void afterLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * No row number is kept beyond fetchCnt, and this method does not expose it.
   */
  public int getRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getConcurrency() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean rowUpdated() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean rowInserted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean rowDeleted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * All update methods throw, so the result set is read-only.
   */
  public void updateNull(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNull(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateByte(String columnLabel, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateByte(int columnIndex, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateShort(int columnIndex, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateShort(String columnLabel, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateInt(String columnLabel, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateInt(int columnIndex, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateLong(String columnLabel, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateLong(int columnIndex, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateFloat(String columnLabel, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateFloat(int columnIndex, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDouble(int columnIndex, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDouble(String columnLabel, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateString(String columnLabel, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateString(int columnIndex, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDate(String columnLabel, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDate(int columnIndex, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(int columnIndex, Reader reader, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(int columnIndex, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(String columnLabel, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Row insertion, update, deletion and refresh all throw.
   */
  public void insertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void deleteRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void refreshRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void cancelRowUpdates() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void moveToInsertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void moveToCurrentRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Throws even though the constructor received the statement.
   */
  public Statement getStatement() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Large objects are read through getBinaryStream or getString instead of Blob or Clob.
   */
  public Blob getBlob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Blob getBlob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Clob getClob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Clob getClob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRef(String columnLabel, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRef(int columnIndex, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(String columnLabel, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(int columnIndex, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(int columnIndex, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(String columnLabel, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(int columnIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(String columnLabel, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(String columnLabel, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(int columnIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateArray(int columnIndex, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateArray(String columnLabel, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public RowId getRowId(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public RowId getRowId(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRowId(int columnIndex, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRowId(String columnLabel, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Holdability cannot be queried.
   */
  public int getHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNString(int columnIndex, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNString(String columnLabel, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(int columnIndex, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(String columnLabel, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(String columnLabel, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(int columnIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob getNClob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob getNClob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML getSQLXML(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML getSQLXML(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * The national character getters throw; getString reads text columns.
   */
  public String getNString(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getNString(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getNCharacterStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getNCharacterStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Both wrapper methods throw, so callers cannot reach the underlying driver objects through this
   * interface.
   */
  public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
