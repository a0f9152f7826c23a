/*
 * Classifies single-byte character codes as alphabetic, numeric or whitespace through 256-entry
 * attribute tables. A static table filled once holds the US-ASCII defaults. setupCodePage builds a
 * per-instance table from a directive string and sets bNonUSCodePage so readByte uses that table.
 * Directives name characters literally or as backslash-prefixed hex numbers ended by a space, and
 * cnvcth parses each number.
 */
package com.telvetix.java.sqlbase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SqlbaseClientCodePage {
	
	/**
	 * Public and not final, yet both tables are created with a literal 256, so changing this value
	 * alters the bound checked in readByte without resizing either table.
	 */
	public int CdcSize = 256;
	public boolean  bNonUSCodePage;
	/**
	 * Static table entries hold one of these flags or zero. setupCodePage stores whatever dirType
	 * it is given, assigning rather than ORing, so a later call naming the same character replaces
	 * the earlier attribute.
	 */
	public static byte CDCAALP = 0x10;
	public static byte CDCANUM = 0x20;
	public static byte CDCAWHI = 0x40;
	
// Declare a character attributes table and initialize with US-ASCII values.
  	public  byte CdcdttNonUS[];
  	/**
  	 * Shared by every instance and filled only by the static block; indexes it does not set stay
  	 * zero, meaning no attribute.
  	 */
  	private static byte Cdcdtt[];
  	
  	static {
  		Cdcdtt = new byte[256];
  		
  		// intialize tab, LF, CR, space
  		Cdcdtt[9] = CDCAWHI;
  		Cdcdtt[10] = CDCAWHI;
  		Cdcdtt[13] = CDCAWHI;
  		Cdcdtt[32] = CDCAWHI;
  		
  		//digits 0-9
  		Cdcdtt[48]=CDCANUM;
  		Cdcdtt[49]=CDCANUM;
  		Cdcdtt[50]=CDCANUM;
  		Cdcdtt[51]=CDCANUM;
  		Cdcdtt[52]=CDCANUM;
  		Cdcdtt[53]=CDCANUM;
  		Cdcdtt[54]=CDCANUM;
  		Cdcdtt[55]=CDCANUM;
  		Cdcdtt[56]=CDCANUM;
  		Cdcdtt[57]=CDCANUM;
  		
  		//A-Z
  		Cdcdtt[65]=CDCAALP;
  		Cdcdtt[66]=CDCAALP;
  		Cdcdtt[67]=CDCAALP;
  		Cdcdtt[68]=CDCAALP;
  		Cdcdtt[69]=CDCAALP;
  		Cdcdtt[70]=CDCAALP;
  		Cdcdtt[71]=CDCAALP;
  		Cdcdtt[72]=CDCAALP;
  		Cdcdtt[73]=CDCAALP;
  		Cdcdtt[74]=CDCAALP;
  		Cdcdtt[75]=CDCAALP;
  		Cdcdtt[76]=CDCAALP;
  		Cdcdtt[77]=CDCAALP;
  		Cdcdtt[78]=CDCAALP;
  		Cdcdtt[79]=CDCAALP;
  		Cdcdtt[80]=CDCAALP;
  		Cdcdtt[81]=CDCAALP;
  		Cdcdtt[82]=CDCAALP;
  		Cdcdtt[83]=CDCAALP;
  		Cdcdtt[84]=CDCAALP;
  		Cdcdtt[85]=CDCAALP;
  		Cdcdtt[86]=CDCAALP;
  		Cdcdtt[87]=CDCAALP;
  		Cdcdtt[88]=CDCAALP;
  		Cdcdtt[89]=CDCAALP;
  		Cdcdtt[90]=CDCAALP;
  		
  		//a-z
  		Cdcdtt[97]=CDCAALP;
  		Cdcdtt[98]=CDCAALP;
  		Cdcdtt[99]=CDCAALP;
  		Cdcdtt[100]=CDCAALP;
  		Cdcdtt[101]=CDCAALP;
  		Cdcdtt[102]=CDCAALP;
  		Cdcdtt[103]=CDCAALP;
  		Cdcdtt[104]=CDCAALP;
  		Cdcdtt[105]=CDCAALP;
  		Cdcdtt[106]=CDCAALP;
  		Cdcdtt[107]=CDCAALP;
  		Cdcdtt[108]=CDCAALP;
  		Cdcdtt[109]=CDCAALP;
  		Cdcdtt[110]=CDCAALP;
  		Cdcdtt[111]=CDCAALP;
  		Cdcdtt[112]=CDCAALP;
  		Cdcdtt[113]=CDCAALP;
  		Cdcdtt[114]=CDCAALP;
  		Cdcdtt[115]=CDCAALP;
  		Cdcdtt[116]=CDCAALP;
  		Cdcdtt[117]=CDCAALP;
  		Cdcdtt[118]=CDCAALP;
  		Cdcdtt[119]=CDCAALP;
  		Cdcdtt[120]=CDCAALP;
  		Cdcdtt[121]=CDCAALP;
  		Cdcdtt[122]=CDCAALP;
  		
  		
  	}

	public SqlbaseClientCodePage () {
			
	}

	/**
	 * The table is chosen by bNonUSCodePage on every call. Codes at or above CdcSize return
	 * (byte)0xff, which reads as -1 rather than one of the attribute flags.
	 */
	public byte readByte (int cp) {
		if (cp < CdcSize)
			if (bNonUSCodePage)
				return CdcdttNonUS[cp];
			else 
				return Cdcdtt[cp];

		return (byte) 0xff;
	}

	/**
	 * Returns the shared static array itself, so writes through it change lookups for every
	 * instance still using the US table.
	 */
	public byte[] getCdcdtt () {
		return Cdcdtt;
	}

	public int getSize () {
		return CdcSize;
	}

	public void setNonUSCodePage (boolean flag) {
		bNonUSCodePage = true;
	}

	public boolean getbNonUSCodePage () {
		return bNonUSCodePage;
	}

	//Reading the character type tablecode page
	public void setupCodePage (String cdcdttDirectives, byte dirType) 
	throws IOException {

		// Create tab
		if (CdcdttNonUS == null)
			CdcdttNonUS = new byte[256];

		ByteArrayInputStream dttDirect;
	  	DataInputStream dttRead;
	  	ByteArrayOutputStream dttHex;
	  	DataOutputStream dttWrite;

	  	int totalSize=0;

	  	dttDirect = new ByteArrayInputStream (cdcdttDirectives.getBytes());
	  	dttRead = new DataInputStream (dttDirect);

	  	dttHex = new ByteArrayOutputStream();
	  	// dttHex is reassigned inside this expression, so the stream wrapped by dttWrite is this
	  	// 256-byte one, and it is also the one read back after the loop.
	  	dttWrite = new DataOutputStream (dttHex = new ByteArrayOutputStream (256));

		int stringSize=0;
		try {
			stringSize = dttRead.available();
			// stringSize is fixed before the loop, and cnvcth reads from the same stream, so its
			// returned count is added to scan to keep the loop from overrunning the input.
			for (int scan=0; scan<stringSize; scan++) {
				byte ch = dttRead.readByte ();

				if (ch == ' ') {
					// remove space
				}
				else if (ch == '\\') {
					// For the directive "ab \41" with dirType CDCAALP, the bytes 'a', 'b' and 65
					// are collected, and all three entries become 0x10.
					int skip = cnvcth (dttRead, dttWrite);
					scan+=skip;
				}
				else {
					dttWrite.writeByte(ch);	// all others are just passed through
				}
			}
		}
		catch (java.io.IOException f) {
			   		// Running out of input is tolerated; an IOException is rethrown only while
			   		// unread bytes remain.
			   		if (dttDirect.available() > 0)
				   		throw new IOException ("IO Error - Unable to parse Country directives");
		}

		// Set even when the directives yield no characters, in which case readByte returns zero
		// for every code below CdcSize.
		bNonUSCodePage  = true;;

		byte dttHexArr[] = dttHex.toByteArray();
		totalSize = dttHex.size();

		for(int source = 0; source < totalSize; source++) {
			// Masking turns a negative Java byte into its 0-255 index; for example, -1 becomes
			// 255.
			int xlate = dttHexArr[source]  & 0x000000ff;	// convert java byte to a proper 0-255
			CdcdttNonUS[xlate] = dirType;
		}

	} // setupCodePage

	// reads a hex number up to the next space, writes its value and
	// returns the number of bytes consumed
	private int cnvcth(DataInputStream dttRead, DataOutputStream dttWrite)
	throws IOException {
		int newDesignation = 0;

		byte newCharactor;

		// The limit is everything left in the directive stream, so a number with no closing space
		// runs to the end of input.
		int hexSize=dttRead.available();

		int i=0;

		newCharactor =0;
		try{
			// Characters other than hex digits neither stop the loop nor change the value; for
			// example, "4x1" still yields 65.
			for (; i<hexSize && newCharactor != ' '; i++) {
				newCharactor = dttRead.readByte ();
				if (newCharactor==' '){
					// The terminating space counts as consumed before leaving, so "41 " returns 3
					// and the caller's scan skips the space as well.
					i++;
					break;
				}
				else if ((newCharactor <= '9') && (newCharactor >= '0')) {
					newDesignation = newDesignation*16 + newCharactor - '0';

				}
				else if  ((newCharactor >= 'A') && (newCharactor <= 'F')) {
					newDesignation = newDesignation*16 + newCharactor - 'A' + 10;
				}
				else if  ((newCharactor >= 'a') && (newCharactor <= 'f')) {
					newDesignation = newDesignation*16 + newCharactor - 'a' + 10;
				}
			}
		}
		catch (java.io.IOException f) {
			if (dttRead.available() > 0)
			throw new IOException ("IO Error - Unable to Parse Country directives");
		}
		// writeByte keeps only the low eight bits, so "141" (321) stores 0x41.
		dttWrite.writeByte (newDesignation);

		return i;
	}
}
