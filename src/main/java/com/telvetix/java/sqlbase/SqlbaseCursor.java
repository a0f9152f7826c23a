package com.telvetix.java.sqlbase;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Socket;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds the per-statement protocol state for one server cursor: its numbers, the last compile and
 * execute replies, the select descriptors and the pending binds. Object.clone is shallow, so a
 * clone shares mos, the streams, rcvBuf, the descriptor containers and the bind array with the
 * cursor it came from.
 */
public class SqlbaseCursor implements Cloneable {
        
        /**
         * Parent session: it keeps the registry of named cursors used by setCursorName and
         * bindRowIdForCurrentOfCursor, and compile raises its output message size for long
         * commands.
         */
        private SqlbaseSession session;
        /**
         * Result set object; getCurrentResult creates it on demand, while initCursor and compile
         * set it back to null so a new statement starts without the previous one's result.
         */
        private SqlbaseResult result;

        /* connection to the database server */
        private Socket sock;
        private OutputStream out;
        /**
         * The input streams are opened lazily by the first processResponse call and the output
         * ones in initCursor; once set they are not reopened, and setSocket does not touch them.
         */
        private InputStream in;
        private DataOutputStream dout;
        private DataInputStream din;

        private byte sndBuf[];
        /**
         * Raw bytes of the last reply, replaced by every processResponse call; it always ends with
         * two spare zero bytes beyond the data read, and processDescribeInfo takes column text
         * from it by offset.
         */
        private byte rcvBuf[];
        /**
         * Reused request buffer: each send method writes a header and payload into it, then
         * sendToServer writes it to dout; its byte order follows the last setFEEndianness or
         * setBEEndianness call.
         */
        SqlbaseMessageOutputStream
 mos;
        /**
         * Reader over rcvBuf, built by processResponse after the response message;
         * processCompileResponse, processDescribeInfo, processFullyQualifier and
         * processExecuteResponse continue from where that message ended, so they must run right
         * after the reply they parse.
         */
        SqlbaseMessageInputStream
 mis;


        /* note: cursor and session number are interpreted in unsigned form */
        public byte sessionNumber; /* session number associated with cursor */
        /**
         * Copied into the header of every request by prepareMessageHeader, together with
         * sessionNumber.
         */
        public short cursorNumber ; /* cursor number assigned by server */
        public int cursorID; // unique cursor identifier for server
        /**
         * Checked by processCompileResponse: below 3 the compile reply is cut short after the bind
         * array is created, and 231 is returned.
         */
        public int versionNumber;
	
        /* parameters returned by the compile command */
        private byte numberOfIntoVariable; /* contains the number of into variables 
                                                                                        returned with the compiled command */
        private byte numberOfBindVariable; 
        /**
         * Stored as a byte; comparisons mask it with 0xff, so the count is read as 0 to 255. It is
         * set by the compile reply and overwritten by the fetch part of a long execute reply.
         */
        private byte numberOfSelectItem; /* how many fields in a row */
        private StringBuffer nameOfCursor; /* cursor label in the command */

        private byte numberOfCompileSelectInfo; 
        /**
         * Row count from the last execute reply; getNumberOfRowAffectedByLastExecute returns it
         * only in ST_EXECUTED.
         */
        private int numberOfRow; /* number of rows affected by execution */
        private int startRowNumber; /* starting row number of fetching result */
        /**
         * Counts numeric and named binds together; when it reaches numberOfBindVariable the cursor
         * moves to ST_BINDED. Rebinding an already filled slot or name does not raise it.
         */
        private byte totalNumberOfBindData; /* number of bind data received */
        private byte numberOfBindData; /* number of numeric bind data received */
        private byte numberOfNamedBindData; /* number of named bind data received */
        /**
         * Holds one of the SqlbaseConstant ST_ values: compile and retrieve set ST_COMPILED or
         * ST_BINDED, the binds move it to ST_BINDED, execute sets ST_EXECUTED, and bindLongVarChar
         * passes through ST_WRITE_LONG and ST_END_LONG before restoring it.
         */
        private byte cursorState; /* used for checking the cursor state */

        /* cursor flags */
        private BitSet cursorFlag;
        /**
         * Column descriptors in select order, rebuilt by processDescribeInfo on each compile;
         * getColumnDescriptor indexes it from 1, and processFullyQualifier reads header and label
         * lengths from it.
         */
        Vector selDescSet;  /* select item descriptors */
        /**
         * Named bind descriptors in the order each name was first bound; sendExecuteCommand writes
         * them after all numbered binds.
         */
        Vector nmBndDescSet; /* named bind descriptors */
        /**
         * Numbered bind slots, created by processCompileResponse with one entry per bind variable;
         * slot i holds bind number i+1, and a null slot is unbound.
         */
        SqlbaseBindDescriptor numericBindDescArray[];

        /**
         * Last compile reply; execute reads its command type and current-of-cursor name, and
         * another cursor's bindRowIdForCurrentOfCursor reads its flags.
         */
        SqlbaseCompileDatabaseMessage
 cda;
        SqlbaseExecuteMessage
 esm;
        SqlbaseMessageDescriptor
 msd;
        SqlbaseExecuteResponse
 erm;
        SqlbaseFetchDatabaseMessage
 fda;
        SqlbaseMessageBindName                           mbn;
        SqlbaseMessageBindData                           mbd;
        SqlbaseMessageHeader                             mhd;
        SqlbaseResponseMessage                           rsm;
        SqlbaseConstant                                  DF;
        SqlbaseError                                     ER;


        /* process response error register */
        public Exception lastException;

        /* Endianness of the backend */
        int backEndEndianness;

        /* attributes of the backend */
        short backEndAttributes;

        /* Timeout value in mille second */
        int clientTimeOut;

        /* error register*/
        short errorCode;

        /* Endianness of the calling process */
        int frontEndEndianness;

        boolean rollBackFlag = false;
        /**
         * bindBuffer copies characters into bind bytes only while this is false; when it is true
         * the byte arrays keep their zero fill.
         */
        boolean uniCodeFlag = false;

        /* flag to check if the parent_Session called cancel on it*/
        boolean canceledByParent = false;

        /* Vector to hold the Fully Qualified Column name */
        Vector fqn;

        /* ByteArrayOutputStream used for appending large response */
        private ByteArrayOutputStream ros = new ByteArrayOutputStream();

        /* constructors */
        public SqlbaseCursor(SqlbaseSession session,Socket socket, short cno,byte sno, int timeOut){
                // Creates the select, named-bind and flag containers before initCursor runs; on a
                // new object the null checks always succeed, and fqn is always replaced.
                this.session = session;
                if (this.selDescSet == null)
                        this.selDescSet = new Vector();
                if (this.cursorFlag == null)
                        this.cursorFlag = new BitSet();
                if (this.nmBndDescSet == null)
                        this.nmBndDescSet = new Vector();
                fqn = new Vector();
                clientTimeOut = timeOut;
                initCursor(socket, cno,sno);
        }

        /* initialize cursor only */
        private void initCursor(Socket socket,
                                        short cno,
                                        byte sno) {
                // Records the socket and numbers and opens the output side; an IOException from
                // getOutputStream is printed and not rethrown, which leaves out and dout unset.
                sock = socket;
                this.cursorNumber = cno;
                this.sessionNumber = sno;
                try {
                    if (out == null)
                        out = sock.getOutputStream();
                    if (dout == null)
                        dout = new DataOutputStream(out );
                } catch (IOException e) {
                    System.out.println("Unexpected exception: " + e);
                }
                // A fresh output buffer that keeps its default byte order until an endianness
                // setter runs.
                mos = new SqlbaseMessageOutputStream();
                result = null;
                
        }

	public void cancel() {
	    // Only raises a flag. processResponse checks it after each 10 ms sleep while no bytes are
	    // available, then clears it and throws. If the reply is already buffered the flag is not
	    // seen and stays set for a later wait.
	    canceledByParent = true;
	}

	/** Set the timeout value of the cursor */
	public void setTimeOut(int timeOut) {
		    // Read by processResponse as its wait budget in milliseconds, and passed to each
		    // SqlbaseResult that getResult creates afterwards.
		    clientTimeOut = timeOut;
	}

        /* public cursor access methods */
        public Socket getSocket(){
                return sock;
        }
        public void setSocket(Socket s){
                sock=s;
        }
	public void setUnsignedVersionNumber(int v){
		versionNumber=v;
	}
        public void setUnsignedCursorNumber(short cno){
                cursorNumber = cno ;
        }
        public short getUnsignedCursorNumber(){
                // Masking with 0xffff and casting back to short yields the same bits, so reading
                // the value as unsigned is left to the caller.
                return (short)(cursorNumber & 0xffff);
        }
        public void setUnsignedSessionNumber(byte sno){
                sessionNumber = sno ;
        }
        public byte getUnsignedSessionNumber(){
                return (byte)(sessionNumber & 0xff);
        }
        public void setFEEndianness(int endn) {
                frontEndEndianness = endn;
                // Both endianness setters write to the same mos, so whichever runs last sets the
                // request byte order; processResponse always decodes replies with
                // backEndEndianness.
                mos.setEndianness(endn);
        }
        public int getFEEndianness() {
                return frontEndEndianness;
        }

        public void setBEEndianness(int endn) {
                backEndEndianness = endn;
                mos.setEndianness(endn);
        }
        public int getBEEndianness() {
                return backEndEndianness;
        }
        public void setCursorID(int ID) {
                cursorID = ID;
        }
        public int getCursorID() {
                return cursorID;
        }

        public SqlbaseResult getCurrentResult() {
                // Keeps returning the same result until compile clears it, whereas getResult
                // always replaces it.
                if (result == null)
                        result = getResult();
                return result;
        }
        public SqlbaseResult getResult() {
                // backEndEndianness and clientTimeOut are passed in as they stand now, and the new
                // result is linked back to this cursor as its parent.
                result = new SqlbaseResult(backEndEndianness, clientTimeOut);
                result.setParentCursor(this);
                return result;
        }
        public BitSet getCursorFlag() {
                return cursorFlag;
        }
        public int getState() {
                return cursorState;
        }

        public byte [] getBuffer() {
                return rcvBuf;
        }
        /* number of select items contains this cursor */
        public byte getNumberOfSelectItem() {
                return numberOfSelectItem;
        }
        /* number of rows was affected or matched by last execution */
        public int getNumberOfRowAffectedByLastExecute()
                throws SqlbaseException {
            // A bind made after execute returns the state to ST_BINDED, after which this throws
            // until the next execute.
            if (cursorState != SqlbaseConstant.ST_EXECUTED)
                    throw new SqlbaseException(
                        "getNumberOfRowAffectedByLastExecute(): "
                        + "no sql command executed!");
            return numberOfRow;
        }

        public SqlbaseColumnDescriptor getColumnDescriptor(int columnNumber)
                throws SqlbaseException {

                // Column numbers are 1-based. With three select items, column 1 gives pos 0 and
                // column 4 gives pos 3, which equals the masked count and is rejected as too big.
                int pos = columnNumber - 1;
                if (pos < 0)
                        throw new SqlbaseException("getColumnDescriptor(): "
                                                        + "column number " + columnNumber
                                                        + "too small");
                if (pos >= (numberOfSelectItem & 0xff))
                        throw new SqlbaseException("getColumnDescriptor(): "
                                                        + "column number " + columnNumber
                                                        + "too big");
                // Assumes selDescSet holds at least numberOfSelectItem entries, as
                // processDescribeInfo leaves it after a compile whose select-info count matches.
                return (SqlbaseColumnDescriptor)selDescSet.elementAt(columnNumber-1);
        }
        /* clone this cursor without copying its content */
        public synchronized Object clone() {
                try {
                        // super.clone copies every field as it is, and the setter calls below
                        // store the same values again. Because mos is shared, calling
                        // setBEEndianness last leaves the shared buffer in backend byte order.
                        SqlbaseCursor copy = 
                                (SqlbaseCursor) super.clone();
                        copy.setUnsignedCursorNumber(this.getUnsignedCursorNumber());
                        copy.setUnsignedSessionNumber(sessionNumber);
                        copy.setFEEndianness(frontEndEndianness);
                        copy.setBEEndianness(backEndEndianness);
                        copy.setSocket(sock);
                        copy.setTimeOut(clientTimeOut);
                        return copy;
                }catch (CloneNotSupportedException e) {
                        // The class implements Cloneable, so Object.clone does not throw here and
                        // this null return is not reached.
                        return null;
                }
        }
	
	public SqlbaseSession getParentSession() {
		return session;
	}
        public short setCursorName(String cursorName) throws SqlbaseException {
            // The upper-cased name is registered with the session before the request is sent; a
            // false return from addNamedCursor means the name is taken, and nothing is sent.
            if (!session.addNamedCursor(cursorName.toUpperCase(),this)) {
                throw new SqlbaseException ("The cursor " + cursorName + " already exists!");
            }

            if (mhd == null)
                mhd = new SqlbaseMessageHeader();
            byte funcCode = SqlbaseConstant.SQLRSCN;
            prepareMessageHeader(funcCode);
            if (rsm == null)
                rsm = new SqlbaseResponseMessage();

            // Holding the socket's monitor keeps this request and its reply together against any
            // other code that locks the same socket, such as a cloned cursor.
            synchronized(sock){
                mos.writeObject(mhd);
                mos.writeString(cursorName);
                mos.sendToServer(dout);
                // The reply's error code is returned as it is; compileAndExecute treats 0 as
                // success.
                errorCode = processResponse();
            }
            return errorCode;
        }
        public short setInMessage(short inMessage) {
            // This method declares no throws clause, so SqlbaseException must be an unchecked
            // exception for this to compile; a value equal to MAXINMESSAGE is allowed.
            if(inMessage > SqlbaseConstant.MAXINMESSAGE) {
                throw new SqlbaseException ("Do not set inmessage more than "+SqlbaseConstant.MAXINMESSAGE);
            }
	    byte funcCode = SqlbaseConstant.SQLRIMS;
            if (mhd == null)
                mhd = new SqlbaseMessageHeader();
            prepareMessageHeader(funcCode);
            if (rsm == null)
                rsm = new SqlbaseResponseMessage();
            synchronized(sock) {
                mos.writeObject(mhd);
                try {
                    // The requested size follows the header as a single short, in mos's current
                    // byte order.
                    mos.writeShort(inMessage);
                }catch(IOException e) {
                    throw new SqlbaseException("Cant set inmessage");
                }
                mos.sendToServer(dout);
                errorCode = processResponse();
            }
            return errorCode;
        }

    	/*
         * store(storeName, storeCommand) stores a query on the server
         * for later execution
         */
        public short store(String storeName,String storeCommand) throws SqlbaseException {
            // Sends the store name and command in one SqlbaseMessageStore after the header; the
            // reply is read only for its error code, not parsed as a compile reply.
            byte funcCode = SqlbaseConstant.SQLRSTO;
            if (mhd == null)
                mhd = new SqlbaseMessageHeader();
	    SqlbaseMessageStore sms = new SqlbaseMessageStore();
	    sms.setStoreCommand(storeName, storeCommand);
            prepareMessageHeader(funcCode);
            if (rsm == null)
                rsm = new SqlbaseResponseMessage();

            synchronized(sock){
                try {
                    mos.writeObject(mhd);
                    mos.writeObject(sms);
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("compile(): " 
                                                    + e.toString());
                }
                mos.sendToServer(dout);
                errorCode = processResponse();
            }
            // numberOfBindVariable still holds the count from the last compile or retrieve,
            // because this request does not change it, and the state is derived from that count.
            if (numberOfBindVariable == 0)
                cursorState = SqlbaseConstant.ST_BINDED;
            else
                cursorState = SqlbaseConstant.ST_COMPILED;
            return errorCode;
        }
        
        public short retrieve(String command) throws SqlbaseException {
            // Sends the text through the compile path without the trailing zero byte and parses
            // the reply as compile does, so the select descriptors and bind slots are rebuilt;
            // binds and result are not cleared first.
            byte funcCode = SqlbaseConstant.SQLRRET;
            if (mhd == null)
                mhd = new SqlbaseMessageHeader();
            prepareMessageHeader(funcCode);
            if (rsm == null)
                rsm = new SqlbaseResponseMessage();

            short status;
            try {
                status = sendCompileCommand(mhd, rsm, command, false);
            }catch(SqlbaseException e) {
                throw new SqlbaseException("compile(): " 
                                                + e.toString());
            }

            if (numberOfBindVariable == 0)
                cursorState = SqlbaseConstant.ST_BINDED;
            else
                cursorState = SqlbaseConstant.ST_COMPILED;
            return status;
        }

    
    	/*
         * compiles the command and, if compilation succeeded,
         * executes it
         */
        public short compileAndExecute(String command) throws SqlbaseException {
                // Any nonzero compile status, including the 156 returned for INSERT with
                // ADJUSTING, is passed back without executing.
                short status = compile(command);
                if (status == 0) {
                    status = execute();
                }
                return status;
        }

    	/*
         * compile command is sent to the server
         * server send back cda messages with/without errors to signal
         * compile results. If there is errors the error code is
         * returned, 
         * if there is no error the server send back the compiled
         * command and other information such as number of bind variables.
         * The information is stored into this cursor
        */
        public short compile(String command) throws SqlbaseException {

                byte funcCode;
                // Example: 1500 characters raise the session's output message size to 8000, 900
                // leave it unchanged, and 8001 throw before anything is sent. The length counts
                // chars, not encoded bytes.
                int len = command.length();
                /* Command length too big */
                if (len > 8000)
                    throw new SqlbaseException("compile(): "
                                                    + "Sql Command exceed max socket limit");
                if (len > 1000)
                    session.setOutputMessageSize((short)8000);
                // Old binds and the result are dropped before the text is checked; removeAllBinds
                // still sees the previous statement's bind count when it picks the state.
                removeAllBinds();
                result = null;

                // If the INSERT command has the ADJUSTING keyword in it,
                // the error code 156 is returned
		
                int insertPos = command.indexOf("INSERT",0);
                // When INSERT is absent, insertPos is -1, and String.indexOf treats a negative
                // start as 0. Both searches are case-sensitive, so lower-case text goes to the
                // server. Example: INSERT INTO T ADJUSTING X returns 156 and sends no request.
                int adjustingPos = command.indexOf("ADJUSTING",insertPos);
                
                if (insertPos != -1 && adjustingPos != -1) { // If INSERT is present and then it has ADJUSTING on it
                return 156;
                }
                
                funcCode = SqlbaseConstant.SQLRCOM;
                
                if (mhd == null)
                    mhd = new SqlbaseMessageHeader();
                prepareMessageHeader(funcCode);
                if (rsm == null)
                    rsm = new SqlbaseResponseMessage();

                short status;
                try {
                    // A zeroFlag of true appends a zero byte after the command text.
                    status = sendCompileCommand(mhd, rsm, command, true);
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("compile(): " 
                                                    + e.toString());
                }

                // The state follows the bind count whether or not status is 0; with no bind
                // variables the cursor can execute at once.
                if (numberOfBindVariable == 0)
                    cursorState = SqlbaseConstant.ST_BINDED;
                else
                    cursorState = SqlbaseConstant.ST_COMPILED;
                return status;
        }
    
    	/*
         * execute command is sent to the backend server
         * server executes the command and send back edm messges
         * errorCode caused by problems on server side are returned. 
         * erm messages could tell the number of rows found by and
         * affected by the executed command. 
         * porcessExecuteResponse is called to take care of edm response
         */
        public short execute() throws SqlbaseException {

            /* check to see of the command is SQL "update ... where current of cursor" */
            if ((cda.getUnsignedResultCommandType() == 4 || 
                        cda.getUnsignedResultCommandType() == 5)
                    && cda.cdacul > 0)
                    bindRowIdForCurrentOfCursor();

            byte funcCode;
            // execute needs a prior compile or retrieve, because the current-of-cursor check above
            // reads cda. ST_EXECUTED is accepted so the same binds can be sent again without
            // rebinding.
            if (cursorState != SqlbaseConstant.ST_BINDED && cursorState != SqlbaseConstant.ST_EXECUTED) {
                throw new SqlbaseException("execute(): "
                                                + "cannot execute with insufficient bind variables!");
            }
    
            funcCode = SqlbaseConstant.SQLREXE;
            // Reuses the header and response objects; prepareMessageHeader creates either one if
            // it does not exist yet.
            prepareMessageHeader(funcCode);
            if (rsm == null)
                rsm = new SqlbaseResponseMessage();
		
            short status;
            try {
                status = sendExecuteCommand(mhd, rsm);
            }catch(SqlbaseException e) {
                throw new SqlbaseException("execute(): " 
                                                + e.toString());
            }
	
            // Set after any send that did not throw, even when status carries a server error code.
            cursorState = SqlbaseConstant.ST_EXECUTED;
	
            return status;
        }

        /* bind Rowid for update command to the cursor specified by in the 'where position'
         * of update xxx set yyyy = ?, where position of "CURRENT_OF cursor"
         */
        private void bindRowIdForCurrentOfCursor() throws SqlbaseException {
            SqlbaseCursor c;
            // The target cursor's name comes from the compile reply as cdacul bytes of cdacun,
            // decoded with the platform's default charset.
            String cursorName = new String(cda.cdacun, 0, cda.cdacul);
            c = this.session.getCursor(cursorName);
            /* check the destination cursor for existence, rowid ... */
            if (c == null)
                throw new SqlbaseException("Cursor " + cursorName
                                                + " does not exist!");
            if (c.cda == null)
                throw new SqlbaseException("No compiled command for the cursor "
                                                + cursorName + "!");

            if (c.result == null)
                throw new SqlbaseException("No result set for the cursor "
                                                + cursorName + "!");
            // Bit 0 of the target cursor's compile flags must be set; a cursor whose cdaflg is
            // even is rejected.
            if ((c.cda.cdaflg & 1) != 1) {
                throw new SqlbaseException("Cursor " + cursorName
                                                + " is not an updatable cursor!");
            }
                
            // The row id of the target cursor's current row is bound by name under
            // CURRENT_CURSOR_BIND_NAME. Repeating execute with the same row id finds the existing
            // named bind and leaves it unchanged.
            String rowid = c.result.getRowId();
            if (rowid == null)
                throw new SqlbaseException("No current position on the cursor "
                                                + cursorName + "!");
            bindBuffer(SqlbaseConstant.CURRENT_CURSOR_BIND_NAME, rowid);
            /* bind rowid to the where proposition of the update statement */
		
        }
    
        /*
         * bindLongVarChar is used to put substantially large chunk of data
         * in this field; the data is sent in segments of at most 964 bytes
         */
        public short bindLongVarChar(int index, InputStream iStream, int size)
            throws SqlbaseException {

            // The entry state is restored on every exit path, normal or exceptional, so a failed
            // long write leaves the cursor in the state it started in.
            byte orgState = cursorState;
            if (numberOfBindVariable == 0) {
                cursorState = orgState;
                throw new SqlbaseException("bindLongVarChar(): no bind is needed!");
            }

            // Bind numbers are 1-based, and index - 1 is sent as one byte, so 1 to 255 keeps it
            // within 0 to 254; the second check ties the number to this statement's bind count.
            if (index > 255 || index < 1) {
                cursorState = orgState;
                throw new SqlbaseException("bindLongVarChar(): bind number out of range!");
            }
            if (index > numberOfBindVariable) {
                cursorState = orgState;
                throw new SqlbaseException("bindLongVarChar(): bind number out of range!");
            }

            cursorState = SqlbaseConstant.ST_WRITE_LONG;

            byte funcCode;

            SqlbaseMessageBindName mbn = new SqlbaseMessageBindName();
            mbn.setBindByNumberFlag((byte)1);
            // Bind by number: the slot is sent zero-based, so bind number 1 goes out as 0.
            mbn.setUnsignedLengthOrNumber((byte)(index - 1));
            if (mhd == null)
                    mhd = new SqlbaseMessageHeader();
            if (rsm == null)
                    rsm = new SqlbaseResponseMessage();

            funcCode = SqlbaseConstant.SQLRWLO;
            prepareMessageHeader(funcCode);
			
            /* get chunk data, send out the chunk - repeat while data exists */
            byte ds[] = null;

            // Example: size 2000 is sent as three SQLRWLO requests of 964, 964 and 72 bytes, each
            // with the same header and bind-name message. A size of 0 or less sends no chunk and
            // goes straight to SQLRELO.
            final int sendLimit = 964;
            int dataLeft = size;                        
            int alreadySent = 0;

            while(dataLeft > 0) {
                int dataLimit = sendLimit < dataLeft ? sendLimit : dataLeft;
                ds = new byte[dataLimit];
                try {
                    // The count returned by readNBytes is not used: each chunk is dataLimit bytes
                    // long and zero-filled past the end of a stream shorter than size. An
                    // IOException ends the bind with an exception.
                    iStream.readNBytes(ds, 0, dataLimit);
                } catch (IOException io) {
                    cursorState = orgState;
                    throw new SqlbaseException("bindLongVarChar(): " + io.getMessage());
                }
                try {
                    errorCode = sendWriteLongCommand(mhd, rsm, mbn, null, ds);
                } catch(SqlbaseException e) {
                    cursorState = orgState;
                    throw new SqlbaseException("bindLongVarChar(): " + e.toString());
                }
                // A positive server code stops the transfer at once and is returned without the
                // closing SQLRELO request.
                if (errorCode > 0) {
                    cursorState = orgState;
                    return errorCode;
                }
                dataLeft -= ds.length;
            }

            /* header command call */
            cursorState = SqlbaseConstant.ST_END_LONG;
            // After the last chunk, a header-only SQLRELO request closes the long write; its reply
            // code decides whether the slot counts as bound.
            funcCode = SqlbaseConstant.SQLRELO;
            prepareMessageHeader(funcCode);                
            try {
                errorCode = sendHeaderCommand(mhd, rsm);
            }catch(SqlbaseException e) {
                cursorState = orgState;
                throw new SqlbaseException("bindLongVarChar(): " 
                     + e.toString());
            }
            cursorState = orgState;
			
            if (errorCode == 0) {
                // The placeholder descriptor has no bind-name message, so sendExecuteCommand skips
                // it; the long data has already been sent, and the slot only counts toward the
                // bound total. A slot that already holds a descriptor keeps it and is not counted
                // again.
                if (numericBindDescArray[index - 1] == null) {
                    totalNumberOfBindData++;
                    numberOfBindData++;
                    SqlbaseBindDescriptor bd = new SqlbaseBindDescriptor();
                    numericBindDescArray[index - 1] = bd;
                }
                if (totalNumberOfBindData == numberOfBindVariable)
                    cursorState = SqlbaseConstant.ST_BINDED;
            }
            return errorCode;
        } /* end bindLongVarChar */

        /**
         * Writes the header, the bind-name message, optional bind-name bytes and the chunk as one
         * request, then waits for its reply under the socket lock; bindLongVarChar always passes a
         * null name.
         */
        private short sendWriteLongCommand(SqlbaseMessageHeader mhd,
                                               SqlbaseResponseMessage rsm, 
                                               SqlbaseMessageBindName mbn, 
                                               byte bindName[], 
                                               byte chunk[])
	    throws SqlbaseException{
	    
            // send writeLongVarChar command to the backend through outputstream

            synchronized(sock){
                try {                    
                    mos.writeObject(mhd);
                    mos.writeObject(mbn);                    
                    if (bindName != null && bindName.length > 0)
                        mos.writeBytes(bindName);
                    mos.writeBytes(chunk);
                } catch(IOException e) {
                    throw new SqlbaseException("writing longVarChar command" + 
                                                   e.getMessage());
                }
                mos.sendToServer(dout);
                errorCode = processResponse();
            }
            return errorCode;
        }
        
        /**
         * Sends the prepared header alone and returns the reply's error code.
         */
        private short sendHeaderCommand(SqlbaseMessageHeader mhd, 
                                            SqlbaseResponseMessage rsm)
	    throws SqlbaseException{

            synchronized(sock){
                mos.writeObject(mhd);
                mos.sendToServer(dout);
                errorCode = processResponse();
            }
            return errorCode;
        } // send header command

        /**
         * Waits for one reply, reads it, parses its response message into rsm and returns the
         * error code; every request method calls it inside its socket lock right after
         * sendToServer.
         */
        private short processResponse() throws SqlbaseException {

                int endWaitTime = clientTimeOut;
                int firstBufSize;
                try {
                        if (in == null)
                            in = sock.getInputStream();
                        if (din == null)
                            din = new DataInputStream(in);
 
                        // Polls every 10 ms. Example: clientTimeOut 1000 allows 100 sleeps; 25
                        // gives up on the third (15, 5, then -5); 0 or a negative value gives up
                        // after the first sleep. A reply that is already buffered skips the loop,
                        // including its cancel and timeout checks.
                        while( din.available() == 0) {
                            // check for input every 10 millisecond
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                throw new SqlbaseException("pr(): "+ e.toString());
                            }
                            
			    // check for a cancel on this connection
			    if (canceledByParent == true)
				{
				    canceledByParent = false;
				    throw new SqlbaseException("pr(): canceled by parent object");
				}

                            endWaitTime -= 10;
                            if (endWaitTime == 0 || endWaitTime < 0) {
                                throw new SqlbaseException("process response: wait time "
                                                    + clientTimeOut + " milliseconds expired");
                            }
                        }
                        // Reads only what has arrived so far, which may be part of the reply; the
                        // length prefix decides whether more must be read.
                        firstBufSize = din.available();
                        /* 
                         * 2 extra octets are allocated at the end of the rcvBuf
                         */
                        rcvBuf = new byte[firstBufSize+2];
                        din.readFully(rcvBuf,0,firstBufSize);
                        
                        /* the first two octets hold the response length, low octet first */
                        short responseLength = (short) (((rcvBuf[1] & 0xff) & 0x00ff) << 8 
                                                        | (rcvBuf[0] & 0xff));
                        // The prefix counts the bytes after itself. Example: with 100 bytes
                        // available and responseLength 500, remainingSize is 500 - 100 - 2 + 4 =
                        // 402, so 502 bytes are read in all. rcvBuf then becomes 504 long, with
                        // two spare zero bytes as in the short case.
                        if(responseLength > (firstBufSize - 2)) {
                            // append the rest of a large response to the buffer  
                            ros.reset();  
                            ros.write(rcvBuf,0,firstBufSize);
                            int remainingSize = responseLength - firstBufSize - 2 + 4;                            
                            rcvBuf = new byte[remainingSize + 2];
                            din.readFully(rcvBuf,0,remainingSize);
                            ros.write(rcvBuf,0,remainingSize + 2);                                        
                            rcvBuf = ros.toByteArray();                                                            
                        }
                } catch (IOException e) {
                        // The IOException is kept in lastException; the SqlbaseException thrown
                        // instead carries only a fixed message.
                        lastException = e;
                        cleanUp();                       
                        throw new SqlbaseException("process response: failure in read response message!" );
                }
                
                // Replies are decoded in backend byte order; reading rsm leaves mis positioned at
                // the first byte after the response message.
                mis = new SqlbaseMessageInputStream
 (rcvBuf,backEndEndianness);
                mis.readObject(rsm);
                errorCode = rsm.getErrorCode();
                return errorCode;
        }

        /**
         * Every request uses this header: the cursor number, a zero checksum, the function code,
         * flags cleared and then set to 0x01, and the session number. The method also creates rsm
         * if it does not exist yet.
         */
        private void prepareMessageHeader(byte funcCode) {
                if (mhd == null) 
                    mhd = new SqlbaseMessageHeader();
	
                mhd.setCursor(cursorNumber);
                mhd.setCheckSum((short)0);
                mhd.setFuncCode(funcCode);
                mhd.clrFlag();
                mhd.setFlag((byte)0x01);
                mhd.setSession(sessionNumber);
                if (rsm == null)
                    rsm =  new SqlbaseResponseMessage();
        }


        /**
         * Asks for the compiled results with a header and, when zeroFlag is set, one zero byte,
         * and returns the reply's code.
         */
        private short sendGetCompiledResults(SqlbaseMessageHeader mhd, boolean zeroFlag)
            throws SqlbaseException {
            synchronized(sock){
                try {
                    mos.writeObject(mhd);
                    if (zeroFlag)
                        mos.writeByte(0);
                } catch(IOException e) {
                    lastException = e;
                    cleanUp();
                    throw new SqlbaseException("send Compile Command: " 
                                                   + e.toString());
                }
                mos.sendToServer(dout);
                errorCode = processResponse();
            }
            return errorCode;
        }
        
        private short sendCompileCommand(SqlbaseMessageHeader mhd, 
                                             SqlbaseResponseMessage rsm, 
                                             String command, 
                                             boolean zeroFlag)
	    throws SqlbaseException{

            // The whole exchange, including the retry below, runs under one socket lock;
            // setInMessage locks the same socket again, which a Java monitor allows for the thread
            // that already holds it.
            synchronized(sock){
                try {
                        mos.writeObject(mhd);
                    /*
                     * Command could be a string with or without trailing zero char
                     */
                        mos.writeString(command);
                        if (zeroFlag)
                                mos.writeByte(0);
                } catch(IOException e) {
                        lastException = e;
                        cleanUp();
                        throw new SqlbaseException("send Compile Command: " 
                                                + e.toString());
                }
                mos.sendToServer(dout);
                errorCode = processResponse();
                // Only positive codes are errors here. On 1301 the cursor first asks for the
                // largest input message size, then sends a new header with function code 0x34, and
                // its reply replaces the first one.
                if(errorCode > 0) {
                    // error 1301: enlarge the input message and fetch the compiled results
                    if(errorCode == 1301) {
                        
                        // set session message for getting large output from server
                        setInMessage((short)SqlbaseConstant.MAXINMESSAGE);

                        byte funcCode = (byte)0x34;
                        prepareMessageHeader(funcCode);
                        
                    /* 
                     * request the compiled results from the server
                     */
                        try {
                            errorCode = sendGetCompiledResults(mhd,zeroFlag);
                        }catch(SqlbaseException e)    {
                            throw new SqlbaseException("Unable to Get Results");
                        }
                        if (errorCode > 0)
                            return errorCode;
                    } 
                    else {
                    return errorCode;
                    }
                }
            } 
            // Parses the compile reply from mis, which processResponse last built over the final
            // reply, so on the 1301 path it reads the answer to the 0x34 request.
            return processCompileResponse (rcvBuf, 26, backEndEndianness);
        }

        private short sendExecuteCommand(SqlbaseMessageHeader mhd, 
                                             SqlbaseResponseMessage rsm)
	    throws SqlbaseException{

            // The execute message is reused, with its current-of-cursor field reset to 0 on every
            // call.
            if (esm == null) 
                esm = new SqlbaseExecuteMessage();
            esm.setCurrentOfCursor((short)0);

            synchronized(sock){		
                try {
                    SqlbaseBindDescriptor bindDescriptor;
		    			 	
                    mos.writeObject(mhd);
                    mos.writeObject(esm);
		    
                    // Numbered binds go first, in slot order, each as bind-name message, bind-data
                    // message and data bytes. Empty slots, and long-data placeholders without a
                    // bind-name message, are skipped.
                    if (numberOfBindVariable > 0) {
                        for (int i = 0; i < numericBindDescArray.length; i++) {
                            bindDescriptor = numericBindDescArray[i];
                            if (bindDescriptor == null)
                                continue;
                            /*
                             * limit the output to descriptors with a bind name message
                             */
                            if (bindDescriptor.getMBN() == null)
                                continue;
                            mbn = bindDescriptor.getMBN();
                            mbd = bindDescriptor.getMBD();
                            mos.writeObject(mbn);
                            mos.writeObject(mbd);
                            byte idata[] = bindDescriptor.getBindData();
                            mos.writeBytes(idata);
                        }
                        // Named binds follow in the order they were first bound, each as bind-name
                        // message, name bytes, bind-data message and data bytes; both loops run
                        // only when the statement has bind variables.
                        if (numberOfNamedBindData > 0
                                && nmBndDescSet.size() > 0) {
				
                            Enumeration e = nmBndDescSet.elements();
                            while(e.hasMoreElements()) {
                                bindDescriptor = (SqlbaseBindDescriptor)e.nextElement();
                                mbn = bindDescriptor.getMBN();
                        
                                mos.writeObject(mbn);
                                byte bn[] = bindDescriptor.getBindName();
                        
                                mos.writeBytes(bn);
                                mbd = bindDescriptor.getMBD();
                                mos.writeObject(mbd);
                                byte idata[] = bindDescriptor.getBindData();
                                mos.writeBytes(idata);
                            }
                        }
                    }
                } catch (IOException e) {
                    lastException = e;
                    cleanUp();
                    throw new SqlbaseException("sec(): " + e.toString());
                }
                
                mos.sendToServer(dout);
                errorCode = processResponse();
            }
       
            // A positive code returns before the execute reply is parsed; 0 and negative codes go
            // on to processExecuteResponse.
            if (errorCode > 0)
                return errorCode;
			
            try {
                return processExecuteResponse(mis);
            } catch (SqlbaseException e) {
                throw new SqlbaseException("sec(): " + e.toString());
            }
        }

        private short processExecuteResponse (SqlbaseMessageInputStream mis) 
            throws SqlbaseException{

            // Reads a message descriptor that must have type 9, then the execute reply with the
            // row count. Example: a 30-byte reply leaves rcvBuf 32 long, 28 is not above 32, and
            // the method returns 0. A longer reply must carry a second descriptor of type 12 and a
            // fetch message.
            if (msd == null)
                msd = new SqlbaseMessageDescriptor();
            mis.readObject(msd);
	
            if (msd.getUnsignedMessageType() != 9)
                throw new SqlbaseException("per(): invalid execute response!");
	
            if (erm == null)
                erm = new SqlbaseExecuteResponse();
            mis.readObject(erm);

            numberOfRow = erm.getUnsignedNumberOfRow();
            if (rcvBuf.length-4 > 32) {
                /* more response messages to read */
                cursorFlag.set(17);
                cursorFlag.set(3);
                cursorFlag.clear(24);
                cursorFlag.clear(22);
            } else 
                return 0;
	
            /* fetch database message read */
            
            mis.readObject(msd);
            if (msd.getUnsignedMessageType() != 12) {
                throw new SqlbaseException("per(): invalid fda format!");
            }
            // The row count from the execute reply becomes the starting row of the fetched rows,
            // and the fetch message replaces numberOfSelectItem.
            startRowNumber = numberOfRow;
            
            if (fda == null)
                fda = new SqlbaseFetchDatabaseMessage();
            mis.readObject(fda);
            
            numberOfSelectItem = fda.getUnsignedNumberOfSelectItem();
            cursorFlag.set(28);
        
            if (cursorFlag.get(4))
                if (cursorFlag.get(28)) {
                }
            return 0;
        }

        public StringBuffer getNameOfCursor() {
            return nameOfCursor;
        }

        private short processCompileResponse (byte[] rcvBuf, int offset,   int endianness) {

            // Reads in this order: the compile message, then the select-info records, then the
            // fully qualified names when flag value 8 is set.
            if (cda == null)
                cda = new SqlbaseCompileDatabaseMessage();
            mis.readObject(cda);
            // The counts are stored in byte fields; a new bind array is made only when bind
            // variables exist, with every slot starting null.
            numberOfSelectItem = cda.getUnsignedNumberOfSelectItem();
            numberOfBindVariable = cda.getUnsignedNumberOfBindVariable();
            nameOfCursor = cda.getCursorName();
		
            /* create bind descriptor arrays */
            if (numberOfBindVariable > 0)
                numericBindDescArray = new SqlbaseBindDescriptor
                    [numberOfBindVariable];
		    
            /* check for too early version response */
            if (versionNumber < 3)
                    return 231;

            // Reached only when versionNumber is 3 or more; the early return leaves selDescSet,
            // fqn and numberOfIntoVariable as the previous compile set them.
            numberOfIntoVariable 
                        = cda.getUnsignedNumberOfIntoVariable();
		
            // With this count at 0 and select items present, 2502 is returned before describing;
            // with both counts at 0, describing still runs and empties selDescSet.
            numberOfCompileSelectInfo = cda.getUnsignedNumberOfCompileSelectInfo();

            /* no select info although select items exist */
            if (numberOfCompileSelectInfo == 0
                && numberOfSelectItem != numberOfCompileSelectInfo)
                   return 2502;

            // Describing must come first: processFullyQualifier uses the headers and labels it
            // stores to skip their bytes in the stream.
            processDescribeInfo(mis);

	
            // Names are read only when flag value 8 of the compile reply is set and at least one
            // select item exists; otherwise fqn keeps its previous contents.
            if((byte)(cda.getFlags() & 8) == 8 && 
                (numberOfSelectItem & 0xff) > 0)	
                processFullyQualifier(mis);
	    
            return 0;
        }

        private void processFullyQualifier(SqlbaseMessageInputStream mis)
        {
            byte tableLen,creatorLen,columnLen;
            StringBuffer fqnb=null;
            StringBuffer table=null;
            StringBuffer creator=null;

            /* skip the selectinfo headers and labels */
            int skip,i;
            SqlbaseColumnDescriptor cd;

            // After the select-info records, the stream holds each column's header and label text,
            // already copied by offset in processDescribeInfo, so those bytes are skipped here;
            // one char per byte keeps each string's length equal to its byte count.
            for (int j=0;j<(numberOfCompileSelectInfo&0xff);j++)
            {
                cd=(SqlbaseColumnDescriptor)selDescSet.elementAt(j);
                String ch = cd.getColumnHeader();
                skip = ch.length();
                if (skip > 0)
                    mis.skipBytes(skip);
                String cl = cd.getColumnLabel();
                skip = cl.length();
                if (skip > 0)
                    mis.skipBytes(skip);
            }

            fqn.removeAllElements();

            // Each length byte counts one more than the characters that follow: creator 4, table 2
            // and column 3, followed by SYS, T and ID, give SYS.T.ID. A length of 0 or 1 reads
            // nothing, and a column length of 0 or 1 stores an empty name even when creator and
            // table were read.
            for (int j=0;j<(numberOfCompileSelectInfo&0xff);j++)
            {
                creatorLen=mis.readByte();
                creator = new StringBuffer();
                if (creatorLen>1)
                {
                    creator.setLength(0);
                    for (i=0;i<creatorLen-1;i++)
                        creator.append((char)mis.readByte());
                }

                tableLen = mis.readByte();
                table = new StringBuffer();
                if (tableLen>1)
                {
                    table.setLength(0);
                    for (i=0;i<tableLen-1;i++)
                        table.append((char)mis.readByte());
                }

                columnLen = mis.readByte();
                fqnb = new StringBuffer();
                fqnb.setLength(0);
                if (columnLen>1)
                {
                    fqnb.append(creator.toString() );
                    fqnb.append(".");
                        fqnb.append(table.toString());
                    fqnb.append(".");

                        for (i=0;i<columnLen-1;i++)
                            fqnb.append((char)mis.readByte());
                }
                // One entry per select-info record in column order, so getFullQualifiedColumnName
                // can index it from 1.
                fqn.addElement(fqnb);
            }
        }

    

    
        /* public methods for getting the fully qualified name of the column */
        public String getFullQualifiedColumnName(int columnNo) throws SqlbaseException
        {
            // A columnNo of 0 or below passes both checks and reaches Vector.elementAt, which
            // throws ArrayIndexOutOfBoundsException; fqn is empty when no compile reply has
            // carried names.
            if(columnNo > (numberOfCompileSelectInfo&0xff))
                throw new SqlbaseException("invalid column");
            if(fqn.isEmpty())
                throw new SqlbaseException("column name does not exist");
            return (((StringBuffer)fqn.elementAt(columnNo-1)).toString());

        }
        
        public void setSelectDescriptors(Vector m) {
                // Installs the given vector itself; the next compile empties and refills whichever
                // vector is installed, so the caller's vector changes with it.
                selDescSet = m;
        }
    
        /* process describe of cursor */
        private void processDescribeInfo(SqlbaseMessageInputStream mis) {
            // Offsets in each select-info record count from the byte after the two-byte length
            // prefix, hence the +2. Example: header offset 40 and length 5 take rcvBuf[42] to
            // rcvBuf[46] and need rcvBuf to be at least 47 long. Each byte is masked with 0xff and
            // becomes the char of the same value.
            selDescSet.removeAllElements();
	
            for (int j = 0; j < (numberOfCompileSelectInfo & 0xff); j++) {
                /*
                 * get each select item data and store them into
                 * selDescSet
                 */
                SqlbaseCompileSelectInfo csi = new SqlbaseCompileSelectInfo();
                mis.readObject(csi);
                SqlbaseColumnDescriptor sd = new SqlbaseColumnDescriptor
                    ();
                sd.setCSI(csi);
                    
                /* handle column header */
                StringBuffer columnHeader = new StringBuffer();
                    
                columnHeader.setLength(0);
                byte columnHeaderLength 
                    = csi.getUnsignedColumnHeaderLength();
                short columnHeaderOffset = csi.getUnsignedColumnHeaderOffset();
                checkDescribeRange(columnHeaderOffset, columnHeaderLength);
                for(int i=0;i<columnHeaderLength;i++) {
                    columnHeader.append
                        ((char)(rcvBuf[columnHeaderOffset+2+i] & 0xff));
                }
                sd.setColumnHeader(columnHeader);
                /* handle column label */
                byte columnLabelLength 
                    = csi.getUnsignedLabelInfoLength();
                short columnLabelOffset 
                    = csi.getUnsignedLabelInfoOffset();
                checkDescribeRange(columnLabelOffset, columnLabelLength);
                StringBuffer columnLabel = new StringBuffer();
                    
                columnLabel.setLength(0);
                for(int i=0;i<columnLabelLength;i++) {
                    columnLabel.append
                        ((char)(rcvBuf[columnLabelOffset+2+i] & 0xff));    
                }
                sd.setColumnLabel(columnLabel);

                selDescSet.addElement(sd);
            }   
        }

        private void checkDescribeRange(int offset, int length) {
                // A zero length passes without checking the offset; otherwise the text must lie
                // inside rcvBuf, or the compile fails with an exception.
                if (length > 0
                    && (offset < 0 || offset + 2 + length > rcvBuf.length))
                        throw new SqlbaseException("pdi(): invalid describe information!");
        }

        private void cleanUp() {
                /* need to clean up:
                 * sock
                 * 
                 */
        }

        /* bindBuffer binds data in string representation to the named bind variables */
        private short bindBuffer(String bname, String data) 
                throws SqlbaseException {
			
            int nbl, dl, j, i;
            boolean flag;
            SqlbaseBindDescriptor bd;
            byte idata[];
            byte idlen;
            byte bn[];
            // Names match case-insensitively because every name is upper-cased before lookup and
            // storage.
            bname = bname.toUpperCase();
            // Binding after execute moves ST_EXECUTED back to ST_BINDED; execute accepts both
            // states.
            if (cursorState == SqlbaseConstant.ST_EXECUTED)
                cursorState = SqlbaseConstant.ST_BINDED;
			
            if (numberOfBindVariable == 0)
                throw new SqlbaseException("bb(): no bind is needed!");
			
            dl = data.length();
            // Data is limited to 255 characters because its length is stored as one byte; names
            // are limited to 18, checked only when a new name is added.
            if (dl > 255)
                throw new SqlbaseException("bb(): bind data too long!");

            nbl = bname.length();
            // A name that is already bound is updated in place: identical data returns at once,
            // while new data replaces the bytes and length and sets the null flag only for empty
            // data. The bind counters do not change.
            if (numberOfNamedBindData > 0) {
                flag = false;
                Enumeration e = nmBndDescSet.elements();
		
                bd = new SqlbaseBindDescriptor();
		
                while (e.hasMoreElements()) {
                    bd = (SqlbaseBindDescriptor)e.nextElement();
                    if (bname.equals(bd.getBindNameString()) ) {
                        flag = true;
                        break;
                    }
                }


                if ( flag ) {
                    if (data.equals(bd.getBindDataString())) {			
                        return 0;
                    } else {
                        idata = new byte[dl];
                        for (i = 0; i < dl; i++)
                            idata[i] = (byte)data.charAt(i);
                        bd.setBindData(idata);
                        bd.getMBD().setUnsignedFlag((byte)(dl == 0 ? 1 : 0));
                        bd.getMBD().setUnsignedLengthOfData((byte)dl);
                        return 0;
                    }
                }
            }

            // A new name gets a bind-by-name message holding the name length, the name as bytes,
            // and a data message of type 1 whose null flag is set for empty data, which is how
            // bindWithNull marks a NULL.
            SqlbaseMessageBindName mbn = new SqlbaseMessageBindName ();


            mbn.setBindByNumberFlag((byte)0);
            if (nbl > 18) {
		    		
                throw new SqlbaseException("bb(): bind name too long!");
            } else
                mbn.setUnsignedLengthOrNumber((byte)nbl);

            bn = new byte[nbl];
		
            StringBuffer strBuf = new StringBuffer(bname);
	    
		    
            for (j = 0; j < nbl; j++) {
                if (uniCodeFlag == false) {
                    // Casting a char to byte keeps its low 8 bits: é (U+00E9) becomes 0xE9, while
                    // characters above U+00FF lose their high byte.
                    bn[j] = (byte)(strBuf.charAt(j));
                }
            }

            SqlbaseMessageBindData mbd = new SqlbaseMessageBindData ();

            mbd.setTypeOfData((byte)1);

            if (dl == 0) {
                mbd.setUnsignedFlag((byte)1);
                mbd.setUnsignedLengthOfData((byte)0);
            } else {
                mbd.setUnsignedLengthOfData((byte)dl);
            }
            idata = new byte[dl];
            StringBuffer sBuf = new StringBuffer(data);
		
            for (i = 0; i < dl; i++) {
                if ( uniCodeFlag == false)
                    idata[i] = (byte) (sBuf.charAt(i));
            }

            bd = new SqlbaseBindDescriptor ();
            bd.setMBN(mbn);
            bd.setMBD(mbd);
            bd.setBindName(bn);
            bd.setBindData(idata);


            // Appended in first-bind order, which is the order in which sendExecuteCommand sends
            // named binds.
            nmBndDescSet.addElement(bd);

            totalNumberOfBindData++;
            numberOfNamedBindData++;
            if (totalNumberOfBindData == numberOfBindVariable)
                cursorState = SqlbaseConstant.ST_BINDED;
            return 0;
        }
        // remove all binds currently set
        public void removeAllBinds() {
                // Empties both bind stores and zeroes the counters; the state falls back to
                // ST_COMPILED only when the current statement has bind variables, and is otherwise
                // left as it is.
                if (this.numericBindDescArray != null) {
                        for (int i=0; i < numericBindDescArray.length; i++)
                                this.numericBindDescArray[i] = null;
                }
                if (this.nmBndDescSet != null) {
                        this.nmBndDescSet.removeAllElements();
                }
                this.totalNumberOfBindData =0;
                this.numberOfBindData = 0;
                this.numberOfNamedBindData = 0;
                if (numberOfBindVariable > 0)
                        cursorState = SqlbaseConstant.ST_COMPILED;
        }
        private short bindBuffer(int index, String data) 
                throws SqlbaseException {
			
                int nbl, dl, j;
                byte idata[];
			
                // Same state rule as the named form: binding after execute returns the cursor to
                // ST_BINDED.
                if (cursorState == SqlbaseConstant.ST_EXECUTED)
                    cursorState = SqlbaseConstant.ST_BINDED;
			
                if (numberOfBindVariable == 0)
                    throw new SqlbaseException("bb(): no bind is needed!");

                // With index between 1 and numberOfBindVariable, index - 1 lies inside
                // numericBindDescArray, whose length equals that count after the compile.
                if (index > 255 || index < 1)
                    throw new SqlbaseException("bb(): bind number out of range!");
                if (index > numberOfBindVariable)
                    throw new SqlbaseException(" bind number mismatch ");

                dl = data.length();
                if (dl > 255)
                    throw new SqlbaseException("bb(): bind data too long!");
                SqlbaseMessageBindName mbn = new SqlbaseMessageBindName ();
                mbn.setBindByNumberFlag((byte)1);
                mbn.setUnsignedLengthOrNumber((byte)(index - 1));
		

                SqlbaseMessageBindData mbd = new SqlbaseMessageBindData ();
                mbd.setTypeOfData((byte)1);
                if (dl == 0) {
                    mbd.setUnsignedFlag((byte)1);
                    mbd.setUnsignedLengthOfData((byte)0);
                } else {
                    mbd.setUnsignedLengthOfData((byte)dl);
                }
                idata = new byte[dl];
                StringBuffer strBuf = new StringBuffer(data);
		
                for (j = 0; j < dl; j++) {
                    if (uniCodeFlag == false)
                        idata[j] = (byte)(strBuf.charAt(j));
                }

                SqlbaseBindDescriptor bd = new SqlbaseBindDescriptor ();
                bd.setMBN(mbn);
                bd.setMBD(mbd);
                bd.setBindName(null);
                bd.setBindData(idata);

                // Rebinding a filled slot replaces its descriptor without counting it again, so
                // binding number 2 twice adds one to the totals. The state turns ST_BINDED when
                // the totals reach numberOfBindVariable.
                if (numericBindDescArray[index - 1] == null) {
                    totalNumberOfBindData++;
                    numberOfBindData++;
                }
                numericBindDescArray[index - 1] = bd;

                if (totalNumberOfBindData == numberOfBindVariable)
                    cursorState = SqlbaseConstant.ST_BINDED;
                return 0;
        }
        public short bindWithNull(String bname) 
                throws SqlbaseException {
                try {
                    // The empty string is the NULL marker: bindBuffer sets the null flag and a
                    // data length of 0 for it.
                    errorCode = bindBuffer(bname, new String(""));
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindWithNull(): " 
                                                    + e.toString());
                }
                return errorCode;
        }
        public short bindWithNull(int index) 
                throws SqlbaseException {
                try {
                    errorCode = bindBuffer(index, new String(""));
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindWithNull(): " 
                                                    + e.toString());
                }
                return errorCode;
	}
    
    // API support
        public short bindByte(String bname, byte b) 
                throws SqlbaseException {
                // Numbers go to the server as decimal text, so bindByte with -5 binds the two
                // characters -5. Failures are rethrown with the method name as a prefix.
                Byte B = new Byte(b);
                try {
                    errorCode = bindBuffer(bname, B.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindByte(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        /* publicMethod */
        public short bindByte(int index, byte b) 
                throws SqlbaseException {
                Byte B = new Byte(b);
                try {
                    errorCode = bindBuffer(index, B.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindByte(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        public short bindShort(String bname, short s) 
                throws SqlbaseException {
                Short S = new Short(s);
                try {
                    errorCode = bindBuffer(bname, S.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindShort(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        /* publicMethod */
        public short bindShort(int index, short s) 
                throws SqlbaseException {
                Short S = new Short(s);
                try {
                    errorCode = bindBuffer(index, S.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindShort(): " 
                                                    + e.toString());
                }
                return errorCode;
        }
        public short bindInt(String bname, int i) 
                throws SqlbaseException {
                // Integer.toString gives plain decimal: -42 becomes three characters, and
                // Integer.MIN_VALUE gives 11, well within the 255-character limit.
                Integer I = new Integer(i);
                try {
                    errorCode = bindBuffer(bname, I.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindInteger(): " 
                                                    + e.toString());
                }
                return errorCode;
        }
        /* publicMethod */
        public short bindInt(int index, int i) 
                throws SqlbaseException {
                Integer I = new Integer(i);
                try {
                    errorCode = bindBuffer(index, I.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindInteger(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        public short bindLong(String bname, long l) 
                throws SqlbaseException {
                Long L = new Long(l);
                try {
                    errorCode = bindBuffer(bname, L.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindLong(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        /* publicMethod */
        public short bindLong(int index, long l) 
                throws SqlbaseException {
                Long L = new Long(l);
                try {
                    errorCode = bindBuffer(index, L.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindLong(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        /* publicMethod */
        public short bindFloat(String bname, float f) 
                throws SqlbaseException {
                // Float.toString can use exponent form: 1.0E10f binds as 1.0E10 and 0.1f as 0.1,
                // so the server receives the same text Java prints.
                Float F = new Float(f);
                try {
                    errorCode = bindBuffer(bname, F.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindFloat(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        /* publicMethod */
        public short bindFloat(int index, float f) 
                throws SqlbaseException {
                Float F = new Float(f);
                try {
                    errorCode = bindBuffer(index, F.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindFloat(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        public short bindDouble(String bname, double d) 
                throws SqlbaseException {
                // Double.toString switches to exponent form from 10^7 upward: 1.0E7 binds as
                // 1.0E7, and 123.5 binds as 123.5.
                Double D = new Double(d);
                try {
                    errorCode = bindBuffer(bname, D.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindDouble(): " 
                                                    + e.toString());
                }
		
                return errorCode;		
        }
        /* publicMethod */
        public short bindDouble(int index, double d) 
                throws SqlbaseException {
                Double D = new Double(d);
                try {
                    errorCode = bindBuffer(index, D.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindDouble(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        public short bindBigDecimal(String bname, BigDecimal b) 
                throws SqlbaseException {
                try {
                    // BigDecimal.toString can use exponent form, so new BigDecimal("1E+3") binds
                    // as 1E+3. A null argument throws NullPointerException from toString, which
                    // the handler here does not catch.
                    errorCode = bindBuffer(bname, b.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindBigDecimal(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        /* publicMethod */
        public short bindBigDecimal(int index, BigDecimal b) 
                throws SqlbaseException {
                try {
                    errorCode = bindBuffer(index, b.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindBigDecimal(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        public short bindBoolean(String bname, boolean b) 
                throws SqlbaseException {
            // Booleans are refused in both the named and numbered forms.
            throw new SqlbaseException("bindBoolean(): not supported!");
        }
        /* publicMethod */
        public short bindBoolean(int index, boolean b) 
                throws SqlbaseException {
            throw new SqlbaseException("bindBoolean(): not supported!");
        }
        public short bindString(String bname, String s) 
                throws SqlbaseException {
                try {
                    // The string is bound as it is, up to 255 characters; null throws
                    // NullPointerException inside bindBuffer, which the SqlbaseException handler
                    // here does not catch.
                    errorCode = bindBuffer(bname, s);
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindString(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        /* publicMethod */
        public short bindString(
                int index,
                String s) 
                throws SqlbaseException {
                try {
                    errorCode = bindBuffer(index, s);
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindString(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        public short bindDate(String bname, Date d) 
                throws SqlbaseException {
                try {
                    // java.sql.Date.toString gives the 10-character yyyy-mm-dd form.
                    errorCode = bindBuffer(bname, d.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindDate(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        /* publicMethod */
        public short bindDate( int index, Date d) 
                throws SqlbaseException {
            try {
                errorCode = bindBuffer(index, d.toString());
            }catch(SqlbaseException e) {
                throw new SqlbaseException("bindDate(): " 
                                               + e.toString());
            }
            return errorCode;
        }
        /* publicMethod */
        public short bindTime(String bname, Time t) 
                throws SqlbaseException {
                try {
                    // java.sql.Time.toString gives the 8-character hh:mm:ss form.
                    errorCode = bindBuffer(bname, t.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindTime(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        /* publicMethod */
        public short bindTime(int index, Time t) 
                throws SqlbaseException {
                try {
                    errorCode = bindBuffer(index, t.toString());
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindTime(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        /* publicMethod */
        /* the timestamp is sent with six fraction digits */
        public short bindTimestamp(String bname, Timestamp ts) 
                throws SqlbaseException {

            // Timestamp.toString prints 19 characters, a dot and 1 to 9 fraction digits. A
            // fraction of .5 gives 21 characters; appending eight zeros and keeping 26 yields
            // .500000, while .123456789 is cut to .123456.
            String tsString = (ts.toString() + "00000000").substring(0, 26);
                try {
                        errorCode = bindBuffer(bname, tsString);
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindTimestamp(): " 
                                                    + e.toString());
                }
		
                return errorCode;
        }
        /* publicMethod */
        public short bindTimestamp(int index, Timestamp ts) 
                throws SqlbaseException {

            // Builds the same 26-character form as the named variant and binds it to slot index.
            String tsString = (ts.toString() + "00000000").substring(0, 26);
                try {
                    errorCode = bindBuffer(index, tsString);
                }catch(SqlbaseException e) {
                    throw new SqlbaseException("bindTimestamp(): " 
                                                   + e.toString());
                }
		
                return errorCode;
        }
}
