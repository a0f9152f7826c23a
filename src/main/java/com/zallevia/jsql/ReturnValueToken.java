package com.zallevia.jsql;

/**
 * One RETURNVALUE token; only the raw value bytes are kept, e.g. the 4 little-endian bytes of the
 * handle returned by sp_prepare.
 */
public final class ReturnValueToken implements ServerResponse {
    public byte[] handleBytes;

    /**
     * body is the token content after its 2-byte length: NameLen(1), the name (UCS-2 when unicode),
     * Status(1), UserType(2), Flags(2), Type(1), the type info, then the value. A NULL value gives
     * an empty array.
     */
    public ReturnValueToken(byte[] body, boolean unicode) {
        int pos = 0;
        int nameLength = body[pos++] & 0xFF;
        // The name is counted in characters, so 3 characters take 6 bytes under unicode and 3
        // bytes otherwise.
        pos += unicode ? nameLength * 2 : nameLength;
        // Skips Status(1), UserType(2) and Flags(2): 5 bytes.
        pos += 5;
        int type = body[pos++] & 0xFF;
        int length;
        switch (type) {
            // Fixed-length types carry no length byte; the size follows from the type alone.
            case 0x30: case 0x32: length = 1; break;
            case 0x34: length = 2; break;
            case 0x38: case 0x3A: case 0x3B: case 0x7A: length = 4; break;
            case 0x3C: case 0x3D: case 0x3E: length = 8; break;
            case 0x6A: case 0x6C:
                // Skips three bytes of type info, then reads the 1-byte length of the value.
                pos += 3;
                length = body[pos++] & 0xFF;
                break;
            case 0xA5: case 0xA7: case 0xAD: case 0xAF: case 0xE7: case 0xEF:
                // Skips two bytes of type info before the 2-byte actual length.
                pos += 2;
                length = DataTypes.readShort(body, pos) & 0xFFFF;
                pos += 2;
                // A length of 0xFFFF marks NULL and gives an empty array.
                if (length == 0xFFFF) {
                    length = 0;
                }
                break;
            default:
                // INTN, BITN, FLTN, MONEYN, DATETIMN, GUID and the older 1-byte length types
                pos += 1;
                length = body[pos++] & 0xFF;
        }
        handleBytes = new byte[length];
        System.arraycopy(body, pos, handleBytes, 0, length);
    }
}
