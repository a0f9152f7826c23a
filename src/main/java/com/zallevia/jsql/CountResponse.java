package com.zallevia.jsql;

public final class CountResponse implements ServerResponse {
	private short flags;
	private int count;
	private int position;
	private int command;
	private boolean hasPosition;
	public int typeId;

	public CountResponse(byte typeId) {
		this.typeId = typeId;
	}

	/**
	 * Reads a two-byte flag field, a two-byte command and a four-byte count, in that order,
	 * from offset.
	 */
	public void readHeader(byte typeId, byte[] data, int offset) {
		this.typeId = typeId;
		int pos = 0 + offset;
		this.flags = DataTypes.readShort(data, pos);
		pos += 2;
		this.command = DataTypes.readShort(data, pos);
		pos += 2;
		this.count = DataTypes.readInt(data, pos);
	}

	public final int getCount() {
		return this.count;
	}

	public final boolean isFinal() {
		// Flag bit 1 set means more results follow; bit 16 marks a count and bit 32 an attention.
		return (this.flags & 1) == 0;
	}

	// command 193 is never reported as having a count
	public final boolean hasCount() {
		if (this.command == 193) {
			return false;
		} else {
			return (this.flags & 16) != 0;
		}
	}

	public final boolean hasMore() {
		return (this.flags & 1) != 0;
	}

	public final boolean isAttention() {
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
