/*
 * Implemented by messages that fill their fields from a SqlbaseMessageInputStream.
 */
package com.telvetix.java.sqlbase;

public interface SqlbaseMessageReadable
{
	void readThis(SqlbaseMessageInputStream in) throws SqlbaseException;
}
