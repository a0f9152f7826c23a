/*
 * Checks on one connection that rollback drops and commit keeps inserted rows, and that turning
 * auto-commit back on commits pending work. It then checks that after switching catalog an
 * unqualified table name no longer resolves while a three-part name still reaches the table.
 */
package com.zallevia.jsql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import org.junit.jupiter.api.Test;

class TdsTransactionTest extends TdsTestBase {
    @Test
    void commitKeepsAndRollbackDrops() throws SQLException {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.executeUpdate("create table acct(id int primary key)");
            c.setAutoCommit(false);
            st.executeUpdate("insert into acct values (1)");
            c.rollback();
            assertEquals("0", one(c, "select count(*) from acct"));
            st.executeUpdate("insert into acct values (2)");
            c.commit();
            st.executeUpdate("insert into acct values (3)");
            c.setAutoCommit(true);  // commits the pending insert
            // Rows 2 and 3 remain; row 1 was rolled back.
            assertEquals("2", one(c, "select count(*) from acct"));
            st.executeUpdate("insert into acct values (4)");
            assertEquals("3", one(c, "select count(*) from acct"));

            c.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
            c.setCatalog("second");
            assertEquals("second", c.getCatalog());
            assertThrows(SQLException.class, () -> one(c, "select count(*) from acct"));
            // The table lives in testdb, so only the three-part name still finds it; 3 counts rows
            // 2, 3 and 4.
            assertEquals("3", one(c, "select count(*) from testdb.dbo.acct"));
        }
    }
}
