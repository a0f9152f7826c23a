/*
 * Writes a header, a short, an int and a byte through SqlbaseMessageOutputStream in each of the
 * two byte orders, sends the result into a byte array and reads it back with
 * SqlbaseMessageInputStream. A second test decodes a reply buffer into SqlbaseResponseMessage and
 * checks its unsigned getters.
 */
package com.telvetix.java.sqlbase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import org.junit.jupiter.api.Test;

class SqlbaseMessageStreamTest {

  @Test
  void messageReadsBackInBothByteOrders() throws Exception {
    for (int endian = 0; endian <= 1; endian++) {
      SqlbaseMessageOutputStream mos = new SqlbaseMessageOutputStream(endian);
      mos.writeShort((short) 99);  // left over from an earlier message: the header resets the stream
      SqlbaseMessageHeader mhd = new SqlbaseMessageHeader();
      mhd.setCursor((short) 0x1234);
      mhd.setFuncCode((byte) 4);
      mhd.clrFlag();
      mhd.setFlag((byte) 1);
      mhd.setFlag((byte) 2);
      mhd.setSession((byte) 7);
      mos.writeObject(mhd);
      mos.writeShort((short) -26606);
      mos.writeInt(-231704428);
      mos.writeByte(0xAB);
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      mos.sendToServer(new DataOutputStream(bytes));

      byte[] buf = bytes.toByteArray();
      SqlbaseMessageInputStream mis = new SqlbaseMessageInputStream(buf, endian);
      // 17 bytes are a 2-byte length, 8 header bytes, then 2 + 4 + 1 payload bytes; the length
      // field counts the 15 bytes after itself.
      assertEquals(17, buf.length);
      assertEquals(15, buf[0] | buf[1] << 8);  // length, always little-endian
      mis.skipBytes(2);
      assertEquals((short) 0x1234, mis.readShort());
      assertEquals((short) 0, mis.readUnsignedShort());
      assertEquals(4, mis.readByte());
      // Flags 1 and 2 were set one after the other and read back combined as 3.
      assertEquals(3, mis.readByte());
      assertEquals(7, mis.readByte());
      assertEquals(0, mis.readByte());
      assertEquals((short) -26606, mis.readShort());
      assertEquals(-231704428, mis.readUnsignedInt());
      assertEquals((byte) 0xAB, mis.readByte());
      assertEquals(0, mis.available());
      // Reading past the end raises SqlbaseException rather than returning a value.
      assertThrows(SqlbaseException.class, mis::readByte);
    }
  }

  @Test
  void replyCountersReadUnsigned() throws Exception {
    byte[] reply = new byte[28];
    java.util.Arrays.fill(reply, 8, 20, (byte) 0xF0);  // error position, counters, length, checksum
    SqlbaseResponseMessage rsm = new SqlbaseResponseMessage();
    new SqlbaseMessageInputStream(reply, 0).readObject(rsm);
    // Each field's two bytes are both 0xF0, so 0xF0F0 = 61680 whatever the byte order; a signed
    // read would give -3856.
    assertEquals(61680, rsm.getUnsignedErrorPosition());
    assertEquals(61680, rsm.getUnsignedPhysicalRead());
    assertEquals(61680, rsm.getUnsignedBackEndMessageLength());
    assertEquals(61680, rsm.getUnsignedCheckSum());
  }
}
