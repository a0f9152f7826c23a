/*
 * Binds values to the ? markers of one statement text and runs it in one of three ways. A plain
 * prepared statement with no row limit asks the connection for a prepared handle and writes an
 * sp_execute RPC carrying the values. Failing that, the text is rebuilt with each marker replaced
 * by its value as a literal and is sent as a batch. With a server cursor, that literal text opens
 * the cursor instead. The setters only record values in the ParamValue slots through getParameter,
 * tagged with a java.sql.Types code. Nothing is written until one of the execute methods calls
 * buildRequest or openCursor.
 */
package com.zallevia.jsql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Statement with ? parameter markers. It runs through the connection's prepared handle for its
 * text (sp_prepare once, then an sp_execute RPC with the values); where there is no handle, the
 * values are written into the text as literals and the text is sent as a batch; with a server
 * cursor that literal text opens the cursor.
 */
public class PreparedJSQLStatement extends JSQLStatement implements PreparedStatement {
    /**
     * asciiStrings sends string values single-byte (the asciiStringParameters property); every
     * marker outside single quotes gets a parameter slot with no value yet.
     */
    public PreparedJSQLStatement(JSQLConnection connection, TdsProtocol protocol, String sql,
            int resultSetType, int concurrency, String encoding, boolean unicode,
            boolean callable, boolean asciiStrings) throws JSQLException {
        // The superclass must be built first, because the fields set below belong to it.
        super(connection, protocol, resultSetType, concurrency, encoding, unicode);
        this.sql = sql;
        this.asciiStringParameters = asciiStrings;
        // Only type 1 is ever offered a prepared handle in buildRequest, so callables always run
        // as literal text.
        this.statementType = callable ? 2 : 1;
        // There is one slot per marker outside single quotes. For example, "WHERE a = ? AND b =
        // '?'" gets a single slot, because the second ? is inside a quoted literal.
        parameters = new ParamValue[countMarkers(sql)];
        for (int i = 0; i < parameters.length; i++) {
            // A fresh slot has type 999 (no value set), so an unset parameter is not sent until a
            // setter fills it.
            parameters[i] = new ParamValue();
        }
    }

    /**
     * A batch is encoded when it is sent (TdsProtocol.sendPacket), so the text encoded here is not
     * kept.
     */
    public void setEncodedSql(byte[] encodedSql) {
    }

    // counts ? outside single quotes, as JSQLConnection.replaceParameterMarkers does
    private static int countMarkers(String text) {
        int count = 0;
        boolean inQuote = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each single quote flips the quoted state. An escaped quote written as '' flips it
            // twice, so in 'it''s ?' the ? is still seen as quoted and is not counted.
            if (c == '\'') {
                inQuote = !inQuote;
            } else if (c == '?' && !inQuote) {
                count++;
            }
        }
        return count;
    }

    /**
     * Writes the request for the current values and returns its packet type: an sp_execute RPC
     * (3) on the connection's prepared handle, or else the batch text (1) with the values as
     * literals. Callables, statements with a row limit (applied by the batch text) and values the
     * RPC cannot carry take the batch.
     */
    private byte buildRequest() throws JSQLException {
        // The mode and key are cleared on every call, so a handle or RPC mode from an earlier run
        // is never reused when this run falls back to text.
        mode = MODE_BATCH;
        statementKey = null;
        // A row limit rules out the RPC, because only the batch text applies maxRows.
        if (statementType == 1 && maxRows == 0) {
            statementKey = connection.getPreparedStatementHandle(sql, parameters);
        }
        if (statementKey != null) {
            // The procedure name is written as a length-prefixed string and is followed by two
            // zero bytes.
            String procedure = "sp_execute";
            writeShort((short) procedure.length());
            writeString(procedure);
            writeByte((byte) 0);
            writeByte((byte) 0);
            // The handle goes in ahead of the bound values as an int parameter.
            writeRpcInt(null, statementKey.value, false, false);
            // If sendParams returns false, some value has no RPC form, and control falls through
            // to the literal text.
            if (sendParams(parameters, null)) {
                // the counts of an RPC come in DONEINPROC tokens
                mode = MODE_RPC;
                return 3;
            }
            // reset() is called here so that the literal text below does not follow the partly
            // written RPC.
            reset();
        }
        // This point is reached when there was no handle or when the RPC could not carry a value.
        // Packet type 1 tells the caller a batch was written.
        appendLiteralSql();
        return 1;
    }

    /**
     * Appends the text with each marker outside single quotes replaced by its value. A callable's
     * return-value marker is not in its text, so the markers fill the last slots.
     */
    private void appendLiteralSql() throws JSQLException {
        // The first slot used is the number of slots minus the number of markers. With 3 slots and
        // 3 markers, filling starts at slot 0. With 4 slots and 3 markers, it starts at slot 1.
        int index = parameters.length - countMarkers(sql);
        boolean inQuote = false;
        int start = 0;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                inQuote = !inQuote;
            } else if (c == '?' && !inQuote) {
                // This copies the text between the previous marker (or the start) and this marker.
                appendString(sql.substring(start, i));
                // appendParameter turns the slot's current value into literal text. It is also
                // given the index.
                appendParameter(parameters[index], index);
                index++;
                start = i + 1;
            }
        }
        // This writes the tail after the last marker. With no markers, it writes the whole text.
        appendString(sql.substring(start));
    }

    // the cursor of an earlier run is closed before the new text is built
    private ResultSet openCursor() throws JSQLException {
        closeCursor();
        appendLiteralSql();
        // The literal text that was just built is taken out as a string and used to open the
        // server cursor.
        openServerCursor(takeString());
        return resultSet;
    }

    public boolean execute() throws JSQLException {
        // Under a server cursor, only texts that isSelect accepts open a cursor. Other texts still
        // go through buildRequest.
        if (serverSideCursor && isSelect(sql)) {
            openCursor();
            return true;
        }
        return executeInternal(buildRequest());
    }

    public ResultSet executeQuery() throws JSQLException {
        // Unlike execute, this opens a cursor for any text once server cursors are on.
        if (serverSideCursor) {
            return openCursor();
        }
        return executeResult(buildRequest());
    }

    /**
     * This always goes through buildRequest, even when the statement uses a server cursor.
     */
    public int executeUpdate() throws JSQLException {
        return executeUpdateCount(buildRequest());
    }

    /**
     * Adds a copy of the current values; executeBatch runs the statement once per copy.
     */
    public void addBatch() throws JSQLException {
        if (batch == null) {
            // The list is created on the first addBatch with room for 1000 rows.
            batch = new ArrayList(1000);
        }
        ParamValue[] values = new ParamValue[parameters.length];
        for (int i = 0; i < values.length; i++) {
            // Each slot is copied, so later setters do not change rows already queued. Streams and
            // arrays stay shared with the live slots.
            values[i] = parameters[i].copy();
        }
        batch.add(values);
    }

    /**
     * Input values are dropped; registered output parameters stay registered.
     */
    public void clearParameters() throws JSQLException {
        for (int i = 0; i < parameters.length; i++) {
            // An output slot keeps its registration and type. Only input slots go back to the
            // unset state (type 999).
            if (!parameters[i].output) {
                parameters[i] = new ParamValue();
            }
        }
    }

    /**
     * Known once the statement has run; null before.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        return (resultSet == null) ? null : resultSet.getMetaData();
    }

    /**
     * Types are folded onto those both the RPC and the literal text can carry; a type with no
     * such form is sent as a null string.
     */
    public void setNull(int index, int sqlType) throws JSQLException {
        // For example, Types.BOOLEAN becomes BIT. Any code that is not in the list after
        // normalizing is sent as a null VARCHAR.
        int type = DataTypes.normalizeSqlType(sqlType);
        switch (type) {
            case Types.BOOLEAN:
                type = Types.BIT;
                break;
            case Types.BIT: case Types.TINYINT: case Types.INTEGER: case Types.BIGINT:
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.BINARY:
            case Types.LONGVARBINARY: case Types.DECIMAL: case Types.FLOAT: case Types.DOUBLE:
            case Types.DATE: case Types.TIME: case Types.TIMESTAMP:
                break;
            default:
                type = Types.VARCHAR;
        }
        ParamValue value = getParameter(index, type);
        // The reference fields are cleared so that an object left by an earlier setter on this
        // slot is not sent with the null.
        value.isNull = true;
        value.stringValue = null;
        value.bytes = null;
        value.decimalValue = null;
        value.stream = null;
        value.reader = null;
    }

    public void setNull(int index, int sqlType, String typeName) throws JSQLException {
        setNull(index, sqlType);
    }

    public void setBoolean(int index, boolean x) throws JSQLException {
        getParameter(index, Types.BIT).boolValue = x;
    }

    public void setByte(int index, byte x) throws JSQLException {
        getParameter(index, Types.TINYINT).intValue = x;
    }

    public void setShort(int index, short x) throws JSQLException {
        // Shorts share the INTEGER slot type with setInt, and the value is widened into intValue.
        getParameter(index, Types.INTEGER).intValue = x;
    }

    public void setInt(int index, int x) throws JSQLException {
        getParameter(index, Types.INTEGER).intValue = x;
    }

    public void setLong(int index, long x) throws JSQLException {
        getParameter(index, Types.BIGINT).longValue = x;
    }

    public void setFloat(int index, float x) throws JSQLException {
        getParameter(index, Types.FLOAT).floatValue = x;
    }

    public void setDouble(int index, double x) throws JSQLException {
        getParameter(index, Types.DOUBLE).doubleValue = x;
    }

    public void setBigDecimal(int index, BigDecimal x) throws JSQLException {
        ParamValue value = getParameter(index, Types.DECIMAL);
        value.decimalValue = x;
        // A null BigDecimal marks the slot null instead of storing a missing value.
        value.isNull = (x == null);
    }

    public void setString(int index, String x) throws JSQLException {
        ParamValue value = getParameter(index, Types.VARCHAR);
        value.stringValue = x;
        value.isNull = (x == null);
    }

    public void setBytes(int index, byte[] x) throws JSQLException {
        ParamValue value = getParameter(index, Types.BINARY);
        value.bytes = x;
        value.isNull = (x == null);
    }

    private void setTime(int index, int type, java.util.Date x, Calendar calendar) throws JSQLException {
        ParamValue value = getParameter(index, type);
        value.isNull = (x == null);
        // A null date, time or timestamp stores 0 milliseconds and sets isNull. The calendar is
        // kept as given, and the setters without one pass null.
        value.timeMillis = (x == null) ? 0 : x.getTime();
        value.calendarValue = calendar;
    }

    public void setDate(int index, Date x) throws JSQLException {
        setTime(index, Types.DATE, x, null);
    }

    public void setTime(int index, Time x) throws JSQLException {
        setTime(index, Types.TIME, x, null);
    }

    public void setTimestamp(int index, Timestamp x) throws JSQLException {
        setTime(index, Types.TIMESTAMP, x, null);
    }

    public void setDate(int index, Date x, Calendar calendar) throws JSQLException {
        setTime(index, Types.DATE, x, calendar);
    }

    public void setTime(int index, Time x, Calendar calendar) throws JSQLException {
        setTime(index, Types.TIME, x, calendar);
    }

    public void setTimestamp(int index, Timestamp x, Calendar calendar) throws JSQLException {
        setTime(index, Types.TIMESTAMP, x, calendar);
    }

    /**
     * length bytes of single-byte text.
     */
    public void setAsciiStream(int index, InputStream x, int length) throws JSQLException {
        ParamValue value = getParameter(index, Types.LONGVARCHAR);
        value.stream = x;
        // The reader is cleared so that a character stream set earlier on this slot is not used
        // instead of this stream.
        value.reader = null;
        value.ascii = true;
        // The length is stored as given and is not checked against the stream.
        value.length = length;
        value.isNull = (x == null);
    }

    public void setBinaryStream(int index, InputStream x, int length) throws JSQLException {
        ParamValue value = getParameter(index, Types.LONGVARBINARY);
        value.stream = x;
        value.length = length;
        value.isNull = (x == null);
    }

    public void setCharacterStream(int index, Reader reader, int length) throws JSQLException {
        ParamValue value = getParameter(index, Types.LONGVARCHAR);
        value.reader = reader;
        value.stream = null;
        value.ascii = false;
        value.length = length;
        value.isNull = (reader == null);
    }

    public void setBlob(int index, Blob x) throws SQLException {
        // The whole Blob is read into memory. Positions start at 1, and the long length is cast to
        // int.
        setBytes(index, (x == null) ? null : x.getBytes(1, (int) x.length()));
    }

    public void setClob(int index, Clob x) throws SQLException {
        // The whole Clob is read as one string and then sent through setString.
        setString(index, (x == null) ? null : x.getSubString(1, (int) x.length()));
    }

    /**
     * The value's class picks the setter; a BigInteger goes as a decimal, any other
     * java.util.Date as a timestamp, and other objects as their text.
     */
    public void setObject(int index, Object x) throws SQLException {
        if (x == null) {
            // With no value to go by, null is bound as a null VARCHAR.
            setNull(index, Types.VARCHAR);
        } else if (x instanceof String) {
            setString(index, (String) x);
        } else if (x instanceof Boolean) {
            setBoolean(index, ((Boolean) x).booleanValue());
        } else if (x instanceof Byte) {
            setByte(index, ((Byte) x).byteValue());
        } else if (x instanceof Short || x instanceof Integer) {
            // Short and Integer both take setInt, matching setShort.
            setInt(index, ((Number) x).intValue());
        } else if (x instanceof Long) {
            setLong(index, ((Long) x).longValue());
        } else if (x instanceof Float) {
            setFloat(index, ((Float) x).floatValue());
        } else if (x instanceof Double) {
            setDouble(index, ((Double) x).doubleValue());
        } else if (x instanceof BigDecimal) {
            setBigDecimal(index, (BigDecimal) x);
        } else if (x instanceof BigInteger) {
            // The decimal built from a BigInteger has scale 0. For example, 12345 becomes 12345
            // with no fraction digits.
            setBigDecimal(index, new BigDecimal((BigInteger) x));
        } else if (x instanceof byte[]) {
            setBytes(index, (byte[]) x);
        } else if (x instanceof Date) {
            // java.sql.Date and Time are tested before java.util.Date because they are subclasses
            // of it. Timestamp has no branch of its own and reaches the java.util.Date branch,
            // where it is bound as TIMESTAMP with no calendar.
            setDate(index, (Date) x);
        } else if (x instanceof Time) {
            setTime(index, (Time) x);
        } else if (x instanceof java.util.Date) {
            setTime(index, Types.TIMESTAMP, (java.util.Date) x, null);
        } else if (x instanceof Blob) {
            setBlob(index, (Blob) x);
        } else if (x instanceof Clob) {
            setClob(index, (Clob) x);
        } else {
            // Any other class is sent as the text returned by its toString().
            setString(index, x.toString());
        }
    }

    public void setObject(int index, Object x, int targetSqlType) throws SQLException {
        if (x == null) {
            // The target type is used only for a null value. A non-null value is bound by its own
            // class.
            setNull(index, targetSqlType);
        } else {
            setObject(index, x);
        }
    }

    /**
     * A decimal value is rounded half-up to scale.
     */
    public void setObject(int index, Object x, int targetSqlType, int scale) throws SQLException {
        if (x instanceof BigDecimal) {
            // Rounding is half-up: 2.345 at scale 2 gives 2.35, and 2.344 gives 2.34. The scale is
            // ignored for non-decimal values.
            setBigDecimal(index, ((BigDecimal) x).setScale(scale, RoundingMode.HALF_UP));
        } else {
            setObject(index, x, targetSqlType);
        }
    }

    // JDBC methods this driver does not support
    public ParameterMetaData getParameterMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    /**
     * Only the int-length stream setters above are supported. The long-length and unlengthed forms
     * below throw.
     */
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setRef(int parameterIndex, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setArray(int parameterIndex, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setURL(int parameterIndex, URL x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setRowId(int parameterIndex, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNString(int parameterIndex, String value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNClob(int parameterIndex, NClob value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setNClob(int parameterIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setClob(int parameterIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
