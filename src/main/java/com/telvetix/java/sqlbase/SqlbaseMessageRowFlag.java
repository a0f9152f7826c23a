package com.telvetix.java.sqlbase;

/**
 * Sqlbase Row Fetch Message
*/
public class SqlbaseMessageRowFlag implements SqlbaseMessageReadable
{
    /**
     * End-of-fetch flag, returned by getEndOfFetch.
     */
    byte mrfeof;
    byte mrffil[] = new byte[3];

    /**
     * Reads from the <code>InputStream</code>.
     *
     * @param in stream that is read from
    */
    public void readThis(SqlbaseMessageInputStream in) throws SqlbaseException
    {
        mrfeof = in.readByte();
        // Three bytes are read only to keep the stream aligned; their values are not used.
        in.readBytes(mrffil, mrffil.length);
    }

    public byte getEndOfFetch()
    {
        return mrfeof;
    }
}
