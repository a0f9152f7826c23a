/*
 * Connects through DriverManager to a SqlbaseStandIn server started once for the class and checks
 * how numbers and date/time values come back as strings. It then calls SqlbaseTypeTranslator and
 * SqlbaseBindVarParser directly to check type-code mapping and the rewriting of bind markers.
 */
package com.telvetix.java.sqlbase;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sqlbase.SqlbaseStandIn;

/** Rules the Sqlbase jobs rest on: number and date decoding. */
class SqlbaseRulesTest {

    static SqlbaseStandIn server;
    static String url;

    @BeforeAll
    static void start() throws Exception {
        server = SqlbaseStandIn.start(0);
        url = "jdbc:sqlbase://127.0.0.1:" + server.getPort() + "/RULES";
        // Loading the driver class lets DriverManager resolve the jdbc:sqlbase URL built above.
        Class.forName("com.telvetix.java.sqlbase.SqlbaseDriver");
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    @Test
    void decodesNumbersOfEverySignAndExponent() throws Exception {
        try (Connection c = DriverManager.getConnection(url, "SYSADM", "SYSADM")) {
            ResultSet rs = c.createStatement().executeQuery("SELECT 0, 100, 12345600, 123456789012345678, 0.005,"
                + " -0.5, -100, -123.45, 1.5E-7 FROM SYSADM.SYSTABLES");
            assertTrue(rs.next());
            // Positive fractions drop the leading zero (0.005 gives .005) while negatives keep it
            // (-0.5), and 1.5E-7 is written out in full as .00000015.
            String[] expected = {"0", "100", "12345600", "123456789012345678", ".005", "-0.5", "-100", "-123.45",
                ".00000015"};
            for (int i = 0; i < expected.length; i++) {
                assertEquals(expected[i], rs.getString(i + 1));
            }
        }
    }

    @Test
    void datesAndTimesKeepTheirWallClockInZonesWithDaylightSaving() throws Exception {
        // The default zone changes on each loop pass, so it is restored in the finally block for
        // the other tests.
        TimeZone saved = TimeZone.getDefault();
        try (Connection c = DriverManager.getConnection(url, "SYSADM", "SYSADM")) {
            // Berlin has daylight saving and Kolkata a half-hour offset; the wall-clock text must
            // not shift in either.
            for (String zone : new String[] {"Europe/Berlin", "Asia/Kolkata"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
                ResultSet rs = c.createStatement().executeQuery("SELECT TIMESTAMP '2024-07-01 12:00:00.125',"
                    + " TIMESTAMP '2024-01-15 23:59:59', TIME '13:45:06', DATE '2024-03-31' FROM SYSADM.SYSTABLES");
                assertTrue(rs.next());
                assertEquals("2024-07-01 12:00:00.125", rs.getString(1), zone);
                // A timestamp with no fraction still prints .0, as java.sql.Timestamp does.
                assertEquals("2024-01-15 23:59:59.0", rs.getString(2), zone);
                assertEquals("13:45:06", rs.getString(3), zone);
                assertEquals("2024-03-31", rs.getString(4), zone);
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    void mapsJdbcTypesBackAndCountsBindsPerParser() throws Exception {
        assertEquals(8, SqlbaseTypeTranslator.getExternalDataType(Types.DATE));
        assertEquals(6, SqlbaseTypeTranslator.getExternalDataType(Types.LONGVARCHAR));
        // NUMERIC has no mapping and raises SQLException.
        assertThrows(SQLException.class, () -> SqlbaseTypeTranslator.getExternalDataType(Types.NUMERIC));
        SqlbaseBindVarParser first = new SqlbaseBindVarParser();
        // Each ? becomes a numbered marker counted from 1.
        assertEquals("INSERT INTO T VALUES (:1, :2)", first.parseString("INSERT INTO T VALUES (?, ?)"));
        new SqlbaseBindVarParser().parseString("SELECT 1 FROM T");
        // The count belongs to each parser: parsing a statement with no binds on a second instance
        // leaves the first at 2.
        assertEquals(2, first.getBindCount());
    }
}
