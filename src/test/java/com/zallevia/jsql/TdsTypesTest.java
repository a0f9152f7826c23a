/*
 * Exercises result-set getters against a table with one column of each server type, holding a row
 * of sample values and a row that is null everywhere except a null ti. It checks typed getters by
 * name and by 1-based index, the Java types getObject returns, binary, ASCII and character
 * streams, and wasNull after each kind of read. A second test checks that a very long column alias
 * is still found by name. A third checks that NOT NULL columns decode values at the edges of their
 * ranges.
 */
package com.zallevia.jsql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import org.junit.jupiter.api.Test;

class TdsTypesTest extends TdsTestBase {
    /**
     * Inserted as a string literal and compared with getString, so the driver must render
     * uniqueidentifier in this upper-case hyphenated form.
     */
    static final String GUID = "6F9619FF-8B86-D011-B42D-00C04FC964FF";

    @Test
    void gettersForEachColumnType() throws Exception {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("create table kinds(ti tinyint, si smallint, i int, bi bigint, de decimal(10,2), nu numeric(5,0),"
                    + " mo money, sm smallmoney, re real, fl float, dt datetime, sd smalldatetime, b bit, ch char(4),"
                    + " vc varchar(10), nc nchar(3), nv nvarchar(10), tx text, nt ntext, bn binary(2), vb varbinary(4),"
                    + " im image, g uniqueidentifier)");
            st.executeUpdate("insert into kinds values (7, -300, 70000, 9000000000, 12.34, -99, 12.3456, -1.5, 1.5, 2.25,"
                    + " '2024-02-29 13:45:30.5', '2024-02-29 13:46', 1, 'ab', 'text', N'\u00f1\u00fc', N'gr\u00fc\u00df', 'long text',"
                    + " N'l\u00e5ng', X'0102', X'CAFE', X'00FF00', '" + GUID + "')");
            // Only ti is named, so every other column of this row is null, and ti is null too.
            st.executeUpdate("insert into kinds(ti) values (null)");
            // The assertions below expect the sample row (ti 7) first and the all-null row second
            // under this descending order.
            ResultSet rs = st.executeQuery("select * from kinds order by ti desc");
            assertTrue(rs.next());
            assertEquals(7, rs.getByte("ti"));
            // Indexes follow the create order from 1, so 2 is si, 6 is nu, 10 is fl, 15 is vc and
            // 21 is vb.
            assertEquals(-300, rs.getShort(2));
            assertEquals(70000, rs.getInt("i"));
            assertEquals(9000000000L, rs.getLong("bi"));
            assertEquals(new BigDecimal("12.34"), rs.getBigDecimal("de"));
            assertEquals(new BigDecimal("-99"), rs.getBigDecimal(6));
            assertEquals(new BigDecimal("12.3456"), rs.getBigDecimal("mo"));
            assertEquals(-1.5, rs.getDouble("sm"));
            assertEquals(1.5f, rs.getFloat("re"));
            assertEquals(2.25, rs.getDouble(10));
            assertEquals(Timestamp.valueOf("2024-02-29 13:45:30.5"), rs.getTimestamp("dt"));
            // The smalldatetime literal had no seconds, so the expected value has :00.
            assertEquals(Timestamp.valueOf("2024-02-29 13:46:00"), rs.getTimestamp("sd"));
            // getDate keeps only the date part of the datetime.
            assertEquals("2024-02-29", rs.getDate("dt").toString());
            assertTrue(rs.getBoolean("b"));
            // char(4) pads 'ab' with two spaces, and nchar(3) below pads two characters with one.
            assertEquals("ab  ", rs.getString("ch"));
            assertEquals("text", rs.getString(15));
            assertEquals("\u00f1\u00fc ", rs.getString("nc"));
            assertEquals("gr\u00fc\u00df", rs.getString("nv"));
            assertEquals("long text", rs.getString("tx"));
            assertEquals("l\u00e5ng", rs.getString("nt"));
            assertArrayEquals(new byte[]{1, 2}, rs.getBytes("bn"));
            assertArrayEquals(new byte[]{(byte) 0xCA, (byte) 0xFE}, rs.getBytes(21));
            assertEquals(GUID, rs.getString("g"));
            // assertEquals boxes 70000 as an Integer, so getObject on an int column must return
            // Integer, not Long.
            assertEquals(70000, rs.getObject("i"));
            assertEquals(new BigDecimal("12.34"), rs.getObject("de"));
            assertEquals("gr\u00fc\u00df", rs.getObject("nv"));
            assertTrue(rs.getObject("dt") instanceof Timestamp);
            // Bytes 0x00, 0xFF, 0x00 appear as 0, -1, 0 in signed Java bytes. The column is read
            // again as a stream next, so the driver must allow rereading a column.
            assertArrayEquals(new byte[]{0, -1, 0}, (byte[]) rs.getObject("im"));
            try (InputStream in = rs.getBinaryStream("im")) {
                assertArrayEquals(new byte[]{0, -1, 0}, in.readAllBytes());
            }
            try (InputStream in = rs.getAsciiStream("vc")) {
                assertEquals("text", new String(in.readAllBytes(), "US-ASCII"));
            }
            try (Reader r = rs.getCharacterStream("nt")) {
                char[] buf = new char[10];
                // A single read into a 10-char buffer is expected to return all four characters.
                assertEquals("l\u00e5ng", new String(buf, 0, r.read(buf)));
            }
            // The last column read, nt, was not null.
            assertFalse(rs.wasNull());
            assertTrue(rs.next());
            // getInt on a null gives 0, and only wasNull tells it apart from a stored zero.
            assertEquals(0, rs.getInt("i"));
            assertTrue(rs.wasNull());
            // 23 is the number of columns in kinds.
            for (int col = 1; col <= 23; col++) {
                assertNull(rs.getObject(col), "column " + col);
                assertTrue(rs.wasNull());
            }
            assertNull(rs.getString("nv"));
            assertNull(rs.getTimestamp("dt"));
            // getBoolean on a null gives false.
            assertFalse(rs.getBoolean("b"));
            assertThrows(SQLException.class, () -> rs.getString("nosuch"));
            st.executeUpdate("drop table kinds");
        }
    }

    @Test
    void columnNameOver127Characters() throws SQLException {
        // 1 + 129 gives a 130-character alias.
        String name = "c" + "x".repeat(129);
        try (Connection c = connect(); Statement st = c.createStatement()) {
            ResultSet rs = st.executeQuery("select 1 as " + name + ", 2 as b");
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(name));
            assertEquals(2, rs.getInt("b"));
        }
    }

    @Test
    void notNullColumnsComeAsFixedLengthTypes() throws SQLException {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("create table fixed(ti tinyint not null, si smallint not null, i int not null, re real not null,"
                    + " fl float not null, mo money not null, sm smallmoney not null, dt datetime not null,"
                    + " sd smalldatetime not null, b bit not null)");
            // Range-edge values: tinyint max 255, money min -922337203685477.5808, smallmoney max
            // 214748.3647, datetime min 1753-01-01 and smalldatetime max 2079-06-06 23:59.
            st.executeUpdate("insert into fixed values (255, -2, -70000, -0.25, 1e100, -922337203685477.5808, 214748.3647,"
                    + " '1753-01-01 00:00:00', '2079-06-06 23:59', 0)");
            ResultSet rs = st.executeQuery("select * from fixed");
            assertTrue(rs.next());
            assertEquals(255, rs.getInt(1));
            assertEquals(-2, rs.getInt(2));
            assertEquals(-70000, rs.getInt(3));
            // Float and double are compared exactly; -0.25 is exact in binary, and 1e100 must come
            // back as the same double.
            assertEquals(-0.25f, rs.getFloat(4));
            assertEquals(1e100, rs.getDouble(5));
            assertEquals(new BigDecimal("-922337203685477.5808"), rs.getBigDecimal(6));
            assertEquals(new BigDecimal("214748.3647"), rs.getBigDecimal(7));
            assertEquals(Timestamp.valueOf("1753-01-01 00:00:00"), rs.getTimestamp(8));
            assertEquals(Timestamp.valueOf("2079-06-06 23:59:00"), rs.getTimestamp(9));
            assertFalse(rs.getBoolean(10));
            st.executeUpdate("drop table fixed");
        }
    }
}
