package com.telvetix.java.sqlbase;

import java.io.IOException;

/**
 * Message header written first in every request (MHDSIZ = 8 bytes after the length field).
 */
public class SqlbaseMessageHeader implements SqlbaseMessageWritable
{
  private short mhdcur;  // cursor number
  private short mhdsum;  // check sum
  private byte mhdfun;   // function code
  private byte mhdflg;   // flags
  private byte mhdses;   // session number
  private byte mhdfil;   // filler

  public void setCursor(short cur)
  {
    mhdcur = cur;
  }

  public void setCheckSum(short sum)
  {
    mhdsum = sum;
  }

  public void setFuncCode(byte fun)
  {
    mhdfun = fun;
  }

  /**
   * setFlag only ORs bits in, so this is the one way to drop flags left from an earlier request.
   */
  public void clrFlag()
  {
    mhdflg = 0;
  }

  /**
   * ORs the bits in: clrFlag(); setFlag(1) gives 00000001.
   */
  public void setFlag(byte flg)
  {
    mhdflg |= flg;
  }

  public void setSession(byte ses)
  {
    mhdses = ses;
  }

  /**
   * Starts a new message: clears the stream, reserves the two length bytes that sendToServer
   * fills in, then writes the header fields.
   */
  public void writeThis(SqlbaseMessageOutputStream out) throws SqlbaseException
  {
    try
    {
      // Reset first: the header must begin the buffer, since the length bytes sit at offset 0.
      out.reset();
      // Placeholder zeros keep every later field at its fixed offset until the real length is
      // known.
      out.writeByte(0);
      out.writeByte(0);
      out.writeShort(mhdcur);
      out.writeShort(mhdsum);
      out.writeByte(mhdfun);
      out.writeByte(mhdflg);
      out.writeByte(mhdses);
      out.writeByte(mhdfil);
    }
    catch(IOException ioe)
    {
      throw new SqlbaseException("SqlbaseMessageHeader.writeThis(): " + ioe.toString());
    }
  }
}
