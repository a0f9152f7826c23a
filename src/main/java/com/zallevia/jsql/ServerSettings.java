/*
 * Groups connection settings as package-private fields with no methods, so only code in the same
 * package can read or set them.
 */
package com.zallevia.jsql;

import java.io.Serializable;

public class ServerSettings implements Serializable {
	String serverName;
	String databaseName;
	boolean encrypted;
	int port;
	String userName;
	boolean trusted;
	int timeout;
	String password;
	String charset;
	int packetSize;
	int loginTimeout;
	String applicationName;
	boolean autoCommit;
	boolean readOnly;
	boolean debugMode;
	int protocolVersion;
}
