/*
 * Exposes database metadata for a SQL Server connection through the JDBC DatabaseMetaData
 * interface. Catalog queries run T-SQL against system tables or the server's catalog stored
 * procedures, such as sp_tables, sp_columns, sp_fkeys and sp_special_columns, whose arguments are
 * built as quoted literals. Most table-level lookups follow the same sequence: switch the
 * connection to the requested catalog, run the procedure, relabel some result columns with JDBC
 * names, then switch back. Each result set comes from the statement held in the shared statement
 * field, so relabelling has to happen after the query and before another metadata call replaces
 * that field. The remaining methods return fixed answers about the server or throw
 * SQLFeatureNotSupportedException.
 */
package com.zallevia.jsql;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.sql.RowIdLifetime;
import java.sql.SQLFeatureNotSupportedException;

/**
 * Keeps no cached results; each metadata method that returns rows creates a fresh statement on the
 * owning connection and may change that connection's current catalog while it runs.
 */
public class SQLServerDatabaseMetaData implements DatabaseMetaData, Serializable {
	/**
	 * Supplies statements, the current catalog, the server version string and the URL; the catalog
	 * switches made here act on this shared connection.
	 */
	private JSQLConnection connection = null;
	/**
	 * Holds the statement that emptyResultSet or runQuery created most recently; callers read its
	 * columnInfo to rename result columns, so they must do so before the next call replaces it.
	 */
	private JSQLStatement statement = null;
	/**
	 * Chooses which sysusers column getSchemas tests for null: sid when true, suid when false.
	 */
	private boolean useSid = true;

	/**
	 * Stores the connection and the sysusers column choice; no query runs until a metadata method
	 * is called.
	 */
	public SQLServerDatabaseMetaData(JSQLConnection con, boolean usesid) {
		connection = con;
		useSid = usesid;
	}

	// return empty cursor resultset
	private ResultSet emptyResultSet() throws JSQLException {
		// Creates a statement that executes nothing and wraps it in a CursorResultSet; this is the
		// result the catalog lookups return when switching to the requested catalog fails.
		statement = (JSQLStatement) connection.createStatement();
		return new CursorResultSet(statement);
	}

	/**
	 * Executes the SQL on a new statement and records that statement in the field, so the caller
	 * can relabel the result's columns through statement.columnInfo.
	 */
	private ResultSet runQuery(String SQL) throws JSQLException {
		statement = (JSQLStatement) connection.createStatement();
		return statement.executeQuery(SQL);
	}

	// doubles single quotes so a value can be placed inside a T-SQL string literal
	static String escapeLiteral(String value) {
		// Example: O'Brien becomes O''Brien, which the server reads back as O'Brien inside '...';
		// every caller that places a value inside quotes passes it through here first.
		return value.replace("'", "''");
	}

	// Indicates whether all the procedures returned by getProcedures
	// can be called by the current user.
	public boolean allProceduresAreCallable() throws JSQLException {
		// Reports true without checking the user's permissions.
		return true;
	}

	// Indicates whether all the tables returned by getTables
	// can be selected by the current user.
	public boolean allTablesAreSelectable() throws JSQLException {
		return true;
	}

	// Whether a data definition statement within a transaction
	// forces the transaction to commit.
	public boolean dataDefinitionCausesTransactionCommit() throws JSQLException {
		return false;
	}

	// Whether a data definition statement within a transaction
	// is ignored or executed.
	public boolean dataDefinitionIgnoredInTransactions() throws JSQLException {
		return false;
	}

	// Whether getMaxRowSize includes blob columns.
	public boolean doesMaxRowSizeIncludeBlobs() throws JSQLException {
		return false;
	}

	/**
	 * Reads sysdatabases in master, so the current catalog does not matter; names come back
	 * upper-cased but are sorted by their stored spelling.
	 */
	public ResultSet getCatalogs() throws JSQLException {
		// return list of databases, ie: catalogs
		return runQuery("SELECT UPPER(name) AS TABLE_CAT FROM master.dbo.sysdatabases order by name");
	}

	public String getCatalogSeparator() throws JSQLException {
		return ".";
	}

	public String getCatalogTerm() throws JSQLException {
		return "database";
	}

	protected final String buildTableArgs(String prefix, String args_db_name, String args_owner_name, String args_table_name,
			boolean want_column, String args_column_name) {

		// The leading and trailing spaces let callers append this text directly after "exec sp_x"
		// and before further ", @param" text.
		String result = " ";

		if (prefix == null)
			prefix = "";

		// build argument into function
		if (args_db_name == null) {
			// Example: (null, "sales", null, "o'brien", false, null) gives " @table_qualifier =
			// 'sales', @table_owner = null, @table_name = 'o''brien' ".
			result += "@" + prefix + "table_qualifier = null";
		} else {
			result += "@" + prefix + "table_qualifier = '" + escapeLiteral(args_db_name) + "'";
		}
		if (args_owner_name == null) {
			result += ", @" + prefix + "table_owner = null";
		} else {
			result += ", @" + prefix + "table_owner = '" + escapeLiteral(args_owner_name) + "'";
		}
		if (args_table_name == null) {
			result += ", @" + prefix + "table_name = null";
		} else {
			result += ", @" + prefix + "table_name = '" + escapeLiteral(args_table_name) + "'";
		}

		// Only sp_columns and sp_column_privileges receive a column argument; the other lookups
		// pass false.
		if (want_column) {
			if (args_column_name == null) {
				result += ", @" + prefix + "column_name = null";
			} else {
				result += ", @" + prefix + "column_name = '" + escapeLiteral(args_column_name) + "'";
			}
		}
		return result + " ";
	}

	/**
	 * Runs sp_column_privileges in the requested catalog and renames the first two result columns
	 * to the JDBC names TABLE_CAT and TABLE_SCHEM.
	 */
	public ResultSet getColumnPrivileges(String catalog, String schemaPattern, String tableNamePattern,
			String columnNamePattern) throws JSQLException {
		ResultSet rs = null;
		String oldcatalog = null;

		try {
			// If the catalog cannot be selected, the caller gets an empty cursor result rather
			// than an exception.
			oldcatalog = switchCatalog(catalog);
		} catch (SQLException ex1) {
			// returning empty resultset if database not found
			return emptyResultSet();
		}
		rs = runQuery("exec sp_column_privileges " + buildTableArgs(null, catalog, schemaPattern, tableNamePattern, true,
				columnNamePattern));

		// columnInfo.columns is zero-based, so index 0 is the first result column.
		statement.columnInfo.columns[0].columnName = "TABLE_CAT";
		statement.columnInfo.columns[1].columnName = "TABLE_SCHEM";

		// switchCatalog returns null when nothing was changed or there is nothing to go back to,
		// so the catalog is restored only when it was actually switched.
		if (oldcatalog != null) {
			connection.setCatalog(oldcatalog);
		}
		return rs;
	}

	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
			throws JSQLException {
		ResultSet rs = null;
		String oldcatalog = null;

		try {
			oldcatalog = switchCatalog(catalog);
		} catch (SQLException ex1) {
			// returning empty resultset if database not found
			return emptyResultSet();
		}
		String query = buildTableArgs(null, catalog, schemaPattern, tableNamePattern, false, null);
		if (types != null) {
			String t = "'";
			for (int i = 0; i < types.length; i++) {
				if (i > 0)
					t += ",";
				// Each type name is escaped twice because it sits inside a quoted item that is
				// itself inside the outer literal; a quote in a name becomes four quotes here and
				// two after the server reads the outer literal.
				t += "''" + escapeLiteral(escapeLiteral(types[i])) + "''";
			}
			t += "'";
			// Example: {"TABLE","VIEW"} gives @table_type = '''TABLE'',''VIEW''', which the server
			// reads as the string 'TABLE','VIEW'.
			query = query + ", @table_type = " + t;
		}
		rs = runQuery("exec sp_tables " + query);
		// Unlike the other lookups, the renames here are guarded against a missing statement,
		// columnInfo or column descriptor.
		if (statement != null && statement.columnInfo != null) {
			if (statement.columnInfo.columns[0] != null)
				statement.columnInfo.columns[0].columnName = "TABLE_CAT";
			if (statement.columnInfo.columns[1] != null)
				statement.columnInfo.columns[1].columnName = "TABLE_SCHEM";
		}
		if (oldcatalog != null) {
			connection.setCatalog(oldcatalog);
		}
		return rs;
	}

	/**
	 * Makes catalog the current database and returns the name to restore afterwards. It returns
	 * null when catalog is null, when it equals the current name after both are trimmed (a
	 * case-sensitive match), or when the previous name was empty. Example: current "master",
	 * requested " sales " switches to "sales" and returns "master".
	 */
	private String switchCatalog(String catalog) throws JSQLException {
		if (catalog == null)
			return null;

		String oldcatalog = null;
		// Both names are trimmed so that padding on either side does not force an unneeded switch.
		oldcatalog = connection.getCatalog().trim();
		catalog = catalog.trim();

		// dont bother to issue USE if database already current
		if (oldcatalog == null || oldcatalog.equals(catalog))
			return null;

		// this will throw SQLException if db doesnt exist
		connection.setCatalog(catalog);
		// An empty previous catalog is not returned, so the caller leaves the connection on the
		// new catalog.
		if (oldcatalog.length() != 0)
			return oldcatalog;
		return null;
	}

	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
			throws JSQLException {
		ResultSet rs = null;
		String oldcatalog = null;

		try {
			oldcatalog = switchCatalog(catalog);
		} catch (SQLException ex1) {
			// returning empty resultset if database not found
			return emptyResultSet();
		}
		// The column argument is included, and @ODBCVer=3 is appended after the trailing space
		// that buildTableArgs adds.
		rs = runQuery("exec sp_columns " + buildTableArgs(null, catalog, schemaPattern, tableNamePattern, true, columnNamePattern)
				+ ",@ODBCVer=3");

		statement.columnInfo.columns[0].columnName = "TABLE_CAT";
		statement.columnInfo.columns[1].columnName = "TABLE_SCHEM";
		// Indexes 6 to 9 are the seventh to tenth result columns; they are renamed to the JDBC
		// names COLUMN_SIZE, BUFFER_LENGTH, DECIMAL_DIGITS and NUM_PREC_RADIX.
		statement.columnInfo.columns[6].columnName = "COLUMN_SIZE";
		statement.columnInfo.columns[7].columnName = "BUFFER_LENGTH";
		statement.columnInfo.columns[8].columnName = "DECIMAL_DIGITS";
		statement.columnInfo.columns[9].columnName = "NUM_PREC_RADIX";

		// The catalog is restored before the rows are read; the patch below works only on bytes
		// the result set already holds.
		if (oldcatalog != null) {
			connection.setCatalog(oldcatalog);
		}

		// map the ODBC wide character types (-8, -9, -10) to CHAR, VARCHAR and LONGVARCHAR
		try {
			// Reads every row to the end, so the whole result is loaded and patched before the
			// caller sees it.
			while (rs.next()) {
				// The patch works on the raw row buffer of the statement behind the cursor, not
				// through the ResultSet getters.
				JSQLStatement st = (JSQLStatement) ((CursorResultSet) rs).getStatement();
				// columnOffsets maps result column index 4 to its slot in bytes, so col + 1
				// is the slot right after the type byte.
				int col = st.columnOffsets[4];
				byte type = st.bytes[col];
				// Rows change only when the byte after the type is -1 and the type is one of the
				// three wide codes; any other type code is left as it is.
				if (st.bytes[col + 1] == -1 && (type == -8 || type == -9 || type == -10)) {
					if (type == -8) {
						// For CHAR (1) and VARCHAR (12) the following byte is set to 0, while for
						// LONGVARCHAR (-1) it stays -1, so the two bytes are always written as a
						// pair.
						st.bytes[col + 1] = 0;
						st.bytes[col] = Types.CHAR;
					}
					if (type == -9) {
						st.bytes[col + 1] = 0;
						st.bytes[col] = Types.VARCHAR;
					}
					if (type == -10) {
						st.bytes[col + 1] = -1;
						st.bytes[col] = Types.LONGVARCHAR;
					}
				}
			}
			((CursorResultSet) rs).beforeFirst();
		} catch (SQLException ex) {
			// leave the result set as it is
		}
		// Any SQLException during the pass ends it, and the set is returned without further
		// change.
		return rs;
	}

	public ResultSet getBestRowIdentifier(String catalog, String schemaPattern, String table, int scope, boolean nullable)
			throws JSQLException {
		ResultSet rs = null;
		String oldcatalog = null;

		try {
			oldcatalog = switchCatalog(catalog);
		} catch (SQLException ex1) {
			// returning empty resultset if database not found
			return emptyResultSet();
		}
		String table_spec = buildTableArgs(null, catalog, schemaPattern, table, false, null) + ",@ODBCVer=3 ";

		table_spec += ", @col_type = 'R'";
		// A scope of 0 sends no @scope argument and leaves the procedure's default; any other
		// value sends 'T'.
		if (scope != 0) {
			table_spec += ", @scope = 'T'";
		}
		// nullable true sends 'U' and false sends 'O', so the nullable choice always reaches the
		// procedure explicitly.
		if (nullable) {
			table_spec += ", @nullable = 'U'";
		} else {
			table_spec += ", @nullable = 'O'";
		}

		rs = runQuery("exec sp_special_columns " + table_spec);

		statement.columnInfo.columns[4].columnName = "COLUMN_SIZE";
		statement.columnInfo.columns[5].columnName = "BUFFER_LENGTH";
		statement.columnInfo.columns[6].columnName = "DECIMAL_DIGITS";

		if (oldcatalog != null) {
			connection.setCatalog(oldcatalog);
		}
		return rs;
	}

	public ResultSet getCrossReference(String primaryCatalog, String primarySchema, String primaryTable, String foreignCatalog,
			String foreignSchema, String foreignTable) throws JSQLException {
		ResultSet rs = null;
		String oldcatalog = null;

		try {
			oldcatalog = switchCatalog(primaryCatalog);
		} catch (SQLException ex1) {
			// returning empty resultset if database not found
			return emptyResultSet();
		}
		// The "pk" and "fk" prefixes give sp_fkeys two separate sets of table arguments, and the
		// two lists are joined with a comma in the call.
		String pk_table_args = buildTableArgs("pk", primaryCatalog, primarySchema, primaryTable, false, null);
		String fk_table_args = buildTableArgs("fk", foreignCatalog, foreignSchema, foreignTable, false, null);

		rs = runQuery("exec sp_fkeys " + pk_table_args + "," + fk_table_args);

		// The catalog is restored before the columns are renamed; the order does not matter
		// because renaming only changes the statement's column descriptors.
		if (oldcatalog != null) {
			connection.setCatalog(oldcatalog);
		}

		// Indexes 0, 1, 4 and 5 hold the catalog and owner of the key table and the referencing
		// table, renamed to the JDBC names.
		statement.columnInfo.columns[0].columnName = "PKTABLE_CAT";
		statement.columnInfo.columns[1].columnName = "PKTABLE_SCHEM";
		statement.columnInfo.columns[4].columnName = "FKTABLE_CAT";
		statement.columnInfo.columns[5].columnName = "FKTABLE_SCHEM";

		return rs;
	}

	public String getDatabaseProductName() throws JSQLException {
		return "Microsoft SQL Server";
	}

	public String getDatabaseProductVersion() throws JSQLException {
		return connection.sSQLServerVersion;
	}

	public int getDefaultTransactionIsolation() throws JSQLException {
		return java.sql.Connection.TRANSACTION_READ_COMMITTED;
	}

	/**
	 * Delegates the major version to DataTypes; getDriverVersion joins it with the minor number.
	 */
	public int getDriverMajorVersion() {
		return DataTypes.getVersion();
	}

	public int getDriverMinorVersion() {
		try {
			// Any exception while producing the build number makes the minor version 0 instead of
			// failing the call.
			return new Integer(DataTypes.getBuildNumber());
		} catch (Exception ex) {
			return 0;
		}
	}

	public String getDriverName() throws JSQLException {
		return "NetDirect JSQLConnect";
	}

	/**
	 * Example: major 3 and minor 7 give "3.07"; major 3 and minor 12 give "3.12".
	 */
	public String getDriverVersion() throws JSQLException {
		int minorVersion = getDriverMinorVersion();
		String version = getDriverMajorVersion() + ".";
		if (minorVersion < 10) {
			version += "0";
		}
		version += "" + minorVersion;
		return version;
	}

	/**
	 * Passes only pk-prefixed arguments to sp_fkeys, so the rows describe keys in other tables
	 * that reference this table.
	 */
	public ResultSet getExportedKeys(String catalog, String schemaPattern, String table) throws JSQLException {

		String oldcatalog = null;
		ResultSet rs = null;

		try {
			oldcatalog = switchCatalog(catalog);
		} catch (SQLException ex1) {
			// returning empty resultset if database not found
			return emptyResultSet();
		}

		String table_spec = buildTableArgs("pk", catalog, schemaPattern, table, false, null);

		rs = runQuery("exec sp_fkeys " + table_spec);

		if (oldcatalog != null) {
			connection.setCatalog(oldcatalog);
		}

		statement.columnInfo.columns[0].columnName = "PKTABLE_CAT";
		statement.columnInfo.columns[1].columnName = "PKTABLE_SCHEM";
		statement.columnInfo.columns[4].columnName = "FKTABLE_CAT";
		statement.columnInfo.columns[5].columnName = "FKTABLE_SCHEM";
		return rs;
	}

	public String getExtraNameCharacters() throws JSQLException {
		return "#@";
	}

	public String getIdentifierQuoteString() throws JSQLException {
		return "\"";
	}

	/**
	 * Passes only fk-prefixed arguments to sp_fkeys, so the rows describe the primary keys that
	 * this table references.
	 */
	public ResultSet getImportedKeys(String catalog, String schemaPattern, String table) throws JSQLException {
		String oldcatalog = null;
		ResultSet rs = null;

		try {
			oldcatalog = switchCatalog(catalog);
		} catch (SQLException ex1) {
			// returning empty resultset if database not found
			return emptyResultSet();
		}
		String table_spec = buildTableArgs("fk", catalog, schemaPattern, table, false, null);

		rs = runQuery("exec sp_fkeys " + table_spec);

		if (oldcatalog != null) {
			connection.setCatalog(oldcatalog);
		}

		statement.columnInfo.columns[0].columnName = "PKTABLE_CAT";
		statement.columnInfo.columns[1].columnName = "PKTABLE_SCHEM";
		statement.columnInfo.columns[4].columnName = "FKTABLE_CAT";
		statement.columnInfo.columns[5].columnName = "FKTABLE_SCHEM";
		return rs;
	}

	public ResultSet getIndexInfo(String catalog, String schemaPattern, String table, boolean unique, boolean approximate)
			throws JSQLException {
		String oldcatalog = null;
		ResultSet rs = null;

		try {
			oldcatalog = switchCatalog(catalog);
		} catch (SQLException ex1) {
			// returning empty resultset if database not found
			return emptyResultSet();
		}
		String table_spec = buildTableArgs(null, catalog, schemaPattern, table, false, null);
		if (unique) {
			table_spec += ",@is_unique = 'Y'";
		} else {
			table_spec += ",@is_unique = 'F'";
		}
		rs = runQuery("exec sp_statistics " + table_spec);

		statement.columnInfo.columns[0].columnName = "TABLE_CAT";
		statement.columnInfo.columns[1].columnName = "TABLE_SCHEM";
		// Indexes 7 and 9 are the eighth and tenth result columns, renamed ORDINAL_POSITION and
		// ASC_OR_DESC.
		statement.columnInfo.columns[7].columnName = "ORDINAL_POSITION";
		statement.columnInfo.columns[9].columnName = "ASC_OR_DESC";

		if (oldcatalog != null) {
			connection.setCatalog(oldcatalog);
		}
		return rs;
	}

	/**
	 * A result of 0 from these limit methods means the limit is not reported; the nonzero values
	 * are fixed and are not read from the server.
	 */
	public int getMaxBinaryLiteralLength() throws JSQLException {
		return 0;
	}

	public int getMaxCatalogNameLength() throws JSQLException {
		return 128;
	}

	public int getMaxCharLiteralLength() throws JSQLException {
		return 0;
	}

	public int getMaxColumnNameLength() throws JSQLException {
		return 128;
	}

	public int getMaxColumnsInGroupBy() throws JSQLException {
		return 16;
	}

	public int getMaxColumnsInIndex() throws JSQLException {
		return 16;
	}

	public int getMaxColumnsInOrderBy() throws JSQLException {
		return 16;
	}

	public int getMaxColumnsInSelect() throws JSQLException {
		return 0;
	}

	public int getMaxColumnsInTable() throws JSQLException {
		return 250;
	}

	public int getMaxConnections() throws JSQLException {
		return 0;
	}

	public int getMaxCursorNameLength() throws JSQLException {
		return 18;
	}

	public int getMaxIndexLength() throws JSQLException {
		return 0;
	}

	public int getMaxProcedureNameLength() throws JSQLException {
		return 128;
	}

	public int getMaxRowSize() throws JSQLException {
		return 1963;
	}

	public int getMaxSchemaNameLength() throws JSQLException {
		return 128;
	}

	public int getMaxStatementLength() throws JSQLException {
		return 0;
	}

	public int getMaxStatements() throws JSQLException {
		return 0;
	}

	public int getMaxTableNameLength() throws JSQLException {
		return 128;
	}

	public int getMaxTablesInSelect() throws JSQLException {
		return 0;
	}

	public int getMaxUserNameLength() throws JSQLException {
		return 128;
	}

	public String getNumericFunctions() throws JSQLException {
		return "";
	}

	/**
	 * Runs sp_pkeys in the requested catalog and renames the first two columns, in the same
	 * switch, query, rename and restore order as getTables.
	 */
	public ResultSet getPrimaryKeys(String catalog, String schemaPattern, String table) throws JSQLException {
		String oldcatalog = null;
		ResultSet rs = null;

		try {
			oldcatalog = switchCatalog(catalog);
		} catch (SQLException ex1) {
			// returning empty resultset if database not found
			return emptyResultSet();
		}

		String table_spec = buildTableArgs(null, catalog, schemaPattern, table, false, null);
		rs = runQuery("exec sp_pkeys " + table_spec);

		statement.columnInfo.columns[0].columnName = "TABLE_CAT";
		statement.columnInfo.columns[1].columnName = "TABLE_SCHEM";

		if (oldcatalog != null) {
			connection.setCatalog(oldcatalog);
		}
		return rs;
	}

	/**
	 * Builds its own argument list because sp_sproc_columns names its parameters with procedure_
	 * instead of table_; nulls become SQL null and strings are escaped as in buildTableArgs.
	 */
	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern,
			String columnNamePattern) throws JSQLException {

		String oldcatalog = null;
		ResultSet rs = null;

		try {
			oldcatalog = switchCatalog(catalog);
		} catch (SQLException ex1) {
			// returning empty resultset if database not found
			return emptyResultSet();
		}

		// Example: catalog "sales" with every pattern null gives " @procedure_qualifier = 'sales',
		// @procedure_owner = null, @procedure_name = null, @column_name = null".
		String args = " ";
		if (catalog != null) {
			args += "@procedure_qualifier = '" + escapeLiteral(catalog) + "'";
		} else {
			args += "@procedure_qualifier = null";
		}
		if (schemaPattern != null) {
			args += ", @procedure_owner = '" + escapeLiteral(schemaPattern) + "'";
		} else {
			args += ", @procedure_owner = null";
		}
		if (procedureNamePattern != null) {
			args += ", @procedure_name = '" + escapeLiteral(procedureNamePattern) + "'";
		} else {
			args += ", @procedure_name = null";
		}
		if (columnNamePattern != null) {
			args += ", @column_name = '" + escapeLiteral(columnNamePattern) + "'";
		} else {
			args += ", @column_name = null";
		}

		// @ODBCVer=3 is added after the column argument, as in getColumns.
		rs = runQuery("exec sp_sproc_columns " + args + ", @ODBCVer=3");

		statement.columnInfo.columns[0].columnName = "PROCEDURE_CAT";
		statement.columnInfo.columns[1].columnName = "PROCEDURE_SCHEM";

		if (oldcatalog != null) {
			connection.setCatalog(oldcatalog);
		}
		return rs;
	}

	/**
	 * Builds the argument list for sp_stored_procedures, whose parameters use the sp_ prefix; the
	 * first two result columns are then renamed.
	 */
	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws JSQLException {

		String oldcatalog = null;
		ResultSet rs = null;

		try {
			oldcatalog = switchCatalog(catalog);
		} catch (SQLException ex1) {
			// returning empty resultset if database not found
			return emptyResultSet();
		}

		String args = " ";
		if (catalog != null) {
			args += "@sp_qualifier = '" + escapeLiteral(catalog) + "'";
		} else {
			args += "@sp_qualifier = null";
		}
		if (schemaPattern != null) {
			args += ", @sp_owner = '" + escapeLiteral(schemaPattern) + "'";

		} else {
			args += ", @sp_owner = null";
		}
		if (procedureNamePattern != null) {
			args += ", @sp_name = '" + escapeLiteral(procedureNamePattern) + "'";
		} else {
			args += ", @sp_name = null";
		}

		rs = runQuery("exec sp_stored_procedures " + args);

		// this.statement is the same field the other methods use without the qualifier.
		this.statement.columnInfo.columns[0].columnName = "PROCEDURE_CAT";
		this.statement.columnInfo.columns[1].columnName = "PROCEDURE_SCHEM";

		if (oldcatalog != null) {
			connection.setCatalog(oldcatalog);
		}
		return rs;
	}

	public String getProcedureTerm() throws JSQLException {
		return "stored procedure";
	}

	/**
	 * Reads sysusers in the current catalog without switching; only rows whose chosen column is
	 * not null are listed, sorted by name.
	 */
	public ResultSet getSchemas() throws JSQLException {
		String query = "select sysusers.name 'TABLE_SCHEM' from sysusers where not ";

		// Example with useSid true: "select sysusers.name 'TABLE_SCHEM' from sysusers where not
		// sid is null order by sysusers.name".
		if (useSid) {
			query += "sid";
		} else {
			query += "suid";
		}

		query += " is null order by sysusers.name";

		return runQuery(query);
	}

	public String getSchemaTerm() throws JSQLException {
		return "owner";
	}

	public String getSearchStringEscape() throws JSQLException {
		return "?";
	}

	/**
	 * Returns a fixed comma-separated list of words, built by string concatenation at compile
	 * time.
	 */
	public String getSQLKeywords() throws JSQLException {
		return "arith_overflow,break,browse,bulk,char_convert,checkpoint,clustered,commit,compute,confirm,controlrow,"
				+ "data_pgs,database,dbcc,disk,dummy,dump,endtran,errlvl,errorexit,exit,"
				+ "fillfactor,holdlock,identity_insert,if,kill,lineno,load,mirror,mirrorexit,"
				+ "noholdlock,nonclustered,numeric_truncation,offsets,once,over,perm,permanent,plan,print,proc,"
				+ "processexit,raiserror,read,readtext,reconfigure,replace,reserved_pgs,return,role,rowcnt,"
				+ "rowcount,rule,save,setuser,shared,"
				+ "shutdown,some,statistics,stripe,syb_identity,syb_restree,syb_terminate,"
				+ "temp,textsize,tran,trigger,truncate,tsequal,used_pgs,user_option,waitfor,while,writetext";
	}

	public String getStringFunctions() throws JSQLException {
		return "";
	}

	public String getSystemFunctions() throws JSQLException {
		return "";
	}

	/**
	 * Runs sp_table_privileges without a column argument and renames the first two result columns
	 * to TABLE_CAT and TABLE_SCHEM.
	 */
	public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern)
			throws JSQLException {
		String oldcatalog = null;
		ResultSet rs = null;

		try {
			oldcatalog = switchCatalog(catalog);
		} catch (SQLException ex1) {
			// returning empty resultset if database not found
			return emptyResultSet();
		}

		rs = runQuery("exec sp_table_privileges " + buildTableArgs(null, catalog, schemaPattern, tableNamePattern, false, null));

		statement.columnInfo.columns[0].columnName = "TABLE_CAT";
		statement.columnInfo.columns[1].columnName = "TABLE_SCHEM";

		if (oldcatalog != null) {
			connection.setCatalog(oldcatalog);
		}

		return rs;
	}

	public ResultSet getTableTypes() throws JSQLException {
		// The alias on the first SELECT names the single result column TABLE_TYPE, and UNION keeps
		// one row per distinct value.
		return runQuery("SELECT 'VIEW' 'TABLE_TYPE' UNION SELECT 'TABLE' UNION SELECT 'SYSTEM TABLE'");
	}

	public String getTimeDateFunctions() throws JSQLException {
		return "";
	}

	public ResultSet getTypeInfo() throws JSQLException {
		// The procedure is called without exec, which T-SQL accepts when the call is the first
		// statement in the batch.
		ResultSet rs = runQuery("sp_datatype_info @ODBCVer=3");
		
		// Index 10 is the eleventh result column, renamed FIXED_PREC_SCALE.
		statement.columnInfo.columns[10].columnName = "FIXED_PREC_SCALE";
		
		return rs;
	}

	public String getURL() throws JSQLException {
		return connection.getUrl();
	}

	/**
	 * Uses its own local statement rather than the shared field, and returns a String rather than
	 * a result set, so both are closed here.
	 */
	public String getUserName() throws JSQLException {
		JSQLStatement st = null;
		CursorResultSet rs = null;
		String userName = "";

		try {
			try {
				String query = "select USER_NAME()";
				st = (JSQLStatement) connection.createStatement();
				rs = (CursorResultSet) st.executeQuery(query);

				// Returns null if the query yields no row, and otherwise the first column of the
				// first row.
				if (rs.next()) {
					userName = rs.getString(1);
				} else {
					userName = null;
				}
				return userName;
			} finally {
				// The finally block closes the cursor before its statement, whether the query
				// succeeded or threw.
				if (rs != null)
					rs.close();
				if (st != null)
					st.close();
			}
		} catch (SQLException ex) {
			throw ex;
		}
	}

	public ResultSet getVersionColumns(String catalog, String schemaPattern, String table) throws JSQLException {
		String oldcatalog = null;
		ResultSet rs = null;

		try {
			oldcatalog = switchCatalog(catalog);
		} catch (SQLException ex1) {
			// returning empty resultset if database not found
			return emptyResultSet();
		}

		String args = buildTableArgs(null, catalog, schemaPattern, table, false, null);
		// The leading space and comma join these fixed arguments to the output of buildTableArgs.
		args += " ,@ODBCVer=3, @col_type= 'V', @scope ='T', @nullable = 'U'";

		rs = runQuery("exec sp_special_columns " + args);

		statement.columnInfo.columns[4].columnName = "COLUMN_SIZE";
		statement.columnInfo.columns[5].columnName = "BUFFER_LENGTH";
		statement.columnInfo.columns[6].columnName = "DECIMAL_DIGITS";

		if (oldcatalog != null) {
			connection.setCatalog(oldcatalog);
		}
		return rs;
	}

	public boolean isCatalogAtStart() throws JSQLException {
		return true;
	}

	public boolean isReadOnly() throws JSQLException {
		return false;
	}

	public boolean nullPlusNonNullIsNull() throws JSQLException {
		return false;
	}

	public boolean nullsAreSortedAtEnd() throws JSQLException {
		return false;
	}

	public boolean nullsAreSortedAtStart() throws JSQLException {
		return false;
	}

	public boolean nullsAreSortedHigh() throws JSQLException {
		return true;
	}

	public boolean nullsAreSortedLow() throws JSQLException {
		return false;
	}

	public boolean storesLowerCaseIdentifiers() throws JSQLException {
		return false;
	}

	public boolean storesLowerCaseQuotedIdentifiers() throws JSQLException {
		return false;
	}

	public boolean storesMixedCaseIdentifiers() throws JSQLException {
		return true;
	}

	public boolean storesMixedCaseQuotedIdentifiers() throws JSQLException {
		return true;
	}

	public boolean storesUpperCaseIdentifiers() throws JSQLException {
		return false;
	}

	public boolean storesUpperCaseQuotedIdentifiers() throws JSQLException {
		return false;
	}

	public boolean supportsAlterTableWithAddColumn() throws JSQLException {
		return true;
	}

	public boolean supportsAlterTableWithDropColumn() throws JSQLException {
		return false;
	}

	public boolean supportsANSI92EntryLevelSQL() throws JSQLException {
		return true;
	}

	public boolean supportsANSI92FullSQL() throws JSQLException {
		return false;
	}

	public boolean supportsANSI92IntermediateSQL() throws JSQLException {
		return false;
	}

	public boolean supportsCatalogsInDataManipulation() throws JSQLException {
		return true;
	}

	public boolean supportsCatalogsInIndexDefinitions() throws JSQLException {
		return true;
	}

	public boolean supportsCatalogsInPrivilegeDefinitions() throws JSQLException {
		return true;
	}

	public boolean supportsCatalogsInProcedureCalls() throws JSQLException {
		return false;
	}

	public boolean supportsCatalogsInTableDefinitions() throws JSQLException {
		return false;
	}

	public boolean supportsColumnAliasing() throws JSQLException {
		return true;
	}

	public boolean supportsConvert() throws JSQLException {
		return true;
	}

	public boolean supportsConvert(int fromType, int toType) throws JSQLException {
		return true;
	}

	public boolean supportsCoreSQLGrammar() throws JSQLException {
		return true;
	}

	public boolean supportsCorrelatedSubqueries() throws JSQLException {
		return true;
	}

	public boolean supportsDataDefinitionAndDataManipulationTransactions() {
		return true;
	}

	public boolean supportsDataManipulationTransactionsOnly() throws JSQLException {
		return false;
	}

	public boolean supportsDifferentTableCorrelationNames() throws JSQLException {
		return false;
	}

	public boolean supportsExpressionsInOrderBy() throws JSQLException {
		return true;
	}

	public boolean supportsExtendedSQLGrammar() throws JSQLException {
		return false;
	}

	public boolean supportsFullOuterJoins() throws JSQLException {
		return false;
	}

	public boolean supportsGroupBy() throws JSQLException {
		return true;
	}

	public boolean supportsGroupByBeyondSelect() throws JSQLException {
		return false;
	}

	public boolean supportsGroupByUnrelated() throws JSQLException {
		return true;
	}

	public boolean supportsIntegrityEnhancementFacility() throws JSQLException {
		return true;
	}

	public boolean supportsLikeEscapeClause() throws JSQLException {
		return true;
	}

	public boolean supportsLimitedOuterJoins() throws JSQLException {
		return false;
	}

	public boolean supportsMinimumSQLGrammar() throws JSQLException {
		return true;
	}

	public boolean supportsMixedCaseIdentifiers() throws JSQLException {
		return false;
	}

	public boolean supportsMixedCaseQuotedIdentifiers() throws JSQLException {
		return false;
	}

	public boolean supportsMultipleResultSets() throws JSQLException {
		return true;
	}

	public boolean supportsMultipleTransactions() throws JSQLException {
		return true;
	}

	public boolean supportsNonNullableColumns() throws JSQLException {
		return true;
	}

	public boolean supportsOpenCursorsAcrossCommit() throws JSQLException {
		return true;
	}

	public boolean supportsOpenCursorsAcrossRollback() throws JSQLException {
		return true;
	}

	public boolean supportsOpenStatementsAcrossCommit() throws JSQLException {
		return true;
	}

	public boolean supportsOpenStatementsAcrossRollback() throws JSQLException {
		return true;
	}

	public boolean supportsOrderByUnrelated() throws JSQLException {
		return false;
	}

	public boolean supportsOuterJoins() throws JSQLException {
		return true;
	}

	public boolean supportsPositionedDelete() throws JSQLException {
		return true;
	}

	public boolean supportsPositionedUpdate() throws JSQLException {
		return true;
	}

	public boolean supportsSchemasInDataManipulation() throws JSQLException {
		return true;
	}

	public boolean supportsSchemasInIndexDefinitions() throws JSQLException {
		return true;
	}

	public boolean supportsSchemasInPrivilegeDefinitions() throws JSQLException {
		return true;
	}

	public boolean supportsSchemasInProcedureCalls() throws JSQLException {
		return true;
	}

	public boolean supportsSchemasInTableDefinitions() throws JSQLException {
		return true;
	}

	public boolean supportsSelectForUpdate() throws JSQLException {
		return true;
	}

	public boolean supportsStoredProcedures() throws JSQLException {
		return true;
	}

	public boolean supportsSubqueriesInComparisons() throws JSQLException {
		return true;
	}

	public boolean supportsSubqueriesInExists() throws JSQLException {
		return true;
	}

	public boolean supportsSubqueriesInIns() throws JSQLException {
		return true;
	}

	public boolean supportsSubqueriesInQuantifieds() throws JSQLException {
		return true;
	}

	public boolean supportsTableCorrelationNames() throws JSQLException {
		return true;
	}

	public boolean supportsTransactionIsolationLevel(int level) throws JSQLException {
		return true;
	}

	public boolean supportsTransactions() throws JSQLException {
		return true;
	}

	public boolean supportsUnion() throws JSQLException {
		return true;
	}

	public boolean supportsUnionAll() throws JSQLException {
		return true;
	}

	public boolean usesLocalFilePerTable() throws JSQLException {
		return false;
	}

	public boolean usesLocalFiles() throws JSQLException {
		return false;
	}

	public boolean supportsResultSetType(int type) throws JSQLException {
		return true;
	}

	public boolean supportsResultSetConcurrency(int type, int concurrency) throws JSQLException {
		return true;
	}

	public boolean ownUpdatesAreVisible(int type) throws JSQLException {
		return true;
	}

	public boolean ownDeletesAreVisible(int type) throws JSQLException {
		return true;
	}

	public boolean ownInsertsAreVisible(int type) throws JSQLException {
		return true;
	}

	public boolean othersUpdatesAreVisible(int type) throws JSQLException {
		return true;
	}

	/**
	 * Returns false only for TYPE_SCROLL_INSENSITIVE and true for every other result set type;
	 * othersInsertsAreVisible follows the same rule.
	 */
	public boolean othersDeletesAreVisible(int type) throws JSQLException {
		if (type == ResultSet.TYPE_SCROLL_INSENSITIVE)
			return false;
		else
			return true;
	}

	public boolean othersInsertsAreVisible(int type) throws JSQLException {
		if (type == ResultSet.TYPE_SCROLL_INSENSITIVE)
			return false;
		else
			return true;
	}

	public boolean updatesAreDetected(int type) throws JSQLException {
		return false;
	}

	public boolean deletesAreDetected(int type) throws JSQLException {
		return true;
	}

	public boolean insertsAreDetected(int type) throws JSQLException {
		return false;
	}

	public boolean supportsBatchUpdates() throws JSQLException {
		return true;
	}

	/**
	 * The rows come from an sp_tables call for a fixed table name, while the statement's column
	 * descriptors are replaced by the seven JDBC UDT column names; the types argument and
	 * typeNamePattern are not used in the query.
	 */
	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types)
			throws JSQLException {
		ResultSet rs;

		String oldcatalog = null;
		try {
			oldcatalog = switchCatalog(catalog);
		} catch (SQLException ex1) {
			// returning empty resultset if database not found
			return emptyResultSet();
		}

		rs = runQuery("exec sp_tables @table_qualifier = null, @table_owner = null, @table_name = 'getUDTDummy'");

		// Exactly seven descriptors are filled, matching the size given to ColumnArray, so i ends
		// at 7.
		ColumnArray cols = new ColumnArray(7);
		int i = 0;
		cols.columns[i++] = new ColumnDescriptor("TYPE_CAT");
		cols.columns[i++] = new ColumnDescriptor("TYPE_SCHEM");
		cols.columns[i++] = new ColumnDescriptor("TYPE_NAME");
		cols.columns[i++] = new ColumnDescriptor("CLASS_NAME");
		cols.columns[i++] = new ColumnDescriptor("DATA_TYPE");
		cols.columns[i++] = new ColumnDescriptor("REMARKS");
		cols.columns[i++] = new ColumnDescriptor("BASE_TYPE");
		// Replacing columnInfo on the shared statement changes the column names that the returned
		// cursor reports.
		statement.columnInfo = cols;

		if (oldcatalog != null) {
			connection.setCatalog(oldcatalog);
		}
		return rs;
	}

	/**
	 * Returns the connection given to the constructor, including any catalog changes that a failed
	 * metadata call may have left on it.
	 */
	public Connection getConnection() throws JSQLException {
		return connection;
	}

	// JDBC methods this driver does not support
	public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean supportsSavepoints() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean supportsNamedParameters() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean supportsMultipleOpenResults() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean supportsGetGeneratedKeys() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean supportsResultSetHoldability(int holdability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getResultSetHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getDatabaseMajorVersion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getDatabaseMinorVersion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getJDBCMajorVersion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getJDBCMinorVersion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getSQLStateType() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean locatorsUpdateCopy() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean supportsStatementPooling() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public RowIdLifetime getRowIdLifetime() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * This overload throws, while the no-argument getSchemas runs a query against sysusers.
	 */
	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public ResultSet getClientInfoProperties() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean generatedKeyAlwaysReturned() throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
