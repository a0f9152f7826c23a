package com.telvetix.java.sqlbase;

import java.io.IOException;

/**
 * Bind data message (MBD, 4 bytes): program data type, data length, flag (1 = NULL), filler; the
 * data bytes follow, written by the caller.
 */
public class SqlbaseMessageBindData implements SqlbaseMessageWritable
{
  private byte mbdpdt;  // program data type
  private byte mbdlen;  // data length
  private byte mbdflg;  // flag
  private byte mbdfil;  // filler

  public void setTypeOfData(byte pdt)
  {
    mbdpdt = pdt;
  }

  public void setUnsignedFlag(byte flg)
  {
    mbdflg = flg;
  }

  public void setUnsignedLengthOfData(byte len)
  {
    mbdlen = len;
  }

  public int getUnsignedLengthOfData()
  {
    return mbdlen & 0xff;
  }

  public void writeThis(SqlbaseMessageOutputStream out) throws SqlbaseException
  {
    try
    {
      // Written in wire order. The filler has no setter and goes out as zero. The data bytes must
      // be written right after these four, by the caller.
      out.writeByte(mbdpdt);
      out.writeByte(mbdlen);
      out.writeByte(mbdflg);
      out.writeByte(mbdfil);
    }
    catch(IOException ioe)
    {
      throw new SqlbaseException("SqlbaseMessageBindData.writeThis(): " + ioe.toString());
    }
  }
}
