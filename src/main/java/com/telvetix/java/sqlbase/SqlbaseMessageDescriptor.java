package com.telvetix.java.sqlbase;

/**
 * Message descriptor (MSD, 4 bytes): message type (9 execute response, 12 fetch data) and filler.
 */
public class SqlbaseMessageDescriptor implements SqlbaseMessageReadable
{
  short msdtyp;
  short msdfil;

  public void readThis(SqlbaseMessageInputStream in) throws SqlbaseException
  {
    msdtyp = in.readUnsignedShort();
    msdfil = in.readUnsignedShort();
  }

  public int getUnsignedMessageType()
  {
    // Masked so a type above 32767 reads as positive, not negative.
    return msdtyp & 0xffff;
  }
}
