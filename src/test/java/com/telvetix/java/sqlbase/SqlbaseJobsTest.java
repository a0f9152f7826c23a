/*
 * Runs the Sqlbase driver end to end against one server, which start brings up on a free port
 * before all tests and stop closes after them. The static server and url are set in start and read
 * by every test. Most tests log in through DriverManager; others drive SqlbaseSession and
 * SqlbaseCursor directly. The tests cover login, typed queries that span several fetch replies,
 * updates, prepared and callable statements, transactions, long text streams, positioned updates,
 * column metadata, errors, tracing, cancel, reconnecting sessions, and replies that arrive in
 * parts.
 */
package com.telvetix.java.sqlbase;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.SequenceInputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sqlbase.SqlbaseStandIn;

/** The Sqlbase driver's jobs, end to end through DriverManager against the stand-in server. */
class SqlbaseJobsTest {

    /**
     * Shared by all tests, so each test creates tables under its own names.
     */
    static SqlbaseStandIn server;
    static String url;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 picks a free port; each string after it holds a user and password the tests log
        // in with, joined by a slash.
        server = SqlbaseStandIn.start(0, "SYSADM/SYSADM", "app/Secret1");
        url = "jdbc:sqlbase://127.0.0.1:" + server.getPort() + "/JOBS";
        // Loading the driver class lets it register with DriverManager before the first
        // getConnection.
        Class.forName("com.telvetix.java.sqlbase.SqlbaseDriver");
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    /**
     * Most tests log in as SYSADM through this helper and close the connection themselves.
     */
    static Connection connect() throws SQLException {
        return DriverManager.getConnection(url, "SYSADM", "SYSADM");
    }

    @Test
    void connectsChecksPasswordAndCloses() throws Exception {
        Connection c = DriverManager.getConnection(url, "app", "Secret1");
        assertFalse(c.isClosed());
        // The catalog reported is the login user, not the database named in the URL.
        assertEquals("app", c.getCatalog());
        c.close();
        assertTrue(c.isClosed());
        // A bad password fails inside getConnection; the message is passed as the assertion text
        // so a failure shows it.
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(url, "app", "wrong"));
        assertTrue(e.getMessage().contains("Invalid password"), e.getMessage());
    }

    @Test
    void queriesEveryTypeAcrossFetchReplies() throws Exception {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            // One column of each supported type, so a single row exercises every getter.
            s.execute("CREATE TABLE Q (C CHAR(4), V VARCHAR(20), I INTEGER, S SMALLINT, D DECIMAL(9,3), N NUMBER,"
                + " F FLOAT, DT DATE, TM TIME, TS TIMESTAMP)");
            s.executeUpdate("INSERT INTO Q VALUES ('ab', 'Gris\u00e9e', -42, 7, -1234.567, 100, 2.5, DATE '2024-02-29',"
                + " TIME '13:45:06', TIMESTAMP '2024-07-01 03:04:05')");
            s.executeUpdate("INSERT INTO Q (I) VALUES (0)");
            // The 60 extra rows make the 62-row result long enough to need more than one fetch
            // reply.
            for (int i = 1; i <= 60; i++) {
                s.executeUpdate("INSERT INTO Q (V, I) VALUES ('row number " + i + "', " + i + ")");
            }
            ResultSet rs = s.executeQuery("SELECT * FROM Q ORDER BY I");
            assertTrue(rs.next());
            // CHAR(4) pads the two-character value with two spaces.
            assertEquals("ab  ", rs.getString(1));
            // The column label lookup ignores case, so "v" finds V.
            assertEquals("Gris\u00e9e", rs.getString("v"));
            assertEquals(-42, rs.getInt("I"));
            assertEquals(-42L, rs.getLong(3));
            assertEquals(7, rs.getShort(4));
            assertEquals(7, rs.getByte(4));
            assertEquals(new BigDecimal("-1234.567"), rs.getBigDecimal(5, 3));
            assertEquals(new BigDecimal("-1234.567"), rs.getObject(5));
            assertEquals(new BigDecimal("-1234.567"), ((SqlbaseResultSet) rs).getObject(5, Types.DECIMAL));
            // Asking for TINYINT still yields an Integer object.
            assertEquals(Integer.valueOf(7), ((SqlbaseResultSet) rs).getObject(4, Types.TINYINT));
            assertEquals(100, rs.getInt("N"));
            assertEquals(2.5, rs.getDouble(7));
            assertEquals(2.5f, rs.getFloat("F"));
            assertEquals(Date.valueOf("2024-02-29"), rs.getDate(8));
            assertEquals(Time.valueOf("13:45:06"), rs.getTime("TM"));
            assertEquals(Timestamp.valueOf("2024-07-01 03:04:05"), rs.getTimestamp(10));
            assertEquals(Timestamp.valueOf("2024-07-01 03:04:05"), rs.getObject("TS"));
            // wasNull tells about the last value read, here a non-null timestamp.
            assertFalse(rs.wasNull());
            assertTrue(rs.next());
            assertNull(rs.getString(2));
            assertTrue(rs.wasNull());
            // A NULL SMALLINT read by getShort gives 0, and only wasNull shows that it was NULL.
            assertEquals(0, rs.getShort("S"));
            assertTrue(rs.wasNull());
            assertNull(rs.getDate(8));
            assertNull(rs.getObject(10));
            // Two rows are read so far. The row at count k holds "row number k-1", so the third
            // row (count 2) holds "row number 1", and the 60 extra rows end the count at 62.
            int rows = 2;
            while (rs.next()) {
                assertEquals("row number " + (rows - 1), rs.getString(2));
                rows++;
            }
            assertEquals(62, rows);
            // setMaxRows caps the 62 rows at 5, even with no ORDER BY.
            s.setMaxRows(5);
            rs = s.executeQuery("SELECT I FROM Q");
            rows = 0;
            while (rs.next()) {
                rows++;
            }
            assertEquals(5, rows);
        }
    }

    @Test
    void updatesAndDdl() throws Exception {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            // DDL reports an update count of 0.
            assertEquals(0, s.executeUpdate("CREATE TABLE U (ID INTEGER, V VARCHAR(10))"));
            assertEquals(1, s.executeUpdate("INSERT INTO U VALUES (1, 'a')"));
            // INSERT ... SELECT copies the one row; execute returns false because the first result
            // is a count.
            assertFalse(s.execute("INSERT INTO U SELECT ID + 1, V FROM U"));
            assertEquals(1, s.getUpdateCount());
            assertNull(s.getResultSet());
            // After the count, false from getMoreResults and -1 from getUpdateCount mark the end
            // of the results.
            assertFalse(s.getMoreResults());
            assertEquals(-1, s.getUpdateCount());
            assertEquals(2, s.executeUpdate("UPDATE U SET V = 'b'"));
            assertTrue(s.execute("SELECT COUNT(*) FROM U WHERE V = 'b'"));
            // A query's first result is a result set, so the update count is -1.
            assertEquals(-1, s.getUpdateCount());
            // getMoreResults still reports the same result set, and getResultSet hands it out
            // once: a second call gives null.
            assertTrue(s.getMoreResults());
            ResultSet rs = s.getResultSet();
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
            assertNull(s.getResultSet());
            s.executeQuery("SELECT ID, V FROM U");
            // findBindColumn gives the zero-based position of V in the last query: 1 for "ID, V"
            // and 0 for "V, ID".
            assertEquals(1, ((SqlbaseStatement) s).findBindColumn("V"));
            s.executeQuery("SELECT V, ID FROM U");
            assertEquals(0, ((SqlbaseStatement) s).findBindColumn("V"));
            assertEquals(2, s.executeUpdate("DELETE FROM U"));
            // executeUpdate refuses a statement that returns rows.
            assertThrows(SQLException.class, () -> s.executeUpdate("SELECT * FROM U"));
            s.close();
            // A second close is allowed, but any execute after close throws.
            s.close();
            assertThrows(SQLException.class, () -> s.executeUpdate("DELETE FROM U"));
        }
    }

    @Test
    void preparedStatementBindsEveryType() throws Exception {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            // B is a SMALLINT that receives booleans and a Byte, and reads them back with
            // getBoolean.
            s.execute("CREATE TABLE P (C CHAR(3), V VARCHAR(20), I INTEGER, S SMALLINT, D DECIMAL(9,2), F FLOAT,"
                + " DT DATE, TM TIME, TS TIMESTAMP, B SMALLINT)");
            PreparedStatement p = c.prepareStatement("INSERT INTO P VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            p.setString(1, "x");
            // The embedded quote has to survive binding.
            p.setString(2, "it's");
            p.setInt(3, 1);
            p.setShort(4, (short) -3);
            p.setBigDecimal(5, new BigDecimal("12.25"));
            p.setDouble(6, 0.125);
            p.setDate(7, Date.valueOf("1999-12-31"));
            p.setTime(8, Time.valueOf("23:59:58"));
            p.setTimestamp(9, Timestamp.valueOf("2000-01-02 03:04:05"));
            p.setBoolean(10, true);
            assertEquals(1, p.executeUpdate());
            p.clearParameters();
            // clearParameters unbinds all ten values, so executing before rebinding throws.
            assertThrows(SQLException.class, p::executeUpdate);
            p.setObject(1, "y");
            p.setNull(2, Types.VARCHAR);
            p.setObject(3, Integer.valueOf(2));
            // A long is bound to a SMALLINT column, and 9 reads back through getInt.
            p.setLong(4, 9L);
            p.setObject(5, new BigDecimal("-0.5"));
            p.setFloat(6, 1.5f);
            p.setObject(7, Date.valueOf("2024-01-01"));
            p.setNull(8, Types.TIME);
            // The fractional .123 seconds is kept and compared at the second read.
            p.setTimestamp(9, Timestamp.valueOf("2000-01-02 03:04:05.123"));
            p.setObject(10, Byte.valueOf((byte) 0));
            assertEquals(1, p.executeUpdate());
            PreparedStatement q = c.prepareStatement("SELECT V, S, D, F, DT, TM, TS, B FROM P WHERE I = ?");
            q.setInt(1, 1);
            ResultSet rs = q.executeQuery();
            assertTrue(rs.next());
            assertEquals("it's", rs.getString(1));
            assertEquals(-3, rs.getInt(2));
            assertEquals(new BigDecimal("12.25"), rs.getBigDecimal(3, 2));
            assertEquals(0.125, rs.getDouble(4));
            assertEquals(Date.valueOf("1999-12-31"), rs.getDate(5));
            assertEquals(Time.valueOf("23:59:58"), rs.getTime(6));
            assertEquals(Timestamp.valueOf("2000-01-02 03:04:05"), rs.getTimestamp(7));
            assertTrue(rs.getBoolean(8));
            assertFalse(rs.next());
            q.setInt(1, 2);
            rs = q.executeQuery();
            assertTrue(rs.next());
            assertNull(rs.getString(1));
            assertEquals(9, rs.getInt(2));
            // BigDecimal.equals compares scale too, so -0.5 in DECIMAL(9,2) must come back as
            // -0.50.
            assertEquals(new BigDecimal("-0.50"), rs.getBigDecimal(3, 2));
            assertEquals(1.5f, rs.getFloat(4));
            assertNull(rs.getTime(6));
            assertEquals(Timestamp.valueOf("2000-01-02 03:04:05.123"), rs.getTimestamp(7));
            assertFalse(rs.getBoolean(8));
            // Executing again without rebinding reuses the last value, 2.
            rs = q.executeQuery();
            assertTrue(rs.next());
            assertEquals(9, rs.getInt(2));
            // A statement with no parameters runs twice and gives the same count of the two
            // inserted rows.
            PreparedStatement n = c.prepareStatement("SELECT COUNT(*) FROM P");
            for (int i = 0; i < 2; i++) {
                rs = n.executeQuery();
                assertTrue(rs.next());
                assertEquals(2, rs.getInt(1));
            }
        }
    }

    @Test
    void callsStoredCommand() throws Exception {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            s.execute("CREATE TABLE K (ID INTEGER, V VARCHAR(10))");
            // STORE saves a named command with the positional binds :1 and :2, which the call
            // escape below fills in order.
            s.execute("STORE ADDK INSERT INTO K VALUES (:1, :2)");
            CallableStatement cs = c.prepareCall("{call ADDK(?, ?)}");
            cs.setInt(1, 5);
            cs.setString(2, "five");
            // An insert has no result set, so execute returns false.
            assertFalse(cs.execute());
            cs.setInt(1, 6);
            cs.setString(2, "six");
            assertEquals(1, cs.executeUpdate());
            ResultSet rs = s.executeQuery("SELECT ID, V FROM K ORDER BY ID");
            assertTrue(rs.next());
            assertEquals("five", rs.getString(2));
            assertTrue(rs.next());
            assertEquals(6, rs.getInt(1));
            // Each string must be refused: no braces, a return value, exec instead of call, an
            // empty argument, an unclosed brace, and an unknown command; bad labels each failure.
            for (String bad : new String[] {"call ADDK(?)", "{? = call ADDK(?)}", "{exec ADDK(?)}",
                    "{call ADDK(?,,?)}", "{call ADDK(?, ?)", "{call NOSUCH(?)}"}) {
                assertThrows(SQLException.class, () -> c.prepareCall(bad), bad);
            }
        }
    }

    @Test
    void commitsRollsBackAndSetsIsolation() throws Exception {
        try (Connection c = connect(); Connection other = connect(); Statement s = c.createStatement()) {
            // A new connection starts with autocommit off.
            assertFalse(c.getAutoCommit());
            s.execute("CREATE TABLE X (ID INTEGER)");
            s.executeUpdate("INSERT INTO X VALUES (1)");
            // Row 1 is rolled back and row 2 committed; with autocommit on, row 3 is committed at
            // once, so the second connection sees only 2 and 3.
            c.rollback();
            s.executeUpdate("INSERT INTO X VALUES (2)");
            c.commit();
            c.setAutoCommit(true);
            assertTrue(c.getAutoCommit());
            s.executeUpdate("INSERT INTO X VALUES (3)");
            ResultSet rs = other.createStatement().executeQuery("SELECT ID FROM X ORDER BY ID");
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
            assertTrue(rs.next());
            assertEquals(3, rs.getInt(1));
            assertFalse(rs.next());
            // Sqlbase levels mix with the standard ones; only the RO level makes the connection
            // read-only, and setting a level leaves autocommit on.
            int[] levels = {Connection.TRANSACTION_SERIALIZABLE, SqlbaseConnection.TRANSACTION_SQLBASE_RR,
                SqlbaseConnection.TRANSACTION_SQLBASE_RL, SqlbaseConnection.TRANSACTION_SQLBASE_CS,
                Connection.TRANSACTION_READ_COMMITTED, Connection.TRANSACTION_NONE,
                SqlbaseConnection.TRANSACTION_SQLBASE_RO};
            for (int level : levels) {
                c.setTransactionIsolation(level);
                assertEquals(level, c.getTransactionIsolation());
                assertEquals(level == SqlbaseConnection.TRANSACTION_SQLBASE_RO, c.isReadOnly());
            }
            assertTrue(c.getAutoCommit());
            // REPEATABLE_READ is not among the accepted levels and throws.
            assertThrows(SQLException.class, () -> c.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ));
        }
    }

    @Test
    void writesAndReadsLongVarchar() throws Exception {
        // 26 letters repeated 100 times give 2600 characters.
        String text = "abcdefghijklmnopqrstuvwxyz".repeat(100);
        try (Connection c = connect(); Statement s = c.createStatement()) {
            s.execute("CREATE TABLE L (ID INTEGER, T LONG VARCHAR)");
            PreparedStatement p = c.prepareStatement("INSERT INTO L VALUES (?, ?)");
            p.setInt(1, 1);
            // The stream is two pieces of 300 and 2300 bytes, so the driver must read across the
            // join to get all 2600 bytes.
            p.setAsciiStream(2, new SequenceInputStream(new ByteArrayInputStream(text.getBytes(), 0, 300),
                new ByteArrayInputStream(text.getBytes(), 300, 2300)), text.length());
            p.executeUpdate();
            p.setInt(1, 2);
            p.setBinaryStream(2, new ByteArrayInputStream(text.getBytes()), text.length());
            p.executeUpdate();
            p.setInt(1, 3);
            // A plain byte array also goes into the LONG VARCHAR column.
            p.setObject(2, "short".getBytes());
            p.executeUpdate();
            p.setInt(1, 4);
            // With the LONGVARCHAR target type and no length, the stream is read to its end.
            p.setObject(2, new SequenceInputStream(new ByteArrayInputStream(text.getBytes(), 0, 300),
                new ByteArrayInputStream(text.getBytes(), 300, 2300)), Types.LONGVARCHAR);
            p.executeUpdate();
            ResultSet rs = s.executeQuery("SELECT ID, T FROM L ORDER BY ID");
            assertTrue(rs.next());
            // The result has only two columns, so index 3 throws.
            assertThrows(SQLException.class, () -> rs.getBinaryStream(3));
            assertEquals(text, rs.getString(2));
            assertTrue(rs.next());
            assertEquals(text, new String(rs.getAsciiStream("T").readAllBytes()));
            assertTrue(rs.next());
            InputStream in = rs.getBinaryStream(2);
            assertEquals("short", new String(in.readAllBytes()));
            assertTrue(rs.next());
            assertEquals(text, rs.getString(2));
            assertFalse(rs.next());
            // A NULL column placed before the long column must not stop the long value from being
            // read.
            ResultSet n = s.executeQuery("SELECT CAST(NULL AS INTEGER), T FROM L WHERE ID = 3");
            assertTrue(n.next());
            assertNull(n.getString(1));
            assertEquals("short", new String(n.getBinaryStream(2).readAllBytes()));
        }
    }

    @Test
    void updatesAndDeletesWhereCurrentOf() throws Exception {
        try (Connection c = connect(); Statement s = c.createStatement(); Statement cur = c.createStatement()) {
            s.execute("CREATE TABLE W (ID INTEGER, V VARCHAR(10))");
            s.executeUpdate("INSERT INTO W VALUES (1, 'a')");
            s.executeUpdate("INSERT INTO W VALUES (2, 'b')");
            s.executeUpdate("INSERT INTO W VALUES (3, 'c')");
            // The name is given in lower case, but the result set reports it in upper case, and
            // positioned statements name it in either case.
            cur.setCursorName("walker");
            ResultSet rs = cur.executeQuery("SELECT ID, V FROM W ORDER BY ID FOR UPDATE OF V");
            assertEquals("WALKER", rs.getCursorName());
            assertTrue(rs.next());
            // The cursor is on row 2, so the positioned update changes 'b'; the next row, 3, is
            // then deleted.
            assertTrue(rs.next());
            assertEquals(1, s.executeUpdate("UPDATE W SET V = 'changed' WHERE CURRENT OF walker"));
            assertTrue(rs.next());
            PreparedStatement del = c.prepareStatement("DELETE FROM W WHERE CURRENT OF WALKER");
            assertEquals(1, del.executeUpdate());
            ResultSet check = s.executeQuery("SELECT ID, V FROM W ORDER BY ID");
            assertTrue(check.next());
            assertEquals("a", check.getString(2));
            assertTrue(check.next());
            assertEquals("changed", check.getString(2));
            assertFalse(check.next());
        }
    }

    @Test
    void describesResultColumns() throws Exception {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            s.execute("CREATE TABLE M (ID INTEGER NOT NULL, NAME VARCHAR(200), PRICE DECIMAL(8,2))");
            s.execute("CREATE TABLE MN (NOTE LONG VARCHAR)");
            // Both tables are empty, so the metadata is read without any row; column 5 is an
            // expression.
            ResultSetMetaData md = s.executeQuery("SELECT ID, NAME AS LABEL, PRICE, NOTE, ID + 1 FROM M, MN").getMetaData();
            assertEquals(5, md.getColumnCount());
            assertEquals("ID", md.getColumnName(1));
            assertEquals("LABEL", md.getColumnLabel(2));
            assertEquals(Types.INTEGER, md.getColumnType(1));
            assertEquals("VARCHAR", md.getColumnTypeName(2));
            assertEquals(Types.DECIMAL, md.getColumnType(3));
            assertEquals(Types.LONGVARCHAR, md.getColumnType(4));
            // Only five columns exist, so index 6 throws.
            assertThrows(SQLException.class, () -> md.getColumnType(6));
            assertEquals(8, md.getPrecision(3));
            assertEquals(2, md.getScale(3));
            assertEquals(200, md.getColumnDisplaySize(2));
            // The cursor's own column descriptor reports the same width, 200, as
            // getColumnDisplaySize.
            assertEquals(200, ((SqlbaseStatement) s).cursor.getColumnDescriptor(2).getColumnWidth());
            assertTrue(md.isSigned(3));
            // A table column is writable, while the expression ID + 1 is read-only and has unknown
            // nullability.
            assertFalse(md.isReadOnly(1));
            assertTrue(md.isReadOnly(5));
            assertTrue(md.isWritable(2));
            assertEquals(ResultSetMetaData.columnNoNulls, md.isNullable(1));
            assertEquals(ResultSetMetaData.columnNullable, md.isNullable(2));
            assertEquals(ResultSetMetaData.columnNullable, md.isNullable(4));
            assertEquals(ResultSetMetaData.columnNullableUnknown, md.isNullable(5));
            assertEquals("M", md.getTableName(3));
            // The catalog is the login user, as getCatalog gave at login.
            assertEquals("SYSADM", md.getCatalogName(3));
        }
    }

    @Test
    void reportsServerAndClientErrors() throws Exception {
        try (Connection c = connect(); Statement s = c.createStatement()) {
            // Server errors arrive as SQLExceptions whose text says what failed; each message is
            // passed as the assertion text.
            SQLException e = assertThrows(SQLException.class, () -> s.executeQuery("SELEKT 1"));
            assertTrue(e.getMessage().contains("Invalid SQL statement"), e.getMessage());
            e = assertThrows(SQLException.class, () -> s.executeQuery("SELECT * FROM NO_SUCH_TABLE"));
            assertTrue(e.getMessage().contains("does not exist"), e.getMessage());
            ResultSet rs = s.executeQuery("SELECT 1 AS ONE FROM SYSADM.SYSTABLES");
            assertTrue(rs.next());
            // Index 2 is past the one-column result, and an unknown label has its own fixed
            // message.
            e = assertThrows(SQLException.class, () -> rs.getString(2));
            assertTrue(e.getMessage().contains("too big"), e.getMessage());
            e = assertThrows(SQLException.class, () -> rs.getString("TWO"));
            assertEquals("column name not found!", e.getMessage());
        }
    }

    @Test
    void tracesMessagesSent() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The log writer and trace level are global, so the finally block resets both, keeping
        // other tests untraced.
        DriverManager.setLogWriter(new PrintWriter(log, true));
        SqlbaseDebug.setTraceLevel(2);
        try (Connection c = connect()) {
            c.createStatement().executeQuery("SELECT 'TRACED' FROM SYSADM.SYSTABLES");
        } finally {
            SqlbaseDebug.setTraceLevel(0);
            DriverManager.setLogWriter(null);
        }
        String dump = log.toString();
        assertTrue(dump.contains("MLI output message"), dump);
        // Trace level 2 writes each message sent, with a header line and its payload as hex bytes,
        // and the query's text must show up in that dump.
        assertTrue(dump.contains("54 52 41 43 45 44"), dump);
    }

    @Test
    void queryTimeoutAndCancel() throws Exception {
        Connection c = connect();
        Statement s = c.createStatement();
        // The 3-second timeout lets the first query finish well inside it.
        s.setQueryTimeout(3);
        assertTrue(s.executeQuery("SELECT 1 FROM SYSADM.SYSTABLES").next());
        // No request is running when cancel is called, yet the next query fails with a message
        // that contains "canceled".
        s.cancel();
        // the reply to the abandoned request is left unread, so the connection is not used again
        SQLException e = assertThrows(SQLException.class,
            () -> s.executeQuery("SELECT X FROM SYSTEM_RANGE(1, 300000) ORDER BY X DESC"));
        assertTrue(e.getMessage().contains("canceled"), e.getMessage());
    }

    @Test
    void usesSessionDirectly() throws Exception {
        // The session connects in its constructor; calls return 0 on success.
        SqlbaseSession session = new SqlbaseSession("127.0.0.1", server.getPort(), "direct");
        assertEquals(0, session.beginSession("JOBS", "SYSADM", "SYSADM"));
        assertEquals(0, session.setLockTimeOut((short) 5));
        assertEquals(0, session.setInputMessageSize((short) 4000));
        assertEquals(0, session.setOutputMessageSize((short) 4000));
        // Database parameters written here or through setLockTimeOut read back the same values,
        // and a parameter number also gives the database name.
        assertEquals(0, session.setDatabaseParameter((short) 3006, Integer.valueOf(1)));
        assertEquals(1, session.getDatabaseParameterIntValue((short) 3006));
        assertEquals(5, session.getDatabaseParameterIntValue((short) 3002));
        assertEquals("JOBS", session.getDatabaseParameter((short) 2001));
        SqlbaseCursor cursor = session.createCursor();
        // compile and execute come before getResult; fetchNext returns 0 for a row and 1 when
        // there are no more rows.
        assertEquals(0, cursor.compile("SELECT NAME, CAST(NULL AS INT) FROM SYSADM.SYSTABLES WHERE NAME = 'SYSCOLUMNS'"));
        assertEquals(0, cursor.execute());
        SqlbaseResult result = cursor.getResult();
        assertEquals(0, result.fetchNext());
        assertEquals("SYSCOLUMNS", result.getString(1));
        // Unlike getShort through JDBC, reading the NULL second column as an int throws.
        assertThrows(SqlbaseException.class, () -> result.getInt(2));
        assertEquals(1, result.fetchNext());
        assertEquals(0, session.destroyCursor(cursor));
        assertEquals(0, session.endSession());
    }

    @Test
    void sessionsReconnectAndKeepUsableNumbers() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        int closedPort;
        // The port is bound and then released, so nothing listens on it, and the constructor's
        // connect must throw.
        try (ServerSocket s = new ServerSocket(0, 1, loopback)) {
            closedPort = s.getLocalPort();
        }
        assertThrows(SqlbaseException.class, () -> new SqlbaseSession(loopback, closedPort, "none"));
        SqlbaseSession.uniqueSessionID = -1;  // the counter wraps with the next session
        SqlbaseSession session = new SqlbaseSession(loopback, server.getPort(), "again");
        assertEquals(0, session.beginSession("JOBS", "SYSADM", "SYSADM"));
        SqlbaseCursor cursor = session.createCursor();
        cursor.setBEEndianness(0);
        // Setting the front-end endianness leaves the back-end value as it was set.
        cursor.setFEEndianness(1);
        assertEquals(0, cursor.getBEEndianness());
        assertEquals(0, session.destroyCursor(cursor));
        assertEquals(0, session.endSession());
        // After endSession, an unknown cursor name gives null.
        assertNull(session.getCursor("NONE"));
        assertEquals(0, session.beginSession("JOBS", "SYSADM", "SYSADM"));  // on a new socket
        assertEquals(0, session.setLockTimeOut((short) 5));
        assertEquals(0, session.endSession());
    }

    @Test
    void readsSessionRepliesThatArriveInParts() throws Exception {
        try (ServerSocket relay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The relay accepts one client, opens its own socket to the server, and copies client
            // bytes to the server on a second thread.
            new Thread(() -> {
                try (Socket client = relay.accept();
                        Socket target = new Socket(relay.getInetAddress(), server.getPort())) {
                    new Thread(() -> {
                        try {
                            client.getInputStream().transferTo(target.getOutputStream());
                        } catch (IOException e) {
                            // the client closed
                        }
                    }).start();
                    byte[] buf = new byte[65536];
                    // Each server read is forwarded as two halves with a 100 ms pause between them
                    // (11 bytes go as 5, then 6), so the session must put a reply together from
                    // several reads.
                    for (int n; (n = target.getInputStream().read(buf)) > 0; ) {  // each reply in two parts
                        client.getOutputStream().write(buf, 0, n / 2);
                        Thread.sleep(100);
                        client.getOutputStream().write(buf, n / 2, n - n / 2);
                    }
                } catch (Exception e) {
                    // the server closed
                }
            }).start();
            // The session talks to the relay, not to the server.
            SqlbaseSession session = new SqlbaseSession("127.0.0.1", relay.getLocalPort(), "parts");
            assertEquals(0, session.beginSession("JOBS", "SYSADM", "SYSADM"));
            assertEquals(0, session.setLockTimeOut((short) 5));
            assertEquals(0, session.endSession());
        }
    }

    @Test
    void rebindsNamedValuesAndRefusesOverlongOnes() throws Exception {
        try (Connection c = connect()) {
            c.createStatement().execute("CREATE TABLE NB (V VARCHAR(300))");
            PreparedStatement p = c.prepareStatement("INSERT INTO NB VALUES (?)");
            // The column is VARCHAR(300), yet a 256-character value is refused when it is bound,
            // with a message saying it is too long.
            SQLException e = assertThrows(SQLException.class, () -> p.setString(1, "x".repeat(256)));
            assertTrue(e.getMessage().contains("too long"), e.getMessage());
            SqlbaseSession session = new SqlbaseSession("127.0.0.1", server.getPort(), "named");
            assertEquals(0, session.beginSession("JOBS", "SYSADM", "SYSADM"));
            SqlbaseCursor cursor = session.createCursor();
            // The named bind is given values of six, two and zero characters, and each execute
            // must still return 0.
            assertEquals(0, cursor.compile("DELETE FROM NB WHERE V = :1"));
            // the stand-in reads named binds other than the rowid and ignores them: the message's form counts
            for (String value : new String[] {"abcdef", "ab", ""}) {
                cursor.bindString("A", value);
                assertEquals(0, cursor.execute(), value);
            }
            assertEquals(0, session.endSession());
        }
    }
}
