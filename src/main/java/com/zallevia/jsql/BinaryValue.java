package com.zallevia.jsql;

// Class to encapsulate a binary value
class BinaryValue
{
  /**
   * The length is stored beside data; nothing here keeps it equal to data.length.
   */
  int byteLength;
  byte[] data;
}
