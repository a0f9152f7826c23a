package tds;

// Stand-in for SQL Server: the distributed-transaction plumbing the JSQL driver uses.
//
// Extended procedures are bookkeeping only (no DLL is loaded, nothing runs them): the table
// master.extended_procedures(name, dll_name, granted_to), read in T-SQL as
// master.sys.extended_procedures, holds one row per registered name (database and owner prefixes
// dropped).
//   sp_addextendedproc name, dll   adds the row (error 2714 if the name is there)
//   sp_dropextendedproc name       removes it (error 3701 "Cannot drop the procedure ..." if absent)
//   GRANT EXECUTE ON name TO who   sets granted_to (error 15151 if the name is not registered)
// Transaction-manager request (packet type 14): USHORT request type 1, USHORT length, transaction
// id. A non-empty id enlists the session in that transaction (kept as session state "jta.xid"),
// an empty one unenlists it; the answer is a DONE.

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.regex.Pattern;

final class JtaRpc {
    private JtaRpc() {}

    static final Pattern GRANT = Pattern.compile("\\s*grant\\s+execute\\s+on\\s+([\\w.\\[\\]\"#$]+)\\s+to\\s+" + TSql.NAME, TSql.I);

    static void register() {
        Rpc.register("sp_addextendedproc", (s, rpc, w) -> {
            if (update(s, "INSERT INTO master.extended_procedures(name, dll_name) SELECT ?1, ?2 WHERE NOT EXISTS"
                    + " (SELECT 1 FROM master.extended_procedures WHERE LOWER(name) = LOWER(?1))", rpc, 2) == 0)
                throw TdsSession.tsqlError(2714, "There is already an object named '" + rpc.params.get(0).value + "' in the database.");
            done(w);
        });
        Rpc.register("sp_dropextendedproc", (s, rpc, w) -> {
            if (update(s, "DELETE FROM master.extended_procedures WHERE LOWER(name) = LOWER(?)", rpc, 1) == 0)
                throw TdsSession.tsqlError(3701, "Cannot drop the procedure '" + rpc.params.get(0).value
                        + "', because it does not exist or you do not have permission.");
            done(w);
        });
    }

    private static void done(TokenWriter w) {
        w.returnStatus(0);
        w.done(TokenWriter.DONEPROC, 0, 0, 0);
    }

    /** Runs sql on master's bookkeeping table with the first n parameters (names without prefixes). */
    private static int update(TdsSession s, String sql, Rpc rpc, int n) throws SQLException {
        Object[] v = new Object[n];
        for (int k = 0; k < n; k++) v[k] = rpc.params.get(k).value;
        v[0] = bare((String) v[0]);
        return update(s, sql, v);
    }

    private static int update(TdsSession s, String sql, Object... values) throws SQLException {
        synchronized (s.server) {
            try (Statement st = s.server.admin.createStatement()) {
                st.execute("CREATE TABLE IF NOT EXISTS master.extended_procedures(name nvarchar(128) primary key,"
                        + " dll_name nvarchar(260), granted_to nvarchar(128))");
            }
            try (PreparedStatement ps = s.server.admin.prepareStatement(sql)) {
                for (int k = 0; k < values.length; k++) ps.setObject(k + 1, values[k]);
                return ps.executeUpdate();
            }
        }
    }

    private static String bare(String name) { return TSql.unquote(name.substring(name.lastIndexOf('.') + 1)); }

    /** GRANT EXECUTE ON proc TO grantee, for a registered extended procedure. */
    static void grant(TdsSession s, String proc, String grantee) throws SQLException {
        // A second GRANT replaces the earlier grantee here; SQL Server keeps a separate permission
        // for each principal granted.
        if (update(s, "UPDATE master.extended_procedures SET granted_to = ? WHERE LOWER(name) = LOWER(?)", TSql.unquote(grantee), bare(proc)) == 0)
            throw TdsSession.tsqlError(15151, "Cannot find the object '" + proc + "', because it does not exist or you do not have permission.");
    }

    /** Answers a transaction-manager request (packet type 14). */
    static TokenWriter request(TdsSession s, byte[] p) {
        TokenWriter w = new TokenWriter();
        int type = p.length < 4 ? -1 : (p[0] & 0xFF) | (p[1] & 0xFF) << 8;
        int len = p.length < 4 ? -1 : (p[2] & 0xFF) | (p[3] & 0xFF) << 8;
        if (type != 1 || p.length != 4 + len) {
            w.message(true, 50000, 1, 16, "Invalid transaction manager request.");
            w.done(TokenWriter.DONE, TokenWriter.ERROR, 0, 0);
        } else {
            if (len == 0) s.state.remove("jta.xid");
            else s.state.put("jta.xid", Arrays.copyOfRange(p, 4, p.length));
            w.done(TokenWriter.DONE, 0, 0, 0);
        }
        return w;
    }
}
