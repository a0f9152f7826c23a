package com.zallevia.jsql;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import tds.TdsStandIn;

/** Starts the TDS stand-in on a free loopback port; tests open one connection at a time. */
abstract class TdsTestBase {
    /**
     * Shared by every test of a class; started once before them and closed after them.
     */
    static TdsStandIn server;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 binds a free port, which server.port() reports; "sa=secret" matches the user and
        // password in url.
        server = TdsStandIn.start(0, "sa=secret");
        // Loading the class registers the driver with DriverManager.
        Class.forName("com.zallevia.jsql.JSQLDriver");
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
    }

    static String url(String more) {
        // The database and properties follow the host and port, and more is appended as further
        // "&name=value" pairs.
        return "jdbc:JSQLConnect://localhost:" + server.port() + "/testdb&user=sa&password=secret" + more;
    }

    static Connection connect() throws SQLException {
        return DriverManager.getConnection(url(""));
    }

    /** The first column of the first row the query gives. */
    static String one(Connection c, String sql) throws SQLException {
        // The test fails, rather than returning a value, when the query gives no rows.
        ResultSet rs = c.createStatement().executeQuery(sql);
        assertTrue(rs.next());
        return rs.getString(1);
    }

    /** The named columns of each row, joined by spaces. */
    static List<String> rows(ResultSet rs, String... columns) throws SQLException {
        List<String> out = new ArrayList<>();
        while (rs.next()) {
            StringBuilder r = new StringBuilder();
            // A null column appends as the text "null", as in "3 pin null".
            for (String c : columns) r.append(r.length() == 0 ? "" : " ").append(rs.getString(c));
            out.add(r.toString());
        }
        rs.close();
        return out;
    }

    interface Work {
        void run(Connection c) throws Exception;
    }

    /** What the driver logged while work ran on a new connection with the URL's extra properties. */
    static String logged(String more, Work work) throws Exception {
        StringWriter log = new StringWriter();
        // The writer is set before connecting so the login is logged too. It is cleared in finally
        // so later tests do not write into it.
        DriverManager.setLogWriter(new PrintWriter(log));
        try (Connection c = DriverManager.getConnection(url(more))) {
            work.run(c);
        } finally {
            DriverManager.setLogWriter(null);
        }
        return log.toString();
    }
}
