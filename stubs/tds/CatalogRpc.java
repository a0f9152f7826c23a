package tds;

// Stand-in for SQL Server: the catalog procedures database metadata calls (sp_tables, sp_columns,
// sp_pkeys, sp_fkeys, sp_statistics, sp_stored_procedures, sp_sproc_columns, sp_datatype_info,
// sp_special_columns, sp_column_privileges, sp_table_privileges) and the catalog views it reads
// (master.dbo.sysdatabases, sysusers), answered from H2's own metadata of the session's
// connection, in the result columns, column order and column types SQL Server returns.
//
// Conventions: a database is an H2 schema and a procedure sees the current one (the client
// switches to the catalog it asks for first); everything in it belongs to the database owner,
// dbo (TSql drops that prefix), as H2's administrator does; a procedure is an H2 alias, listed as
// name;1, its parameters as @P1.. and its result as @RETURN_VALUE; type names and ODBC 3 type
// codes are SQL Server's for the H2 types and TDS_ domains the stand-in maps SQL Server's to
// (TYPES); the rows and all other values are H2's.

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CatalogRpc {
    private CatalogRpc() {}

    static final String OWNER = "dbo";

    /** SQL Server name | H2 type or TDS_ domain | ODBC 3 type | H2 type sp_datatype_info lists it from (if other). */
    static final String[] TYPES = {
        "bit|BOOLEAN|-7", "tinyint|TINYINT|-6", "smallint|SMALLINT|5", "int|INTEGER|4", "bigint|BIGINT|-5",
        "real|REAL|7", "float|DOUBLE PRECISION|6", "decimal|DECIMAL|3|NUMERIC", "numeric|NUMERIC|2",
        "money|TDS_MONEY|3|NUMERIC", "smallmoney|TDS_SMALLMONEY|3|NUMERIC",
        "datetime|TIMESTAMP|93", "smalldatetime|TDS_SMALLDATETIME|93|TIMESTAMP",
        "char|CHARACTER|1", "varchar|CHARACTER VARYING|12", "text|TDS_TEXT|-1|CHARACTER VARYING",
        "nchar|TDS_NCHAR|-8|CHARACTER", "nvarchar|TDS_NVARCHAR|-9|CHARACTER VARYING", "ntext|TDS_NTEXT|-10|CHARACTER VARYING",
        "binary|BINARY|-2", "varbinary|BINARY VARYING|-3", "image|TDS_IMAGE|-4|BINARY VARYING", "uniqueidentifier|UUID|-11"};

    /** The catalog views SQL Server keeps and H2 lacks, over H2's own catalog (roles have no sid). */
    static void createViews(Statement st) throws SQLException {
        st.execute("CREATE VIEW master.sysdatabases AS SELECT SCHEMA_NAME name FROM INFORMATION_SCHEMA.SCHEMATA"
                + " WHERE SCHEMA_NAME NOT IN ('INFORMATION_SCHEMA', 'PUBLIC')");
        st.execute("CREATE VIEW PUBLIC.sysusers AS SELECT CASE WHEN IS_ADMIN THEN '" + OWNER + "' ELSE USER_NAME END name,"
                + " CAST(USER_NAME AS VARBINARY) sid, CAST(ROW_NUMBER() OVER (ORDER BY USER_NAME) AS SMALLINT) suid FROM INFORMATION_SCHEMA.USERS"
                + " UNION ALL SELECT ROLE_NAME, NULL, NULL FROM INFORMATION_SCHEMA.ROLES");
    }

    interface Query { List<Object[]> rows(DatabaseMetaData md, String db, Map<String, Object> a) throws SQLException; }

    /** A procedure: parameter names in order (for unnamed RPC parameters), result columns, the H2 rows. */
    static void def(String name, String params, String columns, Query q) {
        String[] pn = params.split(" ");
        List<TokenWriter.Col> cols = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String c : columns.split(",\\s*")) {
            String[] p = c.split(" ");
            int n = p[1].length() > 1 ? Integer.parseInt(p[1].substring(1)) : 0;
            TokenWriter.Col col = p[1].equals("s") ? new TokenWriter.Col(p[0], 0xE7, 256)        // sysname
                    : p[1].startsWith("v") ? new TokenWriter.Col(p[0], 0xA7, n)                   // varchar(n)
                    : p[1].startsWith("n") ? new TokenWriter.Col(p[0], 0xE7, 2 * n)               // nvarchar(n)
                    : new TokenWriter.Col(p[0], 0x26, p[1].equals("i") ? 4 : p[1].equals("h") ? 2 : 1); // int, smallint, tinyint
            col.flags = 1;
            cols.add(col);
            names.add(p[0]);
        }
        Rpc.register(name, (s, rpc, w) -> {
            Map<String, Object> a = new HashMap<>();
            for (int k = 0; k < rpc.params.size(); k++) {
                Rpc.Param p = rpc.params.get(k);
                a.put(p.name.isEmpty() ? (k < pn.length ? pn[k] : "") : p.name.substring(1).toLowerCase(Locale.ROOT), p.value);
            }
            boolean owned = true;
            for (Map.Entry<String, Object> e : a.entrySet())
                if (e.getKey().endsWith("owner") && e.getValue() != null) owned &= like(OWNER, e.getValue().toString());
            List<Object[]> rows = owned ? q.rows(s.h2.getMetaData(), s.database, a) : List.of();
            w.colMetadata(cols);
            for (Object[] raw : rows) {
                w.b(0xD1);
                for (int k = 0; k < cols.size(); k++) w.value(cols.get(k), value(s, a, names, raw, k));
            }
            w.done(TokenWriter.DONEINPROC, s.noCount ? 0 : TokenWriter.COUNT, 0xC1, rows.size());
            w.returnStatus(0);
            w.done(TokenWriter.DONEPROC, 0, 0, 0);
        });
    }

    /** Column k of a result row: H2's column k, in SQL Server's names and type codes. */
    static Object value(TdsSession s, Map<String, Object> a, List<String> n, Object[] raw, int k) throws SQLException {
        String name = n.get(k);
        Object v = k < raw.length ? raw[k] : null;
        if (name.endsWith("_QUALIFIER") && !name.equals("INDEX_QUALIFIER")) return raw[k + 1];
        if (name.endsWith("_OWNER")) return v == null ? null : OWNER;
        switch (name) {
            case "INDEX_QUALIFIER": return raw[k + 1] == null ? null : raw[2];
            case "TABLE_TYPE": return "BASE TABLE".equals(v) ? "TABLE" : v;
            case "PROCEDURE_NAME": return v + ";1";
            case "COLUMN_NAME":
                if (!n.contains("COLUMN_TYPE")) return v;
                return num(raw[4]) == DatabaseMetaData.procedureColumnReturn ? "@RETURN_VALUE" : "@" + v;
            case "DATA_TYPE": case "TYPE_NAME": case "SS_DATA_TYPE": break;
            default: return v;
        }
        int dt = n.indexOf("DATA_TYPE"), col = n.indexOf("COLUMN_NAME"), table = n.indexOf("TABLE_NAME");
        String domain = col < 0 ? null : s.declared(s.database, table >= 0 ? (String) raw[table] : str(a, "table_name"), (String) raw[col])[0];
        String[] type = type(domain != null ? domain.replaceAll("_\\d+$", "") : (String) raw[n.indexOf("TYPE_NAME")]);
        if (name.equals("TYPE_NAME")) return type == null ? v : type[0];
        if (name.equals("DATA_TYPE")) return type == null ? v : Integer.valueOf(type[2]);
        // SS_DATA_TYPE: the TDS type code the stand-in sends such a column with
        return TokenWriter.column("", num(raw[dt]), domain, num(raw[dt + 2]), num(raw[dt + 4]), num(raw[dt + 6]) != 0).type;
    }

    private static int num(Object v) { return v == null ? 0 : ((Number) v).intValue(); }

    static String[] type(String h2) {
        for (String t : TYPES) { String[] f = t.split("\\|"); if (f[1].equals(h2)) return f; }
        return null;
    }

    /** SQL LIKE, case-insensitive as SQL Server's default collation. */
    static boolean like(String value, String pattern) {
        // Brackets match only themselves here, unlike SQL Server's LIKE, where [...] stands for
        // one character out of a set.
        return value.toLowerCase(Locale.ROOT).matches(pattern.toLowerCase(Locale.ROOT)
                .replaceAll("[^%_]+", "\\\\Q$0\\\\E").replace("%", ".*").replace("_", "."));
    }

    static List<Object[]> rows(ResultSet rs) throws SQLException {
        List<Object[]> out = new ArrayList<>();
        try (rs) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] r = new Object[n];
                for (int k = 0; k < n; k++) r[k] = rs.getObject(k + 1);
                out.add(r);
            }
        }
        return out;
    }

    static String str(Map<String, Object> a, String key) { Object v = a.get(key); return v == null ? null : v.toString(); }

    /** @table_type: a list of quoted names, as in 'TABLE','VIEW'; SQL Server's TABLE is H2's BASE TABLE. */
    static String[] tableTypes(Object arg) {
        if (arg == null) return null;
        String[] t = arg.toString().split(",");
        for (int k = 0; k < t.length; k++) {
            t[k] = t[k].trim().replaceAll("^'|'$", "").replace("''", "'");
            if (t[k].equalsIgnoreCase("TABLE")) t[k] = "BASE TABLE";
        }
        return t;
    }

    static void register() {
        String tbl = "table_name table_owner table_qualifier";
        String q3 = "TABLE_QUALIFIER s, TABLE_OWNER s, TABLE_NAME s";
        def("sp_tables", tbl + " table_type", q3 + ", TABLE_TYPE v32, REMARKS v254",
                (md, db, a) -> rows(md.getTables(null, db, str(a, "table_name"), tableTypes(a.get("table_type")))));
        def("sp_columns", tbl + " column_name odbcver", q3 + ", COLUMN_NAME s, DATA_TYPE h, TYPE_NAME s, PRECISION i, LENGTH i,"
                + " SCALE h, RADIX h, NULLABLE h, REMARKS v254, COLUMN_DEF n4000, SQL_DATA_TYPE h, SQL_DATETIME_SUB h,"
                + " CHAR_OCTET_LENGTH i, ORDINAL_POSITION i, IS_NULLABLE v254, SS_DATA_TYPE t",
                (md, db, a) -> rows(md.getColumns(null, db, str(a, "table_name"), str(a, "column_name"))));
        def("sp_pkeys", tbl, q3 + ", COLUMN_NAME s, KEY_SEQ h, PK_NAME s",
                (md, db, a) -> rows(md.getPrimaryKeys(null, db, str(a, "table_name"))));
        def("sp_fkeys", "pktable_name pktable_owner pktable_qualifier fktable_name fktable_owner fktable_qualifier",
                "PKTABLE_QUALIFIER s, PKTABLE_OWNER s, PKTABLE_NAME s, PKCOLUMN_NAME s, FKTABLE_QUALIFIER s, FKTABLE_OWNER s,"
                + " FKTABLE_NAME s, FKCOLUMN_NAME s, KEY_SEQ h, UPDATE_RULE h, DELETE_RULE h, FK_NAME s, PK_NAME s, DEFERRABILITY h",
                (md, db, a) -> {
                    String pk = str(a, "pktable_name"), fk = str(a, "fktable_name");
                    return rows(pk == null ? md.getImportedKeys(null, db, fk) : fk == null ? md.getExportedKeys(null, db, pk)
                            : md.getCrossReference(null, db, pk, null, db, fk));
                });
        // The @index_name and @accuracy arguments are ignored here, so every index of the table is
        // listed. SQL Server's sp_statistics lists only the index that @index_name names, when it
        // is given.
        def("sp_statistics", tbl + " index_name is_unique accuracy", q3 + ", NON_UNIQUE h, INDEX_QUALIFIER s, INDEX_NAME s,"
                + " TYPE h, SEQ_IN_INDEX h, COLUMN_NAME s, COLLATION v1, CARDINALITY i, PAGES i, FILTER_CONDITION v128",
                (md, db, a) -> rows(md.getIndexInfo(null, db, str(a, "table_name"), "Y".equals(a.get("is_unique")), true)));
        def("sp_stored_procedures", "sp_name sp_owner sp_qualifier", "PROCEDURE_QUALIFIER s, PROCEDURE_OWNER s, PROCEDURE_NAME n134,"
                + " NUM_INPUT_PARAMS i, NUM_OUTPUT_PARAMS i, NUM_RESULT_SETS i, REMARKS v254, PROCEDURE_TYPE h",
                (md, db, a) -> rows(md.getProcedures(null, db, str(a, "sp_name"))));
        def("sp_sproc_columns", "procedure_name procedure_owner procedure_qualifier column_name odbcver",
                "PROCEDURE_QUALIFIER s, PROCEDURE_OWNER s, PROCEDURE_NAME n134, COLUMN_NAME s, COLUMN_TYPE h, DATA_TYPE h,"
                + " TYPE_NAME s, PRECISION i, LENGTH i, SCALE h, RADIX h, NULLABLE h, REMARKS v254, COLUMN_DEF n4000, SQL_DATA_TYPE h,"
                + " SQL_DATETIME_SUB h, CHAR_OCTET_LENGTH i, ORDINAL_POSITION i, IS_NULLABLE v254, SS_DATA_TYPE t",
                (md, db, a) -> {
                    String c = str(a, "column_name");
                    return rows(md.getProcedureColumns(null, db, str(a, "procedure_name"), c == null ? null : c.replaceFirst("^@", "")));
                });
        def("sp_datatype_info", "data_type odbcver", "TYPE_NAME s, DATA_TYPE h, PRECISION i, LITERAL_PREFIX v32, LITERAL_SUFFIX v32,"
                + " CREATE_PARAMS v32, NULLABLE h, CASE_SENSITIVE h, SEARCHABLE h, UNSIGNED_ATTRIBUTE h, MONEY h, AUTO_INCREMENT h,"
                + " LOCAL_TYPE_NAME s, MINIMUM_SCALE h, MAXIMUM_SCALE h, SQL_DATA_TYPE h, SQL_DATETIME_SUB h, NUM_PREC_RADIX i,"
                + " INTERVAL_PRECISION h, USERTYPE h",
                (md, db, a) -> {
                    List<Object[]> h2 = rows(md.getTypeInfo()), out = new ArrayList<>();
                    for (String t : TYPES) {
                        String[] f = t.split("\\|");
                        if (a.get("data_type") != null && num(a.get("data_type")) != Integer.parseInt(f[2])) continue;
                        for (Object[] r : h2) {
                            if (!r[0].equals(f.length > 3 ? f[3] : f[1])) continue;
                            Object[] row = r.clone();
                            row[0] = f[1];       // TYPE_NAME and DATA_TYPE follow from it
                            row[12] = f[0];      // LOCAL_TYPE_NAME
                            out.add(row);
                        }
                    }
                    out.sort((x, y) -> Integer.compare(Integer.parseInt(type((String) x[0])[2]), Integer.parseInt(type((String) y[0])[2])));
                    return out;
                });
        def("sp_special_columns", tbl + " col_type scope nullable odbcver", "SCOPE h, COLUMN_NAME s, DATA_TYPE h, TYPE_NAME s,"
                + " PRECISION i, LENGTH i, SCALE h, PSEUDO_COLUMN h",
                (md, db, a) -> "V".equals(a.get("col_type")) ? rows(md.getVersionColumns(null, db, str(a, "table_name")))
                        : rows(md.getBestRowIdentifier(null, db, str(a, "table_name"), "T".equals(a.get("scope")) ? 1 : 0, !"O".equals(a.get("nullable")))));
        def("sp_column_privileges", tbl + " column_name", q3 + ", COLUMN_NAME s, GRANTOR s, GRANTEE s, PRIVILEGE v32, IS_GRANTABLE v3",
                (md, db, a) -> rows(md.getColumnPrivileges(null, db, str(a, "table_name"), str(a, "column_name"))));
        def("sp_table_privileges", tbl, q3 + ", GRANTOR s, GRANTEE s, PRIVILEGE v32, IS_GRANTABLE v3",
                (md, db, a) -> rows(md.getTablePrivileges(null, db, str(a, "table_name"))));
    }
}
