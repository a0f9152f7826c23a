package tds;

// Stand-in for SQL Server: prepared statements, kept per connection (session).
//
//   sp_prepare   @handle int OUTPUT, @params ("@P0 int,@P1 nvarchar(4000),..."), @stmt (SQL with
//                @P0.. markers), @options   -> RETURNSTATUS 0, RETURNVALUE @handle, DONEPROC
//   sp_execute   @handle, then the values in @P0.. order -> each result of the statement (rows or
//                count, ended by DONEINPROC), RETURNSTATUS 0, DONEPROC
//   sp_unprepare @handle                       -> RETURNSTATUS 0, DONEPROC
//
// A handle stands for the SQL text and its parameter definitions on the connection that prepared
// it. Handles count up per connection from spid * 65536 + 1, so a handle names its connection; one
// not prepared on this connection (or unprepared) is error 8179. sp_execute turns each value into
// the type its definition declares (as SQL Server converts a parameter to its declared type), then
// runs the statement through H2 with each @Pn marker outside quotes bound to value n. The SQL is
// checked when it runs (sp_execute), not when it is prepared.

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PreparedRpc {
    private static final Pattern MARKER = Pattern.compile("(?i)@P(\\d+)\\b");
    private static final Pattern DEFINITION = Pattern.compile("(?i)\\s*@P(\\d+)\\s+(\\w+)\\s*(?:\\(\\s*\\d+\\s*(?:,\\s*(\\d+)\\s*)?\\))?\\s*");

    /** One prepared statement: its text and the declared type (and decimal scale) of each @Pn. */
    static final class Prepared {
        final String sql;
        final Map<Integer, String> types = new HashMap<>();
        final Map<Integer, Integer> scales = new HashMap<>();

        Prepared(String definitions, String sql) throws SQLException {
            this.sql = sql;
            if (definitions == null || definitions.isBlank()) return;
            for (String d : definitions.split(",(?![^(]*\\))")) {
                Matcher m = DEFINITION.matcher(d);
                if (!m.matches()) throw TdsSession.tsqlError(102, "Incorrect syntax near '" + d.trim() + "'.");
                int n = Integer.parseInt(m.group(1));
                types.put(n, m.group(2).toLowerCase(Locale.ROOT));
                if (m.group(3) != null) scales.put(n, Integer.parseInt(m.group(3)));
            }
        }
    }

    private PreparedRpc() {}

    static void register() {
        Rpc.register("sp_prepare", PreparedRpc::prepare);
        Rpc.register("sp_execute", PreparedRpc::execute);
        Rpc.register("sp_unprepare", PreparedRpc::unprepare);
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, Prepared> handles(TdsSession s) {
        return (Map<Integer, Prepared>) s.state.computeIfAbsent("prepared", k -> new HashMap<Integer, Prepared>());
    }

    static void prepare(TdsSession s, Rpc rpc, TokenWriter w) throws SQLException {
        Map<Integer, Prepared> handles = handles(s);
        int handle = s.spid * 65536 + (Integer) s.state.merge("preparedCount", 1, (a, b) -> (Integer) a + 1);
        handles.put(handle, new Prepared((String) value(rpc, 1), (String) value(rpc, 2)));
        w.returnStatus(0);
        w.returnValue("@handle", true, new TokenWriter.Col("", 0x26, 4), handle);
        w.done(TokenWriter.DONEPROC, 0, 0, 0);
    }

    static void execute(TdsSession s, Rpc rpc, TokenWriter w) throws SQLException {
        Prepared p = find(s, rpc);
        List<Object> values = new ArrayList<>();
        for (int k = 1; k < rpc.params.size(); k++) values.add(convert(p, k - 1, rpc.params.get(k).value));
        for (String statement : TSql.split(p.sql)) run(s, TSql.toH2(statement, s.server::domain), values, w);
        w.returnStatus(0);
        w.done(TokenWriter.DONEPROC, 0, 0, 0);
    }

    static void unprepare(TdsSession s, Rpc rpc, TokenWriter w) throws SQLException {
        find(s, rpc);
        handles(s).remove(((Number) value(rpc, 0)).intValue());
        w.returnStatus(0);
        w.done(TokenWriter.DONEPROC, 0, 0, 0);
    }

    private static Object value(Rpc rpc, int k) { return k < rpc.params.size() ? rpc.params.get(k).value : null; }

    private static Prepared find(TdsSession s, Rpc rpc) throws SQLException {
        Object h = value(rpc, 0);
        Prepared p = h instanceof Number ? handles(s).get(((Number) h).intValue()) : null;
        if (p == null) throw TdsSession.tsqlError(8179, "Could not find prepared statement with handle " + h + ".");
        return p;
    }

    /** The value as the declared type of @Pn holds it; error 8114 when it does not convert. */
    private static Object convert(Prepared p, int n, Object v) throws SQLException {
        String type = p.types.getOrDefault(n, "nvarchar");
        if (v == null) return null;
        try {
            switch (type) {
                // A string such as 'true' or 'false' fails here with error 8114, while SQL Server
                // converts those strings to bit.
                case "bit": return v instanceof Boolean ? v : new BigDecimal(v.toString().trim()).signum() != 0;
                // Integer values are not range-checked here: a Number is cut down by intValue, and
                // tinyint or smallint take any int. SQL Server raises an overflow error for a
                // value outside the declared type.
                case "tinyint": case "smallint": case "int": return v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(v.toString().trim());
                case "bigint": return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(v.toString().trim());
                case "decimal": case "numeric": case "money": case "smallmoney":
                    // Money and smallmoney have no declared scale, so they are rounded to whole
                    // units here; SQL Server keeps four decimal places for them.
                    return new BigDecimal(v.toString().trim()).setScale(p.scales.getOrDefault(n, 0), RoundingMode.HALF_UP);
                case "float": case "real": return v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(v.toString().trim());
                case "datetime": case "smalldatetime": return v instanceof Timestamp ? v : Timestamp.valueOf(v.toString().trim());
                case "varbinary": case "binary": case "image": return v instanceof byte[] ? v : v.toString().getBytes(StandardCharsets.UTF_16LE);
                default: return v instanceof byte[] ? new String((byte[]) v, TokenWriter.CODE_PAGE) : v.toString();
            }
        } catch (IllegalArgumentException e) {
            throw TdsSession.tsqlError(8114, "Error converting data type to " + type + ".");
        }
    }

    /** One statement with its @Pn markers (outside quotes) bound; rows or count end with DONEINPROC. */
    private static void run(TdsSession s, String sql, List<Object> values, TokenWriter w) throws SQLException {
        List<Integer> order = new ArrayList<>();
        String q = TSql.outsideQuotes(sql, part -> {
            Matcher m = MARKER.matcher(part);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                order.add(Integer.parseInt(m.group(1)));
                m.appendReplacement(sb, "?");
            }
            return m.appendTail(sb).toString();
        });
        int cmd = TSql.curCmd(q);
        if (s.implicitTransactions && s.tranCount == 0 && cmd != 0) s.transaction("begin");
        try (PreparedStatement ps = s.h2.prepareStatement(q)) {
            for (int k = 0; k < order.size(); k++) {
                int n = order.get(k);
                if (n >= values.size()) throw TdsSession.tsqlError(8178, "The parameterized query expects the parameter '@P" + n + "', which was not supplied.");
                ps.setObject(k + 1, values.get(n));
            }
            if (s.rowCount > 0) ps.setMaxRows(s.rowCount);
            if (ps.execute()) {
                try (ResultSet rs = ps.getResultSet()) { w.resultSet(s, rs, !s.noCount, TokenWriter.DONEINPROC); }
            } else {
                boolean counted = cmd != 0 && !s.noCount;
                w.done(TokenWriter.DONEINPROC, counted ? TokenWriter.COUNT : 0, cmd, counted ? ps.getUpdateCount() : 0);
            }
        }
    }
}
