package com.telvetix.java.sqlbase;

/* Title:        SLBC32 Connect Database Message in Java
 */

public class SqlbaseConnectDatabaseMessage implements SqlbaseMessageReadable
{
	
	int endianness;
  static SqlbaseConstant DF;
  byte inBuf[];
  int bufOffSet;
	int cdmoub;    /* 4 NO.of bytes we put in the output buffer */
	int cdmver;    /* 4 version number of the current backend */
	short cdmflg;    /* 2 connect database flags */
	short cdmcur;    /* 2 assigned cursor number */
	byte cdmdbn;    /* 1 number of databases served by this backend */
	byte cdmpnm1;   /* 1 5x process number */
	byte cdmsws;    /* 1 the number of switch sessions */
	byte cdmssn;    /* 1 session number */
	byte cdmatr;    /* 1 backend attributes bitmap */
	byte cdmfil[];  /* 1 filler */
	short cdmpnm;    /* 2 6x process number */

	int cdmbev3;   /* 4 backend version level */
	short cdmcap3;   /* 2 backend capability level */
	short cdmsiz3;   /* 2 contains size of this msg */
	SqlbaseStaticSystemAttributes cdmssa;  /* static system attributes */


	public SqlbaseConnectDatabaseMessage(int endian) {
	    endianness = endian; 
	}

  public SqlbaseConnectDatabaseMessage() {
  }
  
  public void setEndianness(int e) {
    endianness = e;
  }
	
  public void readThis(SqlbaseMessageInputStream in) throws SqlbaseException {
		
    // The unsigned reads go into signed Java fields, so large values come out negative here.
    cdmoub = in.readUnsignedInt();
		cdmver = in.readUnsignedInt();
    cdmflg = in.readUnsignedShort();
    cdmcur = in.readUnsignedShort();
    cdmdbn = in.readByte();
    cdmpnm1 = in.readByte();
    cdmsws = in.readByte();
    cdmssn = in.readByte();
    cdmatr = in.readByte();
    cdmfil = new byte[1];
    cdmfil[0] = in.readByte();
    cdmpnm = in.readUnsignedShort();
    cdmbev3 = in.readUnsignedInt();
    cdmcap3 = in.readUnsignedShort();
    cdmsiz3 = in.readUnsignedShort();
    
    cdmssa = new SqlbaseStaticSystemAttributes(in, endianness);    	

	}
	
  public int getOutputPointer() {
  	return cdmoub;
  }

	public int getUnsignedVersionNumber() {
    // Masking with 0xffffffff leaves an int unchanged; the value stays signed.
    return (cdmver & 0xffffffff);
	}
	public short getUnsignedFlags() {
    // The mask is undone by the cast back to short, so this returns the signed value; the byte and
    // short getters below behave the same way.
    return (short)(cdmflg & 0xffff);
	}
	public short getUnsignedCursorNumber() {
    return (short)(cdmcur & 0xffff);
	}
	public byte getUnsignedNumberOfDatabases() {
  	return (byte)(cdmdbn & 0xff);  
	}
	public byte getUnsigned5XProcessNumber() {
    return (byte)(cdmpnm1 & 0xff);
	}	
	public byte getUnsignedSwitchSessionNumber() {
    return (byte)(cdmsws & 0xff);
	}	
	public byte getUnsignedSessionNumber() {
    return (byte)(cdmssn & 0xff);
	}
	public byte getUnsignedBackEndAtributes() {
    return (byte)(cdmatr & 0xff);
	}
	
	public short getUnsigned6XProcessNumber() {
    return (short)(cdmpnm & 0xffff);
	}	
	public int getUnsignedBackndVersion() {
		return cdmbev3 & 0xffffffff;  // 4 bytes
	}	
	public short getUnsignedBackEndCapabilityLevel() {
    return (short)(cdmcap3 & 0xffff);
	}
	public short getUnsignedSizeOfThisMessage() {
    return (short)(cdmsiz3 & 0xffff);
	}	
	public SqlbaseStaticSystemAttributes getStaticSystemAttributes() {
	  return cdmssa;
	}
}
