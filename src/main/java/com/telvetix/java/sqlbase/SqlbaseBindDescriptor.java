/*
 * Holds one bind variable's SqlbaseMessageBindName and SqlbaseMessageBindData records together
 * with their raw byte buffers, and turns the buffers into text using lengths taken from those
 * records. getBindNameString returns an empty string when the name record's bind-by-number flag is
 * 1. Otherwise, both string getters widen each byte to one char over the record-given length.
 */
package com.telvetix.java.sqlbase;

public class SqlbaseBindDescriptor {

	private SqlbaseMessageBindName mbn;
	private byte[] bindName;

	private SqlbaseMessageBindData mbd;
	private byte[] bindData;

	public SqlbaseBindDescriptor(
		SqlbaseMessageBindName ml,
		byte[] mlBuf,
		SqlbaseMessageBindData md,
		byte[] mdBuf) {
		setMBN(ml);
		if (mlBuf != null)
			setBindName(mlBuf);

		setMBD(md);
		if (mdBuf != null)
			setBindData(mdBuf);

	}

	public void setMBN(SqlbaseMessageBindName ml) {
		mbn = ml;
	}

	public void setMBD(SqlbaseMessageBindData md) {
		mbd = md;
	}

	public void setBindName(byte[] bn) {
		bindName = bn;
	}

	public void setBindData(byte[] bd) {
		bindData = bd;
	}

	public SqlbaseMessageBindName getMBN() {
		return mbn;
	}

	public SqlbaseMessageBindData getMBD() {
		return mbd;
	}

	public byte[] getBindName() {
		return bindName;
	}

	public String getBindNameString() {
		if (mbn.getBindByNumberFlag() == 1) {
			return new String(""); // don't get the name if bind by number
		}

		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		// The length from mbn must not exceed bindName.length, or indexing throws
		// ArrayIndexOutOfBoundsException; a null bindName throws on the first byte.
		for (int i = 0; i < mbn.getUnsignedLengthOrNumber(); i++) {
			sb.append((char) bindName[i]);
		}
		return sb.toString();
	}

	public byte[] getBindData() {
		return bindData;
	}

	public String getBindDataString() {

		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		for (int i = 0; i < mbd.getUnsignedLengthOfData(); i++) {
			sb.append((char) bindData[i]);
		}
		return sb.toString();
	}

	public SqlbaseBindDescriptor() {
	}
}
