package tds;

// Stand-in for SQL Server: server cursors. sp_cursoropen runs the query in H2 and keeps the cursor
// per session (TdsSession.state, key "cursor:" + handle): its query, columns, rows and current
// rowset (first row, 1-based: 0 = before the first row, total + 1 = after the last, and its
// rows). sp_cursorfetch moves and returns the rowset (fetch type 256: its first row and the total
// as output values), sp_cursor inserts into the cursor's table or updates or deletes the row at a
// position of the rowset, the sp_cursorclose batch drops the cursor.
//
// Conventions: a static (scrollopt 8) or forward-only (4) cursor keeps the rows H2 returned at
// open; its own updates (the row read again from H2) and deletes (the row removed) show in it, its
// inserts do not. A keyset (1) or dynamic (2) cursor runs its query again at every fetch, so every
// change shows. sp_cursor finds the row in the table by the primary key when the cursor selects
// all of it, else by every selected column; a read-only cursor (ccopt 1) refuses it.

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class CursorRpc {
    private CursorRpc() {}

    static final TokenWriter.Col INT = new TokenWriter.Col("", 0x26, 4);

    static final class Cursor {
        String sql, table;
        int scrollopt, ccopt, maxRows, start, size;
        List<TokenWriter.Col> cols;
        /** H2 column name of each cursor column, "" for an expression. */
        final List<String> names = new ArrayList<>();
        List<Integer> key = new ArrayList<>();
        List<Object[]> rows, rowset = new ArrayList<>();
    }

    static void register() {
        Rpc.register("sp_cursoropen", CursorRpc::open);
        Rpc.register("sp_cursorfetch", CursorRpc::fetch);
        Rpc.register("sp_cursor", CursorRpc::change);
        Rpc.register("sp_cursorclose", (s, rpc, out) -> {
            cursor(s, rpc);
            s.state.remove("cursor:" + arg(rpc, 0, 0));
            out.returnStatus(0);
            out.b(TokenWriter.DONEPROC); out.s(0); out.s(0); out.i(0);   // final: the driver waits for it, the batch's DONE follows
        });
    }

    static int arg(Rpc rpc, int k, int dflt) {
        Object v = k < rpc.params.size() ? rpc.params.get(k).value : null;
        return v == null ? dflt : ((Number) v).intValue();
    }

    static Cursor cursor(TdsSession s, Rpc rpc) throws SQLException {
        Cursor c = (Cursor) s.state.get("cursor:" + arg(rpc, 0, 0));
        if (c == null) throw TdsSession.tsqlError(16950, "The cursor handle " + arg(rpc, 0, 0) + " is not open.");
        return c;
    }

    /** sp_cursoropen @cursor OUT, @stmt, @scrollopt, @ccopt, @rowcount OUT: COLMETADATA, status, handle and row count. */
    static void open(TdsSession s, Rpc rpc, TokenWriter out) throws SQLException {
        Cursor c = new Cursor();
        c.sql = TSql.toH2((String) rpc.params.get(1).value, s.server::domain);
        c.scrollopt = arg(rpc, 2, 8);
        c.ccopt = arg(rpc, 3, 1);
        c.maxRows = s.rowCount;
        String schema = "";
        try (Statement st = s.h2.createStatement()) {
            if (c.maxRows > 0) st.setMaxRows(c.maxRows);
            try (ResultSet rs = st.executeQuery(c.sql)) {
                ResultSetMetaData md = rs.getMetaData();
                c.cols = TokenWriter.describe(s, md);
                for (int k = 1; k <= md.getColumnCount(); k++) {
                    boolean own = c.table == null || c.table.equals(md.getTableName(k));
                    if (c.table == null && !md.getTableName(k).isEmpty()) { c.table = md.getTableName(k); schema = md.getSchemaName(k); }
                    c.names.add(own && !md.getTableName(k).isEmpty() ? md.getColumnName(k) : "");
                }
                c.rows = new ArrayList<>();
                while (rs.next()) c.rows.add(read(rs, c));
            }
        }
        if (c.table != null) {
            DatabaseMetaData dm = s.h2.getMetaData();
            try (ResultSet r = dm.getPrimaryKeys(null, schema, c.table)) {
                while (r.next()) c.key.add(c.names.indexOf(r.getString("COLUMN_NAME")));
            }
            if (c.key.isEmpty() || c.key.contains(-1)) {
                c.key.clear();
                for (int k = 0; k < c.cols.size(); k++) if (!c.names.get(k).isEmpty() && c.cols.get(k).table.isEmpty()) c.key.add(k);
            }
            c.table = TdsStandIn.quote(schema) + "." + TdsStandIn.quote(c.table);
        }
        int handle = ((AtomicInteger) s.state.computeIfAbsent("cursors", x -> new AtomicInteger(180150000))).incrementAndGet();
        s.state.put("cursor:" + handle, c);
        out.colMetadata(c.cols);
        out.returnStatus(0);
        out.returnValue("", true, INT, handle);
        out.returnValue("", true, INT, c.rows.size());
        out.done(TokenWriter.DONEPROC, 0, 0, 0);
    }

    /** The cursor's rows: kept ones for a static cursor, a new run of its query otherwise. */
    static List<Object[]> rows(TdsSession s, Cursor c) throws SQLException {
        // A keyset cursor runs its query again here, like a dynamic one. So rows inserted after
        // open join it, and deleted rows drop out of it. In SQL Server a keyset cursor's
        // membership is fixed at open, and a deleted row stays in it as a missing row.
        return c.scrollopt == 8 || c.scrollopt == 4 ? c.rows : run(s, c);
    }

    static List<Object[]> run(TdsSession s, Cursor c) throws SQLException {
        List<Object[]> rows = new ArrayList<>();
        try (Statement st = s.h2.createStatement()) {
            if (c.maxRows > 0) st.setMaxRows(c.maxRows);
            try (ResultSet rs = st.executeQuery(c.sql)) {
                while (rs.next()) rows.add(read(rs, c));
            }
        }
        return rows;
    }

    static Object[] read(ResultSet rs, Cursor c) throws SQLException {
        Object[] row = new Object[c.cols.size()];
        for (int k = 0; k < row.length; k++) row[k] = TokenWriter.get(rs, k + 1, c.cols.get(k));
        return row;
    }

    /**
     * sp_cursorfetch @cursor, @fetchtype, @rownum, @nrows: fetch types 1 first, 2 next, 4 prior,
     * 8 last, 16 absolute (a negative rownum counts from the end), each with COLMETADATA and the
     * rowset's rows; 256 gives the rowset's first row (0 when it is empty) and the total.
     */
    static void fetch(TdsSession s, Rpc rpc, TokenWriter out) throws SQLException {
        Cursor c = cursor(s, rpc);
        int type = arg(rpc, 1, 2), rownum = arg(rpc, 2, 0), n = arg(rpc, 3, 20);
        List<Object[]> all = rows(s, c);
        int total = all.size();
        if (type == 256) {
            out.returnStatus(0);
            out.returnValue("", true, INT, c.size > 0 ? c.start : 0);
            out.returnValue("", true, INT, total);
            out.done(TokenWriter.DONEPROC, 0, 0, 0);
            return;
        }
        int start;
        switch (type) {
            case 1: start = 1; break;
            case 2: start = c.start == 0 ? 1 : c.start + c.size; break;
            case 4: {
                int end = Math.min(c.start, total + 1) - 1;
                start = end < 1 ? 0 : Math.max(1, end - n + 1);
                n = end - start + 1;
                break;
            }
            case 8: start = Math.max(1, total - n + 1); break;
            case 16: start = Math.max(0, rownum < 0 ? total + rownum + 1 : rownum); break;
            // SQL Server's sp_cursorfetch also accepts relative (32) and refresh (128) fetches,
            // but this stub ends them in this error.
            default: throw TdsSession.tsqlError(16902, "sp_cursorfetch: The value of the parameter 'fetchtype' is invalid.");
        }
        c.start = Math.min(start, total + 1);
        c.size = c.start < 1 ? 0 : Math.max(0, Math.min(n, total - c.start + 1));
        c.rowset = new ArrayList<>(all.subList(Math.max(c.start - 1, 0), Math.max(c.start - 1, 0) + c.size));
        out.colMetadata(c.cols);
        for (Object[] row : c.rowset) {
            out.b(0xD1);
            for (int k = 0; k < row.length; k++) out.value(c.cols.get(k), row[k]);
        }
        out.returnStatus(0);
        out.done(TokenWriter.DONEPROC, 0, 0, 0);
    }

    /**
     * sp_cursor @cursor, @optype, @rownum, @table, values: optype 4 inserts (values named
     * @column, one INSERT ... DEFAULT VALUES text, or none for default values), 1 updates and 2
     * deletes the row at rownum (1-based) of the rowset (0x20, set position, may be added).
     */
    static void change(TdsSession s, Rpc rpc, TokenWriter out) throws SQLException {
        Cursor c = cursor(s, rpc);
        int op = arg(rpc, 1, 0) & 7, rownum = arg(rpc, 2, 1);
        if (c.ccopt == 1) throw TdsSession.tsqlError(16929, "The cursor is READ ONLY.");
        Object given = rpc.params.size() > 3 ? rpc.params.get(3).value : null;
        String table = given == null || given.toString().isBlank() ? c.table : TSql.toH2(given.toString(), s.server::domain);
        if (table == null) throw TdsSession.tsqlError(16937, "A server cursor is not allowed on a remote stored procedure or stored procedure with more than one SELECT statement.");
        List<Rpc.Param> values = rpc.params.subList(Math.min(4, rpc.params.size()), rpc.params.size());
        Object[] row = null;
        if (op != 4) {
            if (rownum < 1 || rownum > c.rowset.size()) throw TdsSession.tsqlError(16931, "There are no rows in the current fetch buffer.");
            row = c.rowset.get(rownum - 1);
        }
        StringBuilder q = new StringBuilder();
        List<Object> args = new ArrayList<>();
        List<Integer> set = new ArrayList<>();
        for (Rpc.Param p : values) {
            String name = p.name.startsWith("@") ? p.name.substring(1) : p.name;
            int k = 0;
            while (k < c.cols.size() && !c.cols.get(k).name.equalsIgnoreCase(name)) k++;
            set.add(k);
            q.append(q.length() == 0 ? "" : ", ").append(k < c.cols.size() && !c.names.get(k).isEmpty() ? TdsStandIn.quote(c.names.get(k)) : name);
            if (op != 4) q.append(" = ?");
            args.add(p.value);
        }
        String sql;
        if (op == 4 && values.size() == 1 && values.get(0).name.isEmpty()) {
            sql = TSql.toH2((String) values.get(0).value, s.server::domain).replaceFirst("(?i)^\\s*insert\\s+(?!into\\b)", "INSERT INTO ");
            args.clear();
        } else if (op == 4) {
            sql = "INSERT INTO " + table + (args.isEmpty() ? " DEFAULT VALUES" : " (" + q + ") VALUES (" + "?, ".repeat(args.size() - 1) + "?)");
        } else {
            sql = (op == 2 ? "DELETE FROM " + table : "UPDATE " + table + " SET " + q) + " WHERE " + where(c, args, row, c.names);
        }
        if (s.implicitTransactions && s.tranCount == 0) s.transaction("begin");
        try (PreparedStatement ps = s.h2.prepareStatement(sql)) {
            for (int k = 0; k < args.size(); k++) ps.setObject(k + 1, args.get(k));
            if (ps.executeUpdate() != 1 && op != 4)
                throw TdsSession.tsqlError(16934, "Optimistic concurrency check failed. The row was modified outside of this cursor.");
        }
        if (op == 2) c.rows.remove(row);
        if (op == 1) {
            for (int k = 0; k < set.size(); k++) if (set.get(k) < row.length) row[set.get(k)] = args.get(k);
            args.clear();
            List<String> labels = new ArrayList<>();
            for (TokenWriter.Col col : c.cols) labels.add(col.name);
            try (PreparedStatement ps = s.h2.prepareStatement("SELECT * FROM (" + c.sql + ") q WHERE " + where(c, args, row, labels))) {
                for (int k = 0; k < args.size(); k++) ps.setObject(k + 1, args.get(k));
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next()) System.arraycopy(read(rs, c), 0, row, 0, row.length);
                }
            }
        }
        out.returnStatus(0);
        out.done(TokenWriter.DONEPROC, 0, 0, 0);
    }

    /** The key columns of row as a condition on the given column names, their values added to args. */
    static String where(Cursor c, List<Object> args, Object[] row, List<String> names) {
        StringBuilder w = new StringBuilder();
        for (int k : c.key) {
            w.append(w.length() == 0 ? "" : " AND ").append(TdsStandIn.quote(names.get(k))).append(" IS NOT DISTINCT FROM ?");
            args.add(row[k]);
        }
        return w.toString();
    }
}
