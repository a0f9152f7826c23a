package com.zallevia.jsql;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.Date;

/**
 * Driver log shared by the driver and the data sources: lines go to the DriverManager log writer
 * and to the log file named by the logfile property. A connection logs only when one of the two
 * was set when it was opened.
 */
public class LoggingSupport {
    private static PrintWriter logWriter;
    private static PrintWriter logFile;
    private static String logFileName = "";

    public LoggingSupport() {
    }

    public static synchronized boolean isLoggingEnabled() {
        return logWriter != null || logFile != null;
    }

    /**
     * null turns the writer off.
     */
    public void setLogWriter(PrintWriter out) {
        // Takes the class lock, the same one the static synchronized methods use, so log() never
        // sees the writer change in the middle of a line.
        synchronized (LoggingSupport.class) {
            logWriter = out;
        }
    }

    public void setLogStream(PrintStream out) {
        setLogWriter(out == null ? null : new PrintWriter(out, true));
    }

    /**
     * Lines are appended to the named file; "" closes the current file. Naming the open file
     * again keeps it.
     */
    public void openLogFile(String fileName) throws JSQLException {
        synchronized (LoggingSupport.class) {
            if (fileName.equals(logFileName)) {
                return;
            }
            if (logFile != null) {
                logFile.close();
                logFile = null;
            }
            // Cleared before the open, so a failed open leaves neither a file nor a name, and the
            // same name can be tried again.
            logFileName = "";
            if (fileName.length() == 0) {
                return;
            }
            try {
                // Append mode keeps the earlier lines; autoflush pushes each println through to
                // the file.
                logFile = new PrintWriter(new FileWriter(fileName, true), true);
                logFileName = fileName;
            } catch (IOException e) {
                throw new JSQLException(null, null, "Cannot open log file:" + fileName + " " + e, false);
            }
        }
    }

    /**
     * One line: time, connection id and message.
     */
    public static synchronized void log(JSQLConnection connection, String message) {
        // A null connection, as report() passes, shows as [-].
        String id = connection == null ? "-" : "" + connection.nConnectionId;
        String line = new Date() + " [" + id + "] " + message;
        if (logWriter != null) {
            logWriter.println(line);
            logWriter.flush();
        }
        if (logFile != null) {
            logFile.println(line);
        }
    }

    /**
     * Writes the exception and its stack trace to the log.
     */
    public static void report(SQLException e) {
        // Checked first, so the stack trace is not built when nothing would print it.
        if (!isLoggingEnabled()) {
            return;
        }
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        log(null, "*** Reported:" + trace);
    }
}
