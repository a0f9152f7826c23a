/*
 * Covers prepared and callable statements against a test server: every setter and getter kind,
 * stream and batch inserts, output parameters and return status, LOB access, result set metadata,
 * per-connection statement pooling, and how errors leave statements usable. The procedures are
 * static Java methods registered as aliases in createProcedures. They return outputs by running
 * SET @Pk through out, and @Pk maps to JDBC index k + 1 when the call text begins with "? =". The
 * pooling test counts sp_prepare and sp_execute entries in the log text returned by logged.
 */
package com.zallevia.jsql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class PreparedCallableTest extends TdsTestBase {
    /**
     * 4100 characters is long enough that the pooling test expects a new ntext definition for it,
     * and it also round-trips through the ntext column l.
     */
    static final String LONG = "x".repeat(4100);

    @Test
    void preparedStatementsWithEachSetterKind() throws Exception {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("create table pv(id int, b bit, ti tinyint, si smallint, bi bigint, r real, f float, d decimal(10,3),"
                    + " s nvarchar(10), l ntext, vb varbinary(8), dt datetime, tm datetime, ts datetime, o nvarchar(10))");
            // Fifteen markers, one for each column of pv in declaration order.
            PreparedStatement ps = c.prepareStatement("insert into pv values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            ps.setInt(1, 1);
            ps.setBoolean(2, true);
            ps.setByte(3, (byte) 7);
            ps.setShort(4, (short) -300);
            ps.setLong(5, 9000000000L);
            ps.setFloat(6, 1.5f);
            ps.setDouble(7, 2.25);
            ps.setBigDecimal(8, new BigDecimal("12.345"));
            // The apostrophe checks that quoting holds whenever the value is written into SQL
            // text.
            ps.setString(9, "it's");
            ps.setString(10, LONG);
            ps.setBytes(11, new byte[]{1, 2, -1});
            ps.setDate(12, Date.valueOf("2024-02-29"));
            ps.setTime(13, Time.valueOf("13:45:30"));
            ps.setTimestamp(14, Timestamp.valueOf("2024-02-29 13:45:30.5"));
            // An Integer goes through setObject into the nvarchar column o and reads back as "42".
            ps.setObject(15, 42);
            assertEquals(1, ps.executeUpdate());
            // clearParameters drops every value, so each marker is set again below; setNull uses
            // VARCHAR for s and INTEGER for every other column, including non-numeric ones.
            ps.clearParameters();
            ps.setInt(1, 2);
            for (int k = 2; k <= 15; k++) ps.setNull(k, k == 9 ? Types.VARCHAR : Types.INTEGER);
            // execute returns false for an update, so the count comes from getUpdateCount.
            assertFalse(ps.execute());
            assertEquals(1, ps.getUpdateCount());

            PreparedStatement q = c.prepareStatement("select * from pv where id = ?");
            q.setInt(1, 1);
            ResultSet rs = q.executeQuery();
            assertTrue(rs.next());
            assertTrue(rs.getBoolean("b"));
            assertEquals(7, rs.getInt("ti"));
            assertEquals(-300, rs.getShort("si"));
            assertEquals(9000000000L, rs.getLong("bi"));
            assertEquals(1.5f, rs.getFloat("r"));
            assertEquals(2.25, rs.getDouble("f"));
            assertEquals(new BigDecimal("12.345"), rs.getBigDecimal("d"));
            assertEquals("it's", rs.getString("s"));
            assertEquals(LONG, rs.getString("l"));
            assertArrayEquals(new byte[]{1, 2, -1}, rs.getBytes("vb"));
            // setDate into a datetime column stores midnight of that day.
            assertEquals(Timestamp.valueOf("2024-02-29 00:00:00"), rs.getTimestamp("dt"));
            assertEquals(Time.valueOf("13:45:30"), rs.getTime("tm"));
            assertEquals(Timestamp.valueOf("2024-02-29 13:45:30.5"), rs.getTimestamp("ts"));
            assertEquals("42", rs.getString("o"));
            q.setInt(1, 2);
            rs = q.executeQuery();
            assertTrue(rs.next());
            // Row 2 gives null from getObject for every column, whatever its type.
            for (int k = 2; k <= 15; k++) assertNull(rs.getObject(k), "column " + k);

            st.executeUpdate("create table lobs(id int, a text, bin image, ch ntext)");
            PreparedStatement ls = c.prepareStatement("insert into lobs values (?, ?, ?, ?)");
            for (int id = 1; id <= 2; id++) {
                ls.setInt(1, id);
                // The lengths count 5 bytes, 3 bytes and 5 characters ("chårs" is five
                // characters).
                ls.setAsciiStream(2, new ByteArrayInputStream("ascii".getBytes()), 5);
                ls.setBinaryStream(3, new ByteArrayInputStream(new byte[]{9, 8, 7}), 3);
                ls.setCharacterStream(4, new StringReader("ch\u00e5rs"), 5);
                ls.addBatch();
            }
            // One update count for each of the two batched rows.
            assertArrayEquals(new int[]{1, 1}, ls.executeBatch());
            rs = st.executeQuery("select a, bin, ch from lobs order by id");
            // Both rows hold the same values; reading row 2 checks that the second batch entry
            // landed.
            assertTrue(rs.next() && rs.next());
            assertEquals("ascii", rs.getString(1));
            assertArrayEquals(new byte[]{9, 8, 7}, rs.getBytes(2));
            assertEquals("ch\u00e5rs", rs.getString(3));
            ps.setMaxRows(1);                                   // the literal path: ' 06:07:08.0'
            // ps still holds id 2 and the nulls from above, so only the time changes and another
            // row is inserted.
            ps.setTime(13, Time.valueOf("06:07:08"));
            ps.executeUpdate();
            // A time-only value in a datetime column comes back dated 1900-01-01, which the filter
            // below 1901 selects.
            assertEquals("1900-01-01 06:07:08.0", one(c, "select tm from pv where tm < '1901-01-01'"));
        }
    }

    @BeforeAll
    static void createProcedures() throws SQLException {
        // Runs once before any test; each alias points to the static method of the same name
        // below.
        try (Connection c = connect(); Statement st = c.createStatement()) {
            for (String p : new String[]{"kinds", "twice", "labels"}) {
                st.executeUpdate("create alias " + p + " for 'com.zallevia.jsql.PreparedCallableTest." + p + "'");
            }
        }
    }

    /** Procedure kinds (ProcedureRpc convention): outputs @P2..@P8 (JDBC 3..9) computed from n, status n + 100. */
    public static int kinds(Connection c, int n, int i, String s, BigDecimal d, double f, Timestamp t, int b, byte[] y) throws SQLException {
        // Trace with n = 3: @P2 = 6, @P3 = "n=3", @P4 = 0.03, @P5 = 0.75, @P6 = 2024-01-03 10:30,
        // @P7 = true, @P8 = {3, 0}, and the status is 103.
        out(c, 2, n * 2);
        out(c, 3, "n=" + n);
        out(c, 4, BigDecimal.valueOf(n, 2));
        out(c, 5, n / 4.0);
        // Building the date by concatenation gives a valid timestamp only for n from 1 to 9.
        out(c, 6, Timestamp.valueOf("2024-01-0" + n + " 10:30:00"));
        out(c, 7, n > 2);
        out(c, 8, new byte[]{(byte) n, 0});
        return n + 100;
    }

    /** Procedure twice: status 2 * a. */
    public static int twice(int a) {
        return 2 * a;
    }

    /** Procedure labels: rows of labels matching the text, output 2 their count. */
    public static ResultSet labels(Connection c, String like, int count) throws SQLException {
        // The count runs first so that @P2 is set before the row set is handed back open to the
        // caller.
        PreparedStatement ps = c.prepareStatement("select count(*) from labels where name like ?");
        ps.setString(1, like);
        ResultSet r = ps.executeQuery();
        r.next();
        out(c, 2, r.getInt(1));
        ps = c.prepareStatement("select name from labels where name like ? order by name");
        ps.setString(1, like);
        return ps.executeQuery();
    }

    static void out(Connection c, int k, Object v) throws SQLException {
        // Only the value is bound; the variable name is assembled from the int k.
        try (PreparedStatement ps = c.prepareStatement("SET @P" + k + " = ?")) {
            ps.setObject(1, v);
            ps.execute();
        }
    }

    @Test
    void callableStatementsWithOutputsStatusAndResults() throws Exception {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            // The return status takes JDBC index 1, so the procedure's n is index 2 and @P2..@P8
            // are indexes 3..9.
            CallableStatement cs = c.prepareCall("{? = call kinds(?, ?, ?, ?, ?, ?, ?, ?)}");
            cs.registerOutParameter(1, Types.INTEGER);
            cs.setInt(2, 3);
            cs.registerOutParameter(3, Types.BIGINT);
            cs.registerOutParameter(4, Types.VARCHAR);
            // Scale 2 matches BigDecimal.valueOf(3, 2), which is 0.03.
            cs.registerOutParameter(5, Types.DECIMAL, 2);
            cs.registerOutParameter(6, Types.DOUBLE);
            cs.registerOutParameter(7, Types.TIMESTAMP);
            cs.registerOutParameter(8, Types.BIT);
            cs.registerOutParameter(9, Types.BINARY);
            cs.execute();
            assertEquals(103, cs.getInt(1));
            assertEquals(6L, cs.getLong(3));
            assertEquals("n=3", cs.getString(4));
            assertEquals(new BigDecimal("0.03"), cs.getBigDecimal(5));
            assertEquals(0.75, cs.getDouble(6));
            assertEquals(Timestamp.valueOf("2024-01-03 10:30:00"), cs.getTimestamp(7));
            assertTrue(cs.getBoolean(8));
            assertArrayEquals(new byte[]{3, 0}, cs.getBytes(9));
            // getObject on the BIGINT output is expected to give a BigInteger, not a Long.
            assertEquals(BigInteger.valueOf(6), cs.getObject(3));
            // wasNull refers to the last value read, the getObject just above.
            assertFalse(cs.wasNull());

            CallableStatement status = c.prepareCall("{? = call twice(?)}");
            status.registerOutParameter(1, Types.INTEGER);
            status.setInt(2, 21);
            // executeUpdate also fills the return status: 2 * 21 = 42.
            status.executeUpdate();
            assertEquals(42, status.getInt(1));

            // Inline source instead of a class method; without "? =" the output @P2 is JDBC index
            // 2, so 41 comes back as 42.
            st.execute("create alias next_of as $$ int nextOf(java.sql.Connection c, int n, int next) throws java.sql.SQLException {"
                    + " java.sql.PreparedStatement ps = c.prepareStatement(\"SET @P2 = ?\"); ps.setInt(1, n + 1); ps.execute(); return 0; } $$");
            CallableStatement next = c.prepareCall("{call next_of(?, ?)}");
            next.setInt(1, 41);
            next.registerOutParameter(2, Types.INTEGER);
            next.execute();
            assertEquals(42, next.getInt(2));

            st.executeUpdate("create table labels(name varchar(10))");
            st.executeUpdate("insert into labels values ('ab'), ('ac'), ('b')");
            // Literal arguments in the call text are accepted; true means the first result is a
            // row set.
            assertTrue(c.prepareCall("{call labels('a%', 0)}").execute());
            // Plain call syntax without braces is also accepted.
            CallableStatement rows = c.prepareCall("call labels(?, ?)");
            rows.setString(1, "a%");
            rows.registerOutParameter(2, Types.INTEGER);
            // 'ab' and 'ac' match a%, 'b' does not, so two rows come back in name order.
            ResultSet rs = rows.executeQuery();
            assertTrue(rs.next());
            assertEquals("ab", rs.getString(1));
            assertTrue(rs.next());
            // The output is readable while the result set is still open and gives 2, the number of
            // matches.
            assertEquals(2, rows.getInt(2));
        }
    }

    @Test
    void blobsAndClobsOverImageAndTextColumns() throws Exception {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("create table docs(im image, tx text, nt ntext)");
            st.executeUpdate("insert into docs values (0x0102030405, 'hello world', N'gr\u00fc\u00dfe')");
            ResultSet rs = st.executeQuery("select im, tx, nt from docs");
            assertTrue(rs.next());
            Blob b = rs.getBlob(1);
            assertEquals(5, b.length());
            assertArrayEquals(new byte[]{2, 3}, b.getBytes(2, 2));
            // {3, 4} starts at byte 3; a search from byte 4 has already passed it, so it gives -1.
            assertEquals(3, b.position(new byte[]{3, 4}, 1));
            assertEquals(-1, b.position(new byte[]{3, 4}, 4));
            assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, b.getBinaryStream().readAllBytes());
            Clob t = rs.getClob("tx");
            assertEquals(11, t.length());
            // Positions are 1-based, so "world" starts at character 7 of "hello world".
            assertEquals("world", t.getSubString(7, 5));
            assertEquals(7, t.position("world", 1));
            assertEquals("hello world", new String(t.getAsciiStream().readAllBytes()));
            Clob n = rs.getClob(3);
            assertEquals("gr\u00fc\u00dfe", new BufferedReader(n.getCharacterStream()).readLine());
            // A second Clob of the same column yields the substring "üß" from characters 3 and 4,
            // which is found at position 3.
            assertEquals(3, n.position(rs.getClob(3).getSubString(3, 2), 1));

            // The copy is built from the Blob read above; a copy of the copy must still return all
            // five bytes.
            BufferedBlob copy = new BufferedBlob(b);
            assertEquals(5, copy.length());
            assertArrayEquals(new byte[]{2, 3}, copy.getBytes(2, 2));
            // position also accepts a Blob as the pattern; {4, 5} starts at byte 4.
            assertEquals(4, copy.position(new JSQLBlob(null, new byte[]{4, 5}), 1));
            assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, new BufferedBlob(copy).getBytes(1, 5));
        }
    }

    @Test
    void resultSetMetaDataDescribesTheColumns() throws Exception {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("create table meta(id int identity primary key, amount money, name nvarchar(20) not null,"
                    + " price decimal(10,2), small tinyint, pic image, flag bit)");
            st.executeUpdate("insert into meta(amount, name) values (1.5, 'one'), (2.5, 'two')");
            // Two rows went into the identity column, so @@identity gives the last value, 2.
            ResultSet id = st.executeQuery("select @@identity");
            assertTrue(id.next());
            assertEquals(2, id.getInt(1));
            ResultSetMetaData md = st.executeQuery("select * from meta").getMetaData();
            assertEquals(7, md.getColumnCount());
            String[] names = {"id", "amount", "name", "price", "small", "pic", "flag"};
            // money maps to DECIMAL, and nvarchar maps to CHAR here, whereas getColumns reports it
            // as VARCHAR.
            int[] types = {Types.INTEGER, Types.DECIMAL, Types.CHAR, Types.DECIMAL, Types.TINYINT, Types.LONGVARBINARY, Types.BIT};
            String[] typeNames = {"int", "money", "nvarchar", "decimal", "tinyint", "image", "bit"};
            for (int k = 1; k <= 7; k++) {
                assertEquals(names[k - 1], md.getColumnName(k));
                assertEquals(types[k - 1], md.getColumnType(k), names[k - 1]);
                assertEquals(typeNames[k - 1], md.getColumnTypeName(k));
                // Only id is auto-increment and only money is currency.
                assertEquals(k == 1, md.isAutoIncrement(k));
                assertEquals(k == 2, md.isCurrency(k));
                // Only image is not searchable.
                assertEquals(k == 6, !md.isSearchable(k));
                // Only the key id and the not-null name disallow nulls.
                assertEquals(k == 1 || k == 3 ? ResultSetMetaData.columnNoNulls : ResultSetMetaData.columnNullable, md.isNullable(k));
            }
            assertEquals("java.lang.Integer", md.getColumnClassName(1));
            assertEquals("java.math.BigDecimal", md.getColumnClassName(4));
            assertEquals("[B", md.getColumnClassName(6));
            assertEquals(10, md.getPrecision(4));
            assertEquals(2, md.getScale(4));
            // Display size 12 is two more than the precision 10.
            assertEquals(12, md.getColumnDisplaySize(4));
            assertEquals(20, md.getPrecision(3));
            // money reports scale 4.
            assertEquals(4, md.getScale(2));
            assertTrue(md.isSigned(4));
            // tinyint is reported as unsigned.
            assertFalse(md.isSigned(5));
            assertTrue(md.isWritable(3));
            assertFalse(md.isReadOnly(3));
            // Index 8 is past the seven columns.
            assertThrows(SQLException.class, () -> md.getColumnName(8));
        }
    }

    static int count(String text, String part) {
        // split with limit -1 keeps trailing empty parts, so a match at the end still counts:
        // "a,b," split on "," gives three parts, which is 2 matches; empty text gives 0.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    static void insert(Connection c, int id, Object value) throws SQLException {
        // A new statement each time, closed afterwards, so any reuse of a prepared definition
        // happens within the connection, as the log counts show.
        try (PreparedStatement ps = c.prepareStatement("insert into pool values (?, ?)")) {
            ps.setInt(1, id);
            // setObject lets the value's class choose the parameter type, String or Integer.
            ps.setObject(2, value);
            assertEquals(1, ps.executeUpdate());
        }
    }

    @Test
    void statementPoolingPreparesOncePerConnection() throws Exception {
        String log = logged("", c -> {
            c.createStatement().executeUpdate("create table pool(id int, s nvarchar(5000))");
            insert(c, 1, "\u03a9");
            insert(c, 2, "two");
        });
        // Two statement objects with the same SQL share one prepare and run two executes.
        assertEquals(1, count(log, "RPC:sp_prepare"), log);
        assertEquals(2, count(log, "RPC:sp_execute"));
        // a definition that no longer fits (ntext for a long value, int for a number) is prepared anew
        log = logged("", c -> {
            insert(c, 5, "five");
            insert(c, 6, LONG);
            insert(c, 7, 7);
            insert(c, 8, "eight");
        });
        // Four inserts give four prepares: the first on this connection, the ntext one for LONG,
        // the int one for 7, and a fresh one when a short string follows again.
        assertEquals(4, count(log, "RPC:sp_prepare"), log);
        log = logged("&disableStatementPooling=1", c -> insert(c, 3, "\u03a9"));
        // With pooling off there is no RPC at all, and the value goes inline as an N'' literal.
        assertEquals(0, count(log, "RPC:sp_"), log);
        assertTrue(log.contains("insert into pool values (3, N'\u03a9')"), log);
        log = logged("&asciiStringParameters=1", c -> insert(c, 4, "\u03a9"));
        // asciiStringParameters still prepares once.
        assertEquals(1, count(log, "RPC:sp_prepare"));
        try (Connection c = connect()) {
            ResultSet rs = c.createStatement().executeQuery("select s from pool order by id");
            // Listed in id order; id 4 reads back as © rather than the Ω that was sent, and id 7
            // comes back as the text "7".
            for (String s : new String[]{"\u03a9", "two", "\u03a9", "\u00a9", "five", LONG, "7", "eight"}) {
                assertTrue(rs.next());
                assertEquals(s, rs.getString(1));
            }
        }
    }

    @Test
    void preparedErrorsLeaveTheHandleUsable() throws Exception {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("create table strict(id int primary key, name varchar(9) not null)");
            PreparedStatement ps = c.prepareStatement("insert into strict values (?, ?)");
            ps.setInt(1, 1);
            ps.setNull(2, Types.VARCHAR);
            // The not-null violation reports SQLState 23000.
            assertEquals("23000", assertThrows(SQLException.class, ps::executeUpdate).getSQLState());
            ps.setString(2, "one");
            // After the error the same statement still runs.
            assertEquals(1, ps.executeUpdate());
            ps.clearParameters();
            ps.setInt(1, 2);
            // After clearParameters, parameter 2 is unset and the message names it.
            assertTrue(assertThrows(SQLException.class, ps::executeUpdate).getMessage().contains("parameter number 2"));
            for (int id = 2; id <= 4; id++) {
                // The second batch row reuses id 1 to break the primary key.
                ps.setInt(1, id == 3 ? 1 : id);
                ps.setString(2, "n" + id);
                ps.addBatch();
            }
            BatchUpdateException e = assertThrows(BatchUpdateException.class, ps::executeBatch);
            // Only the first row's count is returned; neither the failing row nor the one after it
            // appears.
            assertArrayEquals(new int[]{1}, e.getUpdateCounts());
        }
    }

    @Test
    void callableErrors() throws Exception {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            // Without "? =", index 1 is the input argument.
            CallableStatement cs = c.prepareCall("{call twice(?)}");
            cs.setInt(1, 2);
            cs.execute();
            // Reading a parameter that was not registered for output fails.
            assertTrue(assertThrows(SQLException.class, () -> cs.getInt(1)).getMessage().contains("not registered for output"));
            CallableStatement missing = c.prepareCall("{call no_such_proc(?)}");
            missing.setInt(1, 1);
            missing.setMaxRows(1);   // the connection's row limit is lifted again when the call fails
            assertTrue(assertThrows(SQLException.class, missing::execute).getMessage().contains("Could not find stored procedure"));
            // Two rows come back, so the row limit of 1 no longer applies on the connection.
            assertEquals(List.of("1", "2"), rows(st.executeQuery("select x from system_range(1, 2)"), "x"));
            CallableStatement literal = c.prepareCall("{call twice(2, ?)}");
            literal.registerOutParameter(1, Types.INTEGER);
            // A literal argument mixed with a marker in one call is refused.
            assertTrue(assertThrows(SQLException.class, literal::execute).getMessage().contains("static parameters"));
        }
    }
}
