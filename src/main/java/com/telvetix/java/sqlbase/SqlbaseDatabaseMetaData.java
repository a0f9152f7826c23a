/*
 * Answers JDBC metadata questions for one SqlbaseConnection in three ways. Identity values come
 * from the connection, the session's server version and SqlbaseDriver's constants. Feature,
 * dialect and limit questions get fixed answers. Catalog questions are answered by SELECTs over
 * the SYSADM system tables. Each catalog method builds its SQL in a StringBuffer starting with
 * WHERE 1 = 1, then calls where() once per filter. where() appends a bound condition only for
 * non-null values and collects them in a Vector in the same order. query() then prepares the text
 * on the connection, binds the values as strings and executes it. Column aliases give the rows
 * their JDBC-defined column names.
 */
package com.telvetix.java.sqlbase;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Vector;

/**
 * Database metadata of a Sqlbase connection. Identity comes from what the connection, its session
 * and SqlbaseDriver hold; the result sets are queries on the SYSADM catalog tables, run through the
 * connection's own statements, with the search patterns passed as bind values. As in
 * SqlbaseResultSetMetaData.getCatalogName and SqlbaseConnection.getCatalog, the creator (owner) of
 * a table stands for its catalog; it is also its schema.
 */
public class SqlbaseDatabaseMetaData implements DatabaseMetaData {
  /**
   * Serves the identity, read-only and isolation answers, and prepares every catalog query.
   */
  private SqlbaseConnection connection;
  /**
   * Supplies versionNumber, the only server version this class reports.
   */
  private SqlbaseSession session;

  /**
   * Message of the plain SQLException thrown by every catalog method that has no query.
   */
  private String errNotSupported = "feature not supported!";

  /**
   * Both references are stored without checks; a null one only fails when a method first uses it.
   */
  public SqlbaseDatabaseMetaData(SqlbaseConnection connection, SqlbaseSession session) {
    this.connection = connection;
    this.session = session;
  }

  //--- Identity -----------------------------------------

  public Connection getConnection() throws SQLException {
    return connection;
  }

  public String getURL() throws SQLException {
    return connection.getURL();
  }

  public String getUserName() throws SQLException {
    return connection.getUser();
  }

  public String getDatabaseProductName() throws SQLException {
    return "Sqlbase";
  }

  /**
   * The version number the server gave in its connect reply.
   */
  public String getDatabaseProductVersion() throws SQLException {
    // The same integer also serves as the major version, and the minor version is fixed at 0, so
    // this string never has a dotted part.
    return String.valueOf(session.versionNumber);
  }

  public int getDatabaseMajorVersion() throws SQLException {
    return session.versionNumber;
  }

  public int getDatabaseMinorVersion() throws SQLException {
    return 0;
  }

  public String getDriverName() throws SQLException {
    return SqlbaseDriver.class.getName();
  }

  public String getDriverVersion() throws SQLException {
    // Joins the driver's two constants with a dot, for example "1.0" for 1 and 0.
    return SqlbaseDriver.MAJOR_VERSION + "." + SqlbaseDriver.MINOR_VERSION;
  }

  public int getDriverMajorVersion() {
    return SqlbaseDriver.MAJOR_VERSION;
  }

  public int getDriverMinorVersion() {
    return SqlbaseDriver.MINOR_VERSION;
  }

  public int getJDBCMajorVersion() throws SQLException {
    return 4;
  }

  public int getJDBCMinorVersion() throws SQLException {
    return 3;
  }

  public boolean isReadOnly() throws SQLException {
    return connection.isReadOnly();
  }

  //--- Transactions -------------------------------------

  public int getDefaultTransactionIsolation() throws SQLException {
    return connection.getDefaultTransactionIsolation();
  }

  /**
   * The levels SqlbaseConnection.setTransactionIsolation accepts.
   */
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
    // TRANSACTION_READ_UNCOMMITTED and TRANSACTION_REPEATABLE_READ fall to the default branch and
    // are reported unsupported.
    switch (level) {
      case Connection.TRANSACTION_NONE:
      case Connection.TRANSACTION_READ_COMMITTED:
      case Connection.TRANSACTION_SERIALIZABLE:
      case SqlbaseConnection.TRANSACTION_SQLBASE_RR:
      case SqlbaseConnection.TRANSACTION_SQLBASE_RL:
      case SqlbaseConnection.TRANSACTION_SQLBASE_CS:
      case SqlbaseConnection.TRANSACTION_SQLBASE_RO:
        return true;
      default:
        return false;
    }
  }

  public boolean supportsTransactions() throws SQLException { return true; }
  public boolean supportsMultipleTransactions() throws SQLException { return true; }
  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return true; }
  public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return false; }
  public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
  public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
  // commit and rollback flush the fetch buffers of open result sets
  public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
  public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
  public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return true; }
  public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return true; }
  /**
   * Matches supportsOpenCursorsAcrossCommit: result sets do not survive a commit, so this is the
   * only holdability reported.
   */
  public int getResultSetHoldability() throws SQLException { return ResultSet.CLOSE_CURSORS_AT_COMMIT; }
  public boolean supportsResultSetHoldability(int holdability) throws SQLException {
    return holdability == ResultSet.CLOSE_CURSORS_AT_COMMIT;
  }
  public boolean supportsSavepoints() throws SQLException { return false; }
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }

  //--- Statements and result sets -----------------------

  // result sets only move forward and are read only
  public boolean supportsResultSetType(int type) throws SQLException {
    return type == ResultSet.TYPE_FORWARD_ONLY;
  }
  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
    // Every other pair of type and concurrency, even forward-only with updatable, returns false.
    return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY;
  }
  /**
   * Result sets are forward-only and read-only, so no change is reported as visible or detected
   * for any type.
   */
  public boolean ownUpdatesAreVisible(int type) throws SQLException { return false; }
  public boolean ownDeletesAreVisible(int type) throws SQLException { return false; }
  public boolean ownInsertsAreVisible(int type) throws SQLException { return false; }
  public boolean othersUpdatesAreVisible(int type) throws SQLException { return false; }
  public boolean othersDeletesAreVisible(int type) throws SQLException { return false; }
  public boolean othersInsertsAreVisible(int type) throws SQLException { return false; }
  public boolean updatesAreDetected(int type) throws SQLException { return false; }
  public boolean deletesAreDetected(int type) throws SQLException { return false; }
  public boolean insertsAreDetected(int type) throws SQLException { return false; }
  public boolean supportsBatchUpdates() throws SQLException { return false; }
  public boolean supportsMultipleResultSets() throws SQLException { return false; }
  public boolean supportsMultipleOpenResults() throws SQLException { return false; }
  public boolean supportsGetGeneratedKeys() throws SQLException { return false; }
  public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }
  public boolean supportsNamedParameters() throws SQLException { return false; }
  public boolean supportsStatementPooling() throws SQLException { return false; }
  // positioned update and delete through named cursors (Statement.setCursorName)
  public boolean supportsPositionedDelete() throws SQLException { return true; }
  public boolean supportsPositionedUpdate() throws SQLException { return true; }
  public boolean supportsSelectForUpdate() throws SQLException { return true; }
  // stored procedures are stored commands, called through prepareCall
  public boolean supportsStoredProcedures() throws SQLException { return true; }
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return false; }
  public boolean allProceduresAreCallable() throws SQLException { return false; }
  public boolean allTablesAreSelectable() throws SQLException { return false; }
  public boolean locatorsUpdateCopy() throws SQLException { return false; }
  public RowIdLifetime getRowIdLifetime() throws SQLException { return RowIdLifetime.ROWID_UNSUPPORTED; }
  /**
   * Uses the interface's sqlStateSQL constant: SQLSTATE values are reported as following the SQL
   * standard, not X/Open.
   */
  public int getSQLStateType() throws SQLException { return sqlStateSQL; }

  //--- SQL dialect --------------------------------------

  public boolean nullsAreSortedHigh() throws SQLException { return false; }
  /**
   * Nulls count as lower than any value: they come first in ascending order and last in descending
   * order.
   */
  public boolean nullsAreSortedLow() throws SQLException { return true; }
  public boolean nullsAreSortedAtStart() throws SQLException { return false; }
  public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
  public boolean usesLocalFiles() throws SQLException { return false; }
  public boolean usesLocalFilePerTable() throws SQLException { return false; }
  public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
  /**
   * Unquoted names are stored upper case, so catalog filters such as "FRUIT" must be given in
   * upper case to match.
   */
  public boolean storesUpperCaseIdentifiers() throws SQLException { return true; }
  public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
  public boolean storesMixedCaseIdentifiers() throws SQLException { return false; }
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return true; }
  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return false; }
  public String getIdentifierQuoteString() throws SQLException { return "\""; }
  // no JDBC escape processing: no escape functions and no CONVERT
  public String getSQLKeywords() throws SQLException { return ""; }
  public String getNumericFunctions() throws SQLException { return ""; }
  public String getStringFunctions() throws SQLException { return ""; }
  public String getSystemFunctions() throws SQLException { return ""; }
  public String getTimeDateFunctions() throws SQLException { return ""; }
  public boolean supportsConvert() throws SQLException { return false; }
  public boolean supportsConvert(int fromType, int toType) throws SQLException { return false; }
  /**
   * Backslash is reported as the escape for '_' and '%' in the pattern arguments of the catalog
   * queries.
   */
  public String getSearchStringEscape() throws SQLException { return "\\"; }
  public String getExtraNameCharacters() throws SQLException { return ""; }
  public boolean supportsAlterTableWithAddColumn() throws SQLException { return true; }
  public boolean supportsAlterTableWithDropColumn() throws SQLException { return true; }
  public boolean supportsColumnAliasing() throws SQLException { return true; }
  public boolean nullPlusNonNullIsNull() throws SQLException { return true; }
  public boolean supportsTableCorrelationNames() throws SQLException { return true; }
  /**
   * false means correlation names need not differ from the table names.
   */
  public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
  public boolean supportsExpressionsInOrderBy() throws SQLException { return true; }
  public boolean supportsOrderByUnrelated() throws SQLException { return true; }
  public boolean supportsGroupBy() throws SQLException { return true; }
  public boolean supportsGroupByUnrelated() throws SQLException { return true; }
  public boolean supportsGroupByBeyondSelect() throws SQLException { return true; }
  public boolean supportsLikeEscapeClause() throws SQLException { return true; }
  public boolean supportsNonNullableColumns() throws SQLException { return true; }
  public boolean supportsMinimumSQLGrammar() throws SQLException { return true; }
  public boolean supportsCoreSQLGrammar() throws SQLException { return false; }
  public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
  public boolean supportsANSI92EntryLevelSQL() throws SQLException { return true; }
  public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
  public boolean supportsANSI92FullSQL() throws SQLException { return false; }
  public boolean supportsIntegrityEnhancementFacility() throws SQLException { return true; }
  public boolean supportsOuterJoins() throws SQLException { return true; }
  /**
   * Only limited outer joins are reported, not full ones.
   */
  public boolean supportsFullOuterJoins() throws SQLException { return false; }
  public boolean supportsLimitedOuterJoins() throws SQLException { return true; }
  public boolean supportsSubqueriesInComparisons() throws SQLException { return true; }
  public boolean supportsSubqueriesInExists() throws SQLException { return true; }
  public boolean supportsSubqueriesInIns() throws SQLException { return true; }
  public boolean supportsSubqueriesInQuantifieds() throws SQLException { return true; }
  public boolean supportsCorrelatedSubqueries() throws SQLException { return true; }
  public boolean supportsUnion() throws SQLException { return true; }
  public boolean supportsUnionAll() throws SQLException { return true; }

  //--- Names: creator.table ------------------------------

  public String getSchemaTerm() throws SQLException { return "creator"; }
  public String getProcedureTerm() throws SQLException { return "stored command"; }
  public String getCatalogTerm() throws SQLException { return "creator"; }
  public boolean isCatalogAtStart() throws SQLException { return true; }
  public String getCatalogSeparator() throws SQLException { return "."; }
  // names are qualified by the creator once, as a schema
  public boolean supportsSchemasInDataManipulation() throws SQLException { return true; }
  public boolean supportsSchemasInProcedureCalls() throws SQLException { return false; }
  public boolean supportsSchemasInTableDefinitions() throws SQLException { return true; }
  public boolean supportsSchemasInIndexDefinitions() throws SQLException { return true; }
  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return true; }
  /**
   * Catalog qualifiers are reported unsupported everywhere; the creator qualifies names only once,
   * as the schema.
   */
  public boolean supportsCatalogsInDataManipulation() throws SQLException { return false; }
  public boolean supportsCatalogsInProcedureCalls() throws SQLException { return false; }
  public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }
  public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }

  //--- Limits (0 = none known) --------------------------

  public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
  public int getMaxCharLiteralLength() throws SQLException { return 0; }
  public int getMaxColumnNameLength() throws SQLException { return 0; }
  public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
  public int getMaxColumnsInIndex() throws SQLException { return 0; }
  public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
  // the compile and fetch replies count select items in one byte
  public int getMaxColumnsInSelect() throws SQLException { return 255; }
  public int getMaxColumnsInTable() throws SQLException { return 0; }
  public int getMaxConnections() throws SQLException { return 0; }
  // the compile reply holds the cursor name in 18 bytes
  public int getMaxCursorNameLength() throws SQLException { return 18; }
  public int getMaxIndexLength() throws SQLException { return 0; }
  public int getMaxSchemaNameLength() throws SQLException { return 0; }
  public int getMaxProcedureNameLength() throws SQLException { return 0; }
  public int getMaxCatalogNameLength() throws SQLException { return 0; }
  public int getMaxRowSize() throws SQLException { return 0; }
  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
  public int getMaxStatementLength() throws SQLException { return 0; }
  public int getMaxStatements() throws SQLException { return 0; }
  public int getMaxTableNameLength() throws SQLException { return 0; }
  public int getMaxTablesInSelect() throws SQLException { return 0; }
  public int getMaxUserNameLength() throws SQLException { return 0; }

  //--- Catalog queries ----------------------------------

  /**
   * TABLE_TYPE is "TABLE" for TABLETYPE 'T' and "VIEW" for 'V'. types, if given, keeps the rows of
   * those types.
   */
  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern,
                             String[] types) throws SQLException {
    // Bind values are collected in the order their "?" marks are appended; query binds element i
    // to parameter i + 1, so the two must stay in step.
    Vector args = new Vector();
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT CREATOR AS TABLE_CAT, CREATOR AS TABLE_SCHEM, NAME AS TABLE_NAME, ");
    // TABLETYPE codes other than 'T' and 'V' pass through unchanged as TABLE_TYPE.
    sql.append("CASE TABLETYPE WHEN 'T' THEN 'TABLE' WHEN 'V' THEN 'VIEW' ELSE TABLETYPE END AS TABLE_TYPE, ");
    sql.append("REMARKS, NULL AS TYPE_CAT, NULL AS TYPE_SCHEM, NULL AS TYPE_NAME, ");
    sql.append("NULL AS SELF_REFERENCING_COL_NAME, NULL AS REF_GENERATION ");
    // The always-true 1 = 1 lets every condition where() adds start with AND. catalog is matched
    // exactly with =, while the two patterns use LIKE. Example's call getTables(null, null,
    // "FRUIT", null) adds only " AND NAME LIKE ?" bound to "FRUIT".
    sql.append("FROM SYSADM.SYSTABLES WHERE 1 = 1");
    where(sql, args, "CREATOR", "=", catalog);
    where(sql, args, "CREATOR", "LIKE", schemaPattern);
    where(sql, args, "NAME", "LIKE", tableNamePattern);
    // Null types places no restriction, but an empty array leaves "AND (1 = 0)", which matches no
    // row. {"TABLE", "VIEW"} gives " AND (1 = 0 OR TABLETYPE = ? OR TABLETYPE = ?)" bound to "T"
    // and "V". Other type names are bound as given.
    if (types != null) {
      sql.append(" AND (1 = 0");
      for (int i = 0; i < types.length; i++) {
        sql.append(" OR TABLETYPE = ?");
        args.addElement("TABLE".equals(types[i]) ? "T" : "VIEW".equals(types[i]) ? "V" : types[i]);
      }
      sql.append(")");
    }
    // Sorts by select-list position: 4 is TABLE_TYPE, 2 TABLE_SCHEM, 3 TABLE_NAME. TABLE_CAT
    // equals TABLE_SCHEM, so sorting by it would add nothing. Reordering the select list changes
    // what these numbers mean.
    sql.append(" ORDER BY 4, 2, 3");
    return query(sql.toString(), args);
  }

  /**
   * DATA_TYPE maps COLTYPE the way SqlbaseResultSetMetaData maps the external data types.
   * COLUMN_SIZE is LENGTH for character and decimal columns; LENGTH holds bytes for the other
   * numbers, so they get their precision, and dates and times the length of their text.
   */
  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
                              String columnNamePattern) throws SQLException {
    Vector args = new Vector();
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT TBCREATOR AS TABLE_CAT, TBCREATOR AS TABLE_SCHEM, TBNAME AS TABLE_NAME, ");
    sql.append("NAME AS COLUMN_NAME, ");
    // The numbers are java.sql.Types codes: CHAR 1, VARCHAR 12, LONGVARCHAR -1, INTEGER 4,
    // SMALLINT 5, DECIMAL 3, FLOAT 6, DATE 91, TIME 92, TIMESTAMP 93. Any other COLTYPE becomes
    // OTHER, 1111.
    sql.append("CASE COLTYPE WHEN 'CHAR' THEN 1 WHEN 'VARCHAR' THEN 12 WHEN 'LONGVAR' THEN -1 ");
    sql.append("WHEN 'INTEGER' THEN 4 WHEN 'SMALLINT' THEN 5 WHEN 'DECIMAL' THEN 3 WHEN 'FLOAT' THEN 6 ");
    sql.append("WHEN 'DATE' THEN 91 WHEN 'TIME' THEN 92 WHEN 'TIMESTMP' THEN 93 ELSE 1111 END AS DATA_TYPE, ");
    // INTEGER gets 10 digits, SMALLINT 5 and FLOAT 15. DATE gets 10 characters (yyyy-mm-dd), TIME
    // 8 (hh:mm:ss) and TIMESTMP 26 (date, time and six fraction digits). A DECIMAL(6,2) column
    // gets its size from LENGTH and DECIMAL_DIGITS 2 from SCALE.
    sql.append("COLTYPE AS TYPE_NAME, CASE COLTYPE WHEN 'INTEGER' THEN 10 WHEN 'SMALLINT' THEN 5 ");
    sql.append("WHEN 'FLOAT' THEN 15 WHEN 'DATE' THEN 10 WHEN 'TIME' THEN 8 WHEN 'TIMESTMP' THEN 26 ");
    sql.append("ELSE LENGTH END AS COLUMN_SIZE, NULL AS BUFFER_LENGTH, ");
    sql.append("SCALE AS DECIMAL_DIGITS, 10 AS NUM_PREC_RADIX, ");
    // NULLS 'Y' gives 1 (columnNullable) and any other value 0 (columnNoNulls), never "unknown".
    // IS_NULLABLE repeats the same test as YES or NO.
    sql.append("CASE NULLS WHEN 'Y' THEN 1 ELSE 0 END AS NULLABLE, REMARKS, NULL AS COLUMN_DEF, ");
    sql.append("NULL AS SQL_DATA_TYPE, NULL AS SQL_DATETIME_SUB, ");
    // A CASE without ELSE yields NULL, so non-character columns get no CHAR_OCTET_LENGTH.
    sql.append("CASE WHEN COLTYPE IN ('CHAR', 'VARCHAR', 'LONGVAR') THEN LENGTH END AS CHAR_OCTET_LENGTH, ");
    sql.append("COLNO AS ORDINAL_POSITION, CASE NULLS WHEN 'Y' THEN 'YES' ELSE 'NO' END AS IS_NULLABLE, ");
    sql.append("NULL AS SCOPE_CATALOG, NULL AS SCOPE_SCHEMA, NULL AS SCOPE_TABLE, NULL AS SOURCE_DATA_TYPE, ");
    sql.append("'NO' AS IS_AUTOINCREMENT, 'NO' AS IS_GENERATEDCOLUMN ");
    sql.append("FROM SYSADM.SYSCOLUMNS WHERE 1 = 1");
    where(sql, args, "TBCREATOR", "=", catalog);
    where(sql, args, "TBCREATOR", "LIKE", schemaPattern);
    where(sql, args, "TBNAME", "LIKE", tableNamePattern);
    where(sql, args, "NAME", "LIKE", columnNamePattern);
    // Positions 2, 3 and 17 are TABLE_SCHEM, TABLE_NAME and ORDINAL_POSITION. Adding or removing a
    // select item before ORDINAL_POSITION shifts the 17.
    sql.append(" ORDER BY 2, 3, 17");
    return query(sql.toString(), args);
  }

  /**
   * All three arguments are exact names compared with =, not patterns; a null argument drops its
   * condition.
   */
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    Vector args = new Vector();
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT CREATOR AS TABLE_CAT, CREATOR AS TABLE_SCHEM, NAME AS TABLE_NAME, ");
    sql.append("COLNAME AS COLUMN_NAME, PKCOLSEQNUM AS KEY_SEQ, NULL AS PK_NAME ");
    sql.append("FROM SYSADM.SYSPKCONSTRAINTS WHERE 1 = 1");
    where(sql, args, "CREATOR", "=", catalog);
    where(sql, args, "CREATOR", "=", schema);
    where(sql, args, "NAME", "=", table);
    // Position 4 is COLUMN_NAME, so key columns are listed by name. KEY_SEQ carries their order
    // within the key.
    sql.append(" ORDER BY 4");
    return query(sql.toString(), args);
  }

  public ResultSet getTableTypes() throws SQLException {
    // Only types present in SYSTABLES appear, each once after the CASE mapping; a catalog with no
    // tables yields no rows.
    return query("SELECT DISTINCT CASE TABLETYPE WHEN 'T' THEN 'TABLE' WHEN 'V' THEN 'VIEW' "
                 + "ELSE TABLETYPE END AS TABLE_TYPE FROM SYSADM.SYSTABLES ORDER BY 1", new Vector());
  }

  public ResultSet getSchemas() throws SQLException {
    // Null for both arguments means no filter, so every creator found in SYSTABLES is listed.
    return getSchemas(null, null);
  }

  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    Vector args = new Vector();
    StringBuffer sql = new StringBuffer();
    // TABLE_SCHEM comes first and TABLE_CATALOG second, both taken from the creator.
    sql.append("SELECT DISTINCT CREATOR AS TABLE_SCHEM, CREATOR AS TABLE_CATALOG ");
    sql.append("FROM SYSADM.SYSTABLES WHERE 1 = 1");
    where(sql, args, "CREATOR", "=", catalog);
    where(sql, args, "CREATOR", "LIKE", schemaPattern);
    sql.append(" ORDER BY 1");
    return query(sql.toString(), args);
  }

  public ResultSet getCatalogs() throws SQLException {
    // Lists the same creators that getSchemas returns, here under TABLE_CAT.
    return query("SELECT DISTINCT CREATOR AS TABLE_CAT FROM SYSADM.SYSTABLES ORDER BY 1", new Vector());
  }

  /**
   * Adds " AND column op ?" and its value, unless the value is null (no restriction).
   */
  private void where(StringBuffer sql, Vector args, String column, String op, String value) {
    // Only the value is bound as a parameter. column and op are pasted into the SQL text, so
    // callers pass only constant column names and "=" or "LIKE".
    if (value == null) return;
    sql.append(" AND ").append(column).append(' ').append(op).append(" ?");
    args.addElement(value);
  }

  /**
   * Runs the query on a statement of its own; the statement stays open for the result set and is
   * released with the connection.
   */
  private ResultSet query(String sql, Vector args) throws SQLException {
    // The statement is left open: closing it would close the result set it returns.
    PreparedStatement ps = connection.prepareStatement(sql);
    for (int i = 0; i < args.size(); i++)
      ps.setString(i + 1, (String)args.elementAt(i));
    return ps.executeQuery();
  }

  //--- No catalog for these -----------------------------

  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getTypeInfo() throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getClientInfoProperties() throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { throw new SQLException(errNotSupported); }
  public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { throw new SQLException(errNotSupported); }

  // JDBC methods of JDK 17 that this driver does not support
  public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
