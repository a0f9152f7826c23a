package com.zallevia.jsql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.Calendar;

/**
 * The value of one statement parameter or one updated column. type is a java.sql.Types code;
 * 999 means no value was set, and such a slot is not sent.
 */
public final class ParamValue implements Cloneable {
    public int type;
    public boolean isNull;
    public boolean output;
    // 0-based column of this output parameter in the output row
    public int outputIndex;
    public boolean boolValue;
    public int intValue;
    public long longValue;
    public float floatValue;
    public double doubleValue;
    public BigDecimal decimalValue;
    public int scale;
    public String stringValue;
    public byte[] bytes;
    /**
     * Epoch milliseconds; 0 when the value is null.
     */
    public long timeMillis;
    public Calendar calendarValue;
    public InputStream stream;
    public Reader reader;
    // length of the stream or reader value
    public int length;
    // the stream holds single-byte text
    public boolean ascii;
    // declared as text, ntext or image in the prepared statement definition
    public boolean cached;

    public ParamValue() {
        // 999 matches no java.sql.Types code, so the slot stays unset until a setter assigns a
        // type.
        type = 999;
    }

    /**
     * Field-by-field copy; streams, readers and arrays are shared, not copied.
     */
    public ParamValue copy() {
        try {
            // The class implements Cloneable, so clone cannot fail here; the catch is there only
            // for the checked exception.
            return (ParamValue) clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
