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

  /**
   * Rejects a negative count and any read past the end. pos moves only after this check passes, so
   * a failed read leaves the stream where it was.
   */
  private void need(int n) throws SqlbaseException
  {
    if (n < 0 || pos + n > buf.length)
      throw new SqlbaseException("SqlbaseMessageInputStream: read past end of message");
  }

  public int available()
  {
    // Zero once every byte has been read; never negative, since every read is checked first.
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
    pos += 2;
    return SqlbaseMessage.readShort(buf, pos - 2, endian);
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
    pos += 4;
    return SqlbaseMessage.readInt(buf, pos - 4, endian);
  }

  public int readUnsignedInt() throws SqlbaseException
  {
    return readInt();
  }

  /**
   * Hands the stream to the object, which reads its own fields in wire order.
   */
  public void readObject(SqlbaseMessageReadable r) throws SqlbaseException
  {
    r.readThis(this);
  }
}
