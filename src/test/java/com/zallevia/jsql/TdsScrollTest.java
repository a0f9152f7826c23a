/*
 * Checks that a result from a plain createStatement, with no cursor type given, still supports
 * scrolling and row numbers, and that isLast does not disturb the current row.
 */
package com.zallevia.jsql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import org.junit.jupiter.api.Test;

class TdsScrollTest extends TdsTestBase {
    @Test
    void scrollsAPlainResult() throws SQLException {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("create table five(id int primary key)");
            st.executeUpdate("insert into five values (1), (2), (3), (4), (5)");
            ResultSet rs = st.executeQuery("select id from five order by id");
            assertTrue(rs.next());
            assertTrue(rs.isFirst());
            assertFalse(rs.isLast());
            assertEquals(1, rs.getInt(1));
            // Trace over ids 1 to 5: absolute(4) lands on 4, previous moves to 3, relative(2)
            // reaches 5 and relative(-3) returns to 2. Later absolute(-2) is 5 - 2 + 1 = 4, and
            // absolute(6) fails.
            assertTrue(rs.absolute(4));
            assertEquals(4, rs.getRow());
            assertEquals(4, rs.getInt(1));
            assertTrue(rs.previous());
            assertEquals(3, rs.getInt(1));
            assertTrue(rs.relative(2));
            assertEquals(5, rs.getInt(1));
            assertTrue(rs.isLast());
            assertTrue(rs.relative(-3));
            assertEquals(2, rs.getInt(1));
            assertTrue(rs.last());
            assertEquals(5, rs.getRow());
            assertTrue(rs.first());
            assertEquals(1, rs.getInt(1));
            assertFalse(rs.previous());
            assertEquals(0, rs.getRow());
            assertTrue(rs.absolute(-2));
            assertEquals(4, rs.getInt(1));
            assertFalse(rs.absolute(6));
            st.executeUpdate("drop table five");
        }
    }

    @Test
    void isLastKeepsTheCurrentRowReadable() throws SQLException {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            // With three rows, isLast on row 1 must answer false and still leave both columns of
            // row 1 readable.
            ResultSet rs = st.executeQuery("select x, 'row' || x from system_range(1, 3)");
            assertTrue(rs.next());
            assertFalse(rs.isLast());
            assertEquals(1, rs.getInt(1));
            assertEquals("row1", rs.getString(2));
        }
    }
}
