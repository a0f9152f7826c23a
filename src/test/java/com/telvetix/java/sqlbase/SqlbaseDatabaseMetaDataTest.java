/*
 * Checks the DatabaseMetaData of a driver connection. Two tables are created first, one with a
 * primary key and a DECIMAL(6,2) column. The test then asserts which isolation levels are
 * supported, the rows getTables returns when filtered by schema or by name pattern and type, the
 * column rows from getColumns, and the key rows from getPrimaryKeys. The server and the connection
 * are both closed by try-with-resources.
 */
package com.telvetix.java.sqlbase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.Test;

import sqlbase.SqlbaseStandIn;

/** Connection.getMetaData() against the stand-in: identity and the catalog queries. */
class SqlbaseDatabaseMetaDataTest {

  @Test
  void answersIdentityTablesColumnsAndPrimaryKeys() throws Exception {
    // Port 0 lets the system choose a free port, which getPort then reports; the string holds the
    // user and password this test logs in with, joined by a slash.
    try (SqlbaseStandIn server = SqlbaseStandIn.start(0, "meta/Pw1")) {
      // Loading the driver class lets it register with DriverManager before getConnection looks
      // for a driver for the jdbc:sqlbase URL.
      Class.forName("com.telvetix.java.sqlbase.SqlbaseDriver");
      String url = "jdbc:sqlbase://127.0.0.1:" + server.getPort() + "/METADB";
      try (Connection c = DriverManager.getConnection(url, "meta", "Pw1")) {
        Statement s = c.createStatement();
        s.execute("CREATE TABLE FRUIT (ID INTEGER NOT NULL PRIMARY KEY, NAME VARCHAR(20), PRICE DECIMAL(6,2))");
        s.execute("CREATE TABLE NOTE (TXT CHAR(4))");

        DatabaseMetaData md = c.getMetaData();
        assertTrue(md.supportsTransactionIsolationLevel(SqlbaseConnection.TRANSACTION_SQLBASE_CS));
        assertFalse(md.supportsTransactionIsolationLevel(Connection.TRANSACTION_REPEATABLE_READ));

        // The schema is the login user in upper case, and the rows come back in name order: FRUIT
        // before NOTE.
        ResultSet rs = md.getTables(null, "META", "%", null);
        assertEquals("TABLE_NAME", rs.getMetaData().getColumnName(3));
        assertTrue(rs.next());
        assertEquals("META FRUIT TABLE", rs.getString("TABLE_SCHEM") + " " + rs.getString(3) + " " + rs.getString(4));
        assertTrue(rs.next());
        assertEquals("NOTE", rs.getString("TABLE_NAME"));
        assertFalse(rs.next());
        // A null schema matches every schema, while the N% pattern and the TABLE type leave only
        // NOTE.
        rs = md.getTables(null, null, "N%", new String[] {"TABLE"});
        assertTrue(rs.next());
        assertEquals("NOTE", rs.getString("TABLE_NAME"));
        assertFalse(rs.next());

        rs = md.getColumns(null, "META", "FRUIT", "%");
        // Each string is name, type name, the java.sql.Types code (4, 12 and 3 for INTEGER,
        // VARCHAR and DECIMAL), size and NULLABLE; the primary key ID is NOT NULL, so it shows 0.
        String[] expected = {"ID INTEGER 4 10 0", "NAME VARCHAR 12 20 1", "PRICE DECIMAL 3 6 1"};
        for (int i = 0; i < expected.length; i++) {
          assertTrue(rs.next());
          assertEquals(expected[i], rs.getString("COLUMN_NAME") + " " + rs.getString("TYPE_NAME") + " "
              + rs.getInt("DATA_TYPE") + " " + rs.getInt("COLUMN_SIZE") + " " + rs.getInt("NULLABLE"));
          assertEquals(i + 1, rs.getInt("ORDINAL_POSITION"));
        }
        // After the loop the cursor is still on PRICE, so this reads the scale of DECIMAL(6,2).
        assertEquals(2, rs.getInt("DECIMAL_DIGITS"));
        assertFalse(rs.next());
        rs = md.getColumns(null, null, "NOTE", "TXT");
        assertTrue(rs.next());
        assertEquals(Types.CHAR, rs.getInt("DATA_TYPE"));

        rs = md.getPrimaryKeys(null, "META", "FRUIT");
        assertTrue(rs.next());
        // The single key column has KEY_SEQ 1, and NOTE has no key, so its result is empty.
        assertEquals("FRUIT ID 1", rs.getString("TABLE_NAME") + " " + rs.getString("COLUMN_NAME") + " " + rs.getInt("KEY_SEQ"));
        assertFalse(rs.next());
        assertFalse(md.getPrimaryKeys(null, "META", "NOTE").next());
      }
    }
  }
}
