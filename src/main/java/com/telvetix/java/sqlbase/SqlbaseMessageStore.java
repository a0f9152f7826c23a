/*
 * Serializes a store-command message: name and text lengths as 16-bit values, 8 zero bytes, two
 * flag bytes, 10 zero bytes, then the name and text at one byte per char.
 */
package com.telvetix.java.sqlbase;

import java.io.IOException;

public class SqlbaseMessageStore implements SqlbaseMessageWritable
{
  private short stocnl;  // Store command name length
  private short stoctl;  // Store command text length

  private byte stofl2[] = new byte[8];

  private byte stofl1 = 0;
  private byte stosys = 78;

  private byte stofil[] = new byte[10];

  private String cmdName;
  private String cmdText;

  public SqlbaseMessageStore()
  {
    for(int i=0;i<stofl2.length;i++)
      stofl2[i] = 0;
    for(int i=0;i<stofil.length;i++)
      stofil[i] = 0;
  }

  public void setStoreCommand(String cmdName, String cmdText)
  {
    this.cmdName = cmdName;
    this.cmdText = cmdText;
    // Lengths count chars, matching the one byte per char that writeString emits; both arguments
    // must be non-null, and lengths above 32767 turn negative when cast to short.
    stocnl = (short) cmdName.length();
    stoctl = (short) cmdText.length();	
  }

  public void writeThis(SqlbaseMessageOutputStream out) throws SqlbaseException
  {
    try
    {
      out.writeShort(stocnl);
      out.writeShort(stoctl);

      out.writeBytes(stofl2);
      out.writeByte(stofl1);
      out.writeByte(stosys);
      out.writeBytes(stofil);

      out.writeString(cmdName);
      out.writeString(cmdText);
    }
    catch(IOException ioe)
    {
      throw new SqlbaseException("SqlbaseMessageHeader.flat(): " + ioe.toString());
    }
  }
}
