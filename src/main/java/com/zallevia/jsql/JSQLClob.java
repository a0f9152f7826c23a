/*
 * Holds character large object content in memory as a String and serves substring reads and
 * searches with 1-based positions, as the JDBC Clob interface requires. getCharacterStream first
 * folds any pending buffer into text through syncText, and getAsciiStream reads text as it stands.
 * The Clob form of position fetches the other Clob's whole text and reuses the String search.
 * Every write, truncate, free and ranged-reader method throws SQLFeatureNotSupportedException.
 */
package com.zallevia.jsql;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.InputStream;
import java.io.Serializable;
import java.sql.Clob;
import java.sql.SQLException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.SQLFeatureNotSupportedException;

public class JSQLClob implements Clob,Serializable 
{
  private String text;
  JSQLConnection connection;
  private ByteArrayOutputStream byteBuffer;
  private CharArrayWriter charBuffer;

  public JSQLClob(JSQLConnection connection, String text)
  {
    this.connection = connection;
    this.text = text;
  }

  public InputStream getAsciiStream() throws JSQLException
  {
    if (text == null) return null;
    // String.getBytes() with no argument encodes with the platform default charset.
    return new ByteArrayInputStream(text.getBytes());
  }

  /**
   * If both buffers exist, charBuffer wins. Bytes are decoded with the platform default charset,
   * and with neither buffer the constructor's text is kept.
   */
  private void syncText()
  {
    if (charBuffer != null)
      text = charBuffer.toString();
    else if (byteBuffer != null)
      text = new String(byteBuffer.toByteArray());
  }

  public java.io.Reader  getCharacterStream() throws JSQLException
  {
    syncText();
    if (text == null) return null;
    return new java.io.StringReader(getSubString(1, text.length()));
  }

  public String getSubString(long pos, int length) throws JSQLException
  {
    if (pos <= 0 || (text != null && pos > text.length() + 1))
      throw new JSQLException(connection,null,"Invalid position index:"+pos,false);
    if (text == null) return null;
    // The end is clamped, so a length past the end is cut short.
    int begin = (int)pos-1;
    // For example, "abcdef" with position 5 and length 10 gives begin 4 and end min(6, 14), so
    // "ef". Position 7, one past the end, yields "".
    return text.substring(begin, Math.min(text.length(), begin+length));
  }

  public long length() throws JSQLException
  {
    if (text == null) return 0;
    return text.length();
  }

  public long position(Clob searchClob, long start)
  throws JSQLException
  {
    if (searchClob == null)
      return -1;
    try
    {
        return position(searchClob.getSubString(1,(int)searchClob.length()),start);
    }
    catch (SQLException e)
    {
        throw new JSQLException(connection,null,e.toString(),false);
    }
  }

  public long position(String searchstr, long start) throws JSQLException
  {
    if (start <= 0) 
      throw new JSQLException(connection,null,"Invalid start index:"+start,false);
    if (searchstr == null) return -1;
    if (text == null) return -1;
    // indexOf works on 0-based indexes, so start is shifted down and the hit shifted back up. For
    // example, "abcabc" searched for "bc" from start 3 finds index 4 and returns 5.
    int index = text.indexOf(searchstr, (int)(start-1));
    return (index < 0) ? -1 : index + 1;
  }

  // JDBC methods this driver does not support
  public int setString(long pos, String str) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int setString(long pos, String str, int offset, int len) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public OutputStream setAsciiStream(long pos) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Writer setCharacterStream(long pos) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void truncate(long len) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void free() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Reader getCharacterStream(long pos, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
