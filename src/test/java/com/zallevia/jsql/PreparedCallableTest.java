package com.zallevia.jsql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import org.junit.jupiter.api.Test;

class PreparedCallableTest extends TdsTestBase {
    static final String LONG = "x".repeat(4100);

    @Test
    void preparedStatementsWithEachSetterKind() throws Exception {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("create table pv(id int, b bit, ti tinyint, si smallint, bi bigint, r real, f float, d decimal(10,3),"
                    + " s nvarchar(10), l ntext, vb varbinary(8), dt datetime, tm datetime, ts datetime, o nvarchar(10))");
            PreparedStatement ps = c.prepareStatement("insert into pv values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            ps.setInt(1, 1);
            ps.setBoolean(2, true);
            ps.setByte(3, (byte) 7);
            ps.setShort(4, (short) -300);
            ps.setLong(5, 9000000000L);
            ps.setFloat(6, 1.5f);
            ps.setDouble(7, 2.25);
            ps.setBigDecimal(8, new BigDecimal("12.345"));
            ps.setString(9, "it's");
            ps.setString(10, LONG);
            ps.setBytes(11, new byte[]{1, 2, -1});
            ps.setDate(12, Date.valueOf("2024-02-29"));
            ps.setTime(13, Time.valueOf("13:45:30"));
            ps.setTimestamp(14, Timestamp.valueOf("2024-02-29 13:45:30.5"));
            ps.setObject(15, 42);
            assertEquals(1, ps.executeUpdate());
            ps.clearParameters();
            ps.setInt(1, 2);
            for (int k = 2; k <= 15; k++) ps.setNull(k, k == 9 ? Types.VARCHAR : Types.INTEGER);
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
            assertEquals(Timestamp.valueOf("2024-02-29 00:00:00"), rs.getTimestamp("dt"));
            assertEquals(Time.valueOf("13:45:30"), rs.getTime("tm"));
            assertEquals(Timestamp.valueOf("2024-02-29 13:45:30.5"), rs.getTimestamp("ts"));
            assertEquals("42", rs.getString("o"));
            q.setInt(1, 2);
            rs = q.executeQuery();
            assertTrue(rs.next());
            for (int k = 2; k <= 15; k++) assertNull(rs.getObject(k), "column " + k);
        }
    }
}
