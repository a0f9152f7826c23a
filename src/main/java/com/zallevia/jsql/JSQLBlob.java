/*
 * Holds binary large object content in memory as a byte array and serves reads with 1-based
 * positions, as the JDBC Blob interface requires. getBinaryStream first copies any pending buffer
 * into data and then reads through getBytes. The Blob form of position fetches the other Blob's
 * whole content and reuses the byte-array search. Every write, truncate, free and ranged-stream
 * method throws SQLFeatureNotSupportedException.
 */
package com.zallevia.jsql;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.Blob;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

public class JSQLBlob implements Blob,Serializable 
{
  private byte[] data;
  private ByteArrayOutputStream buffer;
  JSQLConnection connection;

  public JSQLBlob(JSQLConnection connection, byte[] data)
  {
    this.connection = connection;
    this.data = data;
  }

  /**
   * Replaces data with the buffer's bytes when a buffer exists; with no buffer, data keeps the
   * array given to the constructor.
   */
  private void flushBuffer()
  {
    if (buffer != null)
      data = buffer.toByteArray();
  }

  public java.io.InputStream getBinaryStream() throws JSQLException
  {
    flushBuffer();
    if (data == null) return null;
    return new java.io.ByteArrayInputStream(getBytes(1, data.length));
  }

  public byte[] getBytes(long pos, int length) throws JSQLException
  {
    // Positions are 1-based, so 0 and negatives are rejected before the null check, and so is a
    // position more than one past the end.
    if (pos <= 0 || (data != null && pos > data.length + 1))
      throw new JSQLException(connection,null,"Invalid position index:"+pos,false);
    if (data == null) return null;
    pos--;
    // When the request covers the whole array from the start, the stored array itself is returned
    // rather than a copy.
    if ((pos == 0) && (length >= data.length)) 
      return data;
    // Clamps the length at the end. With 10 bytes, position 8 and length 5, index 7 leaves only 3
    // bytes, and position 11 gives an empty array.
    if (pos + length > data.length)
      length = (int)(data.length - pos);
    byte[] newData = new byte[length];
    System.arraycopy(data, (int)pos, newData, 0, length);
    return newData;
  }

  public long length() throws JSQLException
  {
    if (data == null) return 0;
    return data.length;
  }

  public long position(Blob searchblob, long start)
  throws JSQLException
  {
    if (searchblob == null)
      return -1;
    try
    {
        // The other Blob's length is cast to int, so its entire content becomes the search
        // pattern.
        return position(searchblob.getBytes(1, (int)searchblob.length()),start);
    }
    catch (java.sql.SQLException e)
    {
        throw new JSQLException(connection,null,e.toString(),false);
    }
  }

  public long position(byte[] pattern, long start) throws JSQLException
  {
    if (start <= 0) 
      throw new JSQLException(connection,null,"Invalid start index:"+start,false);
    if (data == null) return -1;
    if ((pattern == null) || ((start-1) >= data.length)) return -1;
    int length = data.length;
    // Brute-force scan. A pattern running past the end raises ArrayIndexOutOfBoundsException,
    // which moves on to the next i, and an empty pattern matches at start. For example, data
    // {1,2,3,2,3}, pattern {2,3} and start 3 fail at i=2 and match at i=3, returning 4.
    search: for (int i=(int)(start-1); i<length; i++)
    {
      int j=0;
      long plen = pattern.length;
      try{
        for (; j<plen; j++)
        {
          if (data[i+j] != pattern[j]) continue search;
        }
      }
      catch( ArrayIndexOutOfBoundsException e ){
        continue;
      }
      return i+1;
    }
    return -1;
  }

  // JDBC methods this driver does not support
  public int setBytes(long pos, byte[] bytes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public OutputStream setBinaryStream(long pos) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void truncate(long len) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void free() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public InputStream getBinaryStream(long pos, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
