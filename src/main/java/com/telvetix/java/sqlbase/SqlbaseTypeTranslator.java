/*
 * Translates between the driver's numeric column type codes (1 to 21) and java.sql.Types values,
 * and classifies Java value objects by JDBC type. typeTXL is indexed by code for the forward
 * lookup, while the reverse lookup scans it for the first slot holding a given JDBC type.
 * getRowOffset turns a JDBC type into a row of bindCnvtr or fetchCnvtr, and the two status methods
 * then read one character from that row at a column the caller supplies. Every member is static,
 * so no instance is ever needed.
 */
package com.telvetix.java.sqlbase;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

public class SqlbaseTypeTranslator
{
    /**
     * Each code below is also the index of its JDBC type in typeTXL, so the numbering must stay
     * contiguous from 1.
     */
    static final int    SQLEINT = 1;   /* 4-byte integer type */
    static final int    SQLESMA = 2;   /* 2-byte integer type */
    static final int    SQLEFLO = 3;   /* 4-byte floating point type */
    static final int    SQLECHR = 4;   /* fixed-length character string */
    static final int    SQLEVAR = 5;   /* varying length character string*/
    static final int    SQLELON = 6;   /* long character string */
    static final int    SQLEDEC = 7;   /* decimal type */
    static final int    SQLEDAT = 8;   /* date type */
    static final int    SQLETIM = 9;   /* time type */
    static final int    SQLETMS = 10;  /* timestamp type */
    static final int    SQLEMON = 11;  /* money */
    static final int    SQLEDOU = 12;  /* double precision float */
    static final int    SQLEGPH = 13;
    static final int    SQLEVGP = 14;
    static final int    SQLELGP = 15;
    static final int    SQLEBIN = 16;  /* Fixed Length binary */
    static final int    SQLEVBI = 17;  /* Variable Length binary */
    static final int    SQLELBI = 18;  /* Long Variable Length binary */
    static final int    SQLEBOO = 19;  /* Boolean */
    static final int    SQLELCH = 20;  /* LongChar */
    static final int    SQLELVR = 21;  /* LongVarChar */
    /**
     * getJDBCType's range check relies on this being no larger than typeTXL.length - 1; here it is
     * 21 for a 22-slot array.
     */
    static final int    SQLEMAX = 21;  /* -- end of list -- */
//--------------------------------------------------------------------------
//  Static Arrays
//--------------------------------------------------------------------------
    static final int[] typeTXL = { 0,  /* JDBC TYPE */
                                   Types.INTEGER,   /* SQLEINT    */
                                   Types.SMALLINT,  /* SQLESMA    */
                                   Types.FLOAT,     /* SQLEFLO    */
                                   Types.CHAR,      /* SQLECHR    */
                                   Types.VARCHAR,   /* SQLEVAR    */
                                   Types.LONGVARCHAR, /* SQLELON  */
                                   Types.DECIMAL,   /* SQLEDEC    */
                                   Types.DATE,      /* SQLEDAT    */
                                   Types.TIME,      /* SQLETIM    */
                                   Types.TIMESTAMP, /* SQLETMS    */
                                   Types.OTHER,     /* SQLEMON    */
                                   Types.DOUBLE,    /* SQLEDOU    */
                                   Types.OTHER,     /* SQLEGPH    */
                                   Types.OTHER,     /* SQLEVGP    */
                                   Types.OTHER,     /* SQLELGP    */
                                   Types.BINARY,    /* SQLEBIN    */
                                   Types.VARBINARY, /* SQLEVBI    */
                                   Types.LONGVARBINARY,/* SQLELBI */
                                   Types.BIT,       /* SQLEBOO    */
                                   Types.VARCHAR,   /* SQLELCH    */
                                   Types.VARCHAR }; /* SQLELVR    */

    /**
     * Shared message for both lookup methods, whether the input is an out-of-range code or an
     * unmatched JDBC type.
     */
    static final String OutOfRange = "data type out of range!";

    /**
     * Returns the typeTXL slot for a code. For example, 20 (SQLELCH) gives Types.VARCHAR, while 0
     * or 22 throw before the array is touched.
     */
    static synchronized public int getJDBCType(int txl) throws SQLException
    {
        // Code 0 is rejected because slot 0 is only a placeholder, not a real mapping.
        if ((txl <= 0) || (txl > SQLEMAX))
            throw new SQLException(OutOfRange);
        return typeTXL[txl];
    }

    /**
     * getExternalDataType
     * @param jdbcType
     * @return Returns TXL (external data type) of the column
     * @exception SQLException
     */
    static synchronized public int getExternalDataType(int jdbcType) throws SQLException
    {
        // A jdbcType of 0 only matches the placeholder slot, and a type without a slot is
        // out of range.
        if (jdbcType == 0)
            throw new SQLException(OutOfRange);
        // Linear scan that stops at the first equal slot. Several codes share a JDBC type, so
        // Types.OTHER always yields 11 (SQLEMON) and Types.VARCHAR yields 5, never 20 or 21.
        int newTxl = 0 ;
        while((newTxl < typeTXL.length)&&(jdbcType != typeTXL[newTxl])) newTxl++ ;
        // Running off the end means no slot matched, as for Types.BIGINT, which has no code in
        // typeTXL.
        if (newTxl == typeTXL.length)
            throw new SQLException(OutOfRange);
        return newTxl;
    }


    static synchronized public int getSizeDifference(int bindType, int fetchType)
    {
      return 1 ;
    }


// ---------------------------------------------------------------------------
// getJDBCObjectType
// ---------------------------------------------------------------------------
/*
  Determines the JDBC type of a value object by trying to cast it to each
  supported class in turn.
*/

    static synchronized public int getJDBCObjectType(Object x) throws SQLException
    {
      // Each block tries one cast. A ClassCastException from a wrong class is swallowed and the
      // next class is tried, so the first class in this order that x belongs to decides the
      // result. A null x survives every cast but compares equal to null, so it falls through to
      // the final throw.
      try
      {
        if ((String) x != null)
          return Types.VARCHAR;
      }
      catch (Exception e)
      {
      }
      try
      {
        if ((BigDecimal) x != null)
          return Types.NUMERIC;
      }
      catch (Exception e)
      {
      }
      try
      {
        if ((Boolean) x != null)
          return Types.BIT;
      }
      catch (Exception e)
      {
      }
      try
      {
        if ((Byte) x != null)
          return Types.TINYINT;
      }
      catch (Exception e)
      {
      }
      try
      {
        if ((Short) x != null)
          return Types.SMALLINT;
      }
      catch (Exception e)
      {
      }
      try
      {
        if ((Integer) x != null)
          return Types.INTEGER;
      }
      catch (Exception e)
      {
      }
      try
      {
        if ((Long) x != null)
          return Types.BIGINT;
      }
      catch (Exception e)
      {
      }
      try
      {
        if ((Float) x != null)
          return Types.REAL;
      }
      catch (Exception e)
      {
      }
      try
      {
        if ((Double) x != null)
          return Types.DOUBLE;
      }
      catch (Exception e)
      {
      }
      try
      {
        // Any InputStream is reported as LONGVARCHAR, a character type, not as a binary type.
        if ((InputStream) x != null)
          return Types.LONGVARCHAR;
      }
      catch (Exception e)
      {
      }
      try
      {
        if ((byte[]) x != null)
          return Types.LONGVARBINARY;
      }
      catch (Exception e)
      {
      }
      try
      {
        if ((java.sql.Date) x != null)
          return Types.DATE;
      }
      catch (Exception e)
      {
      }
      try
      {
        if ((java.sql.Time) x != null)
          return Types.TIME;
      }
      catch (Exception e)
      {
      }
      try
      {
        if ((java.sql.Timestamp) x != null)
          return Types.TIMESTAMP;
      }
      catch (Exception e)
      {
      }
      // Reached for null and for any class not listed above, such as Character or java.util.Date.
      throw new SQLException("unknown object type");
    }
//--------------------------------------------------------------------------

  private static int getRowOffset(int jdbcType)
  {
    int rowOffset;
    // The returned numbers are row indices into bindCnvtr and fetchCnvtr and must match the row
    // order commented in those tables; 14 rows give offsets 0 to 13.
    switch (jdbcType)
    {
      case Types.BIT:
        rowOffset = 2;
        break;
      case Types.TINYINT:
        rowOffset = 3;
        break;
      case Types.BIGINT:
        rowOffset = 6;
        break;
      case Types.LONGVARCHAR:
        rowOffset = 13;
        break;
      // Both binary types share row 9, just as CHAR and VARCHAR share row 0 below.
      case Types.LONGVARBINARY:
      case Types.VARBINARY:
        rowOffset = 9;
        break;
      case Types.CHAR:
      case Types.VARCHAR:
        rowOffset = 0;
        break;
      case Types.NUMERIC:
        rowOffset = 1;
        break;
      case Types.SMALLINT:
        rowOffset = 4;
        break;
      case Types.INTEGER:
        rowOffset = 5;
        break;
      case Types.REAL:
        rowOffset = 7;
        break;
      case Types.DOUBLE:
        rowOffset = 8;
        break;
      case Types.DATE:
        rowOffset = 10;
        break;
      case Types.TIME:
        rowOffset = 11;
        break;
      case Types.TIMESTAMP:
        rowOffset = 12;
        break;
      default:
        rowOffset = 2;    // other types share the BIT row
        break;
    }
    return rowOffset;
  }

  public static char getBindConversionStatus(int jdbcType, int column)
  {
    // For example, Types.INTEGER at column 1 selects row 5, and bindCnvtr[5][1] is 'W'. Each row
    // has nine entries, so column must be 0 to 8 or the array access throws
    // ArrayIndexOutOfBoundsException.
    int rowOffset = getRowOffset(jdbcType);
    return bindCnvtr[rowOffset][column];
  }

  public static char getFetchConversionStatus(int jdbcType, int column)
  {
    // Uses the same row mapping as the bind lookup but reads the other table. For example,
    // Types.DATE at column 3 selects row 10, and fetchCnvtr[10][3] is '*'. In both tables column 0
    // is 'F' and columns 7 and 8 are 'E' in every row.
    int rowOffset = getRowOffset(jdbcType);
    return fetchCnvtr[rowOffset][column];
  }

  // Rows are selected by getRowOffset
  final static char[][] bindCnvtr = {
    { /* CHAR, VARCHAR */ 'F','W','C','C','*','C','C','E','E' },
    { /* NUMERIC       */ 'F','W','*','E','*','E','E','E','E' },
    { /* BIT           */ 'F','E','E','E','E','E','E','E','E' },
    { /* TINYINT       */ 'F','*','*','E','*','E','E','E','E' },
    { /* SMALLINT      */ 'F','W','*','E','*','E','E','E','E' },
    { /* INTEGER       */ 'F','W','*','E','*','E','E','E','E' },
    { /* BIGINT        */ 'F','W','*','E','*','E','E','E','E' },
    { /* REAL          */ 'F','W','*','E','*','E','E','E','E' },
    { /* DOUBLE        */ 'F','W','*','E','*','E','E','E','E' },
    { /* (LONG)VARBIN  */ 'F','W','W','W','*','W','W','E','E' },
    { /* DATE          */ 'F','E','E','*','*','*','*','E','E' },
    { /* TIME          */ 'F','E','E','*','*','*','*','E','E' },
    { /* TIMESTAMP     */ 'F','E','E','*','*','*','*','E','E' },
    { /* LONGVARCHAR   */ 'F','W','E','E','*','E','E','E','E' }
  };

  // Rows are selected by getRowOffset
  final static char[][] fetchCnvtr = {
    { /* CHAR, VARCHAR */  'F','W','W','W','W','W','W','E','E' },
    { /* NUMERIC       */  'F','C','*','E','E','E','E','E','E' },
    { /* BIT           */  'F','C','C','E','E','E','E','E','E' },
    { /* TINYINT       */  'F','C','W','E','E','E','E','E','E' },
    { /* SMALLINT      */  'F','C','W','E','E','E','E','E','E' },
    { /* INTEGER       */  'F','C','W','E','E','E','E','E','E' },
    { /* BIGINT        */  'F','C','W','E','E','E','E','E','E' },
    { /* REAL          */  'F','C','W','E','E','E','E','E','E' },
    { /* DOUBLE        */  'F','C','W','E','E','E','E','E','E' },
    { /* (LONG)VARBIN  */  'F','*','C','C','*','C','C','E','E' },
    { /* DATE          */  'F','C','C','*','E','*','C','E','E' },
    { /* TIME          */  'F','C','C','C','E','C','*','E','E' },
    { /* TIMESTAMP     */  'F','C','C','*','E','*','C','E','E' },
    { /* LONGVARCHAR   */  'F','*','C','C','*','C','C','E','E' }
  };
}
