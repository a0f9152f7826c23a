package com.zallevia.jsql;

/**
 * Mutable holder for one int value.
 */
public class StatementKey {
	public int value;
}
