/*
 * Decodes a compile reply record from a SqlbaseMessageInputStream in fixed order: three bytes, the
 * 18-byte name, five bytes, a short and eight filler bytes. It then consumes four ints and four
 * shorts that it does not keep. readThis must run first; before it, the getters see zeros and
 * getCursorName returns an empty buffer. getCursorName builds a fresh StringBuffer from the first
 * cdacul bytes, one char per byte.
 */
package com.telvetix.java.sqlbase;

public class SqlbaseCompileDatabaseMessage implements SqlbaseMessageReadable {
	
	static final int SQLMBNL = 18;

	byte cdacty;
	byte cdanbv;
	byte cdansi;
	byte cdacun[] = new byte[SQLMBNL];
	byte cdacul;
	byte cdaflg;
	byte cdarsi;
	byte cdanii3;
	byte cdannv3;
	short cdasiz3;
	byte cdafil[] = new byte[8];

	public void readThis(SqlbaseMessageInputStream msgIn) 
	throws SqlbaseException {
		cdacty = msgIn.readByte();
		cdanbv = msgIn.readByte();
		cdansi = msgIn.readByte();
		msgIn.readBytes(cdacun, cdacun.length);
		cdacul = msgIn.readByte();
		cdaflg = msgIn.readByte();
		cdarsi = msgIn.readByte();
		cdanii3 = msgIn.readByte();
		cdannv3 = msgIn.readByte();
		cdasiz3 = msgIn.readUnsignedShort();
		msgIn.readBytes(cdafil, cdafil.length);

		/* remaining fields are read and discarded */
		msgIn.readUnsignedInt();
		msgIn.readUnsignedInt();

		msgIn.readUnsignedInt();
		msgIn.readUnsignedInt();

		msgIn.readUnsignedShort();
		msgIn.readUnsignedShort();
		msgIn.readUnsignedShort();
		msgIn.readUnsignedShort();
	}
	
	public byte getUnsignedNumberOfSelectItem () {
		// The mask and cast back to byte give the same signed value as cdansi, so counts above 127
		// read as negative unless the caller masks with 0xff again.
		return (byte) (cdansi&0xff);	
	}

	public byte getUnsignedResultCommandType () {
		return (byte) (cdacty&0xff);	
	}

	public byte getUnsignedNumberOfBindVariable () {
		return (byte) (cdanbv&0xff);	
	}

	public StringBuffer getCursorName () {
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		for (int i=0; i<cdacul; i++) {
			sb.append ((char)cdacun[i]);
		}

		return sb;
	}

	public byte getFlags() {
		return cdaflg;
	}

	public byte getUnsignedNumberOfCompileSelectInfo ()
	{
		return (byte) (cdarsi&0xff);
	}

	public byte getUnsignedNumberOfIntoVariable ()
	{
		return (byte) (cdanii3&0xff);	
	}

	public byte getUnsignedNumberOfNamedBindVariable ()
	{
		return (byte) (cdannv3&0xff);	
	}

	public short getUnsignedSizeOfThisStructure() {
		return (short) (cdasiz3&0xffff);
	}
	
} // class END
