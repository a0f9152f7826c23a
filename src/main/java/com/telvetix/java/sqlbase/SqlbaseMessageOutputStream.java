/*
 * Assembles a protocol message in an in-memory buffer and sends it as one block. Shorts and ints
 * go out little endian when endian is 0 and big endian otherwise, and writeObject lets
 * SqlbaseMessageWritable objects serialize themselves into this stream. sendToServer overwrites
 * the first two buffered bytes with the length of the rest, so callers must write two placeholder
 * bytes first. The buffer is kept after sending, so reset is needed before the next message.
 */
package com.telvetix.java.sqlbase;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.DriverManager;

public class SqlbaseMessageOutputStream
{
  // builds messages that are sent to the Sqlbase server
  private DataOutputStream os;
  private ByteArrayOutputStream bos;
  private int endian;

  public SqlbaseMessageOutputStream(int endian)
  {
    this.endian = endian;

    bos = new ByteArrayOutputStream(256);
    os = new DataOutputStream(bos);
  }

  /**
   * The endian field keeps its default 0, so this stream writes little endian.
   */
  public SqlbaseMessageOutputStream()
  {
    bos = new ByteArrayOutputStream(256);
    os = new DataOutputStream(bos);
  }

  public void setEndianness(int endian)
  {
    this.endian = endian;
  }

  public void reset()
  {
    bos.reset();
  }

  public void writeShort(short v) throws IOException
  {
    // Example with endian 0: v = 0x1234 is written as 0x34 then 0x12.
    if(this.endian == 0)
    {
      // Java is BIG_ENDIAN, swap the byte order
      os.writeByte(v & 0xff);
      os.writeByte((v >>> 8) & 0xff);
    }
    else
    {
      // Java is BIG_ENDIAN, no swap needed
      os.writeShort(v);
    }
  }

  public void writeInt(int v) throws IOException
  {
    if (this.endian == 0)
    {
      // Java integers use a BIG_ENDIAN byte order, swap to little_endian
      os.writeByte(v & 0xff);
      os.writeByte((v >>> 8) & 0xff);
      os.writeByte((v >>> 16) & 0xff);
      os.writeByte((v >>> 24) & 0xff);
      
    }
    else
    {
      // Java is BIG_ENDIAN, no swap needed
      os.writeInt(v);
    }
  }

  public void writeByte(int v) throws IOException
  {
    // Only the low 8 bits are kept, so 255 and -1 both write 0xFF.
    os.writeByte(v & 0xff);
  }

  private void writeByte(byte[] b, int len) throws IOException
  {
    // Each byte is widened to int and masked by writeByte(int); len must not exceed b.length.
    for (int i = 0; i < len; i++)
      writeByte(b[i]);
  }

  // Writes all of the input bytes
  public void writeBytes(byte[] b) throws IOException
  {
    writeByte(b, b.length);
  }

  public void writeString(String s) throws SqlbaseException
  {
    try
    {
      if (s!=null && s.length() > 0 )
      {
        // DataOutputStream.writeBytes writes only the low 8 bits of each char, one byte per char;
        // null or empty strings write nothing.
        os.writeBytes(s);
      }
    }
    catch(IOException ioe)
    {
      throw new SqlbaseException("writeString(): " + ioe.toString());
    }
  }

  public void writeObject(SqlbaseMessageWritable obj) throws SqlbaseException
  {
    if(obj!=null)
      obj.writeThis(this);
  }

  public void sendToServer(DataOutputStream out) throws SqlbaseException
  {
    try
    {
      os.flush();
      // Example: 10 buffered bytes give len 8, stored as 0x08 0x00; the length is always little
      // endian whatever the endian setting, and the logged dump shows the buffer before it is
      // patched.
      int len = bos.size()-2;
      byte[] buf = bos.toByteArray();
      SqlbaseDebug.dumpToLog("MLI output message", buf);
      // Message Length Indicator (MLI)
      buf[0] = (byte)(len & 0xff);
      buf[1] = (byte)((len >>> 8) & 0xff);
      out.write(buf, 0, len+2);
      out.flush();
    }
    catch(IOException ioe)
    {
      throw new SqlbaseException("sendToServer(): " + ioe.toString());
    }
  }

  private byte[] getBytes() throws IOException
  {
    os.flush();
    byte[] buf = bos.toByteArray();
    SqlbaseDebug.dumpToLog("MLI output message", buf);
    return buf;
  }

  public static void main(String args[])
  {
    short s = -26606;
    int i = -231704428;
    byte b = -1;

    // Self-test that writes the same values in both byte orders and dumps each buffer to the
    // driver log, here stdout.
    SqlbaseDebug.setTraceLevel(2);
    // Remaps debug log file to stdout
    DriverManager.setLogStream(System.out);

    try
    {
      // Test little endian
      SqlbaseMessageOutputStream swr = new SqlbaseMessageOutputStream(0);
      swr.writeShort(s);
      swr.writeInt(i);
      swr.writeInt(i);
      swr.writeShort(s);
      swr.writeInt(i);
      swr.writeShort(s);
      swr.writeByte(b);
      swr.getBytes();

      // Test big endian
      swr = new SqlbaseMessageOutputStream(1);
      swr.writeShort(s);
      swr.writeInt(i);
      swr.writeByte(b);
      swr.getBytes();
    }
    catch (Exception e)
    {
      System.out.println("SqlbaseMessageWriter: " + e);
    }
  }
}
