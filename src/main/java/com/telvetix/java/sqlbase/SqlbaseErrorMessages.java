package com.telvetix.java.sqlbase;

/**
 * Looks up the text of a server error code in the SqlbaseErrorText table.
 */
public class SqlbaseErrorMessages
{
  private static final SqlbaseErrorText table = new SqlbaseErrorText();

  /**
   * Compares the first five characters of each entry with the zero-padded code; the first match
   * wins. A code the table lacks still gives a message that names the code, since callers use the
   * text as the only content of the exception they throw.
   */
  public static String getErrorText(short code)
  {
    // Padded to five digits so the key matches the start of an entry: code 12 becomes "00012".
    String key = String.format("%05d", code);
    for (int i = 1; i < table.ErrorText.length; i++)
    {
      if (table.ErrorText[i].startsWith(key))
        return table.ErrorText[i];
    }
    return key + " error code has no message text";
  }
}
