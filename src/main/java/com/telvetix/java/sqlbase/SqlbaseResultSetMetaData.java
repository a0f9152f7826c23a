/*
 * Answers JDBC column-metadata questions for one result, mostly by passing the column number to
 * the cursor's column descriptor and translating the SQLBase external type code into
 * java.sql.Types through typeTXL. Table, catalog and writability answers come from splitting the
 * cursor's dot-separated fully qualified column name, whose first three parts are treated as
 * owner, table and column. isNullable is the only method that queries the database: it reads
 * SYSADM.SYSCOLUMNS through the connection and caches one table's column nullability in
 * vIsNullable, keyed by vIsNullableTable, reusing it while later calls name the same table.
 */
package com.telvetix.java.sqlbase;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.StringTokenizer;
import java.util.Vector;

public class SqlbaseResultSetMetaData implements ResultSetMetaData {

    // instance variables
    private SqlbaseConnection connection;
    private SqlbaseResultSet resultSet;
    private SqlbaseCursor cursor;
    private SqlbaseResult result;
    private short funcval;
    private SqlbaseColumnDescriptor columnDesc;
    /**
     * Scratch copy of the last qualified column name looked up; isNullable, getTableName,
     * getCatalogName, isReadOnly and isWritable each overwrite it, so it carries nothing between
     * calls.
     */
    private String fqn;
    /**
     * Nullability cache: one SqlbaseResultSetMetaIsNull per catalog row of the table named in
     * vIsNullableTable, null until isNullable first reads the catalog.
     */
    private Vector vIsNullable;
    /**
     * Owner and table, joined as "owner.table", that vIsNullable was loaded for; a call for a
     * different pair reloads the cache.
     */
    private String vIsNullableTable;

    // the constants
    static final int columnNoNulls = 0;
    /**
     * Together with columnNoNulls and columnNullableUnknown, these equal the ResultSetMetaData
     * constants of the same names, which isNullable returns.
     */
    static final int columnNullable = 1;
    static final int columnNullableUnknown = 2;
    // Type definitions
    static final int SQLEINT=1;		// integer
    static final int SQLESMA=2;		// small int
    static final int SQLEFLO=3;		// float
    static final int SQLECHR=4;		// character
    static final int SQLEVAR=5;		// varchar
    static final int SQLELON=6;		// long char
    static final int SQLEDEC=7;		// decimal
    static final int SQLEDAT=8;		// date
    static final int SQLETIM=9;		// time
    static final int SQLETMS=10;	// timestamp
    static final int SQLEMON=11;	// money
    static final int SQLEDOU=12;	// double
    static final int SQLEGPH=13;	// graphic
    static final int SQLEVGP=14;	// vargraphic
    static final int SQLELGP=15;	// long graphic
    static final int SQLEBIN=16;	// binary
    static final int SQLEVBI=17;	// varbinary
    static final int SQLELBI=18;	// longvarbinary
    static final int SQLEBOO=19;	// boolean
    static final int SQLELCH=20;	// long char
    static final int SQLELVR=21;    // long varchar

    /* mapping sqlbase types to jdbc types */
    static final int[] typeTXL={
	0,			// 0	undefined
	Types.INTEGER,		// 1	sqleint
	Types.SMALLINT,		// 2	sqlesma
	Types.FLOAT,		// 3	sqleflo
	Types.CHAR,		// 4	sqlechr
	Types.VARCHAR,		// 5	sqlevar
	Types.LONGVARCHAR,	// 6	sqlelon
	Types.DECIMAL,		// 7	sqledec
	Types.DATE,		// 8	sqledat
	Types.TIME,		// 9	sqletim
	Types.TIMESTAMP,	// 10	sqletms
	Types.OTHER,		// 11	sqlemon
	Types.DOUBLE,		// 12	sqledou
	Types.OTHER,		// 13	sqlegph
        Types.OTHER,		// 14	sqlevgp
        Types.OTHER,		// 15	sqlelgp
	Types.BINARY,		// 16	sqlebin
	Types.VARBINARY,	// 17	sqlevbi
	Types.LONGVARBINARY,	// 18	sqlelbi
	Types.BIT,		// 19	sqleboo as BIT
	Types.VARCHAR,		// 20	sqlelch
        Types.VARCHAR		// 21	sqlelvr
    };


    /**
     * Keeps the four references as given; getColumnCount reads result, the per-column methods read
     * cursor, and isNullable runs its catalog queries through connection.
     */
    public SqlbaseResultSetMetaData(SqlbaseResultSet resultSet,
                               SqlbaseConnection connection,
                               SqlbaseCursor cursor,
                               SqlbaseResult result){
	this.connection = connection;
	this.resultSet = resultSet;
	this.cursor = cursor;
	this.result = result;
    }

    // ResultSetMetaData Implementation

    /**
     * Whats the number of columns in the ResultSet?
     */
    public int getColumnCount() throws SQLException{
	return result.getNumberOfSelectItem();
    }

    /**
     * This and the next three methods give fixed answers for any column number, without checking
     * it against the column count.
     */
    public boolean isAutoIncrement(int column) throws SQLException{
	return false;
    }

    public boolean isCaseSensitive(int column) throws SQLException{
	return false;
    }

    public boolean isSearchable(int column) throws SQLException{
	return true;
    }

    public boolean isCurrency(int column) throws SQLException{
	return false;
    }

    public int isNullable(int column) throws SQLException {
	boolean nullable = false;
	// An empty qualified name yields columnNullableUnknown before any parsing or query.
	fqn = cursor.getFullQualifiedColumnName(column);
        if (fqn.compareTo("") == 0)
            return columnNullableUnknown;

	StringBuffer creator = new StringBuffer();
	StringBuffer tbname = new StringBuffer();
	StringBuffer colname = new StringBuffer();
	creator.setLength(0);
	tbname.setLength(0);
	colname.setLength(0);
	StringTokenizer st = new StringTokenizer(fqn, ".");
	// StringTokenizer skips empty parts, so "SYSADM..NAME" counts as two tokens and is rejected
	// here; for "SYSADM.EMP.NAME" the loop fills creator SYSADM, tbname EMP and colname NAME, and
	// any fourth part is read and dropped.
	if (st.countTokens() < 3)
	    throw new SQLException("not enough full qualifier tokens");
	int i = 0;
	while (st.hasMoreTokens()) {
	    i++;
	    switch (i) {
	    case 1:
		creator.append(st.nextToken().trim());
		break;
	    case 2:
		tbname.append(st.nextToken().trim());
		break;
	    case 3:
		colname.append(st.nextToken().trim());
		break;
	    default:
		st.nextToken(); // ignore further qualifiers
		break;
	    }
	}

	// The cache holds the columns of the table it was read for; another table reads it again.
	if (vIsNullable == null || !(creator + "." + tbname).equals(vIsNullableTable)) {
	    // get count of columns in syscolumns
	    StringBuffer query = new StringBuffer();
	    query.setLength(0);
	    // The count is used only to size the Vector; single quotes in owner and table are doubled
	    // so each stays one SQL string literal, so O'NEIL becomes O''NEIL.
	    query.append("SELECT count(*) FROM SYSADM.SYSCOLUMNS WHERE ");
	    query.append("TBCREATOR = '");
	    query.append(creator.toString().replace("'", "''"));
	    query.append("' AND TBNAME = '");
	    query.append(tbname.toString().replace("'", "''"));
	    query.append("'");
	    SqlbaseStatement stmt = (SqlbaseStatement)connection.createStatement();
	    SqlbaseResultSet rs = (SqlbaseResultSet)stmt.executeQuery(query.toString());
	    int nRows = 0;
	    // If the count query gives no row, nRows stays 0, which only makes the Vector start with
	    // capacity zero; it still grows as rows are added.
	    if (rs.next())
		nRows = rs.getInt(1);
	    // get is_nullable info from syscolumns
	    query = new StringBuffer();
	    query.setLength(0);
	    query.append("SELECT name,nulls FROM SYSADM.SYSCOLUMNS WHERE ");
	    query.append("TBCREATOR = '");
	    query.append(creator.toString().replace("'", "''"));
	    query.append("' AND TBNAME = '");
	    query.append(tbname.toString().replace("'", "''"));
	    query.append("'");
	    // Reusing the statement is allowed because its executeCompiled closes the count query's
	    // result set before returning this one; both are released by the closes after the loop.
	    rs = (SqlbaseResultSet)stmt.executeQuery(query.toString());
	    vIsNullable = new Vector(nRows);
	    vIsNullableTable = creator + "." + tbname;
	    String cn = null;
	    while (rs.next()) {
		nullable = false;
		// Catalog names are upper-cased, and a column counts as nullable only when its nulls flag
		// starts with Y or y.
		cn = rs.getString(1).toUpperCase();
		if (rs.getString(2).toUpperCase().charAt(0) == 'Y')
		    nullable = true;
		SqlbaseResultSetMetaIsNull is = new SqlbaseResultSetMetaIsNull(cn, nullable);
		vIsNullable.addElement(is);
	    }
	    rs.close();
	    stmt.close();
	}

	// A linear, exact, case-sensitive match of colname against the stored upper-cased names; the
	// first match decides.
	String cn = colname.toString();
	int vsize = vIsNullable.size();
	for (int j = 0; j < vsize; j++) {
	    SqlbaseResultSetMetaIsNull is = (SqlbaseResultSetMetaIsNull)vIsNullable.elementAt(j);
	    if (cn.compareTo(is.getColumnName()) == 0) {
		nullable = is.getNullable();
		break;
	    }
	}
	if (nullable)
	    return columnNullable;
	else
	    return columnNoNulls;
    }

    public boolean isSigned(int column) throws SQLException{
	// Signedness follows from the mapped JDBC type and so inherits getColumnType's exceptions:
	// external type 7 maps to DECIMAL and gives true, while type 11 maps to OTHER and gives false.
	switch (this.getColumnType(column)) {
	case Types.SMALLINT:
	case Types.INTEGER:
	case Types.FLOAT:
	case Types.DOUBLE:
        case Types.DECIMAL:
	    return true;
	default:
	    return false;
	}
    }

    public int getColumnDisplaySize(int column) throws SQLException{
	// The column number goes straight to the cursor, whose descriptors are numbered from 1 as JDBC
	// columns are.
	return cursor.getColumnDescriptor(column).getExternalDataLength();
    }

    public String getColumnLabel(int column) throws SQLException{
	return cursor.getColumnDescriptor(column).getColumnLabel();
    }

    public String getColumnName(int column) throws SQLException{
	// Returns the descriptor's header, while getColumnLabel returns its separate label text.
	return cursor.getColumnDescriptor(column).getColumnHeader();
    }

    public String getSchemaName(int column) throws SQLException{
	// Throws for every column.
	throw new SQLException("not support!");
    }

    public int getPrecision(int column) throws SQLException{
	return cursor.getColumnDescriptor(column).getPrecision();
    }

    public int getScale(int column) throws SQLException{
	return cursor.getColumnDescriptor(column).getScale();
    }

    public String getTableName(int column) throws SQLException{
	// For "SYSADM.EMP.NAME" the second token, EMP, is returned; fewer than three tokens throws.
	fqn = cursor.getFullQualifiedColumnName(column);
	if (fqn == "")
	    throw new SQLException("table name not existed");
	StringTokenizer st = new StringTokenizer(fqn, ".");
	if (st.countTokens() < 3)
	    throw new SQLException("invalid table name");
        st.nextToken()	; // skip owner name
        return st.nextToken().trim();
    }

    public String getCatalogName(int column) throws SQLException{
	// Returns the first token, the same part isNullable uses as TBCREATOR, so "SYSADM.EMP.NAME"
	// gives SYSADM.
	fqn = cursor.getFullQualifiedColumnName(column);
	if (fqn == "")
	    throw new SQLException("catalog name not existed");
	StringTokenizer st = new StringTokenizer(fqn, ".");
	if (st.countTokens() < 3)
	    throw new SQLException("invalid catalog name");
        return st.nextToken().trim();
    }

    public int getColumnType(int column) throws SQLException{
	int dataType;
	try {
	    // Descriptor failures are rethrown as SQLException carrying the SqlbaseException text.
	    dataType = cursor.getColumnDescriptor(column).getExternalDataType();
	}
	catch (SqlbaseException e) {
	    throw new SQLException("getColumnType(): " + e.toString());
	}
	// The external type indexes typeTXL directly; a value above 21 throws
	// ArrayIndexOutOfBoundsException, and 0 maps to type 0.
	return typeTXL[dataType];
    }

    public String getColumnTypeName(int column) throws SQLException{
        StringBuffer buf = new StringBuffer();
        buf.setLength(0);
        // The name comes from the mapped JDBC code, not the SQLBase code: external type 0 maps to
        // 0, which equals Types.NULL and gives "NULL"; money and the graphic types map to OTHER
        // and reach the default; types 20 and 21 give "VARCHAR".
        switch (this.getColumnType(column)) {
        case Types.BIT:
            buf.append("BIT");
            break;
        case Types.TINYINT:
            buf.append("TINYINT");
            break;
        case Types.SMALLINT:
            buf.append("SMALLINT");
            break;
        case Types.INTEGER:
            buf.append("INTEGER");
            break;
        case Types.BIGINT:
            buf.append("BIGINT");
            break;
        case Types.FLOAT:
            buf.append("FLOAT");
            break;
        case Types.REAL:
            buf.append("REAL");
            break;
        case Types.DOUBLE:
            buf.append("DOUBLE");
            break;
        case Types.NUMERIC:
            buf.append("NUMERIC");
            break;
        case Types.DECIMAL:
            buf.append("DECIMAL");
            break;
        case Types.CHAR:
            buf.append("CHAR");
            break;
        case Types.VARCHAR:
            buf.append("VARCHAR");
            break;
        case Types.LONGVARCHAR:
            buf.append("LONGVARCHAR");
            break;
        case Types.DATE:
            buf.append("DATE");
            break;
        case Types.TIME:
            buf.append("TIME");
            break;
        case Types.TIMESTAMP:
            buf.append("TIMESTAMP");
            break;
        case Types.BINARY:
            buf.append("BINARY");
            break;
        case Types.VARBINARY:
            buf.append("VARBINARY");
            break;
        case Types.LONGVARBINARY:
            buf.append("LONGVARBINARY");
            break;
        case Types.NULL:
            buf.append("NULL");
            break;
        default:
            buf.append("OTHER");
        }
	return buf.toString();
    }

    public boolean isReadOnly(int column) throws SQLException{
        // A column counts as read-only exactly when the cursor returns an empty qualified name for
        // it.
        fqn = cursor.getFullQualifiedColumnName(column);
        if (fqn.compareTo("") == 0)
            return true;
        return false;
    }

    /**
     * Looks up the same qualified name as isReadOnly, so the two always return opposite values.
     */
    public boolean isWritable(int column) throws SQLException{
        fqn = cursor.getFullQualifiedColumnName(column);
        if (fqn.compareTo("") == 0)
            return false;
        return true;
    }

    public boolean isDefinitelyWritable(int column) throws SQLException{
        // Same answer as isWritable, so any column with a non-empty qualified name is reported as
        // definitely writable.
        return isWritable(column);
    }


    // JDBC methods of JDK 17 that this driver does not support
    public String getColumnClassName(int column) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
} /* end of class */
