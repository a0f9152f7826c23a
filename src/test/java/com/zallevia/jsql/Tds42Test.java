/*
 * Runs the driver with sqlVersion=6 against the test server and against a bare socket. The first
 * test round-trips every column type through insert, update and select, including NULLs and a
 * varchar longer than 255 bytes. The second accepts the login packet on a ServerSocket and decodes
 * its record with Tds42.loginRecord. The third checks code-page text, print warnings, server
 * errors and a refused login in this mode.
 */
package com.zallevia.jsql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import org.junit.jupiter.api.Test;
import tds.Tds42;

/** sqlVersion=6: TDS 4.2 login, single-byte batches, COLNAME/COLFMT results with one-byte lengths. */
class Tds42Test extends TdsTestBase {
    @Test
    void queryAndUpdateInTds42Mode() throws SQLException {
        String wide = "w".repeat(300);
        try (Connection c = DriverManager.getConnection(url("&sqlVersion=6")); Statement st = c.createStatement()) {
            st.executeUpdate("create table t42(id int not null, name varchar(20), wide varchar(300), amount decimal(10,2),"
                    + " at datetime, flag bit, r float, bin varbinary(4), nv nvarchar(5))");
            assertEquals(2, st.executeUpdate("insert into t42 values (1, 'one', '" + wide + "', 1.50, '2024-01-02 03:04:05', 1,"
                    + " 2.5, X'CAFE', N'abc'), (2, null, null, null, null, 0, null, null, null)"));
            assertEquals(1, st.executeUpdate("update t42 set name = 'two' where id = 2"));
            ResultSet rs = st.executeQuery("select * from t42 order by id");
            assertEquals("wide", rs.getMetaData().getColumnName(3));
            assertTrue(rs.next());
            assertEquals(1, rs.getInt("id"));
            assertEquals("one", rs.getString("name"));
            assertEquals(wide, rs.getString("wide"));          // over 255 bytes: a text column
            assertEquals(new BigDecimal("1.50"), rs.getBigDecimal("amount"));
            assertEquals(Timestamp.valueOf("2024-01-02 03:04:05"), rs.getTimestamp("at"));
            assertTrue(rs.getBoolean("flag"));
            assertEquals(2.5, rs.getDouble("r"));
            assertArrayEquals(new byte[]{(byte) 0xCA, (byte) 0xFE}, rs.getBytes("bin"));
            assertEquals("abc", rs.getString("nv"));
            assertTrue(rs.next());
            assertEquals("two", rs.getString(2));
            // In row 2 every column from 3 to 9 was inserted as NULL except flag at 6, which holds
            // 0 and so is skipped.
            for (int k = 3; k <= 9; k++) {
                if (k != 6) assertNull(rs.getObject(k), "column " + k);
            }
            assertFalse(rs.next());
            assertEquals(1, st.executeUpdate("update t42 set name = '' where id = 1"));
            rs = st.executeQuery("select name from t42 where id = 1");
            assertTrue(rs.next());
            assertNull(rs.getString(1));                        // 4.2: a zero length is NULL
            st.executeUpdate("drop table t42");
        }
    }

    @Test
    void loginRecordCarriesUserPasswordAppNameAndPacketSize() throws Exception {
        // Port 0 picks a free port, and the listener is bound to loopback with a backlog of 1. The
        // driver connects on its own thread because this thread must accept and read.
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread client = new Thread(() -> {
                try {
                    DriverManager.getConnection("jdbc:JSQLConnect://localhost:" + ss.getLocalPort() + "/db&user=scott&password=tiger&sqlVersion=6");
                } catch (SQLException e) {
                    // the fake server hangs up after the login
                }
            });
            client.start();
            try (Socket s = ss.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] header = new byte[8];
                in.readFully(header);
                assertEquals(2, header[0]);
                // Bytes 2 and 3 of the 8-byte header hold the packet length big-endian, header
                // included, so a length of 580 leaves 572 record bytes. The & 0xFF keeps bytes of
                // 0x80 and above from turning negative.
                byte[] record = new byte[((header[2] & 0xFF) << 8 | (header[3] & 0xFF)) - 8];
                assertEquals(572, record.length);
                in.readFully(record);
                assertArrayEquals(new String[]{"JSQL", "scott", "tiger", "tiger", "JSQL", "4096"}, Tds42.loginRecord(record));
            }
            // The accepted socket is closed by now, so the client's login fails and its thread
            // ends; join waits at most ten seconds.
            client.join(10000);
        }
    }

    @Test
    void messagesErrorsAndFailedLoginInTds42Mode() throws SQLException {
        try (Connection c = DriverManager.getConnection(url("&sqlVersion=6&codepage=Cp1252")); Statement st = c.createStatement()) {
            // With codepage=Cp1252, ü and ß must survive both the query text and the returned
            // value.
            assertEquals("Gr\u00fc\u00dfe", one(c, "select 'Gr\u00fc\u00dfe'"));   // sent in the code page it is read with
            st.execute("print char(233)");
            assertEquals("\u00e9", st.getWarnings().getMessage());   // bytes >= 0x80 are not sign-extended
            // The server's error number, message and SQLState must all come through in 4.2 mode.
            SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("select * from missing42"));
            assertEquals("Invalid object name 'missing42'.", e.getMessage());
            assertEquals("S0002", e.getSQLState());
            assertEquals(208, e.getErrorCode());
        }
        // This runs after the try has closed the first connection, since a second open connection
        // is refused, as TdsConnectionTest shows. A wrong password must still report error 18456
        // in 4.2 mode.
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(
                "jdbc:JSQLConnect://localhost:" + server.port() + "/testdb&user=sa&password=wrong&sqlVersion=6"));
        assertEquals(18456, e.getErrorCode());
    }
}
