package tds;

// Stand-in for SQL Server: splits a T-SQL batch into statements, recognises the session commands
// the stand-in carries out itself, turns the rest into H2 SQL, and maps H2 errors to SQL Server
// error numbers.

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TSql {
    private TSql() {}

    static final int I = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
    static final String NAME = "(\"[^\"]*\"|\\[[^\\]]*\\]|[\\w$#@]+)";
    static final Pattern USE = Pattern.compile("\\s*use\\s+" + NAME, I);
    static final Pattern SET_ISOLATION = Pattern.compile("\\s*set\\s+transaction\\s+isolation\\s+level\\s+(read\\s+uncommitted|read\\s+committed|repeatable\\s+read|serializable)", I);
    static final Pattern SET_VALUE = Pattern.compile("\\s*set\\s+(rowcount|lock_timeout|textsize|language|dateformat|datefirst|deadlock_priority)\\s+(-?\\w+)", I);
    /**
     * Any list of words followed by ON or OFF matches here, so an option SQL Server does not know
     * raises no error in this stub, unlike SQL Server, which rejects an unrecognised SET option
     * with error 195.
     */
    static final Pattern SET_FLAG = Pattern.compile("\\s*set\\s+([a-z_]+(?:\\s*,\\s*[a-z_]+)*)\\s+(on|off)\\b", I);
    static final Pattern IF_TRANCOUNT = Pattern.compile("\\s*if\\s+@@trancount\\s*(>|=)\\s*0\\s+(begin|commit|rollback)\\s+tran(saction)?\\b", I);
    static final Pattern TRAN = Pattern.compile("\\s*(begin\\s+tran(?:saction)?|commit(?:\\s+(?:tran|transaction|work))?|rollback(?:\\s+(?:tran|transaction|work))?)\\b", I);
    static final Pattern WAITFOR = Pattern.compile("\\s*waitfor\\s+delay\\s+'(\\d+):(\\d+):(\\d+)(?:\\.(\\d+))?'", I);
    static final Pattern PRINT = Pattern.compile("\\s*print\\s+(.*)", Pattern.CASE_INSENSITIVE);
    static final Pattern EXEC = Pattern.compile("\\s*exec(?:ute)?\\s+(?:@\\w+\\s*=\\s*)?([\\w.\\[\\]\"#$]+)\\s*(.*)", I);
    /** A procedure named without EXEC (SQL Server runs it so as a batch's first statement). */
    static final Pattern BARE_EXEC = Pattern.compile("\\s*([\\w.\\[\\]\"#$]+)(\\s.*|)", I);
    static final Pattern NEXT_COMMAND = Pattern.compile("\\n(?=\\s*(set|use|if\\s+@@trancount|begin\\s+tran|commit|rollback|waitfor|print|exec)\\b)", I);

    /** Statements of a batch: split at top-level ';' and at line starts of session commands. */
    static List<String> split(String batch) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        char q = 0;
        for (int k = 0; k < batch.length(); k++) {
            char c = batch.charAt(k);
            boolean dollars = batch.startsWith("$$", k);
            if (q != 0) { if (c == q && (q != '$' || dollars)) { q = 0; if (dollars) cur.append(batch.charAt(k++)); } }
            else if (c == '\'' || c == '"' || dollars) { q = c; if (dollars) cur.append(batch.charAt(k++)); }
            else if (c == '[') q = ']';
            else if (c == ';') { add(out, cur.toString()); cur.setLength(0); continue; }
            else if (c == '\n' && NEXT_COMMAND.matcher(batch).region(k, batch.length()).lookingAt()) { add(out, cur.toString()); cur.setLength(0); continue; }
            cur.append(c);
        }
        add(out, cur.toString());
        return out;
    }

    private static void add(List<String> out, String s) { if (!s.isBlank()) out.add(s.trim()); }

    static String unquote(String name) {
        if (name.startsWith("\"") || name.startsWith("[")) return name.substring(1, name.length() - 1);
        return name;
    }

    static final Pattern THREE_PART = Pattern.compile("\\b([\\w$#]+)\\.(\\w*)\\.([\\w$#]+)\\b");
    static final Pattern OWNER = Pattern.compile("(?i)(?<![\\w.])dbo\\.");
    /** @@IDENTITY: the last identity value the session inserted (H2 keeps it per session). */
    static final Pattern IDENTITY = Pattern.compile("(?i)@@identity\\b");
    static final Pattern TYPES = Pattern.compile("(?i)\\b(nvarchar|nchar|national\\s+character\\s+varying|ntext|text|image|money|smallmoney|smalldatetime|tinyint)\\b(\\s*\\(\\s*(\\d+)\\s*\\))?");
    static final Pattern TABLE_DDL = Pattern.compile("(?is)\\s*(create|alter)\\s+table\\b.*");
    /** The driver's TIME literal (' hh:mm:ss.f'), which SQL Server takes for that time on 1900-01-01. */
    static final Pattern TIME_LITERAL = Pattern.compile("'( \\d\\d:\\d\\d:\\d\\d(\\.\\d+)?)'");

    /** H2 text for a statement: db.owner.name becomes schema.name, and in CREATE/ALTER TABLE the
     *  SQL Server types H2 lacks become domains named after them (TDS_MONEY, TDS_NVARCHAR_20, ...),
     *  created through domain. Text inside quotes stays as it is. */
    static String toH2(String sql, UnaryOperator<String> domain) {
        boolean ddl = TABLE_DDL.matcher(sql).matches();
        sql = TIME_LITERAL.matcher(sql).replaceAll("'1900-01-01$1'");
        if (sql.trim().regionMatches(true, 0, "select", 0, 6)) sql = literalAliases(sql);
        return outsideQuotes(sql, part -> {
            part = THREE_PART.matcher(part).replaceAll("$1.$3");
            part = OWNER.matcher(part).replaceAll("");
            part = IDENTITY.matcher(part).replaceAll("SCOPE_IDENTITY()");
            if (!ddl) return part;
            Matcher m = TYPES.matcher(part);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String t = m.group(1).toLowerCase().replaceAll("\\s+", " ");
                if (t.equals("national character varying")) t = "nvarchar";
                String name = "TDS_" + t.toUpperCase() + (t.startsWith("n") && !t.equals("ntext") ? "_" + (m.group(3) == null ? "1" : m.group(3)) : "");
                m.appendReplacement(sb, Matcher.quoteReplacement(domain.apply(name)));
            }
            m.appendTail(sb);
            return sb.toString();
        });
    }

    static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|[\\w.$#@\\])\"]+");
    static final Pattern KEYWORD = Pattern.compile("(?i)select|distinct|all|top|union|where|and|or|not|like|escape|in|is"
            + "|case|when|then|else|by|on|set|values|between|having|as");
    static final Pattern ALIAS_END = Pattern.compile("(?i)\\s*(,|from\\b|union\\b|order\\b|into\\b|$)");

    /** In a query, T-SQL's string literal as a column alias (x 'name', x AS 'name') becomes the identifier H2 reads. */
    static String literalAliases(String sql) {
        StringBuilder out = new StringBuilder();
        Matcher m = TOKEN.matcher(sql);
        String prev = null;
        int prevEnd = 0, copied = 0;
        while (m.find()) {
            String t = m.group();
            if (t.startsWith("'") && prev != null && m.start() > prevEnd && sql.substring(prevEnd, m.start()).isBlank()
                    && (prev.startsWith("'") || prev.equalsIgnoreCase("as") || !KEYWORD.matcher(prev).matches())
                    && ALIAS_END.matcher(sql).region(m.end(), sql.length()).lookingAt()) {
                String name = t.substring(1, t.length() - 1).replace("''", "'").replace("\"", "\"\"");
                out.append(sql, copied, m.start()).append(prev.equalsIgnoreCase("as") ? "\"" : "AS \"").append(name).append('"');
                copied = m.end();
            }
            prev = t;
            prevEnd = m.end();
        }
        return out.append(sql.substring(copied)).toString();
    }

    static String outsideQuotes(String sql, UnaryOperator<String> f) {
        StringBuilder out = new StringBuilder();
        int start = 0;
        char q = 0;
        for (int k = 0; k < sql.length(); k++) {
            char c = sql.charAt(k);
            boolean dollars = sql.startsWith("$$", k);
            if (q == 0 && (c == '\'' || c == '"' || dollars)) { out.append(f.apply(sql.substring(start, k))); start = k; q = c; if (dollars) k++; }
            else if (q != 0 && c == q && (q != '$' || dollars)) { if (dollars) k++; out.append(sql, start, k + 1); start = k + 1; q = 0; }
        }
        out.append(q == 0 ? f.apply(sql.substring(start)) : sql.substring(start));
        return out.toString();
    }

    /** DONE CurCmd of a statement (0xC1 select, 0xC3 insert, 0xC4 delete, 0xC5 update), else 0. */
    static int curCmd(String sql) {
        String w = sql.trim().split("[\\s(]", 2)[0].toLowerCase();
        switch (w) {
            case "select": case "with": case "values": case "call": return 0xC1;
            case "insert": return 0xC3;
            case "delete": return 0xC4;
            case "update": case "merge": return 0xC5;
            default: return 0;
        }
    }

    /** SQL Server's number, state and class, and message, for an H2 error. */
    static Object[] error(SQLException e) {
        String m = e.getMessage();
        int cut = m.indexOf("; SQL statement:");
        if (cut > 0) m = m.substring(0, cut);
        Matcher q = Pattern.compile("\"([^\"]+)\"").matcher(m);
        String name = q.find() ? q.group(1) : "?";
        if ("TDS".equals(e.getSQLState())) return new Object[]{e.getErrorCode(), 1, 16, e.getMessage()};
        switch (e.getErrorCode()) {
            case 42102: case 42103: case 42104: case 90079:
                return new Object[]{208, 1, 16, "Invalid object name '" + name + "'."};
            case 42101: case 90078:
                return new Object[]{2714, 6, 16, "There is already an object named '" + name + "' in the database."};
            case 23502:
                return new Object[]{515, 2, 16, "Cannot insert the value NULL into column '" + name + "'; column does not allow nulls."};
            case 23503: case 23506: case 23513: case 23514:
                return new Object[]{547, 0, 16, "The statement conflicted with a constraint: " + m};
            // Every duplicate key gives 2627 here, with H2's text as the message. SQL Server gives
            // 2601 when the duplicate falls in a unique index rather than a PRIMARY KEY or UNIQUE
            // constraint, and its message names the constraint, the object and the duplicate
            // value.
            case 23505:
                return new Object[]{2627, 1, 14, "Violation of PRIMARY KEY or UNIQUE constraint: " + m};
            case 40001:
                return new Object[]{1205, 51, 13, "Transaction was deadlocked and has been chosen as the deadlock victim. Rerun the transaction."};
            case 50200:
                return new Object[]{1222, 51, 16, "Lock request time out period exceeded."};
            case 22001:
                return new Object[]{8152, 14, 16, "String or binary data would be truncated."};
            case 22012:
                return new Object[]{8134, 1, 16, "Divide by zero error encountered."};
            case 42000: case 42001:
                return new Object[]{102, 1, 15, "Incorrect syntax: " + m};
            case 90022:
                return new Object[]{2812, 62, 16, "Could not find stored procedure '" + name + "'."};
            case 42122:
                return new Object[]{207, 1, 16, "Invalid column name '" + name + "'."};
            // Any H2 error not listed comes out as 50000 with H2's text. SQL Server keeps that
            // number for user-defined messages and reports its own errors under their own numbers.
            default:
                return new Object[]{50000, 1, 16, m};
        }
    }
}
