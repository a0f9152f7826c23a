package com.zallevia.jsql;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.StatementEventListener;
import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

/**
 * A physical connection kept by a pool; each getConnection hands out a new logical connection on
 * it, whose close is reported to the listeners.
 */
public class JSQLPooledConnection implements XAConnection {
    JSQLConnectionPoolDataSource dataSource;
    JSQLConnection physicalConnection;
    /**
     * A Vector, so adds and removes from different threads are synchronized.
     */
    private final Vector listeners = new Vector();

    public JSQLPooledConnection() {
    }

    public Connection getConnection() throws SQLException {
        // Each call makes a new logical connection over the one physical connection, sharing its
        // logger.
        JSQLFromPooledConnection connection = new JSQLFromPooledConnection(physicalConnection.logger);
        connection.CloneForPooling(this, physicalConnection);
        return connection;
    }

    /**
     * Closes the physical connection itself; no event is sent to the listeners here.
     */
    public void close() throws SQLException {
        physicalConnection.close();
    }

    public void addConnectionEventListener(ConnectionEventListener listener) {
        listeners.add(listener);
    }

    public void removeConnectionEventListener(ConnectionEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * null reports that the logical connection was closed; an exception reports that the physical
     * connection failed. The event's source is this object.
     */
    public void notifyEvent(SQLException error) {
        ConnectionEvent event = new ConnectionEvent(this, error);
        // Loops over a snapshot, so a listener may add or remove listeners while it is being
        // notified.
        Object[] targets = listeners.toArray();
        for (int i = 0; i < targets.length; i++) {
            ConnectionEventListener listener = (ConnectionEventListener) targets[i];
            if (error == null) {
                listener.connectionClosed(event);
            } else {
                listener.connectionErrorOccurred(event);
            }
        }
    }

    // JDBC methods this driver does not support
    public XAResource getXAResource() throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public void addStatementEventListener(StatementEventListener listener) { }
    public void removeStatementEventListener(StatementEventListener listener) { }
}
