package com.telvetix.java.sqlbase;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * Database metadata of a Sqlbase connection. Its answers are the job of a later issue; until then
 * every method but getConnection throws SQLFeatureNotSupportedException.
 */
public class SqlbaseDatabaseMetaData implements DatabaseMetaData
{
  private SqlbaseConnection connection;
  private SqlbaseSession session;

  public SqlbaseDatabaseMetaData(SqlbaseConnection connection, SqlbaseSession session)
  {
    this.connection = connection;
    this.session = session;
  }

  public Connection getConnection() throws SQLException { return connection; }

  public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean isReadOnly() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getURL() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getSchemas() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsConvert(int fromType, int toType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsConvert() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsResultSetHoldability(int holdability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean allProceduresAreCallable() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean allTablesAreSelectable() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getUserName() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean nullsAreSortedHigh() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean nullsAreSortedLow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean nullsAreSortedAtStart() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean nullsAreSortedAtEnd() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getDatabaseProductName() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getDatabaseProductVersion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getDriverName() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getDriverVersion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getDriverMajorVersion() { return SqlbaseDriver.MAJOR_VERSION; }
  public int getDriverMinorVersion() { return SqlbaseDriver.MINOR_VERSION; }
  public boolean usesLocalFiles() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean usesLocalFilePerTable() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsMixedCaseIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean storesUpperCaseIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean storesLowerCaseIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean storesMixedCaseIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getIdentifierQuoteString() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getSQLKeywords() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getNumericFunctions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getStringFunctions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getSystemFunctions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getTimeDateFunctions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getSearchStringEscape() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getExtraNameCharacters() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsAlterTableWithAddColumn() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsAlterTableWithDropColumn() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsColumnAliasing() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean nullPlusNonNullIsNull() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsTableCorrelationNames() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsDifferentTableCorrelationNames() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsExpressionsInOrderBy() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsOrderByUnrelated() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsGroupBy() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsGroupByUnrelated() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsGroupByBeyondSelect() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsLikeEscapeClause() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsMultipleResultSets() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsMultipleTransactions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsNonNullableColumns() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsMinimumSQLGrammar() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsCoreSQLGrammar() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsExtendedSQLGrammar() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsANSI92EntryLevelSQL() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsANSI92IntermediateSQL() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsANSI92FullSQL() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsIntegrityEnhancementFacility() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsOuterJoins() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsFullOuterJoins() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsLimitedOuterJoins() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getSchemaTerm() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getProcedureTerm() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getCatalogTerm() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean isCatalogAtStart() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getCatalogSeparator() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSchemasInDataManipulation() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSchemasInProcedureCalls() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSchemasInTableDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSchemasInIndexDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsCatalogsInDataManipulation() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsCatalogsInProcedureCalls() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsCatalogsInTableDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsCatalogsInIndexDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsPositionedDelete() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsPositionedUpdate() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSelectForUpdate() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsStoredProcedures() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSubqueriesInComparisons() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSubqueriesInExists() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSubqueriesInIns() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSubqueriesInQuantifieds() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsCorrelatedSubqueries() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsUnion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsUnionAll() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsOpenCursorsAcrossCommit() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsOpenCursorsAcrossRollback() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsOpenStatementsAcrossCommit() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsOpenStatementsAcrossRollback() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxBinaryLiteralLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxCharLiteralLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxColumnNameLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxColumnsInGroupBy() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxColumnsInIndex() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxColumnsInOrderBy() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxColumnsInSelect() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxColumnsInTable() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxConnections() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxCursorNameLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxIndexLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxSchemaNameLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxProcedureNameLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxCatalogNameLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxRowSize() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxStatementLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxStatements() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxTableNameLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxTablesInSelect() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxUserNameLength() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getDefaultTransactionIsolation() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsTransactions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsDataManipulationTransactionsOnly() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean dataDefinitionCausesTransactionCommit() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean dataDefinitionIgnoredInTransactions() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getCatalogs() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getTableTypes() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getTypeInfo() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsResultSetType(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean ownUpdatesAreVisible(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean ownDeletesAreVisible(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean ownInsertsAreVisible(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean othersUpdatesAreVisible(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean othersDeletesAreVisible(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean othersInsertsAreVisible(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean updatesAreDetected(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean deletesAreDetected(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean insertsAreDetected(int type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsBatchUpdates() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsSavepoints() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsNamedParameters() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsMultipleOpenResults() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsGetGeneratedKeys() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getResultSetHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getDatabaseMajorVersion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getDatabaseMinorVersion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getJDBCMajorVersion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getJDBCMinorVersion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getSQLStateType() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean locatorsUpdateCopy() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsStatementPooling() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public RowIdLifetime getRowIdLifetime() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getClientInfoProperties() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean generatedKeyAlwaysReturned() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
