/*
 * Checks that executeBatch returns one update count per entry and stops at the first entry that
 * fails.
 */
package com.zallevia.jsql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import org.junit.jupiter.api.Test;

class TdsBatchTest extends TdsTestBase {
    @Test
    void batchGivesCountsAndStopsAtAFailingEntry() throws SQLException {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("create table items(id int primary key)");
            st.addBatch("insert into items values (1)");
            st.addBatch("insert into items values (2)");
            st.addBatch("delete from items");
            // The delete removes the two inserted rows, hence the counts 1, 1, 2.
            assertArrayEquals(new int[]{1, 1, 2}, st.executeBatch());

            st.addBatch("insert into items values (3)");
            st.addBatch("insert into items values (3)");
            st.addBatch("insert into items values (4)");
            // The repeated insert of 3 breaks the primary key, so only the first count is reported
            // and insert 4 never runs, leaving one row. The batch is emptied anyway, so running it
            // again gives no counts.
            BatchUpdateException e = assertThrows(BatchUpdateException.class, st::executeBatch);
            assertArrayEquals(new int[]{1}, e.getUpdateCounts());
            assertEquals("1", one(c, "select count(*) from items"));
            assertArrayEquals(new int[0], st.executeBatch());
            st.executeUpdate("drop table items");
        }
    }
}
