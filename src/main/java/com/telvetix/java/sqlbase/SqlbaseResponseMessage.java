package com.telvetix.java.sqlbase;

/**
 * Sqlbase Response message
*/
public class SqlbaseResponseMessage implements SqlbaseMessageReadable
{
  int rsmbak; //  Back end error code
	short rsmerr, // Unvarying error code
	      rsmepo, // Error position
	      rsmsvr, // Virtual read counter
	      rsmsvw, // Virtual write counter
	      rsmspr, // Physical read counter
	      rsmlen, // Back end message length
	      rsmsum; // Check sum
	byte  rsmflg;
	byte  rsmab2;
	byte  rsmab4;
	byte  rsmxfl;
	byte  rsmfil[];

    /**
     * Reads from the <code>InputStream</code>.
     *
     * @param in stream that is read from
    */
	public void readThis(SqlbaseMessageInputStream in) throws SqlbaseException
	{
    		// Skips a leading two-byte field that is not stored.
    		in.readShort();
		rsmbak = in.readInt();
		rsmerr = in.readShort();
		// Each unsigned read is stored into a short, so values above 32767 are held as negative
		// numbers.
		rsmepo = in.readUnsignedShort();
		rsmsvr = in.readUnsignedShort();
		rsmsvw = in.readUnsignedShort();
		rsmspr = in.readUnsignedShort();
		rsmlen = in.readUnsignedShort();
		rsmsum = in.readUnsignedShort();
		rsmflg = in.readByte();
		rsmab2 = in.readByte();
		rsmab4 = in.readByte();
		rsmxfl = in.readByte();
		// Two trailing filler bytes are consumed so the stream stays aligned.
		rsmfil = new byte[2];
		rsmfil[0] = in.readByte();
		rsmfil[1] = in.readByte();
	}

	public int getBackEndErrorCode()
	{
    		return rsmbak;
	}

	public short getErrorCode()
	{
    		return rsmerr;
	}

	public int getUnsignedErrorPosition()
	{
    		return rsmepo & 0x0000ffff;
	}

	public int getUnsignedVirtualRead()
	{
    		return rsmsvr & 0x0000ffff;
	}

	public int getUnsignedVirtualWrite()
	{
    		return rsmsvw & 0x0000ffff;
	}

	public int getUnsignedPhysicalRead()
	{
    		return rsmspr & 0x0000ffff;
	}

	public int getUnsignedBackEndMessageLength()
	{
    		return rsmlen & 0x0000ffff;
	}

	public int getUnsignedCheckSum()
	{
    		return rsmsum & 0x0000ffff;
	}

	public byte getUnsignedFlag()
	{
    		return (byte)(rsmflg & 0x000000ff);
	}

	public byte getUnsignedTransactionFlag()
	{
    		return (byte)(rsmxfl & 0x000000ff);
	}
}
