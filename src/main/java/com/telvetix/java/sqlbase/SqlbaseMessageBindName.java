package com.telvetix.java.sqlbase;

import java.io.IOException;

/**
 * Bind name message (MBN, 4 bytes): by-number flag, bind number or name length, 2 filler bytes.
 */
public class SqlbaseMessageBindName implements SqlbaseMessageWritable
{
  private byte mbnnum;  // 1 bind by number, 0 bind by name
  private byte mbnlon;  // bind number (0-based) or name length
  private short mbnfil; // filler

  public void setBindByNumberFlag(byte flag)
  {
    mbnnum = flag;
  }

  public byte getBindByNumberFlag()
  {
    return mbnnum;
  }

  public void setUnsignedLengthOrNumber(byte lon)
  {
    mbnlon = lon;
  }

  /**
   * Masked so a length over 127 reads back positive: byte -56 gives 200.
   */
  public int getUnsignedLengthOrNumber()
  {
    return mbnlon & 0xff;
  }

  public void writeThis(SqlbaseMessageOutputStream out) throws SqlbaseException
  {
    try
    {
      // Wire order: the flag, then the bind number or name length, then the two filler bytes as
      // one short, which stays zero.
      out.writeByte(mbnnum);
      out.writeByte(mbnlon);
      out.writeShort(mbnfil);
    }
    catch(IOException ioe)
    {
      throw new SqlbaseException("SqlbaseMessageBindName.writeThis(): " + ioe.toString());
    }
  }
}
