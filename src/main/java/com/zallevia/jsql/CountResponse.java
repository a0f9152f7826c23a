package com.zallevia.jsql;

public final class CountResponse implements ServerResponse {
	private short flags;
	private int length;
	private int position;
	private int typeCode;
	private boolean hasPosition;
	public int typeId;

	public CountResponse(byte typeId) {
		this.typeId = typeId;
	}

	/**
	 * Reads a two-byte flag field, a two-byte type code and a four-byte length, in that order,
	 * from offset.
	 */
	public void readHeader(byte typeId, byte[] data, int offset) {
		this.typeId = typeId;
		int pos = 0 + offset;
		this.flags = DataTypes.readShort(data, pos);
		pos += 2;
		this.typeCode = DataTypes.readShort(data, pos);
		pos += 2;
		this.length = DataTypes.readInt(data, pos);
	}

	public final int getLength() {
		return this.length;
	}

	public final boolean isNullable() {
		// Flag bit 1 set means not nullable; bit 16 marks a key and bit 32 marks updatable.
		return (this.flags & 1) == 0;
	}

	// type code 193 is never reported as a key
	public final boolean isKey() {
		if (this.typeCode == 193) {
			return false;
		} else {
			return (this.flags & 16) != 0;
		}
	}

	public final boolean isNotNullable() {
		return (this.flags & 1) != 0;
	}

	public final boolean isUpdatable() {
		return (this.flags & 32) != 0;
	}

	public final boolean isPositionSet() {
		return this.hasPosition;
	}

	public final void setPosition(int position) {
		this.position = position;
		this.hasPosition = true;
	}

	public final int getPosition() {
		return this.position;
	}
}
