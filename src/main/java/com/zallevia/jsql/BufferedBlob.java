package com.zallevia.jsql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 *  Class to implement a Blob in memory
 * @see java.sql.Blob
 */
class BufferedBlob implements java.sql.Blob, Serializable, Cloneable
{
  byte[] data;
  long byteLength;

/**
 *    This constructor takes any Blob and buffers it into memory.
 */
  BufferedBlob( java.sql.Blob source ) throws SQLException
  {
    // The whole source is copied into memory at construction. A length above Integer.MAX_VALUE is
    // cut by the int cast.
    byteLength = source.length();
    data = source.getBytes( 1L, (int) byteLength );
  }

  /**
   * Writes return null or 0 and never change data.
   */
  public OutputStream setBinaryStream(long pos)
    throws SQLException
  {
    return null;
  }

  public void setContent(byte[] content)
    throws SQLException
  {
    return;
  }

  public int setBytes(long pos, byte[] buf, int offset, int len)
    throws SQLException
  {
    return 0;
  }

  public int setBytes(long pos, byte[] buf)
    throws SQLException
  {
    return 0;
  }

  // Getter Methods

  public InputStream getBinaryStream()
    throws SQLException
  {
    return new ByteArrayInputStream( data );
  }

  public byte[] getBytes(long position, int length)
    throws SQLException
  {
    // position is 1-based; length is cut at the end of the data. With 10 bytes, position 2 and
    // length 5, bytes 2 to 6 come back.
    if( position - 1 + length > byteLength) length = (int) (byteLength - position + 1);
    if( position < 1 || length < 0 ) throw new SQLException( "Invalid Arguments" );
    Class dt = data.getClass();
    Object newBuffer = Array.newInstance(dt.getComponentType(), length);

    // Copy the array
    System.arraycopy( data, (int) position - 1, newBuffer, 0, length );
    return (byte[] ) newBuffer;
  }

  public long length()
    throws SQLException
  {
    return byteLength;
  }

  public long position(Blob pattern, long start)
    throws SQLException
  {
    return position( pattern.getBytes(1,(int) pattern.length()), start );
  }

  public long position(byte[] pattern, long start)
    throws SQLException
  {
    int i;
    // start is 1-based and so is the result. For example, a match beginning at data[3] returns 4.
    // It returns -1 when start is out of range or no match exists.
    int si = (int) start - 1;
    int patternLength =  pattern.length;

    if( start < 1 || start > byteLength )
      return -1L;

    search:
    while( si + patternLength <= byteLength )
    {
      /* Remember the starting index of our search */
      long section = si;
      /* Iterate the pattern */
      i = 0;

      do
      {
        // On a mismatch, the search restarts one byte after where this attempt began.
        if( pattern[i++] != data[si++] )
        {
          /* Search again from the next starting index */
          si = (int) section + 1;
          continue search;
        }
      }
      while( i != patternLength);

      /* found a match! */
      return section+1;
    }
    return -1L;
  }

  // Setter Methods

  public void truncate(long length)
  {
  }

  // JDBC methods this driver does not support
  public void free() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public InputStream getBinaryStream(long pos, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
