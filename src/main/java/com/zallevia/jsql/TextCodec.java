package com.zallevia.jsql;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Text helpers for what is sent to the server.
 */
public final class TextCodec {

    /**
     * The SQL text as a batch carries it on this connection: UCS-2 little-endian under TDS 7, else
     * one byte per char in the code page single-byte result text is read with: the connection's
     * codepage when set, else the platform charset.
     */
    public static byte[] encodeSql(JSQLConnection connection, String sql) {
        if (connection.unicode) {
            // Two bytes per char, so "ab" becomes 4 bytes.
            return sql.getBytes(StandardCharsets.UTF_16LE);
        }
        // Characters the code page cannot map are replaced, and an unknown codepage name throws.
        return sql.getBytes(connection.codePage == null ? Charset.defaultCharset() : Charset.forName(connection.codePage));
    }
}
