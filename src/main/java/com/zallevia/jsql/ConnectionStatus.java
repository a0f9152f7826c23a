package com.zallevia.jsql;

/**
 * Per-connection bookkeeping for the pool; state 1 means the connection is available and 0 means
 * it is handed out.
 */
class ConnectionStatus
{
  JSQLPooledConnection connection;
  int state;
  String user;
  String password;
  /**
   * Milliseconds since the epoch, set when the entry is created or returned to the pool.
   */
  long lastUsedTime;
  ConnectionStatus(JSQLPooledConnection c)
  {
    super();
    this.connection = c;
  }
}
