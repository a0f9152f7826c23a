package com.zallevia.jsql;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.sql.SQLException;

/**
 * The socket to one server and the TDS packet framing on it. A request goes out as packets of at
 * most 4096 bytes, each with an 8-byte header: type, status (0x01 on the last packet of the
 * message), length including the header (big-endian), spid, packet id and window. A reply is
 * read whole, up to its last packet, into the buffer's bytes before any of it is parsed.
 * Callers hold the lock on this object from a request to the end of its reply; writes also
 * lock internally, so an attention can be sent from another thread at any time.
 */
public final class TdsProtocol {
    /**
     * This leaves at most 4088 payload bytes per packet after the 8-byte header.
     */
    static final int PACKET_SIZE = 4096;
    static final int HEADER_SIZE = 8;
    static final byte STATUS_EOM = 0x01;
    static final byte ATTENTION = 6;

    private final JSQLConnection connection;
    private final Socket socket;
    private final DataInputStream input;
    private final CountingOutputStream output;
    private final Object writeLock = new Object();
    private final byte[] outHeader = new byte[HEADER_SIZE];
    private final byte[] inHeader = new byte[HEADER_SIZE];
    private byte packetId;
    // a message was begun with status 2 and its last packet is still to come
    private boolean inMessage;
    // an attention was sent and its acknowledgement, a DONE with status 0x20, is not read yet
    private boolean attentionSent;
    // that attention went out before the current request, so its acknowledgement may come first
    private boolean staleAttention;

    /**
     * unicode is the protocol level the connection already holds; the framing is the same for
     * both.
     */
    public TdsProtocol(JSQLConnection connection, String host, int port, boolean unicode)
            throws IOException, JSQLException {
        this.connection = connection;
        socket = new Socket(host, port);
        // Small request packets go out at once instead of waiting to be merged.
        socket.setTcpNoDelay(true);
        input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        output = new CountingOutputStream(socket.getOutputStream());
    }

    public int getPacketSize() {
        return PACKET_SIZE;
    }

    /**
     * Sends a batch (type 1) from the buffer's chars, encoded by TextCodec.encodeSql, and any
     * other type from bytes[0..writeIndex). status 0 ends the message; 2 means more of it follows
     * in later calls. Both buffers are emptied after a send, except by an attention (type 6),
     * which carries nothing and may come from another thread. Socket writes have no timeout, so
     * timeout is not used here; neither is the flag.
     */
    public void sendPacket(byte type, IOBuffer buf, int timeout, int status, boolean flag)
            throws JSQLException {
        byte[] payload = buf.bytes;
        int length = buf.writeIndex;
        // A batch is sent from its text, so writeIndex is not used for it.
        if (type == 1) {
            payload = TextCodec.encodeSql(connection, buf.takeString());
            length = payload.length;
        } else if (type == ATTENTION) {
            length = 0;
        }
        boolean last = (status == 0);
        try {
            synchronized (writeLock) {
                // An attention is one header-only packet with EOM. It skips the reset of packetId
                // and inMessage, so a message being written keeps its state.
                if (type == ATTENTION) {
                    attentionSent = true;
                    writePackets(type, payload, 0, true);
                    return;
                }
                if (!inMessage) {
                    // An attention still unacknowledged when a new request starts may have its
                    // acknowledgement arrive ahead of this reply.
                    staleAttention = attentionSent;
                    // Packet ids restart with each message, so the first packet gets 1.
                    packetId = 0;
                }
                // A non-final part with no bytes sends nothing; a final one always sends at least
                // a header, which ends the message.
                if (length > 0 || last) {
                    writePackets(type, payload, length, last);
                }
                inMessage = !last;
            }
        } catch (IOException e) {
            throw failure(buf, e);
        }
        // Not reached after a failure or an attention, so those leave both buffers as they were.
        buf.reset();
        buf.charIndex = 0;
    }

    private void writePackets(byte type, byte[] payload, int length, boolean last) throws IOException {
        int offset = 0;
        // The do-while sends one packet even for length 0. For example, 10000 bytes go as 4088,
        // 4088 and 1824, and only the last gets EOM when last is set.
        do {
            int chunk = Math.min(length - offset, PACKET_SIZE - HEADER_SIZE);
            int packetLength = chunk + HEADER_SIZE;
            outHeader[0] = type;
            outHeader[1] = (last && offset + chunk == length) ? STATUS_EOM : 0;
            // Big-endian: a full packet of 4096 gives 0x10, 0x00.
            outHeader[2] = (byte) (packetLength >> 8);
            outHeader[3] = (byte) packetLength;
            outHeader[4] = 0;
            outHeader[5] = 0;
            // As a byte this wraps after 127 to negative values.
            outHeader[6] = ++packetId;
            outHeader[7] = 0;
            output.write(outHeader);
            output.write(payload, offset, chunk);
            offset += chunk;
        } while (offset < length);
        output.flush();
    }

    /**
     * Reads the reply into buf.bytes from index 0 and sets readIndex to 0 and packetLength to its
     * size. timeout is in seconds, 0 for none; when it passes, an attention is sent, the reply is
     * read to its acknowledgement and discarded, and the request fails. type and flag are not
     * used.
     */
    public void readResponse(byte type, IOBuffer buf, int timeout, boolean flag) throws JSQLException {
        buf.clearPacket();
        int length;
        try {
            // SO_TIMEOUT limits each socket read, not the whole reply. 30 seconds become 30000 ms,
            // and 0 waits forever.
            socket.setSoTimeout(timeout * 1000);
            length = readMessage(buf);
            // Under writeLock because another thread may set attentionSent by sending an attention
            // meanwhile.
            synchronized (writeLock) {
                // the acknowledgement of an attention sent before this request comes alone
                if (staleAttention && length == 9 && isAttentionAck(buf, length)) {
                    attentionSent = false;
                    staleAttention = false;
                    length = readMessage(buf);
                }
                // An attention sent while this request ran is answered at the end of this reply.
                if (attentionSent && isAttentionAck(buf, length)) {
                    attentionSent = false;
                }
                // After the first reply of the request, an older acknowledgement can no longer
                // come first.
                staleAttention = false;
            }
        } catch (SocketTimeoutException e) {
            cancelReply(buf);
            throw new JSQLException(connection, buf, "Request timed out after " + timeout + " seconds",
                    "HYT00", 0, false);
        } catch (IOException e) {
            throw failure(buf, e);
        }
        buf.readIndex = 0;
        buf.packetLength = length;
    }

    private int readMessage(IOBuffer buf) throws IOException, JSQLException {
        int length = 0;
        while (true) {
            input.readFully(inHeader);
            int payload = (((inHeader[2] & 0xFF) << 8) | (inHeader[3] & 0xFF)) - HEADER_SIZE;
            // A length below the 8-byte header cannot be framed, so the socket is treated as out
            // of step.
            if (payload < 0) {
                throw new IOException("Invalid packet length:" + (payload + HEADER_SIZE));
            }
            // missing is what the buffer lacks for this packet after the bytes already read.
            int missing = length + payload - buf.bytes.length;
            if (missing > 0) {
                int grow = Math.max(missing, buf.bytes.length);
                try {
                    buf.ensureByteCapacity(grow);
                } catch (OutOfMemoryError e) {
                    try {
                        buf.swapToTempFile(missing);
                    } catch (SQLException e2) {
                        throw new JSQLException(connection, buf, e2.getMessage(), false);
                    }
                }
            }
            input.readFully(buf.bytes, length, payload);
            length += payload;
            // Only the status of the packet just read decides whether the message is complete.
            if ((inHeader[1] & STATUS_EOM) != 0) {
                return length;
            }
        }
    }

    // a reply ending with a DONE whose status has 0x20 answers an attention
    private static boolean isAttentionAck(IOBuffer buf, int length) {
        // The DONE sits in the last 9 bytes: token 0xFD, then the low byte of its status.
        return length >= 9 && buf.bytes[length - 9] == (byte) 0xFD && (buf.bytes[length - 8] & 0x20) != 0;
    }

    /**
     * After a timeout: sends an attention and reads replies until its acknowledgement, waiting
     * the same time again at most; then the buffer holds nothing.
     */
    private void cancelReply(IOBuffer buf) throws JSQLException {
        // The socket timeout is still set, so waiting for the acknowledgement times out after the
        // same time again. That second timeout ends as a connection failure.
        sendPacket(ATTENTION, buf, 0, 0, false);
        try {
            while (true) {
                int length = readMessage(buf);
                if (isAttentionAck(buf, length)) {
                    break;
                }
            }
            synchronized (writeLock) {
                attentionSent = false;
                staleAttention = false;
            }
        } catch (IOException e) {
            throw failure(buf, e);
        } finally {
            // Runs on failure too, so no part of the cancelled reply is left to be parsed.
            buf.clearPacket();
        }
    }

    /**
     * A socket failure leaves the connection unusable: it is reported to the pooled connection
     * that owns it, if any.
     */
    private JSQLException failure(IOBuffer buf, IOException e) {
        // The SQLState 08S01 marks a communication link failure.
        JSQLException error = new JSQLException(connection, buf, "Connection failure:" + e, "08S01", 0, false);
        if (connection.pooledConnection != null) {
            connection.pooledConnection.notifyEvent(error);
        }
        return error;
    }

    /**
     * Called before a reply that cannot be parsed is given up. The reply was read whole, so the
     * socket is still in step and the connection stays usable.
     */
    public void handleError(JSQLException e) {
        connection.log("Reply discarded after protocol error:" + e.getMessage());
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            connection.log("Socket close failed:" + e);
        }
    }
}
