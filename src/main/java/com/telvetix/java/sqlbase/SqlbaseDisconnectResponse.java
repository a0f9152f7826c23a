/*
 * Reads the 4-byte disconnect reply into two 16-bit fields.
 */
package com.telvetix.java.sqlbase;

/**
 * Disconnect response (4 bytes): return code (0 = success) and filler.
 */
public class SqlbaseDisconnectResponse implements SqlbaseMessageReadable
{
  short drmrcd;
  short drmfil;

  public void readThis(SqlbaseMessageInputStream in) throws SqlbaseException
  {
    drmrcd = in.readUnsignedShort();
    drmfil = in.readUnsignedShort();
  }

  public int getUnsignedReturnCode()
  {
    // Masking undoes sign extension: a stored -1 yields 65535.
    return drmrcd & 0xffff;
  }
}
