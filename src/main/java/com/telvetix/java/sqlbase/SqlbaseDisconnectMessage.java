package com.telvetix.java.sqlbase;

/**
 * Disconnect request body: empty, the header alone names the cursor to close.
 */
public class SqlbaseDisconnectMessage implements SqlbaseMessageWritable
{
  /**
   * The body is empty, so the header goes out alone.
   */
  public void writeThis(SqlbaseMessageOutputStream out) throws SqlbaseException
  {
  }
}
