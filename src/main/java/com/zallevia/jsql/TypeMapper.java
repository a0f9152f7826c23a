/*
 * Translates between protocol type codes, the native codes that index typeTable, and
 * java.sql.Types values. Incoming codes go through mapProtocolType, which folds fixed-width codes
 * and length variants into native codes. Those native codes then index typeTable for names and
 * JDBC types, or feed the size, numeric and fixed-length checks. typeTable is static state shared
 * by every method here and built by the static initializer.
 */
package com.zallevia.jsql;

import java.sql.Types;

public final class TypeMapper {
    /**
     * 256 slots indexed by native code; slots not filled in initTypes stay null, and each lookup
     * here skips, checks or rejects null slots.
     */
    public static NativeTypeInfo typeTable[];

    static
    {
        // A static field is null when the class initializes, so the table is always built here
        // before any static method runs.
        if (typeTable == null)
            initTypes();
    }

    static void initTypes()
    {
        // Allocates a fresh array on each call, replacing any previous table.
        typeTable = new NativeTypeInfo[256];
        typeTable[0x22] = new NativeTypeInfo( "longvarbinary", "image", "[B", Types.LONGVARBINARY);
        // Only the image entry is marked not searchable; the others keep NativeTypeInfo's default.
        typeTable[0x22].searchable = false;
        typeTable[0x23] = new NativeTypeInfo( "longvarchar",   "text",  "java.lang.String", Types.LONGVARCHAR);
        typeTable[0x63] = new NativeTypeInfo( "longvarchar",   "ntext",  "java.lang.String", Types.LONGVARCHAR);
        typeTable[0x26] = new NativeTypeInfo( "int",           "int",   "java.lang.Integer", Types.INTEGER);
        typeTable[0xaf] = new NativeTypeInfo( "char",          "char",  "java.lang.String", Types.CHAR);
        typeTable[0xa7] = new NativeTypeInfo( "varchar",       "varchar","java.lang.String", Types.VARCHAR);
        typeTable[0xef] = new NativeTypeInfo( "char",          "nchar",  "java.lang.String", Types.CHAR);
        typeTable[0xe7] = new NativeTypeInfo( "char",       "nvarchar","java.lang.String", Types.CHAR);
        typeTable[0xad] = new NativeTypeInfo( "binary",        "binary","[B", Types.BINARY);
        typeTable[0xa5] = new NativeTypeInfo( "varbinary",     "varbinary","[B", Types.VARBINARY);
        typeTable[0x0a] = new NativeTypeInfo( "tinyint",       "tinyint","java.lang.Short", Types.TINYINT);
        typeTable[0x0b] = new NativeTypeInfo( "smallint",      "smallint","java.lang.Short", Types.SMALLINT);
        typeTable[0x68] = new NativeTypeInfo( "bit",           "bit","java.lang.Boolean", Types.BIT);
        typeTable[0x10] = new NativeTypeInfo( "real",          "real","java.lang.Float", Types.FLOAT);
        typeTable[0x6e] = new NativeTypeInfo( "decimal",       "money",   "java.math.BigDecimal", Types.DECIMAL);
        typeTable[0x6f] = new NativeTypeInfo( "timestamp",     "datetime",  "java.sql.Timestamp", Types.TIMESTAMP);
        typeTable[0x0c] = new NativeTypeInfo( "timestamp",     "smalldatetime",  "java.sql.Timestamp", Types.TIMESTAMP);
        typeTable[0x6a] = new NativeTypeInfo( "decimal",       "decimal", "java.math.BigDecimal", Types.DECIMAL);
        typeTable[0x6c] = new NativeTypeInfo( "numeric",       "numeric", "java.math.BigDecimal", Types.NUMERIC);
        typeTable[0x6d] = new NativeTypeInfo( "float",         "float","java.lang.Double", Types.DOUBLE);
        typeTable[0x0e] = new NativeTypeInfo( "decimal",       "smallmoney","java.math.BigDecimal", Types.DECIMAL);
        typeTable[0x24] = new NativeTypeInfo( "binary",           "uniqueidentifier", "[B", Types.BINARY);
    }

    /**
     * Protocol codes that mapProtocolType turns into native codes; none of them is a filled
     * typeTable index.
     */
    static final int BIT_CODE = 0x32;
    static final int INT_CODE = 0x38;
    static final int SMALLINT_CODE = 0x34;
    static final int TINYINT_CODE = 0x30;
    static final int FLOAT_CODE = 0x3e;
    static final int REAL_CODE = 0x3b;
    static final int SMALLDATETIME_CODE = 0x3a;
    static final int DATETIME_CODE = 0x3d;
    static final int SMALLMONEY_CODE = 0x7a;
    static final int MONEY_CODE = 0x3c;

    /**
     * Native codes, each equal to a typeTable index filled in initTypes.
     */
    static final int BIT_NATIVE = 0x68;
    static final int INT_NATIVE = 0x26;
    static final int CHAR_NATIVE = 0xaf;
    static final int BINARY_NATIVE = 0xad;
    static final int IMAGE_NATIVE = 0x22;
    static final int TEXT_NATIVE = 0x23;
    static final int DECIMAL_NATIVE = 0x6a;
    static final int NUMERIC_NATIVE = 0x6c;
    static final int MONEY_NATIVE = 0x6e;
    static final int FLOAT_NATIVE = 0x6d;
    static final int DATETIME_NATIVE = 0x6f;
    static final int NCHAR_NATIVE = 0xef;
    static final int NVARCHAR_NATIVE = 0xe7;
    static final int UNIQUEIDENTIFIER_NATIVE = 0x24;
    static final int NTEXT_NATIVE = 0x63;

    static final int VARCHAR_NATIVE = 0xa7;
    static final int VARBINARY_NATIVE = 0xa5;
    static final int TINYINT_NATIVE = 0x0a;
    static final int SMALLINT_NATIVE = 0x0b;
    static final int SMALLDATETIME_NATIVE = 0x0c;
    static final int SMALLMONEY_NATIVE = 0x0e;
    static final int REAL_NATIVE = 0x10;


    /**
     * Alternate codes that normalizeNativeType folds onto CHAR_NATIVE or BINARY_NATIVE.
     */
    static final int INT_ALIAS_CODE = 0x27;
    static final int CHAR_ALIAS_CODE = 0x2f;
    static final int BINARY_ALIAS_CODE = 0x25;
    static final int NULL_BINARY_CODE = 0x2d;

    /**
     * Returns the input unchanged unless it is one of the four alias codes; e.g. 0x2f becomes 0xaf
     * and 0x2d becomes 0xad.
     */
    public static int normalizeNativeType( int nativeType)
    {
        if ( nativeType == INT_ALIAS_CODE)
            return CHAR_NATIVE;
        if ( nativeType == CHAR_ALIAS_CODE)
            return CHAR_NATIVE;
        if ( nativeType == BINARY_ALIAS_CODE)
            return BINARY_NATIVE;
        if ( nativeType == NULL_BINARY_CODE)
            return BINARY_NATIVE;

        return nativeType;
    }

    /**
     * Scans from index 0 and stops at the first matching entry, so a shared JDBC type resolves to
     * the lowest code: Types.DECIMAL hits 0x0e before 0x6a and 0x6e. No match leaves the name
     * empty but still returns the text with the number.
     */
    public static String describeJdbcType(int type) throws JSQLException
    {
        int len = typeTable.length;
        String s = "";

        for (int i = 0; i < len; ++i)
        {
            if (typeTable[i] == null)
                continue;
            if (typeTable[i].jdbcType == type)
            {
                s = typeTable[i].jdbcTypeName;
                break;
            }
        }
        return "JDBC type:" + s + " (" + type + ")";
    }

    /**
     * Same lowest-index scan, so Types.TIMESTAMP returns 0x0c rather than 0x6f. Returns 0 when
     * nothing matches, and slot 0 is never filled.
     */
    public static int findNativeType(int type) throws JSQLException
    {
        int len = typeTable.length;
        for (int i = 0; i < len; ++i)
        {
            if (typeTable[i] == null)
                continue;
            if (typeTable[i].jdbcType == type)
                return i;
        }
        return 0;
    }

    public static String describeSqlType(int type) throws JSQLException
    {
        int len = typeTable.length;
        String s = "";

        // A code past the table end or with an empty slot yields an empty name instead of an
        // exception.
        if (type < len && typeTable[type] != null)
            s = typeTable[type].nativeTypeName;
        return "SQL column type:" + s + " (" + type + ")";
    }

    /** Maps a protocol type code to the native type used as index into the type table. */
    public static int mapProtocolType(int type, int len, boolean isCharType)
    {
        // The first ten checks map protocol codes by type alone; len is only consulted afterwards,
        // to narrow a native code to its smaller variant.
        if (type == INT_CODE)
            return INT_NATIVE;
        if (type == SMALLINT_CODE)
            return SMALLINT_NATIVE;
        if (type == TINYINT_CODE)
            return TINYINT_NATIVE;
        if (type == SMALLDATETIME_CODE)
            return SMALLDATETIME_NATIVE;
        if (type == DATETIME_CODE)
            return DATETIME_NATIVE;
        if (type == SMALLMONEY_CODE)
            return SMALLMONEY_NATIVE;
        if (type == MONEY_CODE)
            return MONEY_NATIVE;
        if (type == REAL_CODE)
            return REAL_NATIVE;
        if (type == FLOAT_CODE)
            return FLOAT_NATIVE;
        if (type == BIT_CODE)
            return BIT_NATIVE;
        // Length narrowing: (0x26, 1) gives tinyint 0x0a and (0x26, 2) gives smallint 0x0b; with
        // len 4 the int code falls through and is returned as is.
        if (type == INT_NATIVE && len == 1)
            return TINYINT_NATIVE;
        if (type == INT_NATIVE && len == 2)
            return SMALLINT_NATIVE;
        // A 4-byte datetime, money or float column becomes its small or real form; other lengths
        // keep the wider code.
        if (type == DATETIME_NATIVE && len == 4) 
            return SMALLDATETIME_NATIVE;
        if (type == MONEY_NATIVE && len == 4)
            return SMALLMONEY_NATIVE;
        if (type == FLOAT_NATIVE && len == 4)
            return REAL_NATIVE;
        // isCharType comes from ColumnDescriptor's userType test, not from the type being textual.
        if (type == CHAR_NATIVE && isCharType)
            return VARCHAR_NATIVE;
        if (type == BINARY_NATIVE && isCharType)
            return VARBINARY_NATIVE;

        // Any other code, unknown ones included, passes through unchanged, so the result may have
        // no typeTable entry.
        return type;
    }

    public static int getColumnSizeFactor( int type,
                                       boolean isCharType)
        throws JSQLException
    {
        // Returns 4 for the image, text and ntext codes, 2 for the char and binary family when
        // isCharType is set, and 1 for everything else.
        switch(type)
        {
            case IMAGE_NATIVE:
            case TEXT_NATIVE:
            case NTEXT_NATIVE:
                return 4;
            case NCHAR_NATIVE:
            case NVARCHAR_NATIVE:
            case CHAR_NATIVE:
            case VARCHAR_NATIVE:
            case BINARY_NATIVE:
            case VARBINARY_NATIVE:
                if (isCharType)
                    return 2;
                else
                    return 1;
            default:
                return 1;
        }
    }

    public static int getNativeTypeSize(int type) throws JSQLException
    {
        // Byte width of fixed-size codes, mixing protocol and native codes: INT_CODE 0x38 gives 4
        // and MONEY_NATIVE 0x6e gives 8. Unlisted codes give 0.
        switch(type)
        {
            case TINYINT_CODE:
            case BIT_CODE:
            case BIT_NATIVE:
                return 1;
            case SMALLINT_CODE:
                return 2;
            case SMALLMONEY_CODE:
            case SMALLDATETIME_CODE:
            case REAL_CODE :
            case INT_CODE:
            case SMALLMONEY_NATIVE:
                return 4;
            case FLOAT_CODE:
            case DATETIME_CODE:
            case MONEY_CODE:
            case MONEY_NATIVE:
            case DATETIME_NATIVE:
            case FLOAT_NATIVE:
                return 8;
            default:
                return 0;
        }


    }

    public static int nativeTypeToJdbcType( JSQLConnection conn, int type)
            throws JSQLException
    {
        // An empty slot raises a JSQLException with abort set, so it prints its stack trace and is
        // reported as well as thrown.
        if (typeTable[type] == null)
            throw new JSQLException( conn, null,
                    "DataTypes::nativeTypeToJdbcType Unknown native type:" + type,
                    true);
        return typeTable[type].jdbcType;
    }

    public static boolean isNumericType( int type) throws JSQLException
    {
        // Case labels are decimal forms of codes in this class: 11 is 0x0b smallint, 14 is 0x0e
        // smallmoney, 16 is 0x10 real, 38 is 0x26 int, 56 is INT_CODE 0x38, and 106, 108, 109 and
        // 110 are the decimal, numeric, float and money codes.
        switch(type)
        {
            case 11:
            case 14:
            case 16:
            case 38:
            case 56:
            case 106:
            case 108:
            case 109:
            case 110:
                return true;
            default:
                return false;
        }
    }


    public static boolean isFixedLength( JSQLConnection conn, int type,
                                         boolean isCharType) throws JSQLException
    {
        // Labels are decimal codes: the first group (e.g. 10 is 0x0a tinyint, 56 is INT_CODE 0x38,
        // 122 is SMALLMONEY_CODE 0x7a) returns true, and the second (e.g. 167 is 0xa7 varchar, 231
        // is 0xe7 nvarchar) returns false.
        switch(type)
        {
            case 10:
            case 11:
            case 12:
            case 14:
            case 16:
            case 48:
            case 50:
            case 52:
            case 56:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 122:
                return true;
            case 34:
            case 35:
            case 36:
            case 38:
            case 99:
            case 104:
            case 106:
            case 108:
            case 109:
            case 110:
            case 111:
            case 165:
            case 167:
            case 173:
            case 175:
            case 231:
            case 239:
                return false;
            // Any code outside both groups, such as the alias code 0x27, throws with abort set
            // instead of returning a default.
            default:
                throw new JSQLException(conn, null,
                                        "DataTypes::IsFixedLength Unrecognized column type:" +
                                        type, true);
        }
    }
}
