/*
 * Static final boolean constants, all false, so the compiler inlines them; changing one means
 * rebuilding the code that tests it.
 */
package com.zallevia.jsql;

public final class TraceFlags {
	public static final boolean TRACE_PARAMS = false;
	public static final boolean TRACE_PACKETS = false;
	public static final boolean TRACE_ROWS = false;
	public static final boolean TRACE_TYPES = false;
	
	public static final boolean TRACE_SQL = false;
	public static final boolean TRACE_ERRORS = false;
	public static final boolean TRACE_NET = false;
	public static final boolean TRACE_LOCKS = false;
	public static final boolean TRACE_CACHE = false;
}
