/*
 * Holds a column name and its nullability flag, one per catalog row cached by
 * SqlbaseResultSetMetaData.isNullable; only the constructor sets them.
 */
package com.telvetix.java.sqlbase;

public class SqlbaseResultSetMetaIsNull {

    public SqlbaseResultSetMetaIsNull(String cn, boolean n) {
        columnName = cn;
        isNullable = n;
    }

    public boolean getNullable() {
        return isNullable;
    }

    public String getColumnName() {
        return columnName;
    }

    private String columnName;
    private boolean isNullable;
}
