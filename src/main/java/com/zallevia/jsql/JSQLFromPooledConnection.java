package com.zallevia.jsql;

/**
 * Connection handed out by a JSQLPooledConnection; notifies the pooled
 * connection when it is closed.
 */
public class JSQLFromPooledConnection extends JSQLConnection
{
    JSQLPooledConnection pooledConnection;
    // settings of the source connection; port 1 keeps an open transaction on close
    ServerSettings sourceConnection = new ServerSettings();

    public JSQLFromPooledConnection(LoggingSupport dx)
    {
        super(dx);
    }

    /**
     * Sets connection type 1, copies state from jsqlConn, and records the owner that close()
     * notifies.
     */
    public void CloneForPooling(JSQLPooledConnection pooledConnection, JSQLConnection jsqlConn) {
        nConnectionType = 1;
        clone(jsqlConn);
        this.pooledConnection = pooledConnection;
    }

    public void close() throws JSQLException
    {
        // The physical close runs first, and then the pool is notified. CloneForPooling must have
        // run before close(), or pooledConnection is null.
        super.close();
        pooledConnection.notifyEvent(null);
    };

}
