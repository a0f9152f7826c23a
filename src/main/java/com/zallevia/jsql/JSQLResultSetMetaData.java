package com.zallevia.jsql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;

/**
 * Describes the columns of a result set from the column descriptions its statement read. The
 * tables, schemas and catalogs of the columns are not sent by the server, so those names are "".
 */
public final class JSQLResultSetMetaData implements ResultSetMetaData {
    /**
     * Kept only so that index errors name their connection.
     */
    private final JSQLConnection connection;
    private final ColumnDescriptor[] columns;

    /**
     * A statement that never ran has no column descriptions and gives no columns.
     */
    public JSQLResultSetMetaData(JSQLConnection connection, CursorResultSet resultSet) {
        this.connection = connection;
        ColumnArray info = resultSet.statement.columnInfo;
        // An empty array, not null, so every index check below throws instead of dereferencing
        // null.
        columns = (info == null) ? new ColumnDescriptor[0] : info.columns;
    }

    private ColumnDescriptor column(int index) throws JSQLException {
        // JDBC columns are 1-based: index 1 is element 0. Both 0 and an index past the count
        // throw.
        if (index < 1 || index > columns.length) {
            throw new JSQLException(connection, null, "Invalid column index:" + index
                    + " Valid range is 1 to " + columns.length, false);
        }
        return columns[index - 1];
    }

    /**
     * The entry of the type table for the column's type; null for a column described by name
     * only.
     */
    private NativeTypeInfo typeInfo(int index) throws JSQLException {
        int code = column(index).jdbcType;
        // Codes outside the table give null; the callers then fall back to OTHER, "" or
        // java.lang.Object.
        if (code < 0 || code >= TypeMapper.typeTable.length) {
            return null;
        }
        return TypeMapper.typeTable[code];
    }

    public int getColumnCount() throws JSQLException {
        return columns.length;
    }

    public boolean isAutoIncrement(int column) throws JSQLException {
        return column(column).autoIncrement;
    }

    /**
     * The server compares text without case by default.
     */
    public boolean isCaseSensitive(int column) throws JSQLException {
        // Called only to reject a bad index before returning the fixed answer; the same holds for
        // the schema, table and catalog names.
        column(column);
        return false;
    }

    public boolean isSearchable(int column) throws JSQLException {
        NativeTypeInfo info = typeInfo(column);
        // A column whose type is not in the table counts as not searchable.
        return info != null && info.searchable;
    }

    public boolean isCurrency(int column) throws JSQLException {
        int code = column(column).jdbcType;
        // Compares the native type code, so only the two money types count.
        return code == TypeMapper.MONEY_NATIVE || code == TypeMapper.SMALLMONEY_NATIVE;
    }

    public int isNullable(int column) throws JSQLException {
        return column(column).nullability;
    }

    /**
     * tinyint holds 0 to 255, so it is the one unsigned number type.
     */
    public boolean isSigned(int column) throws JSQLException {
        // The switch runs on the JDBC type, so TINYINT, text and date columns all give false.
        switch (getColumnType(column)) {
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.REAL:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.DECIMAL:
            case Types.NUMERIC:
                return true;
            default:
                return false;
        }
    }

    /**
     * Decimal values add a sign and a decimal point to their digits.
     */
    public int getColumnDisplaySize(int column) throws JSQLException {
        int size = column(column).displaySize;
        int type = getColumnType(column);
        if (type == Types.DECIMAL || type == Types.NUMERIC) {
            // Example: a displaySize of 10 reports 12, leaving room for "-" and ".".
            size += 2;
        }
        return size;
    }

    public String getColumnLabel(int column) throws JSQLException {
        // Label and name come from the same field.
        return column(column).columnName;
    }

    public String getColumnName(int column) throws JSQLException {
        return column(column).columnName;
    }

    public String getSchemaName(int column) throws JSQLException {
        column(column);
        return "";
    }

    /**
     * The column descriptions carry the precision where the display size is kept.
     */
    public int getPrecision(int column) throws JSQLException {
        return column(column).displaySize;
    }

    public int getScale(int column) throws JSQLException {
        return column(column).scale;
    }

    public String getTableName(int column) throws JSQLException {
        column(column);
        return "";
    }

    public String getCatalogName(int column) throws JSQLException {
        column(column);
        return "";
    }

    public int getColumnType(int column) throws JSQLException {
        NativeTypeInfo info = typeInfo(column);
        return (info == null) ? Types.OTHER : info.jdbcType;
    }

    public String getColumnTypeName(int column) throws JSQLException {
        NativeTypeInfo info = typeInfo(column);
        return (info == null) ? "" : info.nativeTypeName;
    }

    public boolean isReadOnly(int column) throws JSQLException {
        // Always the opposite of writable. isDefinitelyWritable gives the same answer as
        // isWritable.
        return !column(column).writable;
    }

    public boolean isWritable(int column) throws JSQLException {
        return column(column).writable;
    }

    public boolean isDefinitelyWritable(int column) throws JSQLException {
        return column(column).writable;
    }

    public String getColumnClassName(int column) throws JSQLException {
        NativeTypeInfo info = typeInfo(column);
        return (info == null) ? "java.lang.Object" : info.javaClassName;
    }

    // JDBC methods this driver does not support
    public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
