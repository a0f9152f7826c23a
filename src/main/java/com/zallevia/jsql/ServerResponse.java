package com.zallevia.jsql;

/**
 * Marker for everything processPackets can return from a server reply: column descriptions, DONE
 * counts, errors, the login acknowledgement and return values.
 */
public interface ServerResponse {
}
