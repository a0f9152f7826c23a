package tds;

// Stand-in for SQL Server: one RPC request (procedure name and parameters, decoded from the TDS 7.0
// or 4.2 parameter encoding the driver writes) and the dispatch of RPCs and EXEC statements by
// procedure name.
//
// Adding a handler: write a class in this package whose static register() calls
// Rpc.register("sp_name", (session, rpc, out) -> { ... }), and call that from Rpc's static block.
// A handler writes its whole answer (results, RETURNSTATUS, RETURNVALUEs, DONEPROC) into out.
// A name with no handler runs an H2 alias of that name (see ProcedureRpc).

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Rpc {
    public interface Handler {
        void call(TdsSession session, Rpc rpc, TokenWriter out) throws Exception;
    }

    static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();

    static {
        PreparedRpc.register();
        ProcedureRpc.register();
        CursorRpc.register();
        CatalogRpc.register();
        JtaRpc.register();
    }

    public static void register(String name, Handler h) { HANDLERS.put(name.toLowerCase(Locale.ROOT), h); }

    /** The handler for a procedure name, owner and database prefixes dropped, or null. */
    public static Handler handler(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        // The database and owner prefixes are ignored, so master..sp_x and sp_x reach one handler;
        // SQL Server resolves the name in the database given.
        return HANDLERS.get(n.substring(n.lastIndexOf('.') + 1));
    }

    /** One parameter: name ("" when unnamed), output flag, TDS type and decoded value. */
    public static final class Param {
        public String name = "";
        public boolean output;
        public int type, maxLen, scale;
        public Object value;

        public String toString() { return name + "=" + (value instanceof byte[] ? ((byte[]) value).length + " bytes" : value); }
    }

    public String name;
    public final List<Param> params = new ArrayList<>();
    /** True for an EXEC in a batch, false for an RPC packet. */
    public boolean batch;

    private byte[] a;
    private int p;

    public Rpc() {}

    /** Parses an RPC payload (type 3). */
    public Rpc(byte[] payload, boolean tds7) {
        a = payload;
        name = tds7 ? ucs(s()) : text(u());
        s(); // options
        while (p < a.length) {
            Param x = new Param();
            x.name = tds7 ? ucs(u()) : text(u());
            x.output = (u() & 1) != 0;
            x.type = u();
            x.value = value(x, tds7);
            params.add(x);
        }
    }

    private int u() { return a[p++] & 0xFF; }
    private int s() { return u() | u() << 8; }
    private int i() { return s() | s() << 16; }
    private String ucs(int chars) { String t = new String(a, p, 2 * chars, StandardCharsets.UTF_16LE); p += 2 * chars; return t; }
    private String text(int n) { String t = new String(a, p, n, TokenWriter.CODE_PAGE); p += n; return t; }
    private byte[] take(int n) { byte[] r = new byte[n]; System.arraycopy(a, p, r, 0, n); p += n; return r; }

    private Object value(Param x, boolean tds7) {
        switch (x.type) {
            case 0x30: return u();
            case 0x34: return (int) (short) s();
            case 0x38: return i();
            case 0x32: return u() != 0;
            case 0x26: case 0x68: case 0x6D: case 0x6F: case 0x6E: case 0x24: {
                x.maxLen = u();
                int len = u();
                if (len == 0) return null;
                return fixed(x.type, len);
            }
            case 0x6A: case 0x6C: {
                x.maxLen = u(); u(); x.scale = u();
                int len = u();
                if (len == 0) return null;
                int sign = u();
                byte[] m = take(len - 1);
                byte[] be = new byte[m.length];
                for (int k = 0; k < m.length; k++) be[k] = m[m.length - 1 - k];
                return new BigDecimal(new BigInteger(sign == 0 ? -1 : 1, be), x.scale);
            }
            case 0xE7: case 0xEF: case 0xA7: case 0xAF: case 0xA5: case 0xAD: {
                x.maxLen = s();
                int len = s();
                if (len == 0xFFFF) return null;
                return bytesOf(x.type, take(len));
            }
            case 0x63: case 0x23: case 0x22: {
                x.maxLen = i();
                int len = i();
                if (len == -1) return null;
                return bytesOf(x.type, take(len));
            }
            case 0x27: case 0x2F: case 0x25: case 0x2D: {   // TDS 4.2 varchar / binary: BYTE lengths
                x.maxLen = u();
                int len = u();
                byte[] v = take(len);
                return x.type == 0x27 || x.type == 0x2F ? new String(v, TokenWriter.CODE_PAGE) : v;
            }
            default:
                throw new IllegalArgumentException("unknown RPC parameter type 0x" + Integer.toHexString(x.type));
        }
    }

    private Object fixed(int type, int len) {
        switch (type) {
            case 0x26: return len == 1 ? u() : len == 2 ? (int) (short) s() : len == 4 ? (Object) i() : (Object) ((i() & 0xFFFFFFFFL) | (long) i() << 32);
            case 0x68: return u() != 0;
            case 0x6D: return len == 4 ? (double) Float.intBitsToFloat(i()) : Double.longBitsToDouble((i() & 0xFFFFFFFFL) | (long) i() << 32);
            case 0x6E: return len == 4 ? BigDecimal.valueOf(i(), 4) : BigDecimal.valueOf((long) i() << 32 | (i() & 0xFFFFFFFFL), 4);
            case 0x24: return take(16);
            default: { // 0x6F datetime
                int days = len == 4 ? s() : i();
                long ticks = len == 4 ? s() * 18000L : i() & 0xFFFFFFFFL;
                return Timestamp.valueOf(TokenWriter.BASE.atStartOfDay().plusDays(days).plus(Math.round(ticks * 1000 / 300.0), ChronoUnit.MILLIS));
            }
        }
    }

    private static Object bytesOf(int type, byte[] v) {
        switch (type) {
            case 0xE7: case 0xEF: case 0x63: return new String(v, StandardCharsets.UTF_16LE);
            case 0xA7: case 0xAF: case 0x23: return new String(v, TokenWriter.CODE_PAGE);
            default: return v;
        }
    }

    public String toString() { return name + params; }
}
