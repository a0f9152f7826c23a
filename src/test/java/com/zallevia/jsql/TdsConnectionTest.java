/*
 * Covers opening connections by URL and by Properties, a login timeout against a listener that
 * never answers, a wrong password, and a limit of one open connection at a time.
 */
package com.zallevia.jsql;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.time.Duration;
import java.util.Properties;
import org.junit.jupiter.api.Test;

class TdsConnectionTest extends TdsTestBase {
    @Test
    void connectsWithUrlAndWithProperties() throws Exception {
        try (Connection c = connect()) {
            assertEquals("testdb", c.getCatalog());
            // The first warning on a fresh connection reports the switch to the database named in
            // the URL.
            assertEquals("Changed database context to 'testdb'.", c.getWarnings().getMessage());
            assertEquals("sa", one(c, "select USER_NAME()"));
        }
        Properties p = new Properties();
        p.put("user", "sa");
        p.put("password", "secret");
        p.put("databaseName", "other");
        // This URL carries no database or credentials; they all come from the properties, so the
        // catalog is other.
        try (Connection c = DriverManager.getConnection("jdbc:JSQLConnect://localhost:" + server.port(), p)) {
            assertEquals("other", c.getCatalog());
            assertFalse(c.isClosed());
        }
        // The ServerSocket never accepts, so the login gets no reply. A loginTimeout of 1 must
        // fail the attempt inside the ten-second preemptive limit.
        p.put("loginTimeout", "1");
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertThrows(SQLException.class,
                    () -> DriverManager.getConnection("jdbc:JSQLConnect://localhost:" + silent.getLocalPort(), p)));
        }
    }

    @Test
    void wrongPasswordFailsLogon() {
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(
                "jdbc:JSQLConnect://localhost:" + server.port() + "/testdb&user=sa&password=wrong"));
        assertTrue(e.getMessage().startsWith("Failed Logon:"), e.getMessage());
        assertTrue(e.getMessage().contains("Login failed for user"), e.getMessage());
        assertEquals(18456, e.getErrorCode());
    }

    @Test
    void licenceCheckRefusesASecondConnectionUntilTheFirstCloses() throws SQLException {
        Connection first = connect();
        // While first is open, a second connect fails with the licence message. first keeps
        // working, fails once it is closed, and a new connection then succeeds.
        SQLException e = assertThrows(SQLException.class, TdsTestBase::connect);
        assertTrue(e.getMessage().contains("This license allows a maximum of 1 connections and 1 are already connected"), e.getMessage());
        assertTrue(first.createStatement().executeQuery("select 1").next());
        first.close();
        assertTrue(first.isClosed());
        assertThrows(SQLException.class, () -> first.createStatement().executeQuery("select 1"));
        connect().close();
    }
}
