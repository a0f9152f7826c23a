package com.telvetix.java.sqlbase;

/**
 * Error constants and retrieval methods; the messages themselves come from SqlbaseErrorMessages.
 */
public class SqlbaseError
{
}
