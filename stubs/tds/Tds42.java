package tds;

// Stand-in for SQL Server: the TDS 4.2 side of the protocol, spoken when the driver logs in with
// sqlVersion=6. The login is a 572-byte record of fixed fields (packet type 2); batches then come
// as single-byte text and every reply uses the 4.2 shapes: strings in messages, ENVCHANGE and
// LOGINACK are single-byte, a result starts with COLNAME (0xA0) and COLFMT (0xA1), and char and
// binary columns travel as the 4.2 types 0x27/0x2F/0x25/0x2D with one-byte lengths (length 0 is
// NULL). Wider char or binary columns than 255 go out as text or image.

import java.util.List;

public final class Tds42 {
    static final int VARCHAR = 0x27, CHAR = 0x2F, VARBINARY = 0x25, BINARY = 0x2D;

    private Tds42() {}

    /**
     * The login record fields the stand-in reads: host, user, password, remote password, app name
     * and packet size. Each is a fixed-width field followed by its length byte.
     */
    public static String[] loginRecord(byte[] a) {
        int server = a[202] & 0xFF;   // remote password block: server name and password, each after its length
        String rempwd = new String(a, 204 + server, a[203 + server] & 0xFF, TokenWriter.CODE_PAGE);
        return new String[]{field(a, 0, 30), field(a, 31, 30), field(a, 62, 30), rempwd, field(a, 140, 30), field(a, 557, 6)};
    }

    private static String field(byte[] a, int pos, int width) {
        return new String(a, pos, Math.min(a[pos + width] & 0xFF, width), TokenWriter.CODE_PAGE);
    }

    /** Logs the session in from a TDS 4.2 login record; a valid packet size (512-32767) is used for replies. */
    static boolean login(TdsSession s, byte[] a) throws java.io.IOException, java.sql.SQLException {
        String[] f = loginRecord(a);
        s.tds7 = false;
        s.host = f[0];
        s.app = f[4];
        try {
            int size = Integer.parseInt(f[5].trim());
            if (size >= 512 && size <= 32767) s.packetSize = size;
        } catch (NumberFormatException e) {
            // no size asked for: the default stays
        }
        return s.logon(f[1], f[2]);
    }

    /** COLNAME (the names) and COLFMT (UserType, Flags, type, TYPE_INFO); columns take their 4.2 types. */
    static void colFmt(TokenWriter w, List<TokenWriter.Col> cols) {
        TokenWriter names = w.sub(), fmt = w.sub();
        for (TokenWriter.Col c : cols) {
            shape(c);
            names.bvar(c.name);
            fmt.s(c.userType); fmt.s(c.flags); fmt.b(c.type);
            if (oneByteLength(c.type)) fmt.b(c.maxLen); else fmt.typeInfo(c);
        }
        w.token(0xA0, names);
        w.token(0xA1, fmt);
    }

    /** The 4.2 type of a TDS 7 column: no unicode types; char/binary up to 255 bytes, with their UserType. */
    static void shape(TokenWriter.Col c) {
        int n = c.type == 0xE7 || c.type == 0xEF ? c.maxLen / 2 : c.maxLen;
        switch (c.type) {
            case 0xE7: case 0xA7: set(c, n <= 255 ? VARCHAR : 0x23, 2, n); break;
            case 0xEF: case 0xAF: set(c, n <= 255 ? CHAR : 0x23, 1, n); break;
            case 0xA5: set(c, n <= 255 ? VARBINARY : 0x22, 4, n); break;
            case 0xAD: set(c, n <= 255 ? BINARY : 0x22, 3, n); break;
            case 0x63: c.type = 0x23; break;
            default:
        }
    }

    private static void set(TokenWriter.Col c, int type, int userType, int maxLen) {
        c.type = type;
        c.userType = type == 0x23 || type == 0x22 ? 0 : userType;
        c.maxLen = type == 0x23 || type == 0x22 ? 0x7FFFFFFF : maxLen;
    }

    private static boolean oneByteLength(int type) {
        return type == VARCHAR || type == CHAR || type == VARBINARY || type == BINARY;
    }

    /** A char or binary value: BYTE length (0 = NULL) and the bytes; false for other types. */
    static boolean value(TokenWriter w, TokenWriter.Col c, Object v) {
        if (!oneByteLength(c.type)) return false;
        byte[] a = v == null ? new byte[0] : v instanceof byte[] && (c.type == VARBINARY || c.type == BINARY)
                ? (byte[]) v : TokenWriter.text(v).getBytes(TokenWriter.CODE_PAGE);
        // An empty string writes length 0 and so reads as NULL, unlike SQL Server 6.x, which sends
        // a single space for an empty string.
        w.b(a.length);
        w.bytes(a);
        return true;
    }
}
