package com.telvetix.java.sqlbase;

import java.io.IOException;

/**
 * Execute request body (4 bytes): current-of-cursor short and filler; the binds follow.
 */
public class SqlbaseExecuteMessage implements SqlbaseMessageWritable
{
  private short esmcoc;  // current of cursor
  private short esmfil;  // filler

  public void setCurrentOfCursor(short coc)
  {
    esmcoc = coc;
  }

  public void writeThis(SqlbaseMessageOutputStream out) throws SqlbaseException
  {
    try
    {
      // Wire order: current-of-cursor first, then the filler, which has no setter and so always
      // goes out as zero.
      out.writeShort(esmcoc);
      out.writeShort(esmfil);
    }
    catch(IOException ioe)
    {
      throw new SqlbaseException("SqlbaseExecuteMessage.writeThis(): " + ioe.toString());
    }
  }
}
