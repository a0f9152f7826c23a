package com.zallevia.jsql;

/**
 * One token that processPackets waits for. A ready handler makes processPackets return the token
 * once it is read; a handler that is not ready stops processPackets in front of its token, leaves
 * the token unread and sets pending.
 */
public final class RequestPacket {
    public byte token;
    public boolean ready;
    // Set by processPackets when it stopped in front of this token; for the not-ready ROW handler
    // of a rowset fetch it tells that the result has at least one row.
    public boolean pending;
    // A matching DONE or DONEINPROC is returned even when it is neither final nor a count.
    public boolean returnDone;

    public RequestPacket() {
    }

    /**
     * A token given here starts ready; the no-argument constructor leaves token 0 and ready false
     * until setToken is called.
     */
    public RequestPacket(byte token) {
        setToken(token);
    }

    public void setToken(byte token) {
        setToken(token, true);
    }

    /**
     * Handlers are reused between requests, so pending is cleared each time a token is set.
     */
    public void setToken(byte token, boolean ready) {
        this.token = token;
        this.ready = ready;
        this.pending = false;
    }
}
