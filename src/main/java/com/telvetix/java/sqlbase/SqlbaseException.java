package com.telvetix.java.sqlbase;

/**
 * Error raised inside the driver; unchecked, so it passes through methods that declare no throws
 * clause. getMessage() returns the constructor text unchanged.
 */
public class SqlbaseException extends RuntimeException
{
  public SqlbaseException(String message)
  {
    // The text is the whole content; no cause is attached.
    super(message);
  }
}
