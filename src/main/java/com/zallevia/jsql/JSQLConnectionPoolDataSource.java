/*
 * Provides pooled connections on top of JSQLDataSource. Each getPooledConnection call opens a
 * physical JSQLConnection through the inherited getConnection and wraps it in a new
 * JSQLPooledConnection, with the two linked to each other. The pool-size, idle-time and cycle
 * properties are read and written through the superclass's fields, which JSQLConnectionPool reads
 * when it initializes.
 */
package com.zallevia.jsql;

import java.sql.SQLException;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

public  class JSQLConnectionPoolDataSource extends
                                                                            JSQLDataSource
                                                                            implements
                                                                            ConnectionPoolDataSource
{
      //
    // PooledDataSource
    //

     public PooledConnection getPooledConnection() throws SQLException
    {
        // Uses the user and password configured on this data source.
        return getPooledConnection(getUser(),getPassword());
    }

     public PooledConnection getPooledConnection(String user, String password ) throws SQLException
    {
        // A new wrapper is made on every call; nothing here reuses connections, as the pool does
        // that.
        JSQLPooledConnection obj = new JSQLPooledConnection();
        obj.dataSource = this;
        // If opening the physical connection throws, the exception propagates and no wrapper is
        // returned.
        obj.physicalConnection = (JSQLConnection)super.getConnection(user,password);
        // The back-reference lets the physical connection reach the pooled wrapper that owns it.
        obj.physicalConnection.pooledConnection = obj;
        return obj;
    }

      // Pooling bean property access methods
    public void setInitialPoolSize(int value)
    {
        super.setInitialPoolSize(value);
    }

    public int getInitialPoolSize()
    {
        return super.getInitialPoolSize();
    }

    public void setMinPoolSize(int value)
    {
        super.setMinPoolSize(value);
    }

    public int getMinPoolSize()
    {
        return super.getMinPoolSize();
    }

    public void setMaxPoolSize(int value)
    {
        super.setMaxPoolSize(value);
    }

    public int getMaxPoolSize()
    {
        return super.getMaxPoolSize();
    }

    public void setMaxIdleTime(int value)
    {
        super.setMaxIdleTime(value);
    }

    public int getMaxIdleTime()
    {
        return super.getMaxIdleTime();
    }

    // How often to run maintenance, in seconds
    public void setPropertyCycle(int value)
    {
        super.setPropertyCycle(value);
    }

    public int getPropertyCycle()
    {
        return super.getPropertyCycle();
    }

    /**
     * Shares the property cycle's field in JSQLDataSource; JSQLConnectionPool reads getPropertyCycle.
     */
    public void setManagementCycleTime(int value)
    {
        super.setManagementCycleTime(value);
    }

    public int getManagementCycleTime()
    {
        return super.getManagementCycleTime();
    }

}
