package com.zallevia.jsql;

/**
 * Connection settings of one failover slot, kept as the strings given in the connect properties;
 * present marks a slot named by a multi-server value.
 */
public class FailoverSettings {
    boolean present;
    String host;
    /**
     * Kept as text as given; nothing here checks that it is a number.
     */
    String port;
    String database;
    String user;
    String password;
    String sqlVersion;
    String logFile;
    String codePage;
    String disableStatementPooling;
    String lockTimeout;
    String loginTimeout;
    String asciiStringParameters;
}
