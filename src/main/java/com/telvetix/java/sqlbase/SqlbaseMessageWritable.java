package com.telvetix.java.sqlbase;

/**
 * Implemented by messages that serialize themselves into an outgoing message.
 */
public interface SqlbaseMessageWritable
{
	/**
		Write this object to the stream.
	*/
	void writeThis(SqlbaseMessageOutputStream out) throws SqlbaseException;
}
