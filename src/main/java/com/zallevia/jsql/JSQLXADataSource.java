package com.zallevia.jsql;

import java.sql.SQLException;

import javax.sql.XAConnection;
import javax.sql.XADataSource;

/**
 * Data source of XA connections, built on the pooled connections of its superclass.
 */
public class JSQLXADataSource extends JSQLConnectionPoolDataSource implements XADataSource {

    public JSQLXADataSource() {
    }

    public XAConnection getXAConnection() throws SQLException {
        // The cast holds only if the pooled connection also implements XAConnection, as
        // JSQLPooledConnection does.
        return (XAConnection) getPooledConnection();
    }

    public XAConnection getXAConnection(String user, String password) throws SQLException {
        return (XAConnection) getPooledConnection(user, password);
    }
}
