package com.zallevia.jsql;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Text helpers for what is sent to the server.
 */
public final class TextCodec {

    /**
     * Doubles every single quote; the caller adds the enclosing quotes. "it's" gives "it''s".
     */
    public static String escapeQuotes(String text) {
        return text.replace("'", "''");
    }

    /**
     * The SQL text as a batch carries it on this connection: UCS-2 little-endian under TDS 7, else
     * one byte per char in the platform charset, the one single-byte result text is read with when
     * no code page is set.
     */
    public static byte[] encodeSql(JSQLConnection connection, String sql) {
        if (connection.unicode) {
            return sql.getBytes(StandardCharsets.UTF_16LE);
        }
        return sql.getBytes(Charset.defaultCharset());
    }
}
