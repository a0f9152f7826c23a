package com.zallevia.jsql;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/**
* A BufferedOutputStream that exposes the number of bytes
* currently held in its buffer.
*/
final class CountingOutputStream extends BufferedOutputStream
{
	public CountingOutputStream(OutputStream s)
	{
		    super(s);
	}

    /**
     * Returns the bytes buffered but not yet written to the wrapped stream; a flush resets it to
     * zero.
     */
    public int getCount()
    { 
        return count; 
    } 
}
