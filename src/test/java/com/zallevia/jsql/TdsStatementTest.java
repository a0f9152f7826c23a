/*
 * Exercises Statement against the test server: several results from one execute, maxRows, the
 * {call} escape, print warnings, query timeout and cancel, requests and replies larger than one
 * packet, and the SQLState and error code of server errors. numsFrom is the Java method that the
 * create alias in maxRowsCallEscapeAndWarnings registers as nums_from, so nums2 must exist before
 * the call.
 */
package com.zallevia.jsql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import org.junit.jupiter.api.Test;

public class TdsStatementTest extends TdsTestBase {
    /** Procedure for {call ...}: the ids of table nums2 at or above min. */
    public static ResultSet numsFrom(Connection c, int min) throws SQLException {
        // Appends min to the SQL text and opens a new statement on the caller's connection for the
        // result.
        return c.createStatement().executeQuery("select id from nums2 where id >= " + min + " order by id");
    }

    @Test
    void queriesUpdatesAndSeveralResults() throws SQLException {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("create table nums(id int primary key, name varchar(10))");
            assertEquals(1, st.executeUpdate("insert into nums values (1, 'one')"));
            ResultSet rs = st.executeQuery("select id, name from nums");
            assertTrue(rs.next());
            assertEquals("one", rs.getString("name"));
            assertFalse(rs.next());

            // The batch yields an insert count, then a result set, then an update count, so
            // execute returns false for the first result.
            assertFalse(st.execute("insert into nums values (2, 'two'); select id from nums order by id; update nums set name = 'x'"));
            assertEquals(1, st.getUpdateCount());
            assertTrue(st.getMoreResults());
            rs = st.getResultSet();
            assertTrue(rs.next() && rs.next());
            assertEquals(2, rs.getInt(1));
            // The update changes both rows, giving 2; a further getMoreResults with a count of -1
            // means the results are used up.
            assertFalse(st.getMoreResults());
            assertEquals(2, st.getUpdateCount());
            assertFalse(st.getMoreResults());
            assertEquals(-1, st.getUpdateCount());

            // The first select matches nothing but is still a result set, so execute returns true
            // and the second select follows it.
            assertTrue(st.execute("select id from nums where id < 0; select name from nums"));
            assertFalse(st.getResultSet().next());
            assertTrue(st.getMoreResults());
            rs = st.getResultSet();
            assertTrue(rs.next());
            assertEquals("x", rs.getString(1));
            st.executeUpdate("drop table nums");
        }
    }

    @Test
    void maxRowsCallEscapeAndWarnings() throws SQLException {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("create table nums2(id int primary key)");
            st.executeUpdate("insert into nums2 values (1), (2), (3), (4), (5)");
            // With maxRows 2 the five-row query stops after two rows; it is reset to 0 before the
            // call so that the procedure's rows are not cut.
            st.setMaxRows(2);
            ResultSet rs = st.executeQuery("select id from nums2 order by id");
            assertTrue(rs.next() && rs.next());
            assertFalse(rs.next());
            st.setMaxRows(0);
            st.executeUpdate("create alias nums_from for 'com.zallevia.jsql.TdsStatementTest.numsFrom'");
            // nums_from(4) selects ids at or above 4, so only 4 and 5 come back.
            assertTrue(st.execute("{call nums_from(4)}"));
            rs = st.getResultSet();
            assertTrue(rs.next());
            assertEquals(4, rs.getInt(1));
            assertTrue(rs.next());
            assertFalse(rs.next());
            st.execute("print 'look out'");
            assertEquals("look out", st.getWarnings().getMessage());
            // A print ahead of a select must not hide the row that follows it.
            assertEquals("1", one(c, "print 'look out'\nselect 1"));
            st.executeUpdate("drop table nums2");
        }
    }

    @Test
    void queryTimeoutAndCancelStopALongRequest() throws Exception {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            // A one-second timeout against a ten-second delay must fail with HYT00.
            st.setQueryTimeout(1);
            long start = System.currentTimeMillis();
            SQLException e = assertThrows(SQLException.class, () -> st.execute("waitfor delay '00:00:10'"));
            assertEquals("HYT00", e.getSQLState());
            st.setQueryTimeout(0);
            // The timeout is cleared first, so only the cancel, sent from another thread after one
            // second, can end the thirty-second delay, and execute then returns without throwing.
            Thread canceller = new Thread(() -> {
                try {
                    Thread.sleep(1000);
                    st.cancel();
                } catch (Exception x) {
                    throw new RuntimeException(x);
                }
            });
            canceller.start();
            st.execute("waitfor delay '00:00:30'");
            canceller.join();
            // The clock started before the timeout case, and the limit lies below the
            // thirty-second delay alone, so the check fails if the cancel does not take effect.
            assertTrue(System.currentTimeMillis() - start < 20000);
            // The statement must still work after both interruptions.
            ResultSet rs = st.executeQuery("select 42");
            assertTrue(rs.next());
            assertEquals(42, rs.getInt(1));
        }
    }

    @Test
    void longRequestsAndRepliesSpanSeveralPackets() throws SQLException {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            // 6000 characters of ntext make both the insert and the reply larger than one packet.
            String text = "x".repeat(6000);
            st.executeUpdate("create table big(t ntext)");
            assertEquals(1, st.executeUpdate("insert into big values (N'" + text + "')"));
            ResultSet rs = st.executeQuery("select t, t from big");
            assertTrue(rs.next());
            assertEquals(text, rs.getString(2));
            // last on 3000 rows must read to the end of a reply spread over many packets.
            rs = st.executeQuery("select x, 'some text in each row' from system_range(1, 3000)");
            assertTrue(rs.last());
            assertEquals(3000, rs.getRow());
            assertEquals(3000, rs.getInt(1));
            st.executeUpdate("drop table big");
        }
    }

    @Test
    void errorsCarryTheirSqlState() throws SQLException {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("create table strict(id int not null primary key, code varchar(3))");
            st.executeUpdate("create table child(id int references strict(id))");
            // Each case holds the SQL, the expected SQLState and the expected error code.
            String[][] cases = {
                {"select * from missing", "S0002", "208"},
                {"create table strict(id int)", "S0001", "2714"},
                {"insert into strict values (null, 'a')", "23000", "515"},
                {"insert into strict values (1, 'abcd')", "22001", "8152"},
                {"insert into child values (7)", "23000", "547"},
                {"selec 1", "S00015", "102"},
            };
            for (String[] k : cases) {
                SQLException e = assertThrows(SQLException.class, () -> st.execute(k[0]), k[0]);
                assertEquals(k[1], e.getSQLState(), k[0]);
                assertEquals(Integer.parseInt(k[2]), e.getErrorCode(), k[0]);
            }
            // After six failures the same statement still runs a valid insert; child is dropped
            // before strict because it references strict.
            assertEquals(1, st.executeUpdate("insert into strict values (1, 'abc')"));
            st.executeUpdate("drop table child; drop table strict");
        }
    }
}
