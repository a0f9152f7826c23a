package tds;

// Stand-in for SQL Server: one client session. A reader thread reads TDS packets (an attention
// packet cancels the running request at once); the session thread answers the messages in
// order: LOGIN7, SQL batches and RPCs, each with one reply. Session state (database, open
// transaction, SET ROWCOUNT, NOCOUNT, implicit transactions, lock timeout, isolation level) is
// kept here and applied to the session's own H2 connection.
//
// An attention that arrives while a request is queued or runs ends that request's reply with a
// lone DONE(ATTN) (what the request had produced is dropped); one that arrives when no request is
// pending is answered at once by that DONE(ATTN) alone.

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;

public final class TdsSession {
    public static final int PACKET_SIZE = 4096;
    private static final byte[] EOF = new byte[0];

    final TdsStandIn server;
    final int spid;
    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;
    private final BlockingQueue<byte[]> inbox = new LinkedBlockingQueue<>();
    private final Object waiter = new Object();
    private volatile boolean attention;
    private final java.util.concurrent.atomic.AtomicInteger pending = new java.util.concurrent.atomic.AtomicInteger();
    private volatile Statement running;
    private int packetId;
    private PreparedStatement declaredQuery;

    /** The session's H2 connection; autocommit off exactly while a transaction is open. */
    public Connection h2;
    public String user, app = "", host = "", database = "master";
    /** False after a TDS 4.2 login (Tds42): single-byte batches, 4.2 token shapes. */
    public boolean tds7 = true;
    /** Size of the reply packets: the default, or what a TDS 4.2 login asked for. */
    int packetSize = PACKET_SIZE;
    public int tranCount, rowCount;
    public boolean noCount, implicitTransactions;
    /** State kept by RPC handlers (prepared handles, cursors, ...), by key. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();

    TdsSession(TdsStandIn server, Socket socket, int spid) throws IOException, SQLException {
        this.server = server;
        this.socket = socket;
        this.spid = spid;
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
        h2 = DriverManager.getConnection(server.url, "sa", "");
    }

    void start() {
        Thread reader = new Thread(this::readLoop, "tds-read-" + spid);
        Thread worker = new Thread(this::work, "tds-session-" + spid);
        reader.setDaemon(true);
        worker.setDaemon(true);
        reader.start();
        worker.start();
    }

    // ---- transport: packet header type, status (0x01 = last), length (big-endian, with header) ----

    private void readLoop() {
        try {
            while (true) {
                ByteArrayOutputStream msg = new ByteArrayOutputStream();
                byte[] h = new byte[8];
                int type;
                while (true) {
                    in.readFully(h);
                    type = h[0] & 0xFF;
                    byte[] body = new byte[((h[2] & 0xFF) << 8 | (h[3] & 0xFF)) - 8];
                    in.readFully(body);
                    msg.write(body);
                    if ((h[1] & 1) != 0) break;
                }
                if (type == 6) { attention(); continue; }
                msg.write(type);
                pending.incrementAndGet();
                inbox.put(msg.toByteArray());
            }
        } catch (IOException | InterruptedException e) {
            inbox.add(EOF);
        }
    }

    private void attention() throws IOException {
        attention = true;
        if (pending.get() == 0) {
            attention = false;
            TokenWriter w = new TokenWriter();
            w.done(TokenWriter.DONE, TokenWriter.ATTN, 0, 0);
            send(w.finish(false));
            return;
        }
        Statement st = running;
        if (st != null) try { st.cancel(); } catch (SQLException e) { /* finished meanwhile */ }
        synchronized (waiter) { waiter.notifyAll(); }
    }

    private void send(byte[] reply) throws IOException {
        synchronized (out) {
            int pos = 0;
            do {
                int n = Math.min(packetSize - 8, reply.length - pos);
                boolean last = pos + n == reply.length;
                byte[] p = new byte[n + 8];
                p[0] = 4; p[1] = (byte) (last ? 1 : 0); p[2] = (byte) ((n + 8) >> 8); p[3] = (byte) (n + 8);
                p[4] = (byte) (spid >> 8); p[5] = (byte) spid; p[6] = (byte) ++packetId;
                System.arraycopy(reply, pos, p, 8, n);
                out.write(p);
                pos += n;
            } while (pos < reply.length);
            out.flush();
        }
    }

    private void work() {
        try {
            while (true) {
                byte[] msg = inbox.take();
                if (msg == EOF) break;
                int type = msg[msg.length - 1] & 0xFF;
                byte[] payload = java.util.Arrays.copyOf(msg, msg.length - 1);
                if (user == null && type != 0x10 && type != 0x02) {
                    TokenWriter w = new TokenWriter();
                    w.message(true, 4002, 1, 16, "The first request must be a login (LOGIN7 or TDS 4.2 login packet).");
                    w.done(TokenWriter.DONE, TokenWriter.ERROR, 0, 0);
                    send(w.finish(false));
                    break;
                }
                if (type == 0x10) { if (!login(payload)) break; }
                else if (type == 0x02) { if (!Tds42.login(this, payload)) break; }
                else if (type == 0x01) batch(new String(payload, tds7 ? StandardCharsets.UTF_16LE : TokenWriter.CODE_PAGE));
                else if (type == 0x03) rpc(payload);
                else if (type == 0x0E) reply(JtaRpc.request(this, payload), true);
                else {
                    TokenWriter w = writer();
                    w.message(true, 50000, 1, 16, "Unknown packet type " + type);
                    w.done(TokenWriter.DONE, TokenWriter.ERROR, 0, 0);
                    reply(w, true);
                }
                attention = false;
                pending.decrementAndGet();
            }
        } catch (Exception e) {
            if (!socket.isClosed()) System.err.println("tds stand-in session " + spid + ": " + e);
        } finally {
            close();
        }
    }

    void close() {
        try { socket.close(); } catch (IOException e) { /* closed */ }
        try { if (!h2.isClosed()) { h2.rollback(); h2.close(); } } catch (SQLException e) { /* closed */ }
        server.closed(this);
    }

    private void reply(TokenWriter w, boolean batch) throws IOException {
        if (attention) {
            w = new TokenWriter();
            w.done(TokenWriter.DONE, TokenWriter.ATTN, 0, 0);
        }
        send(w.finish(batch));
    }

    // ---- LOGIN7: offset/length pairs at 36.. (host, user, password, app, server, -, library, language, database) ----

    private boolean login(byte[] a) throws IOException, SQLException {
        // This stub does not read LOGIN7's packet size, database or language fields, so replies
        // keep 4096-byte packets and the session starts in master. SQL Server, unlike this stub,
        // honours the packet size and the initial database the client asks for.
        host = str(a, 36);
        String name = str(a, 40);
        int off = u16(a, 44), len = u16(a, 46);
        byte[] pw = new byte[2 * len];
        for (int k = 0; k < pw.length; k++) {
            int b = a[off + k] & 0xFF;
            pw[k] = (byte) ((((b << 4) & 0xF0) | (b >> 4)) ^ 0x5A);   // undo: XOR 0x5A5A, nibbles swapped
        }
        String password = new String(pw, StandardCharsets.UTF_16LE);
        app = str(a, 48);
        return logon(name, password);
    }

    /** Answers a login: LOGINACK (with database and language changes) and DONE, or ERROR 18456. */
    boolean logon(String name, String password) throws IOException, SQLException {
        TokenWriter w = writer();
        String expected = server.users.get(name);
        if (expected == null || !expected.equals(password)) {
            w.message(true, 18456, 1, 14, "Login failed for user '" + name + "'.");
            w.done(TokenWriter.DONE, TokenWriter.ERROR, 0, 0);
            send(w.finish(false));
            return false;
        }
        user = name;
        try (PreparedStatement ps = h2.prepareStatement("SET @TDS_LOGIN = ?")) {
            ps.setString(1, user);
            ps.executeUpdate();
        }
        selectDatabase("master");
        server.opened(this);
        w.envChange(1, "master", "master");
        w.message(false, 5701, 2, 0, "Changed database context to 'master'.");
        w.envChange(2, "us_english", "");
        w.message(false, 5703, 1, 0, "Changed language setting to us_english.");
        w.loginAck("TDS stand-in");
        w.envChange(4, String.valueOf(packetSize), String.valueOf(PACKET_SIZE));
        w.done(TokenWriter.DONE, 0, 0, 0);
        send(w.finish(false));
        return true;
    }

    private static int u16(byte[] a, int pos) { return (a[pos] & 0xFF) | (a[pos + 1] & 0xFF) << 8; }

    private static String str(byte[] a, int pos) {
        return new String(a, u16(a, pos), 2 * u16(a, pos + 2), StandardCharsets.UTF_16LE);
    }

    // ---- batches ----

    /** A writer for a reply in this session's TDS version. */
    TokenWriter writer() {
        TokenWriter w = new TokenWriter();
        w.tds42 = !tds7;
        return w;
    }

    private void batch(String text) throws IOException {
        TokenWriter w = writer();
        try {
            for (String st : TSql.split(text)) {
                if (attention) break;
                statement(st, w);
            }
        } catch (SQLException e) {
            // The first failing statement ends the whole batch here. In SQL Server,
            // statement-level errors such as 2627, 547 or 515 end only that statement, and the
            // rest of the batch still runs.
            error(w, e, TokenWriter.DONE);
        } catch (RuntimeException e) {
            error(w, tsqlError(50000, String.valueOf(e)), TokenWriter.DONE);
        }
        reply(w, true);
    }

    /** Writes ERROR and the DONE (or DONEPROC) that ends the request; a deadlock victim's transaction is rolled back. */
    public void error(TokenWriter w, SQLException e, int doneToken) {
        Object[] m = TSql.error(e);
        w.message(true, (Integer) m[0], (Integer) m[1], (Integer) m[2], (String) m[3]);
        w.done(doneToken, TokenWriter.ERROR, 0, 0);
        if ((Integer) m[0] == 1205 && tranCount > 0) {
            try { transaction("rollback"); } catch (SQLException x) { /* gone */ }
        }
    }

    static SQLException tsqlError(int number, String message) { return new SQLException(message, "TDS", number); }

    /** Runs one statement: session commands at its start are carried out here, the rest goes to H2. */
    public void statement(String sql, TokenWriter w) throws SQLException {
        String rest = sql;
        while (!rest.isBlank()) {
            Matcher m;
            if ((m = TSql.USE.matcher(rest)).lookingAt()) {
                String old = database;
                selectDatabase(TSql.unquote(m.group(1)));
                w.envChange(1, database, old);
                w.message(false, 5701, 2, 0, "Changed database context to '" + database + "'.");
            } else if ((m = TSql.SET_ISOLATION.matcher(rest)).lookingAt()) {
                String level = m.group(1).toLowerCase().replaceAll("\\s+", " ");
                h2.setTransactionIsolation(level.equals("read uncommitted") ? Connection.TRANSACTION_READ_UNCOMMITTED
                        : level.equals("read committed") ? Connection.TRANSACTION_READ_COMMITTED
                        : level.equals("repeatable read") ? Connection.TRANSACTION_REPEATABLE_READ : Connection.TRANSACTION_SERIALIZABLE);
            } else if ((m = TSql.SET_VALUE.matcher(rest)).lookingAt()) {
                // Only ROWCOUNT and LOCK_TIMEOUT take effect. TEXTSIZE, LANGUAGE, DATEFORMAT,
                // DATEFIRST and DEADLOCK_PRIORITY are accepted and ignored in this stub, unlike
                // SQL Server, which applies each of them.
                String name = m.group(1).toLowerCase();
                if (name.equals("rowcount")) rowCount = Integer.parseInt(m.group(2));
                if (name.equals("lock_timeout")) {
                    long ms = Long.parseLong(m.group(2));
                    try (Statement st = h2.createStatement()) { st.execute("SET LOCK_TIMEOUT " + (ms < 0 ? Integer.MAX_VALUE : ms)); }
                }
            } else if ((m = TSql.SET_FLAG.matcher(rest)).lookingAt()) {
                boolean on = m.group(2).equalsIgnoreCase("on");
                for (String f : m.group(1).toLowerCase().split("\\s*,\\s*")) {
                    // Only NOCOUNT and IMPLICIT_TRANSACTIONS take effect. Other ON/OFF options,
                    // such as XACT_ABORT, ANSI_NULLS or QUOTED_IDENTIFIER, are accepted and change
                    // nothing here, while SQL Server applies them.
                    if (f.equals("nocount")) noCount = on;
                    if (f.equals("implicit_transactions")) implicitTransactions = on;
                }
            } else if ((m = TSql.IF_TRANCOUNT.matcher(rest)).lookingAt()) {
                if (m.group(1).equals(">") ? tranCount > 0 : tranCount == 0) transaction(m.group(2));
            } else if ((m = TSql.TRAN.matcher(rest)).lookingAt()) {
                transaction(m.group(1));
            } else if ((m = TSql.WAITFOR.matcher(rest)).lookingAt()) {
                long ms = ((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3))) * 1000
                        + (m.group(4) == null ? 0 : Long.parseLong((m.group(4) + "00").substring(0, 3)));
                waitFor(ms);
            } else if ((m = JtaRpc.GRANT.matcher(rest)).lookingAt()) {
                JtaRpc.grant(this, m.group(1), m.group(2));
            } else if ((m = TSql.PRINT.matcher(rest)).lookingAt()) {
                try (Statement st = h2.createStatement(); ResultSet r = st.executeQuery("SELECT " + TSql.toH2(m.group(1), server::domain))) {
                    r.next();
                    w.message(false, 0, 1, 0, String.valueOf(r.getString(1)));
                }
            } else if ((m = TSql.EXEC.matcher(rest)).lookingAt()
                    || (m = TSql.BARE_EXEC.matcher(rest)).matches() && Rpc.handler(m.group(1)) != null) {
                // A bare procedure name is taken as a call at the start of any statement whose
                // name has a registered handler, not only as a batch's first statement as in SQL
                // Server.
                Rpc rpc = new Rpc();
                rpc.name = m.group(1);
                rpc.batch = true;
                rpc.params.addAll(args(m.group(2)));
                call(rpc, w);
                return;
            } else {
                h2(rest, w);
                return;
            }
            w.done(TokenWriter.DONE, 0, 0, 0);
            rest = rest.substring(m.end());
        }
    }

    void selectDatabase(String db) throws SQLException {
        String name = server.database(db);
        try (Statement st = h2.createStatement()) {
            st.execute("SET SCHEMA " + TdsStandIn.quote(name));
            st.execute("SET SCHEMA_SEARCH_PATH " + TdsStandIn.quote(name) + ", PUBLIC");
        }
        database = name;
    }

    /** begin / commit / rollback [tran]: a transaction is the H2 connection with autocommit off. */
    void transaction(String what) throws SQLException {
        String w = what.toLowerCase();
        if (w.startsWith("begin")) {
            if (tranCount++ == 0) h2.setAutoCommit(false);
        } else if (tranCount == 0) {
            throw tsqlError(w.startsWith("commit") ? 3902 : 3903, "The " + (w.startsWith("commit") ? "COMMIT" : "ROLLBACK")
                    + " TRANSACTION request has no corresponding BEGIN TRANSACTION.");
        } else if (w.startsWith("commit") && --tranCount > 0) {
            return;
        } else {
            if (w.startsWith("commit")) h2.commit(); else h2.rollback();
            tranCount = 0;
            h2.setAutoCommit(true);
        }
    }

    private void waitFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        synchronized (waiter) {
            for (long left = ms; left > 0 && !attention; left = end - System.currentTimeMillis()) {
                try { waiter.wait(left); } catch (InterruptedException e) { return; }
            }
        }
    }

    /** Runs H2 SQL and writes its results: rows with DONE(COUNT, SELECT), update counts with DONE(COUNT, cmd). */
    void h2(String sql, TokenWriter w) throws SQLException {
        String q = TSql.toH2(sql, server::domain);
        int cmd = TSql.curCmd(q);
        if (q.toLowerCase().contains("sysprocesses")) awaitClosingSessions();
        // With IMPLICIT_TRANSACTIONS on, a transaction starts here only for the statements curCmd
        // recognises (SELECT, WITH, VALUES, CALL, INSERT, DELETE, UPDATE, MERGE). So CREATE,
        // ALTER, DROP or TRUNCATE start none, and a SELECT that reads no table starts one, both
        // unlike SQL Server.
        if (implicitTransactions && tranCount == 0 && cmd != 0) transaction("begin");
        try (Statement st = h2.createStatement()) {
            running = st;
            // setMaxRows limits only the rows a query returns. So SET ROWCOUNT here does not limit
            // how many rows an INSERT, UPDATE or DELETE changes, as it does in SQL Server.
            if (rowCount > 0) st.setMaxRows(rowCount);
            boolean rows = st.execute(q);
            if (rows) {
                try (ResultSet rs = st.getResultSet()) { w.resultSet(this, rs, !noCount, TokenWriter.DONE); }
            } else {
                boolean counted = cmd != 0 && !noCount;
                w.done(TokenWriter.DONE, counted ? TokenWriter.COUNT : 0, cmd, counted ? st.getUpdateCount() : 0);
            }
        } finally {
            running = null;
        }
    }

    /** A client that closed its connection just before asking sysprocesses may not be gone yet. */
    private void awaitClosingSessions() {
        // A query naming sysprocesses waits here for up to 500 ms (25 sleeps of 20 ms) while more
        // than one session is registered. SQL Server adds no such wait.
        for (int k = 0; k < 25 && server.sessions.size() > 1; k++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    /** Domain name and identity flag ("YES") of a table column, from H2's catalog; nulls for expressions. */
    String[] declared(String schema, String table, String column) throws SQLException {
        if (table == null || table.isEmpty()) return new String[2];
        if (declaredQuery == null) declaredQuery = h2.prepareStatement("SELECT DOMAIN_NAME, IS_IDENTITY FROM INFORMATION_SCHEMA.COLUMNS"
                + " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?");
        declaredQuery.setString(1, schema);
        declaredQuery.setString(2, table);
        declaredQuery.setString(3, column);
        try (ResultSet r = declaredQuery.executeQuery()) {
            return r.next() ? new String[]{r.getString(1), r.getString(2)} : new String[2];
        }
    }

    // ---- procedures: RPC packets and EXEC statements ----

    private void rpc(byte[] payload) throws IOException {
        TokenWriter w = writer();
        try {
            call(new Rpc(payload, tds7), w);
        } catch (SQLException e) {
            error(w, e, TokenWriter.DONEPROC);
        } catch (RuntimeException e) {
            error(w, tsqlError(50000, String.valueOf(e)), TokenWriter.DONEPROC);
        }
        reply(w, false);
    }

    /** A registered handler answers the procedure; any other name runs the H2 alias of that name (ProcedureRpc). */
    public void call(Rpc rpc, TokenWriter w) throws SQLException {
        Rpc.Handler h = Rpc.handler(rpc.name);
        if (h == null) h = Rpc.handler(ProcedureRpc.ANY);
        try {
            h.call(this, rpc, w);
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw tsqlError(50000, String.valueOf(e));
        }
    }

    /**
     * Runs procedure p as H2's CALL p(args) and returns its status, writing only its results.
     * Convention: an alias returning an integer gives the return status; one returning a result
     * set (or any other value) gives that result and status 0. Results inside the procedure end
     * with DONEINPROC.
     */
    int runAlias(Rpc rpc, TokenWriter w) throws SQLException {
        String name = TSql.toH2(TSql.unquote(rpc.name), server::domain);
        StringBuilder q = new StringBuilder("CALL ").append(name).append('(');
        for (int k = 0; k < rpc.params.size(); k++) q.append(k == 0 ? "?" : ", ?");
        int status = 0;
        try (PreparedStatement ps = h2.prepareStatement(q.append(')').toString())) {
            for (int k = 0; k < rpc.params.size(); k++) ps.setObject(k + 1, rpc.params.get(k).value);
            running = ps;
            boolean rows = ps.execute();
            if (rows) {
                try (ResultSet rs = ps.getResultSet()) {
                    int type = rs.getMetaData().getColumnType(1);
                    boolean scalarInt = rs.getMetaData().getColumnCount() == 1 && isStatusFunction(name)
                            && (type == java.sql.Types.INTEGER || type == java.sql.Types.SMALLINT || type == java.sql.Types.TINYINT);
                    if (scalarInt) {
                        if (rs.next()) status = rs.getInt(1);
                    } else {
                        w.resultSet(this, rs, !noCount, TokenWriter.DONEINPROC);
                    }
                }
            }
        } finally {
            running = null;
        }
        return status;
    }

    /** Whether the alias is a scalar function (its result is a value, not a table). */
    private boolean isStatusFunction(String name) throws SQLException {
        String n = name.substring(name.lastIndexOf('.') + 1);
        try (PreparedStatement ps = h2.prepareStatement("SELECT DATA_TYPE FROM INFORMATION_SCHEMA.ROUTINES WHERE UPPER(ROUTINE_NAME) = UPPER(?)")) {
            ps.setString(1, n);
            try (ResultSet r = ps.executeQuery()) {
                return r.next() && r.getString(1) != null;
            }
        }
    }

    /** EXEC arguments: literals ('text', N'text', numbers, 0x.., null, bare words), optionally @name = value. */
    static List<Rpc.Param> args(String text) {
        List<Rpc.Param> out = new ArrayList<>();
        if (text.isBlank()) return out;
        List<String> parts = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean q = false;
        for (char c : text.toCharArray()) {
            if (c == '\'') q = !q;
            if (c == ',' && !q) { parts.add(cur.toString().trim()); cur.setLength(0); } else cur.append(c);
        }
        parts.add(cur.toString().trim());
        for (String s : parts) {
            Rpc.Param p = new Rpc.Param();
            Matcher m = java.util.regex.Pattern.compile("(@\\w+)\\s*=\\s*(.*)", java.util.regex.Pattern.DOTALL).matcher(s);
            if (m.matches()) { p.name = m.group(1); s = m.group(2).trim(); }
            if (s.toLowerCase().endsWith(" output") || s.toLowerCase().endsWith(" out")) { p.output = true; s = s.substring(0, s.lastIndexOf(' ')).trim(); }
            if (s.matches("(?i)N?'.*'")) p.value = s.substring(s.indexOf('\'') + 1, s.length() - 1).replace("''", "'");
            else if (s.equalsIgnoreCase("null")) p.value = null;
            else if (s.matches("(?i)0x[0-9a-f]*")) p.value = hex(s.substring(2));
            else if (s.matches("[-+]?\\d+")) { long v = Long.parseLong(s); p.value = v == (int) v ? (Object) (int) v : (Object) v; }
            else if (s.matches("[-+]?\\d*\\.\\d+(e[-+]?\\d+)?|[-+]?\\d+e[-+]?\\d+")) p.value = new BigDecimal(s);
            else p.value = TSql.unquote(s);
            out.add(p);
        }
        return out;
    }

    private static byte[] hex(String h) {
        byte[] r = new byte[h.length() / 2];
        for (int k = 0; k < r.length; k++) r[k] = (byte) Integer.parseInt(h.substring(2 * k, 2 * k + 2), 16);
        return r;
    }
}
