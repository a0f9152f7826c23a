/*
 * Checks driver selection and URL handling: DriverManager must pick JSQLDriver for the exact
 * jdbc:JSQLConnect prefix, parseConnectionUrl must split host, port, database and the &key=value
 * pairs into properties, and a connect to a port with no listener must fail with a logon error and
 * SQLState 08S01.
 */
package com.zallevia.jsql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class JSQLDriverTest {

    @Test
    void driverManagerPicksTheDriverForItsPrefixAndParsesTheUrl() throws Exception {
        // Loading the class is what lets DriverManager.getDriver find the driver below.
        Class.forName("com.zallevia.jsql.JSQLDriver");
        // The layout is host:port/database followed by &key=value pairs, and each pair becomes a
        // property of its own.
        String url = "jdbc:JSQLConnect://localhost:4711/sales&user=sa&password=pw";
        assertInstanceOf(JSQLDriver.class, DriverManager.getDriver(url));
        Properties p = DataTypes.parseConnectionUrl(url);
        assertEquals("localhost", p.getProperty("serverName"));
        assertEquals("4711", p.getProperty("portNumber"));
        assertEquals("sales", p.getProperty("databaseName"));
        assertEquals("sa", p.getProperty("user"));
        assertEquals("pw", p.getProperty("password"));
    }

    @Test
    void otherUrlsAreRefusedWithNull() throws Exception {
        JSQLDriver driver = new JSQLDriver();
        // The second URL differs from a valid one only in the case of its prefix, so prefix
        // matching is case-sensitive.
        for (String url : new String[] {"jdbc:sqlbase://localhost:4711/DB", "jdbc:jsqlconnect://localhost:4711/db"}) {
            assertFalse(driver.acceptsURL(url), url);
            assertNull(driver.connect(url, new Properties()), url);
        }
    }

    @Test
    void connectToAClosedLoopbackPortFailsLogon() throws Exception {
        int port;
        // Port 0 asks the OS for a free port, and closing the socket before connecting leaves
        // nothing listening on it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(
                "jdbc:JSQLConnect://127.0.0.1:" + port + "/db&user=sa&password=pw"));
        assertTrue(e.getMessage().startsWith("Failed Logon:"), e.getMessage());
        assertEquals("08S01", e.getSQLState());
    }
}
