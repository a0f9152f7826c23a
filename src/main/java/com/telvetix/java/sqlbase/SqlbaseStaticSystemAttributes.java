package com.telvetix.java.sqlbase;

public class SqlbaseStaticSystemAttributes {

    /**
     * Reads the attributes in wire order; fields are read in the order declared below, and the
     * byte counts in the comments must match the message layout.
     */
    public SqlbaseStaticSystemAttributes(SqlbaseMessageInputStream nis, int endian) throws SqlbaseException {
	// readUnsignedInt and readUnsignedShort results are stored in int and short fields, so values
	// above the signed range come back negative.
	ssahep 	= 	nis.readUnsignedInt();		//bytes 4	
	ssancp 	= 	nis.readUnsignedShort();	//bytes 2	
	ssabrn 	= 	nis.readUnsignedShort();	//bytes 2	
	nis.readBytes(ssadbn, ssadbn.length);		//bytes 128	
	nis.readBytes(ssaddr, ssaddr.length);		//bytes 128	
	nis.readBytes(ssaldr, ssaldr.length);		//bytes 128	
	nis.readBytes(ssaafv, ssaafv.length);		//bytes 10	
	ssacrc   = 	nis.readByte();			//bytes 1			
	ssacst   = 	nis.readByte();			//bytes 1		
	ssaflg   = 	nis.readUnsignedShort();	//bytes 2	
	ssagcm   = 	nis.readUnsignedShort();	//bytes 2	
	ssagcd	 = 	nis.readUnsignedShort();	//bytes 2		
	ssapth   = 	nis.readByte();			//bytes 1		
	// One trailing filler byte is read to keep the layout aligned; the endian argument is not
	// used.
	ssafil[0] = nis.readByte();
	
    } /*	constructor */
    
    static final int SQLMFNL=128;
    int ssahep;                    // db heap size in bytes
    short ssancp;         	   // num of cache pages in engine cache   
    short ssabrn;	           // db platform brand
    byte ssadbn[] = new byte[SQLMFNL];   // database filename	
    byte ssaddr[] = new byte[SQLMFNL];   // database directory	
    byte ssaldr[] = new byte[SQLMFNL];   // recovery log directory
    byte ssaafv[] = new byte[10];        // attribute flag vector
    byte ssacrc;              // network checksum
    byte ssacst;              // checksum type
    short ssaflg;             // db flags
    short ssagcm;             // group commit max.
    short ssagcd;             // group commit delay
    byte ssapth;	      // path separator
    byte ssafil[] = new byte[1];

    public int getHeapSize() {
	return ssahep;
    } /* end of method */

    public short getNumberOfCachePages() {
	return ssancp;
    } /* end of method */

    public short getBrand() {
	return ssabrn;
    } /* end of method */

    public String getDBFileName() {
	StringBuffer buf = new StringBuffer();
	int i = 0;
	// Names are zero-terminated; a name that fills all 128 bytes has no terminator and the loop
	// throws ArrayIndexOutOfBoundsException.
	while ( ssadbn[i] != 0 ) {
	    // Each byte is widened as a signed char, so bytes above 127 do not map to their Latin-1
	    // characters.
	    buf.append((char)ssadbn[i++]);
	}
	return buf.toString();
    } /* end of method */

    public String getDBDirectory() {
	StringBuffer buf = new StringBuffer();
	int i = 0;
	while ( ssaddr[i] != 0 ) {
	    buf.append((char)ssaddr[i++]);
	}
	return buf.toString();
    } /* end of method */

    public String getDBLogDirectory() {
	StringBuffer buf = new StringBuffer();
	int i = 0;
	while ( ssaldr[i] != 0 ) {
	    buf.append((char)ssaldr[i++]);
	}
	return buf.toString();
    } /* end of method */

    public byte[] getAttributeFlagVector() {
	// Returns the internal array itself, so a caller's changes show in later calls.
	return ssaafv;
    } /* end of method */

    public byte getNetworkCheckSum() {
	return ssacrc;
    } /* end of method */

    public byte getCheckSumType() {
	return ssacst;
    } /* end of method */

    public short getFlag() {
	return ssaflg;
    } /* end of method */

    public short getGroupCommitCount() {
	return ssagcm;
    } /* end of method */

    public short getGroupCommitDelayTicks() {
	return ssagcd;
    } /* end of method */

    public byte getPathNameSeparator() {
	return ssapth;
    } /* end of method */



} /* end of class */
