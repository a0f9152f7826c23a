package com.telvetix.java.sqlbase;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.DriverManager;

/**
 * Static helpers used to trace session activity.
 */
public class SqlbaseDebug {

    private static final char[] TOHEXCHAR = {
	'0', '1', '2', '3', '4', '5', '6', '7',
	'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * Current tracing level.
     */
    private static int traceLevel;


    /**
     * Method to assign the tracing level.
     */
    public static synchronized void setTraceLevel(int newLevel) {
	// 0 and 1 turn off hex dumps, since dumpToLog only writes when the level is greater than 1.
	traceLevel = newLevel;
    }

    /**
     * Method to get the current tracing level.
     */
    public static synchronized int getTraceLevel() {
	return traceLevel;
    }

    /**
     * Writes a hex dump of the message, skipping its first two bytes, to the
     * DriverManager log stream when the tracing level is above one.
     */
    public static synchronized void dumpToLog(String function, byte[] message) throws IOException {
	// When the level is 0 or 1, this returns before touching message, so a null array only throws
	// at higher levels.
	if (traceLevel > 1) {
	    PrintWriter logStream = DriverManager.getLogWriter();
	    // There is no output unless a log writer or stream has been set on DriverManager.
	    if (logStream == null) {
		return;
	    }
	    logStream.println("\n"+function+"\n");
	    // Each row covers 16 bytes starting at offset 2. The address column prints the offset
	    // within the whole array in 4 hex digits, so rows start at 0002, 0012, and so on. Offsets
	    // from 0x10000 up wrap in the display.
	    for (int recNum = 2; recNum < message.length; recNum += 16) {
		logStream.print("" + TOHEXCHAR[(recNum >> 12) & 0x0F]
			+ TOHEXCHAR[(recNum >> 8) & 0x0F]
			+ TOHEXCHAR[(recNum >> 4) & 0x0F]
			+ TOHEXCHAR[recNum & 0x0F]
			+ ":  ");
		for (int col = 0; col < 8 && recNum + col < message.length; col++) {
		    // Shifting a negative byte right extends its sign bit, but & 0x0F keeps only one hex
		    // digit, so the byte (byte)0xAB prints as "AB".
		    logStream.print("" + TOHEXCHAR[(message[recNum + col] >> 4) & 0x0F]
			    + TOHEXCHAR[message[recNum + col] & 0x0F]
			    + " ");
		}
		// The " - " divider between the two 8-byte halves only appears when the row has bytes past
		// its eighth.
		if (message.length > recNum + 8) {
		    logStream.print(" - ");
		}
		for (int col = 8; col < 16 && recNum + col < message.length; col++) {
		    logStream.print("" + TOHEXCHAR[(message[recNum + col] >> 4) & 0x0F]
			    + TOHEXCHAR[message[recNum + col] & 0x0F]
			    + " ");
		}
		logStream.print(" \"");
		for (int col = 0; col < 16 && recNum + col < message.length; col++) {
		    // A negative byte becomes a char from 0xFF80 to 0xFFFF. Those are not ISO control
		    // characters, so they are printed as they are, not replaced with a space.
		    char thisByteAsChar = (char) message[recNum + col];
		    if (Character.isISOControl(thisByteAsChar)) {
			thisByteAsChar = ' ';
		    }
		    logStream.print(thisByteAsChar);
		}
		logStream.println();
	    }
	    logStream.println();
	    logStream.flush();
	}
    }
}
