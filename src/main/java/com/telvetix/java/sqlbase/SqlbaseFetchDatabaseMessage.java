package com.telvetix.java.sqlbase;

/**
 * Fetch data message (FDA, 1 byte): number of select items.
 */
public class SqlbaseFetchDatabaseMessage implements SqlbaseMessageReadable
{
  byte fdanse;

  public void readThis(SqlbaseMessageInputStream in) throws SqlbaseException
  {
    // A single byte, so byte order does not apply.
    fdanse = in.readByte();
  }

  public byte getUnsignedNumberOfSelectItem()
  {
    return fdanse;
  }
}
