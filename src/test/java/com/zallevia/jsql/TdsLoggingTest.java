/*
 * Checks that the driver log reaches both the DriverManager log writer, captured by
 * TdsTestBase.logged, and the file named by the logfile URL property. The log must cover
 * connecting, the query text, server errors and closing.
 */
package com.zallevia.jsql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import org.junit.jupiter.api.Test;

class TdsLoggingTest extends TdsTestBase {
    @Test
    void logWriterAndLogFileReceiveTheDriverLog() throws Exception {
        File file = new File("tds-logging-test.log");
        String text;
        try {
            text = logged("&logfile=" + file.getName(), c -> {
                c.createStatement().executeQuery("select 'logged query'");
                assertThrows(SQLException.class, () -> c.createStatement().executeQuery("select * from not_there"));
            });
        } finally {
            // This is in finally, so an empty logfile setting is sent on a new connection even
            // when the logged work fails.
            Properties off = new Properties();
            off.put("logfile", "");
            DriverManager.getConnection(url(""), off).close();
        }
        assertTrue(text.contains("Connection attempt number"), text);
        assertTrue(text.contains("select 'logged query'"), text);
        assertTrue(text.contains("Invalid object name 'not_there'"), text);
        assertTrue(text.contains("Connection closed ID:"), text);
        // The file must hold the query too, and delete returning true proves that the file was
        // created.
        String fromFile = new String(Files.readAllBytes(file.toPath()));
        assertTrue(fromFile.contains("select 'logged query'"), fromFile);
        assertTrue(file.delete());
    }
}
