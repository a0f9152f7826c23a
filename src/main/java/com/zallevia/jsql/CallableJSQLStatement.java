/*
 * Runs stored procedure calls written in JDBC escape syntax and reads their output parameters back
 * from the received TDS data. The constructor parses the call text. When the arguments hold only
 * parameter markers, it keeps the procedure name, and the execute methods send that name with the
 * bound parameters. Otherwise it rewrites the text into an "execute" statement and uses the
 * inherited prepared-statement path, which rejects registered output parameters. The first getter
 * that resolves an output index triggers a one-time load: it locates the return status, builds a
 * one-row column set from the output values and sets executing, so later getters reuse that row.
 * Output columns are numbered in parameter order, counting only parameters registered for output.
 */
package com.zallevia.jsql;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;

public final class CallableJSQLStatement extends PreparedJSQLStatement
		implements CallableStatement {
	private char[] spareBuffer;

	/**
	 * Set by the constructor; non-null means the call is sent by name with its parameters, and in
	 * that case sql is cleared to null.
	 */
	public String procName;

	/**
	 * True when the first character after any leading '{' and spaces is '?', as in "{? = call
	 * p(?)}"; registerOutParameter then gives slot 0 type 999, and readOutputValues maps the
	 * return status token to an INT column.
	 */
	public boolean hasReturnParam;

	private ArrayList pendingList;

	private String lastError = null;

	// where the output values start in the received data
	private int outputOffset;

	/**
	 * Reads callSql to choose between the named and static paths. Example: "{? = call myproc(?,
	 * ?)}" sets hasReturnParam and procName "myproc". "{call myproc('abc', ?)}" holds a literal,
	 * so procName is null and sql becomes "execute  myproc 'abc', ?".
	 */
	public CallableJSQLStatement(JSQLConnection connection, TdsProtocol protocol,
			String callSql, int resultSetType, int resultSetConcurrency,
			String encoding, boolean unicode, boolean asciiStrings)
			throws JSQLException {
		super(connection, protocol, callSql, resultSetType,
				resultSetConcurrency, encoding, unicode, true, asciiStrings);
		this.setEncodedSql(TextCodec.encodeSql(this.connection, this.sql));
		this.statementType = 2;
		int length = this.sql.length();
		int pos = 0;
		this.hasReturnParam = false;

		// Runs once: the loop only skips leading '{' and spaces (32) to see whether the first
		// other character is '?' (63), and every route reaches the parsing below and the break.
		while (true) {
			if (pos < length) {
				char c = this.sql.charAt(pos);
				if (c == '{' || c == 32) {
					++pos;
					continue;
				}

				if (c == 63) {
					this.hasReturnParam = true;
				}
			}

			this.procName = this.extractProcName(callSql);
			if (this.procName != null) {
				// The named path builds its request from procName and the parameters, so the SQL
				// text is dropped.
				this.sql = null;
			} else {
				// Static path: only the text after the 4-character keyword is kept; with no call
				// keyword the whole text is used, apart from the bracket edits below.
				int callIndex = this.findCallKeyword(callSql);
				if (callIndex >= 0) {
					this.sql = callSql.substring(callIndex + 4);
				} else {
					this.sql = callSql;
				}

				// Only the first '(' (40) becomes a space, turning "p(?, 'x')" into "p ?, 'x')"; a
				// final ')' is removed further down.
				int parenIndex = this.sql.indexOf(40);
				if (parenIndex >= 0) {
					this.sql = this.sql.substring(0, parenIndex) + " "
							+ this.sql.substring(parenIndex + 1);
				}

				if (callIndex >= 0) {
					// The prefix is added only when a call keyword was removed, so text such as
					// "exec p 1" without one is sent as written apart from the bracket edits.
					this.sql = "execute " + this.sql;
				}

				// Trim excess } and ) characters
				this.sql = this.sql.trim();
				length = this.sql.length();
				// A '}' is stripped before a ')', so "execute p 1)}" ends as "execute p 1"; each
				// is removed at most once.
				if (this.sql.charAt(length - 1) == '}') {
					this.sql = this.sql.substring(0, length - 1).trim();
				}

				length = this.sql.length();
				if (this.sql.charAt(length - 1) == ')') {
					this.sql = this.sql.substring(0, length - 1).trim();
				}

			}
			break;
		}
	}

	/**
	 * Guards the static path, where parameter values travel inside the SQL text and no output
	 * values come back. Any registered output parameter other than the return-status slot (index 0
	 * when hasReturnParam) is rejected, and null slots are skipped.
	 */
	public final void checkStaticParams() throws JSQLException {
		int count = this.parameters.length;

		for (int i = 0; i < count; ++i) {
			if (this.parameters[i] != null
					&& (!this.hasReturnParam || i != 0)
					&& this.parameters[i].output) {
				throw new JSQLException(
						this.connection,
						this,
						"Stored procedures called with static parameters cannot return output parameter values, please use CallableStatement.setXXX() to set the values of all input parameters",
						false);
			}
		}

	}

	/**
	 * Named path: writes the name length (two bytes when unicode, one otherwise), the name, two
	 * zero bytes and the parameters, then executes and returns the update count. The static path
	 * checks the parameters first and then runs the inherited execution.
	 */
	public final int executeUpdate() throws JSQLException {
		if (this.procName == null) {
			this.checkStaticParams();
			return super.executeUpdate();
		} else {
			if (this.unicode) {
				this.writeShort((short) this.procName.length());
			} else {
				this.writeByte((byte) this.procName.length());
			}

			this.writeString(this.procName);
			this.writeByte((byte) 0);
			this.writeByte((byte) 0);
			this.sendParams(this.parameters, null);
			return this.executeUpdateCount((byte) 3);
		}
	}

	public final ResultSet executeQuery() throws JSQLException {
		// A positive maxRows is applied as a row count before sending. The finally block calls
		// setRowCount(0) on a statement obtained from the connection, and it does so even when
		// execution throws.
		if (this.maxRows > 0) {
			this.setRowCount(this.maxRows);
		}

		ResultSet result = null;
		try {
			if (this.procName == null) {
				this.checkStaticParams();
				result = super.executeQuery();
			} else {
				if (this.unicode) {
					this.writeShort((short) this.procName.length());
				} else {
					this.writeByte((byte) this.procName.length());
				}

				this.writeString(this.procName);
				this.writeByte((byte) 0);
				this.writeByte((byte) 0);
				this.sendParams(this.parameters, null);
				result = this.executeResult((byte) 3);
			}
		} finally {
			if (this.maxRows > 0) {
				((JSQLStatement) this.connection.createStatement()).setRowCount(0);
			}
		}

		return result;
	}

	public final boolean execute() throws JSQLException {
		// Same row-count handling and path choice as executeQuery, with executeInternal on the
		// named path.
		if (this.maxRows > 0) {
			this.setRowCount(this.maxRows);
		}

		boolean result;
		try {
			if (this.procName == null) {
				this.checkStaticParams();
				result = super.execute();
			} else {
				if (this.unicode) {
					this.writeShort((short) this.procName.length());
				} else {
					this.writeByte((byte) this.procName.length());
				}

				this.writeString(this.procName);
				this.writeByte((byte) 0);
				this.writeByte((byte) 0);
				this.sendParams(this.parameters, null);
				result = this.executeInternal((byte) 3);
			}
		} finally {
			if (this.maxRows > 0) {
				((JSQLStatement) this.connection.createStatement()).setRowCount(0);
			}
		}

		return result;
	}

	/**
	 * The index is 1-based. A missing slot is created, so output-only parameters need no setter
	 * call. CHAR always becomes VARCHAR. The further mapping to VARBINARY or VARCHAR applies only
	 * when the slot already existed: CLOB after setString(2, ...) is stored as VARCHAR, but CLOB
	 * on a fresh slot stays CLOB.
	 */
	public void registerOutParameter(int index, int sqlType) throws JSQLException {
		--index;
		if (index >= 0 && index < this.parameters.length) {
			boolean existing = true;
			if (this.parameters[index] == null) {
				this.parameters[index] = new ParamValue();
				existing = false;
			}

			if (sqlType == Types.CHAR) {
				sqlType = Types.VARCHAR;
			}

			if (existing) {
				sqlType = DataTypes.normalizeSqlType(sqlType);
				if (sqlType == Types.LONGVARBINARY || sqlType == Types.BLOB) {
					sqlType = Types.VARBINARY;
				}

				if (sqlType == Types.LONGVARCHAR || sqlType == Types.CLOB) {
					sqlType = Types.VARCHAR;
				}

				if (sqlType == Types.JAVA_OBJECT || sqlType == Types.OTHER || sqlType == Types.REF
						|| sqlType == Types.STRUCT) {
					sqlType = Types.VARCHAR;
				}
			}

			// The return-status slot gets type 999 whatever sqlType was passed.
			if (this.hasReturnParam && index == 0) {
				this.parameters[index].type = 999;
			} else {
				this.parameters[index].type = sqlType;
			}

			this.parameters[index].output = true;
		} else {
			// index was decremented above, so index + 1 reports the caller's value.
			throw new JSQLException(this.connection, this,
					"Invalid parameter index:" + (index + 1)
							+ " Valid range is 1 to " + this.parameters.length,
					false);
		}
	}

	// loads output values from stored procedure, starting at the position of
	// the return status
	private final void loadOutputParams() throws JSQLException {
		// A negative returnStatusIndex means the status token is not yet read, so the remaining results
		// are drained to reach it.
		if (this.returnStatusIndex < 0) {
			this.moveToEnd();
			while (this.getMoreResults() || this.getUpdateCount() != -1) {
				// drain remaining results
			}

		}

		// Still negative after draining means no status token arrived, so the output values cannot
		// be located.
		if (this.returnStatusIndex < 0) {
			throw new JSQLException(this.connection, this,
					"No TDS_RET_STATUS found for stored procedure output params",
					true);
		}

		this.outputOffset = this.returnStatusIndex;
		byte statusByte = this.bytes[this.outputOffset];
		// create fake resultset that holds just output parameters from the
		// stored proc
		int outputCount = 0;
		// Every slot must be non-null here. Example: with parameters [out, in, out], parameter 1
		// gets outputIndex 0 and parameter 3 gets outputIndex 1.
		for (int i = 0; i < this.parameters.length; ++i) {
			if (this.parameters[i].output) {
				this.parameters[i].outputIndex = outputCount++;
			}
		}

		// Replaces the statement's column metadata with one column per output value, then points
		// currentRow at row 0 so the getters can read them through getColumnValue.
		this.columnInfo = new ColumnArray(outputCount);
		this.allocateColumns(outputCount);
		this.readOutputValues(outputCount);
		this.currentRow = 0;
		// executing marks the outputs as loaded; resolveOutputIndex loads only while it is false.
		this.executing = true;
	}

	// maps a parameter index to its column in the output parameter row
	protected final int resolveOutputIndex(int index) throws JSQLException {
		// Returns the 1-based column in the output row: with [out, in, out], index 3 maps to
		// outputIndex 1 and column 2. The registration check runs before any loading, so asking
		// for an input-only parameter fails without draining results.
		if (this.parameters != null && index > 0
				&& index <= this.parameters.length) {
			if (!this.parameters[index - 1].output) {
				throw new JSQLException(this.connection, this,
						"Output parameter " + index
								+ " was not registered for output", true);
			} else {
				if (!this.executing) {
					this.loadOutputParams();
				}

				return this.parameters[index - 1].outputIndex + 1;
			}
		} else {
			throw new JSQLException(this.connection, this, "Index " + index
					+ " invalid for output parameter", false);
		}
	}

	/**
	 * Walks bytes from outputOffset and fills columnLengths, columnNulls, columnOffsets and a
	 * descriptor for each of count columns; values stay in bytes and are only located here. Any
	 * token other than the two expected ones stops the walk with an error that reports how many
	 * values were read.
	 */
	public final void readOutputValues(int count) throws JSQLException {
		int pos = this.outputOffset;

		// read through the output parameters
		for (int i = 0; i < count; i++) {
			int columnType = bytes[pos++];

			// skip a length-prefixed token that precedes the next value
			if (columnType == -85) {
				// Adds the two-byte little-endian length plus the two length bytes themselves:
				// bytes 05 00 move pos 7 forward.
				pos = pos + (this.bytes[pos] & 255)
						+ ((this.bytes[pos + 1] & 255) << 8) + 2;
				columnType = bytes[pos++];
			}

			if (columnType != -84 && columnType != 121) {
				throw new JSQLException(this.connection, this,
						"Insufficient output values returned from stored procedure:"
								+ procName + " , expected:" + count
								+ " received:" + i, false);
			}

			// handle return status token for stored procedure return value
			if (columnType == 121) {
				// Without a return parameter the status token has no column, so i is stepped back
				// and the next token fills the same column.
				if (!this.hasReturnParam) {
					--i;
				} else {
					this.columnLengths[i] = 4;
					this.columnNulls[i] = false;
					this.columnOffsets[i] = pos;
					this.columnInfo.columns[i] = new ColumnDescriptor(
							"FromOutParam", TypeMapper.INT_NATIVE, 0, 0, 0, (byte) 0,
							(byte) 0, (byte) 0, (byte) 0);
				}

				// The four-byte status value is skipped in both cases.
				pos += 4;
			} else { // this is a regular output parameter
				// Skips two bytes, then the length-prefixed name (UCS-2 under TDS 7), the flag byte
				// and four more bytes before the native type.
				pos += 2;
				int nameLength = 255 & this.bytes[pos];
				++pos;
				pos += this.unicode ? 2 * nameLength : nameLength;
				int flags = 255 & this.bytes[pos];
				++pos;
				pos += 4;
				int nativeType = 255 & this.bytes[pos];
				++pos;
				if (!this.unicode) {
					nativeType = TypeMapper.normalizeNativeType(nativeType);
				}

				this.columnInfo.columns[i] = new ColumnDescriptor(
						"FromOutParam", nativeType, 0, 0, 0, (byte) 0,
						(byte) 0, (byte) 0, (byte) 0);
				// Handle LOB types differently, by skipping TextPtr values.
				int textPtrSize;
				if (nativeType == TypeMapper.TEXT_NATIVE || nativeType == TypeMapper.IMAGE_NATIVE || nativeType == TypeMapper.NTEXT_NATIVE) {
					// A zero text pointer size marks a null LOB with nothing more to read for it;
					// otherwise the 24 bytes after the size byte are skipped before the length.
					textPtrSize = this.bytes[pos];
					++pos;
					if (textPtrSize == 0) {
						this.columnLengths[i] = 0;
						this.columnNulls[i] = true;
						this.columnOffsets[i] = pos;
						continue;
					}

					pos += 24;
				}

				// read the length
				if (TypeMapper.isFixedLength(this.connection, nativeType,
						this.unicode)) {
					textPtrSize = TypeMapper.getNativeTypeSize(nativeType);
				} else {
					textPtrSize = 0;
				}

				boolean nullLob = true;
				int colSizeFactor = 0;
				int lengthByte = 0;
				if (textPtrSize == 0) {
					int shift = 0;
					colSizeFactor = TypeMapper.getColumnSizeFactor(nativeType,
							this.unicode);
					// For a multi-byte length, colSizeFactor bytes are skipped first and then the
					// same number are read little-endian: factor 4 with 0A 00 00 00 gives length
					// 10. nullLob stays true only if every length byte is FF.
					if (colSizeFactor != 1) {
						pos += colSizeFactor;

						// read long length
						for (int j = 0; j < colSizeFactor; ++j) {
							lengthByte = this.bytes[pos++];
							if (lengthByte != -1) {
								nullLob = false;
							}

							textPtrSize += (lengthByte & 255) << shift;
							shift += 8;
						}
					} else {
						// One-byte length: one byte is skipped, decimal and numeric types read two
						// more bytes into displaySize and scale, and then the length byte follows.
						++pos;
						if (nativeType == TypeMapper.DECIMAL_NATIVE || nativeType == TypeMapper.NUMERIC_NATIVE) {
							this.columnInfo.columns[i].displaySize = 255 & this.bytes[pos++];
							this.columnInfo.columns[i].scale = 255
									& this.bytes[pos++];
						}

						textPtrSize = 255 & this.bytes[pos++];
					}
				}

				this.columnLengths[i] = textPtrSize;
				this.columnOffsets[i] = pos;
				this.columnNulls[i] = false;
				// Without unicode, length 0 means null. With unicode: factor 2 is null only when
				// all length bytes were FF, and the length is then zeroed so pos does not move;
				// factor 4 is never null here; any other case is null at length 0.
				if (!this.unicode) {
					this.columnNulls[i] = textPtrSize == 0;
				} else if (colSizeFactor == 2) {
					if (nullLob) {
						this.columnNulls[i] = true;
						textPtrSize = 0;
					}
				} else if (colSizeFactor != 4) {
					this.columnNulls[i] = textPtrSize == 0;
				}

				// Moves past the value to the next token.
				pos += textPtrSize;
			}
		}

	}

	public void registerOutParameter(int index, int sqlType, String typeName)
			throws JSQLException {
		this.registerOutParameter(index, sqlType);
	}

	public void registerOutParameter(int index, int sqlType, int scale)
			throws JSQLException {
		this.registerOutParameter(index, sqlType);
		// The delegate decremented only its own copy of the index, so index - 1 is needed here;
		// the slot exists once the delegate returns.
		this.parameters[index - 1].scale = scale;
	}

	/**
	 * Scans input string for call keyword, because it can appear anywhere,
	 * including inside curly braces and parenthesis.
	 * 
	 * @return offset where call keyword was found, or -1 if none was found
	 */
	private final int findCallKeyword(String callSql) {
		// Only three casings are matched, and lowercase is tried first: "CALL p" is found at 0,
		// while "cALL p" gives -1. The trailing space is part of the match, so "call(" is not
		// found.
		int index = callSql.indexOf("call ");
		if (index < 0) {
			index = callSql.indexOf("CALL ");
		}

		if (index < 0) {
			index = callSql.indexOf("Call ");
		}

		return index;
	}

	/**
	 * Extracts procedure name from call statement
	 * 
	 * @param callSql
	 *            call statement
	 * @return procedure name, or null if no call keyword is found or the
	 *         arguments hold anything other than parameter markers
	 */
	private final String extractProcName(String callSql) throws JSQLException {
		// Example: for "{call myproc (?)}" the spaces after "call" are skipped, the name ends at
		// the '(' and is trimmed, and since "(?)}" holds only allowed characters the result is
		// "myproc". The end of the name is searched as a '(' first, then a space, then a '}';
		// finding none returns null.
		int end = 0;
		int length = 0;
		int start = this.findCallKeyword(callSql);
		if (start < 0) {
			return null;
		} else {
			start += 4;
			for (int k = start; k < callSql.length(); k++) {
				if (callSql.charAt(k) != ' ') {
					start = k;
					break;
				}
			}

			end = callSql.indexOf('(', start);
			if (end <= 0) {
				end = callSql.indexOf(' ', start);
				if (end <= 0) {
					end = callSql.indexOf('}', start);
				}
			}

			if (end >= 0) {
				length = callSql.length();

				// only parameter markers and punctuation may follow the
				// procedure name
				for (int j = end; j < length; j++) {
					char c = callSql.charAt(j);
					if (c != ' ' && c != '?' && c != '(' && c != ')'
							&& c != ',' && c != '{' && c != '}') {
						return null;
					}
				}

				return callSql.substring(start, end).trim();
			} else {
				return null;
			}
		}
	}

	public int getInt(int index) throws JSQLException {
		// A null value returns lastIntValue instead of 0.
		Object value = this.getColumnValue(this.resolveOutputIndex(index), Types.INTEGER);
		if (value == null) {
			return this.lastIntValue;
		} else {
			return ((Integer) value).intValue();
		}
	}

	public String getString(int index) throws JSQLException {
		Object value = this.getColumnValue(this.resolveOutputIndex(index), Types.CHAR);
		if (value == null) {
			return null;
		} else {
			return (String) value;
		}
	}

	public BigDecimal getBigDecimal(int index, int scale) throws JSQLException {
		return (BigDecimal) this.getColumnValue(this.resolveOutputIndex(index),
				Types.DECIMAL);
	}

	public boolean getBoolean(int index) throws JSQLException {
		Object value = this.getColumnValue(this.resolveOutputIndex(index), Types.BIT);
		if (value == null) {
			return false;
		} else {
			return ((Boolean) value).booleanValue();
		}
	}

	public byte getByte(int index) throws JSQLException {
		// Narrows the int: 300 becomes (byte) 44.
		return (byte) this.getInt(index);
	}

	public byte[] getBytes(int index) throws JSQLException {
		return (byte[]) this.getColumnValue(this.resolveOutputIndex(index), Types.BINARY);
	}

	public Date getDate(int index) throws JSQLException {
		// Built from the timestamp's millisecond value; a null timestamp gives null, and getTime
		// below works the same way.
		java.util.Date timestamp = this.getTimestamp(index);
		return timestamp == null ? null : new Date(timestamp.getTime());
	}

	public double getDouble(int index) throws JSQLException {
		Object value = this.getColumnValue(this.resolveOutputIndex(index), Types.DOUBLE);
		if (value == null) {
			return 0.0;
		}

		return ((Double) value).doubleValue();
	}

	public float getFloat(int index) throws JSQLException {
		Object value = this.getColumnValue(this.resolveOutputIndex(index), Types.FLOAT);
		if (value == null) {
			return 0.0F;
		}

		return ((Float) value).floatValue();
	}

	public long getLong(int index) throws JSQLException {
		// Expects getColumnValue to give a BigInteger for BIGINT; null becomes 0.
		Object value = this.getColumnValue(this.resolveOutputIndex(index), Types.BIGINT);
		if (value == null) {
			return 0L;
		}

		return ((BigInteger) value).longValue();
	}

	public Object getObject(int paramIndex) throws JSQLException {
		int index = this.resolveOutputIndex(paramIndex);
		Object data = this.getColumnValue(index, Types.NULL);
		if (data == null) {
			return null;
		}

		// BIGINT values arrive as text; drop any fractional part before
		// converting
		if (this.parameters[paramIndex - 1].type == Types.BIGINT && data != null) {
			String tempString = (String) data;
			int periodIndex = tempString.indexOf('.');
			if (periodIndex >= 0) {
				tempString = tempString.substring(0, periodIndex);
			}

			data = new BigInteger(tempString);
		}

		switch (this.columnInfo.columns[index - 1].jdbcType) {
		case 35:
		case 99:
		case 167:
		case 175:
		case 231:
		case 239:
			return data;
		default:
			return data;
		}
	}

	public short getShort(int index) throws JSQLException {
		// Narrows the int: 70000 becomes (short) 4464.
		return (short) this.getInt(index);
	}

	public Time getTime(int index) throws JSQLException {
		java.util.Date timestamp = this.getTimestamp(index);
		return timestamp == null ? null : new Time(timestamp.getTime());
	}

	public Timestamp getTimestamp(int index) throws JSQLException {
		return (Timestamp) this.getColumnValue(this.resolveOutputIndex(index),
				Types.TIMESTAMP);
	}

	public boolean wasNull() throws JSQLException {
		return this.wasNull;
	}

	public BigDecimal getBigDecimal(int index) throws JSQLException {
		return (BigDecimal) this.getColumnValue(this.resolveOutputIndex(index),
				Types.DECIMAL);
	}

	public Date getDate(int index, Calendar calendar) throws JSQLException {
		// The calendar sits in the shared field only for the nested call and is cleared
		// afterwards, so later getters without a calendar do not see it.
		this.calendar = calendar;
		Date date = this.getDate(index);
		this.calendar = null;
		return date;
	}

	public Time getTime(int index, Calendar calendar) throws JSQLException {
		this.calendar = calendar;
		Time time = this.getTime(index);
		this.calendar = null;
		return time;
	}

	public Timestamp getTimestamp(int index, Calendar calendar) throws JSQLException {
		this.calendar = calendar;
		Timestamp timestamp = this.getTimestamp(index);
		this.calendar = null;
		return timestamp;
	}

	public Blob getBlob(int index) throws JSQLException {
		// Wraps the output value's bytes; getClob below does the same with its string.
		return new JSQLBlob(this.connection, this.getBytes(index));
	}

	public Clob getClob(int index) throws JSQLException {
		return new JSQLClob(this.connection, this.getString(index));
	}

	public Object getObject(int index, Map map) throws JSQLException {
		this.unsupported();
		return null;
	}

	public Ref getRef(int index) throws JSQLException {
		this.unsupported();
		return null;
	}

	public Array getArray(int index) throws JSQLException {
		this.unsupported();
		return null;
	}

	// JDBC methods this driver does not support
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public URL getURL(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setURL(String parameterName, URL val) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNull(String parameterName, int sqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBoolean(String parameterName, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setByte(String parameterName, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setShort(String parameterName, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setInt(String parameterName, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setLong(String parameterName, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setFloat(String parameterName, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setDouble(String parameterName, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setString(String parameterName, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBytes(String parameterName, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setDate(String parameterName, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTime(String parameterName, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTimestamp(String parameterName, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setObject(String parameterName, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getString(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean getBoolean(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public byte getByte(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public short getShort(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getInt(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public long getLong(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public float getFloat(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public double getDouble(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public byte[] getBytes(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Date getDate(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Object getObject(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public BigDecimal getBigDecimal(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Object getObject(String parameterName, Map<String,Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Ref getRef(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob getBlob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob getClob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Array getArray(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Date getDate(String parameterName, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(String parameterName, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public URL getURL(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public RowId getRowId(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public RowId getRowId(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setRowId(String parameterName, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNString(String parameterName, String value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(String parameterName, NClob value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(String parameterName, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(String parameterName, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob getNClob(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob getNClob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML getSQLXML(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML getSQLXML(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getNString(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getNString(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getNCharacterStream(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getNCharacterStream(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getCharacterStream(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getCharacterStream(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBlob(String parameterName, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(String parameterName, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setAsciiStream(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(String parameterName, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNCharacterStream(String parameterName, Reader value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(String parameterName, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBlob(String parameterName, InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(String parameterName, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public <T> T getObject(String parameterName, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
