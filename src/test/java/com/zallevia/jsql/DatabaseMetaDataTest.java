/*
 * Checks the DatabaseMetaData catalog calls against one schema built once in tables(): two linked
 * tables, an index, a view, a Java procedure alias, a role with a grant, and a user. Each test
 * reads a metadata result through rows. Each expected string holds the requested columns of one
 * row, in order and separated by spaces. The tests also check how wide character types are mapped,
 * that a catalog argument reaches another database and then restores the connection's catalog, and
 * that a unique-only index lookup drops non-unique indexes.
 */
package com.zallevia.jsql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DatabaseMetaDataTest extends TdsTestBase {
    /** Procedure for getProcedures: the number of orders of a customer. */
    public static int orderCount(Connection c, int customer) throws SQLException {
        // The order_count alias created in tables() points here, so getProcedures and
        // getProcedureColumns see this method only through that alias.
        ResultSet rs = c.createStatement().executeQuery("select count(*) from orders where cust = " + customer);
        // count(*) always yields exactly one row, so the single next() positions on it without a
        // check.
        rs.next();
        return rs.getInt(1);
    }

    @BeforeAll
    static void tables() throws SQLException {
        // The order of creation matters: orders references customers, the index and view need
        // orders, and the grant needs the role.
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("create table customers(id int constraint customers_pk primary key, name nvarchar(20) not null,"
                    + " code nchar(3) constraint customers_code unique, notes ntext)");
            st.executeUpdate("create table orders(no int constraint orders_pk primary key, cust int constraint orders_customer"
                    + " references customers(id), amount decimal(10,2))");
            st.executeUpdate("create index orders_amount on orders(amount desc)");
            st.executeUpdate("create view big_orders as select * from orders where amount > 100");
            st.executeUpdate("create alias order_count for 'com.zallevia.jsql.DatabaseMetaDataTest.orderCount'");
            st.executeUpdate("create role clerks");
            // This user is why getSchemas expects CLERK next to dbo.
            st.executeUpdate("create user clerk password 'x'");
            st.executeUpdate("grant select on orders to clerks");
        }
    }

    @Test
    void catalogCallsListWhatTheTablesHold() throws SQLException {
        try (Connection c = connect()) {
            DatabaseMetaData m = c.getMetaData();
            assertEquals("sa", m.getUserName());
            // containsAll rather than equality, because the server may hold other databases beside
            // these two.
            assertTrue(rows(m.getCatalogs(), "TABLE_CAT").containsAll(List.of("MASTER", "TESTDB")));
            assertEquals(List.of("CLERK", "dbo"), rows(m.getSchemas(), "TABLE_SCHEM"));
            // With null types, tables come first and then the view; the catalog is lower-case here
            // but upper-case from getCatalogs.
            assertEquals(List.of("testdb dbo customers TABLE", "testdb dbo orders TABLE", "testdb dbo big_orders VIEW"),
                    rows(m.getTables(null, null, "%", null), "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE"));
            // The pattern %orders matches orders and big_orders but not customers.
            assertEquals(List.of("orders TABLE", "big_orders VIEW"),
                    rows(m.getTables(null, "dbo", "%orders", new String[]{"TABLE", "VIEW"}), "TABLE_NAME", "TABLE_TYPE"));
            // NULLABLE is 0 only for the primary key column no; int reports radix 2 and decimal
            // reports radix 10.
            assertEquals(List.of("no int 2 0 1", "cust int 2 1 2", "amount decimal 10 1 3"),
                    rows(m.getColumns(null, null, "orders", null), "COLUMN_NAME", "TYPE_NAME", "NUM_PREC_RADIX", "NULLABLE", "ORDINAL_POSITION"));
            assertEquals(List.of("orders no 1 orders_pk"), rows(m.getPrimaryKeys(null, null, "orders"), "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ", "PK_NAME"));
            // The single constraint orders_customer appears from both ends, so imported keys,
            // exported keys and cross reference must all give this same row.
            String key = "testdb dbo customers id testdb dbo orders cust 1 orders_customer";
            String[] keyColumns = {"PKTABLE_CAT", "PKTABLE_SCHEM", "PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_CAT", "FKTABLE_SCHEM",
                    "FKTABLE_NAME", "FKCOLUMN_NAME", "KEY_SEQ", "FK_NAME"};
            assertEquals(List.of(key), rows(m.getImportedKeys(null, null, "orders"), keyColumns));
            assertEquals(List.of(key), rows(m.getExportedKeys(null, null, "customers"), keyColumns));
            assertEquals(List.of(key), rows(m.getCrossReference(null, null, "customers", null, null, "orders"), keyColumns));
            assertEquals(List.of(), rows(m.getImportedKeys(null, null, "customers"), keyColumns));
            // With unique false every index is listed, and the unique primary key comes first with
            // NON_UNIQUE 0; a non-unique cust entry is expected although no index on cust is
            // created here.
            assertEquals(List.of("0 orders 1 no A", "1 orders 1 amount D", "1 orders 1 cust A"), rows(m.getIndexInfo(null, null, "orders",
                    false, true), "NON_UNIQUE", "INDEX_QUALIFIER", "ORDINAL_POSITION", "COLUMN_NAME", "ASC_OR_DESC"));
            // The returned name carries a ;1 suffix that is not part of the alias name.
            assertEquals(List.of("testdb dbo order_count;1"), rows(m.getProcedures(null, null, "order%"), "PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME"));
            // The return value comes first with COLUMN_TYPE 5 (procedureColumnReturn), then the
            // int argument as @P1 with 1 (procedureColumnIn); the Connection parameter is not
            // listed.
            assertEquals(List.of("@RETURN_VALUE 5 int", "@P1 1 int"),
                    rows(m.getProcedureColumns(null, null, "order_count", null), "COLUMN_NAME", "COLUMN_TYPE", "TYPE_NAME"));
            List<String> types = rows(m.getTypeInfo(), "TYPE_NAME", "DATA_TYPE", "FIXED_PREC_SCALE");
            // Passing the whole list as the message shows every type on failure; money is the only
            // one expected with FIXED_PREC_SCALE 1.
            assertTrue(types.containsAll(List.of("int 4 0", "varchar 12 0", "datetime 93 0", "money 3 1")), types.toString());
            // customers has both a primary key and a unique code, but only the key column id is
            // reported.
            assertEquals(List.of("id int"), rows(m.getBestRowIdentifier(null, null, "customers", DatabaseMetaData.bestRowSession, false), "COLUMN_NAME", "TYPE_NAME"));
            assertEquals(List.of(), rows(m.getVersionColumns(null, null, "orders"), "COLUMN_NAME", "COLUMN_SIZE"));
            // The table-level grant is expanded into one row per column, sorted by column name,
            // with the role name upper-cased.
            assertEquals(List.of("amount CLERKS SELECT", "cust CLERKS SELECT", "no CLERKS SELECT"),
                    rows(m.getColumnPrivileges(null, null, "orders", "%"), "COLUMN_NAME", "GRANTEE", "PRIVILEGE"));
            assertEquals(List.of("orders CLERKS SELECT NO"), rows(m.getTablePrivileges(null, null, "%"), "TABLE_NAME", "GRANTEE", "PRIVILEGE", "IS_GRANTABLE"));
            assertEquals(List.of("SYSTEM TABLE", "TABLE", "VIEW"), rows(m.getTableTypes(), "TABLE_TYPE"));
            ResultSet udts = m.getUDTs(null, null, null, null);
            // Even with no rows, the result keeps its column layout.
            assertEquals("BASE_TYPE", udts.getMetaData().getColumnName(7));
            assertFalse(udts.next());
        }
    }

    @Test
    void getColumnsReportsWideCharacterTypesAsCharVarcharAndLongvarchar() throws SQLException {
        try (Connection c = connect()) {
            DatabaseMetaData m = c.getMetaData();
            // getColumns maps the wide types to the plain CHAR, VARCHAR and LONGVARCHAR codes.
            assertEquals(List.of("id int " + Types.INTEGER, "name nvarchar " + Types.VARCHAR, "code nchar " + Types.CHAR,
                    "notes ntext " + Types.LONGVARCHAR), rows(m.getColumns(null, null, "customers", null), "COLUMN_NAME", "TYPE_NAME", "DATA_TYPE"));
            // the server's codes stay as they are elsewhere
            assertTrue(rows(m.getTypeInfo(), "TYPE_NAME", "DATA_TYPE").containsAll(List.of("nchar -8", "nvarchar -9", "ntext -10")));
        }
    }

    @Test
    void aCatalogArgumentSwitchesDatabaseAndBack() throws SQLException {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            // The create below lands in the database other.
            c.setCatalog("other");
            st.executeUpdate("create table elsewhere(label nvarchar(10))");
            c.setCatalog("testdb");
            DatabaseMetaData m = c.getMetaData();
            // The catalog argument reaches other while the connection is set to testdb, and
            // nvarchar is again reported as VARCHAR.
            assertEquals(List.of("other elsewhere label " + Types.VARCHAR), rows(m.getColumns("other", null, "%", null), "TABLE_CAT", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE"));
            assertEquals("testdb", c.getCatalog());
            // Catalog matching ignores case: TESTDB names the current database.
            assertEquals(List.of("orders"), rows(m.getPrimaryKeys("TESTDB", null, "orders"), "TABLE_NAME"));
            // A plain query still resolves orders, so the server side is back on testdb as well.
            ResultSet rs = st.executeQuery("select count(*) from orders");
            assertTrue(rs.next());
            // a database the server cannot switch to gives an empty result
            ResultSet none = m.getTables("[x", null, "%", null);
            // The empty result has no columns at all, not the getTables layout.
            assertEquals(0, none.getMetaData().getColumnCount());
            assertFalse(none.next());
            assertEquals("testdb", c.getCatalog());
        }
    }

    @Test
    void indexInfoForUniqueIndexesOnly() throws SQLException {
        try (Connection c = connect()) {
            DatabaseMetaData m = c.getMetaData();
            // unique true drops the non-unique indexes, leaving the key id followed by the unique
            // code.
            assertEquals(List.of("id", "code"), rows(m.getIndexInfo(null, null, "customers", true, false), "COLUMN_NAME"));
        }
    }
}
