package com.zallevia.jsql;

/**
 * Connection handed out by a JSQLPooledConnection; notifies the pooled
 * connection when it is closed.
 */
public class JSQLFromPooledConnection extends JSQLConnection
{
    JSQLPooledConnection pooledConnection;
    // settings of the source connection; port 1 keeps an open transaction on close
    ServerSettings sourceSettings = new ServerSettings();

    public JSQLFromPooledConnection(LoggingSupport dx)
    {
        super(dx);
    }

    /**
     * Sets connection type 1, copies state from jsqlConn, and records the owner that close()
     * notifies.
     */
    public void CloneForPooling(JSQLPooledConnection pooledConnection, JSQLConnection jsqlConn) {
        nConnectionType = TYPE_FROM_POOLED;
        clone(jsqlConn);
        this.pooledConnection = pooledConnection;
    }

    public void close() throws JSQLException
    {
        // The logical close runs first, and then the pool is notified, once: closing an already
        // closed handle tells nobody. CloneForPooling must have run before close(), or
        // pooledConnection is null.
        boolean wasOpen = bIsOpen;
        super.close();
        if (wasOpen) pooledConnection.notifyEvent(null);
    };

}
