/*
 * Decodes one select-column description from a SqlbaseMessageInputStream as two shorts and nine
 * single bytes, then reads and drops a short and a byte so the stream lands on the next record.
 * Each getter returns one stored field. csifil is never read from the stream.
 */
package com.telvetix.java.sqlbase;

public class SqlbaseCompileSelectInfo implements SqlbaseMessageReadable {

	short csicho;
	short csilbo;
	byte csibfs;
	byte csiedl;
	byte csipre;
	byte csisca;
	byte csichl;
	byte csilbl;
	byte csiddt;
	byte csiedt;
	byte csiflg;
	byte csifil[] = new byte[3];

	public void readThis(SqlbaseMessageInputStream msgIn) 
	throws SqlbaseException {
		csicho=msgIn.readUnsignedShort();
		csilbo = msgIn.readUnsignedShort();
		csibfs = msgIn.readByte();
		csiedl = msgIn.readByte();
		csipre = msgIn.readByte();
		csisca = msgIn.readByte();
		csichl = msgIn.readByte();
		csilbl = msgIn.readByte();
		csiddt = msgIn.readByte();
		csiedt = msgIn.readByte();
		csiflg = msgIn.readByte();

		/* discarded */ msgIn.readUnsignedShort();

		/* discarded */ msgIn.readByte();
	}

	public byte getFlags() {
		return csiflg;
	}

	public short getUnsignedColumnHeaderOffset() {
		// The mask and cast back give the field's own value, so results stay signed;
		// SqlbaseColumnDescriptor applies 0xff again to the byte fields to obtain 0-255.
		return (short) (csicho&0xffff);
	}

	public short getUnsignedLabelInfoOffset() {
		return (short) (csilbo&0xffff);
	}

	public byte getUnsignedColumnSize() {
		return (byte) (csibfs&0xff);
	}

	public byte getUnsignedExternalDataLength() {
		return (byte) (csiedl&0xff);
	}

	public byte getUnsignedDecimalPrecision() {
		return (byte) (csipre&0xff);
	}

	public byte getUnsignedDecimalScale() {
		return (byte) (csisca&0xff);
	}

	public byte getUnsignedColumnHeaderLength() {
		return (byte) (csichl&0xff);
	}

	public byte getUnsignedLabelInfoLength() {
		return (byte) (csilbl&0xff);
	}

	public byte getUnsignedDatabaseDataType() {
		return (byte) (csiddt&0xff);
	}

	public byte getUnsignedExternalDataType() {
		return (byte) (csiedt&0xff);
	}


} //CLASS END
