/*
 * Runs one client session with a database server over a single TCP socket. A constructor opens the
 * socket and builds the connect message. beginSession then sends a connect request, records the
 * process and cursor numbers, and creates activeCursor. Every request repeats one pattern under
 * the socket's lock: fill a header, create the output streams on first use, write through mos,
 * send, wait in processResponse for the reply in rcvBuf, and parse its response message.
 * Transaction and parameter calls need activeCursor, so beginSession must come first, and
 * createCursor needs a nonzero sessionNumber. The header, reply buffer and return code fields are
 * shared by all these methods.
 */
package com.telvetix.java.sqlbase;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class SqlbaseSession 
{
    /**
     * Shared by every session in the JVM and handed out by nextSessionNumber; as a byte it wraps
     * after 127 to negative values and, after 255 sessions, skips 0.
     */
    static byte uniqueSessionID;
    /**
     * Shared counter that each constructor increments. The InetAddress constructor passes it to
     * cam.setTaskID, while the String constructor calls cam.setSession instead.
     */
    static short taskID;

    StringBuffer sbHost;
    int svrPort;
    InetAddress ipAddress;
    public Socket sock;
    /**
     * Set true when a socket is created and false by disconnectSession. beginSession opens a new
     * socket when it is false, and isSocketOpen reports it.
     */
    boolean bSockObj = false;
    /**
     * Created from the socket on the first request that needs them and reused afterwards.
     * beginSession nulls all four after opening a replacement socket.
     */
    private OutputStream out;
    private InputStream in;
    DataOutputStream dout;
    DataInputStream din;
    /**
     * processResponse replaces rcvBuf with each new reply, and every parser reads from it. Its
     * contents are therefore only valid until the next request on this session.
     */
    private byte[] sndBuf, rcvBuf;

    /**
     * One output stream serves every request. sendConnectCommand switches it to the server's byte
     * order after a successful connect.
     */
    SqlbaseMessageOutputStream mos;
    SqlbaseMessageInputStream mis;
    public short processNumber;
    public byte sessionNumber;
    /**
     * Cursor number from the connect reply. It is the header cursor for disconnect, get-parameter,
     * lock timeout and message size requests, and endSession does nothing while it is 0.
     */
    public short sessionCursor;
    public int versionNumber;
    /**
     * Assigned only on a successful connect (ST_BEGAN) and a successful disconnect (ST_ENDED).
     * Because beginSession only skips work when the state is ST_BEGAN, an ended session can begin
     * again.
     */
    private byte sessionState;
    /**
     * Holds the cursors made by createCursor. Its size numbers the next cursor, and endSession
     * only closes the transaction when the set is non-empty.
     */
    private Vector cursorSet;
    private int cursorID;
    SqlbaseConnAppMessage cam;
    SqlbaseConnectDatabaseMessage cdm;
    SqlbaseDisconnectMessage dsm;
    SqlbaseDisconnectResponse drm;
    SqlbaseMessageHeader mhd;
    SqlbaseResponseMessage rsm;
    SqlbaseStaticSystemAttributes ssa;
    SqlbaseConstant DF;
    SqlbaseError ER;

    /**
     * Holds the underlying exception of the most recent failure, because the SqlbaseException
     * thrown to callers carries only a message.
     */
    public Exception lastException;

    /**
     * Either 0 or 1, taken from the connect reply by getEndianness. It stays 0 until then, so the
     * cdm built in initSession uses 0.
     */
    int backEndEndianness;
    short backEndAttributes;
    short errorCode;
    short rcd;	//Generic Return Code variable
    short txnFlag;
    byte isolationLevel;
    boolean autoCommit = false;
    int frontEndEndianness;
    byte clientOS;
    /**
     * In milliseconds. processResponse counts it down in 10 ms steps, so 900000 allows up to 90000
     * idle polls, about fifteen minutes.
     */
    int clientTimeOut;		//Factory Default 900000
    /**
     * Filled by connectSession so that openCursor can repeat the connect for each new cursor.
     * passWord keeps the encrypted form, never the plain text.
     */
    StringBuffer dataBase;
    StringBuffer userName;
    StringBuffer passWord;
    StringBuffer cmptrName;

    // local transaction closure option (10 = rollback)
    byte transactionClosureOption = 10;

    // current cursor
    SqlbaseCursor activeCursor;

    // txn cursor clone. Used during transaction closure
    SqlbaseCursor txnClonedCursor;

    // symbolic cursor names, explicit named cursor
    Hashtable namedCursors;

    /**
     * Opens the socket, detects the client OS, takes the local computer name and builds the
     * connect-application message, but does not talk to the server. beginSession does that.
     */
    public SqlbaseSession(java.net.InetAddress IPAddress,
	int tcpipPort,
	java.lang.String AppName) throws SqlbaseException {

	this.ipAddress = IPAddress;
	this.svrPort = tcpipPort;
	taskID++;
	// The first session gets 1; createCursor treats 0 as no session, and cleanUp also sets it
	// to 0.
	sessionNumber = nextSessionNumber();

	try {
	    sock = new Socket(IPAddress, this.svrPort);
	    bSockObj = true;

	    // Must run before cam is built, because it sets clientOS and frontEndEndianness, which the
	    // message constructor and setOS use.
	    getOS();
	    cmptrName = new StringBuffer();
	    try
	    {
		cmptrName.append(getComputerName(sock));
	    }
	    catch (UnknownHostException eth)
	    {
		lastException = eth;
		throw new SqlbaseException(
		    "SqlbaseSession(): failure to get host name");
	    }

	    StringBuffer localAppName = new StringBuffer();
	    localAppName.setLength(0);
	    // An empty application name is sent as "Java32Client", so the server always receives a
	    // name.
	    if (AppName.length()==0) {
		localAppName.append("Java32Client");
	    } else {
		localAppName.append(AppName);
	    }
	    cam = new SqlbaseConnAppMessage(localAppName.toString(),
			cmptrName.toString(),
			frontEndEndianness);
	    cam.setOS(clientOS);
	    cam.setTaskID(taskID);
	    mhd = new SqlbaseMessageHeader();
	} catch (java.net.UnknownHostException e) {
	    lastException = e;
	    throw new SqlbaseException("SqlbaseSession(): failure to connect to host: ");
	}
	catch (java.io.IOException e) {
	    lastException = e;
	    throw new SqlbaseException("SqlbaseSession(): failure in connection of host!");
	}

	// Reached only when the socket opened, since every failure above leaves the constructor by
	// throwing.
	initSession();
    }

    /**
     * Same sequence as the InetAddress constructor, but keeps the host string in sbHost so
     * beginSession can reopen the socket by name.
     */
    public SqlbaseSession(java.lang.String ipAddress,
	int tcpipPort,
	java.lang.String AppName) throws SqlbaseException {

	sbHost = new StringBuffer();
	sbHost.setLength(0);
	sbHost.append(ipAddress);
	this.svrPort= tcpipPort;
	taskID++;
	sessionNumber = nextSessionNumber();
	try {
	    sock = new Socket(ipAddress, this.svrPort);
	    bSockObj = true;
	    getOS();
	    cmptrName = new StringBuffer();
	    try
	    {
	    	cmptrName.append( getComputerName(sock));
	    }
	    catch (UnknownHostException eth)
	    {
		    lastException = eth;
		    throw new SqlbaseException(
		    	"SqlbaseSession(): failure to get host name");
	    }
	    StringBuffer localAppName = new StringBuffer();
	    localAppName.setLength(0);
	    if (AppName.length()==0) {
		localAppName.append("Java32Client");
	    } else {
		localAppName.append(AppName);
	    }
	    cam = new SqlbaseConnAppMessage(localAppName.toString(),
		    cmptrName.toString(),
		    frontEndEndianness);
	    cam.setOS(clientOS);
	    // Unlike the other constructor, this one sets the session number on cam rather than the
	    // task ID.
	    cam.setSession(sessionNumber);
	    mhd = new SqlbaseMessageHeader();
	} catch (java.net.UnknownHostException e) {
	    lastException = e;
	    throw new SqlbaseException("SqlbaseSession(): failure to connect to host: ");
	}
	catch (java.io.IOException e) {
	    lastException = e;
	    throw new SqlbaseException("SqlbaseSession(): failure in connection of host!");
	}

	initSession();
    }

    /**
     * The method is synchronized on the class, so two sessions created at the same time cannot
     * receive the same number.
     */
    private static synchronized byte nextSessionNumber() {
	if (++uniqueSessionID == 0)
	    ++uniqueSessionID;
	return uniqueSessionID;
    }

    /**
     * Creates the objects for one connection. cdm is built with backEndEndianness still 0 here,
     * and mos with the frontEndEndianness that getOS just set.
     */
    private void initSession() {
	isolationLevel = 0;
	dataBase = new StringBuffer();
	userName = new StringBuffer();
	passWord = new StringBuffer();
	this.cursorSet = new Vector();
	rsm = new SqlbaseResponseMessage();
	cdm = new SqlbaseConnectDatabaseMessage(backEndEndianness);

	mos = new SqlbaseMessageOutputStream(this.frontEndEndianness);

	namedCursors = new Hashtable();
	clientTimeOut = 900000;
    }

    public byte getSessionState() {
	return sessionState;
    }

    public String getComputerName(Socket aSocket)
	throws UnknownHostException {
	InetAddress ia;
	aSocket.getLocalAddress();
	StringBuffer ca;
	try {
	    ia = InetAddress.getLocalHost();
	    ca = new StringBuffer(ia.toString());
	}
	catch (UnknownHostException ehost) {
	    // The rethrown exception carries no message, so callers only learn that the lookup failed.
	    throw new UnknownHostException();
	}
	StringTokenizer st =
	    new StringTokenizer(ca.toString(), "/");
	String rString = st.nextToken();
	return rString.toUpperCase();
    }

    /**
     * Compares os.name with each literal by exact, case-sensitive equality. Any other value, such
     * as "Linux" or "Windows 10", gives clientOS 0. frontEndEndianness is set to 0 whatever the OS
     * is.
     */
    private void getOS() {

	String SOLARIS = new String("Solaris");
	String WINNT = new String("Windows NT");
	String OS2 = new String("OS2");
	String WIN93 =  new String("Windows");
	String SUN = new String("Sun OS");
	String osName = System.getProperty("os.name");

	if (WINNT.equals(osName)) {
	    clientOS = 5;
	} else if (OS2.equals(osName)) {
	    clientOS = 3;
	} else if (WIN93.equals(osName)) {
	    clientOS = 4;
	}
	else if (SUN.equals(osName)) {
	    clientOS = 6;
	}
	else if (SOLARIS.equals(osName)) {
	    clientOS = 7;
	}
	else {
	    clientOS = 0;
	}
	frontEndEndianness = 0;
    }

    /**
     * set transaction closure option.
     * Default is rollback.
     */
    public void setTransactionClosureOption(byte option)
    {
	// endSession rolls back only when the option is 10 and commits for any other byte.
	this.transactionClosureOption = option;
    }

    /**
     * Returns 0 at once if the session has already begun. Otherwise it reopens a closed socket,
     * sends the connect request, marks the state ST_BEGAN on return code 0, and replaces
     * activeCursor. The new cursor uses sessionCursor, which connectSession leaves unchanged when
     * the server returns an error.
     */
    public short beginSession(String DataBase,
	String UserId,
	String Passwd
	) throws SqlbaseException
    {
	if (sessionState == SqlbaseConstant.ST_BEGAN)
	    return 0;

	//create socket - in case it has been closed
	if(!bSockObj) {

	    // sbHost is only set by the String constructor; a session built from an InetAddress
	    // reopens its socket from ipAddress.
	    if(sbHost != null && sbHost.length() > 0) {
		try {
		    sock = new Socket(sbHost.toString(), svrPort);
		} catch (java.net.UnknownHostException e)
		{
		    cleanUp();
		    throw new SqlbaseException(
			"beginSession(): failure to open Socket!");
		}
		catch (java.io.IOException e)
		{
		    cleanUp();
		    throw new SqlbaseException(
			"beginSession(): failure to open Socket!");
		}
	    } else {
		// Neither a host name nor an address is known, so no socket can be opened. The method
		// returns -1 instead of throwing.
		if(ipAddress == null) {
		    cleanUp();
		    return -1;
		}
		try {
		    sock = new Socket(ipAddress, svrPort);
		} catch (java.net.UnknownHostException e) {
		    throw new SqlbaseException(
			"beginSession(): failure to open Socket!");
		}
		catch (java.io.IOException e) {
		    cleanUp();
		    throw new SqlbaseException(
			"beginSession(): failure to open Socket!");
		}
	    }
	    bSockObj = true;
	    // requests and replies go through the new socket's streams, not the closed one's
	    out = null; dout = null; in = null; din = null;
	}

	// connectSession also stores the database, user and encrypted password that openCursor reuses
	// later.
	rcd = connectSession(DataBase, UserId, Passwd);
	if(rcd == 0)
	    sessionState = SqlbaseConstant.ST_BEGAN;
	// The cursor shares this session's socket, so its requests and the session's requests travel
	// over the same connection.
	activeCursor = new SqlbaseCursor(
	    this, sock, sessionCursor, sessionNumber, clientTimeOut);

	// propagate endianness
	activeCursor.setFEEndianness(frontEndEndianness);
	activeCursor.setBEEndianness(backEndEndianness);

	return rcd;
    }

    public short endSession()
	throws SqlbaseException
    {
	namedCursors.clear();
	// State 0 means never connected and 2 means already disconnected; namedCursors is cleared
	// first in every case, so named lookups find nothing after any call.
	if(sessionState == SqlbaseConstant.ST_IDLE || sessionState == SqlbaseConstant.ST_ENDED)
	    return 0;

	// sessionCursor is 0 before any successful connect and after cleanUp, so there is no server
	// cursor to disconnect.
	if(sessionCursor == 0)
	    return 0;
	// A transaction is only closed when cursors were created through createCursor. The closure
	// uses activeCursor, so commit or rollback can throw if it is null.
	if (cursorSet.isEmpty() == false)
	    if (transactionClosureOption==
    10)
		rollback();
	    else
		commit();
    	try
	{
    		// disconnectSession closes the socket on success and clears the identifiers whatever
    		// the result.
    		rcd = disconnectSession();
	} catch (SqlbaseException e)
	{
    		throw new SqlbaseException("endSession(): " + e.toString() );
	}
    	if(rcd == 0) sessionState = SqlbaseConstant.ST_ENDED;

    	return rcd;
    }

    // connect

    private short connectSession(
	String DataBase,
	String UserId,
	String Passwd)
	throws SqlbaseException
    {
	// establish initial session
	    mhd.setCursor( (short)0);
    // The connect header uses cursor 0, because no server cursor exists yet, and clears all flags.
    mhd.setCheckSum( (short)0);
    mhd.setFuncCode(SqlbaseConstant.SQLRCON);
	mhd.clrFlag();
    mhd.setSession( sessionNumber);
	cam.setCurrentTimeStamp();

	// The password is encrypted before sending. DataBase "DEMO" with UserId "U1" gives the connect
	// string "DEMO/U1/" followed by the encrypted password.
	SqlbasePassword cipher = new SqlbasePassword(Passwd, Passwd.length());
	StringBuffer cDB = new StringBuffer();
	cDB.append(DataBase);
	cDB.append("/");
	cDB.append(UserId);
	cDB.append("/");
	cDB.append( cipher.getEncryptedString());
	// The stored values are cleared before being refilled, so repeated calls replace them rather
	// than appending. The encrypted password is kept so openCursor can send it again without
	// re-encrypting.
	dataBase.setLength(0);
	userName.setLength(0);
	passWord.setLength(0);
	dataBase.append(DataBase);
	userName.append(UserId);
	passWord.append(cipher.getEncryptedString());

	try {
	    rcd = sendConnectCommand(mhd, cam, cDB, rsm, cdm);

	}
	catch (SqlbaseException e)
	{
	    throw new SqlbaseException(
		"cs(): " + e.toString());
	}

	// The process and cursor numbers are only taken from a successful reply. Otherwise they keep
	// their earlier values.
	if(rcd==0) {
	    processNumber = cdm.getUnsigned6XProcessNumber();
	    sessionCursor = cdm.getUnsignedCursorNumber();
	}
	return rcd;
    }

    private short sendConnectCommand(
	SqlbaseMessageHeader mhd,
	SqlbaseConnAppMessage cam,
	StringBuffer cDB,
	SqlbaseResponseMessage rsm,
	SqlbaseConnectDatabaseMessage cdm
    ) throws SqlbaseException {

	// Holding the socket's lock from the first write to the end of the read stops any other code
	// that locks the same socket from slipping a request in between this request and its reply.
	synchronized (sock) {
	    try {
		if(out == null) {
		    out = sock.getOutputStream();
		}
		if(dout == null) {
		    dout = new DataOutputStream(out);
		}
		// The order of the request body is header, then application message, then the
		// "database/user/password" string.
		mos.writeObject(mhd);
		mos.writeObject(cam);
		mos.writeString( cDB.toString());
	    }
	    catch (IOException e) {
		System.err.println("SqlbaseSession Exception (send Connect Command): "+e);
		lastException = e;
		cleanUp();
		throw new SqlbaseException(
		    "send connect command: " + e.getMessage());
	    }

	    // send request to server
	    mos.sendToServer(dout);

	    // process server response
	    try
	    {

    		processResponse();
	    }
	    catch (SqlbaseException e)
	    {
    		lastException = e;
		cleanUp();
    		throw new SqlbaseException("get connect response: " + e.toString());
	    }
	}

	// The byte order is read from the raw reply at offset 2, just past the length prefix, before
	// any parsing, because the input stream needs it to decode the response.
	backEndEndianness = getEndianness(rcvBuf, 2);
	mis = new SqlbaseMessageInputStream(rcvBuf, backEndEndianness);

	mis.readObject(rsm);
	errorCode = rsm.getErrorCode();
	// On a server error the method returns before cdm is parsed, so mos keeps its earlier byte
	// order.
	if(errorCode > 0)
	    return errorCode;

	// From here on, requests are written in the server's byte order.
	mos.setEndianness(backEndEndianness);
	mis.readObject(cdm);
	ssa = cdm.getStaticSystemAttributes();
	versionNumber = cdm.getUnsignedVersionNumber();
	// A reply whose system attributes report brand 1 with version number 0 becomes return code 231
	// even though the server reported no error.
	if(ssa.getBrand()==1 && versionNumber==0)
	    return 231;
	return rsm.rsmerr;
    }

    /**
     * Both attribute bytes must match one of the two known pairs. Any other combination, like a
     * match on only one byte, leaves the default 0.
     */
    private int getEndianness(byte bAry[], int lenIndex) {
	int endianness = 0;		// default
	byte ab2 = bAry[lenIndex + SqlbaseConstant.RSMAB2];
	byte ab4 = bAry[lenIndex + SqlbaseConstant.RSMAB4];

	if( (ab2 == SqlbaseConstant.SYSAR12) &&
	    (ab4 == SqlbaseConstant.SYSAR1234) ) {
	    endianness = 0;
	}

	if( (ab2 == SqlbaseConstant.SYSAR21) &&
	    (ab4 == SqlbaseConstant.SYSAR4321) ) {
	    endianness = 1;
	}

	return endianness;
    }

    /**
     * Uses the session's cursor number with flag 1. drm is passed as it stands, and
     * sendDisconnectCommand creates a local instance when it is null.
     */
    private short disconnectSession()
	throws SqlbaseException
    {

	if(mhd == null) mhd = new SqlbaseMessageHeader();
	mhd.setCursor(sessionCursor);
        mhd.setCheckSum( (short)0);
        mhd.setFuncCode(SqlbaseConstant.SQLRDIS);
	mhd.setFlag((byte)1);
	mhd.setSession(sessionNumber);
	if(dsm == null) dsm = new SqlbaseDisconnectMessage();

	rcd = sendDisconnectCommand(mhd, dsm, rsm, drm);

	try {
	    // bSockObj and cleanUp below run whatever rcd is, so the next beginSession always opens a
	    // new socket.
	    if(rcd==0) sock.close();
	} catch (java.io.IOException e) {
	   throw new SqlbaseException("ds(): " + e.toString());
	}
	bSockObj = false;
	cleanUp();
	return rcd;
    }

    private short sendDisconnectCommand(
	SqlbaseMessageHeader mhd,
	SqlbaseDisconnectMessage dsm,
	SqlbaseResponseMessage rsm,
	SqlbaseDisconnectResponse drm) throws SqlbaseException
    {

	synchronized (sock)
	{
	    try
	    {
		if(out == null) {
		    out = sock.getOutputStream();
		}
		if(dout == null) {
		    dout = new DataOutputStream(out);
		}
	    }
	    catch (IOException e)
	    {
		lastException = e;
		cleanUp();
		throw new SqlbaseException(
		    "send disconnect command: " + e.getMessage());
	    }

	    // The request has only the header and the disconnect message, with no further body.
	    mos.writeObject(mhd);
	    mos.writeObject(dsm);

	    // send request to server
	    mos.sendToServer(dout);

	    // process server response
	    try
	    {
    		processResponse();
	    }
	    catch (SqlbaseException e)
	    {
		lastException = e;
		cleanUp();
		throw new SqlbaseException(
    		"get disconnect response: " + e.getMessage());
	    }

	}

	if(drm == null) drm = new SqlbaseDisconnectResponse();
	mis = new SqlbaseMessageInputStream(rcvBuf, backEndEndianness);
	mis.readObject(rsm);
	errorCode = rsm.getErrorCode();
	if(errorCode > 0)
	    return errorCode;
	mis.readObject(drm);
	// The unsigned return code is cast to short, so a value of 40000 would come back as -25536.
	return (short)drm.getUnsignedReturnCode();

    }

    /**
     * Only zeroes the identifiers. It does not close the socket or change sessionState. A zero
     * sessionNumber makes createCursor refuse, and a zero sessionCursor makes endSession return
     * early.
     */
    public void cleanUp() {
	processNumber = 0;
	sessionNumber = 0;
	sessionCursor = 0;
    }

    public boolean isSocketOpen() {
	return bSockObj;
    }

    public boolean getAutoCommit() {
	return autoCommit;
    }

    /*
     * auto commit set to true means committing work unit automatically.
     */
    public short setAutoCommit(boolean auto)
	throws SqlbaseException
    {
	// true is sent as Integer 1 and false as 0. The local autoCommit flag changes only when the
	// server returns 0.
	int i = (auto==true) ? 1 : 0;
	rcd = setDatabaseParameter((short)3006, new Integer(i));
	if(rcd == 0) autoCommit = auto;
	return rcd;
    }

    /*
     * commit log record to database
     */
    public short commit()
        throws SqlbaseException
    {
	// Refuses to run while any cursor is in a long read or write. It needs activeCursor, so
	// beginSession must have been called. A positive code returns at once; only success flushes
	// the fetch buffers of every registered cursor.
	detectOpenLongOperation();

	if (activeCursor==null) {
	    // throws exception if no active cursor
    	    throw new SqlbaseException("commit(): active cursor not found!");
	}

	// The clone is made once and never reset here. Every later commit, rollback and parameter
	// request addresses the cursor and session numbers of the activeCursor current at that first
	// call.
	if (txnClonedCursor==null) {
	    txnClonedCursor = (SqlbaseCursor)activeCursor.clone();
	}

	prepareTransactionHeader( SqlbaseConstant.SQLRCMT);
	try
	{
    	    rcd = sendHeaderCommand(mhd, rsm);
	}
	catch (SqlbaseException e)
	{
    	    throw new SqlbaseException("commit(): " + e.getMessage());
	}
	if( rcd > 0)
	{
    	    return rcd;
	}
	// flush fetch buffers
	removeAllFetchBuffer();
	return rcd;
    }

    /*
     * rollback log record from database
     */
    public short rollback()
        throws SqlbaseException
    {
	// Follows the same steps as commit but sends SQLRRBK.
	detectOpenLongOperation();

	if (activeCursor==null) {
	    // throws exception if no active cursor
    	    throw new SqlbaseException(
		"rollback(): active cursor not found!");
	}

	if (txnClonedCursor==null) {
	    txnClonedCursor = (SqlbaseCursor)activeCursor.clone();
	}

	prepareTransactionHeader(SqlbaseConstant.SQLRRBK);
	try
	{
    	    rcd = sendHeaderCommand(mhd, rsm);
	}
	catch (SqlbaseException e)
	{
    	    throw new SqlbaseException("rollback(): " + e.getMessage());
	}
	if(rcd > 0)
	{
    	    return rcd;
	}
	// flush fetch buffers
	removeAllFetchBuffer();
	return rcd;
    }

    /**
     *    check all cursors whether their state indicates they are still
     *    in a long read or write operation
     */
    private void detectOpenLongOperation() throws SqlbaseException
    {
	// The current result's state is checked before the cursor's own state, and the first match
	// throws. ST_END_LONG counts as open in both checks.
	if (cursorSet.isEmpty()) return;
	Enumeration cursors = cursorSet.elements();
	while (cursors.hasMoreElements())
	{
	    SqlbaseCursor c = (SqlbaseCursor)cursors.nextElement();
	    int s = c.getState();
	    SqlbaseResult r = c.getCurrentResult();
	    int rs = r.getState();

	    // current result is still in a long or fetch read
	    if (rs==SqlbaseConstant.ST_READ_LONG||
		rs==SqlbaseConstant.ST_END_LONG) {
		throw new SqlbaseException("still in read long operation!");
	    }

	    if (s==SqlbaseConstant.ST_WRITE_LONG||s==SqlbaseConstant.ST_END_LONG) {
		throw new SqlbaseException("still in write long operation!");
	    }
	}
    }

    /**
     *    remove fetch buffer from results.
     */
    private void removeAllFetchBuffer()
    {
	// Uses the current result of each registered cursor, so every cursor in cursorSet must have
	// one.
	if (cursorSet.isEmpty()) return;
	Enumeration cursors = cursorSet.elements();
	while (cursors.hasMoreElements())
	{
	    SqlbaseCursor c = (SqlbaseCursor)cursors.nextElement();
	    SqlbaseResult r = c.getCurrentResult();
	    r.flushFetchBuffer();
	}
    }

    /**
     * Takes the cursor and session numbers from txnClonedCursor, not from sessionCursor and
     * sessionNumber. Each caller sets the clone before calling, because a null clone would fail
     * here.
     */
    private void prepareTransactionHeader(byte command) {
	if (mhd==null) mhd = new SqlbaseMessageHeader();

        mhd.setCursor(
	txnClonedCursor.getUnsignedCursorNumber());
	mhd.setCheckSum( (short)0);
        mhd.setFuncCode(command);
	mhd.clrFlag();
        mhd.setSession(
	txnClonedCursor.getUnsignedSessionNumber());
	if(rsm == null) rsm = new SqlbaseResponseMessage();
    }

    private short sendHeaderCommand(
    SqlbaseMessageHeader mhd,
    SqlbaseResponseMessage rsm
    )
    throws SqlbaseException
    {
	// send request
	synchronized (sock)
	{
	    try
	    {
		if(out == null) {
		    out = sock.getOutputStream();
		}
		if(dout == null) {
		    dout = new DataOutputStream(out);
		}
	    }
	    catch (IOException e)
	    {
		lastException = e;
		cleanUp();
		throw new SqlbaseException(
		    "send header command: " + e.getMessage());
	    }

	    // A transaction request carries only the header, with no body.
	    mos.writeObject(mhd);

	    // send request to server
	    mos.sendToServer(dout);

	    // process server response
	    try
	    {
    		processResponse();
	    }
	    catch (SqlbaseException e)
	    {
		lastException = e;
		cleanUp();
		throw new SqlbaseException(
    		"get header response:: " + e.getMessage());
	    }
	}

	mis = new SqlbaseMessageInputStream(rcvBuf, backEndEndianness);
	mis.readObject(rsm);
	rcd = rsm.getErrorCode();
	return rcd;
    }

    /**
     * Checks for reply bytes every 10 ms and counts down only on empty polls. Once any byte is
     * available, readFully blocks until the whole reply is in. For example, wire bytes 0x1A 0x00
     * read as 0x1A00, and reversing gives 26. replyLength is then 28, the buffer 30 bytes, and the
     * 26 data bytes go to offsets 2 through 27.
     */
    private void processResponse() throws SqlbaseException
    {
	try
	{
    	    if(in == null) {
		in = sock.getInputStream();
	    }
    	    if(din == null) {
		din = new DataInputStream(in);
	    }
    	    // The wait budget restarts on every call, so each request gets the full clientTimeOut.
    	    int remaining = clientTimeOut;
	    // wait for response from server, polling every 10 ms
    	    do {
		// read data from server
		if( din.available() != 0) {
		    // The first two bytes hold the length of the rest of the reply, low byte first; all
		    // of it is read, however it arrives.
		    int replyLength = (Short.reverseBytes(din.readShort()) & 0xffff) + 2;
		    // The buffer is two bytes longer than the reply, so those last two bytes stay
		    // zero.
		    rcvBuf = new byte[replyLength+2];
		    // The length prefix is written back low byte first, as it arrived. This keeps rcvBuf
		    // offsets equal to wire offsets, which getEndianness (offset 2) and the parameter
		    // readers (offsets 26 and 28) rely on.
		    rcvBuf[0] = (byte)(replyLength - 2);
		    rcvBuf[1] = (byte)((replyLength - 2) >> 8);
		    din.readFully( rcvBuf, 2, replyLength - 2);
		    return;
		}
		try {
		    Thread.sleep(10);
		}
		catch (InterruptedException e) {
		    throw new SqlbaseException("pr(): " + e.toString());
		}
		remaining -= 10;
	    } while (remaining > 0);
    	    // Reached only after clientTimeOut milliseconds of empty polls.
    	    throw new SqlbaseException(
		"process response: wait time "
				+ this.clientTimeOut
				+ " milliseconds expired");
	}
	catch (IOException e)
	{
	    // A read failure also clears the session identifiers through cleanUp.
	    lastException = e;
	    cleanUp();
    	    throw new SqlbaseException(
"process response: failure in read response message!");
	}
    }

    /**
     * Each cast either throws ClassCastException, which is caught, or succeeds. A String gives 0,
     * an Integer 1 and a Short 2. A null argument passes every cast but fails every null check, so
     * it throws, as does a Long or any other type.
     */
    private int getParameterType(Object arg)
    throws Exception
    {
	int rc = -1;

	try {
	    String sr = (String)arg;
	    if (sr != null) {
		rc = 0;
	    }
	} catch (Exception e) {
	    // continue
	}

	try {
	    Integer integer = (Integer)arg;
	    if (integer != null) {
		rc = 1;
	    }
	} catch (Exception e) {
	    // continue
	}

	try {
	    Short sh = (Short)arg;
	    if (sh != null) {
		rc = 2;
	    }
	} catch (Exception e) {
	    // continue
	}

	if (rc!=-1) return rc;
	throw new SqlbaseException("gpt(): unknown object type");
    }

    /**
     * value may be an Integer, Short or String
     */
    public short setDatabaseParameter(short parameterID, Object value)
	throws SqlbaseException
    {
	// Sends the header with flag 1, then the parameter ID, a length and the value. A String sends
	// its char count and text, an Integer length 4 and the int, a Short length 2 and the short.
	// For example, setAutoCommit(true) writes 3006, 4 and 1.
	if (activeCursor==null) {
    	    throw new SqlbaseException("active cursor not found!");
	}

	if (txnClonedCursor==null) {
	    txnClonedCursor = (SqlbaseCursor)activeCursor.clone();
	}

	prepareTransactionHeader(SqlbaseConstant.SQLRSDP);

	mhd.clrFlag();
	mhd.setFlag( (byte)1);	// first

	int type;
	try {
	    type = getParameterType(value);
	} catch (Exception e) {
	    throw new SqlbaseException("setDatabaseParameter(): "+e.getMessage());
	}

	synchronized (sock)
	{

	    try
	    {
		mos.writeObject(mhd);
		mos.writeShort(parameterID);

		switch (type) {
		case 0:
		    String sr = (String)value;
		    mos.writeShort( (short)sr.length());
		    mos.writeString(sr);
		    break;
		case 1:
		    // second arg is for size of data
		    mos.writeShort((short)4);
		    mos.writeInt(((Integer)value).intValue());
		    break;
		case 2:
		    mos.writeShort((short)2);
		    mos.writeShort(((Short)value).shortValue());
		    break;
		}
	    }
	    catch (IOException e)
	    {
		lastException = e;
		cleanUp();
		throw new SqlbaseException(
		    "set Database Parameter command: " + e.getMessage());
	    }

	    // send request to server
	    mos.sendToServer(dout);

	    // process server response
	    try
	    {
    		processResponse();
	    }
	    catch (SqlbaseException e)
	    {
		lastException = e;
		cleanUp();
		throw new SqlbaseException(
    		"get Database Parameter response: " + e.getMessage());
	    }
	}

	mis = new SqlbaseMessageInputStream(rcvBuf, backEndEndianness);
	mis.readObject(rsm);
	rcd = rsm.getErrorCode();
	return rcd;
    }

    /**
     * On success, reads the value length as a short at offset 26 of rcvBuf. It then turns each
     * byte from offset 28 into one char. A positive server code is thrown as its error text.
     */
    public String getDatabaseParameter(short parameterID)
    throws SqlbaseException
    {
	try
	{
    	    rcd = sendGetDatabaseParameterCommand(parameterID);
	} catch (SqlbaseException e)
	{
    	    throw new SqlbaseException("getDatabaseParameter(): " + e.getMessage());
	}
	if( rcd > 0)
	{
    	    throw new SqlbaseException(SqlbaseErrorMessages.getErrorText( rcd));
	}
	int dataOffset = 28;
	short sl =
	    SqlbaseMessage.readShort(rcvBuf, dataOffset-2, backEndEndianness);
	StringBuffer value = new StringBuffer();
	value.setLength(0);
	for(int y=0; y<sl; y++)
	    value.append( (char)rcvBuf[dataOffset + y]);
	return value.toString();
    }

    /**
     * The length short at offset 26 is read and discarded. The int value sits at offset 28.
     */
    public int getDatabaseParameterIntValue(short parameterID)
    throws SqlbaseException
    {
	try
	{
    	    rcd = sendGetDatabaseParameterCommand(parameterID);
    	} catch (SqlbaseException e)
	{
    	    throw new SqlbaseException("getDatabaseParameter(): " + e.getMessage());
    	}
    	if( rcd > 0)
	{
    	    throw new SqlbaseException(SqlbaseErrorMessages.getErrorText( rcd));
	}
	int dataOffset = 28;
	SqlbaseMessage.readShort(rcvBuf, dataOffset-2, backEndEndianness);
	return SqlbaseMessage.readInt(rcvBuf, dataOffset, backEndEndianness);
    }

    // get database parameter
    private short sendGetDatabaseParameterCommand(short parameterID)
    throws SqlbaseException
    {
	// Unlike setDatabaseParameter, this uses the session's own cursor and session numbers with
	// flag 3, so it needs no activeCursor.
	if(mhd == null) mhd = new SqlbaseMessageHeader();
	mhd.setCursor(sessionCursor);
	mhd.setCheckSum( (short)0);
        mhd.setFuncCode( SqlbaseConstant.SQLRGDP);
	mhd.clrFlag();
	mhd.setFlag( (byte)3);
	mhd.setSession(sessionNumber);
	if(rsm == null) rsm = new SqlbaseResponseMessage();
	synchronized (sock)
	{
	    try
	    {
		if(out == null) {
		    out = sock.getOutputStream();
		}
		if(dout == null) {
		    dout = new DataOutputStream(out);
		}
		mos.writeObject(mhd);
		mos.writeShort(parameterID);
	    }
	    catch (IOException e)
	    {
		lastException = e;
		cleanUp();
		throw new SqlbaseException(
		    "send get database parameter command: " + e.getMessage());
	    }

	    // send request to server
	    mos.sendToServer(dout);

	    // process server response
	    try
	    {
    	        processResponse();
	    }
	    catch (SqlbaseException e)
	    {
		lastException = e;
		cleanUp();
		throw new SqlbaseException(
		    "receive get database parameter response: " + e.getMessage());
	    }
	}

	mis = new SqlbaseMessageInputStream(rcvBuf, backEndEndianness);
	mis.readObject(rsm);
	rcd = rsm.getErrorCode();
	return rcd;
    }

    /**
     * Sends the header for SQLRTIO with the timeout as a single short, then returns the server's
     * error code.
     */
    public short setLockTimeOut(short timeout)
    {

	if(mhd == null) mhd = new SqlbaseMessageHeader();
	mhd.setCursor(sessionCursor);
	mhd.setCheckSum( (short)0);
	mhd.setFuncCode(SqlbaseConstant.SQLRTIO);
	mhd.clrFlag();
	mhd.setFlag( (byte)3);
	mhd.setSession(sessionNumber);
	if(rsm == null) rsm = new SqlbaseResponseMessage();

	synchronized (sock)
	{
	    try
	    {
		if(out == null) {
		    out = sock.getOutputStream();
		}
		if(dout == null) {
		    dout = new DataOutputStream(out);
		}
		mos.writeObject(mhd);
		mos.writeShort(timeout);
	    }
	    catch (IOException e)
	    {
		lastException = e;
		cleanUp();
		throw new SqlbaseException(
		    "send set Lock TimeOut command: " + e.getMessage());
	    }

	    // send request to server
	    mos.sendToServer(dout);

	    // process server response
	    try
	    {
    		processResponse();
	    }
	    catch (SqlbaseException e)
	    {
		lastException = e;
		cleanUp();
		throw new SqlbaseException(
		    "receive set Lock TimeOut response: " + e.getMessage());
	    }
	}

	mis = new SqlbaseMessageInputStream(rcvBuf, backEndEndianness);
	mis.readObject(rsm);
	rcd = rsm.getErrorCode();

	return rcd;
    }

    /**
     * Sends SQLRIMS through sendMessageSizeCommand and prefixes any failure message with the
     * method name.
     */
    public short setInputMessageSize(short size) throws SqlbaseException
    {
	try
	{
    	    rcd = sendMessageSizeCommand(SqlbaseConstant.SQLRIMS, size);
	} catch (SqlbaseException e)
	{
    	    throw new SqlbaseException(
		"setInputMessageSize(): " + e.getMessage());
	}
	return rcd;
    }

    /**
     * Same as setInputMessageSize but sends SQLROMS.
     */
    public short setOutputMessageSize(short size) throws SqlbaseException
    {
	try
	{
    	    rcd = sendMessageSizeCommand(SqlbaseConstant.SQLROMS, size);
	} catch (SqlbaseException e)
	{
    	    throw new SqlbaseException(
		"setOutputMessageSize(): " + e.getMessage());
	}
	return rcd;
    }

    /**
     *    set input/output message size
     */
    public short sendMessageSizeCommand(byte funcCode, short size) throws SqlbaseException
    {
	// The body is the size followed by a short 0, under the session's own cursor number with flag
	// 3.
	if(mhd == null) mhd = new SqlbaseMessageHeader();
	mhd.setCursor(sessionCursor);
	mhd.setCheckSum( (short)0);
	mhd.setFuncCode(funcCode);
	mhd.clrFlag();
	mhd.setFlag( (byte)3);
	mhd.setSession(sessionNumber);
	if(rsm == null) rsm = new SqlbaseResponseMessage();

	synchronized (sock)
	{
	    try
	    {
		if(out == null) {
		    out = sock.getOutputStream();
		}
		if(dout == null) {
		    dout = new DataOutputStream(out);
		}

		mos.writeObject(mhd);
		mos.writeShort(size);
		mos.writeShort((short)0);
	    }
	    catch (IOException e)
	    {
		lastException = e;
		cleanUp();
		throw new SqlbaseException(
		    "send message size command: " + e.getMessage());
	    }

	    // send request to server
	    mos.sendToServer(dout);

	    // process server response
	    try
	    {
    		processResponse();
	    }
	    catch (SqlbaseException e)
	    {
		lastException = e;
		cleanUp();
		throw new SqlbaseException(
		    "receive message size response: " + e.getMessage());
	    }
	}

	mis = new SqlbaseMessageInputStream(rcvBuf, backEndEndianness);
	mis.readObject(rsm);
	rcd = rsm.getErrorCode();

	return rcd;
    }

    /**
     * @param newIsolationLevel	String of two characters. Must be "RR",
     * "RL", "CS" or "RO".
     */
    public short setIsolationLevel(String newIsolationLevel)
    throws SqlbaseException
    {
	// The check is exact and case-sensitive, so "rr" or "R" is rejected before anything is sent.
	// The two characters go to the server as two single bytes.
	if (activeCursor==null) {
    	    throw new SqlbaseException("active cursor not found!");
	}

	// validate string
	if (newIsolationLevel.equals("RR")||
	    newIsolationLevel.equals("RL")||
	    newIsolationLevel.equals("CS")||
	    newIsolationLevel.equals("RO")) {
	    // valid level
	}
	else {
    	    throw new SqlbaseException("invalid isolation level string");
	}

	if (txnClonedCursor==null) {
	    txnClonedCursor = (SqlbaseCursor)activeCursor.clone();
	}

	prepareTransactionHeader(SqlbaseConstant.SQLRSIL);

	mhd.clrFlag();
	mhd.setFlag((byte)1);

	synchronized(sock)
	{
	    // write to socket
	    try
	    {
		mos.writeObject(mhd);
		mos.writeByte((byte)newIsolationLevel.charAt(0));
		mos.writeByte((byte)newIsolationLevel.charAt(1));
	    }
	    catch (IOException e)
	    {
		lastException = e;
		cleanUp();
		throw new SqlbaseException(
		    "send setIsolationLevel command: " + e.getMessage());
	    }

	    // send request to server
	    mos.sendToServer(dout);

	    // process server response
	    try
	    {
	        processResponse();
	    }
	    catch (SqlbaseException e)
	    {
		lastException = e;
		cleanUp();
		throw new SqlbaseException(
		    "receive setIsolationLevel response: " + e.getMessage());
	    }
	}

	mis = new SqlbaseMessageInputStream(rcvBuf, backEndEndianness);
	mis.readObject(rsm);
	rcd = rsm.getErrorCode();

	return rcd;
    }

    /**
     *    open a new server cursor and register it with this session
     */
    public SqlbaseCursor createCursor()
    throws SqlbaseException
    {
	// sessionNumber is 0 after cleanUp. openCursor sends a further connect request on the same
	// socket. The cursor ID is the set size plus one, so with two cursors registered the new one
	// gets 3.
	if(sessionNumber == 0) {
    	    throw new SqlbaseException("createCursor(): unknown session!");
	}

	try {
    	    activeCursor = openCursor();
    	} catch (SqlbaseException ex) {
    	    lastException = ex;
    	    throw ex;
    	}

	int cz = cursorSet.size();
	activeCursor.setCursorID(cz+1);
	activeCursor.setUnsignedVersionNumber(versionNumber);
	cursorSet.addElement(activeCursor);
	return activeCursor;
    }

    public short destroyCursor(SqlbaseCursor cursor)
    throws SqlbaseException
    {
	// A null or unregistered cursor returns 5005 without contacting the server.
	if (cursor==null) {
	    System.err.println("destroyCursor: cursor is null!");
    	    return 5005;
	}
	if (cursorSet.contains(cursor)==false) {
	    System.err.println("destroyCursor: cursor not found!");
    	    return 5005;
	}
	try {
	    rcd = closeCursor(cursor);
	} catch (SqlbaseException e) {
	    throw new SqlbaseException("destroyCursor(): " + e.getMessage());
	}
	// The cursor leaves cursorSet only when the server returns 0, but its symbolic names are
	// removed in every case.
	if(rcd == 0) cursorSet.removeElement(cursor);
	// remove from symbolic name hashtable
	removeNamedCursor(cursor);

	return rcd;
    }

    /**
     * add cursor by symbolic cursor name
     */
    public synchronized boolean addNamedCursor(
	String cursorName,
	SqlbaseCursor c)
    {
	// The first cursor stored under a name keeps it, and a duplicate returns false without
	// replacing it. Hashtable throws NullPointerException for a null name or cursor.
	if (namedCursors.containsKey(cursorName)) {
	    return false;
	}
	namedCursors.put(cursorName, c);
	return true;
    }

    private synchronized void removeNamedCursor(SqlbaseCursor c) {
	// Checks every name and removes each one that maps to this exact cursor object, printing each
	// name it examines to standard output.
	Enumeration enu = namedCursors.keys();
	while (enu.hasMoreElements()) {
	    String cn = (String)enu.nextElement();
	    System.out.println(
"removeNamedCursor(): cn = " + cn);
	    SqlbaseCursor sc = (SqlbaseCursor)namedCursors.get(cn);
	    if (sc==c) {
		namedCursors.remove(cn);
	}
    }
    }

    /**
     * get cursor by symbolic cursor name
     */
    public SqlbaseCursor getCursor(String cursorName)
    {
	// Returns null when no cursor was added under the name.
	return (SqlbaseCursor)namedCursors.get(cursorName);
    }

    /**
     *    Open server cursor (session)
     */
    private SqlbaseCursor openCursor()
    throws SqlbaseException
    {
	// Repeats the connect with flag 1, the fixed name "Java32Client" and the stored encrypted
	// credentials. The message objects are new, but sendConnectCommand still updates
	// backEndEndianness, versionNumber, errorCode and mos's byte order as it does for the session
	// connect.
	SqlbaseMessageHeader header = new SqlbaseMessageHeader();
    	header.setCursor((short)0);
	header.setCheckSum( (short)0);
        header.setFuncCode(SqlbaseConstant.SQLRCON);
	header.clrFlag();
    	header.setFlag((byte)1);
	header.setSession(sessionNumber);

	SqlbaseConnAppMessage appMessage = new SqlbaseConnAppMessage(
		"Java32Client", cmptrName.toString(),
		frontEndEndianness );

	StringBuffer connectString = new StringBuffer();
	connectString.append(dataBase);
	connectString.append("/");
	connectString.append(userName);
	connectString.append("/");
	connectString.append(passWord);

	SqlbaseResponseMessage response = new SqlbaseResponseMessage();
	SqlbaseConnectDatabaseMessage connectReply =
	    new SqlbaseConnectDatabaseMessage(backEndEndianness);
	short returnCode = sendConnectCommand(header, appMessage, connectString, response, connectReply);
	if (returnCode>0) {
    	    throw new SqlbaseException(SqlbaseErrorMessages.getErrorText(returnCode));
	}
	// The new cursor gets the number from this reply and keeps the session's number.
	short newCursorNumber = connectReply.getUnsignedCursorNumber();
	SqlbaseCursor newcursor = new SqlbaseCursor(
	    this, sock, newCursorNumber, sessionNumber, clientTimeOut );

	// propagate endianness
	newcursor.setFEEndianness(frontEndEndianness);
	newcursor.setBEEndianness(backEndEndianness);

	return newcursor;
    }

    /**
     *    Close server cursor (session)
     */
    private short closeCursor(SqlbaseCursor vc)
    throws SqlbaseException
    {
	// Sends SQLRDIS for the cursor's own number. Unlike disconnectSession, this path does not
	// close the socket or clear the identifiers.
	SqlbaseMessageHeader header = new SqlbaseMessageHeader();
	header.setCursor(vc.getUnsignedCursorNumber());
	header.setCheckSum((short)0);
	header.setFuncCode(SqlbaseConstant.SQLRDIS);
	header.setFlag((byte)1);
	header.setSession(sessionNumber);

	SqlbaseDisconnectMessage disconnectMessage =
	    new SqlbaseDisconnectMessage();
	SqlbaseResponseMessage response = new SqlbaseResponseMessage();

	SqlbaseDisconnectResponse disconnectReply = new SqlbaseDisconnectResponse();

	int returnCode = 0;

	try
	{
	    returnCode = sendDisconnectCommand(
		header, disconnectMessage, response, disconnectReply);
	    return (short)returnCode;
	} catch (SqlbaseException e)
	{
	    throw new SqlbaseException("cc(): " + e.getMessage());
	}
    }
}
