package com.zallevia.jsql;

/**
 * What the driver knows of one server column type: its JDBC type and names, the Java class its
 * values map to, and whether it can be used in a WHERE clause.
 */
public final class NativeTypeInfo {
    public String jdbcTypeName;
    public String nativeTypeName;
    public String javaClassName;
    public int jdbcType;
    /**
     * True unless set otherwise. isSearchable in JSQLResultSetMetaData reports it, and a type
     * missing from the table counts as false.
     */
    public boolean searchable = true;

    public NativeTypeInfo(String jdbcTypeName, String nativeTypeName, String javaClassName, int jdbcType) {
        this.jdbcTypeName = jdbcTypeName;
        this.nativeTypeName = nativeTypeName;
        this.javaClassName = javaClassName;
        this.jdbcType = jdbcType;
    }
}
