package com.telvetix.java.sqlbase;

import java.io.IOException;
import java.util.Calendar;

/**
 * Title:        SLBC32 Message in Java
 */

public class SqlbaseConnAppMessage implements SqlbaseMessageWritable {
    static SqlbaseConstant DF;

    int endian;

    int camhig, camlow; /*highest and lowest version number */
    short camibl, camobl; /*in - and out-bound buffer length */
    int camfev3; /*flag spec. bus. rules <> backend current */
    short camnpg; /*narrowpath granule size */
    short camsiz3; /*this message size */
    short camtid; /*client task id*/
    byte Sqlncp;
    byte camiso3; /*client isolation level */
    byte camasn; /*client session*/
    byte[] camann; /*app node number (hash of the node name)*/
    byte[] camcpg; /*client translation table */
    byte camcrc; /*client currency record checking */
    byte camcst ; /*client session type*/
    byte cammod; /*client open mode flags*/
    byte cammdb; /*client open reserved flag*/
    byte[] camcln; /*client user name */
    byte[] camtms; /*client timestamp (hour, minute, second, millisecond)*/
    byte camdtr3; /*date corresponding to time stamp       */
    short camcap3; /*client capability level */
    byte camost3; /*client os type */
    byte camfil;


    /*
      Allocate memory and initialize to zero all fields and some default values
    */
    public SqlbaseConnAppMessage(String localAppName, String localAppNodeName, int endianReq) {

        endian = endianReq;

        InitConnAppMsg();

        // Copies at most 13 characters (indices 0 to 12) into the 13-byte user name field; each
        // char is cut to its low byte, and a shorter name leaves the rest zero.
        for (int i = 0; i < localAppName.length() && i <= 12; i++) {
            camcln[i] = (byte) localAppName.charAt(i);
        }

        setAppNodeNumber(localAppNodeName);


    }

public void InitConnAppMsg() {
        
       camann = new byte[6];
       camcpg = new byte[256];
       camcln = new byte[13];
       camtms = new byte[4];
       
       int i;
       
       for (i = 0; i < 6; i++) camann[i] = 0;
       for (i = 0; i < 256; i++) camcpg[i] = 0;
       for (i = 0; i < 13; i++) camcln[i] = 0;
       for (i = 0; i < 4; i++) camtms[i] = 0;

       
       camfil = 0;
       camobl = 1000;
       camibl = 2000;
       // Sqlncp is never assigned in the code shown, so this copies its default of zero.
       camnpg = Sqlncp;
       
       //what versions of protocol does the client implements?
       camhig = 3;
       camlow = 1;
       
       //what capability level does the client assumes from the server?
       camcap3 = 3;
       
       camsiz3 = 312; //sizeof object
       camfev3 = 0; //version based features required by server
       camtid = 0;
       cammod = 1;
       camcrc = 1;
       camdtr3 = 0;
       
       //initialize client page table
       SqlbaseClientCodePage cpg = SqlbaseDriver.getCodePage();
       if (cpg == null) cpg = new SqlbaseClientCodePage();
       
       // All 256 bytes of the translation table are copied from the driver code page, or from a
       // new default page when the driver has none.
       for (i = 0; i < 256; i++) camcpg[i] = cpg.readByte(i);
       
       cammdb = 0;
       camiso3 = 3;
	
    }    


    public void setCurrentTimeStamp() {
	Calendar cal = Calendar.getInstance();
	
	byte h = (byte)cal.get(Calendar.HOUR_OF_DAY);
	byte m = (byte)cal.get(Calendar.MINUTE);
	byte s = (byte)cal.get(Calendar.SECOND);
	// Milliseconds run 0 to 999, so casting to byte wraps; 300 becomes 44, for example.
	byte ms = (byte)cal.get(Calendar.MILLISECOND);
	camtms[0] = h; camtms[1] = m; camtms[2] = s; camtms[3] = ms;
    }

    public void setSession(byte s) {
	camasn = s;
    }

    public void setTaskID(short id) {
	camtid = id;
    }

/*
 stores the hash of the node name in the first four bytes of camann
 */
 public void setAppNodeNumber(String namenode) {
        int  h;
        h = syshsh(new StringBuffer (namenode), namenode.length());
        camann[0] = (byte)(h & 0xff);
        camann[1] = (byte)((h >> 8) & 0xff);
        camann[2] = (byte)((h >> 16) & 0xff);
        camann[3] = (byte)((h >> 24) & 0xff);
 }

/*
 hashes the first l characters of name
 */
 int syshsh(StringBuffer name, int l) {
     char sznam[] = new char[256];
     int ix;
     int longnam[] = new int[64], longnamLen, ix2;
     int i;
     int hash = 0;

     for (i = 0; i < 256; i++) sznam[i] = 0;
     for (i = 0; i < 64; i++) longnam[i] = 0;

     for (i = 0; i < l; i++) {
     	sznam[i] = name.charAt(i);
     }
     
     /* make a long version of the current name name */
     for (i = 0; i < (64); i++) {
       // Packs four chars per int, low char first; "ABCD" gives 0x44434241, with each char added
       // in full, not masked to a byte.
       longnam[i] = sznam[ix=(4*i)] + (sznam[ix+1] << 8) + (sznam[ix+2] << 16) + (sznam[ix+3] << 24);
     }

     /* number of 4-character words covering the name */
     ix2 = (l + 3);
     // Rounds up to whole 4-char words: l = 6 gives ix2 = 9, so longnamLen = 2. Only those words
     // are folded, and the zero padding adds nothing.
     longnamLen = (ix2 - (ix2 % 4)) / 4;

     /* xor folding */
     for (ix = 0; ix < longnamLen; ix++) {
       hash ^= longnam[ix];
     }
     
     /* return the negated hash value */
     return (hash*(-1));
 }

    public void setOS(byte os) {
	camost3 = os;
    }

    /*
     * writes this class attributes (in order) to the stream
     */
    public void writeThis(SqlbaseMessageOutputStream mos) throws SqlbaseException {
	try {
	    mos.writeInt(camhig);
	    mos.writeInt(camlow);
	    mos.writeShort(camibl);
	    mos.writeShort(camobl);
	    mos.writeInt(camfev3);
	    mos.writeShort(camnpg);
	    mos.writeShort(camsiz3);
	    mos.writeShort(camtid);
	    mos.writeByte(camiso3);
	    mos.writeByte(camasn);
	    mos.writeBytes(camann);
	    mos.writeBytes(camcpg);
	    mos.writeByte(camcrc);
	    mos.writeByte(camcst);
	    mos.writeByte(cammod);
	    mos.writeByte(cammdb);
	    mos.writeBytes(camcln);
	    mos.writeBytes(camtms);
	    mos.writeByte(camdtr3);
	    mos.writeShort(camcap3);
	    mos.writeByte(camost3);
	    mos.writeByte(camfil);
	} catch (IOException e) {
	    throw new SqlbaseException("SqlbaseConnAppMessage.flat(): " + e.toString()); 
	}
    }

    /****** list all fields ***********/
    public void DisplayFields() {
        
        System.out.println("camhig : " + camhig);
        System.out.println("camlow : " + camlow);
        System.out.println("camibl : " + camibl);
        System.out.println("camobl : " + camobl);
        System.out.println("camfev3 : " + camfev3);
        System.out.println("camnpg : " + camnpg);
        System.out.println("camsiz3 : " + camsiz3);
        System.out.println("camtid : " + camtid);
        System.out.println("camiso3 : " + camiso3);
        System.out.println("camasn : " + camasn);
        System.out.println("camcrc : " + camcrc);
        System.out.println("camcst : " + camcst);
        System.out.println("cammod : " + cammod);
        System.out.println("cammdb : " + cammdb);


	StringBuffer s = new StringBuffer();
	// Shows only the first 12 bytes, although the field holds 13.
	for (int i = 0; i < 12; i++) s.append((char)camcln[i]);

	System.out.println("camcln : " + s.toString());

        System.out.println("camdtr3 : " + camdtr3);
        System.out.println("camcap3 : " + camcap3);
        System.out.println("camost3 : " + camost3);

    }


    /*
     * testing this class independently
     */
    public static void main(String args[]) {
	try {
	    SqlbaseConnAppMessage m = new SqlbaseConnAppMessage("Java32Client","CCHAN1",0);

	    /*
	     * set the current timestamp by invoking following method of the class before flatting
	     */
	    m.setCurrentTimeStamp();
	    m.DisplayFields();
	    
	} catch (Exception e) {
	    System.out.println("Exception in SqlbaseAppMessage.main():\n" + e);

	}
    }

}
