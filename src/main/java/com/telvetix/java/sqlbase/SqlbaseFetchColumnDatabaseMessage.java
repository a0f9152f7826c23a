package com.telvetix.java.sqlbase;

/**
 * Fetch column message (FCD, 4 bytes): data type, data length, flag (1 = NULL, no data), filler.
 */
public class SqlbaseFetchColumnDatabaseMessage implements SqlbaseMessageReadable
{
  byte fcddty;
  byte fcdlen;
  byte fcdflg;
  byte fcdfil;

  public void readThis(SqlbaseMessageInputStream in) throws SqlbaseException
  {
    // Read in wire order; each field is one byte, so the getters mask with 0xff to give 0 to 255.
    fcddty = in.readByte();
    fcdlen = in.readByte();
    fcdflg = in.readByte();
    fcdfil = in.readByte();
  }

  public int getUnsignedDataType()
  {
    return fcddty & 0xff;
  }

  public int getUnsignedDataLength()
  {
    return fcdlen & 0xff;
  }

  public int getUnsignedFlag()
  {
    return fcdflg & 0xff;
  }
}
