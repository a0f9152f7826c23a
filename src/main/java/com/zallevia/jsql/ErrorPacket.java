package com.zallevia.jsql;

public final class ErrorPacket implements ServerResponse
{
  public final String getMessage() { return message; }
  private    String message = "";
  public     int errorCode;
  public     int errorClass;
  public     int sourceId;
  public     int status = -86;

  public String getSqlState()
  {
    // The default is "S000" followed by the class with no padding, so class 16 gives "S00016". The
    // codes listed below map to fixed states.
    String defaultSqlState = "S000" + errorClass;
    switch( errorCode )
    {
      case 208:
      {
        defaultSqlState = "S0002";
        break;
      }
      case 515:
      case 547:
      {
        defaultSqlState = "23000";
        break;
      }
      case 2714:
      {
        defaultSqlState = "S0001";
        break;
      }
      case 1205:
      {
        defaultSqlState = "40001";
        break;
      }
      case 8152:
      {
        defaultSqlState = "22001";
        break;
      }
    }
    return defaultSqlState;
  }

  public ErrorPacket( byte[] message, boolean u2_server )
  {
    int idx = 0;
    // Layout: a 4-byte code, 1-byte state (kept in sourceId), 1-byte class and 2-byte length, then
    // length characters. Each character is two bytes when u2_server is set and one byte otherwise.
    errorCode = DataTypes.readInt( message, idx );  idx += 4;
    sourceId   = 0xff & message[idx++];
    errorClass = 0xff & message[idx++];
    int length = DataTypes.readShort( message, idx ); idx += 2;
    StringBuffer buffer = new StringBuffer();
    for( int i=0; i < length; i++ )
    {
      int ch = 0;
      if( u2_server )
      {
        ch = (char)DataTypes.readShort( message, idx ); idx += 2;
      }
      else ch = message[idx++];
      buffer.append( (char) ch );
    }
    this.message  = new String( buffer );
  }
}
