package com.zallevia.jsql;

/**
 * The login acknowledgement: interface byte, TDS version, server program name and the server
 * version, kept as text such as "7.00.1063".
 */
public final class LoginAckToken implements ServerResponse {
    public String serverVersion;

    /**
     * body is the token content after its 2-byte length: Interface(1) TDSVersion(4) then the
     * program name, one count byte and its chars (UCS-2 when unicode), then major, minor and a
     * 2-byte big-endian build number.
     */
    public LoginAckToken(byte[] body, boolean unicode) {
        // Skips Interface(1) and TDSVersion(4).
        int pos = 5;
        int nameLength = body[pos++] & 0xFF;
        // A unicode name takes two bytes per character.
        pos += unicode ? nameLength * 2 : nameLength;
        int major = body[pos] & 0xFF;
        int minor = body[pos + 1] & 0xFF;
        int build = ((body[pos + 2] & 0xFF) << 8) + (body[pos + 3] & 0xFF);
        // Minor is padded to two digits: major 7, minor 0 and build 1063 give "7.00.1063".
        serverVersion = major + "." + (minor < 10 ? "0" : "") + minor + "." + build;
    }
}
