/*
 * Reads one fetched column from a message stream: a SqlbaseFetchColumnDatabaseMessage header
 * first, then, unless its flag equals FCDFNUL, as many data bytes as its length states.
 */
package com.telvetix.java.sqlbase;

public class SqlbaseColumnField implements SqlbaseMessageReadable {
	
	private byte fieldBuffer[];
	private SqlbaseFetchColumnDatabaseMessage fcd = new SqlbaseFetchColumnDatabaseMessage();	
	private int dataLen;

	// flag values
	static final byte FCDFNUL = (byte) 0x01;		// null field

	public void readThis(SqlbaseMessageInputStream msgIn) {
		msgIn.readObject (fcd);

		dataLen = fcd.getUnsignedDataLength()& 0x000000ff;

		// A null field keeps no buffer and dataLen 0, while getDataLength still reports the
		// header's length.
		if (fcd.getUnsignedFlag() != FCDFNUL) {
			fieldBuffer = new byte[dataLen];
			msgIn.readBytes(fieldBuffer, dataLen);
		}
		else {
			fieldBuffer = null;
			dataLen = 0;
		}
	}
	
	public byte[] getBytes() {
		return fieldBuffer;	
	}
	
	public int getDataType() {
		return fcd.getUnsignedDataType();
	}

	public int getDataLength() {
		return fcd.getUnsignedDataLength();
	}

	public int getFlag() {
		return fcd.getUnsignedFlag();
	}

}
