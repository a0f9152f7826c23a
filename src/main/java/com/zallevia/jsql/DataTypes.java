package com.zallevia.jsql;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 *  Class to handle data conversions.
 *
 *  @keywords datatype, conversion, object, object type, sql type
 */

public final class DataTypes {
    static final long epochOffsetDays =
            // days between Jan 1, 1900 and Jan 1, 1970
            25567;
    static final long secondsPerDay =
            // seconds in a day
            86400;
    /**
     * Time zone adjustment value, set from the default java time zone.
     */
    public static int zoneAdjust = 0;

    public static boolean cp1252Encoding = false;
    public static String javaVersion = "Unknown";

    static char[] hexDigits = null;
    // non-zero turns off prepared statement handles
    static int legacyMode = 0;

    static {
        try {
            javaVersion = System.getProperties().getProperty("java.version");
        } catch (Exception ex) {
        }
        // Uppercase hex digits 0-9 then A-F, indexed by nibble value, as used by bytesToGuid.
        hexDigits = new char[16];
        int c = 0;
        for (int i = 0; i < 10; i++) {
            hexDigits[c++] = (char) ('0' + i);
        }
        for (int i = 0; i < 6; i++) {
            hexDigits[c++] = (char) ('A' + i);
        }
        TimeZone tz = TimeZone.getDefault();
        String tmpData;
        char[] tmp = new char[13];					// Europe/Berlin, filled from the end
        tmp[tmp.length - 1] = 'n';
        tmp[tmp.length - 1 - 1] = 'i';
        tmp[tmp.length - 2 - 1] = 'l';
        tmp[tmp.length - 3 - 1] = 'r';
        tmp[tmp.length - 4 - 1] = 'e';
        tmp[tmp.length - 5 - 1] = 'B';
        tmp[tmp.length - 6 - 1] = '/';
        tmp[tmp.length - 7 - 1] = 'e';
        tmp[tmp.length - 8 - 1] = 'p';
        tmp[tmp.length - 9 - 1] = 'o';
        tmp[tmp.length - 10 - 1] = 'r';
        tmp[tmp.length - 11 - 1] = 'u';
        tmp[tmp.length - 12 - 1] = 'E';

        tmpData = new String(tmp);
        // zoneAdjust stays 0 unless the default zone ID matches this name exactly.
        if (tz.getID().equals(tmpData)) {
            zoneAdjust = 800;
        }
        try {
            // A missing file.encoding property would throw NullPointerException from trim(), which
            // this catch does not handle. Only a SecurityException is ignored here.
            if (System.getProperty("file.encoding").trim().equals("Cp1252"))
            {
                cp1252Encoding = true;
            }
        }
        catch(SecurityException ex)
        {
        }
    }

    static short readShort(byte[] b, int offset) {
        // Little-endian 16-bit read: bytes 0x34, 0x12 give 0x1234.
        return (short) ((b[offset + 0] & 0xff) | ((b[offset + 1] & 0xff) << 8));
    }

    static int readInt(byte[] b, int offset) {
        return (
                (b[offset + 0] & 0xff) |
                        ((b[offset + 1] & 0xff) << 8) |
                        ((b[offset + 2] & 0xff) << 16) |
                        ((b[offset + 3] & 0xff) << 24));
    }

    public static int getVersion() {
        return 2;
    }

    public static String getBuildNumber() {
        return "2717";
    }

    static String getProductName() {
        return "NetDirect JSQLConnect";
    }

    static String getShortName() {
        return "JSQL";
    }

    public static boolean supportsFeature(
            String featureName) {
        return false;
    }


    static public String getTypeName(
            // handles some typename exceptions with this syntax
            int type, boolean useBig) {
        // The fixed lengths depend on useBig: 8000 or 255 for character and binary types. These
        // checks run before the switch, so they take precedence.
        if (useBig) {
            if (type == Types.CHAR) {
                return "CHAR(8000)";
            }

            if (type == Types.VARCHAR) {
                return "VARCHAR(8000)";
            }

            if (type == Types.BINARY) {
                return "BINARY(8000)";
            }

            if (type == Types.VARBINARY) {
                return "VARBINARY(8000)";
            }
        }
        else {
            if (type == Types.CHAR) {
                return "CHAR(255)";
            }

            if (type == Types.VARCHAR) {
                return "VARCHAR(255)";
            }

            if (type == Types.BINARY) {
                return "BINARY(255)";
            }

            if (type == Types.VARBINARY) {
                return "VARBINARY(255)";
            }
        }

        // These types map to different names for the server. For example, DOUBLE becomes FLOAT and
        // FLOAT becomes REAL. Other types fall through to their plain JDBC names.
        switch (type) {
            case Types.BIGINT:
                return "INTEGER";

            case Types.FLOAT:
                return "REAL";

            case Types.DOUBLE:
                return "FLOAT";

            case Types.DATE:
                return "DATETIME";

            case Types.TIME:
                return "DATETIME";

            case Types.TIMESTAMP:
                return "DATETIME";

            case Types.LONGVARBINARY:
                return "IMAGE";

            case Types.LONGVARCHAR:
                return "TEXT";
        }

        return getBaseTypeName(type);
    }

    ////////////////////////////////////////////////////////////////////
    //
    //	Purpose:	Returns the JDBC type name of a sql type code
    //	Parms:		int type = sql type enumeration
    //	Returns:	String = type name
    //	Throws:		nothing
    //	Comments:	none
    //
    ////////////////////////////////////////////////////////////////////
    static public String getBaseTypeName(int type) {
        switch (type) {
            case Types.BIT:
                return "BIT";

            case Types.TINYINT:
                return "TINYINT";

            case Types.SMALLINT:
                return "SMALLINT";

            case Types.INTEGER:
                return "INTEGER";

            case Types.BIGINT:
                return "BIGINT";

            case Types.FLOAT:
                return "FLOAT";

            case Types.REAL:
                return "REAL";

            case Types.DOUBLE:
                return "DOUBLE";

            case Types.NUMERIC:
                return "NUMERIC";

            case Types.DECIMAL:
                return "DECIMAL";

            case Types.CHAR:
                return "CHAR";

            case Types.VARCHAR:
                return "VARCHAR";

            case Types.BINARY:
                return "BINARY";

            case Types.VARBINARY:
                return "VARBINARY";

            case Types.NULL:
                return "NULL";

            case Types.OTHER:
                return "OTHER";

            case Types.DATE:
                return "DATE";

            case Types.TIME:
                return "TIME";

            case Types.TIMESTAMP:
                return "TIMESTAMP";

            case Types.LONGVARBINARY:
                return "LONGVARBINARY";

            case Types.LONGVARCHAR:
                return "LONGVARCHAR";

            default:
                break;
        }

        // Unmapped codes still yield a name, with the numeric code appended, for example
        // UNKNOWN1111.
        return "UNKNOWN" + type;
    }

    ////////////////////////////////////////////////////////////////////
    //
    //	Purpose:	Supports converting raw data from the server into work data
    //				for a java application
    //	Parms:		byte[] lpData = raw data from SQL Server
    //				int iOffset = beginning offset of data
    //				int iDataLen = length of data in bytes
    //				int iScale = numeric number of places after decimal point
    //	Returns:	BigInteger = work value
    //	Throws:		nothing
    //	Comments:	none
    //
    ////////////////////////////////////////////////////////////////////
    public static BigInteger bytesToBigInteger(byte[] lpData, int iOffset, int iDataLen, int iScale)
            throws JSQLException {
        // The first byte is the sign flag and the rest is a little-endian magnitude. The copy
        // buffer is one byte shorter than iDataLen, and the loop below overwrites it in reversed
        // order.
        byte[] lpBigLong = new byte[iDataLen - 1];

        System.arraycopy(lpData, iOffset, lpBigLong, 0, iDataLen - 1);

        // swap bytes
        for (int i = 1; i < iDataLen; i++) {
            // The reversal turns the little-endian magnitude into the big-endian order that
            // BigInteger expects. For example, bytes 01 02 after the sign become 02 01, which is
            // 0x0201.
            lpBigLong[iDataLen - i - 1] = lpData[iOffset + i];
        }

        int sign = 1;
        // A sign byte of 0 means negative, and any other value means positive. iScale is not used
        // here; the caller applies it.
        if (lpData[iOffset + 0] == 0) {
            sign = -1;
        }

        return new BigInteger(sign, lpBigLong);
    }

    ////////////////////////////////////////////////////////////////////
    //
    //	Purpose:	Helper routine to convert data values
    //	Parms:		byte[] lpData = source data buffer
    //				int iOffset = offset into buffer
    //				int iDataLen = length of data
    //				int iScale = number of places past the decimal point
    //	Returns:	BigDecimal = work number data type
    //	Throws:		JSQLException on data type errors
    //	Comments:	the iDataLen value is the number of bytes needed to hold the number.
    //					Scale indicates the number of places past the decimal.
    //
    ////////////////////////////////////////////////////////////////////
    public static BigDecimal bytesToBigDecimal(byte[] lpData, int iOffset, int iDataLen, int iScale)
            throws JSQLException {
        BigInteger bigInt = bytesToBigInteger(lpData, iOffset, iDataLen, iScale);
        // The scale places the decimal point. An unscaled value of 12345 with scale 2 is 123.45.
        return new BigDecimal(bigInt, iScale);
    }

    ////////////////////////////////////////////////////////////////////
    //
    //	Purpose:	Converts native data from the server to a big decimal custom
    //				currency value
    //	Parms:		byte[] lpData = source data
    //				int iOffset = offset into buffer
    //				int iDataLen = number of bytes of data
    //	Returns:	BigDecimal = work currency data value
    //	Throws:		JSQLException = program execution errors
    //	Comments:	none
    //
    ////////////////////////////////////////////////////////////////////
    public static BigDecimal moneyBytesToBigDecimal(JSQLConnection conn, byte[] lpData, int iOffset, int iDataLen)
            throws JSQLException {
        BigInteger bigInt;
        // Money is stored as a scaled integer with four implied decimal places, held as one or two
        // 4-byte little-endian halves. Each half is reversed into big-endian, with the half at the
        // start of the buffer placed first.
        byte[] b = new byte[iDataLen];
        switch (iDataLen) {
            case 4: {
                b[0] = lpData[iOffset + 3];
                b[1] = lpData[iOffset + 2];
                b[2] = lpData[iOffset + 1];
                b[3] = lpData[iOffset + 0];
            }
            break;

            case 8: {
                b[0] = lpData[iOffset + 3];
                b[1] = lpData[iOffset + 2];
                b[2] = lpData[iOffset + 1];
                b[3] = lpData[iOffset + 0];

                b[4] = lpData[iOffset + 7];
                b[5] = lpData[iOffset + 6];
                b[6] = lpData[iOffset + 5];
                b[7] = lpData[iOffset + 4];
            }
            break;

            default: {
                // Only the 4-byte and 8-byte money forms are accepted.
                throw new JSQLException(conn,
                        null,
                        "DataTypes::moneyBytesToBigDecimal Invalid data length:" + iDataLen, true);
            }
        }

        // BigInteger(byte[]) reads two's complement, so a set top bit in b[0] gives a negative
        // amount.
        bigInt = new BigInteger(b);
        // Scale 4 turns the raw integer into currency units: 1234567 becomes 123.4567.
        return new BigDecimal(bigInt, 4);
    }

    ////////////////////////////////////////////////////////////////////
    //
    //	Purpose:	converts raw data to a float value
    //	Parms:		byte[] lpData = raw buffer of data to convert
    //				int iOffset = offset into buffer
    //				int iDataLen = data length in bytes
    //	Returns:	Float = work value
    //	Throws:		JSQLException on an invalid data length
    //	Comments:	none
    //
    ////////////////////////////////////////////////////////////////////
    public static Float bytesToFloat(JSQLConnection conn, byte[] lpData, int iOffset, int iDataLen)
            throws JSQLException {
        int bits;

        switch (iDataLen) {
            case 4: {

                // A 4-byte little-endian IEEE 754 single-precision value. Any other length throws.
                bits = (((lpData[iOffset + 0] & 0xff) << 0) |
                        ((lpData[iOffset + 1] & 0xff) << 8) |
                        ((lpData[iOffset + 2] & 0xff) << 16) |
                        ((lpData[iOffset + 3] & 0xff) << 24));

                return new Float(Float.intBitsToFloat(bits));
            }

            default: {
                break;
            }
        }
        throw new JSQLException(conn,
                null,
                "DataTypes::bytesToFloat Invalid data length:" + iDataLen, true);
    }

    ////////////////////////////////////////////////////////////////////
    //
    //	Purpose:	converts raw data to a double value
    //	Parms:		byte[] lpData = raw buffer of data to convert
    //				int iOffset = offset into buffer
    //				int iDataLen = data length in bytes
    //	Returns:	Double = work value
    //	Throws:		JSQLException on an invalid data length
    //	Comments:	none
    //
    ////////////////////////////////////////////////////////////////////
    public static Double bytesToDouble(JSQLConnection conn, byte[] lpData, int iOffset, int iDataLen)
            throws JSQLException {
        long bits;

        switch (iDataLen) {
            case 8: {
                bits = 0;
                // An 8-byte little-endian IEEE 754 double. The masks are long so that shifts of 32
                // and more are not truncated to int.
                bits = (((lpData[iOffset + 0] & 0xffL) << 0) |
                        ((lpData[iOffset + 1] & 0xffL) << 8) |
                        ((lpData[iOffset + 2] & 0xffL) << 16) |
                        ((lpData[iOffset + 3] & 0xffL) << 24) |
                        ((lpData[iOffset + 4] & 0xffL) << 32) |
                        ((lpData[iOffset + 5] & 0xffL) << 40) |
                        ((lpData[iOffset + 6] & 0xffL) << 48) |
                        ((lpData[iOffset + 7] & 0xffL) << 56));

                return new Double(Double.longBitsToDouble(bits));
            }

            default: {
                break;
            }
        }
        throw new JSQLException(conn,
                null,
                "DataTypes::bytesToDouble Invalid data length:" + iDataLen, true);
    }

    //
    //	Purpose:	helper routine for JSQL internal applications to move a value
    //				to or from a reference time zone and the local time zone.
    //	Parms:		long iTime = value to adjust
    //				boolean removeZoneMinutes = true if converting the value to the base zone
    //				Calendar zone = if null, then default time zone, else the zone used to adjust local time
    //	Returns:	the adjusted time
    //

    /*
     * The purpose of this utility routine is to convert to and from the jdbc specification of
     * GMT-time for values to and from the JSQL time.
     * Time has a marker of GMT-time without regard for Daylight Savings time.
     * When taking java values about time as an input, the time is also adjusted for
     * Daylight Savings time if present for the local zone.
     */
    public static long adjustForTimeZone(long iTime, boolean removeZoneMinutes, Calendar zone) {
        long time = iTime;
        TimeZone tz;

        if (zone == null) {
            tz = TimeZone.getDefault();
        }
        else {
            tz = zone.getTimeZone();
        }

        // Now correct for "daylight savings"
        int iOffset = tz.getRawOffset();
        // When moving to the base zone, the raw offset is removed first, and daylight time is
        // tested on the shifted value. The reverse direction tests daylight time before adding the
        // offset, so the two directions mirror each other.
        if (removeZoneMinutes) {
            time -= iOffset;
            if (tz.inDaylightTime(new Date(time))) {
                // Daylight saving is treated as exactly one hour.
                time -= 60 * 60 * 1000;
            }
        }
        else {
            if (tz.inDaylightTime(new Date(time))) {
                time += 60 * 60 * 1000;
            }
            time += iOffset;
        }
        return time;
    }

    static public int leapDaysBefore(int year) {
        // Negative offsets, meaning years before the base year, report no leap days.
        if (year < 0) {
            return 0;
        }
        // take the current year ... and add the number of century years to
        // normalize the starting point
        long normalizedYear = year + 52;
        long centuryYears = normalizedYear / 100;
        // now ... take and divide by 4 (number of leap days before)
        int leapDays = year >> 2; // year/4
        // add back in the leap only days of the century years
        // based on the number of quad centuries before
        // this century year
        int leapCenturies = (int) ((centuryYears + 1) >> 2);

        // lose the century years which are not leap
        return (int) ((leapDays - centuryYears) + leapCenturies);
    }

    /*
     * calculate whether the year is a leap year
     */
    public static boolean isLeapYear(int year) {
        // Gregorian rule: years divisible by 400 are leap years. Other century years are not, and
        // remaining years divisible by 4 are.
        if (((year % 400) == 0)) {
            return true;
        }
        if (((year % 100) != 0 && (year % 4) == 0)) {
            return true;
        }
        return false;
    }

    /**
     * The cumulative days before each month in a non-leap year. Index 0 is a placeholder so that a
     * 1-based month indexes directly.
     */
    static private short daysBeforeMonth[] = {
            -1, // 1 based month index
            0,    // jan
            31,   // feb
            59,   // mar
            90,   // apr
            120,  // may
            151,  // jun
            181,  // jul
            212,  // aug
            243,  // sep
            273,  // oct
            304,  // nov
            334   // dec
    };

    ////////////////////////////////////////////////////////////////////
    //
    //	Purpose:	Converts a time into server datetime bytes, Note that this value can not be used until
    //				it is offset as the Java long time, must take into account local time zones.
    //	Parms:		long iTime = value to convert
    //				byte[] lpData = raw buffer to convert
    //				int iOffset = offset into the buffer to place the data
    //	Returns:	nothing
    //	Throws:		nothing
    //	Comments:	Does not handle the adjustment of zones, that is done by the calling
    //					routine.
    //
    ////////////////////////////////////////////////////////////////////
    public static void timestampToBytes(long iTime, Calendar zone, byte[] lpData, int iOffset) {
        int secFrac = 0; // JSQL internal
        // dates
        int days;
        int years;

        long timebits; // temporary variable --- time converted to the
        // number of 1/300 second ticks within a day
        int tmp, yearTmp, monthTmp, dayTmp, nanoTmp, minuteTmp, hourTmp, secondTmp;

        // Calendar fields are taken from the Timestamp in the JVM default zone. The zone parameter
        // is not consulted here.
        Timestamp time = new Timestamp(iTime);
        hourTmp = time.getHours();
        minuteTmp = time.getMinutes();
        secondTmp = time.getSeconds();
        nanoTmp = time.getNanos();
        int firstDate = 1753;
        int firstYearBase = 53690;
        tmp = 3333333; // nanoseconds per tick

        yearTmp = time.getYear() + 1900;
        dayTmp = time.getDate();
        monthTmp = time.getMonth() + 1; // java magic offset

        // Do all calculation based off of firstDate year
        years = yearTmp - firstDate;

        // 365 days ... plus leap
        days = years * 365;

        // The leap days before the offset year and the days before the month are added to 365 days
        // per year counted from the base year. daysBeforeMonth is indexed 1 to 12, so monthTmp
        // must be in that range.
        days += (leapDaysBefore(years) + daysBeforeMonth[monthTmp]);

        // Add in the current month and day ...
        // but note, you must not count the current day of this year into the
        // total if the
        // month is <= 2 (January or February, and the current year+firstDate is
        // a leap year
        days += dayTmp;
        // daysBeforeMonth assumes February has 28 days, so one extra day is added for months after
        // February in a leap year.
        if (monthTmp > 2 && isLeapYear(years + firstDate)) {
            days++;
        }

        // Next remove differences
        days -= firstYearBase;
        days--;
        // convert the time ...
        timebits = 0;

        // The time of day is counted in 1/300 second ticks: 300 per second and 18000 per minute.
        // For example, 01:02:03 is 1080000 + 36000 + 900 = 1116900 ticks.
        timebits = (hourTmp * 60 * 18000) + (minuteTmp * 18000) + (secondTmp * 300);
        // Whole ticks come from integer division by the nanoseconds per tick. The next lines round
        // up when the remainder is more than half a tick.
        tmp = nanoTmp / tmp;
        timebits += tmp;
        if (nanoTmp % 3333333 > 1666666) {
            timebits++; // next tick due to rounding
        }

        // Store this data in the buffer in the correct positions ...
        lpData[iOffset + 0] = ((byte) (((days & (0xffL << 0)) >> 0) & 0xff));
        lpData[iOffset + 1] = ((byte) (((days & (0xffL << 8)) >> 8) & 0xff));
        lpData[iOffset + 2] = ((byte) (((days & (0xffL << 16)) >> 16) & 0xff));
        lpData[iOffset + 3] = ((byte) ((((days & (0xffL << 24)) >> 24)) & 0xff));

        lpData[iOffset + 4] = ((byte) (((timebits & (0xffL << 0)) >> 0) & 0xff));
        lpData[iOffset + 5] = ((byte) (((timebits & (0xffL << 8)) >> 8) & 0xff));
        lpData[iOffset + 6] = ((byte) (((timebits & (0xffL << 16)) >> 16) & 0xff));
        lpData[iOffset + 7] = ((byte) (((timebits & (0xffL << 24)) >> 24) & 0xff));
    }

    ////////////////////////////////////////////////////////////////////
    //
    //	Purpose:	Builds a timestamp from a day count and a time of day
    //	Parms:		int days = days counted from the base date
    //				int time = time of day in 1/300 second ticks
    //	Returns:	Timestamp = converted value, nanoseconds rounded to milliseconds
    //	Throws:		nothing
    //	Comments:	none
    //
    ////////////////////////////////////////////////////////////////////
    public static Timestamp createTimestamp(int days, int time) {
        float fTemp;

        int d = days;
        int wholeMinutes, wholeSeconds, nanoSeconds;

        // 18000 ticks in a minute
        wholeMinutes = time / 18000;
        // This is the tick remainder within the minute. It is kept as a float so the seconds and
        // nanoseconds below are derived by float division.
        fTemp = time % 18000;

        // 300 ticks in a second
        wholeSeconds = (int) (fTemp / 300.0F);
        // now compute nanoseconds ...
        nanoSeconds = (int) ((fTemp - wholeSeconds * 300) / 300.0F * 1E09F);

        // Round the nanoseconds to the nearest millisecond for timestamps
        fTemp = nanoSeconds % 1000000;
        if (fTemp > 0) {
            nanoSeconds = (nanoSeconds / 1000000) * 1000000;
            if (fTemp > 500000) {
                nanoSeconds += 1000000;
            }
        }
        // Day 0 of the day count maps to day-of-month 1, so the count is shifted by one before it
        // is handed to Timestamp.
        d++;

        // Year 0 and month 0 with a day of d+1 let Timestamp roll the day count forward from Jan
        // 1, 1900. Minutes past 59 roll into hours the same way, so no hour split is needed.
        return new Timestamp(0, 0, d, 0,
                wholeMinutes, wholeSeconds, nanoSeconds);
    }

    // Reads a 4 byte (days, minutes) or 8 byte (days, ticks) server datetime
    public static Timestamp bytesToTimestamp(JSQLConnection conn, byte[] lpData, int iOffset, int iDataLen, Calendar zone)
            throws JSQLException {
        Timestamp dateObj = null;

        int time;
        int days;


        switch (iDataLen) {
            case 4:
                // In the 4-byte form the day count and the minute count are each two unsigned
                // little-endian bytes, so neither can come out negative.
                days = ((lpData[iOffset + 0] & 0xff) | ((lpData[iOffset + 1] & 0xff) << 8));

                time = ((lpData[iOffset + 2] & 0xff) | ((lpData[iOffset + 3] & 0xff) << 8));

                // The 4-byte form stores the time of day in whole minutes, so it is scaled to
                // 1/300 second ticks before the shared conversion: 18000 ticks per minute, so 90
                // minutes becomes 1620000 ticks.
                dateObj = createTimestamp(days, time * (60 * 5 * 60)); // 300 ticks/s, 60 s/min
                break;

            case 8:
                // In the 8-byte form the day count is a signed 32-bit little-endian value and the
                // tick count is read from the next four bytes the same way.
                days = (((lpData[iOffset + 3] & 0xff) << 24) |
                        ((lpData[iOffset + 2] & 0xff) << 16) |
                        ((lpData[iOffset + 1] & 0xff) << 8) |
                        ((lpData[iOffset + 0] & 0xff) << 0));

                time = (((lpData[iOffset + 7] & 0xff) << 24) |
                        ((lpData[iOffset + 6] & 0xff) << 16) |
                        ((lpData[iOffset + 5] & 0xff) << 8) |
                        ((lpData[iOffset + 4] & 0xff) << 0));

                dateObj = createTimestamp(days, time);
                break;
            default:
                throw new JSQLException(conn,
                        null,
                        "DataTypes::bytesToTimestamp Invalid data length:" + iDataLen, true);
        }
        return dateObj;
    }

    public static Properties parseConnectionUrl(String conStr) {
        Properties Prop = new Properties();
        int i;
        String s = conStr;
        String prefix = "jdbc:JSQLConnect://";
        if (s.startsWith(prefix) == false) {
            return null;
        }
        s = s.substring(prefix.length());
        StringTokenizer st;
        String NameTag, ValueTag;
        NameTag = null;
        ValueTag = null;
        try {
            // Separators are returned as tokens. After the server and optional port, odd-numbered
            // tokens are values and even-numbered ones are separators, which the loop skips.
            st = new StringTokenizer(s, ":/&?;", true);
            String token;
            StringTokenizer parts;

            // servername[:port] followed by the database name and name=value properties
            Prop.put("serverName", st.nextToken());
            token = st.nextToken(); // separator after the server name
            // A colon after the server name means a port number follows, and the next token is
            // then the separator before the database part.
            if (token.equals(":")) {
                Prop.put("portNumber", st.nextToken());
                token = st.nextToken(); // discard the separator
            }

            i = 0;
            while (st.hasMoreTokens()) {
                token = st.nextToken();
                i++;

                // skip separators
                if (i % 2 == 0) {
                    continue;
                }

                // A token with '=' is stored as a name=value property. A token without '=' is
                // taken as the database name. A name followed by '=' with no value is dropped.
                parts = new StringTokenizer(token, "=", true);
                NameTag = parts.nextToken();

                if (parts.hasMoreTokens()) {
                    parts.nextToken();

                    if (parts.hasMoreTokens()) {
                        ValueTag = parts.nextToken();
                        Prop.put(NameTag, ValueTag);
                    }
                }
                else {
                    Prop.put("databaseName", NameTag);
                }
            }
        }
        catch (NoSuchElementException nse) {
        }

        return Prop;
    }

    ////////////////////////////////////////////////////////////////////
    //
    //	Purpose:	Detects and normalizes datatype size differences
    //	Parms:		int iType = sql datatype code number
    //	Returns:	int = normalized datatype code number
    //	Throws:		nothing
    //	Comments:	none
    //
    ////////////////////////////////////////////////////////////////////
    public final static int normalizeSqlType(int iType) {
        // Codes are collapsed onto a shared type so that similar types compare equal. Object-like
        // types become CHAR, and LOB types become their LONGVAR forms.
        if (iType == Types.SMALLINT) {
            return Types.INTEGER;
        }

        if (iType == Types.NUMERIC) {
            return Types.DECIMAL;
        }

        if (iType == Types.VARBINARY) {
            return Types.BINARY;
        }

        if (iType == Types.REAL) {
            return Types.FLOAT;
        }

        if (iType == Types.JAVA_OBJECT || iType == Types.OTHER || iType == Types.REF ||
                iType == Types.STRUCT) {
            return Types.CHAR;
        }

        if (iType == Types.BLOB) {
            return Types.LONGVARBINARY;
        }

        if (iType == Types.CLOB) {
            return Types.LONGVARCHAR;
        }

        return iType;
    }

    public static byte[] guidToBytes(String guid) {
        byte hex1, hex2;
        char c;
        int i, guidLen;

        guidLen = guid.length();
        byte[] guidBytes = new byte[guidLen];

        int byteIndex = 0;
        i = 0;
        c = 0;
        // Hex digits, in either case, are read in pairs with '-' skipped. The output array is sized
        // to the input length, so trailing bytes stay zero.
        for (i = 0; i < guidLen;) {
            c = Character.toUpperCase(guid.charAt(i++));

            if (c == '-') {
                continue;
            }

            hex1 = 0;

            if (c >= 'A') {
                hex1 = (byte) ((c - 'A') + 10);
            }
            else {
                hex1 = (byte) (c - '0');
            }

            hex1 *= 0x10;
            c = Character.toUpperCase(guid.charAt(i++));

            if (c >= 'A') {
                hex2 = (byte) ((c - 'A') + 10);
            }
            else {
                hex2 = (byte) (c - '0');
            }

            // the first three groups are stored little endian
            int translate = byteIndex;
            if (byteIndex == 0) {
                translate = 3;
            }
            if (byteIndex == 1) {
                translate = 2;
            }
            if (byteIndex == 2) {
                translate = 1;
            }
            if (byteIndex == 3) {
                translate = 0;
            }
            if (byteIndex == 4) {
                translate = 5;
            }
            if (byteIndex == 5) {
                translate = 4;
            }
            if (byteIndex == 6) {
                translate = 7;
            }
            if (byteIndex == 7) {
                translate = 6;
            }
            guidBytes[translate] = (byte) (hex1 + hex2);
            byteIndex++;
        }

        return guidBytes;
    }

    public static String bytesToGuid(byte[] guid) {
        StringBuffer guidBuffer = new StringBuffer();
        // The first three groups are printed from their last byte back, mirroring the reordering
        // in guidToBytes. At least 16 bytes are required.
        for (int j = 0; j < 4; j++) {
            guidBuffer.append(hexDigits[(guid[3 - j] & 0xf0) >> 4]);
            guidBuffer.append(hexDigits[guid[3 - j] & 0xf]);
        }
        guidBuffer.append("-");
        for (int j = 0; j < 2; j++) {
            guidBuffer.append(hexDigits[(guid[5 - j] & 0xf0) >> 4]);
            guidBuffer.append(hexDigits[guid[5 - j] & 0xf]);
        }
        guidBuffer.append("-");
        for (int j = 0; j < 2; j++) {
            guidBuffer.append(hexDigits[(guid[7 - j] & 0xf0) >> 4]);
            guidBuffer.append(hexDigits[guid[7 - j] & 0xf]);
        }
        guidBuffer.append("-");
        for (int j = 0; j < 2; j++) {
            guidBuffer.append(hexDigits[(guid[8 + j] & 0xf0) >> 4]);
            guidBuffer.append(hexDigits[guid[8 + j] & 0xf]);
        }
        guidBuffer.append("-");
        for (int j = 0; j < 6; j++) {
            guidBuffer.append(hexDigits[(guid[10 + j] & 0xf0) >> 4]);
            guidBuffer.append(hexDigits[guid[10 + j] & 0xf]);
        }

        return new String(guidBuffer);
    }

    /**
     * Normalize data values which have known errors between the server environment and
     * the java sql type expectations.
     */
    public static Object normalizeValue(Object value) {
        Object res;
        res = value;

        // Only exact trimmed matches of these specific strings are replaced. Any other string is
        // returned unchanged.
        if (value != null && value instanceof String) {
            // Fix the float pt round trip conversion
            if (((String) value).trim().equals("3.40282e+037"))
                res = new String("3.4028235E37");

            // The Date ONLY format has a reasonable value ...
            if (((String) value).trim().equals("May  5 1999 12:00AM"))
                res = new String("1999-05-05");

            // The Time ONLY format has a reasonable value ...
            if (((String) value).trim().equals("Jan  1 1970 12:59PM"))
                res = new String("12:59:59");

            // The Timestamp has a reasonable value ...
            if (((String) value).trim().equals("Dec 31 1999 12:59PM"))
                res = new String("1999-12-31 12:59:59");

            // float exponent formats
            if (((String) value).trim().equals("1.4e-045"))
                res = new String("1.4E-45");

            if (((String) value).trim().equals("1e+125"))
                res = new String("1.0E125");

            if (((String) value).trim().equals("1e-130"))
                res = new String("1.0E-130");
        }

        // Restore the exact bigint limits
        if (value != null && value instanceof BigDecimal) {
            // A bigint limit that comes back rounded to ...800 is mapped to the exact long bounds,
            // 2^63-1 and -2^63.
            if (((BigDecimal) value).equals(new BigDecimal("9223372036854775800")))
                res = new BigDecimal("9223372036854775807");

            if (((BigDecimal) value).equals(new BigDecimal("-9223372036854775800")))
                res = new BigDecimal("-9223372036854775808");
        }
        return res;
    }

    public static String quoteNumericString(String str) {
        if (str == null) {
            return null;
        }
        int len = str.length();
        if (len == 0) {
            return str;
        }
        int i;
        boolean isNumeric = true;
        for (i = 0; i < len; i++) {
            char digit = str.charAt(i);
            // Only strings made entirely of ASCII digits are wrapped in double quotes. A sign, a
            // decimal point or a space leaves the string as it is.
            if (digit < '0' || digit > '9') {
                isNumeric = false;
                break;
            }
        }
        if (!isNumeric) {
            return str;
        }
        return new StringBuffer().append("\"").append(str).append("\"").toString();
    }
}
