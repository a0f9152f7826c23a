package tds;

// Stand-in for SQL Server: builds one reply of the TDS 7.0 token stream (COLMETADATA, ROW, DONE,
// ERROR/INFO, ENVCHANGE, LOGINACK, RETURNSTATUS, RETURNVALUE) as the driver parses it.

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class TokenWriter {
    /** Single-byte text (char, varchar, text) goes out in the server's code page. */
    public static final Charset CODE_PAGE = Charset.forName("windows-1252");
    static final LocalDate BASE = LocalDate.of(1900, 1, 1);
    public static final int DONE = 0xFD, DONEPROC = 0xFE, DONEINPROC = 0xFF;
    public static final int MORE = 0x01, ERROR = 0x02, COUNT = 0x10, ATTN = 0x20;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int lastDone = -1;

    /** One column as it goes on the wire: TDS type code, its TYPE_INFO and flags. */
    public static final class Col {
        public String name = "", table = "";
        public int type, maxLen, prec, scale, flags, userType;

        public Col(String name, int type, int maxLen) { this.name = name; this.type = type; this.maxLen = maxLen; }
    }

    public void b(int v) { out.write(v); }
    public void s(int v) { b(v); b(v >> 8); }
    public void i(int v) { s(v); s(v >> 16); }
    public void l(long v) { i((int) v); i((int) (v >> 32)); }
    public void bytes(byte[] a) { out.write(a, 0, a.length); }
    public void ucs(String t) { bytes(t.getBytes(StandardCharsets.UTF_16LE)); }
    public void bvar(String t) { b(t.length()); ucs(t); }
    public void usvar(String t) { s(t.length()); ucs(t); }

    /** Token with a USHORT length in front of the body. */
    public void token(int token, TokenWriter body) { b(token); s(body.out.size()); bytes(body.out.toByteArray()); }

    /** DONE, DONEPROC or DONEINPROC; every DONE but the reply's last carries MORE (see finish). */
    public void done(int token, int status, int curCmd, long count) {
        lastDone = out.size();
        b(token); s(status | MORE); s(curCmd); i((int) count);
    }

    public void message(boolean error, int number, int state, int cls, String text) {
        TokenWriter t = new TokenWriter();
        t.i(number); t.b(state); t.b(cls); t.usvar(text); t.bvar("TDSSTANDIN"); t.bvar(""); t.s(1);
        token(error ? 0xAA : 0xAB, t);
    }

    public void envChange(int type, String now, String old) {
        TokenWriter t = new TokenWriter();
        t.b(type); t.bvar(now); t.bvar(old);
        token(0xE3, t);
    }

    public void loginAck(String progName) {
        TokenWriter t = new TokenWriter();
        t.b(1); t.b(7); t.b(0); t.b(0); t.b(0); t.bvar(progName); t.b(7); t.b(0); t.b(3); t.b(0xE8);
        token(0xAD, t);
    }

    public void returnStatus(int v) { b(0x79); i(v); }

    /** RETURNVALUE; its USHORT is the byte length of the rest of the token (the driver's rule). */
    public void returnValue(String name, boolean output, Col c, Object v) {
        TokenWriter t = new TokenWriter();
        t.bvar(name); t.b(output ? 1 : 0); t.s(0); t.s(0); t.b(c.type); t.typeInfo(c); t.value(c, v);
        token(0xAC, t);
    }

    /** The reply: its last DONE loses MORE; a batch reply that ends otherwise gets a final DONE. */
    public byte[] finish(boolean batch) {
        if (lastDone < 0 || (batch && (lastDone != out.size() - 9 || (out.toByteArray()[lastDone] & 0xFF) != DONE)))
            done(DONE, 0, 0, 0);
        byte[] a = out.toByteArray();
        a[lastDone + 1] &= ~MORE;
        return a;
    }

    // ---- result sets ----

    /** Describes each column of rs as SQL Server would send it (domains tell the declared type). */
    public static List<Col> describe(TdsSession s, ResultSetMetaData md) throws SQLException {
        List<Col> cols = new ArrayList<>();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            String[] decl = s.declared(md.getSchemaName(i), md.getTableName(i), md.getColumnName(i));
            if (decl[0] == null && "UUID".equals(md.getColumnTypeName(i))) decl[0] = "UUID";
            boolean nullable = md.isNullable(i) != ResultSetMetaData.columnNoNulls;
            boolean expr = md.getTableName(i).isEmpty();
            int prec = expr && md.getPrecision(i) > 8000 && md.getColumnType(i) == Types.VARCHAR ? 4000 : md.getPrecision(i);
            Col c = column(md.getColumnLabel(i), md.getColumnType(i), expr && prec == 4000 ? "TDS_NVARCHAR_4000" : decl[0], prec, md.getScale(i), nullable);
            if ("YES".equals(decl[1])) c.flags = 0x10;
            else c.flags = (nullable ? 1 : 0) | (expr ? 0 : 4);
            if (c.type == 0x23 || c.type == 0x63 || c.type == 0x22) c.table = md.getTableName(i);
            cols.add(c);
        }
        return cols;
    }

    /** Wire type for a JDBC type; domain (TDS_MONEY, TDS_NVARCHAR_20, ...) names the declared type. */
    public static Col column(String name, int jdbc, String domain, int prec, int scale, boolean nullable) {
        String d = domain == null ? "" : domain.toUpperCase();
        int n = d.matches(".*_\\d+") ? Integer.parseInt(d.substring(d.lastIndexOf('_') + 1)) : 1;
        if (d.startsWith("TDS_NVARCHAR")) return new Col(name, 0xE7, 2 * n);
        if (d.startsWith("TDS_NCHAR")) return new Col(name, 0xEF, 2 * n);
        if (d.equals("TDS_NTEXT")) return new Col(name, 0x63, 0x3FFFFFFF);
        if (d.equals("TDS_TEXT")) return new Col(name, 0x23, 0x7FFFFFFF);
        if (d.equals("TDS_IMAGE")) return new Col(name, 0x22, 0x7FFFFFFF);
        if (d.equals("TDS_MONEY")) return nullable ? new Col(name, 0x6E, 8) : new Col(name, 0x3C, 8);
        if (d.equals("TDS_SMALLMONEY")) return nullable ? new Col(name, 0x6E, 4) : new Col(name, 0x7A, 4);
        if (d.equals("TDS_SMALLDATETIME")) return nullable ? new Col(name, 0x6F, 4) : new Col(name, 0x3A, 4);
        if (d.equals("TDS_TINYINT")) jdbc = Types.TINYINT;
        switch (jdbc) {
            case Types.TINYINT: return nullable ? new Col(name, 0x26, 1) : new Col(name, 0x30, 1);
            case Types.SMALLINT: return nullable ? new Col(name, 0x26, 2) : new Col(name, 0x34, 2);
            case Types.INTEGER: return nullable ? new Col(name, 0x26, 4) : new Col(name, 0x38, 4);
            case Types.BOOLEAN: case Types.BIT: return nullable ? new Col(name, 0x68, 1) : new Col(name, 0x32, 1);
            case Types.REAL: return nullable ? new Col(name, 0x6D, 4) : new Col(name, 0x3B, 4);
            case Types.FLOAT: case Types.DOUBLE: return nullable ? new Col(name, 0x6D, 8) : new Col(name, 0x3E, 8);
            case Types.DATE: case Types.TIME: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
                return nullable ? new Col(name, 0x6F, 8) : new Col(name, 0x3D, 8);
            case Types.BIGINT: return decimal(name, 0x6A, 19, 0);   // an INTN(8) would be read as 4 bytes
            case Types.DECIMAL: return decimal(name, 0x6A, Math.min(prec, 38), scale);
            case Types.NUMERIC: return decimal(name, 0x6C, Math.min(prec, 38), scale);
            case Types.CHAR: return prec > 8000 ? new Col(name, 0x23, 0x7FFFFFFF) : new Col(name, 0xAF, Math.max(prec, 1));
            case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NVARCHAR: case Types.NCHAR:
                return prec > 8000 ? new Col(name, 0x23, 0x7FFFFFFF) : new Col(name, 0xA7, Math.max(prec, 1));
            case Types.CLOB: case Types.NCLOB: return new Col(name, 0x23, 0x7FFFFFFF);
            case Types.BINARY:
                if (prec == 16 && "UUID".equals(domain)) return new Col(name, 0x24, 16);
                return prec > 8000 ? new Col(name, 0x22, 0x7FFFFFFF) : new Col(name, 0xAD, Math.max(prec, 1));
            case Types.VARBINARY: case Types.LONGVARBINARY:
                return prec > 8000 ? new Col(name, 0x22, 0x7FFFFFFF) : new Col(name, 0xA5, Math.max(prec, 1));
            case Types.BLOB: return new Col(name, 0x22, 0x7FFFFFFF);
            case Types.OTHER: return "UUID".equals(domain) ? new Col(name, 0x24, 16) : new Col(name, 0xE7, 8000);
            default: return new Col(name, 0xE7, 8000);
        }
    }

    static Col decimal(String name, int type, int prec, int scale) {
        Col c = new Col(name, type, prec <= 9 ? 5 : prec <= 19 ? 9 : prec <= 28 ? 13 : 17);
        c.prec = Math.max(prec, 1); c.scale = scale;
        return c;
    }

    public void colMetadata(List<Col> cols) {
        b(0x81); s(cols.size());
        for (Col c : cols) { s(c.userType); s(c.flags); b(c.type); typeInfo(c); bvar(c.name); }
    }

    void typeInfo(Col c) {
        switch (c.type) {
            case 0x26: case 0x68: case 0x6D: case 0x6E: case 0x6F: case 0x24: b(c.maxLen); break;
            case 0x6A: case 0x6C: b(c.maxLen); b(c.prec); b(c.scale); break;
            case 0xA7: case 0xAF: case 0xA5: case 0xAD: case 0xE7: case 0xEF: s(c.maxLen); break;
            case 0x23: case 0x63: case 0x22: i(c.maxLen); usvar(c.table == null ? "" : c.table); break;
            default:
        }
    }

    /** The value of one column in a ROW (or of a RETURNVALUE). */
    public void value(Col c, Object v) {
        switch (c.type) {
            case 0x30: b(num(v).intValue()); return;
            case 0x34: s(num(v).intValue()); return;
            case 0x38: i(num(v).intValue()); return;
            case 0x32: b(bool(v) ? 1 : 0); return;
            case 0x3B: i(Float.floatToIntBits(num(v).floatValue())); return;
            case 0x3E: l(Double.doubleToLongBits(num(v).doubleValue())); return;
            case 0x3C: case 0x7A: money(c.maxLen, v); return;
            case 0x3D: case 0x3A: datetime(c.maxLen, v); return;
            default:
        }
        if (v == null) {
            switch (c.type) {
                case 0xA7: case 0xAF: case 0xA5: case 0xAD: case 0xE7: case 0xEF: s(0xFFFF); return;
                default: b(0); return;
            }
        }
        switch (c.type) {
            case 0x26: b(c.maxLen); long n = num(v).longValue(); for (int k = 0; k < c.maxLen; k++) b((int) (n >> (8 * k))); return;
            case 0x68: b(1); b(bool(v) ? 1 : 0); return;
            case 0x6D: b(c.maxLen); if (c.maxLen == 4) i(Float.floatToIntBits(num(v).floatValue())); else l(Double.doubleToLongBits(num(v).doubleValue())); return;
            case 0x6E: b(c.maxLen); money(c.maxLen, v); return;
            case 0x6F: b(c.maxLen); datetime(c.maxLen, v); return;
            case 0x6A: case 0x6C: {
                BigInteger u = dec(v).setScale(c.scale, RoundingMode.HALF_UP).unscaledValue();
                b(c.maxLen); b(u.signum() < 0 ? 0 : 1);
                byte[] m = u.abs().toByteArray();
                for (int k = 0; k < c.maxLen - 1; k++) b(k < m.length ? m[m.length - 1 - k] : 0);
                return;
            }
            case 0xA7: case 0xAF: { byte[] a = text(v).getBytes(CODE_PAGE); s(a.length); bytes(a); return; }
            case 0xE7: case 0xEF: { String t = text(v); s(2 * t.length()); ucs(t); return; }
            case 0xA5: case 0xAD: { byte[] a = (byte[]) v; s(a.length); bytes(a); return; }
            case 0x23: case 0x63: case 0x22: {
                byte[] a = c.type == 0x22 ? (byte[]) v : c.type == 0x63 ? text(v).getBytes(StandardCharsets.UTF_16LE) : text(v).getBytes(CODE_PAGE);
                b(16); bytes(new byte[16]); bytes(new byte[8]); i(a.length); bytes(a);
                return;
            }
            case 0x24: {
                UUID u = v instanceof UUID ? (UUID) v : UUID.fromString(text(v));
                long hi = u.getMostSignificantBits(), lo = u.getLeastSignificantBits();
                b(16); i((int) (hi >>> 32)); s((int) (hi >>> 16)); s((int) hi);
                for (int k = 7; k >= 0; k--) b((int) (lo >>> (8 * k)));
                return;
            }
            default: { String t = text(v); s(2 * t.length()); ucs(t); }
        }
    }

    static Number num(Object v) { return v instanceof Boolean ? (Boolean) v ? 1 : 0 : (Number) v; }
    static boolean bool(Object v) { return v instanceof Boolean ? (Boolean) v : ((Number) v).intValue() != 0; }
    static BigDecimal dec(Object v) { return v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString()); }
    static String text(Object v) { return v instanceof byte[] ? new String((byte[]) v, CODE_PAGE) : v.toString(); }

    void money(int len, Object v) {
        long units = dec(v).movePointRight(4).setScale(0, RoundingMode.HALF_UP).longValueExact();
        if (len == 8) i((int) (units >> 32));
        i((int) units);
    }

    /** datetime: days since 1900-01-01 and 1/300 s ticks; smalldatetime: days and minutes (wall time). */
    void datetime(int len, Object v) {
        LocalDateTime t = v instanceof Timestamp ? ((Timestamp) v).toLocalDateTime()
                : v instanceof java.sql.Date ? ((java.sql.Date) v).toLocalDate().atStartOfDay()
                : v instanceof java.sql.Time ? BASE.atTime(((java.sql.Time) v).toLocalTime()) : (LocalDateTime) v;
        long days = ChronoUnit.DAYS.between(BASE, t.toLocalDate());
        long nanos = t.toLocalTime().toNanoOfDay();
        if (len == 4) {
            long minutes = Math.round(nanos / 60e9);
            if (minutes == 1440) { days++; minutes = 0; }
            s((int) days); s((int) minutes);
        } else {
            long ticks = Math.round(nanos * 300 / 1e9);
            if (ticks == 300L * 86400) { days++; ticks = 0; }
            i((int) days); i((int) ticks);
        }
    }

    /** COLMETADATA, the rows, then DONE(COUNT, SELECT); the row count stops at maxRows if above 0. */
    public void resultSet(TdsSession s, ResultSet rs, boolean count, int doneToken) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        List<Col> cols = describe(s, md);
        colMetadata(cols);
        int n = 0;
        while (rs.next()) {
            b(0xD1);
            for (int k = 0; k < cols.size(); k++) value(cols.get(k), get(rs, k + 1, cols.get(k)));
            n++;
        }
        done(doneToken, count ? COUNT : 0, 0xC1, n);
    }

    static Object get(ResultSet rs, int k, Col c) throws SQLException {
        Object v;
        switch (c.type) {
            case 0x3D: case 0x3A: case 0x6F: v = rs.getTimestamp(k); break;
            case 0xA5: case 0xAD: case 0x22: v = rs.getBytes(k); break;
            case 0x6A: case 0x6C: case 0x3C: case 0x7A: case 0x6E: v = rs.getBigDecimal(k); break;
            case 0x24: v = rs.getObject(k); if (v instanceof byte[]) v = bytesToUuid((byte[]) v); break;
            case 0xA7: case 0xAF: case 0xE7: case 0xEF: case 0x23: case 0x63: v = rs.getString(k); break;
            default: v = rs.getObject(k);
        }
        return rs.wasNull() ? null : v;
    }

    static UUID bytesToUuid(byte[] a) {
        long hi = 0, lo = 0;
        for (int k = 0; k < 8; k++) { hi = hi << 8 | (a[k] & 0xFF); lo = lo << 8 | (a[k + 8] & 0xFF); }
        return new UUID(hi, lo);
    }
}
