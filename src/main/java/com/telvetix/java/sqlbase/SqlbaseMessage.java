package com.telvetix.java.sqlbase;

/**
 * Reads shorts and ints at absolute offsets of a received buffer; endian 0 is little-endian.
 */
public class SqlbaseMessage
{
  /**
   * Endian 0 takes the low byte first: bytes 0x34 0x12 give 0x1234. Any other value takes the high
   * byte first.
   */
  public static short readShort(byte[] buf, int off, int endian)
  {
    if (endian == 0)
      return (short)(((buf[off+1] & 0xff) << 8) | (buf[off] & 0xff));
    else
      return (short)(((buf[off] & 0xff) << 8) | (buf[off+1] & 0xff));
  }

  public static int readInt(byte[] buf, int off, int endian)
  {
    if (endian == 0)
      return ((buf[off+3] & 0xff) << 24) | ((buf[off+2] & 0xff) << 16)
        | ((buf[off+1] & 0xff) << 8) | (buf[off] & 0xff);
    else
      return ((buf[off] & 0xff) << 24) | ((buf[off+1] & 0xff) << 16)
        | ((buf[off+2] & 0xff) << 8) | (buf[off+3] & 0xff);
  }
}
