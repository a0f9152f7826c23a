/*
 * Checks getErrorText, which finds a message by its zero-padded five-digit code: the first entry
 * wins for a duplicate code, and a code with no entry gets a fixed note.
 */
package com.telvetix.java.sqlbase;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SqlbaseErrorMessagesTest {

  @Test
  void looksUpCodeByFirstFiveCharacters() {
    assertEquals("00231 DBO IVR Invalid version", SqlbaseErrorMessages.getErrorText((short) 231));
    // 11704 appears twice in the table: the first entry wins
    assertEquals("11704 PRS ICF Invalid CONTROL option", SqlbaseErrorMessages.getErrorText((short) 11704));
    assertEquals("00007 error code has no message text", SqlbaseErrorMessages.getErrorText((short) 7));
  }
}
