package com.zallevia.jsql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.XADataSource;

/**
 * Pool of physical connections, with a daemon thread that drops idle or excess entries and tops up
 * to the minimum size.
 */
public class JSQLConnectionPool implements ConnectionEventListener, Runnable
{
  final int HANDED_OUT = 0;
  final int AVAILABLE = 1;
  private Vector connections;
  Date createdAt;
  private JSQLConnectionPoolDataSource dataSource;

  private int initialPoolSize;
  private int maxPoolSize;
  private int minPoolSize;
  private int maxIdleTime;
  private int cycleTime;

  private Thread managementThread;

  private int totalCount;
  private int inUseCount;
  private int availableCount;
  private int erroredCount;
  private int timeOutCount;
  private int issuedCount;
  private int idleClosedCount;

// used for the management of the pooled connections.
// wakes up every cycleTime to do maintenance on the pool

  public void run()
  {
    long sleepMillis = 10000;
    if (cycleTime >= 1) {
       // cycleTime is in seconds; a value below 1 falls back to 10 s.
       sleepMillis = cycleTime * 1000;
    }
    try {
      // The thread runs until it is interrupted; it is a daemon, so it does not keep the JVM
      // alive.
      while (true) {
        Thread.sleep(sleepMillis);
        maintain();
      }
    }
    catch (InterruptedException e) {
    }
  }

  public JSQLConnectionPool(JSQLConnectionPoolDataSource dataSource) throws SQLException
  {
    super();
    createdAt = new Date();
    if (dataSource == null)
      throw new SQLException("No pooling data source was specified");

    connections = new Vector();
    this.dataSource = dataSource;
    initialize();
  }

  protected void initialize() throws SQLException
  {
    initialPoolSize = dataSource.getInitialPoolSize();
    maxPoolSize     = dataSource.getMaxPoolSize();
    minPoolSize     = dataSource.getMinPoolSize();
    // A min above a positive max is dropped to 0, so the top-up step cannot fight the trim step.
    if( minPoolSize > maxPoolSize && maxPoolSize > 0 )
      minPoolSize = 0;
    maxIdleTime     = dataSource.getMaxIdleTime();
    cycleTime       = dataSource.getPropertyCycle();

    for (int i=0; i<initialPoolSize; i++) {
      createConnection(dataSource.getUser(),dataSource.getPassword());
    }
        // Started only after the initial connections exist; an exception while creating them means
        // the thread never starts.
        managementThread = new Thread(this);
        managementThread.setDaemon(true);
        managementThread.start();
  }

  protected int countInUse() {
    int count = 0;
    int size  = connections.size();
    for (int i=0; i<size; i++)
    {
      ConnectionStatus s = (ConnectionStatus)connections.elementAt(i);
      // Counts entries with state 1, which are the available ones, not the ones handed out.
      if (s.state==AVAILABLE)
        count++;
    }
    return count;
  }

  protected boolean removeConnection(int i)
  {
    JSQLPooledConnection pConnection = ((ConnectionStatus)connections.elementAt(i)).connection;
    try
    {
      pConnection.close();
    }
    catch (SQLException e)
    {
      // a failed close is counted as an error
      erroredCount++;
    }
    // The entry is removed even when close fails.
    connections.remove(i);
    return true;
  }

  public void closeAllConnections()
  {
    // stops the maintenance thread, then closes and removes every connection in the pool
    managementThread.interrupt();
    synchronized (connections) {
      while (connections.size() != 0)  {
        removeConnection(0);
      }
    }
  }

  protected void maintain()  {
    // calls to maintain need to be syncronized
    synchronized (connections)
    {
      ConnectionStatus s = null;
      int size = connections.size();  // current count of connections
      int i,j;

      long mtime = System.currentTimeMillis();
      if (maxIdleTime > 0)  {
        for (i=0; i<size; i++)  {
          s = (ConnectionStatus)connections.elementAt(i);

          // only connections that are not handed out are checked
          if ((s.state == AVAILABLE) && (s.lastUsedTime != 0))  {
            if (((mtime - s.lastUsedTime)/1000) > maxIdleTime)  {
                   // connection idle time exceeded
                removeConnection(i--);
                size--; // removed a connection
                idleClosedCount++;
            }
          }
        }
      }

      int target = connections.size();  // from here on, this is my new target
      if (maxPoolSize > 0)  {
        // With maxPoolSize 0 or less there is no upper limit; otherwise target is the surplus, for
        // example 12 held against a max of 10 gives 2.
        target = target - maxPoolSize;     // target is set to the current num in pool
                                           // minus the max allowed in the pool to see
                                           // how many we should remove
        if (target > 0)  {
          for (i=0, j=target, size = connections.size(); i<size && j>0; i++) {
            s = (ConnectionStatus)connections.elementAt(i);
            // Only available connections are trimmed, so the pool can stay above max while
            // connections are handed out.
            if (s.state == AVAILABLE) {
              removeConnection(i--);
              size--; // removed a connection
              j--;
            }
          }
        }
      }
         // ==================================================
         // now check the min pool value

      target  = connections.size();  // reset the current size of the pool
      if  (minPoolSize > 0 && !managementThread.isInterrupted())  {  // not after closeAllConnections
        if  (target < minPoolSize)  {
          target = minPoolSize - target;
          for  (i=0; i<target; i++) {
            try  {
              // Creation failures are ignored; the next cycle tries again.
              s = createConnection(dataSource.getUser(),dataSource.getPassword());
            }
            catch  (SQLException e)  {
              // intentionally blank, can't connect, so let it be
            }
          }
        }
      } // end of ensuring the min pool size
    }
  }

  public String getStatus()  {
     // recounts the connections in the pool and builds a status report
    totalCount = connections.size();
    availableCount = 0;
    inUseCount = 0;

    for (int i=0; i<totalCount; i++) {
      ConnectionStatus s = (ConnectionStatus)connections.elementAt(i);
      // state 1 is the available state and 0 is the handed-out state, matching borrowConnection.
      if (s.state==AVAILABLE)
        availableCount++;
      if (s.state==HANDED_OUT)
        inUseCount++;
    }

    String str;
    str =            "Connection pool status:\n";
    str = str + "Total connections in pool:"+totalCount+"\n";
    str = str + "Connections currently in use:"+inUseCount+"\n";
    str = str + "Connections currently available:"+availableCount+"\n";
    str = str + "Total logical connections issued:"+issuedCount+"\n";
    str = str + "Connections with fatal errors:"+erroredCount+"\n";
    str = str + "Idle connections closed:"+idleClosedCount+"\n";
    str = str + "Initial Pool Size:"+initialPoolSize+"\n";
    str = str + "Max Pool Size:"+maxPoolSize+"\n";
    str = str + "Min Pool Size:"+minPoolSize+"\n";
    str = str + "Max Idle Time:"+maxIdleTime+"\n";
    str = str + "Management Cycle Time:"+cycleTime+" seconds\n";
    str = str + "Pool created at:"+createdAt.toString()+"\n";
    return str;
  }

  public Connection getConnection() throws SQLException
  {
    return borrowConnection(dataSource.getUser(), dataSource.getPassword());
  }

  public Connection getConnection(String user, String password) throws SQLException
  {
    return borrowConnection(user, password);
  }

  // This method is called to create a new connection in the pool.
  private ConnectionStatus createConnection(String user, String password) throws SQLException {
    ConnectionStatus s = null;
    JSQLPooledConnection pc = null;

    if (this.dataSource instanceof XADataSource) {
      JSQLXADataSource xaSource = (JSQLXADataSource)this.dataSource;
      if (user == null)
        pc = (JSQLPooledConnection)xaSource.getXAConnection();
      else
        pc = (JSQLPooledConnection)xaSource.getXAConnection(user,password);
    }
    else {
      if (user == null)
        pc = (JSQLPooledConnection)dataSource.getPooledConnection();
      else
        pc = (JSQLPooledConnection)dataSource.getPooledConnection(user,password);
    }

    s = new ConnectionStatus(pc);
    // null credentials are kept as "", as borrowConnection looks them up
    s.user = (user == null) ? "" : user;
    s.password = (password == null) ? "" : password;
    s.lastUsedTime = System.currentTimeMillis();
    connections.add(s);
    pc.addConnectionEventListener(this);
    s.state = AVAILABLE;
    return s;
  }

  private Connection borrowConnection(String user, String password) throws SQLException
  {
    synchronized (connections) { // only 1 thread in here at a time
        int i;
      int state = 0;
      ConnectionStatus s = null;
      // Null credentials become "" here, as createConnection stores them.
      if (password == null)
        password = "";
      if (user == null)
        user = "";

      // try to find an available connection based on user and password
      int size = connections.size();
      for (i=0; i<size; i++) {
        state = ((ConnectionStatus)connections.elementAt(i)).state;
        if (state==AVAILABLE)  {// then use it.
          if (((ConnectionStatus)connections.elementAt(i)).user == null) continue;
          if (((ConnectionStatus)connections.elementAt(i)).password == null) continue;
          if (user.equals(((ConnectionStatus)connections.elementAt(i)).user) && password.equals(((ConnectionStatus)connections.elementAt(i)).password)) {
            // make sure the physical connection is still alive before reusing it
            if (!(((ConnectionStatus)connections.elementAt(i)).
              connection.physicalConnection.pingConnection())) {
              // the ping failed: drop the entry (unless connectionErrorOccurred has, as on a lost
              // link), shrink the search range and try the entry now at this index;
              // if nothing is found a new connection is created below
              if (connections.size() == size) removeConnection(i);
              size--;
              i--;
              continue;
            }
            s = ((ConnectionStatus)connections.elementAt(i));
            break;
          }
        }
      }
      if (s==null) {
        // did not find an available matching connection, so create one
        s = createConnection(user,password);
      }
      // always mark the created connection in use before returning it
      s.state = HANDED_OUT;
      JSQLFromPooledConnection  conn = (JSQLFromPooledConnection)
        s.connection.getConnection();
      issuedCount++;
      return conn;
    }
  }

  public void connectionClosed(ConnectionEvent event)
  {
    // the pooled connection calls this as it is being returned
    // to the pool of available connections
    synchronized (connections)
    {
      PooledConnection c = (PooledConnection)event.getSource();
      int size = connections.size();
      for (int i=0; i<size; i++) {
        ConnectionStatus z = ((ConnectionStatus)connections.elementAt(i));
        if (z.connection==c) {
          // Only a handed-out entry is flipped back, so a repeated close event does not refresh
          // lastUsedTime.
          if (z.state==HANDED_OUT)  {
            z.state = AVAILABLE;
            z.lastUsedTime = System.currentTimeMillis();
          }
          break;
        }
      }
    }
  }

  public void connectionErrorOccurred(ConnectionEvent event)
  {
    // the physical connection called this as it has "died"
    // it is not recoverable, so remove it from inventory
    erroredCount++;
    synchronized (connections)
    {
      PooledConnection c = (PooledConnection)event.getSource();
      int size = connections.size();
      for (int i=0; i<size; i++) {
        if (((ConnectionStatus)connections.elementAt(i)).connection==c) {
          // The entry is only dropped from the list; the connection is not closed here.
          connections.remove(i);
          break;
        }
      }
    }
  }

  public int getConnectionCount() {
    // updates all the counts in the status string
     getStatus();
     return totalCount;
  }

  public int getUsedConnectionCount() {
    // used to get the status of connections
     getStatus();
     return inUseCount;
  }


  public int getAvailableConnectionCount() {
    // used to get the status of connections
     getStatus();
     return availableCount;
  }

  public int getErroredConnectionCount() {
    // used to get the status of connections
     getStatus();
     return erroredCount;
  }

  public int getTimeOutConnectionCount() {
    // used to get the status of connections
     getStatus();
     return timeOutCount;
  }

  public int getIssuedConnectionCount() {
    // used to get the status of connections
     getStatus();
     return issuedCount;
  }
}
