/*
 * Holds column descriptors in a fixed-size array that callers fill by index; dumpColumns prints
 * each slot's name and type code to standard output.
 */
package com.zallevia.jsql;

public final class ColumnArray {
	public ColumnDescriptor[] columns;

	public ColumnArray(int count) {
		this.columns = new ColumnDescriptor[count];
	}

	public void dumpColumns() {
		System.out.print("Column dump.. ");

		for (int i = 0; i < this.columns.length; ++i) {
			System.out.print("#" + i + " name=" + this.columns[i].columnName + " natType:" + this.columns[i].jdbcType + ", ");
		}

		System.out.println("End Column dump");
	}

	/**
	 * Copies names by index, stopping at the end of this array or at the first null slot in other.
	 */
	public void copyColumnNames(ColumnArray other) throws JSQLException {
		for (int i = 0; i < this.columns.length && other.columns[i] != null; ++i) {
			this.columns[i].columnName = other.columns[i].columnName;
		}

	}

}
