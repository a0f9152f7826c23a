package com.telvetix.java.sqlbase;

/**
 * Execute response (ERM, 4 bytes): number of rows affected.
 */
public class SqlbaseExecuteResponse implements SqlbaseMessageReadable
{
  int ermrow;

  public void readThis(SqlbaseMessageInputStream in) throws SqlbaseException
  {
    // Four bytes, in the byte order the stream was created with.
    ermrow = in.readUnsignedInt();
  }

  public int getUnsignedNumberOfRow()
  {
    return ermrow;
  }
}
