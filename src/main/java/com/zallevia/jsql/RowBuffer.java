/*
 * Keeps a row's current values in elements and staged changes in pendingValues, with assignedBits
 * marking which columns are staged. getValue returns the staged value when one exists.
 * commitPending moves staged values into elements and clears them, and clearPending discards them.
 * Column arguments are 1-based, except isAssigned, which takes a 0-based index.
 */
package com.zallevia.jsql;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.BitSet;

/**
 * Row values together with pending, not yet committed changes.
 */
class RowBuffer extends AbstractValueStore implements Serializable, Cloneable {
	private BitSet assignedBits;
	private boolean rowPending;
	private boolean hasUpdates;
	private boolean dirtyFlag;
	private Object[] pendingValues;
	private int columnCount;

	/**
	 * Copies the first count entries of initialValues, which must hold at least that many.
	 */
	RowBuffer(int count, Object[] initialValues) {
		this.elements = new Object[count];
		int i;
		for (i = 0; i < count; ++i) {
			this.elements[i] = initialValues[i];
		}
		this.pendingValues = new Object[count];
		this.assignedBits = new BitSet(count);
		this.columnCount = count;
	}

	RowBuffer(int count) {
		this.elements = new Object[count];
		this.pendingValues = new Object[count];
		this.assignedBits = new BitSet(count);
		this.columnCount = count;
	}

	protected boolean isAssigned(int index) {
		return this.assignedBits.get(index);
	}

	/**
	 * Example: after setPendingValue(2, x), getValue(2) returns x until commitPending or
	 * clearPending runs.
	 */
	protected Object getValue(int column) throws SQLException {
		return this.isAssigned(column - 1) ? this.pendingValues[column - 1] : this.elements[column - 1];
	}

	protected void clearPending() {
		this.hasUpdates = false;
		for (int i = 0; i < this.columnCount; ++i) {
			this.pendingValues[i] = null;
			this.assignedBits.clear(i);
		}

	}

	protected void resetDirty() {
		this.dirtyFlag = false;
	}

	protected void clearRowFlag() {
		this.rowPending = false;
	}

	protected boolean hasRowFlag() {
		return this.rowPending;
	}

	protected boolean isDirty() {
		return this.dirtyFlag;
	}

	protected boolean hasUpdates() {
		return this.hasUpdates;
	}

	/**
	 * Writes the current value directly; a staged value for the same column still wins in
	 * getValue.
	 */
	protected void setValue(int column, Object value) {
		this.elements[column - 1] = value;
	}

	protected void commitPending() {
		for (int i = 0; i < this.columnCount; ++i) {
			if (this.isAssigned(i)) {
				this.elements[i] = this.pendingValues[i];
				this.pendingValues[i] = null;
				this.assignedBits.clear(i);
			}
		}

		this.hasUpdates = false;
	}

	protected void setPendingValue(int column, Object value) {
		this.pendingValues[column - 1] = value;
		this.markAssigned(column - 1);
	}

	private void markAssigned(int index) {
		this.assignedBits.set(index);
	}

	protected void setRowFlag() {
		this.rowPending = true;
	}

	protected void setDirty() {
		this.dirtyFlag = true;
	}

	/**
	 * Only ever sets hasUpdates; clearPending and commitPending are what reset it.
	 */
	protected void checkPending() {
		for (int i = 0; i < this.columnCount; ++i) {
			if (this.isAssigned(i)) {
				this.hasUpdates = true;
				break;
			}
		}

	}

}
