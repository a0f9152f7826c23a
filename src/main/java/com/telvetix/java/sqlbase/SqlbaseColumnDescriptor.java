/*
 * Pairs one SqlbaseCompileSelectInfo column record with its header and label text. The text
 * getters call toString on the stored StringBuffers. The numeric getters mask the record's byte
 * fields with 0xff, so values 128 to 255 come back positive.
 */
package com.telvetix.java.sqlbase;

public class SqlbaseColumnDescriptor {

	private SqlbaseCompileSelectInfo csi;
	private StringBuffer columnHeader;
	private StringBuffer columnLabel;

	public SqlbaseColumnDescriptor(
		SqlbaseCompileSelectInfo csi,
		StringBuffer header,
		StringBuffer info) {

		setCSI(csi);
		setColumnHeader(header);
		setColumnLabel(info);

	}

	public void setCSI(SqlbaseCompileSelectInfo csi) {
		this.csi = csi;
	}

	public void setColumnHeader(StringBuffer hd) {
		columnHeader = hd;
	}

	public void setColumnLabel(StringBuffer inf) {
		columnLabel = inf;
	}

	public String getColumnHeader() {
		return columnHeader.toString();
	}

	public String getColumnLabel() {
		return columnLabel.toString();
	}

	public int getColumnWidth() {
		// For example, a stored byte 0xC8 comes back from the record as -56, and the mask turns it
		// into 200.
		return csi.getUnsignedColumnSize() & 0xff;
	}

	public int getExternalDataLength() {
		return csi.getUnsignedExternalDataLength() & 0xff;
	}

	public int getPrecision() {
		return csi.getUnsignedDecimalPrecision() & 0xff;
	}

	public int getScale() {
		return csi.getUnsignedDecimalScale() & 0xff;
	}

	public int getInternalDataType() {
		return csi.getUnsignedDatabaseDataType() & 0xff;
	}

	public int getExternalDataType() {
		return csi.getUnsignedExternalDataType() & 0xff;
	}

	public SqlbaseColumnDescriptor() {
	}
}
