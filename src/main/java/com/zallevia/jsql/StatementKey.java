package com.zallevia.jsql;

/**
 * Mutable holder for one int value and the SQL text it belongs to.
 */
public class StatementKey {
	public int value;
	public String text;
}
