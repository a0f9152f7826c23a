/*
 * Exercises the JSQL data sources against the server from TdsTestBase. It covers plain connections
 * from bean properties or a URL, rebuilding each kind of data source from a JNDI Reference, and
 * pooled and XA connections with their close and error events. It also covers a JSQLConnectionPool
 * that reuses, retires and tops up connections, plus session settings, login timeouts and failover
 * given in the URL. Many checks rely on the server refusing a second connection at once, so each
 * test must close what it opens. ds() sets the shared properties and listen() records connection
 * events.
 */
package com.zallevia.jsql;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import javax.naming.Reference;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.XAConnection;
import org.junit.jupiter.api.Test;

class DataSourcePoolTest extends TdsTestBase {
    /**
     * Fills in the properties every test shares and returns the same object typed as its subclass,
     * so pooled and XA setters can follow.
     */
    static <T extends JSQLDataSource> T ds(T d) {
        d.setServerName("localhost");
        d.setPortNumber(server.port());
        d.setDatabaseName("pooldb");
        d.setUser("sa");
        d.setPassword("secret");
        return d;
    }

    /** Records connectionClosed as "closed" and connectionErrorOccurred as "error". */
    static List<String> listen(PooledConnection pc) {
        List<String> events = new ArrayList<>();
        pc.addConnectionEventListener(new ConnectionEventListener() {
            // The event source must be the pooled connection itself, not the logical handle.
            public void connectionClosed(ConnectionEvent e) { assertSame(pc, e.getSource()); events.add("closed"); }
            public void connectionErrorOccurred(ConnectionEvent e) { events.add("error"); }
        });
        return events;
    }

    @Test
    void dataSourceConnectsWithItsPropertiesAndOverridesItsUrl() throws SQLException {
        JSQLDataSource d = ds(new JSQLDataSource());
        try (Connection c = d.getConnection()) {
            assertEquals("pooldb", c.getCatalog());
            assertEquals("sa", one(c, "select USER_NAME()"));
        }
        d.setPassword("wrong");
        // The server's login error text reaches the SQLException message.
        SQLException e = assertThrows(SQLException.class, d::getConnection);
        assertTrue(e.getMessage().contains("Login failed for user 'sa'"), e.getMessage());
        // Credentials passed to getConnection win over the stored wrong password.
        d.getConnection("sa", "secret").close();

        // the url is parsed first; non-empty properties and a port other than 1433 override it
        JSQLDataSource u = new JSQLDataSource();
        // Properties follow the database name, joined with &.
        u.setURL("jdbc:JSQLConnect://localhost:" + server.port() + "/urldb&user=sa&password=secret");
        try (Connection c = u.getConnection()) {
            assertEquals("urldb", c.getCatalog());
        }
        // Here the URL's port 1, database urldb and wrong password are each replaced: by the port
        // property, by the database property and by the credentials passed below, so the catalog
        // is beandb.
        u.setUrl("jdbc:JSQLConnect://localhost:1/urldb&user=sa&password=wrong");
        u.setPortNumber(server.port());
        u.setDatabase("beandb");
        try (Connection c = u.getConnection("sa", "secret")) {
            assertEquals("beandb", c.getCatalog());
        }
    }

    @Test
    void jndiReferenceRebuildsEachKindOfDataSource() throws Exception {
        JSQLDataSourceObjectFactory factory = new JSQLDataSourceObjectFactory();
        for (JSQLDataSource d : new JSQLDataSource[]{new JSQLDataSource(), new JSQLConnectionPoolDataSource(), new JSQLXADataSource()}) {
            // Properties of several kinds are set on each data source so that the Reference round
            // trip covers them.
            ds(d).setLockTimeout(700);
            d.setCodepage("Cp1252");
            d.setMaxPoolSize(3);
            d.setPropertyCycle(5);
            d.setDtcEnabled(true);
            Reference ref = d.getReference();
            assertEquals(JSQLDataSourceObjectFactory.class.getName(), ref.getFactoryClassName());
            JSQLDataSource back = (JSQLDataSource) factory.getObjectInstance(ref, null, null, null);
            assertSame(d.getClass(), back.getClass());
            // An equal Reference from the rebuilt object shows every stored property came back.
            assertEquals(ref, back.getReference());
            try (Connection c = back.getConnection()) {
                assertEquals("700", one(c, "select LOCK_TIMEOUT()"));
            }
            for (int k = 0; k < ref.size(); k++) if (ref.get(k).getType().equals("lockTimeout")) ref.remove(k);
            // With its entry removed from the Reference, the lock timeout falls back to -1.
            assertEquals(-1, ((JSQLDataSource) factory.getObjectInstance(ref, null, null, null)).getLockTimeout());
        }
        // A Reference naming a class that is not a JSQL data source is rejected with an
        // SQLException.
        Reference other = new Reference("java.lang.String", JSQLDataSourceObjectFactory.class.getName(), null);
        Exception e = assertThrows(SQLException.class, () -> factory.getObjectInstance(other, null, null, null));
        assertEquals("Cannot instance object for type:java.lang.String", e.getMessage());
    }

    @Test
    void pooledConnectionHandsOutLogicalConnectionsOnOnePhysical() throws SQLException {
        PooledConnection pc = ds(new JSQLConnectionPoolDataSource()).getPooledConnection();
        List<String> events = listen(pc);
        Connection first = pc.getConnection();
        // With auto-commit off, the insert is still uncommitted when the handle closes.
        first.setAutoCommit(false);
        first.createStatement().executeUpdate("create table pc(id int)");
        first.createStatement().executeUpdate("insert into pc values (1)");
        first.close();
        first.close();  // a closed handle does not report again
        assertEquals(List.of("closed"), events);
        assertTrue(first.isClosed());
        // the physical connection stays open (a second one is refused) and the close rolled back
        SQLException refused = assertThrows(SQLException.class, TdsTestBase::connect);
        assertTrue(refused.getMessage().contains("This license allows a maximum of 1 connections"), refused.getMessage());
        Connection second = pc.getConnection();
        // The table can be queried but holds no rows, showing the insert was undone.
        assertEquals("0", one(second, "select count(*) from pc"));
        second.close();
        pc.close();
        // Closing the pooled connection frees the physical one, so a direct connection now
        // succeeds.
        connect().close();
        assertEquals(List.of("closed", "closed"), events);

        PooledConnection broken = ds(new JSQLConnectionPoolDataSource()).getPooledConnection();
        events = listen(broken);
        Connection handle = broken.getConnection();
        ((JSQLPooledConnection) broken).physicalConnection.packetRouter.close();  // the link drops
        SQLException lost = assertThrows(SQLException.class, () -> one(handle, "select 1"));
        // 08S01 is the standard SQLState for a communication link failure.
        assertEquals("08S01", lost.getSQLState());
        // A lost link reports connectionErrorOccurred and no close event.
        assertEquals(List.of("error"), events);
        broken.close();
    }

    @Test
    void poolReusesItsOneConnectionClosesItWhenIdleAndTopsUp() throws Exception {
        JSQLConnectionPoolDataSource d = ds(new JSQLConnectionPoolDataSource());
        d.setInitialPoolSize(1);
        d.setMinPoolSize(1);
        d.setMaxPoolSize(1);
        // Connections idle for one second are retired, and the maintenance cycle runs every
        // second.
        d.setMaxIdleTime(1);
        d.setManagementCycleTime(1);
        JSQLConnectionPool pool = new JSQLConnectionPool(d);
        try {
            // The initial size of 1 is opened when the pool is built.
            assertEquals(1, pool.getAvailableConnectionCount());
            Connection a = pool.getConnection();
            a.close();
            Connection b = pool.getConnection("sa", "secret");  // the same physical connection, after its ping
            assertEquals("sa", one(b, "select USER_NAME()"));
            assertEquals(1, pool.getConnectionCount());
            // The issued count counts handles handed out, while only one physical connection
            // exists.
            assertEquals(2, pool.getIssuedConnectionCount());
            // a second physical connection meets the licence check
            SQLException e = assertThrows(SQLException.class, pool::getConnection);
            // The error text comes from the server, not from the pool's maximum of 1.
            assertTrue(e.getMessage().contains("This license allows a maximum of 1 connections and 1 are already connected"), e.getMessage());
            a.close();  // stale handle: b keeps its connection
            assertEquals(1, pool.getUsedConnectionCount());
            b.close();
            assertEquals(0, pool.getUsedConnectionCount());
            // idle over a second: a maintenance cycle closes it and tops up to the minimum again
            String status = "", topped = "Total connections in pool:1\nConnections currently in use:0\nConnections currently available:1\n";
            // Polls the status text every 100 ms for up to 60 rounds, about 6 seconds, until both
            // the idle close and the refilled counts show.
            for (int k = 0; k < 60 && !((status = pool.getStatus()).contains("Idle connections closed:1\n") && status.contains(topped)); k++)
                Thread.sleep(100);
            assertTrue(status.contains("Idle connections closed:1\n") && status.contains(topped), status);
            assertTrue(status.contains("Management Cycle Time:1 seconds\n"), status);
            try (Connection c = pool.getConnection()) {
                assertEquals("pooldb", c.getCatalog());
            }
        } finally {
            // Closing all connections in finally keeps the server's single slot free for later
            // tests even when an assertion fails.
            pool.closeAllConnections();
        }
        Thread.sleep(1500);  // no later cycle tops it up again
        assertEquals(0, pool.getConnectionCount());
        // A direct connection succeeding confirms the pool released its physical connection.
        connect().close();
    }

    @Test
    void xaConnectionPoolsAndEnlistsAndJtaInstallRegistersProcedures() throws SQLException {
        JSQLXADataSource d = ds(new JSQLXADataSource());
        XAConnection xa = d.getXAConnection();
        List<String> events = listen(xa);
        JSQLConnection c = (JSQLConnection) xa.getConnection();
        // Enlisting takes a byte array, here 8 bytes long; the handle still runs a query while
        // enlisted and is unenlisted before closing.
        c.JTAEnlistConnection(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        assertEquals("1", one(c, "select 1"));
        c.JTAUnenlistConnection();
        c.close();
        assertEquals(List.of("closed"), events);
        xa.close();

        // A pool can be built on the XA data source as well as on the pooling one.
        JSQLConnectionPool pool = new JSQLConnectionPool(d);
        try (Connection p = pool.getConnection()) {
            assertEquals("pooldb", p.getCatalog());
        } finally {
            pool.closeAllConnections();
        }

        JSQLConnection conn = (JSQLConnection) d.getConnection();
        assertThrows(SQLException.class, conn::JTAInstall);  // it opens a second connection
        conn.close();
        // Once the connection is closed, JTAInstall succeeds, so the connection it is called on
        // need not be open.
        conn.JTAInstall();
        conn.JTAInstall();  // drops and adds them again
        try (Connection check = connect(); Statement st = check.createStatement()) {
            ResultSet rs = st.executeQuery("select name, dll_name, granted_to from master.sys.extended_procedures order by name");
            int n = 0;
            for (; rs.next(); n++) {
                assertTrue(rs.getString(1).startsWith("xp_jsql_xa_"));
                assertEquals("JSQL_XA.dll PUBLIC", rs.getString(2) + " " + rs.getString(3));
            }
            // Exactly 8 procedures after two installs shows the second run replaced them rather
            // than adding duplicates.
            assertEquals(8, n);
        }
    }

    @Test
    void lockTimeoutAndCodepageReachTheSession() throws SQLException {
        // Both settings are passed as URL properties, and the lock timeout reaches the session as
        // 1500.
        try (Connection c = DriverManager.getConnection(url("&lockTimeout=1500&codepage=Cp1251"))) {
            assertEquals("1500", one(c, "select LOCK_TIMEOUT()"));
            Statement st = c.createStatement();
            st.executeUpdate("create table cp(a varchar(5), b nvarchar(5))");
            // The same character goes into a varchar and an nvarchar column, so reading both back
            // shows which values pass through the code page.
            st.executeUpdate("insert into cp values ('\u00e9', '\u00e9')");
            ResultSet rs = st.executeQuery("select a, b from cp");
            assertTrue(rs.next());
            assertEquals("\u0439", rs.getString(1));  // byte E9 is Cyrillic short i in Cp1251
            assertEquals("\u00e9", rs.getString(2));  // nvarchar is UCS-2, whatever the code page
        }
        JSQLDataSource p = ds(new JSQLDataSource());
        // setProperty sets lockTimeout by name, and the value still reaches the session.
        p.setProperty("lockTimeout", "900");
        try (Connection c = p.getConnection()) {
            assertEquals("900", one(c, "select LOCK_TIMEOUT()"));
        }
        JSQLDataSource d = ds(new JSQLDataSource());
        // An unknown charset does not stop the connection from opening; the failure surfaces only
        // when a varchar value is read.
        d.setCodepage("no-such-charset");
        try (Connection c = d.getConnection()) {
            assertNotEquals("1500", one(c, "select LOCK_TIMEOUT()"));  // -1: no set lock_timeout
            SQLException e = assertThrows(SQLException.class, () -> one(c, "select a from testdb.dbo.cp"));
            assertTrue(e.getMessage().startsWith("no-such-charset java.io.UnsupportedEncodingException"), e.getMessage());
        }
    }

    @Test
    void loginTimeoutEndsTheWaitForAServerThatNeverAnswers() throws Exception {
        // loginTimeout=1 bounds each wait to one second in both cases below.
        String rest = "/testdb&user=sa&password=secret&loginTimeout=1";
        // a listener whose queue is full never completes the TCP handshake
        try (ServerSocket full = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket q1 = new Socket("localhost", full.getLocalPort()); Socket q2 = new Socket("localhost", full.getLocalPort())) {
            SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:JSQLConnect://localhost:" + full.getLocalPort() + rest));
            assertTrue(e.getMessage().contains("Connection attempt timed out afer 1 seconds"), e.getMessage());
            // The connect attempt itself times out, and the error carries the
            // communication-failure SQLState.
            assertEquals("08S01", e.getSQLState());
        }
        // one that takes the connection and stays silent: the login reply times out, then the attention's
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            long start = System.currentTimeMillis();
            SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:JSQLConnect://localhost:" + silent.getLocalPort() + rest));
            // A 4-second bound leaves room for the two one-second waits plus a margin.
            assertTrue(System.currentTimeMillis() - start < 4000);
            assertTrue(e.getMessage().contains("Connection failure:java.net.SocketTimeoutException: Read timed out"), e.getMessage());
            assertEquals("08S01", e.getSQLState());
        }
    }

    @Test
    void failoverSkipsAClosedPort() throws Exception {
        // Binding port 0 picks a free port; closing the socket leaves nothing listening there.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Runs once without and once with a login timeout, so both connect paths must move on from
        // the refused port.
        for (String more : new String[]{"", "&loginTimeout=5"}) {
            // The closed port is listed first after %0, and the live server's port after %1.
            try (Connection c = DriverManager.getConnection("jdbc:JSQLConnect://localhost:%0" + closed + "%1" + server.port()
                    + "/testdb&user=sa&password=secret" + more)) {
                assertEquals("testdb", c.getCatalog());
            }
        }
    }
}
