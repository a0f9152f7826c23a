package tds;

// Stand-in for SQL Server: a TCP server on a loopback port that speaks TDS 7.0 as the JSQL driver
// writes and reads it, and does the work through an in-process H2 database in MSSQLServer mode.
//
//   java tds.TdsStandIn PORT [user=password ...]     (no users given: one user sa=sa)
//   try (TdsStandIn s = TdsStandIn.start(0, "sa=pw")) { int port = s.port(); ... }
//
// A SQL Server database is an H2 schema (created on its first use); master holds sysprocesses,
// one row per open session. Files: TdsSession (session loop, login, batches, RPC), TokenWriter
// (token stream), TSql (batch splitting, T-SQL to H2, error numbers), Rpc (RPC parsing, dispatch).

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TdsStandIn implements AutoCloseable {
    private static final AtomicInteger INSTANCES = new AtomicInteger();

    final Map<String, String> users = new LinkedHashMap<>();
    final String url;
    final Connection admin;
    final Set<TdsSession> sessions = ConcurrentHashMap.newKeySet();
    private final ServerSocket listener;
    private final AtomicInteger spids = new AtomicInteger(50);

    private TdsStandIn(int port, String... logins) throws IOException, SQLException {
        for (String u : logins.length == 0 ? new String[]{"sa=sa"} : logins) {
            int eq = u.indexOf('=');
            users.put(eq < 0 ? u : u.substring(0, eq), eq < 0 ? "" : u.substring(eq + 1));
        }
        url = "jdbc:h2:mem:tds" + INSTANCES.incrementAndGet()
                + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1";
        admin = DriverManager.getConnection(url, "sa", "");
        try (Statement st = admin.createStatement()) {
            st.execute("CREATE SCHEMA master");
            st.execute("CREATE TABLE master.sysprocesses(spid int primary key, program_name nvarchar(128),"
                    + " loginame nvarchar(128), hostname nvarchar(128), login_time timestamp)");
            st.execute("CREATE ALIAS PUBLIC.USER_NAME FOR 'tds.TdsStandIn.userName'");
        }
        listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "tds-standin-" + listener.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    /** Starts a server on port (0 = a free one) with the given user=password logins. */
    public static TdsStandIn start(int port, String... logins) throws IOException, SQLException {
        return new TdsStandIn(port, logins);
    }

    public int port() { return listener.getLocalPort(); }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: tds.TdsStandIn PORT [user=password ...]");
            System.exit(2);
        }
        String[] logins = java.util.Arrays.copyOfRange(args, 1, args.length);
        TdsStandIn s = start(Integer.parseInt(args[0]), logins);
        System.out.println("TDS stand-in listening on 127.0.0.1:" + s.port() + " users " + s.users.keySet());
        Thread.currentThread().join();
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                TdsSession session = new TdsSession(this, socket, spids.incrementAndGet());
                sessions.add(session);
                session.start();
            } catch (IOException | SQLException e) {
                if (!listener.isClosed()) System.err.println("tds stand-in: " + e);
            }
        }
    }

    /** USER_NAME(): the login name of the calling session. */
    public static String userName(Connection c) throws SQLException {
        try (ResultSet r = c.createStatement().executeQuery("SELECT @TDS_LOGIN")) {
            r.next();
            return r.getString(1);
        }
    }

    /** Creates the schema that stands for database db unless one exists (any case); returns its name. */
    synchronized String database(String db) throws SQLException {
        try (ResultSet r = admin.getMetaData().getSchemas()) {
            while (r.next()) if (r.getString(1).equalsIgnoreCase(db)) return r.getString(1);
        }
        try (Statement st = admin.createStatement()) {
            st.execute("CREATE SCHEMA " + quote(db));
        }
        return db;
    }

    /** A domain named after a SQL Server type H2 lacks (TDS_MONEY, TDS_NVARCHAR_20, ...). */
    synchronized String domain(String name) {
        String base;
        if (name.startsWith("TDS_NVARCHAR_")) base = "VARCHAR(" + name.substring(13) + ")";
        else if (name.startsWith("TDS_NCHAR_")) base = "CHAR(" + name.substring(10) + ")";
        else switch (name) {
            case "TDS_MONEY": base = "NUMERIC(19,4)"; break;
            case "TDS_SMALLMONEY": base = "NUMERIC(10,4)"; break;
            case "TDS_SMALLDATETIME": base = "TIMESTAMP(0)"; break;
            case "TDS_IMAGE": base = "VARBINARY"; break;
            case "TDS_TINYINT": base = "SMALLINT CHECK (VALUE BETWEEN 0 AND 255)"; break;
            default: base = "VARCHAR"; // TDS_TEXT, TDS_NTEXT
        }
        try (Statement st = admin.createStatement()) {
            st.execute("CREATE DOMAIN IF NOT EXISTS PUBLIC." + name + " AS " + base);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return "PUBLIC." + name;
    }

    synchronized void opened(TdsSession s) throws SQLException {
        try (PreparedStatement ps = admin.prepareStatement("INSERT INTO master.sysprocesses VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)")) {
            ps.setInt(1, s.spid);
            ps.setString(2, s.app);
            ps.setString(3, s.user);
            ps.setString(4, s.host);
            ps.executeUpdate();
        }
    }

    synchronized void closed(TdsSession s) {
        sessions.remove(s);
        try (PreparedStatement ps = admin.prepareStatement("DELETE FROM master.sysprocesses WHERE spid = ?")) {
            ps.setInt(1, s.spid);
            ps.executeUpdate();
        } catch (SQLException e) {
            // the database is already shut down
        }
    }

    static String quote(String name) { return "\"" + name.replace("\"", "\"\"") + "\""; }

    @Override
    public void close() throws IOException {
        listener.close();
        for (TdsSession s : sessions) s.close();
        try (Statement st = admin.createStatement()) {
            st.execute("SHUTDOWN");
        } catch (SQLException e) {
            // already closed
        }
    }
}
