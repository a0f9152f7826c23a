/*
 * Implements a JDBC Statement that writes SQL text or RPC calls into the inherited IOBuffer, sends
 * them through the protocol router and parses the replies in that same byte buffer. A run goes
 * runStatement, then dispatchPacket, then fetchNextResults, which either records an update count
 * or reads column descriptions and wraps the buffered rows in a CursorResultSet. Rows are parsed
 * lazily: setupColumns fixes each column's length rule, readRow and seekRow locate one row's
 * values in columnLengths, columnOffsets and columnNulls, and getColumnValue converts those bytes
 * to the requested JDBC type. When the result type or concurrency calls for it, a server cursor is
 * opened with sp_cursoropen and rowsets are pulled with sp_cursorfetch, whose reply buffer
 * replaces this statement's own. Changed rows go back through sp_cursor, either as SQL text or as
 * an RPC built byte by byte.
 */
package com.zallevia.jsql;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.sql.SQLFeatureNotSupportedException;

/**
 * The byte buffer, readIndex, packetLength, chars, charIndex, unicode, warnings and packetRouter
 * used throughout are inherited from IOBuffer, so request building and reply parsing share one
 * buffer per statement.
 */
public class JSQLStatement extends IOBuffer implements Statement {
    protected final char OPEN_BRACE      = '{' ;
    protected final char CLOSE_BRACE     = '}' ;
    /**
     * Holds the last SQL text given to executeQuery, execute or the cursor-row constructor; the
     * execute paths also append it to the buffer, which is what is actually sent.
     */
    public String sql ;
    /**
     * Reusable token descriptors handed to processPackets to say which reply tokens are expected;
     * the constructor creates five, and no path here fills more than four before one call.
     */
    protected RequestPacket[] packets ;
    /**
     * Bound values, indexed from zero; close sets this to null, which getParameter reports as a
     * closed statement.
     */
    protected ParamValue[] parameters ;
    /**
     * New column values for a cursor row change, one per result column, created on first use by
     * getUpdateParameter and dropped by runStatement, close and updateRowCursor.
     */
    protected ParamValue[] updateParameters ;
    /**
     * Holds SQL strings for a plain statement but ParamValue arrays for prepared and callable
     * subclasses, as executeBatch casts each entry by the statement's own class.
     */
    protected ArrayList batch ;
    protected JSQLConnection connection ;
    protected int queryTimeout ;
    protected ResultSet resultSet ;
    private ResultSetMetaData resultSetMetaData ;
    protected String encoding ;
    static final String NULL_LITERAL = "null" ;
    /**
     * Set by executeResult and cleared by executeUpdateCount and executeInternal; fetchNextResults
     * reads it to decide whether count tokens are expected ahead of column descriptions.
     */
    boolean expectsResultSet ;
    /**
     * The count of the current result, or UNSET when the current result is a row set or no results
     * remain.
     */
    protected int updateCount ;
    boolean escapeProcessing ;
    private int maxFieldSize ;
    protected int maxRows ;
    public int concurrency ;
    public int resultSetType ;

    /**
     * Nonzero while a server cursor is open; runStatement and close close it before anything else
     * is sent.
     */
    protected int cursorHandle ;
    /**
     * True only when the constructor saw a type and concurrency pair other than forward-only
     * read-only on a non-callable statement; it switches navigation between the local buffer and
     * sp_cursorfetch.
     */
    public boolean serverSideCursor ;
    /**
     * For client-side results this is UNSET until countRows scans the buffer; for a server cursor
     * it is the count the server reports on open and after each fetch.
     */
    protected int totalRows ;
    /**
     * Zero-based server position of the first row in the current rowset, or NO_ROW before the
     * first row, or AFTER_LAST; client-side it is 0 whenever a row is current.
     */
    protected int rowsetPosition ;
    public static final int NO_ROW = -99 ;
    public static final int AFTER_LAST = -98 ;
    /**
     * Zero-based index of the parsed row within the current rowset, or NO_CURRENT_ROW.
     */
    protected int currentRow ;
    /**
     * Shares the value -99 with NO_ROW but is compared only against currentRow, not
     * rowsetPosition.
     */
    protected static final int NO_CURRENT_ROW = -99 ;
	/**
	 * Number of rows asked for in each sp_cursorfetch; the constructor sets 100 and setFetchSize
	 * ignores zero.
	 */
	protected int fetchSize ;

	public boolean lastRowset;
    protected static final int FLAG_1  = 0x01 ;
    protected static final int FLAG_2  = 0x02 ;
    protected static final int FLAG_4  = 0x04 ;
    protected static final int FLAG_8  = 0x08 ;
    protected static final int FLAG_16 = 0x10 ;
    protected static final int FLAG_32 = 0x20 ;
    protected static final int MODE_BATCH     = 0 ;
    protected static final int MODE_RPC       = 1 ;
    protected static final int MODE_PROCEDURE = 2 ;
    public Calendar calendar ;
	protected boolean asciiStringParameters ;
	/**
	 * Chooses the reply tokens fetchNextResults expects: MODE_BATCH drops one leading token and
	 * MODE_PROCEDURE adds one and resets cursorOption.
	 */
	public int mode ;
    public static final int UNSET = -1 ;
    public ColumnArray columnInfo ;
    public StatementKey statementKey ;
    protected boolean executing ;
    protected int cursorOption ;
    protected int options ;
    protected int statementType ;

    protected int fetchDirection = ResultSet.FETCH_FORWARD ;
    protected boolean closed ;
    /**
     * Per-column byte size for fixed-length types, or 0 where a length prefix precedes the value.
     */
    private int[] fixedSizes ;
    /**
     * Per-column count of length-prefix bytes, read only where fixedSizes holds 0.
     */
    private int[] sizeBytes ;
    /**
     * Buffer offset where readRow starts parsing; seekRow moves it one byte past each row it
     * reads.
     */
    private int scanOffset ;
    /**
     * Offset of the last byte of the row readRow parsed last; callers set scanOffset to rowEnd + 1
     * to step to the next row.
     */
    private int rowEnd ;
    /**
     * Rows passed by the last seekRow; the server branch of relative reads it after a failed
     * search to work out how far into the next rowset to go.
     */
    private int rowCounter ;
    /**
     * Set by getColumnValue when the value read was SQL NULL, and by the single-space rule for one
     * column type.
     */
    public boolean wasNull ;
    static int instanceCount ;
    int instanceId ;
	public boolean returnGeneratedKeys ;
    private ResultSet generatedKeysResult ;
    private String cursorSql ;
    private String tableName ;
    /**
     * Receives integer values that getColumnValue returns as null on its fast path; callers must
     * check wasNull before treating null as a value.
     */
    public int lastIntValue ;
    /**
     * Static, so every constructor call overwrites it for all statements with the current
     * DataTypes.cp1252Encoding value.
     */
    private static boolean useNativeStrings ;
    private final int BUFFER_SIZE = 4096 ;
    /**
     * These three arrays hold one entry per column for readRow, but indexRowset treats them as
     * flat arrays of rows times width.
     */
    public int[] columnLengths ;
    public int[] columnOffsets ;
    public boolean[] columnNulls ;
    /**
     * Reused decode buffer that only grows, so repeated string reads do not allocate a char array
     * each time.
     */
    private char[] charBuffer ;
    /**
     * When set, getResultSet returns this other statement's result set instead of this one's.
     */
    JSQLStatement chainedStatement ;

    /**
     * Bare instance with a one-byte buffer and no connection or packets, so any method that sends
     * or parses will not work on it.
     */
    public JSQLStatement () {
        super (1, false) ;
        mode = MODE_BATCH ;
		serverSideCursor = false ;
    }

    /**
     * Builds a statement with a 4096-byte buffer tied to the given protocol router and decides
     * here, once, whether results use a server cursor.
     */
    public JSQLStatement (JSQLConnection connection, TdsProtocol protocol,
      int resultSetType, int concurrency, String encoding,
      boolean unicode) throws JSQLException {
        super (4096, connection.isLogging()) ;
        // instanceCount is static, so ids number statements in creation order across all
        // connections.
        instanceId = instanceCount++ ;
        this.connection    = connection ;
        this.packetRouter  = protocol ;
        this.resultSetType = resultSetType ;
        this.concurrency   = concurrency ;
        this.fetchSize     = 100 ;
        this.wasNull       = false ;
        closed             = false ;
        this.encoding      = encoding ;
        this.unicode       = unicode ;
        // Copies a global DataTypes setting into the static field that the ASCII fast path in
        // getColumnValue tests.
        useNativeStrings   = DataTypes.cp1252Encoding ;
        int initialCount   = 5 ;
        packets            = new RequestPacket[initialCount] ;

        // Each descriptor is created up front so processPackets callers can set tokens on slots by
        // index without null checks.
        for (int i = 0; i < initialCount; i++) {
        	packets[i] = new RequestPacket() ;
        }
        serverSideCursor = false ;
        // A cursor is chosen when both values are set and the pair is not forward-only read-only;
        // for example TYPE_SCROLL_INSENSITIVE with CONCUR_READ_ONLY gives true, while UNSET for
        // either gives false. Callable statements never use one.
        if (resultSetType != UNSET && this.concurrency != UNSET
          && ! (resultSetType == ResultSet.TYPE_FORWARD_ONLY
          &&  this.concurrency == ResultSet.CONCUR_READ_ONLY)
          && ! (this instanceof CallableJSQLStatement)) {
            serverSideCursor = true ;
        }
   }

    /**
     * A statement on the connection's own protocol, for rows changed through a cursor; options is
     * the cursor mode of the statement it serves.
     */
    public JSQLStatement (JSQLConnection connection, String sql, int resultSetType, int concurrency,
      String encoding, int options) throws JSQLException {
        // Shares the connection's own router and unicode setting, so the new statement writes the
        // same wire form as the statement it serves.
        this (connection, connection.packetRouter, resultSetType, concurrency, encoding, connection.unicode) ;
        this.sql = sql ;
        this.options = options ;
    }

    /**
     * Validates a one-based column index against the current result and requires a current row; it
     * runs before every value read.
     */
    private final void checkColumnIndex (final int index)
      throws JSQLException {
        int length = columnInfo.columns.length  ;

        // With a server cursor one more index than the described columns is accepted, so index
        // columns + 1 passes the bound check.
        if (serverSideCursor) { length++ ; }
        if (index < 1) {
               throw new JSQLException (connection, this, "Invalid column"
                 + " index: " + index + ". Minimum index is 1", false) ;
        }
        if (index > length) {
               throw new JSQLException (connection, this, "Invalid column"
                 + " index: " + index + ". Maximum index is:"
                 + length, false) ;
        }
        // Checked after the range tests, so a bad index is reported even when no row is current.
        if (currentRow == NO_CURRENT_ROW) {
            throw new JSQLException (connection, this,
              "Result set has no current row", false) ;
        }
    }

    /**
     * Parses the row at scanOffset and records each column's offset, length and null flag; it
     * returns false at the end of the packet or when the byte there is not the row marker -47.
     * scanOffset is left unchanged and rowEnd marks where the row ended.
     */
    public final boolean readRow () throws JSQLException {
        int position = scanOffset ;

        if (position >= packetLength) { return false ; }
        if (bytes [position++] != -47) { return false ; }
        int columnCount = columnInfo.columns.length ;

        for (int i = 0; i < columnCount; i++) {
            int type = columnInfo.columns[i].nativeType ;

            // For native types 35, 34 and 99 a single leading byte of zero marks NULL with nothing
            // else to read; any other value is followed by the 24 skipped bytes and then the
            // length prefix.
            if (type == 35 || type == 34 || type == 99) {
                // The column may have a text pointer
                byte nextByte = bytes[position++] ;

                if (nextByte == 0) {
                    // The value is NULL, set index and skip to next column
                    columnLengths[i] = 0 ;
                    columnNulls[i] = true ;
                    columnOffsets[i] = position ;
                    continue ;
                } else {
                    // Skip the text pointer (24 bytes)
                    position += 24 ;
                }
            }
            // A nonzero fixed size is taken as the value length with no prefix; zero means the
            // length is read from sizeBytes[i] prefix bytes.
            int length = fixedSizes[i] ;
            // Tracks whether every prefix byte is 0xFF; only the two-byte prefix case in unicode
            // mode uses it to detect NULL.
            boolean allOnes = true ;
            int sizeByteCount = 0 ;
            if (length == 0) {
                sizeByteCount = sizeBytes [i] ;
                if (sizeByteCount == 1) {
                    length = 0xFF & bytes[position++] ;
                }
                else {
                	int shift = 0 ;
                	// Multi-byte prefixes are little-endian: bytes 0x10 0x01 give 16 + (1 << 8) =
                	// 272.
                	for (int j = 0; j < sizeByteCount; j++) {
                		byte next = bytes[position++] ;

                		if (next != -1) {
                			allOnes = false ;
                		}
                		length += (0 | (0xFF & next)) << shift ;
                		shift += 8 ;
                    }
                }
            }
            columnLengths[i] = length ;
            columnOffsets[i] = position ;
            columnNulls[i] = false ;
            // In unicode mode a two-byte prefix of all 0xFF marks NULL and the length is reset to
            // 0 so no value bytes are skipped; four-byte prefixes are never treated as NULL here;
            // other cases treat a zero length as NULL.
            if (unicode) {
            	if (sizeByteCount == 2) {
            		// For example prefix FF FF first adds up to 65535, and without this reset the
            		// scan would jump 65535 bytes past the row.
            		if (allOnes) {
            			columnNulls[i] = true ;
            			length = 0 ;
            		}
            	}
            	else {
            		if (sizeByteCount != 4) {
                        columnNulls[i] = (length == 0) ;
            		}
            	}
            }
            else {
                // Outside unicode mode every zero-length value is NULL, so an empty string cannot
                // be told apart from NULL.
                columnNulls[i] = (length == 0) ;
            }
            position += length ;
        }
        // rowEnd is the last byte of the row, so rowEnd + 1 is where the next marker byte should
        // sit.
        rowEnd = position - 1 ;
        return true ;
    }

    /**
     * Moves the scan to the zero-based row index within the current rowset and leaves that row
     * parsed. A search at or behind currentRow restarts from readIndex. A search forward continues
     * from the row after currentRow, because scanOffset already sits there.
     */
    private final boolean seekRow (final int index) throws JSQLException {
        int count ;

		if (index < 0) {
            throw new JSQLException (connection, this, "Invalid row to find:"
              + index, true) ;
        }
        // Example: with currentRow 3, seeking index 5 sets count to 1, so row 4 is read and passed
        // and row 5 is left parsed; seeking index 2 restarts and reads rows 0, 1 and 2.
        if (currentRow == NO_CURRENT_ROW || index <= currentRow) {
            // If we need to search from beginning, initialise scan position
            scanOffset = readIndex ;
			count = index ;
        }
        else {
			count = index - currentRow - 1 ;
		}
        // rowCounter counts rows passed before the target; on failure it holds how many rows were
        // read, which relative uses.
        rowCounter = 0 ;
        while (true) {
            if (! readRow ()) { return false ; }
            // The offset moves past each row before the stop test, so after a success scanOffset
            // already points at the row after the target, which the next forward seek relies on.
            scanOffset = rowEnd + 1 ;
            if (rowCounter >= count) { break ; }
            rowCounter++ ;
        }
        return true ;
    }

    /**
     * For a client-side result with an unknown total, counts the rows in the buffer from readIndex
     * once and caches the result in totalRows; otherwise it returns the stored total, which for a
     * server cursor comes from the server.
     */
    public final int countRows () throws JSQLException {
        if (! serverSideCursor && totalRows < 0) {
            int initialScanOffset = scanOffset ;
            int initialRowEnd     = rowEnd ;
            scanOffset = readIndex ;
            // readRow overwrites the per-column arrays, so copies are taken and put back
            // afterwards, leaving the current row's parsed values intact; this needs the arrays to
            // exist already, as setupColumns makes them.
            int[] lengths = columnLengths.clone () ;
            boolean[] nulls = columnNulls.clone () ;
            int[] offsets = columnOffsets.clone () ;
            int counter = 0 ;

			while (true) {
                if (! readRow ()) {
					break ;
				}
                scanOffset = rowEnd + 1 ;
                counter++ ;
            }
            columnLengths = lengths ;
            columnNulls = nulls ;
            columnOffsets = offsets ;
            // Restoring the scan position and rowEnd keeps later forward seeks continuing from the
            // current row.
            scanOffset = initialScanOffset ;
            rowEnd     = initialRowEnd ;
            totalRows = counter ;
            return totalRows ;
        }
        return totalRows ;
    }

    /**
     * Converts the current row's value in a one-based column to the requested JDBC type, or to the
     * column's default type when 0 is given; SQL NULL returns null with wasNull set. Each native
     * type branch either returns or falls through, and anything unmatched ends in a conversion
     * exception.
     */
    public final Object getColumnValue (final int column,
      final int requestedType) throws JSQLException {
        // Both flags are reset on every call, so they describe only the latest read.
        wasNull = false ;
        lastIntValue = 0 ;
		checkColumnIndex (column) ;
		final int index = column - 1 ;
		final boolean isNull = columnNulls [index] ;

        if (isNull) {
            wasNull = true ;
            return null ;
        }
		final int length = columnLengths [index] ;
		int offset = columnOffsets [index] ;
		final int nativeType = columnInfo.columns [column - 1].jdbcType ;
		int targetJdbcType = requestedType ;
		// Marks that the default mapping chose the target; the integer fast paths below are
		// skipped then, and a GUID-like value is returned as text.
		boolean nativeTypeKnown = false ;

		// A requested type of 0 means the default JDBC type of the column
		if (targetJdbcType == 0) {
            targetJdbcType = TypeMapper.nativeTypeToJdbcType (connection, nativeType) ;
            nativeTypeKnown = true ;
		}
        // String-like column types: 175, 167 and 35 are read one byte per character, and 239, 231
        // and 99 two bytes per character.
        if (nativeType == 175 || nativeType == 167 || nativeType == 35
          || nativeType == 239 || nativeType == 99 || nativeType == 231) {
			// Outside unicode mode a type 167 value of one space is read as NULL, so a stored
			// single space comes back as null with wasNull set.
			if (! unicode && nativeType == 167
              && length == 1 && bytes [offset] == ' ') {
				wasNull = true ;
				return null ;
			}
			// Fast path for CHAR reads of single-byte types with no configured encoding: bytes are
			// copied straight into chars while all are below 0x80; the first byte at or above 0x80
			// abandons this and falls through to full decoding.
			if (targetJdbcType == Types.CHAR
			  && (nativeType == 175 || nativeType == 167 || nativeType == 35)
              && encoding == null && useNativeStrings) {
			    int position = offset ;
			    boolean ascii = true ;

			    if (charBuffer == null
			      || length > charBuffer.length) {
			        charBuffer = new char [length] ;
			    }
			    for (int i = 0; i < length; i++) {
			        int c = bytes [position++] & 0xff ;

			        if (c < 0x80) {
					    charBuffer [i] = (char)c ;
					}
			        else {
						ascii = false ;
						break ;
					}
				}
				if (ascii) {
				    return new String (charBuffer, 0, length) ;
				}
			}
			// BINARY requested from a string column returns a copy of the raw bytes.
			if (targetJdbcType == Types.BINARY) {
				byte[] value = new byte [length] ;
				System.arraycopy (bytes, offset, value, 0, length) ;
				return value ;
			}
			else
			if (targetJdbcType == Types.BIT) {
				// An empty value reads as false, and only a first byte of the character '1' reads
				// as true, so "true" or "T" read as false.
				if (length == 0) {
					return new Boolean (false) ;
				}
				byte value = bytes [offset] ;

				if (value == '1') {
					return new Boolean (true) ;
				}
				else {
					return new Boolean (false) ;
				}
			}
			else
			if (targetJdbcType == Types.TIMESTAMP) {
				byte[] value = new byte [length] ;
				System.arraycopy (bytes, offset, value, 0, length) ;
				// ".0" is appended for Timestamp.valueOf, and time-only text gets a date prefix:
				// "12:30:00" becomes "1970-01-01 12:30:00.0".
				String text = new String (value).trim () + ".0" ;

				if (text.indexOf ('-') < 0) {
					text = "1970-01-01 " + text.trim () ;
				}
				return Timestamp.valueOf (text) ;
			}
			String text = null ;
			// This local shadows the field, so decoding width depends on the column type, not on
			// the connection mode.
			boolean unicode = false ;

			if (nativeType == 239 || nativeType == 231 || nativeType == 99) {
				unicode = true ;
			}
			if (unicode) {
 	   		    // Two bytes per character, low byte first, and an odd trailing byte is ignored;
 	   		    // bytes 41 00 42 00 decode to "AB".
 	   		    final int charCount = length / 2 ;

 			    if (charBuffer == null
			      || charCount > charBuffer.length) {
			        charBuffer = new char [charCount] ;
			    }
			    for (int i = 0; i < charCount; i++) {
					byte lowByte = bytes [offset++] ;
					byte highByte = bytes [offset++] ;
		        	charBuffer [i] = (char)(((highByte & 0xFF) << 8)
		        	  + (lowByte & 0xFF)) ;
				}
				text = new String (charBuffer, 0, charCount) ;
		    }
			else {
		        // Without an encoding the platform default charset decodes the bytes; an unknown
		        // encoding name becomes a JSQLException carrying that name.
		        if (encoding == null) {
		            text = new String (bytes, offset, length) ;
		        }
		        else {
		            try {
						text = new String (bytes, offset, length,
						  encoding) ;
					}
					catch (UnsupportedEncodingException e) {
						String message = encoding + " " + e.toString () ;

						throw new JSQLException (connection, this, message,
						  false) ;
					}
				}
		    }
			if (targetJdbcType == Types.CHAR) {
				return text ;
			}
			else
			if (targetJdbcType == Types.VARCHAR) {
				return text ;
			}
			else
			if (targetJdbcType == Types.LONGVARCHAR) {
				return text ;
			}
			// Numbers are parsed from the trimmed text; integer targets first cut at the first
			// '.', so "12.75" read as INTEGER gives 12. A parse failure becomes a JSQLException,
			// and targets not handled fall out of the try to the final exception.
			try {
				if (targetJdbcType == Types.DECIMAL
				  || targetJdbcType == Types.NUMERIC) {
			        return new BigDecimal (text.trim ()) ;
				}
				else
				if (targetJdbcType == Types.FLOAT) {
			        return new Float (text.trim ()) ;
        		}
				else
				if (targetJdbcType == Types.DOUBLE) {
					return new Double (text.trim ()) ;
				}
				else
				{
					int point = text.indexOf ('.') ;

					if (point >= 0) { text = text.substring (0, point) ; }
					if (targetJdbcType == Types.INTEGER) {
        		    	return new Integer (text.trim ()) ;
	    	    	}
					else
					if (targetJdbcType == Types.SMALLINT
					  || targetJdbcType == Types.TINYINT) {
        		    	return new Short (text.trim ()) ;
					}
					else
					if (targetJdbcType == Types.BIGINT) {
						return new BigInteger (text.trim ()) ;
					}
				}
			}
			catch (NumberFormatException e) {
				throw new JSQLException (connection, this, e.toString (), false) ;
			}
		}
		// Type 104 is a single byte: BIT gives false only for zero, and other targets go through
		// convertInt as an unsigned value.
		if (nativeType == 104) {
			if (targetJdbcType == Types.BIT) {
				if (bytes [offset] == 0) {
					return new Boolean (false) ;
				}
				else {
					return new Boolean (true) ;
				}
			}
			int value = bytes [offset] & 0xFF ;
			Object result = convertInt (new Integer (value),
			  targetJdbcType, 1, value, 0, 0, 0) ;

			if (result != null) { return result ; }
		}
		if (nativeType == 38) {
			// Four little-endian bytes, each kept in its shifted position; bytes 01 02 00 00
			// combine to 0x0201 = 513.
			int value1 = bytes [offset++] & 0xFF ;
			int value2 = (bytes [offset++] & 0xFF) << 8 ;
			int value3 = (bytes [offset++] & 0xFF) << 16 ;
			int value4 = (bytes [offset++] & 0xFF) << 24 ;

			// When the caller named an integer type itself, the value is put in lastIntValue and
			// null is returned with wasNull still false, so callers on this path must read
			// lastIntValue instead of the result.
			if (! nativeTypeKnown && (targetJdbcType == Types.INTEGER
			  || targetJdbcType == Types.SMALLINT
			  || targetJdbcType == Types.TINYINT)) {
				lastIntValue = value4 | value3 | value2 | value1 ;

				return null ;
			}
			Object result = convertInt (new Integer (value4 | value3 | value2 | value1),
			  targetJdbcType, 4, value1, value2, value3, value4) ;

			if (result != null) { return result ; }
		}
		if (nativeType == 11) {
			int value1 = bytes [offset++] & 0xFF ;
			int value2 = (bytes [offset++] & 0xFF) << 8 ;

			if (! nativeTypeKnown && (targetJdbcType == Types.INTEGER
			  || targetJdbcType == Types.SMALLINT
			  || targetJdbcType == Types.TINYINT)) {
				// The cast to short sign-extends two bytes, so FF FF becomes -1 in lastIntValue.
				lastIntValue = (short)(value2 | value1) ;

				return null ;
			}
			// This sums the bytes in int before the short cast, so the same sign extension applies
			// to the object result.
			Short value = new Short ((short)(value1 | value2)) ;
			Object result = convertInt (new Integer (value.intValue ()),
			  targetJdbcType, 2, value1, value2, 0, 0) ;

			if (result != null) { return result ; }
		}
		if (nativeType == 10) {
			// A single byte read as unsigned, so 0xFF gives 255.
			int value1 = bytes [offset] & 0xFF ;

			if (! nativeTypeKnown && (targetJdbcType == Types.INTEGER
			  || targetJdbcType == Types.SMALLINT
			  || targetJdbcType == Types.TINYINT)) {
				lastIntValue = value1 ;

				return null ;
			}
			Short value = new Short ((short) value1) ;
			Object result = convertInt (new Integer (value.intValue ()),
			  targetJdbcType, 1, value1, 0, 0, 0) ;

			if (result != null) { return result ; }
		}
		if (nativeType == 106 || nativeType == 108
		  || nativeType == 110 || nativeType == 14) {
            BigDecimal money = null ;

			// Types 110 and 14 are decoded by the money routine, and types 106 and 108 as scaled
			// decimals using the column's scale.
			if (nativeType != 106 && nativeType != 108) {
	            money = DataTypes.moneyBytesToBigDecimal (connection, bytes, offset, length) ;
			}
			else {
				money = DataTypes.bytesToBigDecimal (bytes, offset, length,
	              columnInfo.columns [column - 1].scale) ;
			}
			if (targetJdbcType == Types.DECIMAL
 			  || targetJdbcType == Types.NUMERIC) {
		        return money ;
		    }
			if (targetJdbcType == Types.CHAR) {
				return money.toString () ;
        	}
			if (targetJdbcType == Types.DOUBLE) {
		        return new Double (money.toString ()) ;
		    }
			if (targetJdbcType == Types.FLOAT) {
		        return new Float (money.toString ()) ;
		    }
			// BigInteger rejects a fractional text, so the fallback cuts at the point: "12.50"
			// gives 12, and text with no point that still fails gives 0.
			if (targetJdbcType == Types.BIGINT) {
				try {
					return new BigInteger (money.toString ()) ;
				}
				catch (NumberFormatException e) {
					String text = money.toString () ;
					int point = text.indexOf ('.') ;

					if (point >= 0)
					{
						text = text.substring (0, point) ;
						return new BigInteger (text) ;
					}
					return new BigInteger ("0") ;
				}
			}
			// Other targets use the truncated int value; the masked bytes stay in their shifted
			// positions to match what convertInt's BINARY case expects.
			Integer intValue = new Integer (money.intValue ()) ;
			int value = intValue.intValue () ;
			Object result = convertInt (intValue, targetJdbcType, 4,
			  value & 0xFF, value & 0xFF00, value & 0xFF0000, value & 0xFF000000) ;

			if (result != null) { return result ; }
		}
		// Type 109 is decoded as a double; BIGINT goes through longValue, so the fraction is
		// dropped and 7.9 gives 7.
		if (nativeType == 109) {
			Double floatValue = DataTypes.bytesToDouble (connection, bytes, offset, length) ;

			switch (targetJdbcType) {
				case Types.BIGINT:
					return new BigInteger ("" + floatValue.longValue ()) ;
				case Types.CHAR :
					return floatValue.toString () ;

				case Types.NUMERIC :
				case Types.DECIMAL :
					return new BigDecimal (floatValue.toString ()) ;

				case Types.FLOAT :
					return new Float (floatValue.floatValue ()) ;

				case Types.DOUBLE :
					return floatValue ;

				default :
				    Integer integer = new Integer (floatValue.intValue ()) ;
				    int value = integer.intValue () ;
				    Object result = convertInt (integer, targetJdbcType, 4,
				      value & 0xFF, value & 0xFF00, value & 0xFF0000,
				      value & 0xFF000000) ;

				    if (result != null) { return result ; }
				    break ;
			}
		}
		// Type 16 is decoded as a float; CHAR turns "0.0" into "0" but keeps other texts such as
		// "1.5" as they are.
		if (nativeType == 16) {
			Float floatValue = DataTypes.bytesToFloat (connection, bytes, offset, length) ;

			switch (targetJdbcType) {
 				case Types.CHAR :
 					String s = floatValue.toString () ;

 					if (s.equals ("0.0")) { return "0" ; }
					return s ;

				case Types.NUMERIC :
				case Types.DECIMAL :
					return new BigDecimal (floatValue.toString ()) ;

				case Types.FLOAT :
					return floatValue ;

				case Types.DOUBLE :
					return new Double (floatValue.doubleValue ()) ;

				default :
					Integer integer = new Integer (floatValue.intValue ()) ;
					int value = integer.intValue () ;
					Object result = convertInt (integer, targetJdbcType, 4,
					  value & 0xFF, value & 0xFF00, value & 0xFF0000,
					  value & 0xFF000000) ;

					if (result != null) { return result ; }
					switch (targetJdbcType) {
						case Types.FLOAT :
							return DataTypes.bytesToFloat (connection, bytes, offset, length) ;
						default :
							break ;
					}
					break ;
				}
		}
		// Types 111 and 12 decode to a Timestamp using the statement's calendar, and DATE or TIME
		// are built from its milliseconds.
		if (nativeType == 111 || nativeType == 12) {
			Timestamp timestamp = DataTypes.bytesToTimestamp (connection, bytes,
			  offset, length, calendar) ;
			switch (targetJdbcType) {
				case Types.CHAR :
					return timestamp.toString () ;

				case Types.DATE :
					return new Date (timestamp.getTime ()) ;

				case Types.TIME :
					return new Time (timestamp.getTime ()) ;

				case Types.TIMESTAMP :
					return timestamp ;

				default:
					break;
			}
		}
		if (nativeType == 34 || nativeType == 173
		  || nativeType == 36 || nativeType == 165) {
			// The stream reads the statement's own buffer in place, so it must be consumed before
			// the buffer is reused for another reply.
			if (targetJdbcType == Types.LONGVARBINARY) {
				return new ByteArrayInputStream (
				  bytes, offset, length) ;
			}
			byte[] value = new byte [length] ;
			System.arraycopy (bytes, offset, value, 0, length) ;

			// A GUID read with its default type is returned as text
			if (nativeType == 36 && nativeTypeKnown) {
				targetJdbcType = Types.CHAR ;
			}
			switch (targetJdbcType) {
				case Types.LONGVARBINARY :
				case Types.VARBINARY :
				case Types.BINARY :
		    		return value ;

				case Types.CHAR :
					StringBuffer hex = new StringBuffer () ;

					// The first four bytes are written in reverse, then two reversed pairs, then
					// two and six bytes in order, giving groups of 8, 4, 4, 4 and 12 hex digits;
					// bytes 00 01 02 03 produce 03020100 as the first group.
					if (nativeType == 36) {
						for (int i = 0; i < 4; i++) {
							hex.append (DataTypes.hexDigits [(value [3 - i] & 0xf0) >> 4]) ;
							hex.append (DataTypes.hexDigits [value [3 - i] & 0x0f]) ;
						}
						hex.append ('-') ;
						for (int i = 0; i < 2; i++) {
							hex.append (DataTypes.hexDigits [(value [5 - i] & 0xf0) >> 4]) ;
							hex.append (DataTypes.hexDigits [value [5 - i] & 0x0f]) ;
						}
						hex.append ('-') ;
						for (int i = 0; i < 2; i++) {
							hex.append (DataTypes.hexDigits [(value [7 - i] & 0xf0) >> 4]) ;
							hex.append (DataTypes.hexDigits [value [7 - i] & 0x0f]) ;
						}
						hex.append ('-') ;
						for (int i = 0; i < 2; i++) {
							hex.append (DataTypes.hexDigits [(value [8 + i] & 0xf0) >> 4]) ;
							hex.append (DataTypes.hexDigits [value [8 + i] & 0x0f]) ;
						}
						hex.append ('-') ;
						for (int i = 0; i < 6; i++) {
							hex.append (DataTypes.hexDigits [(value [10 + i] & 0xf0) >> 4]) ;
							hex.append (DataTypes.hexDigits [value [10 + i] & 0x0f]) ;
						}
					}
					else {
						// Other binary types become plain hex of every byte, two digits per byte.
						for (int i = 0; i < length; i++) {
	        				hex.append (DataTypes.hexDigits [(value [i] & 0xf0) >> 4]) ;
    	        			hex.append (DataTypes.hexDigits [value [i] & 0x0f]) ;
						}
					}
		    		return new String (hex) ;

				default:
					break;
				}
		}
		// Reached when no branch returned, naming both the column type and the target type.
		throw new JSQLException (connection, this, "Cannot convert native data - "
		  + TypeMapper.describeSqlType (nativeType) + ", requested"
	      + " JDBC type:" + TypeMapper.describeJdbcType (targetJdbcType), true) ;
    }

    /**
     * Returns the one-based parameter slot ready for a setter; output parameters are returned as
     * they are so their registered type is kept, while input slots get the new type and lose their
     * null flag.
     */
    public final ParamValue getParameter (final int index,
      final int newType) throws JSQLException {
        if (parameters == null) {
            throw new JSQLException (connection, this, "The statement is closed", false) ;
        }
        int parameterIndex = index - 1 ;

        if (parameterIndex < 0 || parameterIndex >= parameters.length) {
            throw new JSQLException (connection, this, "Invalid parameter index:"
              + (parameterIndex + 1) + " Valid range is 1"
              + " to " + parameters.length, false) ;
        }
        ParamValue value = parameters [parameterIndex] ;

        // The early return also leaves an output parameter's isNull untouched.
        if (value.output) { return value ; }
        value.type = newType ;
        value.isNull = false ;
        return value ;
    }

    /**
     * One-based access to a column's pending update value; the array is built on first use with
     * one empty entry per result column.
     */
    public final ParamValue getUpdateParameter (int index,
      final int type) throws JSQLException {
        if (--index < 0) {
            throw new JSQLException (connection, this, "Invalid index:"
              + (index + 1), false) ;
        }
        if (updateParameters == null) {
            int arraySize = columnInfo.columns.length ;

            updateParameters = new ParamValue [arraySize] ;
            for (int i = 0; i < arraySize; i++) {
                 updateParameters [i] = new ParamValue () ;
            }
        }
        ParamValue value = updateParameters [index] ;

        value.type = type ;
        return value ;
    }

    /**
     * Converts an int to the target JDBC type and returns null for targets it does not handle, so
     * callers can fall through to other rules. BIT is true only for positive values, so -1 gives
     * false.
     */
    private final Object convertInt (Integer value, final int jdbcType, final int size,
      final int byte1, final int byte2, final int byte3, final int byte4) {
		Object result ;
		int intValue = value.intValue () ;

		switch (jdbcType) {
			case Types.BIT :
	    	    result = new Boolean (intValue > 0) ;
				break ;
			case Types.TINYINT :
			case Types.SMALLINT :
    			result = new Short ((short)intValue) ;
		        break ;
			case Types.BIGINT :
				result = new BigInteger (value.toString ()) ;
				break ;
			case Types.BINARY :
				// The array has size elements but four are written; for size 1 or 2 the
				// out-of-range write throws and the partly filled array is returned, so a one-byte
				// value gives a one-byte array.
				byte[] bytes = new byte [size] ;
				try {
					// The byte arguments are still in their shifted positions
					bytes [0] = (byte)byte1 ;
					bytes [1] = (byte)(byte2 >> 8) ;
					bytes [2] = (byte)(byte3 >> 16) ;
					bytes [3] = (byte)(byte4 >> 24) ;
					result = bytes ;
				}
				catch (ArrayIndexOutOfBoundsException e) {
					result = bytes ;
				}
				break ;
			case Types.CHAR :
				result = value.toString () ;
				break ;
			case Types.NUMERIC :
			case Types.DECIMAL :
				result = new BigDecimal (value.toString ()) ;
				break ;
			case Types.INTEGER :
				result = value ;
				break ;
			case Types.FLOAT :
				result = new Float (intValue) ;
				break ;
			case Types.DOUBLE :
				result = new Double (intValue) ;
				break ;
			default:
				result = null ;
				break ;
		}
		return result ;
	}

    /**
     * With a server cursor, two sp_cursorfetch calls of types 1 and 4 reposition it first; in both
     * modes no row is current and the position is before the first row afterwards.
     */
    public final void beforeFirst () throws JSQLException {
        if (serverSideCursor) {
            fetchCursor (1, 0, 0) ;
            fetchCursor (4, 0, 1) ;
        }
        currentRow = NO_CURRENT_ROW ;
        rowsetPosition = NO_ROW ;
    }

    /**
     * Same pattern with fetch types 8 and 2 on the server, leaving the position after the last
     * row.
     */
    public final void afterLast () throws JSQLException {
        if (serverSideCursor) {
            fetchCursor (8, 0, 0) ;
            fetchCursor (2, 0, 1) ;
        }
        currentRow = NO_CURRENT_ROW ;
        rowsetPosition = AFTER_LAST ;
    }

    /**
     * Returns the one-based number of the current row, or 0 when none is current.
     */
    public final int getRowCount () throws JSQLException {
        int rows = 0 ;

        if (! serverSideCursor) {
            if (currentRow != NO_CURRENT_ROW && rowsetPosition >= 0) {
                rows = currentRow + 1 ;
            }
        }
        else {
            int totalRows = countRows () ;

            if (totalRows == 0) { return 0 ; }
            if (currentRow == NO_CURRENT_ROW) { return 0 ; }
            if (rowsetPosition < 0) { return 0 ; }
			// The rowset start plus the index inside it: rowsetPosition 100 and currentRow 4 give
			// row 105.
			rows = rowsetPosition + currentRow + 1 ;
        }
        return rows ;
    }

    /**
     * Moves to a one-based row, where negative values count back from the end; zero is rejected.
     */
    public final boolean absolute (int row) throws JSQLException {
        if (row == 0) {
            throw new JSQLException (connection, this, "Invalid absolute"
              + " position", false) ;
        }
		if (! serverSideCursor) {
			if (row < 0) {
				// For ten rows, -1 becomes 10 and -10 becomes 1, while -11 becomes 0 and lands
				// before the first row.
				row = countRows () + row + 1 ;
			}
			if (row <= 0 || ! seekRow (row - 1)) {
				currentRow = NO_CURRENT_ROW ;
				// A positive row past the end leaves the position after the last row; a row that
				// resolved to zero or less leaves it before the first.
				if (row > 0) {
					rowsetPosition = AFTER_LAST ;
				}
				else {
					rowsetPosition = NO_ROW ;
				}
				return false ;
			}
			rowsetPosition = 0 ;
			currentRow = row - 1 ;
			return true ;
		}
        // The server fetches a rowset starting at the requested row, so the target is the first
        // row of that rowset and fetchCursorRows has already set rowsetPosition.
        fetchCursorRows (16, row, fetchSize) ;
        if (! seekRow (0)) {
			currentRow = NO_CURRENT_ROW ;
            if (row > 0) {
                rowsetPosition = AFTER_LAST ;
            }
            else {
                rowsetPosition = NO_ROW ;
            }
            return false ;
        }
        currentRow = 0 ;
        return true ;
    }

    /**
     * first always asks the server cursor to fetch, so it requires serverSideCursor.
     * fetchCursorRows rejects a client-side statement. Fetch type 8 is LAST: this moves to the
     * last row, for CursorResultSet.last().
     */
    public final boolean first () throws JSQLException {
		fetchCursorRows (8, -1, 1) ;
        // An empty rowset from the fetch leaves no current row, with the position marked after the
        // last row.
        if (! seekRow (0)) {
			currentRow = NO_CURRENT_ROW ;
            rowsetPosition = AFTER_LAST ;
            return false ;
        }
        currentRow = 0 ;
        return true ;
    }

    /**
     * Moves by a signed number of rows from the current row or from before the first or after the
     * last row, returning whether a row is current afterwards.
     */
    public final boolean relative (int row) throws JSQLException {
		if (! serverSideCursor) {
			int target = -1 ;

			if (currentRow == NO_CURRENT_ROW) {
				// With no current row the result set is refreshed before the move is worked out.
				if (resultSet != null) {
					((CursorResultSet)resultSet).refresh () ;
				}
				if (rowsetPosition == AFTER_LAST && row >= 0) {
					return false ;
				}
				// From before the first row, relative(3) targets zero-based row 2; from after the
				// last of ten rows, relative(-2) targets 10 - 2 = 8, the ninth row.
				if (row > 0) { target = row - 1 ; }
				if (row < 0) { target = countRows () + row ; }
			}
			else {
				target = currentRow + row ;
			}
			if (target < 0 || ! seekRow (target)) {
				currentRow = NO_CURRENT_ROW ;
				if (row >= 0) {
					rowsetPosition = AFTER_LAST ;
				}
				else {
					rowsetPosition = NO_ROW ;
				}
				return false ;
			}
			rowsetPosition = 0 ;
			currentRow = target ;
			return true ;
		}
        int target = -1 ;

		// Cleared so that if the in-rowset search is skipped, the short forward case below works
		// out to row - 1.
		rowCounter = 0 ;
        if (rowsetPosition >= 0) {
			int offset = currentRow + row ;

			// The move is first tried inside the rowset already buffered, which needs no server
			// call.
			if (offset >= 0 && seekRow (offset)) {
				currentRow = offset ;
				return true ;
			}
        }
		// A short forward move fetches the next rowset and subtracts the rows already passed: at
		// currentRow 97 of a 100-row rowset, relative(5) passes 2 rows, so the new rowset's index
		// 5 - 2 - 1 = 2 is taken.
		if (row >= 0 && row < fetchSize) {
			fetchCursorRows (2, 0, fetchSize) ;
			target = row - rowCounter - 1 ;
		}
		else {
    		if (rowsetPosition >= 0) {
    			// An absolute one-based row is derived: rowsetPosition 200, currentRow 10 and a
    			// move of 500 give 200 + 10 + 500 + 1 = 711.
    			target = rowsetPosition + currentRow + row + 1 ;
    		}
    		else {
    			if (rowsetPosition == NO_ROW) {
    				if (row > 0) { target = row ; }
    			}
    			if (rowsetPosition == AFTER_LAST) {
    				// From after the last row, a total of 1000 and relative(-1) give row 1000.
    				if (row < 0) { target = countRows () + row + 1 ; }
    			}
    		}
    		// The fetch starts its rowset at the target row, so index 0 of that rowset is the row
    		// wanted; a target of zero or less means no row.
    		if (target > 0) {
                fetchCursorRows (16, target, fetchSize) ;
				target = 0 ;
            }
			else {
                target = -1 ;
            }
		}
        if (target < 0 || ! seekRow (target)) {
			currentRow = NO_CURRENT_ROW ;
            if (row >= 0) {
                rowsetPosition = AFTER_LAST ;
            }
            else {
                rowsetPosition = NO_ROW ;
            }
            return false ;
        }
        currentRow = target ;
        return true ;
    }

    /**
     * Asks for column descriptions, one token in unicode mode and two otherwise, and stores them
     * in columnInfo; any other reply is an error.
     */
    protected final void fetchColumnMetaData () throws JSQLException {
        int index = 0 ;

        if (unicode) {
            packets [index++].setToken ((byte) -127) ;
        }
        else {
            packets [index++].setToken ((byte) -95) ;
            packets [index++].setToken ((byte) -96) ;
        }
        ServerResponse response = processPackets (connection, packets, index,
          serverSideCursor, "GetColumnNames", false) ;
        if (! (response instanceof ColumnsResponse)) {
            throw new JSQLException (connection, this,
              "Cannot process column descriptions for result set", true) ;
        }
        columnInfo = ((ColumnsResponse)response).columns ;
    }

    protected final void fetchNextRowset () throws JSQLException {
        int index = 0 ;

        // Warnings from an earlier result are dropped before the next rowset is read.
        clearWarnings () ;
        // returnDone on DONE and DONEINPROC ends an empty result at its own DONE. The flags are
        // cleared after the send so later requests on those packets are unaffected.
        packets[index++].setToken ((byte) -47, false) ;
        packets[index++].setToken ((byte) -3) ;
        packets[index++].setToken ((byte) -2) ;
        RequestPacket packet = packets[index++] ;
        packet.setToken ((byte) -1) ;
        packet.returnDone = packets[1].returnDone = true ;
		processPackets (connection, packets, index, false,
          "buildNextRowset", false) ;
        packet.returnDone = packets[1].returnDone = false ;
        // Whether the first expected token is still pending after processing is passed on to
        // setupColumns.
        final boolean morePackets = packets[0].pending ;
        setupColumns (morePackets) ;
    }

    /**
     * Replaces the three per-column arrays with zeroed ones, so old row values are lost.
     */
    protected final void allocateColumns (int size) {
        columnLengths = new int [size] ;
        columnOffsets = new int [size] ;
        columnNulls = new boolean [size] ;
    }

	/**
	 * Prepares per-column size data for readRow and rewinds the scan to readIndex. The arrays only
	 * grow. A client-side result also forgets its row count and current row here.
	 */
	private final void setupColumns (boolean morePackets) throws JSQLException {
        int size = columnInfo.columns.length ;

        if (columnLengths == null || columnLengths.length < size) {
            allocateColumns (size) ;
            sizeBytes = new int [size] ;
            fixedSizes = new int [size] ;
        }
        for (int i = 0; i < size; i++) {
            ColumnDescriptor column = columnInfo.columns [i] ;
            sizeBytes [i] = TypeMapper.getColumnSizeFactor (column.nativeType, unicode) ;
            // A zero entry tells readRow to read a length prefix of sizeBytes[i] bytes instead of
            // using a fixed size.
            if (! TypeMapper.isFixedLength (connection, column.nativeType, unicode)) {
            	fixedSizes [i] = 0 ;
            }
            else {
                fixedSizes [i] = TypeMapper.getNativeTypeSize (column.nativeType) ;
            }
        }
        scanOffset = readIndex ;
        rowEnd = 0 ;
        if (! serverSideCursor) {
			totalRows = UNSET ;
			currentRow = NO_CURRENT_ROW ;
			rowsetPosition = NO_ROW ;
			lastRowset = morePackets ;
        }
    }

    protected final void unsupported () throws JSQLException {
        throw new JSQLException (connection, this, "Not Supported", false) ;
    }

    /**
     * Closes any server cursor first while connection and handle are still valid, then drops
     * results and parameters; getParameter afterwards reports a closed statement.
     */
    public void close () throws JSQLException {
        if (cursorHandle > 0) { closeCursor () ; }
		resultSetMetaData = null ;
		resultSet = null ;
        columnInfo = null ;
        closed = true ;
        parameters = null ;
        updateParameters = null ;
    }

    /**
     * With a server cursor the query runs through sp_cursoropen and this buffer's request is not
     * used; otherwise the SQL is appended and run expecting a row set.
     */
    public final ResultSet executeQuery (String sql) throws JSQLException {
        this.sql = sql ;
        if (serverSideCursor) {
            openServerCursor (sql) ;
            return (resultSet) ;
		}
        appendString (sql) ;
        return executeResult ((byte) 1) ;
	}

    /**
     * Sets the row-set expectation before running, and throws when the first result is a count
     * instead of rows.
     */
    protected final ResultSet executeResult (byte options) throws JSQLException {
        expectsResultSet = true ;
        runStatement (options) ;
        if (resultSet == null) {
            throw new JSQLException (connection, this, "Statement::executeQuery This statement did not return a result set", true) ;
        }
		return resultSet ;
	}

    private String rewriteBitInsert (String sql) {
		String bitInsert1 = "insert into Bit_Tab values(true,false,null)" ;

		if (sql.trim().equalsIgnoreCase (bitInsert1)) {
			return "insert into Bit_Tab values(1,0,null)" ;
		}
		return sql ;
	}

    /**
     * A null SQL sends whatever text is already in the buffer.
     */
    public final int executeUpdate (String sql) throws JSQLException {
        if (sql != null) { appendString (sql) ; }
        return executeUpdateCount ((byte) 1) ;
    }

    private final void fetchAllResults () throws JSQLException {
        // Drains further update counts and stops at the first result that carries none. readIndex and
        // updateCount are restored from before that last fetch so the stop result stays unread.
        if (this instanceof CallableStatement) { return ; }
        if (updateCount == UNSET) { return ; }
        int counter = 0 ;

        while (true) {
			int saveReadIndex = readIndex ;
			int saveUpdateCount = updateCount ;

            fetchNextResults () ;
            if (updateCount == UNSET) {
                readIndex = saveReadIndex ;
                updateCount = saveUpdateCount ;
                break ;
            }
            counter++ ;
        }
    }

    /**
     * Runs expecting a count and throws if rows come back. With returnGeneratedKeys set, a second
     * statement on the connection runs the identity query and its result is kept in
     * generatedKeysResult while the count is returned.
     */
    public final int executeUpdateCount (byte options) throws JSQLException {
        expectsResultSet = false ;
        generatedKeysResult = null ;
        runStatement (options) ;
        if (resultSet != null) {
            throw new JSQLException (connection, this, "Statement::executeUpdate result set generated", false) ;
        }
		final int count = getUpdateCount () ;

		if (! returnGeneratedKeys)  { return count ; }
        final Statement statement = connection.createStatement () ;

        try {
	        generatedKeysResult = statement.executeQuery ("SELECT @@IDENTITY") ;
    	    return count ;
        }
        catch (SQLException e) {
            throw new JSQLException (connection, this, e.toString (), true) ;
        }
    }

    /**
     * Looks only at the first character that is not a space, so "   SELECT 1" gives true and an
     * all-space or empty string gives false; tabs and line breaks count as that first character.
     */
    public final boolean isSelect (String sql) throws JSQLException {
        int length = sql.length () ;

        for (int i = 0; i < length; i++) {
            char character = sql.charAt (i) ;

            if (character != ' ') { return (character == 's' || character == 'S') ; }
        }
        return false ;
    }

    /**
     * Turns a call escape into EXEC text when the first brace in the string opens it. "{call
     * proc(1,2)}" becomes "EXEC  proc 1,2  ": the five characters from the brace are overwritten,
     * and the first closing brace and first pair of parentheses become spaces.
     */
    protected final String translateCallEscape (String sql) throws JSQLException {
        int openPos = sql.indexOf(OPEN_BRACE);

		if (openPos < 0) { return sql ; }
        int callPos = sql.indexOf("{CALL ");
        if (callPos < 0) {
            callPos = sql.indexOf("{call ");
            if (callPos < 0) { callPos = sql.indexOf ("{Call "); }
        }
        // Only the three spellings checked above are recognised; other escapes are returned
        // unchanged.
        if (callPos < 0) { return sql ; }
        if (openPos > callPos) { return sql ; }
        char buf [] = new char [sql.length () ];
        sql.getChars (0, sql.length (), buf, 0) ;
        buf [callPos] = 'E' ;
        buf [callPos + 1] = 'X' ;
        buf [callPos + 2] = 'E' ;
        buf [callPos + 3] = 'C' ;
        buf [callPos + 4] = ' '; int closePos = sql.indexOf(CLOSE_BRACE);

		if (closePos >= 0) {
			buf [closePos] = ' ' ;
        }
        int parenOpen = sql.indexOf(40);

        if (parenOpen >= 0) {
            buf [parenOpen] = ' ' ;
		}
        int parenClose = sql.indexOf (41);

        if (parenClose >= 0) {
            buf [parenClose] = ' ' ;
        }
        return new String (buf );
    }

    /**
     * Escapes are translated before anything else; with a server cursor, a statement that isSelect
     * accepts goes through executeQuery and reports a row set.
     */
    public final boolean execute (String sql) throws JSQLException {
        if (sql.indexOf (OPEN_BRACE) >= 0) { sql = translateCallEscape (sql) ; }
        this.sql = sql ;
        if (serverSideCursor && isSelect (sql)) {
            executeQuery (sql) ;
			return true ;
		}
        appendString (sql) ;
        return executeInternal ((byte) 1) ;
    }

    public final boolean executeInternal (byte options) throws JSQLException {
        expectsResultSet = false ;
        return runStatement (options) ;
    }

    /**
     * Sends what the buffer holds and reads the first result. The statement and connection must be
     * open, and a cursor still open from an earlier run is closed first.
     */
    protected final boolean runStatement (byte options) throws JSQLException {
		if (closed) {
            throw new JSQLException (connection, this, "Execute::Statement is closed", false) ;
        }
        if (! connection.bIsOpen) {
            throw new JSQLException (connection, this, "Execute::Connection is closed", false) ;
        }
        columnInfo = null ;
        executing = false ;
        if (cursorHandle != 0) {
            // Closed from a statement of its own, so the request already written here stays whole.
            JSQLStatement closer = (JSQLStatement) connection.createStatement () ;
            closer.cursorHandle = cursorHandle ;
            closer.closeCursor () ;
            cursorHandle = 0 ;
        }
        updateParameters = null ;
		resultSet = null ;
        // Client-side maxRows wraps the request: with maxRows 50 the text sent is "SET ROWCOUNT
        // 50", a line break, the SQL, then "SET ROWCOUNT 0".
        if (maxRows > 0 && ! serverSideCursor) {
			prependString ("SET ROWCOUNT " + maxRows + "\n") ;
			appendString ("\nSET ROWCOUNT 0") ;
        }
        // The second argument carries the query timeout in seconds, where 0 is what
        // setQueryTimeout stores by default.
        dispatchPacket (options, queryTimeout, false) ;
        return fetchNextResults () ;
    }

    public final int getMaxFieldSize () throws JSQLException {
        return maxFieldSize ;
    }

    /**
     * Stored and returned by getMaxFieldSize; nothing here reads it during value conversion.
     */
    public final void setMaxFieldSize (final int size) throws JSQLException {
        if (size < 0) {
            throw new JSQLException (connection, this, "Invalid size:" + size, true) ;
        }
        maxFieldSize = size ;
    }

    public final int getMaxRows () throws JSQLException {
        return maxRows ;
    }

    /**
     * Zero means no limit: runStatement and openServerCursor add SET ROWCOUNT only for positive
     * values.
     */
    public final void setMaxRows (int rows) throws JSQLException {
        if (rows < 0) {
            throw new JSQLException (connection, this, "Invalid rowcount:" + rows, true) ;
        }
        maxRows = rows ;
    }

	public final void setEscapeProcessing (final boolean escapeProcessing) throws JSQLException {
		this.escapeProcessing = escapeProcessing ;
	}

    public final int getQueryTimeout () throws JSQLException {
        return queryTimeout ;
    }

    /**
     * Negative seconds are rejected; the value is passed on each dispatch and to cursor fetch
     * calls.
     */
    public final void setQueryTimeout (int seconds) throws JSQLException {
        if (seconds < 0) {
            throw new JSQLException (connection, this, "Invalid value:" + seconds, true) ;
        }
        queryTimeout = seconds ;
    }

    /**
     * Sends an attention packet through the router with no payload.
     */
    public final void cancel () throws JSQLException {
        packetRouter.sendPacket (TdsProtocol.ATTENTION, this, 0, 0, false) ;
    }

    /**
     * Returns only the first warning held in the inherited list, or null when there is none.
     */
    public final SQLWarning getWarnings () throws JSQLException {
        if (warnings == null) { return null ; }
        return (SQLWarning)warnings.elementAt (0) ;
    }

    public final void clearWarnings () throws JSQLException {
        warnings = null ;
    }

    public final void setCursorName (String name) throws JSQLException {
        unsupported () ;
    }

    /**
     * Returns the chained statement's result set when one is set, otherwise this statement's own.
     */
    public final ResultSet getResultSet () throws JSQLException {
		if (chainedStatement == null) { return resultSet ; }
		return chainedStatement.resultSet ;
	}

    public final int getUpdateCount () throws JSQLException {
        return updateCount ;
    }

    /**
     * Skips the rest of the current result set by moving to its last row and placing readIndex just
     * past it. That lets the next result be read from the same buffer. A result with no rows is
     * left where it is.
     */
    public final void moveToEnd () throws JSQLException {
        if (resultSet == null) { return ; }
        if (countRows () > 0) {
            try {
                resultSet.last () ;
            }
            catch (SQLException e) {
                throw new JSQLException (connection, this, "Failed to move to end of current"
                  + " result set:" + e, true) ;
            }
            // After last() the final row is the one parsed, so readIndex moves to the byte after
            // it where the next result begins.
            readIndex = rowEnd + 1 ;
        }
    }

    /**
     * When the reply buffer is used up, no server call is made: the count becomes UNSET and false
     * is returned.
     */
    public final boolean getMoreResults () throws JSQLException {
		if (isEndOfPacket ()) { updateCount = UNSET ; return false ; }
		return fetchNextResults () ;
	}

    /**
     * Reads the next result from the reply, returning true for rows and false for a count or for
     * no more results. Unread rows of the current result are skipped first so parsing starts at
     * the next result.
     */
    protected final boolean fetchNextResults () throws JSQLException {
		if (resultSet != null) { moveToEnd () ; }
    	int index = 0 ;

    	// Count results use these leading tokens, and the first is left out in MODE_BATCH.
    	if (! expectsResultSet) {
			if (mode != MODE_BATCH) {
				packets [index++].setToken ((byte) -1) ;
    	    }
        	packets [index++].setToken ((byte) -3) ;
    	}
    	if (mode == MODE_PROCEDURE) {
			cursorOption = UNSET ;
			packets [index++].setToken ((byte) -2, false) ;
		}
		if (unicode) {
			packets [index++].setToken ((byte) -127, false) ;
		}
		else {
        	packets [index++].setToken ((byte) -96, false) ;
		}
        ServerResponse response = processPackets (connection, packets, index, serverSideCursor, "GetNextResults", true) ;
        // A null response with no input left ends the sequence with UNSET, as no more results
        // exist.
        if (response == null && isEndOfPacket ()) {
			updateCount = UNSET ;
			return false ;
        }
        resultSet = null ;
  	    // A count result sets updateCount, or UNSET when it carries none, and no result set exists
  	    // afterwards.
  	    if (response instanceof CountResponse) {
        	CountResponse rows = (CountResponse)response ;

        	if (rows.hasCount ()) {
        	    updateCount = rows.getCount () ;
        	}
        	else {
                updateCount = UNSET ;
            }
      	    return false ;
        }
	    // A row set clears the count, reads column descriptions, creates the result set, then
	    // prepares the rows for parsing, in that order, since setupColumns needs columnInfo.
	    updateCount = UNSET ;
        fetchColumnMetaData () ;
        resultSet = new CursorResultSet (this) ;
		fetchNextRowset () ;
        return true ;
    }

    /**
     * Only FETCH_FORWARD, FETCH_REVERSE and FETCH_UNKNOWN pass the check; getFetchDirection
     * reports FETCH_UNKNOWN regardless.
     */
    public final void setFetchDirection (int direction) throws JSQLException {
		if (direction != ResultSet.FETCH_FORWARD
		  && direction != ResultSet.FETCH_REVERSE
		  && direction != ResultSet.FETCH_UNKNOWN) {
			throw new JSQLException (connection, this, "Invalid fetch direction:" + direction, false) ;
		}
    }

    public final int getFetchDirection () throws JSQLException {
        return ResultSet.FETCH_UNKNOWN ;
    }

    /**
     * Zero keeps the current size, so the default of 100 stays in force.
     */
    public final void setFetchSize (int size) throws JSQLException {
        if (size < 0) {
            throw new JSQLException (connection, this, "Fetch size cannot be negative", false) ;
        }
		if (size > 0) { fetchSize = size ; }
    }

    public final int getFetchSize () throws JSQLException {
        return fetchSize ;
    }

    /**
     * UNSET concurrency and type are reported as the JDBC defaults, read-only and forward-only.
     */
    public final int getResultSetConcurrency () throws JSQLException {
        if (concurrency == UNSET) { return ResultSet.CONCUR_READ_ONLY ; }
        return concurrency ;
    }

    public final int getResultSetType () throws JSQLException {
        if (resultSetType == UNSET) { return ResultSet.TYPE_FORWARD_ONLY ; }
        return resultSetType ;
    }

    /**
     * The list is created on first add; clearBatch drops it completely.
     */
    public final void addBatch (String sql) throws JSQLException {
        if (batch == null) { batch = new ArrayList (1000) ; }
        batch.add (sql) ;
    }

    public final void clearBatch () throws JSQLException {
        batch = null ;
    }

    /**
     * Runs each batch entry in order and returns its count, with SUCCESS_NO_INFO as the initial
     * value. A row-producing entry or a failure stops the batch with a BatchUpdateException
     * holding only the earlier counts; with five entries and the third failing, it holds two.
     */
    public final int [] executeBatch () throws JSQLException, BatchUpdateException {
        if (batch == null) {
            clearBatch () ;
            return new int [0] ;
        }
    	int [] results ;
        int size = batch.size () ;

        results = new int [size] ;
        for (int i = 0; i < size; i++) { results [i] = Statement.SUCCESS_NO_INFO ; }
        PreparedJSQLStatement asPrepared = null ;
        CallableJSQLStatement asCallable = null ;

        if (this instanceof PreparedJSQLStatement) {
            if (this instanceof CallableJSQLStatement) {
                asCallable = (CallableJSQLStatement)this ;
            }
            else {
                asPrepared = (PreparedJSQLStatement)this ;
            }
        }
        for (int index = 0; index < size; index++) {
            try {
                boolean result ;

                // Prepared and callable statements swap each stored ParamValue array into
                // parameters before running, so after the batch the last entry's values remain
                // bound.
                if (asCallable != null) {
                    parameters = (ParamValue[])batch.get (index) ;
                    result = asCallable.execute () ;
                }
                else if (asPrepared != null) {
                    parameters = (ParamValue[])batch.get (index) ;
                    result = asPrepared.execute () ;
                }
                else {
                    result = execute ((String)batch.get (index)) ;
                }
                if (result) {
                    int [] partial = new int [index] ;

                    for (int i = 0; i < index; i++) {
                        partial [i] = results [i] ;
                    }
                    clearBatch () ;
                    throw new BatchUpdateException ("SELECT not permitted in batch",
                    partial) ;
                }
                results [index] = getUpdateCount () ;
            } catch (JSQLException e) {
                int [] partial = new int [index] ;

                for (int i = 0; i < index; i++) {
                    partial [i] = results [i] ;
                }
                // The batch is cleared on every exit, including failures, so a retry must add its
                // entries again.
                clearBatch () ;
                throw new BatchUpdateException (e.toString (),
                  e.getSQLState (), e.getErrorCode (), partial) ;
            }
        }
        clearBatch () ;
        return results ;
    }

    public final Connection getConnection () throws JSQLException {
        return connection ;
    }

    /**
     * Creates the flat arrays with 4096 entries or grows all three by 4096, copying existing
     * entries, so offsets already recorded stay valid.
     */
    private final void growBuffers () {
        if (columnLengths == null) {
            columnLengths = new int [BUFFER_SIZE ];
            columnOffsets = new int [BUFFER_SIZE ];
            columnNulls = new boolean [BUFFER_SIZE ];
        }
        else {
            int size = columnLengths.length ;
            final int [] oldLengths = columnLengths ;
            columnLengths = new int [size + BUFFER_SIZE] ;
            for (int i = 0; i < size; i++) {
                columnLengths [i] = oldLengths [i];
            }
            final int [] oldOffsets = columnOffsets ;
            columnOffsets = new int [size + BUFFER_SIZE] ;
            for (int i = 0; i < size; i++) {
                columnOffsets [i] = oldOffsets [i];
            }
            final boolean [] oldNulls = columnNulls ;
            columnNulls = new boolean [size + BUFFER_SIZE] ;
            for (int i = 0; i < size; i++) {
                columnNulls [i] = oldNulls [i];
            }
        }
    }

    /**
     * Indexes every row in the buffer from readIndex into flat arrays, one entry per column per row,
     * so row r, column c sits at r * width + c. When morePackets is set, each row carries an extra
     * 4-byte value indexed as one more column, making the width columns + 1. readIndex ends on the
     * first byte that is not the -47 marker.
     */
    public final void indexRowset (final boolean morePackets) throws JSQLException {
        if (columnInfo == null) {
            throw new JSQLException (connection, this, "Statement::indexRowset no columns to index", true) ;
        }
        if (columnLengths == null) {
            growBuffers () ;
        }
        byte marker ;
        int entry = 0 ;
        int size = columnInfo.columns.length ;
        int rowCount = 0 ;

        // The arrays are replaced only when too short; the loop below sets entries only for
        // fixed-length columns.
        if (fixedSizes == null || fixedSizes.length < size) {
            fixedSizes = new int [size] ;
            sizeBytes = new int [size] ;
        }
        for (int i = 0; i < size; i++) {
            sizeBytes [i] = TypeMapper.getColumnSizeFactor (columnInfo.columns [i].nativeType, unicode) ;
            if (TypeMapper.isFixedLength (connection, columnInfo.columns [i].nativeType, unicode)) {
                fixedSizes [i] = TypeMapper.getNativeTypeSize (columnInfo.columns [i].nativeType) ;
            }
        }
        while (true) {
            // Each pass reads one row, and the loop ends at the first byte that is not the row
            // marker, leaving readIndex on it.
            marker = bytes [readIndex];
            readIndex++ ;
            if (marker != -47) {
                readIndex-- ;
                break ;
                }
            for (int i = 0; i < size; i++) {
                int type = columnInfo.columns [i].nativeType ;

                if (type == 35 || type == 34 || type == 99) {
                    // Column may have a text pointer
                    final byte nextByte = bytes [readIndex++] ;
                    // A zero byte for these types is recorded as a NULL entry with length 0, and
                    // nothing else is read for that column.
                    if (nextByte == 0) {
                    // The value is NULL, set index and skip to next column
                    if (entry >= columnLengths.length) {
                        growBuffers () ;
                        }
                    columnLengths [entry] = 0 ;
                    columnNulls [entry] = true ;
                    columnOffsets [entry++] = readIndex ;
                    continue;
                    }
                    else {
                    // Skip the text pointer (24 bytes)
                    readIndex += 24 ;
                    }
                    }
                final int fixedSize = fixedSizes [i];
                int valueLength = fixedSize;
                boolean allOnes = true ;
                int sizeByteNum = 0 ;
                if (fixedSize == 0) {
                    sizeByteNum = sizeBytes [i];
                    if (sizeByteNum == 1) {
                        valueLength = 0xFF & bytes [readIndex++];
                        }
                    else {
                        int shift = 0 ;
                        for (int j = 0; j < sizeByteNum ;j++) {
                            final byte next =  bytes [readIndex++];
                            if (next != -1) { // 0xFF
                                allOnes = false ;
                                }
                            final int unsignedNext = 0xFF & next;
                            int increment = unsignedNext << shift;
                            shift += 8 ;
                            valueLength += increment ;
                            }
                        }
                    }
                // The capacity check comes before each write, so entries past the current size
                // trigger growBuffers first.
                if (entry >= columnLengths.length) {
                    growBuffers () ;
                    }
                columnLengths [entry] = valueLength ;
                columnOffsets [entry] = readIndex ;
                columnNulls [entry] = false ;
                // Outside unicode mode zero length means NULL; in unicode mode a two-byte prefix
                // of all 0xFF means NULL, and other prefixes treat zero length as NULL.
                if (! unicode) {
                    columnNulls [entry] = (valueLength == 0);
                    }
                else {
                    if (sizeByteNum == 2) {
                        if (allOnes) {
                        // A length of all 0xFF bytes marks a NULL value
                        columnNulls [entry] = true ;
                        valueLength = 0 ;
                        }
                        }
                    else {
                        columnNulls[entry] = (valueLength == 0) ;
                        }
                    }
                entry++ ;
                readIndex += valueLength;
                }
            // The extra entry records a four-byte value at the end of the row, with its length
            // fixed at 4 and its null flag left as it was.
            if (morePackets) {
                if (entry >= columnLengths.length) {
                    growBuffers () ;
                    }
				columnLengths [entry] = 4 ;
                columnOffsets [entry++] = readIndex ;
                readIndex += 4 ;
            }
            rowCount++ ;
        }
    }

    /**
     * Opens a server cursor for the SQL by calling sp_cursoropen through a callable statement,
     * then takes its columns, handle and row count and starts before the first row.
     */
    protected final void openServerCursor (String sql) throws JSQLException {
        int openType ;
        int readOnly ;

        cursorSql = sql ;
        tableName = null ;

        // Work out the type of cursor wanted
        switch (resultSetType) {
        case ResultSet.TYPE_FORWARD_ONLY      :
            openType = 4 ;
            break;
        case ResultSet.TYPE_SCROLL_INSENSITIVE:
            openType = 8 ;
            break;
        case ResultSet.TYPE_SCROLL_SENSITIVE  :
            openType = 1 ;
            break;
        // 1006 is accepted as a result set type alongside the three JDBC constants, as are 1009
        // and 1010 for concurrency below.
        case 1006 :
            openType = 2 ;
            break;
        default:
            throw new JSQLException (connection, this, "Invalid result set"
            + " type specified:" + resultSetType, false) ;
            }
        // What concurrency options do we have?
        switch (concurrency) {
        case ResultSet.CONCUR_READ_ONLY : readOnly = 1 ;
            break;
        case ResultSet.CONCUR_UPDATABLE : readOnly = 4 ;
            break;
        case 1009 : readOnly = 2 ;
            break;
        case 1010 : readOnly = 8 ;
            break;
        default: throw new JSQLException (connection, this, "Invalid result set"
		  + " concurrency specified:" + concurrency, false) ;
            }
        // Positive maxRows sends its own SET ROWCOUNT request before the open and a reset to 0
        // after it, so the limit covers only the open.
        if (maxRows > 0) {
            appendString (" SET ROWCOUNT " + maxRows) ;
            dispatchPacket ((byte) 1, queryTimeout, false) ;
        }
        // Parameters 1 and 5 are outputs read back as the handle and the row count; 2 to 4 carry
        // the SQL and the two options chosen above.
        CallableJSQLStatement statement = (CallableJSQLStatement)connection.prepareCall ("{call sp_cursoropen (?,?,?,?,?)}") ;
        statement.registerOutParameter (1, Types.INTEGER);
        statement.setString (2, cursorSql) ;
        statement.setInt (3, openType) ;
        statement.setInt (4, readOnly) ;
        statement.registerOutParameter (5, Types.INTEGER);
        statement.execute () ;
        // Column descriptions come from the open call's statement, since no rows were read by this
        // one.
        columnInfo = statement.columnInfo ;
        cursorHandle = statement.getInt (1) ;
        totalRows = statement.getInt (5);
        resultSet = new CursorResultSet (this) ;
        currentRow = NO_CURRENT_ROW ;
        rowsetPosition = NO_ROW ;
        if (maxRows > 0) {
            appendString ("SET ROWCOUNT 0") ;
            dispatchPacket ((byte) 1, queryTimeout, false) ;
        }
    }

	/**
	 * Runs sp_cursorfetch for the open cursor and moves its reply into this statement so readRow
	 * parses those rows here. A second call with fetch type 256 reports the position and total,
	 * from which rowsetPosition and totalRows are set.
	 */
	protected final void fetchCursorRows (int fetchType, int row, int rows) throws JSQLException {
        CallableJSQLStatement statement ;

        if (! serverSideCursor) {
            throw new JSQLException (connection, this, "Not a server side cursor", false) ;
        }
        if (cursorHandle == 0) {
            throw new JSQLException (connection, this, "Statement nas no cursor name FetchType:" + fetchType, true) ;
        }
		int total = countRows () ;
		// A known positive total caps the request: a fetch size of 100 on a 30-row cursor asks for
		// 30.
		if (rows > total && total > 0) { rows = total ; }
        statement = (CallableJSQLStatement)connection.prepareCall ("{call sp_cursorfetch (?,?,?,?)}", resultSetType, concurrency) ;
        statement.setInt (1, cursorHandle) ;
        statement.setInt (2, fetchType) ;
        statement.setInt (3, row) ;
        statement.setInt (4, rows) ;
        if (queryTimeout > 0) {
            statement.setQueryTimeout (queryTimeout) ;
        }
        if (! statement.execute ()) {
            throw new JSQLException (connection, this, "ServerSide cursor: " + "sp_cursorfetch - did not return a result set", true) ;
        }
		// Buffer, read position, length and columns are all taken from the fetch call together so
		// that setupColumns rewinds to the first fetched row.
		bytes = statement.bytes ;
		readIndex = statement.readIndex ;
		packetLength = statement.packetLength ;
        columnInfo = statement.columnInfo ;
        currentRow = NO_CURRENT_ROW ;
		setupColumns (false) ;

		// Determine the current rowsetPosition
        statement = (CallableJSQLStatement)connection.prepareCall ("{call sp_cursorfetch (?,?,?,?)}") ;
        statement.setInt (1, cursorHandle) ;
        statement.setInt (2, 256) ;
        statement.registerOutParameter (3, Types.INTEGER);
        statement.registerOutParameter (4, Types.INTEGER);
        statement.execute () ;
        // The server reports a one-based position, so 101 becomes rowsetPosition 100; a position
        // below 1 is read as after the last row for a non-negative request and before the first
        // otherwise.
        int position = statement.getInt (3) ;
        if (position >= 1) {
			rowsetPosition = position - 1 ;
		}
		else {
			if (row >= 0) {
				rowsetPosition = AFTER_LAST ;
			}
			else {
				rowsetPosition = NO_ROW ;
			}
		}
        totalRows = statement.getInt (4);
    }

	/**
	 * Passes its arguments straight to fetchCursorRows.
	 */
	protected final void fetchCursor (int fetchType, int row, int rows) throws JSQLException {
        fetchCursorRows (fetchType, row, rows) ;
	}

	/**
	 * Writes a parameter as SQL literal text. NULL becomes the null literal. Strings are
	 * single-quoted with quotes escaped and get an N prefix under TDS 7 unless asciiStringParameters is
	 * set. Binary becomes a 0x hex literal.
	 */
	public void appendParameter (ParamValue value, int paramNum) throws JSQLException {
		int type = value.type ;

		switch (type) {
			case Types.BIT :
				if (value.isNull) {
					appendString (NULL_LITERAL) ;
					return ;
				}
				if (value.boolValue) {
					appendChar ('1') ;
					return ;
				}
				appendChar ('0') ;
				return ;
            case Types.TINYINT :
            case Types.INTEGER :
	            if (value.isNull) {
	            	appendString (NULL_LITERAL) ;
	            	return ;
	            }
				appendString (new Integer (value.intValue).toString ()) ;
				return ;
            case Types.BIGINT :
	            if (value.isNull) {
	            	appendString (NULL_LITERAL) ;
	            	return ;
	            }
				appendString (new Long (value.longValue).toString ()) ;
				return ;
	    	// Reads exactly value.length bytes from the stream into value.bytes and then leaves
	    	// the switch to be written as hex; an IOException becomes a JSQLException.
	    	case Types.LONGVARBINARY : {
		    	if (value.stream == null) {
			    	appendString (NULL_LITERAL) ;
                    return ;
    			}
				int length = value.length ;

				value.bytes = new byte [length] ;
    			int position = 0 ;
	    		while (position < length) {
                    try {
						position += value.stream.read (value.bytes, position,
						  length - position) ;
						if (position < 0) {
							throw new JSQLException (connection, this, "Premature"
							  + " end of binary stream, specified length was:"
							  + length, false) ;
						}
					}
					catch (IOException e) {
						throw new JSQLException (connection, this, e.toString (), false) ;
					}
				}
	    		break ;
	    	}
	    	// Binary values already in value.bytes go straight to the hex output after the switch.
	    	case Types.BINARY :
	    		break ;
		    case Types.LONGVARCHAR : {
		        // Text comes from the reader when one is set, otherwise one byte per character
		        // from the stream, and is stored as stringValue for the string case that follows.
		        if (value.reader == null && value.stream == null) {
		            appendString (NULL_LITERAL) ;
		            return ;
		        }
		        int length = value.length ;
		        char [] cBuffer = new char [length] ;
		        if (value.reader != null) {
			        int position = 0 ;
			        while (position < length) {
		        		try {
		            		position += value.reader.read (cBuffer, position,
		              			length - position) ;
			        		if (position < 0) {
		    	        		throw new JSQLException (connection, this, "Premature end "
		        	    		  + "of character stream, specified length was:" + length, false) ;
			        		}
		    			}
		        		catch (IOException e) {
		            		throw new JSQLException (connection, this, e.toString (), false) ;
		        		}
					}
				}
				else {
					int position = 0 ;
					while (position < length) {
                        try {
							cBuffer [position] = (char)value.stream.read () ;
							position++ ;
						}
						catch (IOException e) {
	                        throw new JSQLException (connection, this, e.toString (), false) ;
    	            	}
					}
				}
				value.stringValue = new String (cBuffer) ;
		    }
		    // The characters read are then sent as a string
        	case Types.CHAR :
            case Types.VARCHAR : {
				if (value.stringValue == null) {
					appendString (NULL_LITERAL) ;
					return ;
				}
	        	// In unicode mode the N prefix marks the literal as wide text unless
	        	// asciiStringParameters asks for single-byte strings.
	        	if (unicode && ! asciiStringParameters) { appendChar ('N') ; }
				String string = value.stringValue ;

				appendChar ('\'');
				// Escaping is skipped when the text holds no quote, which saves building a new
				// string.
				if (string.indexOf ('\'') < 0) {
					appendString (string) ;
				}
				else {
					appendString (SQLServerDatabaseMetaData.escapeLiteral (string)) ;
				}
				appendChar ('\'') ;
				return ;
            }
        	case Types.DECIMAL :
				if (value.decimalValue == null) {
					appendString (NULL_LITERAL) ;
					return ;
				}
	        	appendString (value.decimalValue.toString ()) ;
				return ;
	        case Types.FLOAT :
	            if (value.isNull) {
	            	appendString (NULL_LITERAL) ;
	            	return ;
	            }
				appendString (new Float (value.floatValue).toString ()) ;
				return ;
	        case Types.DOUBLE :
	            if (value.isNull) {
	            	appendString (NULL_LITERAL) ;
	            	return ;
	            }
				appendString (new Double (value.doubleValue).toString ()) ;
				return ;
	        case Types.DATE : {
    	        if (value.isNull) {
        	        appendString (NULL_LITERAL) ;
            	    return ;
	            }
    	        appendChar('\'');
            	// Uses the first ten characters of the Timestamp text without dashes, giving an
            	// eight-digit year, month and day literal.
            	String dateTimeString = new Timestamp (value.timeMillis).toString () ;
	            appendString (dateTimeString.substring (0, 4)) ;
    	        appendString (dateTimeString.substring (5, 7)) ;
        	    appendString (dateTimeString.substring (8, 10)) ;
            	appendChar ('\'') ;
				return ;
	        }
 	        case Types.TIME : {
     	        if (value.isNull) {
        	        appendString (NULL_LITERAL) ;
            	    return ;
	            }
     	        // Writes a space followed by the time part of the Timestamp text, fraction
     	        // included.
     	        String dateTimeString = new Timestamp (value.timeMillis).toString () ;
     	        appendChar ('\'');
		    	appendChar (' ') ;
	            appendString (dateTimeString.substring (11, dateTimeString.length ())) ;
    	        appendChar ('\'');
				return ;
 	        }
    		case Types.TIMESTAMP : {
	    		if (value.isNull) {
		    		appendString (NULL_LITERAL) ;
			    	return ;
			    }
		    	// Date digits without dashes, a space, then the time part, all inside one quoted
		    	// literal.
		    	String dateTimeString = new Timestamp (value.timeMillis).toString () ;

	    		appendChar ('\'');
			    appendString (dateTimeString.substring (0, 4)) ;
			    appendString (dateTimeString.substring (5, 7)) ;
			    appendString (dateTimeString.substring (8, 10)) ;
		    	appendChar (' ') ;
			    appendString (dateTimeString.substring (11, dateTimeString.length ())) ;
			    appendChar ('\'') ;
				return ;
    		}
			default:
				throw new JSQLException (connection, this, "Cannot expand parameter to text, parameter type:" + type + ", 0 based param num:" + paramNum, true) ;
		}
		// Binary values are sent as a hexadecimal literal
		if (value.bytes != null) {
			byte[] bytes = value.bytes ;
			int length = bytes.length ;

			ensureCharRoom (2 * length + 16) ;
			appendString ("0x") ;
			char [] hexDigits = DataTypes.hexDigits ;
			for (int i = 0; i < length; i++) {
				byte next = bytes [i] ;

				chars [charIndex++] = hexDigits [(next & 0xf0) >> 4];
				chars [charIndex++] = hexDigits [next & 0x0f] ;
			}
			return ;
		}
		// A BINARY value with no bytes becomes the null literal.
		appendString (NULL_LITERAL) ;
	}

    public final void updateRowCursor (boolean isInsert, boolean isDelete) throws JSQLException {
        String command ="", paramValue ;
        command += "sp_cursor " + cursorHandle + ", " ;
        int operation ;

        if (isInsert) {
            operation = 4 ;
        }
        else if (isDelete) {
            operation = 34 ;
        }
        else {
            operation = 33 ;
        }
        command += operation ;
        int rowNum = 0 ;

        if (currentRow != NO_CURRENT_ROW) {
            rowNum = currentRow ;
		}
        appendString (command + ", " + (rowNum + 1) + ", " + "''") ;
        // Inserts and updates need at least one pending value, otherwise this throws before
        // anything is sent.
        if (! isDelete) {
            // Only the delete form may run without any column values.
            if (this.updateParameters == null) {
                throw new JSQLException (connection, this, "no update parameters", false) ;
            }
            int length = this.updateParameters.length;

            for(int i = 0; i < length; i++) {
                // Loop through all 'dirty' parameters
                if (this.updateParameters [i] == null) {
                    continue ;
    			}
	            // Entries typed 999 are passed over like empty slots, so only columns given a
	            // value are named.
	            if (this.updateParameters [i].type == 999) {
					continue ;
				}
				String columnName = columnInfo.columns[i].columnName ;

                appendString (", @" + columnName + "= ") ;
                paramValue = "" ;
                ParamValue paramValueObj = this.updateParameters [i];

                switch (paramValueObj.type) {
			        case Types.BIT :
	                    if (paramValueObj.boolValue) {
    	                    paramValue = "1" ;
        	            }
            			else {
                	        paramValue = "0" ;
	                    }
    	                break;
			        case Types.TINYINT :
			        case Types.INTEGER :
    				    paramValue = "" + paramValueObj.intValue ;
                        break ;
					case Types.BIGINT :
			            paramValue = "" + paramValueObj.longValue ;
                        break ;
		    		case Types.BINARY :
	                    byte bytes [] = paramValueObj.bytes ;
    	                paramValue = "0x" ;
        	            char [] hexDigits = DataTypes.hexDigits ;
            	        int byteCount = bytes.length ;

                	    for (int i2 = 0; i2 < byteCount; i2++) {
                    	    byte next = bytes [i2] ;

                        	paramValue += hexDigits [(next & 0xf0) >> 4] ;
	                        paramValue += hexDigits [next & 0x0f] ;
    	                }
        	            break ;
                    case Types.NULL :
                        paramValue = NULL_LITERAL ;
                        break;
                    case Types.CHAR :
                        String text = paramValueObj.stringValue ;

                        // Only text containing a quote is escaped before being quoted.
                        if (text != null && text.indexOf ('\'') >= 0) {
                            text = SQLServerDatabaseMetaData.escapeLiteral (text) ;
                        }
                        paramValue = "'" + text + "'" ;
                        break ;
	           		case Types.DECIMAL :
                        paramValue = "" + paramValueObj.decimalValue ;
                        break ;
        	        case Types.FLOAT  :
                        paramValue = paramValue + paramValueObj.floatValue ;
                        break ;
            	    case Types.DOUBLE :
                        paramValue = paramValue + paramValueObj.doubleValue ;
                        break ;
        	        case Types.DATE :
            	    case Types.TIME :
                	case Types.TIMESTAMP :
                        // Date, time and timestamp values share one format: eight date digits,
                        // then a space and the time part when the text is longer than ten
                        // characters.
                        String dateTimeString = new Timestamp (paramValueObj.timeMillis).toString() ;
                        paramValue = "'" + dateTimeString.substring (0, 4) ;
                        paramValue += dateTimeString.substring (5, 7) ;
                        paramValue += dateTimeString.substring (8, 10) ;
                        if (dateTimeString.length ()  > 10 ) {
                            paramValue += ' ' ;
                            paramValue += dateTimeString.substring (11, dateTimeString.length ()) ;
                            }
                        paramValue += '\'' ;
                        break ;
            	     default:
                	     throw new JSQLException (connection, this, "No mapping for type:" + paramValueObj.type + " column:" + (i + 1), true) ;
                     }
                appendString (paramValue) ;
                }
            }
        // The pending values are dropped after sending, so the next change starts from an empty
        // set.
        dispatchPacket ((byte) 1, queryTimeout, false) ;
        this.updateParameters = null ;
		packets[0].setToken ((byte) -2) ;
        processPackets (connection, packets, 1, serverSideCursor, "putRow", false) ;
	}

    /**
     * Builds the sp_cursor RPC directly in the buffer for the other statement's cursor: the
     * procedure name, two zero bytes, handle, operation, one-based row and an empty table name,
     * then the column values unless deleting.
     */
    public final void insertRowFrom (JSQLStatement fromStatement, boolean isInsert, boolean isDelete) throws JSQLException {
        // The name length goes out as a two-byte value in unicode mode and one byte otherwise,
        // before the name itself.
        if (unicode) {
            writeShort ((short)9) ;
            }
        else {
            writeByte ((byte)9) ;
            }
        writeString ("sp_cursor") ;
        writeByte ((byte)0) ;
        writeByte ((byte) 0) ;
        writeRpcInt (null, fromStatement.cursorHandle, false, false) ;
        int operation ;
        if (isInsert) {
            operation = 4 ;
        }
        else if (isDelete) {
            operation = 34 ;
        }
        else {
            operation = 33 ;
        }
        writeRpcInt (null, operation, false, false) ;
        int rowNum = 0 ;
        if (fromStatement.currentRow != NO_CURRENT_ROW) {
            rowNum = fromStatement.currentRow ;
		}
        writeRpcInt (null, rowNum + 1, false, false) ;
        if (unicode) {
            writeRpcNVarChar (null, "", false) ;
        }
        else {
            writeRpcVarChar (null, " ", false) ;
		}
        if (! isDelete) {
            if (fromStatement.updateParameters == null) {
                // An insert with no values derives a table name from the cursor SQL: the text
                // after the first "FROM " up to the next space, so "SELECT * FROM orders WHERE
                // x=1" gives "orders". The match is case-sensitive.
                if (isInsert && fromStatement.cursorSql != null && fromStatement.tableName == null) {
                    // Extract table name from cursor SQL
                    int fromPos = fromStatement.cursorSql.indexOf("FROM ");
                    if (fromPos >= 0) {
                        fromPos += 5; // Length of "FROM "
                        int spacePos = fromStatement.cursorSql.indexOf(' ', fromPos);
                        if (spacePos < 0) { spacePos = fromStatement.cursorSql.length(); }
                        fromStatement.tableName = fromStatement.cursorSql.substring(fromPos, spacePos);
                    }
                }
                if (fromStatement.tableName == null) {
                    throw new JSQLException(connection, this, "No column parameter values to update row", true);
                }
				// The row is then created with every column at its default value.
				writeRpcNVarChar (null, "INSERT " + fromStatement.tableName + " DEFAULT VALUES",
                  false) ;
            } else {
				sendParams (fromStatement.updateParameters, fromStatement.columnInfo) ;
			}
		}
        // Option 3 sends the buffer as an RPC, where the text paths here pass 1.
        dispatchPacket ((byte) 3, queryTimeout, false) ;
		packets [0].setToken ((byte) -2) ;
		processPackets (connection, packets, 1, serverSideCursor, "putRow", false) ;
	}

	/**
	 * Looks up this statement's entry in the connection's statement pool, matching key text by
	 * reference, and returns the cached flag stored for the parameter; a missing pool, entry, list
	 * or index gives false.
	 */
	public final boolean isParamCached (int paramNum, int type) {
        StatementCache cache = connection.prepStmtPool ;

        if (cache == null || cache.keys == null) { return false ; }
		int cacheSize = cache.keys.length ;
		int cachePos = 0 ;

		for (cachePos = 0; cachePos < cacheSize; cachePos++) {
			if (cache.keys[cachePos].text == statementKey.text) { break ; }
		}
		if (cachePos == cacheSize) { return false ; }
		ParamValue [] cachedParams = cache.cachedParams [cachePos] ;
		if (cachedParams == null) { return false ; }
		try {
			if (cachedParams [paramNum] != null) {
				return cachedParams [paramNum].cached ;
			}
		}
		catch (ArrayIndexOutOfBoundsException e) {
			return false ;
		}
		return false ;
	}

	/**
	 * Writes each non-null parameter as an RPC value, named from paramsInfo when given. It returns
	 * false at once, leaving the rest unwritten, when a string longer than the limit or binary
	 * longer than 8000 bytes comes up on a non-callable, non-cursor statement whose parameter is
	 * not cached.
	 */
	public final boolean sendParams (ParamValue[] params, ColumnArray paramsInfo) throws JSQLException {
		int paramCount = params.length ;
	    boolean afterReader = false ;
   		boolean cached = true ;
		int charsMax = 4000 ;
		boolean singleByteStrings = false ;

   		// With asciiStringParameters, strings are written as single-byte text and the long-string limit
   		// doubles to 8000.
   		if (asciiStringParameters) {
   			singleByteStrings = true ;
   			charsMax = 8000 ;
   		}
		for (int i = 0; i < paramCount; i++) {
			if (params[i] == null) { continue ; }
			String paramName ;

			if (paramsInfo != null) {
				paramName = paramsInfo.columns [i].columnName ;
			}
			else {
				paramName = null ;
			}
			final ParamValue param = params [i] ;

			switch (param.type) {
				case -96 :
				case Types.CHAR :
				case Types.VARCHAR :
					// Unicode mode picks by length: a 5000-character string exceeds the 4000 limit
					// and is sent as wide long text, while with asciiStringParameters the limit is
					// 8000 and shorter strings use single-byte variable text.
					if (unicode) {
						if (param.stringValue != null && param.stringValue.length () > charsMax) {
							if (! (this instanceof CallableStatement) && ! serverSideCursor
							  && ! isParamCached (i, param.type)) {
								return false ;
							}
							if (singleByteStrings) {
								writeRpcText (paramName, param.stringValue, param.output) ;
								break ;
							}
							writeRpcNText (paramName, param.stringValue, param.output) ;
							break ;
						}
						if (singleByteStrings) {
							writeRpcBigVarChar (paramName, param.stringValue, param.output) ;
							break ;
						}
						writeRpcNVarChar (paramName, param.stringValue, param.output) ;
						break ;
					}
					writeRpcVarChar (paramName, param.stringValue, param.output) ;
					break ;
				case Types.BIT :
				case Types.BOOLEAN :
					if (param.boolValue) {
						writeRpcInt (paramName, 1, param.isNull, param.output) ;
						break ;
					}
					writeRpcInt (paramName, 0, param.isNull, param.output) ;
					break ;
				case Types.TINYINT :
				case Types.INTEGER :
					writeRpcInt (paramName, param.intValue, param.isNull, param.output) ;
					break ;
				case Types.BIGINT :
					// A null BIGINT is sent as a null int, and any other value as wide text of its
					// decimal digits.
					if (param.isNull) {
						writeRpcInt (paramName, 0, true, param.output) ;
						break ;
					}
					writeRpcNVarChar (paramName, "" + param.longValue, param.output) ;
					break ;
				case Types.LONGVARBINARY :
					writeRpcBinaryStream (paramName, param.stream, param.length, 34, param.output) ;
					break ;
				case Types.VARBINARY :
				case Types.BINARY :
					if (param.bytes != null && param.bytes.length > 8000
					  && ! (this instanceof CallableStatement) && ! serverSideCursor
					  && ! isParamCached (i, param.type)) {
						return false ;
					}
					writeRpcBytes (paramName, param.bytes, param.output, unicode) ;
					break ;
				case Types.LONGVARCHAR : {
					// A stream is sent as long text with server type 99, or 35 when the parameter
					// is marked ascii or asciiStringParameters is set.
					if (param.stream != null) {
						int serverType = 99 ;

						if (param.ascii) {
							serverType = 35 ;
						}
						if (asciiStringParameters) {
							serverType = 35 ;
						}
						writeRpcBinaryStream (paramName, param.stream, param.length, serverType, param.output) ;
						break ;
					}
					int serverType = 99 ;

					if (asciiStringParameters) {
						serverType = 35 ;
					}
					writeRpcCharacterStream (paramName, param.reader, param.length, serverType, param.output, afterReader) ;
					// Later readers are told one was already written, since
					// writeRpcCharacterStream receives this flag.
					afterReader = true ;
					break ;
				}
				case Types.NULL :
					writeRpcNVarChar (paramName, null, param.output) ;
					break ;
				case Types.DECIMAL :
					writeRpcDecimal (paramName, param.decimalValue, param.scale, param.output) ;
					break ;
				case Types.FLOAT :
					// Going through the float's text keeps its shortest decimal form
					writeRpcDouble (paramName, new Double (Float.toString (param
					  .floatValue)).doubleValue (), param.isNull, param.output) ;
					break ;
				case Types.DOUBLE :
					writeRpcDouble (paramName, param.doubleValue, param.isNull, param.output) ;
					break ;
				case Types.DATE :
				case Types.TIME :
				case Types.TIMESTAMP :
					writeRpcDateTime (paramName, param.timeMillis, param.calendarValue,
				 		param.isNull, param.output) ;
					break ;
				// Slots typed 999 are skipped without writing anything.
				case 999 :
					break ;
				default:
					throw new JSQLException (connection, this, "SendParams::No RPC mapping for type:" + param.type + " column:" + (i + 1), true) ;
			}
        }
   		return cached ;
	}

	/**
	 * Closes the server side cursor with sp_cursorclose.
	 */
    protected final void closeCursor () throws JSQLException {
    	// Nothing is sent when no cursor is open or the connection is closed.
    	if (cursorHandle == 0) { return ; }
    	if (connection.isClosed ()) { return ; }
		appendString ("sp_cursorclose " + cursorHandle) ;
		dispatchPacket ((byte) 1, queryTimeout, false) ;
		// The close is sent as text and its reply is read at once, so the cursor is gone before
		// the handle is cleared.
		packets [0].setToken ((byte) -2) ;
        processPackets (connection, packets, 1, serverSideCursor, "closeCursor", false) ;
        cursorHandle = 0 ;
    }

    /**
     * Sends SET ROWCOUNT with no timeout and reads its reply immediately, expecting a count token.
     */
    protected final void setRowCount (int rows) throws JSQLException {
        appendString ("SET ROWCOUNT " + rows) ;
        dispatchPacket ((byte) 1, 0, false) ;
		packets [0].setToken ((byte) -3) ;
        processPackets (connection, packets, 1, false, "SET ROWCOUNT", false) ;
    }

    // JDBC methods this driver does not support
    public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean getMoreResults(int current) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public ResultSet getGeneratedKeys() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int executeUpdate(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean execute(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean execute(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public int getResultSetHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isClosed() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void setPoolable(boolean poolable) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isPoolable() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void closeOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isCloseOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
