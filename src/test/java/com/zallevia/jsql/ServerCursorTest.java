/*
 * Tests statements created with an explicit result-set type and concurrency, which the class
 * comment says run through a server cursor. Each test fills a small table through a plain
 * statement on the same connection. It then drives the cursor's result set through scrolling,
 * positioned changes or empty results, and checks the outcome with a separate plain query.
 * assertClosedOnServer takes a handle read from JSQLStatement.cursorHandle and proves the server
 * no longer knows it, so the handle must be read while the cursor is open.
 */
package com.zallevia.jsql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Server cursors: createStatement(type, concurrency) opens an sp_cursoropen cursor. */
class ServerCursorTest extends TdsTestBase {
    /**
     * Calls sp_cursorfetch directly with the given handle and passes only if the call fails with a
     * message containing "not open"; a fetch that succeeds makes assertThrows fail the test.
     */
    static void assertClosedOnServer(Connection c, int handle) throws SQLException {
        CallableStatement fetch = c.prepareCall("{call sp_cursorfetch(?,?,?,?)}");
        fetch.setInt(1, handle);
        fetch.setInt(2, 2);
        fetch.setInt(3, 0);
        fetch.setInt(4, 1);
        assertTrue(assertThrows(SQLException.class, fetch::execute).getMessage().contains("not open"));
    }

    @Test
    void scrollsAServerCursor() throws SQLException {
        try (Connection c = connect(); Statement plain = c.createStatement()) {
            plain.executeUpdate("create table scroll5(id int primary key, name varchar(10))");
            plain.executeUpdate("insert into scroll5 values (1, 'a'), (2, 'b'), (3, 'c'), (4, 'd'), (5, 'e')");
            Statement st = c.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            st.setFetchSize(2);   // rowsets of two rows, so moves cross rowsets
            ResultSet rs = st.executeQuery("select id, name from scroll5 order by id");
            assertTrue(rs.isBeforeFirst());
            // For each row the loop appends the id, the row number, then f or l markers. Row 1
            // gives 11f, rows 2 to 4 give 22, 33 and 44, and row 5 gives 55l, hence the expected
            // string.
            StringBuilder seen = new StringBuilder();
            while (rs.next()) seen.append(rs.getInt(1)).append(rs.getRow()).append(rs.isFirst() ? "f" : "").append(rs.isLast() ? "l" : "");
            assertEquals("11f22334455l", seen.toString());
            assertTrue(rs.isAfterLast());
            assertTrue(rs.previous());
            assertEquals(5, rs.getInt(1));
            assertTrue(rs.first());
            assertEquals("a", rs.getString(2));
            // previous from row 1 returns false and leaves the cursor before the first row, where
            // getRow reports 0.
            assertFalse(rs.previous());
            assertTrue(rs.isBeforeFirst());
            assertEquals(0, rs.getRow());
            assertTrue(rs.last());
            assertEquals(5, rs.getRow());
            assertTrue(rs.absolute(3));
            assertEquals(3, rs.getInt(1));
            // A negative absolute counts from the end, so -4 on five rows is row 5 - 4 + 1 = 2.
            // relative(3) then reaches row 5 and relative(-2) comes back to row 3.
            assertTrue(rs.absolute(-4));
            assertEquals(2, rs.getInt(1));
            assertTrue(rs.relative(3));
            assertEquals(5, rs.getInt(1));
            assertTrue(rs.relative(-2));
            assertEquals(3, rs.getRow());
            // Asking for row 6 of 5 returns false but still moves the cursor past the end.
            assertFalse(rs.absolute(6));
            assertTrue(rs.isAfterLast());
            rs.beforeFirst();
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
            rs.afterLast();
            assertTrue(rs.previous());
            // The change goes through the other statement, and the cursor keeps returning the
            // fetched value e until refreshRow fetches the row again.
            plain.executeUpdate("update scroll5 set name = 'E' where id = 5");
            assertEquals("e", rs.getString(2));
            rs.refreshRow();
            assertEquals("E", rs.getString(2));
            // Read before close so that the server can be probed for this handle afterwards.
            int handle = ((JSQLStatement) st).cursorHandle;
            rs.close();
            assertClosedOnServer(c, handle);
        }
    }

    /**
     * Starting from bolt, nut and pin, row 2 is rewritten. A row 4 is inserted with only id and
     * name set, so seen stays NULL, and row 1 is deleted, which leaves the three rows listed.
     */
    @Test
    void changesRowsThroughAnUpdatableCursor() throws SQLException {
        try (Connection c = connect(); Statement plain = c.createStatement()) {
            plain.executeUpdate("create table stock(id int primary key, name varchar(10), seen datetime)");
            plain.executeUpdate("insert into stock values (1, 'bolt', null), (2, 'nut', null), (3, 'pin', null)");
            Statement st = c.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            ResultSet rs = st.executeQuery("select id, name, seen from stock order by id");
            assertTrue(rs.absolute(2));
            rs.updateString("name", "washer");
            rs.updateTimestamp(3, Timestamp.valueOf("2024-05-06 07:08:09.79"));   // its milliseconds count once
            rs.updateRow();
            rs.moveToInsertRow();
            rs.updateInt(1, 4);
            rs.updateString(2, "screw");
            rs.insertRow();
            assertTrue(rs.absolute(1));
            rs.deleteRow();
            assertEquals(List.of("2 washer 2024-05-06 07:08:09.79", "3 pin null", "4 screw null"),
                    rows(plain.executeQuery("select id, name, seen from stock order by id"), "id", "name", "seen"));
            st.close();
        }
    }

    /**
     * A read-only cursor accepts updateInt on a row but refuses updateRow with a READ ONLY
     * message, and absolute(0) is rejected. For a query with no rows, isBeforeFirst and
     * isAfterLast are both false and getRow is 0.
     */
    @Test
    void readOnlyAndEmptyCursors() throws SQLException {
        try (Connection c = connect(); Statement plain = c.createStatement()) {
            plain.executeUpdate("create table ro(id int primary key)");
            plain.executeUpdate("insert into ro values (1)");
            Statement st = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = st.executeQuery("select id from ro");
            assertTrue(rs.next());
            rs.updateInt(1, 5);
            assertTrue(assertThrows(SQLException.class, rs::updateRow).getMessage().contains("READ ONLY"));
            assertThrows(SQLException.class, () -> rs.absolute(0));
            ResultSet none = st.executeQuery("select id from ro where id > 1");
            assertFalse(none.isBeforeFirst());
            assertFalse(none.next());
            assertFalse(none.isAfterLast());
            assertEquals(0, none.getRow());
            st.close();
        }
    }

    /**
     * An update run on a statement whose cursor is still open must close that cursor on the server
     * first, and the old handle is then probed to prove it.
     */
    @Test
    void anUpdateOnTheStatementClosesItsCursorFirst() throws SQLException {
        try (Connection c = connect(); Statement plain = c.createStatement()) {
            plain.executeUpdate("create table re(id int primary key)");
            plain.executeUpdate("insert into re values (1)");
            Statement st = c.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            assertTrue(st.executeQuery("select id from re").next());
            int handle = ((JSQLStatement) st).cursorHandle;
            assertEquals(1, st.executeUpdate("update re set id = 2"));   // sent whole, not with the close
            assertClosedOnServer(c, handle);
            st.close();
        }
    }

    /**
     * moveToInsertRow followed directly by insertRow, with no column set, must still add a row:
     * the identity gives id 1, tag takes its default new and n is NULL.
     */
    @Test
    void insertRowWithNoValuesInsertsDefaults() throws SQLException {
        try (Connection c = connect(); Statement plain = c.createStatement()) {
            plain.executeUpdate("create table dflt(id int identity primary key, tag varchar(5) default 'new', n int)");
            Statement st = c.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            ResultSet rs = st.executeQuery("SELECT id, tag, n FROM dflt");   // the table is the word after "FROM "
            rs.moveToInsertRow();
            rs.insertRow();
            assertEquals(List.of("1 new null"), rows(plain.executeQuery("select id, tag, n from dflt"), "id", "tag", "n"));
            st.close();
        }
    }
}
