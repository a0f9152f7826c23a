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
        return getPooledConnection(getUser(),getPassword());
    }

     public PooledConnection getPooledConnection(String user, String password ) throws SQLException
    {
        // Builds a pooled wrapper around a new physical connection and links the two so events can
        // reach the wrapper.
        JSQLPooledConnection obj = new JSQLPooledConnection();
        obj.dataSource = this;
        obj.physicalConnection = (JSQLConnection)super.getConnection(user,password);
        obj.physicalConnection.pooledConnection = obj;
        return obj;
    }

      // Pooling bean property access methods
    public void setInitialPoolSize(int value)
    {
        setInitialPoolSizeValue(value);
    }

    public int getInitialPoolSize()
    {
        return getInitialPoolSizeValue();
    }

    public void setMinPoolSize(int value)
    {
        setMinPoolSizeValue(value);
    }

    public int getMinPoolSize()
    {
        return getMinPoolSizeValue();
    }

    public void setMaxPoolSize(int value)
    {
        setMaxPoolSizeValue(value);
    }

    public int getMaxPoolSize()
    {
        return getMaxPoolSizeValue();
    }

    public void setMaxIdleTime(int value)
    {
        setMaxIdleTimeValue(value);
    }

    public int getMaxIdleTime()
    {
        return getMaxIdleTimeValue();
    }

    // How often to run maintenance, in seconds
    public void setPropertyCycle(int value)
    {
        setPropertyCycleValue(value);
    }

    public int getPropertyCycle()
    {
        return getPropertyCycleValue();
    }

    /**
     * Separate from the property cycle; JSQLConnectionPool reads getPropertyCycle, not this value.
     */
    public void setManagementCycleTime(int value)
    {
        setManagementCycleTimeValue(value);
    }

    public int getManagementCycleTime()
    {
        return getManagementCycleTimeValue();
    }

}
