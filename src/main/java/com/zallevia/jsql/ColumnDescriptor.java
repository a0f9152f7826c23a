/*
 * Holds one result column's metadata, decoded from a raw type code, length and status byte, with
 * the type code translated through TypeMapper.mapProtocolType.
 */
package com.zallevia.jsql;

import java.sql.DatabaseMetaData;

public final class ColumnDescriptor {
    public String columnName;
    public int jdbcType;
    public int nativeType;
    public int length;
    public int scale;
    public int displaySize;
    public int nullability = DatabaseMetaData.columnNullableUnknown;
    public boolean writable;
    public boolean autoIncrement;

   public ColumnDescriptor(String nm, int ty, int len, int disp, int scal, byte userType,
                   byte userTypeHigh, byte status, byte statusHigh)
   {
      columnName = nm;
      length = len;
      // A non-positive disp falls back to the length, so disp 0 with len 30 gives a display size
      // of 30.
      if (disp > 0)
         displaySize = disp;
      else
         displaySize = len;
      scale = scal;
      nativeType = ty;
      // Bit 0x01 of status sets nullability and bit 0x08 clears writable.
      nullability = (status&0x01)>0 ? DatabaseMetaData.columnNullable :
                               DatabaseMetaData.columnNoNulls;
      writable = (status&0x08)>0 ? false : true;
      autoIncrement = false;

      boolean isChar = false;
      // The char and binary type codes become their variable-length forms in mapProtocolType when
      // userType matches: 2 for char, 4 for binary.
      if (nativeType==TypeMapper.CHAR_NATIVE && userType==2)
         isChar = true;
      if (nativeType==TypeMapper.BINARY_NATIVE && userType==4)
         isChar = true;
      // Needs status to equal 0x10 exactly; 0x11 leaves autoIncrement false.
      if ((nativeType==TypeMapper.INT_CODE || nativeType==TypeMapper.NUMERIC_NATIVE) &&
            status==(byte)0x10)
         autoIncrement = true;

      // Receives the native code from mapProtocolType, not a java.sql.Types value: ty 0x26 with
      // length 2 yields 0x0b.
      jdbcType = TypeMapper.mapProtocolType(ty, length, isChar);
   }

   /**
    * Other fields keep their defaults, so nullability stays columnNullableUnknown.
    */
   public ColumnDescriptor(String nm) { columnName = nm; }
}
