package com.zallevia.jsql;

import java.math.BigDecimal;
import java.sql.Types;

/**
 * The prepared statement handles of one physical connection, shared by its pooled clones. keys and
 * cachedParams are parallel and never hold an empty slot: entry i is the handle of keys[i].text
 * and the parameter definitions it was prepared with.
 */
public final class StatementCache {
    /**
     * Only reported through isFull; add itself never refuses an entry.
     */
    static final int MAX_ENTRIES = 256;

    public StatementKey[] keys = new StatementKey[0];
    public ParamValue[][] cachedParams = new ParamValue[0][];

    /**
     * Returns the handle prepared for the same SQL text whose parameter definitions still fit
     * params, or null.
     */
    public synchronized StatementKey find(String sql, ParamValue[] params) {
        for (int i = 0; i < keys.length; i++) {
            // The first entry with the same text and fitting definitions wins; add keeps one entry
            // per text.
            if (sql.equals(keys[i].text) && fits(cachedParams[i], params)) {
                return keys[i];
            }
        }
        return null;
    }

    public synchronized boolean isFull() {
        return keys.length >= MAX_ENTRIES;
    }

    /**
     * Records handle for sql with a copy of the definitions, whose cached flags tell which
     * parameters were declared as text, ntext or image. An entry for the same text is replaced,
     * so a statement has one handle at a time.
     */
    public synchronized void add(String sql, StatementKey handle, ParamValue[] params) {
        // find compares against this text, so it must be set on the handle.
        handle.text = sql;
        ParamValue[] copy = new ParamValue[params.length];
        for (int i = 0; i < params.length; i++) {
            copy[i] = params[i].copy();
        }
        // slot ends at the entry with the same text, or at keys.length, which appends one entry.
        int slot = 0;
        while (slot < keys.length && !sql.equals(keys[slot].text)) {
            slot++;
        }
        // New arrays are filled before they are published, for readers that do not lock.
        int size = Math.max(keys.length, slot + 1);
        StatementKey[] newKeys = new StatementKey[size];
        ParamValue[][] newParams = new ParamValue[size][];
        System.arraycopy(keys, 0, newKeys, 0, keys.length);
        System.arraycopy(cachedParams, 0, newParams, 0, cachedParams.length);
        newKeys[slot] = handle;
        newParams[slot] = copy;
        // cachedParams is published before keys, so a reader that sees the new keys also finds
        // definitions at each of its indexes.
        cachedParams = newParams;
        keys = newKeys;
    }

    /**
     * The definition sent to sp_prepare depends on each type, on whether a value needed a long
     * type and on the decimal scale.
     */
    private static boolean fits(ParamValue[] declared, ParamValue[] params) {
        if (declared.length != params.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            ParamValue d = declared[i];
            ParamValue p = params[i];
            if (d.type != p.type) {
                return false;
            }
            switch (p.type) {
                case Types.CHAR:
                case Types.VARCHAR:
                    // Without the cached flag, the declaration only holds strings up to 4000
                    // chars, so a 4001-char value needs a new prepare. A null value always fits.
                    if (!d.cached && p.stringValue != null && p.stringValue.length() > 4000) {
                        return false;
                    }
                    break;
                case Types.BINARY:
                    // Same rule for bytes, with a limit of 8000.
                    if (!d.cached && p.bytes != null && p.bytes.length > 8000) {
                        return false;
                    }
                    break;
                case Types.LONGVARCHAR:
                    // The stream-and-ascii case must agree on both sides; any other LONGVARCHAR
                    // value counts as not a stream.
                    if ((d.stream != null && d.ascii) != (p.stream != null && p.ascii)) {
                        return false;
                    }
                    break;
                case Types.DECIMAL:
                    if (scaleOf(d.decimalValue) != scaleOf(p.decimalValue)) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    // the scale buildParamTypeDefinitions declares
    private static int scaleOf(BigDecimal value) {
        // A null value counts as scale 4. So it shares a handle with 1.2345 but not with 1.50,
        // whose scale is 2.
        return value == null ? 4 : value.scale();
    }
}
