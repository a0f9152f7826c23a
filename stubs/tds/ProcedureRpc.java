package tds;

// Stand-in for SQL Server: stored procedures, called by an RPC packet ({call p(?, ?)}) or by an
// EXEC statement in a batch (execute p 'x', 5), for every procedure name no other handler answers.
//
// Convention: a procedure p is the H2 alias p, created by whoever uses the stand-in, e.g.
//   CREATE ALIAS p FOR 'pkg.Cls.method'     with  public static int method(Connection c, int a, int out)
// H2 names the alias's SQL parameters P1..Pn (a leading Connection is not one of them), and so
// does the stand-in: the k-th parameter sent is parameter Pk.
//  * The stand-in runs CALL p(v1, ..., vn) with every value sent, in order; an output parameter
//    passes the value the client sent for it.
//  * Before the call it sets the H2 session variable @Pk to vk for each k. The procedure gives an
//    output parameter its value by setting that variable on the connection it is handed
//    (SET @P2 = ?); one it leaves alone comes back with the value it was called with, as an
//    OUTPUT parameter does in SQL Server.
//  * Return status: the integer a scalar alias returns; an alias returning a result set (or any
//    other value) sends that as a result and returns status 0 (TdsSession.runAlias).
//  * Reply to an RPC: [results, each ended by DONEINPROC] RETURNSTATUS, then one RETURNVALUE per
//    output parameter in parameter order, named @Pk, in the type the client sent that parameter
//    with (as SQL Server converts an output to the caller's parameter type), then DONEPROC. An EXEC
//    in a batch has no variables to receive outputs: it gets no RETURNVALUE.
//  * Text, ntext and image outputs are refused (2739); a name with no alias is error 2812 (TSql).

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

final class ProcedureRpc {
    /** The name under which this handler answers every procedure without a handler of its own. */
    static final String ANY = "*";

    private ProcedureRpc() {}

    static void register() {
        Rpc.register(ANY, ProcedureRpc::call);
    }

    static void call(TdsSession s, Rpc rpc, TokenWriter w) throws SQLException {
        List<Rpc.Param> ps = rpc.params;
        StringBuilder outs = new StringBuilder();
        for (int k = 1; k <= ps.size(); k++) {
            Rpc.Param p = ps.get(k - 1);
            try (PreparedStatement set = s.h2.prepareStatement("SET @P" + k + " = ?")) {
                set.setObject(1, p.value);
                set.execute();
            }
            if (p.output && !rpc.batch) {
                if (p.type == 0x23 || p.type == 0x63 || p.type == 0x22) {
                    throw TdsSession.tsqlError(2739, "The text, ntext, and image data types are invalid for OUTPUT parameters.");
                }
                outs.append(outs.length() == 0 ? "SELECT @P" : ", @P").append(k);
            }
        }
        w.returnStatus(s.runAlias(rpc, w));
        if (outs.length() > 0) {
            try (PreparedStatement q = s.h2.prepareStatement(outs.toString()); ResultSet r = q.executeQuery()) {
                r.next();
                int col = 1;
                for (int k = 1; k <= ps.size(); k++) {
                    Rpc.Param p = ps.get(k - 1);
                    if (!p.output) continue;
                    TokenWriter.Col c = new TokenWriter.Col("@P" + k, p.type, p.maxLen);
                    c.scale = p.scale;
                    c.prec = p.maxLen <= 5 ? 9 : p.maxLen <= 9 ? 19 : p.maxLen <= 13 ? 28 : 38;
                    Object v = r.getObject(col++);
                    boolean numeric = p.type == 0x26 || p.type == 0x6D || p.type == 0x6A || p.type == 0x6C || p.type == 0x68;
                    if (numeric && v instanceof String) v = new BigDecimal(((String) v).trim());
                    w.returnValue(p.name.isEmpty() ? c.name : p.name, true, c, v);
                }
            }
        }
        w.done(TokenWriter.DONEPROC, 0, 0, 0);
    }
}
