package com.telvetix.java.sqlbase;

/**
 * Reads one received message from memory, mirroring SqlbaseMessageOutputStream. Reading starts at
 * the two length bytes; available() also counts the two zero bytes the receivers append.
 */
public class SqlbaseMessageInputStream
{
  private byte buf[];
  private int pos;
  /**
   * Zero reads shorts and ints little-endian; any other value reads them big-endian.
   */
  private int endian;

  public SqlbaseMessageInputStream(byte[] buf, int endian)
  {
    this.buf = buf;
    this.endian = endian;
    pos = 0;
  }

  private void need(int n) throws SqlbaseException
  {
    if (n < 0 || pos + n > buf.length)
      throw new SqlbaseException("SqlbaseMessageInputStream: read past end of message");
  }

  public int available()
  {
    return buf.length - pos;
  }

  public byte readByte() throws SqlbaseException
  {
    need(1);
    return buf[pos++];
  }

  public void readBytes(byte[] b, int len) throws SqlbaseException
  {
    need(len);
    System.arraycopy(buf, pos, b, 0, len);
    pos += len;
  }

  public void skipBytes(int n) throws SqlbaseException
  {
    need(n);
    pos += n;
  }

  public short readShort() throws SqlbaseException
  {
    need(2);
    int b0 = buf[pos++] & 0xff;
    int b1 = buf[pos++] & 0xff;
    if (endian == 0)
      return (short)((b1 << 8) | b0);
    else
      return (short)((b0 << 8) | b1);
  }

  /**
   * Returns the same bits as readShort; callers mask with 0xffff where they need the value.
   */
  public short readUnsignedShort() throws SqlbaseException
  {
    return readShort();
  }

  public int readInt() throws SqlbaseException
  {
    need(4);
    int v = 0;
    if (endian == 0)
    {
      for (int i = 3; i >= 0; i--)
        v = (v << 8) | (buf[pos + i] & 0xff);
    }
    else
    {
      for (int i = 0; i < 4; i++)
        v = (v << 8) | (buf[pos + i] & 0xff);
    }
    pos += 4;
    return v;
  }

  public int readUnsignedInt() throws SqlbaseException
  {
    return readInt();
  }

  public void readObject(SqlbaseMessageReadable r) throws SqlbaseException
  {
    r.readThis(this);
  }
}
