/*
 * Stand-in for a Sqlbase server, for tests and the example only: it speaks the request/reply
 * protocol as the driver in com.telvetix.java.sqlbase writes and reads it, and does the real
 * work through an in-process H2 database.
 */
package sqlbase;

import com.telvetix.java.sqlbase.SqlbasePassword;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One TCP socket is one session; each connect request on it opens a cursor. Every session has
 * its own H2 connection to the database named in the connect string, working in the schema named
 * after the user (upper case). Users are "NAME/PASSWORD" arguments; without any, SYSADM/SYSADM.
 */
public final class SqlbaseStandIn implements Closeable {

    private static final AtomicInteger INSTANCES = new AtomicInteger();
    private static final byte[] NOTHING = new byte[0];
    private static final int LONG_CHUNK = 1000;

    private final ServerSocket server;
    private final Map<String, String> users = new HashMap<>();
    private final String h2Prefix = "jdbc:h2:mem:sqlbase" + INSTANCES.incrementAndGet() + "_";
    private final Map<String, String> storedCommands = new ConcurrentHashMap<>();
    private final Map<String, Connection> keepAlive = new ConcurrentHashMap<>();

    private SqlbaseStandIn(int port, String... userArgs) throws IOException {
        for (String u : userArgs.length == 0 ? new String[] {"SYSADM/SYSADM"} : userArgs) {
            int slash = u.indexOf('/');
            users.put(u.substring(0, slash).toUpperCase(), u.substring(slash + 1));
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "sqlbase-stand-in");
        t.setDaemon(true);
        t.start();
    }

    /** Starts a stand-in on 127.0.0.1 (port 0 = any free port) with the given "NAME/PASSWORD" users. */
    public static SqlbaseStandIn start(int port, String... users) throws IOException {
        return new SqlbaseStandIn(port, users);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Connection c : keepAlive.values()) {
            try {
                c.close();
            } catch (SQLException e) {
                // the database goes away with its last connection anyway
            }
        }
    }

    /** Usage: SqlbaseStandIn PORT [NAME/PASSWORD ...] */
    public static void main(String[] args) throws Exception {
        String[] users = new String[args.length - 1];
        System.arraycopy(args, 1, users, 0, users.length);
        SqlbaseStandIn s = start(Integer.parseInt(args[0]), users);
        System.out.println("Sqlbase stand-in listening on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> new Session(s).run(), "sqlbase-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // ------------------------------------------------------------------ replies

    /** Little-endian reply builder: MLI, the 24-byte response message, then the body. */
    private static final class Reply {
        final ByteArrayOutputStream b = new ByteArrayOutputStream();

        Reply(int error) {
            s(0);           // MLI, filled in by bytes()
            i(0);           // back end error code
            s(error);
            for (int k = 0; k < 6; k++) {
                s(0);       // error position, counters, length, checksum
            }
            b(0);           // flags
            b(2);           // byte order markers 2,4: little-endian
            b(4);
            b(0);           // transaction flags
            s(0);           // filler
        }

        Reply b(int v) {
            b.write(v);
            return this;
        }

        Reply s(int v) {
            return b(v).b(v >> 8);
        }

        Reply i(int v) {
            return s(v).s(v >> 16);
        }

        Reply bytes(byte[] d) {
            b.write(d, 0, d.length);
            return this;
        }

        Reply fixed(String t, int len) {
            byte[] d = new byte[len];
            byte[] src = latin1(t);
            System.arraycopy(src, 0, d, 0, Math.min(len - 1, src.length));
            return bytes(d);
        }

        int size() {
            return b.size();
        }

        byte[] bytes() {
            byte[] r = b.toByteArray();
            r[0] = (byte) (r.length - 2);
            r[1] = (byte) ((r.length - 2) >> 8);
            return r;
        }
    }

    static byte[] latin1(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Sqlbase error code for an H2 failure; each code has its text in SqlbaseErrorText. */
    static int errorCode(SQLException e) {
        switch (e.getErrorCode()) {
            case 42000: case 42001: return 917;          // invalid SQL statement
            case 42101: return 338;                      // table, view or synonym already exists
            case 42102: case 42103: case 42104: return 335; // table does not exist
            case 42122: return 907;                      // invalid column name
            case 23505: return 805;                      // duplicate data in unique columns
            case 23502: return 346;                      // NULL value in column
            case 22018: return 318;                      // data is not numeric
            case 22007: return 931;                      // invalid date and/or time
            case 22001: return 2214;                     // string too long
            case 40001: return 1801;                     // deadlock
            case 50200: return 1805;                     // lock time out
            case 90123: return 914;                      // invalid bind variable
            default: return 1923;                        // invalid parameters to the routine
        }
    }

    // ------------------------------------------------------------------ SQL translation

    private static final Pattern STORE = Pattern.compile("(?is)\\s*STORE\\s+(\\S+)\\s+(.*)");
    private static final Pattern LONG_VARCHAR = Pattern.compile("(?i)\\bLONG\\s+VARCHAR\\b");
    private static final Pattern CURRENT_OF = Pattern.compile("(?is)\\bWHERE\\s+CURRENT\\s+OF\\s+(\\w+)\\s*$");
    private static final Pattern FOR_UPDATE = Pattern.compile("(?is)\\bFOR\\s+UPDATE\\b");
    private static final Pattern FROM = Pattern.compile("(?i)\\bFROM\\b");

    /** A compiled command of one cursor. */
    private static final class Compiled {
        int type;                        // command type: 1 SELECT, 2 INSERT, 4 UPDATE, 5 DELETE ...
        String storeName;                // STORE name statement
        String storeText;
        String currentOf;                // WHERE CURRENT OF cursor
        boolean forUpdate;               // SELECT ... FOR UPDATE: last H2 column is _ROWID_
        final List<Integer> params = new ArrayList<>(); // bind number (0-based) per H2 parameter, -1 = rowid
        int binds;
        PreparedStatement ps;
    }

    /** Replaces :n binds outside quotes by ?, recording the bind numbers. */
    static String binds(String sql, Compiled c) {
        StringBuilder out = new StringBuilder();
        char quote = 0;
        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);
            if (quote != 0) {
                if (ch == quote) {
                    quote = 0;
                }
            } else if (ch == '\'' || ch == '"') {
                quote = ch;
            } else if (ch == ':' && i + 1 < sql.length() && Character.isDigit(sql.charAt(i + 1))) {
                int j = i + 1;
                while (j < sql.length() && Character.isDigit(sql.charAt(j))) {
                    j++;
                }
                int n = Integer.parseInt(sql.substring(i + 1, j));
                c.params.add(n - 1);
                c.binds = Math.max(c.binds, n);
                out.append('?');
                i = j - 1;
                continue;
            }
            out.append(ch);
        }
        return out.toString();
    }

    static int commandType(String sql) {
        String w = sql.trim().split("\\s+", 2)[0].toUpperCase();
        switch (w) {
            case "SELECT": return 1;
            case "INSERT": return 2;
            case "CREATE": return 3;
            case "UPDATE": return 4;
            case "DELETE": return 5;
            case "DROP": return 8;
            case "COMMIT": return 9;
            case "ROLLBACK": return 10;
            default: return 0;
        }
    }

    // ------------------------------------------------------------------ value encodings

    /** Sqlbase NUMBER: exponent byte 0x80|(E+64), then base-100 digits; negatives complemented. */
    static byte[] number(BigDecimal v) {
        if (v.signum() == 0) {
            return new byte[] {(byte) 0x80, 0};
        }
        boolean neg = v.signum() < 0;
        v = v.abs();
        int intDigits = v.precision() - v.scale();
        int e = Math.floorDiv(intDigits + 1, 2);
        v = v.round(new MathContext(22 - (2 * e - intDigits))).stripTrailingZeros();
        String digits = v.unscaledValue().toString();
        intDigits = digits.length() - v.scale();
        e = Math.floorDiv(intDigits + 1, 2);
        StringBuilder d = new StringBuilder();
        for (int k = intDigits; k < 2 * e; k++) {
            d.append('0');
        }
        d.append(digits);
        if (d.length() % 2 != 0) {
            d.append('0');
        }
        while (d.length() < 2 * e) {
            d.append("00");
        }
        int n = d.length() / 2;
        byte[] r = new byte[1 + n + (neg && n < 11 ? 1 : 0)];
        r[0] = (byte) (0x80 | (e + 64));
        for (int k = 0; k < n; k++) {
            int p = Integer.parseInt(d.substring(2 * k, 2 * k + 2));
            r[k + 1] = (byte) (neg ? 100 - p : p);
        }
        if (neg) {
            r[0] = (byte) ~r[0];
            if (r.length > n + 1) {
                r[n + 1] = 101;
            }
        }
        return r;
    }

    private static final LocalDate DAY_ZERO = LocalDate.of(1899, 12, 30);

    static BigDecimal dayFraction(LocalTime t) {
        return BigDecimal.valueOf(t.toNanoOfDay()).divide(BigDecimal.valueOf(86_400_000_000_000L), 16,
            java.math.RoundingMode.HALF_UP);
    }

    // ------------------------------------------------------------------ sessions and cursors

    private static final class Cursor {
        final int number;
        String name;
        Compiled compiled;
        ResultSet rs;
        Object[] lastRow;                 // LONG values of the row last fetched
        final Map<Integer, ByteArrayOutputStream> longBinds = new HashMap<>();
        int writingLong = -1;
        byte[] readingLong;
        int readOffset;
        long rowCount;

        Cursor(int number) {
            this.number = number;
        }

        void closeResult() {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    // nothing left to release
                }
                rs = null;
            }
        }
    }

    private final class Session implements Runnable {
        final Socket socket;
        Connection conn;
        String database;
        String user;
        int sessionCursor;
        int nextCursor = 1;
        int inputSize = 2000;
        final Map<Integer, Cursor> cursors = new LinkedHashMap<>();
        final Map<Integer, byte[]> parameters = new HashMap<>();

        Session(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try (Socket s = socket) {
                s.setTcpNoDelay(true);
                DataInputStream in = new DataInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                while (true) {
                    int lo = in.read();
                    if (lo < 0) {
                        break;
                    }
                    byte[] req = new byte[lo | in.readUnsignedByte() << 8];
                    in.readFully(req);
                    ByteBuffer q = ByteBuffer.wrap(req).order(ByteOrder.LITTLE_ENDIAN);
                    int cursor = q.getShort() & 0xffff;
                    q.getShort();                       // checksum
                    int function = q.get() & 0xff;
                    int flag = q.get();
                    q.getShort();                       // session number, filler
                    byte[] reply = handle(cursor, function, flag, q).bytes();
                    out.write(reply);
                    out.flush();
                    if (function == 2 && cursor == sessionCursor) {
                        break;
                    }
                }
            } catch (EOFException e) {
                // client went away
            } catch (IOException e) {
                // client went away
            } finally {
                if (conn != null) {
                    try {
                        conn.rollback();
                        conn.close();
                    } catch (SQLException e) {
                        // connection already gone
                    }
                }
            }
        }

        Reply handle(int cursorNo, int function, int flag, ByteBuffer q) {
            try {
                if (function == 1) {
                    return connect(flag, q);
                }
                Cursor c = cursors.get(cursorNo);
                switch (function) {
                    case 2:  return disconnect(cursorNo);
                    case 3:  return compile(c, text(q, true));
                    case 4:  return execute(c, q);
                    case 5:  return fetch(c);
                    case 7:  return store(q);
                    case 8:  return retrieve(c, text(q, false));
                    case 9:  conn.commit(); return new Reply(0);
                    case 10: conn.rollback(); return new Reply(0);
                    case 11: return writeLong(c, q);
                    case 12: return readLong(c, q.get() & 0xff);
                    case 13: c.writingLong = -1; c.readingLong = null; return new Reply(0);
                    case 28: return isolation(text(q, false));
                    case 35: return lockTimeout(q.getShort());
                    case 37: c.name = text(q, false).toUpperCase(); return new Reply(0);
                    case 49: return new Reply(0);
                    case 50: inputSize = Math.max(q.getShort() & 0xffff, 2000); return new Reply(0);
                    case 82: return setParameter(q);
                    case 85: return getParameter(q.getShort());
                    default: return new Reply(1923);
                }
            } catch (SQLException e) {
                return new Reply(errorCode(e));
            } catch (RuntimeException e) {
                return new Reply(1923);
            }
        }

        String text(ByteBuffer q, boolean zeroEnded) {
            int len = q.remaining() - (zeroEnded && q.remaining() > 0 ? 1 : 0);
            byte[] b = new byte[len];
            q.get(b);
            return new String(b, StandardCharsets.ISO_8859_1);
        }

        // -------------------------------------------------------------- connect, disconnect

        Reply connect(int flag, ByteBuffer q) throws SQLException {
            q.position(q.position() + 312);            // application message: nothing needed from it
            String[] dbUserPw = text(q, false).split("/", 3);
            String user = dbUserPw[1].toUpperCase();
            String expected = users.get(user);
            if (expected == null) {
                return new Reply(405);                  // invalid user name
            }
            synchronized (SqlbasePassword.class) {
                if (!new SqlbasePassword(expected, expected.length()).getEncryptedString().equals(dbUserPw[2])) {
                    return new Reply(404);              // invalid password
                }
            }
            if (conn == null) {
                database = dbUserPw[0].toUpperCase();
                this.user = user;
                conn = openDatabase(database, user);
            }
            int number = nextCursor++;
            if (flag == 0 || sessionCursor == 0) {
                sessionCursor = number;
            }
            cursors.put(number, new Cursor(number));
            Reply r = new Reply(0);
            r.i(0).i(11).s(0).s(number);               // output pointer, version, flags, cursor
            r.b(1).b(0).b(0).b(0).b(0).b(0).s(0);      // databases, process, switch, session, attributes, filler
            r.i(11).s(3).s(28 + 412);                  // back end version, capability, size
            r.i(0).s(0).s(2);                          // static system attributes: heap, cache pages, brand
            r.fixed(database, 128).fixed("", 128).fixed("", 128).bytes(new byte[10]);
            r.b(0).b(0).s(0).s(0).s(0).b('/').b(0);
            return r;
        }

        Reply disconnect(int cursorNo) throws SQLException {
            Cursor c = cursors.remove(cursorNo);
            if (c != null) {
                c.closeResult();
            }
            if (cursorNo == sessionCursor) {
                for (Cursor o : cursors.values()) {
                    o.closeResult();
                }
                cursors.clear();
            }
            return new Reply(0).s(0).s(0);
        }

        // -------------------------------------------------------------- compile, execute, fetch

        Reply compile(Cursor c, String sql) throws SQLException {
            c.closeResult();
            if (c.compiled != null && c.compiled.ps != null) {
                c.compiled.ps.close();
            }
            c.compiled = null;
            Compiled k = new Compiled();
            k.type = commandType(sql);
            Matcher m = STORE.matcher(sql);
            if (m.matches()) {
                k.storeName = m.group(1).toUpperCase();
                k.storeText = m.group(2);
                k.type = 0;
            } else {
                String h2 = LONG_VARCHAR.matcher(sql).replaceAll("CLOB");
                m = CURRENT_OF.matcher(h2);
                if (m.find()) {
                    k.currentOf = m.group(1).toUpperCase();
                    h2 = h2.substring(0, m.start()) + "WHERE _ROWID_ = :" + 0;
                }
                if (k.type == 1 && FOR_UPDATE.matcher(h2).find()) {
                    Matcher f = FROM.matcher(h2);
                    if (f.find()) {
                        k.forUpdate = true;
                        h2 = h2.substring(0, f.start()) + ", _ROWID_ " + h2.substring(f.start());
                    }
                }
                h2 = binds(h2, k);
                if (k.currentOf != null) {
                    k.binds++;                        // the rowid bind ":0" the client sends as "D W R"
                }
                k.ps = conn.prepareStatement(h2);
            }
            c.compiled = k;
            return describe(c, k);
        }

        Reply describe(Cursor c, Compiled k) throws SQLException {
            ResultSetMetaData md = k.ps == null ? null : k.ps.getMetaData();
            int n = md == null ? 0 : md.getColumnCount() - (k.forUpdate ? 1 : 0);
            String cursorName = k.currentOf != null ? k.currentOf : c.name != null && n > 0 ? c.name : "";
            Reply r = new Reply(0);
            byte[] nameBytes = latin1(cursorName);
            r.b(k.type).b(k.binds).b(n).bytes(java.util.Arrays.copyOf(nameBytes, 18)).b(nameBytes.length);
            r.b((k.forUpdate ? 1 : 0) | (n > 0 ? 8 : 0)).b(n).b(0).b(0).s(60).bytes(new byte[8]);
            r.bytes(new byte[24]);
            int text = r.size() + 16 * n;
            List<String> names = new ArrayList<>();
            for (int i = 1; i <= n; i++) {
                String label = md.getColumnLabel(i).toUpperCase();
                names.add(label);
                int[] t = describeType(md, i);
                int len = label.length();
                r.s(text - 2).s(text + len - 2);        // header and label offsets
                r.b(t[1]).b(t[1]).b(t[2]).b(t[3]).b(len).b(len).b(t[0]).b(t[0]).b(0).b(0).s(0);
                text += 2 * len;
            }
            for (String label : names) {
                r.bytes(latin1(label)).bytes(latin1(label));
            }
            for (int i = 1; i <= n; i++) {
                boolean base = !md.getTableName(i).isEmpty();
                String[] parts = {base ? md.getSchemaName(i) : "", base ? md.getTableName(i) : "",
                    base ? md.getColumnName(i) : ""};
                for (String p : parts) {
                    r.b(p.length() + 1).bytes(latin1(p));
                }
            }
            return r;
        }

        /** {external type, display size, precision, scale} of an H2 result column. */
        int[] describeType(ResultSetMetaData md, int i) throws SQLException {
            int p = md.getPrecision(i);
            if (md.getColumnTypeName(i).equals("DECFLOAT")) {
                return new int[] {3, 22, 22, 0};         // NUMBER: floating decimal
            }
            switch (md.getColumnType(i)) {
                case Types.INTEGER: return new int[] {1, 11, 10, 0};
                case Types.SMALLINT: case Types.TINYINT: return new int[] {2, 6, 5, 0};
                case Types.DOUBLE: case Types.FLOAT: case Types.REAL: return new int[] {3, 22, 15, 0};
                case Types.CHAR: return new int[] {4, p, 0, 0};
                case Types.VARCHAR: return new int[] {5, p, 0, 0};
                case Types.CLOB: case Types.LONGVARCHAR: return new int[] {6, 0, 0, 0};
                case Types.DECIMAL: case Types.NUMERIC: case Types.BIGINT:
                    p = Math.min(p, 22);
                    return new int[] {7, p + 2, p, Math.min(md.getScale(i), p)};
                case Types.DATE: return new int[] {8, 10, 0, 0};
                case Types.TIME: return new int[] {9, 8, 0, 0};
                case Types.TIMESTAMP: return new int[] {10, 26, 0, 0};
                case Types.BOOLEAN: return new int[] {19, 1, 1, 0};
                default: return new int[] {5, Math.min(p, 254), 0, 0};
            }
        }

        Reply execute(Cursor c, ByteBuffer q) throws SQLException {
            Compiled k = c.compiled;
            q.getInt();                                   // current-of cursor, filler
            Map<Integer, String> numbered = new HashMap<>();
            String rowId = null;
            while (q.remaining() >= 4) {
                int byNumber = q.get();
                int lenOrNumber = q.get() & 0xff;
                q.getShort();
                String name = null;
                if (byNumber != 1) {
                    byte[] nb = new byte[lenOrNumber];
                    q.get(nb);
                    name = new String(nb, StandardCharsets.ISO_8859_1);
                }
                q.get();                                  // program data type: string
                int len = q.get() & 0xff;
                int nul = q.get();
                q.get();
                byte[] data = new byte[nul == 1 ? 0 : len];
                q.get(data);
                String value = nul == 1 ? null : new String(data, StandardCharsets.ISO_8859_1);
                if (name == null) {
                    numbered.put(lenOrNumber, value);
                } else if (name.equals("D W R")) {
                    rowId = value;
                }
            }
            if (k.storeName != null) {
                storedCommands.put(database + "." + k.storeName, k.storeText);
                return executed(0);
            }
            c.closeResult();
            for (int j = 0; j < k.params.size(); j++) {
                int b = k.params.get(j);
                if (b < 0) {
                    k.ps.setLong(j + 1, rowIdValue(rowId));
                } else if (c.longBinds.containsKey(b)) {
                    k.ps.setString(j + 1, new String(c.longBinds.get(b).toByteArray(), StandardCharsets.ISO_8859_1));
                } else {
                    k.ps.setString(j + 1, numbered.get(b));
                }
            }
            c.longBinds.clear();
            if (k.ps.getMetaData() != null) {
                c.rs = k.ps.executeQuery();
                c.rowCount = 0;
                return executed(0);
            }
            return executed(k.ps.executeUpdate());
        }

        Reply executed(int rows) {
            return new Reply(0).s(9).s(0).i(rows);
        }

        long rowIdValue(String letters) {
            long v = 0;
            for (int i = 0; letters != null && i < 16; i++) {
                v = v << 4 | (letters.charAt(i) - 'A');
            }
            return v;
        }

        Reply fetch(Cursor c) throws SQLException {
            if (c.rs == null || !c.rs.next()) {
                return new Reply(1);
            }
            ResultSetMetaData md = c.rs.getMetaData();
            int n = md.getColumnCount() - (c.compiled.forUpdate ? 1 : 0);
            boolean hasLong = false;
            for (int i = 1; i <= n; i++) {
                hasLong |= md.getColumnType(i) == Types.CLOB;
            }
            Reply r = new Reply(0).s(12).s(0).b(n);
            do {
                row(c, md, n, r);
                if (hasLong || r.size() > inputSize - 300) {
                    return r.i(0);                        // row flag: more rows on the next fetch
                }
            } while (c.rs.next());
            return r.i(1);                                // row flag: end of fetch
        }

        void row(Cursor c, ResultSetMetaData md, int n, Reply r) throws SQLException {
            long rid = c.compiled.forUpdate ? c.rs.getLong(n + 1) : ++c.rowCount;
            r.i(0);                                       // row flag
            for (int k = 7; k >= 0; k--) {
                r.b((int) (rid >> (8 * k)));
            }
            r.bytes(new byte[12]);
            c.lastRow = new Object[n];
            for (int i = 1; i <= n; i++) {
                int type;
                byte[] data;
                switch (md.getColumnType(i)) {
                    case Types.CHAR: case Types.VARCHAR:
                        String s = c.rs.getString(i);
                        type = 1;
                        data = s == null || s.isEmpty() ? null : latin1(s);
                        break;
                    case Types.CLOB: case Types.LONGVARCHAR:
                        String l = c.rs.getString(i);
                        c.lastRow[i - 1] = l;
                        type = 4;
                        data = l == null ? null : new byte[1];
                        break;
                    case Types.DATE:
                        LocalDate d = c.rs.getObject(i, LocalDate.class);
                        type = 5;
                        data = d == null ? null : number(BigDecimal.valueOf(ChronoUnit.DAYS.between(DAY_ZERO, d)));
                        break;
                    case Types.TIME:
                        LocalTime t = c.rs.getObject(i, LocalTime.class);
                        type = 6;
                        data = t == null ? null : number(dayFraction(t));
                        break;
                    case Types.TIMESTAMP:
                        LocalDateTime ts = c.rs.getObject(i, LocalDateTime.class);
                        type = 3;
                        data = ts == null ? null : number(BigDecimal.valueOf(
                            ChronoUnit.DAYS.between(DAY_ZERO, ts.toLocalDate())).add(dayFraction(ts.toLocalTime())));
                        break;
                    case Types.REAL:
                        float f = c.rs.getFloat(i);
                        type = 2;
                        data = c.rs.wasNull() ? null : number(new BigDecimal(Float.toString(f)));
                        break;
                    case Types.DOUBLE: case Types.FLOAT:
                        double dbl = c.rs.getDouble(i);
                        type = 2;
                        data = c.rs.wasNull() ? null : number(BigDecimal.valueOf(dbl));
                        break;
                    case Types.BOOLEAN:
                        boolean bo = c.rs.getBoolean(i);
                        type = 2;
                        data = c.rs.wasNull() ? null : number(bo ? BigDecimal.ONE : BigDecimal.ZERO);
                        break;
                    case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT: case Types.BIGINT:
                    case Types.DECIMAL: case Types.NUMERIC:
                        BigDecimal v = c.rs.getBigDecimal(i);
                        type = 2;
                        data = v == null ? null : number(v);
                        break;
                    default:
                        String o = c.rs.getString(i);
                        type = 1;
                        data = o == null || o.isEmpty() ? null : latin1(o.length() > 254 ? o.substring(0, 254) : o);
                }
                r.b(type).b(data == null ? 0 : data.length).b(data == null ? 1 : 0).b(0);
                r.bytes(data == null ? NOTHING : data);
            }
        }

        // -------------------------------------------------------------- long data

        Reply writeLong(Cursor c, ByteBuffer q) {
            q.get();                                      // by number
            int number = q.get() & 0xff;
            q.getShort();
            if (c.writingLong != number) {
                c.longBinds.put(number, new ByteArrayOutputStream());
                c.writingLong = number;
            }
            byte[] d = new byte[q.remaining()];
            q.get(d);
            c.longBinds.get(number).write(d, 0, d.length);
            return new Reply(0);
        }

        Reply readLong(Cursor c, int column) {
            if (c.readingLong == null) {
                Object v = c.lastRow == null || column < 1 || column > c.lastRow.length ? null : c.lastRow[column - 1];
                c.readingLong = v == null ? NOTHING : latin1(v.toString());
                c.readOffset = 0;
            }
            int len = Math.min(LONG_CHUNK, c.readingLong.length - c.readOffset);
            Reply r = new Reply(0);
            r.b.write(c.readingLong, c.readOffset, len);
            c.readOffset += len;
            return r;
        }

        // -------------------------------------------------------------- stored commands

        Reply store(ByteBuffer q) {
            int nameLen = q.getShort();
            int textLen = q.getShort();
            q.position(q.position() + 20);
            byte[] name = new byte[nameLen];
            byte[] text = new byte[textLen];
            q.get(name).get(text);
            storedCommands.put(database + "." + new String(name, StandardCharsets.ISO_8859_1).toUpperCase(),
                new String(text, StandardCharsets.ISO_8859_1));
            return new Reply(0);
        }

        Reply retrieve(Cursor c, String name) throws SQLException {
            String text = storedCommands.get(database + "." + name.toUpperCase());
            if (text == null) {
                return new Reply(207);                    // command not found for retrieval
            }
            return compile(c, text);
        }

        // -------------------------------------------------------------- session settings

        Reply isolation(String level) throws SQLException {
            conn.setTransactionIsolation(level.equals("RR") ? Connection.TRANSACTION_SERIALIZABLE
                : Connection.TRANSACTION_READ_COMMITTED);
            conn.setReadOnly(level.equals("RO"));
            parameters.put(3001, latin1(level));
            return new Reply(0);
        }

        Reply lockTimeout(short seconds) throws SQLException {
            try (PreparedStatement p = conn.prepareStatement("SET LOCK_TIMEOUT ?")) {
                p.setInt(1, seconds < 0 ? Integer.MAX_VALUE : seconds * 1000);
                p.execute();
            }
            parameters.put(3002, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(seconds).array());
            return new Reply(0);
        }

        Reply setParameter(ByteBuffer q) throws SQLException {
            int id = q.getShort();
            byte[] value = new byte[q.getShort()];
            q.get(value);
            if (id == 3006) {
                conn.setAutoCommit(ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0);
            }
            parameters.put(id, value);
            return new Reply(0);
        }

        Reply getParameter(int id) throws SQLException {
            byte[] value = parameters.get(id);
            if (id == 3006) {
                value = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(conn.getAutoCommit() ? 1 : 0).array();
            } else if (id == 2001) {
                value = latin1(database);
            }
            if (value == null) {
                return new Reply(1923);
            }
            return new Reply(0).s(value.length).bytes(value);
        }
    }

    // ------------------------------------------------------------------ database

    private Connection openDatabase(String database, String user) throws SQLException {
        String url = h2Prefix + database.replaceAll("\\W", "_") + ";DB_CLOSE_DELAY=0";
        synchronized (keepAlive) {
            if (!keepAlive.containsKey(database)) {
                Connection c = DriverManager.getConnection(url, "sa", "");
                try (Statement s = c.createStatement()) {
                    s.execute("CREATE SCHEMA SYSADM");
                    s.execute("CREATE VIEW SYSADM.SYSTABLES AS SELECT TABLE_SCHEMA CREATOR, TABLE_NAME NAME,"
                        + " CASE TABLE_TYPE WHEN 'VIEW' THEN 'V' ELSE 'T' END TABLETYPE,"
                        + " (SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS C WHERE C.TABLE_SCHEMA = T.TABLE_SCHEMA"
                        + " AND C.TABLE_NAME = T.TABLE_NAME) COLCOUNT, REMARKS"
                        + " FROM INFORMATION_SCHEMA.TABLES T WHERE TABLE_SCHEMA <> 'INFORMATION_SCHEMA'");
                    s.execute("CREATE VIEW SYSADM.SYSCOLUMNS AS SELECT TABLE_SCHEMA TBCREATOR, TABLE_NAME TBNAME,"
                        + " COLUMN_NAME NAME, ORDINAL_POSITION COLNO,"
                        + " CASE DATA_TYPE WHEN 'CHARACTER' THEN 'CHAR' WHEN 'CHARACTER VARYING' THEN 'VARCHAR'"
                        + " WHEN 'CHARACTER LARGE OBJECT' THEN 'LONGVAR' WHEN 'INTEGER' THEN 'INTEGER'"
                        + " WHEN 'SMALLINT' THEN 'SMALLINT' WHEN 'TINYINT' THEN 'SMALLINT' WHEN 'DATE' THEN 'DATE'"
                        + " WHEN 'TIME' THEN 'TIME' WHEN 'TIMESTAMP' THEN 'TIMESTMP' WHEN 'DOUBLE PRECISION' THEN 'FLOAT'"
                        + " WHEN 'REAL' THEN 'FLOAT' WHEN 'DECFLOAT' THEN 'FLOAT' ELSE 'DECIMAL' END COLTYPE,"
                        + " CASE WHEN DATA_TYPE LIKE 'CHARACTER%' AND CHARACTER_MAXIMUM_LENGTH < 100000"
                        + " THEN CHARACTER_MAXIMUM_LENGTH WHEN DATA_TYPE IN ('NUMERIC', 'DECIMAL', 'BIGINT')"
                        + " THEN LEAST(NUMERIC_PRECISION, 22) WHEN DATA_TYPE = 'INTEGER' THEN 4"
                        + " WHEN DATA_TYPE IN ('SMALLINT', 'TINYINT') THEN 2 WHEN DATA_TYPE IN ('DOUBLE PRECISION', 'REAL', 'DECFLOAT')"
                        + " THEN 8 WHEN DATA_TYPE LIKE 'CHARACTER%' THEN 0 ELSE 10 END LENGTH,"
                        + " COALESCE(NUMERIC_SCALE, 0) SCALE, CASE IS_NULLABLE WHEN 'YES' THEN 'Y' ELSE 'N' END NULLS, REMARKS"
                        + " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA <> 'INFORMATION_SCHEMA'");
                    s.execute("CREATE VIEW SYSADM.SYSPKCONSTRAINTS AS SELECT T.TABLE_SCHEMA CREATOR, T.TABLE_NAME NAME,"
                        + " K.COLUMN_NAME COLNAME, K.ORDINAL_POSITION PKCOLSEQNUM"
                        + " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS T JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE K"
                        + " ON K.CONSTRAINT_SCHEMA = T.CONSTRAINT_SCHEMA AND K.CONSTRAINT_NAME = T.CONSTRAINT_NAME"
                        + " WHERE T.CONSTRAINT_TYPE = 'PRIMARY KEY'");
                }
                keepAlive.put(database, c);
            }
        }
        Connection c = DriverManager.getConnection(url, "sa", "");
        try (Statement s = c.createStatement()) {
            s.execute("CREATE SCHEMA IF NOT EXISTS " + quote(user));
            s.execute("SET SCHEMA " + quote(user));
        }
        c.setAutoCommit(false);
        return c;
    }

    private static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }
}
