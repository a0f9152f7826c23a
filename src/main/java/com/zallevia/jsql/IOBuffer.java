/*
 * Keeps one growable byte array for a request and its response, and one growable char array for
 * statement text, and moves data through them in a fixed order. The write methods append request
 * bytes at writeIndex. dispatchPacket hands the buffer to packetRouter, under the router's lock,
 * to send it and read the response. processPackets then walks the response tokens from readIndex
 * up to packetLength until an expected token yields a result. Multi-byte integers are written low
 * byte first. Each RPC parameter writer emits a name-length byte, an optional name starting with
 * '@', a status byte, type bytes and the value with its length. Logging and buffer dumps reach a
 * connection only when this object is a JSQLConnection or JSQLStatement.
 */
package com.zallevia.jsql;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Calendar;
import java.util.Vector;

public class IOBuffer
{
    /**
     * Next free position in bytes for outgoing data; every write method advances it, and most grow
     * bytes first when the write would pass the end of the array.
     */
    public int writeIndex;
    /**
     * Next byte processPackets will read; it indexes the same bytes array as writeIndex, so
     * incoming tokens and outgoing parameters share storage.
     */
    public int readIndex;
    /**
     * Count of chars in use by the append methods; takeString sets it back to zero, and
     * dispatchPacket logs exactly this many chars for a query.
     */
    public int charIndex;
    public int packetLength;//end of the received data
    /**
     * When true, writeString emits two bytes per character, low byte first, and several RPC
     * writers put a zero byte after the '@' of a parameter name; the flag is also handed to the
     * response parsers.
     */
    public boolean unicode;

    /**
     * Sends and reads packets for this buffer; its monitor keeps each send and the response read
     * that follows it together in dispatchPacket.
     */
    public TdsProtocol packetRouter;
    /**
     * One CountResponse reused for every DONE, DONEPROC and DONEINPROC token, so processPackets
     * hands back the same object each time.
     */
    private CountResponse doneToken;
    /**
     * Holds outgoing data from 0 to writeIndex and received data that processPackets reads from
     * readIndex up to packetLength.
     */
    public byte[] bytes;
    public char[] chars;
    /**
     * Set only by the two-argument constructor; when true, dispatchPacket logs RPC names and query
     * text through the connection.
     */
    private boolean logging;

    /**
     * Position of the RET_STAT token byte met by the latest processPackets call, or -1 when that
     * call met none.
     */
    protected int returnStatusIndex;
    /**
     * SQLWarnings built from MSG tokens in the latest processPackets call, each chained to the one
     * before it; null when none arrived.
     */
    protected Vector warnings;

    /**
     * The byte array starts at 256 bytes, while the request for 256 chars becomes 1024, because
     * ensureCharCapacity never grows by less.
     */
    public IOBuffer() {
        ensureByteCapacity(256);
        ensureCharCapacity(256);
        unicode = true;
        // The token byte given here is the one tokenName shows as TDS_DONE(-3).
        doneToken = new CountResponse((byte) -3);
    }

    /**
     * initialSize sets the starting byte array length, since ensureByteCapacity grows a null array
     * to exactly the requested size.
     */
    public IOBuffer(int initialSize, boolean p_logging) {
        ensureByteCapacity(initialSize);
        ensureCharCapacity(256);
        unicode = true;
        doneToken = new CountResponse((byte) -3);
        logging = p_logging;
    }

    /**
     * Only the write side is cleared; readIndex and packetLength keep their values until
     * clearPacket is called.
     */
    public final void reset()
    {
        writeIndex = 0;
    }

    /**
     * Names this buffer in logged exception lines.
     */
    public String getAppName() { return debugInfo(); }

    /**
     * Builds a short tag from the current thread and the last five characters of the string forms
     * of this buffer and of packetRouter. For example, a string ending in "1b6d3586" contributes
     * "d3586".
     */
    public final String debugInfo()
    {
        String ioStr = "" + this;
        int ioStrLen = ioStr.length();
        String dbcStr = "" + packetRouter;
        int dbcStrLen = dbcStr.length();
        // Raising a length below 5 to 5 makes substring start at 0, so a short string is shown
        // whole instead of failing with a negative index.
        if (dbcStrLen < 5) dbcStrLen = 5;
        if (ioStrLen < 5) ioStrLen = 5;
        return "[" + Thread.currentThread() + ", IO:" + ioStr.substring(ioStrLen - 5)
                + ", Dbc:" + dbcStr.substring(dbcStrLen - 5) + "]";
    }

    /**
     * Only a JSQLConnection or a JSQLStatement has a connection; any other IOBuffer gets null,
     * so logging and dumps need one of those two.
     */
    private final JSQLConnection getConnection()
    {
        if (this instanceof JSQLConnection)
            return (JSQLConnection) this;
        if (this instanceof JSQLStatement)
            return ((JSQLStatement) this).connection;
        return null;
    }

    /**
     * Grows bytes by size bytes, not to size: a 256-byte array asked for 10 becomes 266, and the
     * old content is copied to its start. Callers check writeIndex + n against the length and then
     * ask for n, which covers the need whenever writeIndex lies within the old array.
     */
    public void ensureByteCapacity(int size)
    {
        int currentSize = 0;
        if (bytes != null)
            currentSize = bytes.length;
        byte[] temp = new byte[currentSize + size];
        if (currentSize > 0)
        {
            System.arraycopy(bytes, 0, temp, 0, currentSize);
            bytes = null;
        }
        bytes = null;
        bytes = temp;
        temp = null;
    }

    /**
     * Grows the byte buffer by passing its content through a temporary file.
     * Throws if the new buffer cannot be allocated or the file cannot be used.
     */
    protected final boolean swapToTempFile(int nextReadSize)
            throws SQLException
    {
        // The whole array is written out and released before the larger one is allocated, so the
        // old and new arrays are not held at once. The new array is currentSize + nextReadSize
        // bytes, with the old content read back into its start.
        int currentSize = bytes.length;
        Throwable outOfMemoryException = null;
        Throwable fileException = null;
        File tempFile = null;
        try
        {
            tempFile = File.createTempFile("JSQL", null);
            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(bytes);
            fos.close();
            bytes = null;
            // An OutOfMemoryError from the allocation is caught here; any other exception,
            // including I/O failures on the file, is caught by the outer handler, and both lead to
            // the SQLException below.
            try
            {
                bytes = new byte[currentSize + nextReadSize];
                FileInputStream fis = new FileInputStream(tempFile);
                fis.read(bytes);
                fis.close();
            }
            catch (OutOfMemoryError e)
            {outOfMemoryException = e;}
        }
        catch (Exception e)
        {
            outOfMemoryException = e;
        }
        finally
        {
            // The temporary file is deleted on every path; a delete failure is recorded, but on
            // its own it does not stop the method from returning true.
            try
            {
                if (tempFile != null)
                    if (!tempFile.delete())
                        fileException = new Throwable("Cannot delete buffer file:" + tempFile.toString());
            }
            catch (Exception e)
            {
                fileException = e;
            }
        }
        if (outOfMemoryException == null)
            return true;
        // The message always starts with OutOfMemoryError, whichever exception was caught,
        // followed by that exception's text and any delete failure.
        String errMsg = "OutOfMemoryError:";
        if (outOfMemoryException != null)
            errMsg += outOfMemoryException.toString();
        if (fileException != null)
            errMsg += " " + fileException;
        throw new SQLException(errMsg);
    }


    /**
     * Grows chars by at least 1024: a request for 10 on a 1024-char array gives 2048, and a
     * request for 3000 gives 4024. The existing content is copied to the start of the new array.
     */
    public void ensureCharCapacity(int size)
    {
        if (size < 1024)
            size = 1024;
        int currentSize = 0;
        if (chars != null)
            currentSize = chars.length;
        char[] temp = new char[currentSize + size];
        if (currentSize > 0)
        {
            System.arraycopy(chars, 0, temp, 0, currentSize);
            chars = null;
        }
        chars = null;
        chars = temp;
        temp = null;
    }

    protected final void dispatchPacket(byte packetSubType, int nextIndex, boolean isBigPacket)
            throws JSQLException
    {
        // Holding the router's monitor keeps the send and the following response read together, so
        // another buffer sharing this router cannot put its packets between them.
        synchronized (packetRouter)
        {
            if (logging)
            {
                if (packetSubType == 3)//RPC
                {
                    String sProcName = null;
                    String rpcName = "Not first RPC packet";
                    try
                    {
                        // In the one-byte form, the first byte is the name length and the name
                        // follows. In the two-byte form, the length is bytes[0] plus 256 times
                        // bytes[1], and only the low byte of each two-byte character is kept.
                        // Example: 3,0,'a',0,'b',0,'c',0 gives "abc".
                        if (!unicode)
                        {
                            byte nByteNameLen = bytes[0];
                            byte[] b = new byte[nByteNameLen];
                            for (int i = 0; i < nByteNameLen; i++)
                            {
                                b[i] = bytes[1 + i];
                            }
                            rpcName = new String(b);
                        }
                        else
                        {
                            int nameLen = bytes[0] + (256 * (bytes[1] & 0xFF));
                            // Names of 100 or more characters are not decoded and the default text
                            // is logged; a buffer too short for the stated length raises
                            // IndexOutOfBoundsException, which is swallowed so logging never stops
                            // the send.
                            if (nameLen < 100)
                            {
                                byte[] b = new byte[nameLen];
                                for (int i = 0; i < nameLen; i++)
                                {
                                    b[i] = bytes[2 + (2 * i)];
                                }
                                rpcName = new String(b);
                            }
                        }
                    }
                    catch (IndexOutOfBoundsException e)
                    {}
                    getConnection().log(this.debugInfo() + " RPC:" + rpcName);
                }
                // The query text is read as the first charIndex chars, so it appears in the log
                // only if takeString has not yet reset charIndex.
                if (packetSubType == 1)//query
                    getConnection().log(this.debugInfo() + " " + new String(chars, 0, charIndex));
            }
            // nextIndex and isBigPacket pass straight to the router; the fourth argument is 0
            // here, while the RPC writers below pass 2.
            packetRouter.sendPacket(packetSubType, this, nextIndex, 0, isBigPacket);
            //no response is read for attention packets
            if (packetSubType != TdsProtocol.ATTENTION)
            {
                packetRouter.readResponse(packetSubType, this, nextIndex, isBigPacket);
            }
        }
    }

    /**
     * Marks the received data as fully consumed, so isEndOfPacket and processPackets see no unread
     * bytes.
     */
    public final void clearPacket()
    {
        packetLength = readIndex = 0;
    }

    public final boolean isEndOfPacket()
    {
        return (readIndex >= packetLength) ? true : false;
    }

    /**
     * Rejects a token whose length is negative or would run past either the received data or the
     * array. Example: readIndex 100, packetLength 120 and len 30 give 130, which is over 120, so
     * the router's handleError sees the exception and then it is thrown.
     */
    private final void checkTokenLength(JSQLConnection connection, int len, String caller)
            throws JSQLException
    {
        if (len < 0 || readIndex + len > packetLength || readIndex + len > bytes.length)
        {
            // The exception takes its connection from getConnection, while handleError is reached
            // through the connection argument.
            JSQLException e = new JSQLException(getConnection(), this, "Token length:" + len
                    + " at index:" + readIndex + " exceeds end of data at:" + packetLength
                    + ". Context:" + caller, true);
            connection.packetRouter.handleError(e);
            throw e;
        }
    }

    /**
     * Used only to build error text. It gives "TDS_" plus a known name and the signed byte value,
     * so 0xFD gives "TDS_DONE(-3)" and an unlisted byte such as 0xAD gives "TDS_(-83)".
     */
    private final String tokenName(byte token)
    {
        String deb = "";
        switch (token)
        {
            case (byte)0x81 : deb="COL_INFO";break;
            case (byte)0xA0 : deb="COL_NAME(v6)";break;
            case (byte)0xA1 : deb="COL_INFO(v6)";break;
            case (byte)0xA4 : deb="TABNAME";break;
            case (byte)0xA5 : deb="UNKNOWN_165";break;
            case (byte)0xA9 : deb="ORDER";break;
            case (byte)0xAA : deb="ERR";break;
            case (byte)0xAB : deb="MSG";break;
            case (byte)0xAC : deb="RET_VAL";break;
            case (byte)0xD1 : deb="ROW";break;
            case (byte)0xFD : deb="DONE";break;
            case (byte)0xFE : deb="DONEPROC";break;
            case (byte)0xFF : deb="DONEINPROC";break;
            case (byte)0x79 : deb="RET_STAT";break;
            case (byte)0x7C : deb="PROCID";break;
        }
        return "TDS_" + deb + "(" + token + ")";
    }
/**
 * Routine to process a tds packet. Tokens are read until one of the expected tokens
 * yields a result, a handler is not ready for its token, or an error token is read.
 * @param connection is a reference to the main database class
 * @param packetsToProcess is an array of expected tokens
 * @param packetCount is the number of tokens in the array
 * @param preparedStatement is not used
 * @param caller is a short string used to identify the caller of this method
 * @param nullIfExhausted return null instead of throwing when the input is exhausted
 * @return the interesting token read, or null if processing stopped without one
 */
    public final ServerResponse processPackets(JSQLConnection connection, RequestPacket[] packetsToProcess, int packetCount, boolean preparedStatement, String caller, boolean nullIfExhausted)
            throws JSQLException
    {
        // Each loop pass reads one token byte, takes the first expected entry with the same token
        // as its handler, and then consumes or skips the token's body. A null handler means the
        // token is skipped, or kept only as side data such as column names.
        byte token = 0;
        int len = 0;
        RequestPacket handler = null;
        ServerResponse generalToken = null;
        boolean endOfPacket = false;
        int i = 0;
        ColumnsResponse colNameToken = null;
        // Fixed body length stepped over after every DONE, DONEPROC and DONEINPROC token.
        int size = 8;
        // Both per-call results start empty, so a caller sees only the return status and warnings
        // of the tokens read by this call.
        returnStatusIndex = -1;
        warnings = null;
        while (!endOfPacket)
        {
            // Running out of data before a result token ends the call: it returns null when the
            // caller allows that, and otherwise it prints a stack trace, dumps the buffer to the
            // log and throws an exception listing the expected tokens.
            if (readIndex >= packetLength)
            {
                if (nullIfExhausted){
                    return null;
                }
                else{
                    String errMsg = "Exhausted input. Context:" + caller
                        + " - did not receive expected packet of type:";
                    for (i = 0; i < packetCount; i++)
                    {
                        errMsg += tokenName(packetsToProcess[i].token) + " ";
                    }
                    JSQLException e = new JSQLException(getConnection(), this, errMsg, true);
                    e.printStackTrace();
                    dumpInBuffer(caller + " " + errMsg, bytes, readIndex);
                    connection.packetRouter.handleError(e);
                    throw e;
                }
            }
            token = bytes[readIndex++];
            handler = null;
            //look for a caller that needs this token
            for (i = 0; (i < packetCount); i++)
            {
                if (token == packetsToProcess[i].token)
                {
                    handler = packetsToProcess[i];
                    break;
                }
            }
            switch (token)
            {
                case (byte) 0x81:
                case (byte) 0xA1:
                {
                    // A handler that is not ready gets its token left unread: readIndex steps back
                    // onto the token byte, pending is set and the call returns null, so a later
                    // call starts again at this token.
                    if (handler != null && !handler.ready)
                    {
                        //it is not ready for this token
                        handler.pending = true;
                        readIndex--;
                        generalToken = null;
                        endOfPacket = true;
                        break;
                    }
                    // The column block is parsed even when no caller asked for it, because its
                    // length comes from parseColumns and is needed to step past it.
                    ColumnsResponse resultToken = new ColumnsResponse();
                    len = resultToken.parseColumns(token, getConnection(), bytes, readIndex, unicode);
                    readIndex += len;
                    if (handler != null)
                    {
                        generalToken = resultToken;
                        // In the non-unicode form the names arrive in an earlier 0xA0 token of
                        // this same call and are copied in here; without one, the call fails.
                        if (!unicode)
                        {
                            if (colNameToken == null)
                            {
                                JSQLException e = new JSQLException(connection, this, "No result set column names to merge", true);
                                connection.packetRouter.handleError(e);
                                throw e;
                            }
                            resultToken.columns.copyColumnNames(colNameToken.columns);
                        }
                    }
                    break;
                }
                case (byte) 0xA0:
                {
                    // Two-byte lengths are read low byte first: the bytes 0x10 then 0x01 give 16 +
                    // 256 = 272.
                    len = (bytes[readIndex++] & 0xFF) + (256 * (bytes[readIndex++] & 0xFF));
                    if (handler != null)
                    {
                        if (!handler.ready)
                        {
                            //it is not ready for this token
                            handler.pending = true;
                            // Stepping back three bytes covers the token byte and its two length
                            // bytes.
                            readIndex -= 3;//back to the token byte
                            generalToken = null;
                            endOfPacket = true;
                            break;
                        }
                        checkTokenLength(connection, len, caller);
                        // The body is copied out and parsed into colNameToken for the next 0x81 or
                        // 0xA1 token; the call does not return here.
                        byte[] intermediateBytes = new byte[len];
                        System.arraycopy(bytes, readIndex, intermediateBytes, 0, len);
                        colNameToken = new ColumnsResponse();
                        colNameToken.parseColumns(token, getConnection(), intermediateBytes, readIndex, unicode);
                    }
                    readIndex += len;
                    break;
                }
                // These token kinds are skipped by their length whether or not a caller asked for
                // them.
                case (byte) 0xA4:
                case (byte) 0xA9:
                    //get length of this token first then skip
                    len = (bytes[readIndex++] & 0xFF) + (256 * (bytes[readIndex++] & 0xFF));
                    readIndex += len;
                    break;
                case (byte) 0xA5:
                case (byte) 0xA7:
                case (byte) 0xA8:
                case (byte) 0xE2:
                    //get length of this token first then skip
                    len = (bytes[readIndex++] & 0xFF) + (256 * (bytes[readIndex++] & 0xFF));
                    readIndex += len;
                    break;
                case (byte) 0xAA:
                case (byte) 0xAB:
                {
                    len = (bytes[readIndex++] & 0xFF) + (256 * (bytes[readIndex++] & 0xFF));
                    checkTokenLength(connection, len, caller);
                    byte[] tokenBytes = new byte[len];
                    System.arraycopy(bytes, readIndex, tokenBytes, 0, len);
                    // An error token is only stored here; the check after the switch throws it as
                    // a JSQLException carrying its message, SQL state and error code.
                    if (token == (byte) 0xAA)
                    {
                        //the error is thrown after the switch
                        generalToken = new ErrorPacket(tokenBytes, unicode);
                    }
                    else
                    {
                        ErrorPacket errorToken = new ErrorPacket(tokenBytes, unicode);

                        SQLWarning w = new SQLWarning(errorToken.getMessage(),
                                errorToken.getSqlState(), errorToken.errorCode);
                        // Each new warning is linked to the previous one with setNextWarning and
                        // also kept in the vector, so the first element heads the whole chain.
                        if (warnings == null){
                            warnings = new Vector();
                        }
                        else{
                            //Chain up the warnings
                            int nbWarnings = warnings.size();
                            SQLWarning lastWarning = (SQLWarning)warnings.elementAt(nbWarnings-1);
                            lastWarning.setNextWarning(w);
                        }
                        warnings.add(w);
                    }
                    readIndex += len;
                    break;
                }
                // Same ready check and three-byte rewind as for column names; when the handler is
                // ready, the body becomes a ReturnValueToken and the call returns it.
                case (byte) 0xAC:
                {
                    len = (bytes[readIndex++] & 0xFF) + (256 * (bytes[readIndex++] & 0xFF));
                    if (handler != null)
                    {
                        if (!handler.ready)
                        {
                            //it is not ready for this token
                            handler.pending = true;
                            readIndex -= 3;//back to the token byte
                            generalToken = null;
                            endOfPacket = true;
                            break;
                        }
                        checkTokenLength(connection, len, caller);
                        byte[] tokenBytes = new byte[len];
                        System.arraycopy(bytes, readIndex, tokenBytes, 0, len);
                        generalToken = new ReturnValueToken(tokenBytes, unicode);
                    }
                    readIndex += len;
                    break;
                }
                // The login acknowledgment has no ready check, so a matching handler gets it back
                // at once.
                case (byte) 0xAD:
                {
                    len = (bytes[readIndex++] & 0xFF) + (256 * (bytes[readIndex++] & 0xFF));
                    if (handler != null)
                    {
                        checkTokenLength(connection, len, caller);
                        byte[] tokenBytes = new byte[len];
                        System.arraycopy(bytes, readIndex, tokenBytes, 0, len);
                        generalToken = new LoginAckToken(tokenBytes, unicode);
                    }
                    readIndex += len;
                    break;
                }
                // A row is never consumed here: with a handler that is not ready it is left for a
                // later call, and in every other case it ends in an exception.
                case (byte) 0xD1:
                {
                    if (handler != null && !handler.ready)
                    {
                        //it is not ready for this token
                        handler.pending = true;
                        readIndex--;
                        generalToken = null;
                        endOfPacket = true;
                        break;
                    }
                    JSQLException e = new JSQLException(connection, this, "processPackets::found unexpected row packet", true);
                    connection.packetRouter.handleError(e);
                    throw e;
                }
                case (byte) 0xE3:
                    //get length of this token first then skip
                    len = (bytes[readIndex++] & 0xFF) + (256 * (bytes[readIndex++] & 0xFF));
                    readIndex += len;
                    break;
                // A header is read only when a handler matched; DONE and DONEINPROC then end the
                // call when the header is final or carries a count, and otherwise reading goes on
                // past the eight bytes.
                case (byte) 0xFD:
                case (byte) 0xFF:
                    if (handler != null)
                    {
                        doneToken.readHeader(token, bytes, readIndex);
                        if( doneToken.isFinal() ){
                            generalToken = doneToken;
                        }
                        if( doneToken.hasCount() ){
                            generalToken = doneToken;
                        }
                    }
                    // With returnDone a matching DONE is returned even when neither isFinal nor
                    // hasCount holds.
                    if( handler != null && handler.returnDone ) {
                        generalToken = doneToken;
                    }
                    readIndex += size;
                    break;
                // DONEPROC ends the call only when its header is final; a count on its own does
                // not stop the loop.
                case (byte) 0xFE:
                    if (handler != null)
                    {
                        doneToken.readHeader(token, bytes, readIndex);
                        if( doneToken.isFinal() ){
                            generalToken = doneToken;
                        }
                    }
                    readIndex += size;
                    break;
                case (byte) 0x79:
                    if (handler != null && !handler.ready)
                    {
                        //it is not ready for this token
                        handler.pending = true;
                        readIndex--;
                        generalToken = null;
                        endOfPacket = true;
                        break;
                    }
                    //remember where the return status token starts
                    returnStatusIndex = readIndex-1;
                    // The status is not returned: the loop skips its four bytes and keeps reading,
                    // and callers find it later through returnStatusIndex.
                    i = 4;
                    readIndex += i;
                    break;
                // PROCID has a fixed eight-byte body that is skipped whether or not a caller asked
                // for it.
                case (byte) 0x7C:
                    readIndex += 8;
                    break;
                // A token byte without a case stops processing, since its body length is unknown;
                // the dump is marked at the unknown token byte.
                default:
                {
                    String errMsg = "IOBuffer::processPackets Unknown packet type:"+token
                            +" at index:"+(readIndex-1)+", end at:"+packetLength+" ";
                    errMsg+="Looking for packets:";
                    for (i = 0; i < packetCount; i++)
                    {
                        errMsg += tokenName(packetsToProcess[i].token) + " ";
                    }
                    System.out.println("Dumping in buffer to driver log file..");
                    JSQLException e = new JSQLException(getConnection(), this, errMsg, true);
                    dumpInBuffer(caller + " " + errMsg, bytes, readIndex-1);
                    connection.packetRouter.handleError(e);
                    throw e;
                }
            }
            // Checked after every token, so an error token ends the call even when it was not
            // among the expected tokens.
            if (generalToken instanceof ErrorPacket)
            {
                ErrorPacket responseErrToken = (ErrorPacket) generalToken;
                throw new JSQLException(connection, this,
                        responseErrToken.getMessage(), responseErrToken.getSqlState(),
                        responseErrToken.errorCode,false);
            }
            // A result token or a handler that is not ready ends the call; otherwise the loop
            // reads the next token.
            if (generalToken != null || endOfPacket)
                return generalToken;
        }
        return null;
    }


    /**
     * Dumps the contents of this IOBuffer to the jsqlLog. The buffer will be dumped as integers.
     * @param caller is a string that is dumped along with the buffer, so use it to identify the caller
     */
    protected final void dumpInBuffer(String caller, byte[] buffer, int packetStart)
    {
        // getConnection is needed for logging, so the dump depends on this buffer being a
        // connection or a statement.
        JSQLConnection connection = getConnection();
        if (buffer == null)
            return;
        if (buffer.length == 0)
            return;
        connection.log("==>IOBuffer::In buffer dump. Context:" + caller
                + " Buffer Capacity:" + buffer.length
                + " Buffer Data Len:" + packetLength
                + " Current Index:" + packetStart);
        int j = 0;
        int counter = 0;
        String val = "";
        // The received data, indexes 0 through packetLength - 1, is printed, 16 per log line.
        int totalBytesInBuffer = packetLength;
        // The loop is bounded by packetLength, not by the length of the buffer argument, and
        // prints signed byte values as index=value pairs.
        for (j=0;j<totalBytesInBuffer;j++)
        {
            val = val + "" + j + "=" + buffer[j]+" ";
            counter++;
            if (counter >= 16)
            {
                connection.log(val);
                val = "";
                counter = 0;
            }
        }
        if (val.length() > 0)
            connection.log(val);
        connection.log("-----End in packet dump -----:");
    }

    /**
     * Prints the outgoing bytes from 0 up to writeIndex to standard output as signed values, with
     * a line break after index 0 and after each multiple of 24.
     */
    public final void printBytes()
    {
        System.out.println("dumpOut --------------------");
        for (int i = 0; i < writeIndex; i++)
        {
            System.out.print("" + i + "=" + bytes[i] + " ");
            if (i % 24 == 0)
                System.out.println("");
        }
        System.out.println("dumpOut --------------------");
    }

    /**
     * Grows chars by the string's length when it would not fit, then copies it after the chars
     * already held.
     */
    public final void appendString(String s)
    {
        int length = s.length();
        if ((charIndex + length) > chars.length)
            ensureCharCapacity(length);
        s.getChars(0, length, chars, charIndex);
        charIndex += length;
    }

    /**
     * Moves the held chars right by the string's length and writes the string at the front;
     * System.arraycopy copies overlapping ranges as if through a temporary array, so no char is
     * lost. Example: "cd" with "ab" prepended becomes "abcd".
     */
    public final void prependString(String s)
    {
        int length = s.length();
        if ((charIndex + length) > chars.length)
            ensureCharCapacity(length);
        System.arraycopy(chars, 0, chars, length, charIndex);
        s.getChars(0, length, chars, 0);
        charIndex += length;
    }

    /**
     * Ten is passed as the growth, which ensureCharCapacity raises to 1024.
     */
    public final void appendChar(char s)
    {
        if ((charIndex + 1) > chars.length)
            ensureCharCapacity(10);
        chars[charIndex++] = s;
    }

    /**
     * Grows only by the shortfall plus 10. Example: 1024 chars with 1000 used and 50 needed is 26
     * short, so 36 are requested, which ensureCharCapacity raises to 1024, giving 2048.
     */
    public final void ensureCharRoom(int length)
    {
        length = (length - (chars.length - charIndex));
        if (length > 0)
            ensureCharCapacity(length + 10);
    }

    /**
     * Returns the chars gathered so far and empties the char buffer for the next statement text.
     */
    public final String takeString()
    {
        String s = new String(chars, 0, charIndex);
        charIndex = 0;
        return s;
    }

    /**
     * Appends the whole array at writeIndex, first growing bytes by its length when it would not
     * fit.
     */
    protected final void writeBytes(byte[] s)
    {
        int length = s.length;
        if ((writeIndex + length) > bytes.length)
            ensureByteCapacity(length);
        System.arraycopy(s, 0, bytes, writeIndex, length);
        writeIndex += length;
    }

    /**
     * The capacity check uses the byte count. In unicode mode "AB" needs 4 bytes and is written
     * 0x41 0x00 0x42 0x00; otherwise only the low byte of each char is written, giving 0x41 0x42.
     */
    public final void writeString(String s)
    {
        int length = s.length();
        length = (unicode) ? (length << 1) : length;
        if ((writeIndex + length) > bytes.length)
            ensureByteCapacity(length);
        int ch = 0;
        boolean shift = unicode;
        for (int i2 = 0; i2 < s.length(); i2++)
        {
            ch = s.charAt(i2);
            bytes[writeIndex++] = (byte) ((ch & 0xFF) >> 0);
            if (shift)
                bytes[writeIndex++] = (byte) ((ch & 0xFF00) >> 8);
        }
    }

    /**
     * Writes the lower byte of each character of the string.
     * @param s the string to be written
     */
    public final void writeStringBytes(String s)
    {
        int length = s.length();
        if ((writeIndex + length) > bytes.length)
            ensureByteCapacity(length);
        byte lowerByte = 0;
        // A char above 0xFF loses its high byte, so U+0141 is written as 0x41.
        for (int i2 = 0; i2 < length; i2++)
        {
            lowerByte = (byte)(s.charAt(i2) & 0xFF);
            bytes[writeIndex++] = lowerByte;
        }
    }

    /**
     * The padding counts characters, not bytes: "ab" with length 5 is followed by 3 zero bytes
     * written through writeBytes. A string already at or over length gets no padding and is not
     * cut.
     */
    public final void writePaddedString(String s, int length)
    {
        writeString(s);
        length = length - (s.length());
        if (length <= 0)
            return;
        byte[] buffer = new byte[length];
        writeBytes(buffer);
    }

    /**
     * Write a byte to buffer, growing the buffer if needed.
     * @param value the value to write
     */
    protected final void writeByte(byte value)
    {
        if ((writeIndex + 1) > bytes.length)
            ensureByteCapacity(1);
        bytes[writeIndex++] = value;
    }

    /**
     * Two bytes, low first: (short) -1 is written as 0xFF 0xFF and 8000 as 0x40 0x1F.
     */
    protected final void writeShort(short value)
    {
        int size = 2;
        if ((writeIndex + size) > bytes.length)
            ensureByteCapacity(size);
        bytes[writeIndex++] = (byte) (value & 0xFF);
        bytes[writeIndex++] = (byte) ((value & 0xFF00) >> 8);
    }

    /**
     * Writes an integer as 4 bytes, low byte first.
     * @param value the value to write
     */
    protected final void writeInt(int value)
    {
        int size = 4;
        if ((writeIndex + size) > bytes.length)
            ensureByteCapacity(size);
        // Example: 0x12345678 is written as 0x78 0x56 0x34 0x12. The top byte comes from a
        // sign-extending shift, but the cast to byte keeps only its low eight bits, so the result
        // is the same.
        bytes[writeIndex++] = (byte) ((value & 0xFF) >> 0);
        bytes[writeIndex++] = (byte) ((value & 0xFF00) >> 8);
        bytes[writeIndex++] = (byte) ((value & 0xFF0000) >> 16);
        bytes[writeIndex++] = (byte) ((value & 0xFF000000) >> 24);
    }

    /**
     * Write Rpc Token containing an intN.
     * @param paramName   param name, or null
     * @param value       the value
     * @param isNull      true to send a null value
     * @param outParam    boolean, is an output param
     */
    protected final void writeRpcInt(String paramName, int value, boolean isNull, boolean outParam)
    {
        // Layout: a name-length byte, the name, a status byte, the type byte, the max length 4,
        // then a value length of 0 for null, or 4 followed by the value. The nine fixed bytes are
        // reserved up front, plus two bytes per name character.
        boolean paramNameNull = (paramName == null);
        int size = 9;
        int stringSize = 0;
        int i = 0;
        if (!paramNameNull)
        {
            // The name length counts the '@' added in front, so "id" is sent with length 3 and, in
            // unicode mode, as '@' 0 'i' 0 'd' 0.
            stringSize = paramName.length()+1;
            size += stringSize * 2;
        }
        if ((writeIndex + size) > bytes.length)
            ensureByteCapacity(size);
        //Param Name
        bytes[writeIndex++] = (byte) stringSize;
        // A null name is sent as a single zero length byte with no name bytes.
        if (stringSize > 0)
        {
            bytes[writeIndex++] = (byte) '@';
            if (unicode) bytes[writeIndex++] = 0;
            writeString(paramName);
        }
        //Is outputParam
        if( outParam ){
            bytes[writeIndex++] = (byte) 1;
        }
        else{
            bytes[writeIndex++] = (byte) 0;
        }
        //data type intN
        bytes[writeIndex++] = (byte) 38;
        //max length
        i = 4;
        bytes[writeIndex++] = (byte) i;
        //the parameter value
        if (isNull)
            bytes[writeIndex++] = (byte) 0;
        else
        {
            bytes[writeIndex++] = (byte) i;
            writeInt(value);
        }
    }

    /**
     * Write Rpc Token containing a NVARCHAR
     * @param paramName   param name, or null
     * @param stringParam the value, or null
     * @param outParam    boolean, is an output param
     */
    protected final void writeRpcNVarChar(String paramName, String stringParam, boolean outParam)
    {
        // The value length is two bytes per character, sent in a two-byte field; a null value
        // writes -1 there, as 0xFF 0xFF, with no data. Example: "hi" gives length 4, and
        // writeString then sends its characters.
        boolean paramNameNull = (paramName == null);
        boolean stringIsNull = (stringParam == null);
        int size = 7;
        int stringSize = 0;
        int valueSize = 0;
        if (!paramNameNull)
        {
            stringSize = paramName.length()+1;
            size += stringSize * 2;
        }
        if (!stringIsNull)
        {
            valueSize = stringParam.length()*2;
            size += valueSize;
        }
        if ((writeIndex + size) > bytes.length)
            ensureByteCapacity(size);
        //Param Name
        bytes[writeIndex++] = (byte) stringSize;
        if (stringSize > 0)
        {
            bytes[writeIndex++] = (byte) '@';
            // The zero byte after '@' is written here whatever the unicode flag is, unlike in
            // writeRpcInt.
            bytes[writeIndex++] = 0;
            writeString(paramName);
        }
        //Is outputParam
        if( outParam ){
            bytes[writeIndex++] = (byte) 1;
        }
        else{
            bytes[writeIndex++] = (byte) 0;
        }
        bytes[writeIndex++] = (byte) 0xE7;
        bytes[writeIndex++] = (byte) '@';
        bytes[writeIndex++] = 0x1F;
        if (stringIsNull)
            writeShort((short)-1);
        else
        {
            //max length
            writeShort((short)valueSize);
            //the parameter value
            writeString(stringParam);
        }
    }

    /**
     * Differs from writeRpcNVarChar in the type byte and in taking one byte per character: the
     * length field holds the character count and writeStringBytes sends each char's low byte, so
     * "hi" goes out as length 2 then 'h' 'i'.
     */
    protected final void writeRpcBigVarChar (String paramName, String stringParam, boolean outParam)
    {
        boolean paramNameNull = (paramName == null);
        boolean stringIsNull = (stringParam == null);
        int size = 7;
        int stringSize = 0;
        int valueSize = 0;
        if (!paramNameNull)
        {
            stringSize = paramName.length()+1;
            size += stringSize * 2;
        }
        if (!stringIsNull)
        {
            valueSize = stringParam.length()*1;
            size += valueSize;
        }
        if ((writeIndex + size) > bytes.length)
            ensureByteCapacity(size);
        //Param Name
        bytes[writeIndex++] = (byte) stringSize;
        if (stringSize > 0)
        {
            bytes[writeIndex++] = (byte) '@';
            bytes[writeIndex++] = 0;
            writeString(paramName);
        }
        //Is outputParam
        if( outParam ){
            bytes[writeIndex++] = (byte) 1;
        }
        else{
            bytes[writeIndex++] = (byte) 0;
        }
        bytes[writeIndex++] = (byte) 0xA7;
        bytes[writeIndex++] = (byte) '@';
        bytes[writeIndex++] = 0x1F;
        if (stringIsNull)
            writeShort((short)-1);
        else
        {
            //max length
            writeShort((short)valueSize);
            //the parameter value
            writeStringBytes(stringParam);
        }
    }

    /**
     * The name gets no zero byte after '@'. The value length goes in a single byte after the type
     * byte and 255, and a null value is a zero length byte rather than -1; the value bytes come
     * from writeString, so they follow the unicode flag.
     */
    protected final void writeRpcVarChar (String paramName,String stringParam, boolean outParam)
    {
        boolean paramNameNull = (paramName == null);
        boolean stringIsNull = (stringParam == null);
        int size = 7;
        int stringSize = 0;
        int valueSize = 0;
        if (!paramNameNull)
        {
            stringSize = paramName.length()+1;
            size += stringSize * 2;
        }
        if (!stringIsNull)
        {
            valueSize = stringParam.length()*1;
            size += valueSize;
        }
        if ((writeIndex + size) > bytes.length)
            ensureByteCapacity(size);
        //Param Name
        bytes[writeIndex++] = (byte) stringSize;
        if (stringSize > 0)
        {
            bytes[writeIndex++] = (byte) '@';
            writeString(paramName);
        }
        //Is outputParam
        if( outParam ){
            bytes[writeIndex++] = (byte) 1;
        }
        else{
            bytes[writeIndex++] = (byte) 0;
        }
        bytes[writeIndex++] = (byte) 39;
        bytes[writeIndex++] = (byte) 255;
        //length field 1 byte
        if (stringIsNull)
            writeByte((byte) 0);
        else
        {
            //max length
            writeByte( (byte)valueSize);
            //the parameter value
            writeString(stringParam);
        }
    }

    /**
     * The type byte is followed by 0xFF 0xFF 0xFF 0x7F, which read low first is 0x7FFFFFFF, and
     * then by a four-byte value length: -1 for null, otherwise two bytes per character. Example:
     * "abc" gives 6.
     */
    protected final void writeRpcNText (String paramName, String stringParam, boolean outParam)
    {
        boolean paramNameNull = (paramName == null);
        boolean stringIsNull = (stringParam == null);
        int size = 12;
        int stringSize = 0;
        int valueSize = 0;
        if (!paramNameNull)
        {
            stringSize = paramName.length()+1;
            size += stringSize * 2;
        }
        if (!stringIsNull)
        {
            valueSize = stringParam.length()*2;
            size += valueSize;
        }
        if ((writeIndex + size) > bytes.length)
            ensureByteCapacity(size);
        //Param Name
        bytes[writeIndex++] = (byte) stringSize;
        if (stringSize > 0)
        {
            bytes[writeIndex++] = (byte) '@';
            bytes[writeIndex++] = 0;
            writeString(paramName);
        }
        //Is outputParam
        if( outParam ){
            bytes[writeIndex++] = (byte) 1;
        }
        else{
            bytes[writeIndex++] = (byte) 0;
        }
        bytes[writeIndex++] = (byte) 99;
        bytes[writeIndex++] = (byte) 255;
        bytes[writeIndex++] = (byte) 255;
        bytes[writeIndex++] = (byte) 255;
        bytes[writeIndex++] = (byte) 127;
        //length field 4 bytes
        if (stringIsNull)
            writeInt(-1);
        else
        {
            //max length
            writeInt( valueSize);
            //the parameter value
            writeString(stringParam);
        }
    }

    /**
     * Same layout as writeRpcNText, but with type 35, a length of one byte per character and
     * writeStringBytes for the value, so "abc" gives length 3 followed by three bytes.
     */
    protected final void writeRpcText (String paramName, String stringParam, boolean outParam)
    {
        boolean paramNameNull = (paramName == null);
        boolean stringIsNull = (stringParam == null);
        int size = 12;
        int stringSize = 0;
        int valueSize = 0;
        if (!paramNameNull)
        {
            stringSize = paramName.length()+1;
            size += stringSize * 2;
        }
        if (!stringIsNull)
        {
            valueSize = stringParam.length();
            size += valueSize;
        }
        if ((writeIndex + size) > bytes.length)
            ensureByteCapacity(size);
        //Param Name
        bytes[writeIndex++] = (byte) stringSize;
        if (stringSize > 0){
            bytes[writeIndex++] = (byte) '@';
            bytes[writeIndex++] = 0;
            writeString(paramName);
        }
        //Is outputParam
        if( outParam ){
            bytes[writeIndex++] = (byte) 1;
        }
        else{
            bytes[writeIndex++] = (byte) 0;
        }
        bytes[writeIndex++] = (byte) 35;
        bytes[writeIndex++] = (byte) 255;
        bytes[writeIndex++] = (byte) 255;
        bytes[writeIndex++] = (byte) 255;
        bytes[writeIndex++] = (byte) 127;
        //length field 4 bytes
        if (stringIsNull)
            writeInt(-1);
        else
        {
            //max length
            writeInt( valueSize);
            //the parameter value
            writeStringBytes(stringParam);
        }
    }


    /**
     * Works in packets of 4088 bytes. The header, reserved as 32 bytes plus two per name
     * character, causes a send first when it would pass that point. The stream is then copied
     * straight into bytes in chunks that each end at the packet boundary.
     */
    protected final void writeRpcBinaryStream(String paramName,
                InputStream stream,
                int streamLen,
                int type,
                boolean outParam) throws JSQLException
    {
        boolean paramNameNull = (paramName == null);
        boolean streamNull = (stream == null);
        int size = 32;
        int stringSize = 0;
        if (!paramNameNull)
        {
            stringSize = paramName.length()+1;
            size += stringSize * 2;
        }
        // bytes is never grown in this method, so the array must already hold at least 4088 bytes.
        int packetSize = 4088;
        if ((writeIndex + size) > packetSize){
            packetRouter.sendPacket((byte) 3, this, 0, 2, false);
        }
        //Param Name
        bytes[writeIndex++] = (byte) stringSize;
        if (stringSize > 0){
            bytes[writeIndex++] = (byte) '@';
            bytes[writeIndex++] = 0;
            writeString(paramName);
        }
        //Is outputParam
        if( outParam ){
            bytes[writeIndex++] = (byte) 1;
        }
        else{
            bytes[writeIndex++] = (byte) 0;
        }
        bytes[writeIndex++] = (byte) type;
        bytes[writeIndex++] = (byte) 255;
        bytes[writeIndex++] = (byte) 255;
        bytes[writeIndex++] = (byte) 255;
        bytes[writeIndex++] = (byte) 127;
        //stream field 4 bytes
        if (streamNull == false)
        {
            //length
            writeInt(streamLen);
            //the stream value
            int actualBytesRead = 0;
            // Example: streamLen 10000 with writeIndex at 88 after the length field reads 4000
            // bytes and sends a packet, then reads up to 4088 bytes per chunk until the remaining
            // count is zero.
            int lengthToRead = streamLen;
            int maxBytesToRead = packetSize - writeIndex;
            while (true)
            {
                int bytesToRead;
                if (lengthToRead > maxBytesToRead){
                    bytesToRead = maxBytesToRead;
                }
                else{
                    bytesToRead = lengthToRead;
                }
                try
                {
                    //read until we get the desired number of bytes
                    actualBytesRead = 0;
                    // InputStream.read may return fewer bytes than asked, so it is called until
                    // the chunk is full; a negative running count, as when the first read of a
                    // chunk returns -1, is reported as an early end of the stream.
                    while( actualBytesRead < bytesToRead ){
                        actualBytesRead += stream.read(bytes, writeIndex + actualBytesRead, (bytesToRead - actualBytesRead));
                        if (actualBytesRead < 0)
                        {
                            throw new JSQLException(getConnection(), this, "Premature end of binary stream, "
                                                    + "specified length was:"+streamLen, false);
                        }
                    }
                }
                catch (IOException e)
                {
                    throw new JSQLException(getConnection(), this, e.toString(), false);
                }
                // The loop ends as soon as the remaining count reaches zero, and the last chunk
                // stays in the buffer for a later send; a streamLen of 0 ends it on the first
                // pass.
                writeIndex += bytesToRead;
                lengthToRead -= bytesToRead;
                if( lengthToRead == 0 ){
                    break;
                }
                //there is still more data to send after this packet
                packetRouter.sendPacket((byte) 3, this, 0, 2, false);
                maxBytesToRead = packetSize;
            }
        }
        else
            writeInt(-1);
    }


    /**
     * Sends the buffer as an RPC packet. The flag is not used.
     */
    protected final void flushPacket(boolean nextPacketFollows)
            throws JSQLException
    {
        // Sends subtype 3 with 0 and 2 as the index arguments, the same call writeRpcBinaryStream
        // makes directly.
        packetRouter.sendPacket((byte) 3, this, 0, 2, false);
    }

    /**
     * Reads exactly charLen characters, one at a time: ntext sends two bytes per character and
     * text only the low byte. The length field holds charLen*2 or charLen, so 3 characters of
     * ntext announce 6.
     */
    protected final void writeRpcCharacterStream(String paramName, //parameter name. Pass in null to skip this
                Reader reader, //the stream reader
                int charLen, //number of characters to send
                int type, //param type, 35 for text, anything else for ntext
                boolean outParam, //is an out parameter
                boolean isLastStream
                ) throws JSQLException
    {
        boolean paramNameNull = (paramName == null);
        boolean readerNull = (reader == null);
        boolean isNText = (type != 35);
        // nextPacketFollows starts from isLastStream and is cleared after the first flush, but it
        // only ever reaches flushPacket.
        boolean nextPacketFollows = isLastStream;
        int size = 32;
        int stringSize = 0;
        if (!paramNameNull)
        {
            stringSize = paramName.length()+1;
            size += stringSize * 2;
        }
        int packetSize = 4088;
        if ((writeIndex + size) > packetSize){
            flushPacket(nextPacketFollows);
        }

        //Param Name
        bytes[writeIndex++] = (byte) stringSize;
        if (stringSize > 0){
            bytes[writeIndex++] = (byte) '@';
            bytes[writeIndex++] = 0;
            writeString(paramName);
        }
        //Is outputParam
        if( outParam ){
            bytes[writeIndex++] = (byte) 1;
        }else{
            bytes[writeIndex++] = (byte) 0;
        }
        bytes[writeIndex++] = (isNText) ? ((byte) 99) : ((byte) 35);
        bytes[writeIndex++] = (byte) 255;
        bytes[writeIndex++] = (byte) 255;
        bytes[writeIndex++] = (byte) 255;
        bytes[writeIndex++] = (byte) 127;

        //reader field 4 bytes
        if( readerNull == false ){
            int actualCharLen = (isNText) ? (charLen * 2) : charLen;
            //length
            writeInt(actualCharLen);
            //the reader value
            int letter = 0;

            //index of first byte beyond the packet
            int packetFlushPoint = packetSize;
            for (int i = 0; i < charLen; i++)
            {
                try
                {
                    letter = reader.read();
                    if (letter == -1)
                    {
                        throw new JSQLException(getConnection(), this, "Premature end of character stream at index:"+i + ", specified length was:"+charLen, false);
                    }
                    // The packet boundary is checked before each byte, so in ntext the two bytes
                    // of one character may land in different packets.
                    if (writeIndex >= packetFlushPoint)
                    {
                        flushPacket(nextPacketFollows);
                        nextPacketFollows = false;
                        packetFlushPoint = packetSize;
                    }
                    bytes[writeIndex++] = (byte) (letter & 0xFF);//1st byte
                    if (isNText)
                    {
                        if (writeIndex >= packetFlushPoint)
                        {
                            flushPacket(nextPacketFollows);
                            nextPacketFollows = false;
                            packetFlushPoint = packetSize;
                        }
                        bytes[writeIndex++] = (byte) ((letter & 0xFF00) >> 8);//2nd byte
                    }
                }
                catch (IOException e)
                {
                    throw new JSQLException(getConnection(), this, e.toString(), false);
                }
            }
        }else{
            writeInt(-1);
        }
    }


    /**
     * Sends type 109 and max length 8, then either 0 for null, or 8 followed by the IEEE 754 bits
     * low byte first. Example: 1.0 has bits 0x3FF0000000000000 and goes out as 00 00 00 00 00 00
     * F0 3F.
     */
    protected final void writeRpcDouble(String paramName,
                double doubleValue,
                boolean nullFlag,
                boolean outParam)
    {
        boolean paramNameNull = (paramName == null);
        int size = 16;
        int stringSize = 0;
        int i = 0;
        if (!paramNameNull)
        {
            stringSize = paramName.length()+1;
            size += stringSize * 2;
        }
        if ((writeIndex + size) > bytes.length)
            ensureByteCapacity(size);
        //Param Name
        bytes[writeIndex++] = (byte) stringSize;
        if (stringSize > 0)
        {
            bytes[writeIndex++] = (byte) '@';
            if (unicode)
                bytes[writeIndex++] = 0;
            writeString(paramName);
        }
        //Is outputParam
        if( outParam ){
            bytes[writeIndex++] = (byte) 1;
        }
        else{
            bytes[writeIndex++] = (byte) 0;
        }
        bytes[writeIndex++] = (byte) 109;
        //max length
        i = 8;
        bytes[writeIndex++] = (byte) i;
        //the parameter value, low byte first
        if (!nullFlag)
        {
            bytes[writeIndex++] = (byte) i;
            long bits = Double.doubleToLongBits(doubleValue);

            long mask = 0xFF;
            int shift = 0;
            // The mask moves up 8 bits on each pass while the shift brings the masked byte down;
            // on the last pass the shift sign-extends, but the cast to byte keeps just the wanted
            // eight bits.
            for (i=0; i < 8; i++)
            {
                bytes[writeIndex++] = (byte)((bits  & mask) >> shift);
                shift += 8;
                mask  = mask << 8;
            }
        }
        else
            bytes[writeIndex++] = (byte) 0;
    }

     /**
     * Write out a byte array parameter, as an image when it is too long for the varying type.
     * @param paramName the name to use
     * @param byteArray the byte[]
     * @param outParam true if output parameter
     * @param varcharOption true to use the 8000 byte varying type with a 2 byte length
     */
    protected final void writeRpcBytes(String paramName,
                byte[] byteArray,
                boolean outParam,
                boolean varcharOption)
    {
        // Picks one of three forms. More than 8000 bytes with varcharOption, or more than 255
        // without it, uses type 34 with a four-byte length; otherwise 0xA5 with a two-byte max and
        // length, or 37 with one-byte ones. Example: 300 bytes goes to type 34 without the option
        // and to 0xA5 with it.
        boolean paramNameNull = (paramName == null);
        boolean byteNull = (byteArray == null);
        boolean useImage = false;
        if (!byteNull)
        {
            if (varcharOption)
            {
                if (byteArray.length > 8000)
                    useImage = true;
            }
            else
            {
                if (byteArray.length > 255)
                    useImage = true;
            }
        }
        int size = 30;
        int stringSize = 0;
        int valueSize = 0;
        if (!paramNameNull)
        {
            stringSize = paramName.length()+1;
            size += stringSize * 2;
        }
        if (!byteNull)
        {
            valueSize = byteArray.length;
            size += valueSize;
        }
        if ((writeIndex + size) > bytes.length)
            ensureByteCapacity(size);
        //Param Name
        bytes[writeIndex++] = (byte) stringSize;
        if (stringSize > 0){
            bytes[writeIndex++] = (byte) '@';
            // The zero byte after '@' depends on varcharOption here, not on the unicode flag.
            if (varcharOption) bytes[writeIndex++] = 0;
            writeString(paramName);
        }
        //Is outputParam
        if( outParam ){
            bytes[writeIndex++] = (byte) 1;
        }else{
            bytes[writeIndex++] = (byte) 0;
        }
        if (useImage)
        {
            bytes[writeIndex++] = (byte) 34;
            bytes[writeIndex++] = (byte) 255;//Varying Max Length
            bytes[writeIndex++] = (byte) 255;
            bytes[writeIndex++] = (byte) 255;
            bytes[writeIndex++] = (byte) 127;
        }
        else
        {
            if (varcharOption)
            {
                bytes[writeIndex++] = (byte) 0xA5;
                //max length
                writeShort( (short)8000);
            }
            else
            {
                bytes[writeIndex++] = (byte) 37;
                //max length
                writeByte((byte) -1);
            }
        }
        // A null array never takes the type 34 form; it sends -1 in the two-byte field with
        // varcharOption, and a zero byte otherwise.
        if (byteNull == true)
        {
            if (varcharOption)
                writeShort((short)-1);
            else
                writeByte((byte) 0);
        }
        else
        {
                if (useImage)
                {
                    //max length
                    writeInt( valueSize);
                }
                else
                {
                    if (varcharOption)
                    {//max length
                        writeShort( (short)valueSize);
                    }
                    else
                    {//max length
                        writeByte( (byte)valueSize);
                    }
                }
                //the parameter value - copy directly to byte array
                System.arraycopy(byteArray, 0, bytes, writeIndex, valueSize);
                writeIndex += valueSize;
        }
    }

    protected final void writeRpcDecimal(String paramName,
                BigDecimal bigDecimal,
                int scale,
                boolean outParam)
    {
        // The value is sent as its unscaled integer: the scale byte, a length byte that counts one
        // sign byte plus the magnitude, the sign byte (0 for negative, 1 otherwise), then the
        // magnitude. Example: -12.34 has unscaled value -1234, negated to 1234 = 0x04D2, so it
        // goes out as scale 2, length 3, sign 0, then 0xD2 0x04.
        boolean paramNameNull = (paramName == null);
        boolean param_decimalIsNull = (bigDecimal == null);
        int size = 12;
        int stringSize = 0;
        int i = 0;
        int valueSize = 0;
        BigInteger value=null;
        byte[] byteArray = null;
        boolean negValue = false;
        if (!param_decimalIsNull)
        {
            negValue = (bigDecimal.signum()<0)?true:false;
            bigDecimal.toBigInteger();
            value = bigDecimal.unscaledValue();
            // Negating makes toByteArray return the magnitude, since the sign travels in its own
            // byte.
            if (negValue == true)
                value = value.negate();
            byteArray = value.toByteArray();
            valueSize = byteArray.length;
            size += valueSize;
        }
        if (!paramNameNull)
        {
            stringSize = paramName.length()+1;
            size += stringSize * 2;
        }
        if ((writeIndex + size) > bytes.length)
            ensureByteCapacity(size);
        //Param Name
        bytes[writeIndex++] = (byte) stringSize;
        if (stringSize > 0)
        {
            bytes[writeIndex++] = (byte) '@';
            if (unicode)
                bytes[writeIndex++] = 0;
            writeString(paramName);
        }
        //Is outputParam
        if( outParam ){
            bytes[writeIndex++] = (byte) 1;
        }
        else{
            bytes[writeIndex++] = (byte) 0;
        }
        bytes[writeIndex++] = (byte) 106;
        //max length
        i = 11;
        // Max length 11 and precision 28 are the same for every decimal, whatever its value.
        bytes[writeIndex++] = (byte) i;
        //precision
        i = 28;
        bytes[writeIndex++] = (byte) i;
        //the parameter value
        if (param_decimalIsNull)
        {
            // For null, the given scale takes the scale byte's place and the length is 0.
            bytes[writeIndex++] = (byte)(scale);
            bytes[writeIndex++] = 0;
        }
        else
        {
            bytes[writeIndex++] = (byte) bigDecimal.scale();
            bytes[writeIndex++] = (byte) (valueSize+1);
            if (negValue)
                bytes[writeIndex++] = (byte) 0;
            else
                bytes[writeIndex++] = (byte) 1;
            //The value bytes, low byte first
            for (i = (valueSize-1);i>=0;i--)
                bytes[writeIndex++] = byteArray[i];
        }
    }

    /**
     * Writes type 111 and max length 8, then either 0 for null, or 8 followed by the bytes that
     * DataTypes.timestampToBytes puts at writeIndex; writeIndex moves by 8 here because that call
     * is given only the index.
     */
    protected final void writeRpcDateTime(String paramName,
            long milliSeconds,
            Calendar calendar,
            boolean nullFlag,boolean outParam )
    {
        boolean paramNameNull = (paramName == null);
        int size = 50;
        int stringSize = 0;
        int i = 0;
        if (!paramNameNull)
        {
            stringSize = paramName.length()+1;
            size += stringSize * 2;
        }
        // The 50 bytes reserved cover the fixed bytes and the eight date bytes, so
        // timestampToBytes writes within the array.
        if ((writeIndex + size) > bytes.length)
            ensureByteCapacity(size);
        //Param Name
        bytes[writeIndex++] = (byte) stringSize;
        if (stringSize > 0)
        {
            bytes[writeIndex++] = (byte) '@';
            if (unicode)
                bytes[writeIndex++] = 0;
            writeString(paramName);
        }
        //Is outputParam
        if( outParam ){
            bytes[writeIndex++] = (byte) 1;
        }
        else{
            bytes[writeIndex++] = (byte) 0;
        }
        bytes[writeIndex++] = (byte) 111;
        //max field length
        i = 8;
        bytes[writeIndex++] = (byte) i;
            //the parameter value
        if (nullFlag)
            bytes[writeIndex++] = 0;
        else
        {
            bytes[writeIndex++] = (byte) i;
            DataTypes.timestampToBytes(milliSeconds, calendar, bytes, writeIndex);
            writeIndex += i;
        }
    }

}
