/*
 * Parses a server reply that describes result columns into a ColumnArray held in the public
 * columns field. parseColumns either hands off to readNameList for a plain list of names or walks
 * per-column records, reading type, length, precision, scale and an optional name. It collects
 * descriptors in a list and copies them into a ColumnArray once the count is known. Each path
 * returns how many bytes it read so the caller can advance through the buffer.
 */
package com.zallevia.jsql;

import java.util.ArrayList;

final public class ColumnsResponse implements ServerResponse
{
	public ColumnArray columns;
	/**
	 * The byte cast gives -127, which is then widened back to the int -127.
	 */
	public int unsetMarker = (byte)-127;

	ColumnsResponse() {}

	 // Reads length-prefixed column names from the start of the buffer; the offset is not used.
	 private final int readNameList(JSQLConnection conn, byte[] input, int offset)
	  {
	    int length = input.length;
	    int position = 0;
	    int nameCount = 0;
	    ArrayList<String> arrayList = new ArrayList<String>();
	    while (position < length)
	    {
	      // The name length is one unsigned byte, so names are 0 to 255 bytes long; the bytes are
	      // decoded with the platform default charset.
	      int nameLength = input[position++] & 0xFF;
	      // A length byte that claims more bytes than remain ends the list, and the byte already
	      // read still counts. For input {3,'a','b','c',5,'x'}, "abc" is read, then 5 > 1 stops
	      // the loop and 5 is returned.
	      if (nameLength > length - position)
	        break;
	      byte[] nameBytes = new byte[nameLength];
	      System.arraycopy(input, position, nameBytes, 0, nameLength);
	      String string = new String(nameBytes);
	      position += nameLength;
	      arrayList.add(string);
	      ++nameCount;
	    }
	    columns = new ColumnArray(nameCount);
	    int index = 0;
	    while (index < nameCount)
	    {
	      columns.columns[index] = new ColumnDescriptor(arrayList.get(index));
	      ++index;
	    }
	    return position;
	  }

	  public final int parseColumns(byte type, JSQLConnection conn, byte[] input, int offset, boolean useUnicode) throws JSQLException
	  {
	    // The byte type is widened to int, so 0xFFFFFFA0 (-96) matches a type byte of 0xA0.
	    if (type == 0xFFFFFFA0)
	      return this.readNameList(conn, input, offset);

	    int bytesConsumed = 0;
	    StringBuffer nameBuffer = new StringBuffer();
	    short tokenLength = 0;
	    int columnCount = 0;
	    short totalColumnsSent = 0;
	    int currentOffset = offset;

	    ArrayList<ColumnDescriptor> thisColumns = new ArrayList<ColumnDescriptor>();

	    // In Unicode mode the leading short is a column count; otherwise it is a byte length of
	    // the block, measured from offset and including these two bytes.
	    if (useUnicode)
	      totalColumnsSent = DataTypes.readShort(input, currentOffset);
	    else
	      tokenLength = DataTypes.readShort(input, currentOffset);
	    currentOffset += 2;

	    while (true)
	    {
	      boolean done;
	      if (useUnicode)
	        done = columnCount >= totalColumnsSent;
	      else
	        done = currentOffset >= offset + tokenLength;

	      if (done)
	        break;

	      int precision = 0;
	      byte scale = 0;
	      int columnLength = 0;
	      String colName = null;

	      // Every column record starts with five bytes: two user-type bytes, two status bytes and
	      // the native type code.
	      byte userType = input[currentOffset]; currentOffset++;
	      byte userTypeHigh = input[currentOffset]; currentOffset++;
	      byte status = input[currentOffset]; currentOffset++;
	      byte statusHigh = input[currentOffset]; currentOffset++;
	      int nativeType = input[currentOffset] & 0xFF; currentOffset++;

	      if (!useUnicode)
	        nativeType = TypeMapper.normalizeNativeType(nativeType);

	      boolean typeInfoRead = false;

	      if ((nativeType == 35) || (nativeType == 34) || (nativeType == 99))
	      {
	        // These codes skip four bytes and then a length-prefixed block. The prefix counts
	        // characters in Unicode mode, so 10 skips 20 bytes.
	        currentOffset += 4;
	        int skipLength = DataTypes.readShort(input, currentOffset);
	        currentOffset += 2;
	        if (useUnicode)
	          skipLength *= 2; // need 2 bytes for every unicode char

	        currentOffset += skipLength;
	        columnLength = 0;
	        typeInfoRead = true;
	      }

	      if ((nativeType == 106) || (nativeType == 108))
	      {
	        // Length, precision and scale are single signed bytes read in this order.
	        columnLength = input[currentOffset]; currentOffset++;
	        precision = input[currentOffset]; currentOffset++;
	        scale = input[currentOffset]; currentOffset++;
	        typeInfoRead = true;
	      }

	      if (!typeInfoRead)
	      {
	        boolean gotLength;

	        gotLength = false;
	        // If these codes carry no type info, the length comes from TypeMapper for fixed-length
	        // types, from a two-byte field when the size factor is 2, or from one unsigned byte
	        // otherwise.
	        if (TypeMapper.isFixedLength(conn, nativeType, useUnicode))
	        {
	          columnLength = TypeMapper.getNativeTypeSize(nativeType);
	          gotLength = true;
	        }
	        else {
	          if (TypeMapper.getColumnSizeFactor(nativeType, useUnicode) == 2)
	          {
	            columnLength = DataTypes.readShort(input, currentOffset);
	            currentOffset += 2;
	            gotLength = true;
	          }
	        }

	        if (!gotLength)
	        {
	          columnLength = input[currentOffset] & 0xFF;
	          currentOffset++;
	        }
	      }

	      if (nativeType == 104 || nativeType == 50)
	        precision = 1;

	      if (nativeType == 56)
	        precision = 10;

	      if (nativeType == 52)
	        precision = 5;

	      if (nativeType == 48)
	        precision = 3;

	      if (nativeType == 38)
	      {
	        // Precision follows the stored width; any other length leaves precision at 0.
	        if (columnLength == 4)
	          precision = 10;
	        if (columnLength == 2)
	          precision = 5;
	        if (columnLength == 1)
	          precision = 3;
	      }

	      if (nativeType == 60)
	      {
	        precision = 19;
	        scale = 4;
	      }

	      if (nativeType == 122)
	      {
	        precision = 10;
	        scale = 4;
	      }

	      if (nativeType == 110)
	      {
	        precision = 19;
	        scale = 4;
	        if (columnLength == 4)
	        {
	          precision = 10;
	        }
	      }

	      if ((nativeType == 109) || (nativeType == 62))
	      {
	        // Code 62 always gets 53; code 109 gets 24 only when its length is 4.
	        if ((nativeType == 109) && (columnLength == 4))
	          precision = 24;
	        else
	          precision = 53;
	      }

	      if ((nativeType == 16) || (nativeType == 59))
	      {
	        precision = 24;
	      }

	      if ((nativeType == 16) || (nativeType == 59))
	      {
	        precision = 24;
	      }

	      if (nativeType == 58)
	      {
	        precision = 16;
	        scale = 0;
	      }

	      if (nativeType == 61)
	      {
	        precision = 23;
	        scale = 3;
	      }

	      if (nativeType == 111)
	      {
	        if (columnLength == 4)
	        {
	          precision = 16;
	          scale = 0;
	        }
	        else
	        {
	          precision = 23;
	          scale = 3;
	        }
	      }

	      if ((nativeType == 239) || (nativeType == 231))
	      {
	        // Precision is half the byte length, so a length of 100 gives 50.
	        precision = columnLength / 2;
	      }

	      if ((nativeType == 34) || (nativeType == 35))
	      {
	        // This overrides the earlier checks and sets precision to Integer.MAX_VALUE; code 99
	        // keeps precision 0.
	        precision = 2147483647;
	      }

	      if (useUnicode)
	      {
	        // The name has a one-byte character count followed by two bytes per character. Without
	        // Unicode, colName stays null.
	        int nameLen = input[currentOffset] & 0xFF; currentOffset++;
	        int pass = 0;
	        nameBuffer.setLength(0);
	        while (pass < nameLen)
	        {
	          nameBuffer.append((char)DataTypes.readShort(input, currentOffset));
	          currentOffset += 2;
	          pass++;
	        }
	        colName = new String(nameBuffer);
	      }

	      thisColumns.add(new ColumnDescriptor(colName, nativeType, columnLength, precision, scale, userType, userTypeHigh, status, statusHigh));
	      columnCount++;
	    }

	    this.columns = new ColumnArray(columnCount);
	    int i = 0;
	    while (i < columnCount)
	    {
	      this.columns.columns[i] = thisColumns.get(i);
	      i++;
	    }

	    // The count includes the two-byte prefix, so a non-Unicode block whose length field is 40
	    // normally returns 40.
	    bytesConsumed = currentOffset - offset;

	    return bytesConsumed;
	  }
}
