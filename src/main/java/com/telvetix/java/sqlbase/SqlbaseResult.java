package com.telvetix.java.sqlbase;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * 
 * The SqlbaseResult class holds the rows fetched for a Sqlbase cursor
 * and converts the column data to Java values.
 */
public class SqlbaseResult{

	//connection socket related members.
	private Socket sock;
	private OutputStream out;
	private InputStream in;
	private DataOutputStream dout;
	private DataInputStream din;
	SqlbaseMessageOutputStream mos;
	SqlbaseMessageInputStream mis;

	//cursor attribute members
	private byte [] rcvBuf;
	private byte [] fetBuf;
	private byte [] lvcBuf;
	private byte [] fldBuf;
	public byte sessionNumber;
	public short cursorNumber;
	public int cursorID;
	public int versionNumber;
	private int rowIdOffset;
	private byte numberOfIntoVariable; 
	private byte numberOfNamedBindVariable;
	private byte numberOfBindVariable	;
	private int numberOfSelectItem;
	private byte numberOfCompileSelectInfo;
	private int numberOfRow;
	private int startRowNumber;

	private int currRowNumber;

	 //internal cursor states
	private	byte lastFuncCode; 

	private BitSet parentCursorFlag;

    private int resultState;

	//variables required for converting date types
	private TimeZone hostTZ;
	private Calendar calendar;
	private long zone_offset;



	StringBuffer sqlCommand;
	//metadata
	Vector selDescSet;

	byte[] rid;
	SqlbaseFetchDatabaseMessage fda;


	SqlbaseMessageDescriptor  msd;
	SqlbaseMessageHeader mhd;
	SqlbaseResponseMessage rsm;
	SqlbaseMessageRowFlag mrf;
	SqlbaseFetchColumnDatabaseMessage fcd;
	SqlbaseColumnField [] currRow;


	SqlbaseConstant DF; //default constants

	SqlbaseError ER; // error constants and retrival methods.
	public Exception lastException;

	int backEndEndianness;
	short backEndAttributes;
	short errorCode;
	int frontEndEndianness;
	int clientTimeOut;
	boolean rollBackFlag = false;
	SqlbaseCursor parentCursor;
	boolean preFetched = true;
	boolean wasNull = false;
	int  rowOffSet;
	int  dataOffSet;
	int  rowSize;
	byte fieldCount;
	//the total number of columns in all coverd schemata
	byte rowFieldCount;
	//order counter for total number of retrieved columns in current row.
	byte schemaCount;
	Vector schema;
	
	
	
	private int numberOfRows;
	private int avail;
	private ByteArrayOutputStream ros= new ByteArrayOutputStream();
	
	
/**
 * Construct an SqlbaseResult object.
 * @param	BEEndianness	the back end processors endianess.
 * @param	clientTimeOut	the time in milliseconds to wait for a server response.
 */	
	public SqlbaseResult(int BEEndianness, int clientTimeOut){
		this.backEndEndianness = BEEndianness;
		this.clientTimeOut = clientTimeOut;
		mos = new SqlbaseMessageOutputStream(BEEndianness);
	}





/**
 * Alternative constructor
 * @param	BEEndianness	the back end processors endianess.
 * @param	flag	some arbitrary flag, meant for overloading
 */	
	public SqlbaseResult(int BEEndianness, byte flag){

		this.backEndEndianness = BEEndianness;
		mos = new SqlbaseMessageOutputStream(BEEndianness);
		resultState = SqlbaseConstant.ST_PREFETCHED;
		rsm = new SqlbaseResponseMessage();
		msd = new SqlbaseMessageDescriptor();
		fda = new SqlbaseFetchDatabaseMessage();
		mrf = new SqlbaseMessageRowFlag();

	}

public void addSchema(SqlbaseColumnDescriptor schema){
}


/**
 * Return the result schema 
 *
 */
public Vector getSchemas(){
	return schema;
}


/**
 * initial the result metadata
 */

public void begin() throws SqlbaseException{
schema = new Vector();
}

/**
 * completes the parsing of the result record and meta-data
 */ 

public void end() throws SqlbaseException{
	// The row and descriptor counters must each match fieldCount, or the result is reported as
	// incomplete.
	if (rowFieldCount != fieldCount)
		throw new SqlbaseException("incomplete current row construction!");
	if (schemaCount != fieldCount)
		throw new SqlbaseException("incomplete column descriptor construction");
}


public void addRow(){
}


public void insertObject(int columnLength,Object data)throws SqlbaseException{
}

/**
 * Initializes the parsing of a result set
 * rsc = the cursor that created the result set
 */
	
public void initResult(SqlbaseCursor rsc){
   sock = rsc.getSocket();

	cursorNumber			= rsc.getUnsignedCursorNumber();
	sessionNumber			= rsc.getUnsignedSessionNumber();

	backEndEndianness		= rsc.getBEEndianness();
	frontEndEndianness      = rsc.getFEEndianness();
	parentCursorFlag		= rsc.getCursorFlag();
	resultState				= rsc.getState();

	numberOfSelectItem		= rsc.getNumberOfSelectItem() & 0xff;

	currRowNumber = 0;

	//getting the time-zone
	hostTZ = TimeZone.getDefault();
	calendar =new GregorianCalendar(hostTZ);
	zone_offset= calendar.get (Calendar.ZONE_OFFSET);

	prepareFetchBuffer();

	}


	private void prepareFetchBuffer(){

	// setParentCursor assigns parentCursor before initResult runs, so this call needs that order;
	// a null buffer leaves mis unset and fetchNext cannot run.
	rcvBuf = parentCursor.getBuffer();
	if (rcvBuf == null) return;
	rid = new byte[20];

	//Sqlbase Message Input Stream definition
	mis = new SqlbaseMessageInputStream(rcvBuf, backEndEndianness);
	resultState = SqlbaseConstant.ST_PREFETCHED;

	//init numberOfRows
	mis.skipBytes(2); //masterStmtNo
	mis.skipBytes(24); //header of message;


	// The row count is read only when more than four bytes follow the headers skipped above.
	if(mis.available() > 4){
		mis.skipBytes(4);
		numberOfRows = mis.readUnsignedInt();
	}

	avail = mis.available();


	// The select-item count from the buffer is used only when more than eight bytes remain;
	// otherwise the cursor's value is kept.
	if(avail > 8){
		mis.skipBytes(4); //lengthAndFlag
		numberOfSelectItem = (mis.readByte() & 0xff);
	}

	}




/**
 *
 * Returns the State of the result Set
 */
public int getState(){
    return resultState;
}






/**
 * This method return the rowId in ASCII representation instead of raw bytes.
 * rowId is a 20 bytes long hex (base16) representation; the hex encoding is in the
 * range 'A' to 'P'. 'A' represents 0, 'B' represents 1, until 'P' which represents 15.
 * the leftmost hex digit is the most significant; thus the length of the String is -40-.
 */


public String getRowId(){

	// State 8 marks the end of fetch, when rid no longer belongs to a row.
	if(resultState == SqlbaseConstant.ST_EOF) 
		return null;

	char [] asciiRowIdArray = new char[40]; 

	// Each of the 20 rowid bytes becomes two letters, high nibble first, with 'A' for 0, so a byte
	// of 0x3F is written as "DP".
	for (int i=0; i<20; i++) {
		//get leftmost half byte.
		asciiRowIdArray[2*i] = (char)(((rid[i] >>> 4) & 0xF) + 'A');

		//get rightmost half byte.
		asciiRowIdArray[2*i+1] = (char)((rid[i] & 0xF) + 'A');
	}

    return (new String(asciiRowIdArray));
	}





    /**
 * This method skips the rest of a partially consumed fetch buffer.
 */


public void flushFetchBuffer(){

int remLen;

	if(mis== null) return;

	// Only states 6 and 7 hold a fetch buffer that can still be consumed.
	if(resultState != SqlbaseConstant.ST_PREFETCHED){
		if(resultState != SqlbaseConstant.ST_FETCHED) return;
	}


   	synchronized( mis ){

    	// The last six bytes of the buffer are left unread, so the next fetchNext still sees the
    	// trailing row flag.
    	remLen = mis.available() - 6;

		if(remLen > 0){
			mis.skipBytes(remLen);
		}

	}

}



/**
 * Moves the cursor forward one row from its current position.
 * parsing in Sqlbase base format is performed
 */
public short fetchNext() throws SqlbaseException {

short resultCode;


	// In any state other than 6 or 7 the call returns 1 at once without reading.
	if(resultState  != SqlbaseConstant.ST_PREFETCHED){
		if(resultState != SqlbaseConstant.ST_FETCHED) return 1;
	}



	synchronized( mis ){

		if(fcd == null) fcd = new SqlbaseFetchColumnDatabaseMessage();

		//complete message fetch was not completed yet
		if(mis.available() > 4){
			//initial mrf	
			if(mrf == null) mrf = new SqlbaseMessageRowFlag();

			mis.readObject(mrf);

			resultCode = mrf.getEndOfFetch();

			if( resultCode > 0){
				resultState = SqlbaseConstant.ST_EOF;
				return resultCode;
			}
		}


		//get new buffer, in case that there is not complete row
		avail = mis.available();

		// Fewer than 20 bytes cannot hold a rowid, so a new fetch message (function code 5) is
		// sent and a fresh buffer is read.
		if(avail < 20)
		{
			//initial mhd: 
			if(mhd == null) mhd = new SqlbaseMessageHeader();

			//initial rsm
   			if(rsm == null) rsm = new SqlbaseResponseMessage();

			prepareMessageHeader(mhd, SqlbaseConstant.SQLRFET);

			try{
				resultCode = sendFetchCommand(mhd, rsm);	 
			} catch(SqlbaseException e) {
				throw new SqlbaseException ("fetchNext(): " + e.toString());			
			}

			// Codes above 1 are errors returned to the caller; 1 means no more rows and moves the
			// result to state 8.
			if(resultCode > 1 )  
				return resultCode;
			if (resultCode == 1)	{
				resultState = SqlbaseConstant.ST_EOF;
				return resultCode;
			} else {
				// Four bytes are skipped before the first row of the new buffer, and state 7 marks
				// a buffer obtained by this result itself.
				mis.skipBytes(4);
				resultState = SqlbaseConstant.ST_FETCHED;
			}
		}

		//RID
		for (int i=0; i<20; i++) {
			rid[i] = mis.readByte();
		}


		// define or redefine the size of current Row
		if(currRow == null) {
			currRow = new SqlbaseColumnField[numberOfSelectItem];
		}
		else{
			if(currRow.length != numberOfSelectItem){
				currRow = new SqlbaseColumnField[numberOfSelectItem];
			}
		}




		for(int i = 0; i < numberOfSelectItem; i++) {

			SqlbaseColumnField currCol = new SqlbaseColumnField();
			mis.readObject(currCol);
			currRow[i] = currCol;
		}

		
		currRowNumber++;
		return 0;
	}
}


/**
 * 
 * Operations on Sqlbase specific byte buffers
 *
 */


public byte [] getLongVarChar(int columnIndex) throws SqlbaseException{

	short resultCode;

	//save the state of a result
	int saveResultState = resultState;
	// State 9 marks a long read in progress; mis is detached so the row stream is not disturbed,
	// and every exit path restores both.
	resultState = SqlbaseConstant.ST_READ_LONG;
	SqlbaseMessageInputStream saveMis = mis; 
    mis = null;


	//the size of lvc buffer.
	int lvc_len;
	byte [] buffer;


	if(columnIndex > numberOfSelectItem) {
		mis = saveMis;
		resultState = saveResultState;
		throw new SqlbaseException("getLongVarChar(): column index too big");
	}


			//initial mhd
			if(mhd == null) mhd = new SqlbaseMessageHeader();
			//initial rsm
   			if(rsm == null) rsm = new SqlbaseResponseMessage();

			prepareMessageHeader(mhd, SqlbaseConstant.SQLRRLO);
			resultCode = 0;

			try{
				resultCode = sendReadLongCommand(mhd, rsm, (byte)columnIndex);
				
			} catch(SqlbaseException e){
				mis = saveMis; 
				resultState = saveResultState;
				throw new SqlbaseException ("getLongVarChar(): " + e.toString());
				
			}


			if (resultCode > 0)  {
				mis = saveMis; 
				resultState = saveResultState;
				throw new SqlbaseException(SqlbaseErrorMessages.getErrorText(resultCode));
			} 
			// wasNull reports this long column's own NULL flag, as it does after getString.
			wasNull = currRow != null && currRow[columnIndex - 1].getFlag() == 1;
			
			// lvcBuf begins with two length bytes and the payload ends two bytes early; a
			// remaining length of exactly 24 holds only the length header, so no data is present.
			lvc_len = lvcBuf.length - 2 - 2;

			//first 24 bytes are for length data
			if(lvc_len == 24){
				// go to the next row...
				resultState = SqlbaseConstant.ST_END_LONG;

				// With no long data left, a header-only message with function code 13 is sent, and
				// rcvBuf is swapped through fetBuf so the row buffer survives the reply.
				prepareMessageHeader(mhd, SqlbaseConstant.SQLRELO);

				//in order to use sendCommand() functions, we have to refer to fetBuf. 

				fetBuf = rcvBuf;

				try{
					resultCode = sendHeaderCommand(mhd, rsm);
				} catch(SqlbaseException  e) {
					mis = saveMis; 
					resultState = saveResultState;
					throw new SqlbaseException ("getLongVarChar(): "+ e.toString ());
				}

				rcvBuf = fetBuf;

				if (resultCode > 0)   {
					mis = saveMis; 
					resultState = saveResultState;
					throw new SqlbaseException(SqlbaseErrorMessages.getErrorText(resultCode));
				}

				mis = saveMis; 

				resultState = saveResultState;
				return null;
            }
			else{
				// remove the first 24 bytes where the length is located.
	    		lvc_len = lvc_len - 24;
				buffer = new byte[lvc_len];

				for( int i =0; i < lvc_len; i++){
					// The data starts at offset 26: the two message length bytes followed by the
					// 24-byte length header.
					buffer [i] = lvcBuf[26 + i]; //first 24 bytes are for length data
				}
				 mis = saveMis;  
				resultState = saveResultState;
				return (buffer);

	}
}


/**
 *
 * Sends a message that consists of the header only.
 *
 * @returns 0 for success, otherwise 
 * errorMessageCode ( = some positive value).
 *
 */
 
private short sendHeaderCommand(SqlbaseMessageHeader mhd,
                                  SqlbaseResponseMessage rsm) 
                                                        throws SqlbaseException{

short resultCode;

	synchronized (sock){
		try {
            if (out == null) {
				out = sock.getOutputStream(); 
	        }
			if (dout == null) {
                dout = new DataOutputStream(out);
		    }
		} catch (IOException e) {
				lastException = e;
                cleanUp();
                throw new SqlbaseException ("send header command: " + e.toString());
		   	}


			mos.writeObject(mhd);
			mos.sendToServer(dout);
	
			try { 
                resultCode = processResponse();
		   	} catch(SqlbaseException e)    {
				lastException = e;
                cleanUp();
                throw new SqlbaseException ("receive header response: " + e.toString());
                }
		
	}
		return resultCode;
		
	}




   /**
	 * Sends a ReadLong message type and getting a result at 
	 * one stage 
	 * @parm mhd message header instance
	 * @parm rsm Response message instance
	 * @rcode the result code, 0 for success, abandon otherwise
	 *
 */

private short sendReadLongCommand(SqlbaseMessageHeader mhd,
                                  SqlbaseResponseMessage rsm,
								  byte	column_number	) throws SqlbaseException{

														
	short resultCode;

	synchronized (sock) {
		try {
			if (out == null) 
				out = sock.getOutputStream(); 
	        if (dout == null) 
				dout = new DataOutputStream(out);

			mos.writeObject(mhd);
			mos.writeByte(column_number);
		} catch (IOException e) {
				lastException = e;
                cleanUp();
                throw new SqlbaseException("send read long command: " + e.toString());
		}

		/*to keep the existing buffer as it is!!!*/
		fetBuf = rcvBuf;


		mos.sendToServer(dout);

        try { 
                resultCode = processResponse();
          
        } catch(SqlbaseException  e) {
                    throw new SqlbaseException("receive read long response: " + e.toString());
        }
	}


	lvcBuf = rcvBuf;
	rcvBuf = fetBuf;

    return resultCode;


}





/**
 * recievs a response back from the Sqlbase server
 *
 *
 * @return the error code, 0 indicates success, otherwise the result is abandon.
 *
 */

private short processResponse() throws SqlbaseException
{

short resultCode;
int newAvailable;

int tout;

try {  
	if (in == null)
		in = sock.getInputStream();
	if (din == null)
		din = new DataInputStream(in);


tout = clientTimeOut;
// Polls every 10 ms until data arrives; clientTimeOut is consumed in 10 ms steps, so a timeout of
// 0 or less fails after the first wait.
while(din.available() == 0){
	//continue for some time out
	 try{
			//bloking sleep.
			Thread.sleep(10); //10 milliseconds
								
	 } catch(InterruptedException e){
			throw new SqlbaseException("pr(): " + e.toString());
	 }


	 tout = tout - 10; //decreasing 10  millisec
	 if(tout <= 0) throw new SqlbaseException("process response: wait time " + clientTimeOut +" milliseconds expired");

}

		
	
	newAvailable = din.available();

	// Two extra bytes are allocated beyond what is available; only the first newAvailable bytes
	// are read.
	rcvBuf = new byte[newAvailable + 2];
	din.readFully(rcvBuf, 0, newAvailable ); 

//get from server
	short resMessageLength = (short)(rcvBuf[0] & 0xff);
 	resMessageLength = (short)(((rcvBuf[1] & 0xff) << 8) | resMessageLength );

	//massage didn't arrive completely. Get the rest of it!
	if(resMessageLength > newAvailable - 2){
		ros.reset();
		ros.write(rcvBuf, 0, newAvailable);
	
		int reqRecv = resMessageLength - newAvailable - 2 + 4;
		rcvBuf = new byte[reqRecv + 2]; 
		din.readFully(rcvBuf, 0, reqRecv);
		ros.write(rcvBuf, 0, reqRecv + 2);

		// full message
		rcvBuf = ros.toByteArray();
	}




	} catch (IOException e) {
		lastException = e;
        cleanUp();
        throw new SqlbaseException("process response: " + e.toString());
	}		


	mis = new SqlbaseMessageInputStream(rcvBuf, backEndEndianness);


	mis.readObject(rsm);
	errorCode = rsm.getErrorCode();

return errorCode;
}






    /***************** methods implementation ****************************/


	/**
	 * Get the value of the designated column as a integer
     */
    public int getInteger(int columnIndex) throws SqlbaseException {
		Integer res;
		try{
			// getInteger and the other numeric getters parse the text from getString, so a NULL
			// column's empty string throws NumberFormatException, which these catch blocks wrap.
			res = new Integer(getString(columnIndex));
		} catch(SqlbaseException | NumberFormatException e){
			throw new SqlbaseException("getInteger(): " + e.toString());
		}
	return (res.intValue());
	}




	/**
	 * Get the value of the designated column as a byte
     */
    public byte getByte(int columnIndex) throws SqlbaseException {
		Byte res;
		try{
			res = new Byte(getString(columnIndex));
		} catch(SqlbaseException | NumberFormatException e){
			throw new SqlbaseException("getByte(): " + e.toString());
		}

	return (res.byteValue());
	}



	/**
	 * Get the value of the designated column as a short
     */
    public short getShort(int columnIndex) throws SqlbaseException {
		Short res;
		try{
			res = new Short(getString(columnIndex));
		} catch(SqlbaseException | NumberFormatException e){
			throw new SqlbaseException("getShort(): " + e.toString());
		}

	return (res.shortValue());
	}


	/**
	 * Get the value of the designated column as a int
     */
    public int getInt(int columnIndex) throws SqlbaseException {
		Integer res;
		try{
			res = new Integer(getString(columnIndex));
		} catch(SqlbaseException | NumberFormatException e){
			throw new SqlbaseException("getInt(): " + e.toString());
		}

	return (res.intValue());
	}


	/**
	 * Get the value of the designated column as a long
     */
    public long getLong(int columnIndex) throws SqlbaseException {
		Long res;
		try{
			res = new Long(getString(columnIndex));
		} catch(SqlbaseException | NumberFormatException e){
			throw new SqlbaseException("getLong(): " + e.toString());
		}

	return (res.longValue());
	}



	/**
	 * Get the value of the designated column as a float.
     */
    public float getFloat(int columnIndex) throws SqlbaseException {
		Float res;

		try{
			res = new Float(getString(columnIndex));
		} catch(SqlbaseException | NumberFormatException e){
			throw new SqlbaseException("getFloat(): " + e.toString());
		}

	return (res.floatValue());
	}




	/**
	 * Get the value of the designated column as a double
     */
    public double getDouble(int columnIndex) throws SqlbaseException {
		Double res;
		try{
			res = new Double(getString(columnIndex));
		} catch(SqlbaseException | NumberFormatException e){
			throw new SqlbaseException("getDouble(): " + e.toString());
		}

	return (res.doubleValue());
	}





	/**
	* Get the value of the designated column as a boolean
	*/
    public boolean getBoolean(int columnIndex) throws SqlbaseException {

		throw new SqlbaseException("getBoolean(): not supported ");
    }



	/**
	 * Get the value of the designated column as a float.
     */
    public float getDecimal(int columnIndex) throws SqlbaseException{
		Float res;

		try{
			res = new Float(getString(columnIndex));
		} catch(SqlbaseException | NumberFormatException e){
			throw new SqlbaseException("getDecimal(): " + e.toString());
		}

	return (res.floatValue());
	}









 	/**
     * Get the value of the designated column as a String.
     * The data from database is interpreted according 
	 * to the column description document and converted
	 * to Java String.
	 *
	 * At each time the user invokes this method, the result
	 * is re-calculated.
	 *
	 * @param columnIndex the column to be read in the result set
	 * @return buffer the string buffer that represent the interpreted string
	 * 
     */
	public String getString(int columnIndex) throws SqlbaseException {


		StringBuffer buffer;

		// Only the upper bound is checked; an index of 0 or less fails with an array index
		// exception.
		if(columnIndex > numberOfSelectItem){
			throw new SqlbaseException("column index " + columnIndex +" too big");
		}


		if(currRow == null){
			throw new SqlbaseException("row unfetched");
		}




    	//check the NULL flag 
		if(currRow[columnIndex - 1].getFlag() == 1) {
			wasNull = true;
			return (new String(""));
		}

		wasNull = false;

		// The data length is read as an unsigned byte, so it ranges from 0 to 255.
		int length = currRow[columnIndex - 1].getDataLength() & 0xff;

		buffer = new StringBuffer();
		buffer.setLength(0);

		//the type of the SQL word is translates to Java word.	
		int effType = currRow[columnIndex - 1].getDataType();

		fldBuf = currRow[columnIndex - 1].getBytes();

		
		// A NUMBER-style field of length 4 whose first byte is -60 has that byte rewritten to -61
		// in place, which changes the buffer kept by the column field.
		if((fldBuf[0] == -60) && (length == 4)) {
			fldBuf[0] = -61;
		}


		switch (effType) 
		{  
			case 1: //CHAR

					for (int i = 0; i < length; i++) {
	       				buffer.append((char)(fldBuf[i] & 0xff));
       				}
					break;

			 case 2: // NUMBER
       				 
					buffer.append(convertNumberToString(fldBuf));
        			break;

            case 3: //	TIMESTAMP
       				 
					buffer.append(convertNumberToString(fldBuf));
					Timestamp timestamp = convertToTimestamp(buffer);
					buffer.setLength(0); //clear
					buffer.append(timestamp.toString());
       
					break;

            case 5: //	DATE
					try{
						buffer.append(convertNumberToString(fldBuf));
					}catch (SqlbaseException e)	{
							throw new SqlbaseException ("sqlddte: " + e.toString());
					}

					//JDBC compliancy y modification
					Date date = convertToDate(buffer);
					buffer.setLength(0); //clear
					buffer.append(date.toString());
					break;

			case 6: //TIME
       				   
					buffer.append(convertNumberToString(fldBuf));

					Time time = convertToTime(buffer);
					buffer.setLength(0); //clear
					buffer.append(time.toString());

					break;

            case 8: // MONEY
					buffer.append(convertNumberToString(fldBuf));

					break;

            default:

			    throw new SqlbaseException("unknown data type!");

		}

        return ( buffer.toString() );
	}



	/**
	 * Get the value of the designated column as a Java.sql.Date object
	 * date </bold>yyyy-mm-dd </bold>
	 */
    public Date getDate(int columnIndex) throws SqlbaseException {
		Date res; //output date
		String temp;

		temp = getString(columnIndex);

		try{
			if(temp.compareTo("") == 0 ) return null;
			res = Date.valueOf(temp);
		} catch(SqlbaseException e){
			throw new SqlbaseException("getDate(): " + e.toString());
		}

	return (res);
	}



	/**
	 * Get the value of the designated column as a java.sql.Time object
	 * time of the day in the format of </bold>hh:mm:ss </bold>
	 */
    public Time getTime(int columnIndex) throws SqlbaseException {
		Time res;
		String temp;

		temp = getString(columnIndex);

		try{
			if(temp.compareTo("") == 0 ) return null;
			res = Time.valueOf(temp);

		} catch(SqlbaseException e){
			throw new SqlbaseException("getTime(): " + e.toString());
		}

	return (res);
	}





	/**
	 * Get the value of the designated column as a java.sql.Timestamp
	 * object including date and time expression
	 * date </bold>yyyy-mm-dd </bold>time of the day in the format of </bold>hh:mm:ss </bold> 
	 */
    public Timestamp getTimestamp(int columnIndex) throws SqlbaseException {
		Timestamp res;
		String temp;

		temp = getString(columnIndex);

		try{
			if(temp.compareTo("") == 0 ) return null;
			res = Timestamp.valueOf(temp);
		} catch(SqlbaseException e){
			throw new SqlbaseException("getTimestamp(): " + e.toString());
		}

	return (res);
	}





 	/**
     * Report if the last column read was SQL null.
     *
     * @return true if the column value was SQL null
     */
public boolean wasNull (int columnIndex){
	// The index is ignored; the flag always reflects the most recent getString or getLongVarChar call.
	return (wasNull);
}




/******************* Private Functions ******************/





/** 
 * 
 * Prepare the header of a cursor message that is to be send to the
 * Sqlbase server, according to the function code.
 *
 * @param mhd the message header to fill in
 * @param funcCode the function code of the message
 */

private void prepareMessageHeader(SqlbaseMessageHeader mhd,
											   byte funcCode) {

	if (mhd == null) mhd = new SqlbaseMessageHeader();
	mhd.setCursor(cursorNumber);
	mhd.setCheckSum((short)0); //init
	lastFuncCode = funcCode; //save the function code
	mhd.setFuncCode(lastFuncCode);
	mhd.clrFlag();
	// Flag 1 is set after the flags are cleared, giving the value 00000001 as the only flag.
	mhd.setFlag((byte)1); //one in the 'native version' - 00000001
	mhd.setSession(sessionNumber);

   	if(rsm == null) 
	rsm = new SqlbaseResponseMessage();
}






 /**
	 * Sends a Fetch message type and getting a FetchDataBase Message as a
	 * response at one stage
	 * (called from the fetchNext method)
	 * @parm mhd message header instance
	 * @parm rsm Response message instance
	 * @return 0 for success, otherwise an error code
     */

private short sendFetchCommand(SqlbaseMessageHeader mhd,
                              SqlbaseResponseMessage rsm) 
															throws SqlbaseException {

short 	resultCode;


	synchronized (sock) {
		try {
	        if (out == null) {
				out = sock.getOutputStream();
			}
			if (dout == null) {
				dout = new DataOutputStream(out);
			}
		}	catch  (IOException e) {
					lastException = e;
                    cleanUp();
                    throw new SqlbaseException("send fetch command: " + e.toString());
                }


			
		mos.writeObject(mhd);

		mos.sendToServer(dout);

	
		try {
                    resultCode = processResponse();
               } catch (SqlbaseException e)        {
                    throw new SqlbaseException("receive fetch response: " + e.toString());
               }

	}//end of synchronized block

	//sqlbase error ?
	if(resultCode > 0)	return resultCode;

	//retrieve the FetchDatabaseMessage.
	resultCode = processFetchResponse();

	return resultCode;

}






/**
 *
 * this method get the first turn of response of fetch method.
 * The method reads the message descriptor and the fetch database message,
 * updating numberOfSelectItem and the parent cursor flags.
 *
 * @returns 0 for success, otherwise some error constant (= some positive value). 
 * 
 */

private short processFetchResponse(){

    if(msd == null) 
	msd = new SqlbaseMessageDescriptor();

	mis.readObject(msd);
    // The fetch reply must begin with a descriptor of type 12; any other type is reported as 2502.
    if(msd.getUnsignedMessageType() != 12){
		//the message type here must be the descriptor message type
		return 2502;
    }


	parentCursorFlag.set(17);
	parentCursorFlag.set(3);
	parentCursorFlag.clear(24);
	parentCursorFlag.clear(22);

	if(fda == null) fda = new SqlbaseFetchDatabaseMessage();
	mis.readObject(fda);
	// The select-item count from the fetch message sizes the rows read afterwards.
	numberOfSelectItem = (fda.getUnsignedNumberOfSelectItem() & 0xff);

	parentCursorFlag.clear(28);
	preFetched = false;

	if (parentCursorFlag.get(4)) {
		if(parentCursorFlag.get(28)){
		}
	}




return 0;

}

	/**
	 * return the number of returned  columns
	 */
public int getNumberOfSelectItem(){
	return 	(numberOfSelectItem);
}


	/**
	 * parrent cursor call back method
	 * this method is getting its parrend cursor, in order to extract 
	 * the data from it.
	 * @param scvr the sqlbase cursor
	 */
 public void  setParentCursor(SqlbaseCursor scvr){
	parentCursor = scvr;

	initResult(scvr);
}


/** 
 * Handels cleaning up when some uncontrolled happend
 * (like: socket error)
*/
private void cleanUp() {
}


/**
 * date conversion function
 */

private Date convertToDate(StringBuffer buffer){

	double millisec;
	Date out;

	// The value is a day count whose origin lies 25569 days before the Java epoch, so subtracting
	// 25569 and scaling by 86400000 gives epoch milliseconds; for example 25570.5 becomes 1.5
	// days, or 129600000 ms, before the zone offset is removed.
	millisec = Math.round(( Double.valueOf(buffer.toString() ).doubleValue() - 25569) * (24 * 60 * 60 * 1000));
	millisec -= hostTZ.getOffset((long)millisec);

	out = new Date((long)millisec);

	return (out);

}


/**
 * time conversion function
 */

private Time convertToTime(StringBuffer buffer){

	double millisec;
	Time out;

	// Same day-count conversion as convertToDate, so a value of 25569.25 yields 21600000 ms
	// (06:00) minus the host zone offset.
	millisec = Math.round(( Double.valueOf(buffer.toString() ).doubleValue() -25569) * (24 * 60 * 60 * 1000));
	millisec -= hostTZ.getOffset((long)millisec);

	out = new Time((long)millisec);

	return (out);

}



/**
 * timestamp conversion function
 */

private Timestamp convertToTimestamp(StringBuffer buffer){

	double fraction_millisec;
	double whole_millisec;
	int nanosec;
	double temp_millisec;
	int nodefraction_nanosec;


	StringBuffer fraction = new StringBuffer();
	StringBuffer nodefraction = new StringBuffer();

	nodefraction.setLength(0);
	fraction.setLength(0);


	// Splitting at the point keeps the whole days and the day fraction apart so the fraction can
	// be scaled to nanoseconds separately.
	int point_index = buffer.toString().indexOf('.');//position of zero in "(0.5)"
	if( point_index  !=  -1 ){
		nodefraction.append(buffer.toString().substring(0, point_index));
		fraction.append(buffer.toString().substring(point_index));
	}
	else{
		nodefraction.append(buffer.toString());
	}

	//analyze nonfracion part 
	if(nodefraction.length()>0){
		whole_millisec = (new Double(nodefraction.toString() ).doubleValue());
	}
	else{
		whole_millisec = 0;
	}

	if( fraction.length() > 0 ){

		//buffer.toString will return .5 for a positive value, and -.5 for a negative value 

		if((buffer.charAt(0) == '-')){
			fraction.insert(0, '-'); //the left paranteses is removed,the minus sign is not inserted
		}
        
	temp_millisec = (Double.valueOf( fraction.toString() ).doubleValue() * (24*60*60*1000) * 1E06);
	// Only the sub-millisecond remainder is taken here; this value is assigned to nanosec and is
	// never used to build the Timestamp.
	nodefraction_nanosec = (int)(temp_millisec * 1000 % (1000*1000));
	}
	else{
		 temp_millisec = 0;
		 nodefraction_nanosec = 0;
	}
		fraction_millisec = temp_millisec;
		nanosec = nodefraction_nanosec;
		whole_millisec = whole_millisec * (24 * 60 * 60 * 1000) * 1E06;
   
	// The nanosecond-scaled sum is shifted by 2.2091616E18, which is 25569 days of 86400000 ms
	// scaled by 1E06, the same day offset that convertToDate subtracts, before dividing back to
	// milliseconds and removing the zone offset.
	long local_millisec = Math.round((whole_millisec + fraction_millisec - 2.2091616E18)/1E06);
	Timestamp out = new Timestamp(local_millisec - hostTZ.getOffset(local_millisec));


	return (out);
}


/**
 * converts a Sqlbase packed number to its decimal string form
 *
 */
private String convertNumberToString(byte [] buffer) throws SqlbaseException{

	boolean positive;
	StringBuffer nodefraction = null;

	byte [] digits = buffer;

	if(digits.length > 12) 
		 throw new SqlbaseException("cnts(): invalid buffer size");

	// the highest bit of the first byte is set for positive numbers
	if( (digits[0]&~0x7f) == -128 ) 
		positive = true;
	else
		positive = false;


	if( positive == true )
		nodefraction = processPositiveNumber(digits);
	else
		nodefraction = processNegativeNumber(digits);


	if( positive != true ){
		// A bare leading point gets a zero before the minus sign is added, so ".5" becomes "-0.5".
		if( nodefraction.charAt(0) == '.' )
			nodefraction.insert(0, '0');
		nodefraction.insert(0, '-');
	}  


	return nodefraction.toString(); 
}



private StringBuffer processPositiveNumber(byte [] digits){
	byte exponent;
	StringBuffer nodefraction = new StringBuffer();
	nodefraction.setLength(0);

	// The low seven bits of the first byte hold the exponent biased by 64; each unit counts as one
	// base-100 digit, so it moves the decimal point two decimal places.
	exponent = (byte)( ((byte)(digits[0]&0x7f) - 64));

	for(int i = 1; i < digits.length; i++){
		// A base-100 digit byte of 100 or more is written as "00" rather than as two decimal
		// digits.
		if(digits[i]/(10) >= 10){
			nodefraction.append("00");
			}
		else{
			nodefraction.append((char)( '0' + digits[i]/(10)));
			nodefraction.append((char)( '0' + digits[i]%10));
			}
	}

	// An all-zero mantissa is reduced to "0" so that no decimal point is placed into a string of
	// zeros.
	if( Double.valueOf( nodefraction.toString() ).doubleValue() == 0){
			nodefraction.setLength(0);
			nodefraction.insert(0,'0');
	} 
	else{
		// A negative exponent means the value is below one: 2*|exponent| zeros are put in front
		// before the point, so an exponent of -1 over digits "12" gives ".0012".
		if(exponent*2 < 0){ 

			for(int j = 0; j < exponent*-2; j++)
				nodefraction.insert(0,'0');
			nodefraction.insert(0,'.');
		}
		else 
			nodefraction.insert(exponent*2,'.');
	}


return trimZeros(nodefraction);

}

private StringBuffer trimZeros(StringBuffer nodefraction){
int  point_index = nodefraction.toString().indexOf('.');

StringBuffer beforepoint = new StringBuffer();
StringBuffer afterpoint = new StringBuffer();
StringBuffer full = new StringBuffer();

full.setLength(0);

if( point_index  !=  -1 ){	
	beforepoint.setLength(0);
	beforepoint.append(nodefraction.toString().substring(0, point_index));
	afterpoint.setLength(0);
	afterpoint.append(nodefraction.toString().substring(point_index+1));

	if( beforepoint.length() > 0){
		//remove leading zeros
		int lzeros = 0; 
		// Leading zeros are counted from the front, then the string is reversed, cut and reversed
		// back to drop exactly that many characters from the front.
		for(lzeros =0; (lzeros<beforepoint.length())&&(beforepoint.charAt(lzeros) == '0') ;lzeros++);
		beforepoint.reverse();
			beforepoint.setLength( beforepoint.length() -(lzeros) );
		beforepoint.reverse();
	} 

	if( afterpoint.length() > 0){
		//remove trailing zeros
 		afterpoint.reverse();
		int fzeros = 0;
		// Trailing zeros are counted on the reversed fraction and cut off its end once it is
		// reversed back; when no digits remain, no point is written.
		for(fzeros =0; (fzeros<afterpoint.length()) && (afterpoint.charAt(fzeros) == '0');fzeros++);
		afterpoint.reverse();
		afterpoint.setLength( afterpoint.length() - (fzeros) );
	} 
//assemble 
full.setLength(0);
if( beforepoint.length() > 0)
	full.append(beforepoint);
if( afterpoint.length() > 0 ){
	full.append('.');
	full.append(afterpoint);
}
}
else{
	full.append(nodefraction.toString());
}


return full;

}



private StringBuffer processNegativeNumber(byte [] digits){
byte exponent;
StringBuffer nodefraction = new StringBuffer();
	nodefraction.setLength(0);

	// Negative numbers store the exponent byte complemented, so it is inverted back before the
	// bias of 64 is removed.
	exponent = (byte)( ((byte)(~digits[0]^0x80) - 64 ) );

	for(int m =1; m < digits.length; m++){ 
		// A byte of 101 ends the mantissa of a negative number; the digits before it are stored as
		// 100 minus the digit.
		if(digits[m]==101) break;
		int digit = 100 - digits[m];
		nodefraction.append((char)('0' + digit/(10)));
		nodefraction.append((char)('0' + digit%10)); 
	}

	if(exponent*2 < 0){ 
		for(int j = 0; j < exponent*-2; j++)
			nodefraction.insert(0,'0');
		nodefraction.insert(0,'.');
	}
	else{
		nodefraction.insert(exponent*2,'.');
	}
		

return trimZeros(nodefraction);

}


}
