package com.zallevia.jsql;

import java.io.IOException;
import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.SQLClientInfoException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Struct;
import java.util.concurrent.Executor;

public class JSQLConnection extends IOBuffer implements Connection, Runnable, Serializable {

	final int FORWARD_ONLY_TYPE = 0;
    final int SCROLL_INSENSITIVE_TYPE = 1;
    final int SCROLL_SENSITIVE_TYPE = 2;

    public String sConnectURL;
    private String currentCatalog;
    public String sSQLServerVersion;

    public boolean autoCommit = true;
    private int transactionIsolation = Connection.TRANSACTION_READ_COMMITTED;

    public boolean bIsOpen;
    static int connectionCount;

    static int connectionIdCounter;
    public int nConnectionId;
    public LoggingSupport logger;
    private RequestPacket[] requestPackets;

    public int nNextSavePointId = 10000;
    public boolean bDisableStatementPooling;
    public boolean asciiStringParameters;

    public Properties lastConnectionProperties;

    public int nLockTimeout;

    public int nConnectionType;
    public static final int TYPE_REGULAR = 0;
    public static final int TYPE_FROM_POOLED = 1;
    public JSQLPooledConnection pooledConnection;

    private static final int DEFAULT_FLAG = 1;

    private DatabaseMetaData metaData;
    String codePage;
    private Exception connectException;
    private String connectHost;
    private int connectPort;
    private boolean connectUnicode;
    public StatementCache prepStmtPool;

    FailoverSettings[] serverSettings;
    static final int MAX_FAILOVER_SERVERS = 10;

    static int licensedConnectionLimit = -1;

	private final String programName = "JDBC    ";

    protected final void throwNotSupported() throws JSQLException {
		throw new JSQLException(this, this, "Not Supported", false);
	}

    public JSQLConnection(LoggingSupport logger) {
        super(4096, (logger != null));
        init(logger);
    }

    public boolean pingConnection() {
        try {
            executeSql("SET ROWCOUNT 0", "pingConnection", true);
        } catch (SQLException e) {
            return false;
        }

        return true;
    }

    public final void init(LoggingSupport logger) {
		nConnectionId = ++connectionIdCounter;
		this.logger = logger;
		currentCatalog = "master";
        requestPackets = new RequestPacket[5];
        for (int i=0; i<requestPackets.length; i++) {
            this.requestPackets[i] = new RequestPacket();
        }
    }

    private final void applySetting(String name, String value) throws JSQLException {
        final char MULTI_DATABASE_ESCAPE = '%';
        boolean nonMulti = value == null || value.indexOf(MULTI_DATABASE_ESCAPE) < 0;
        for (int i=0; i<MAX_FAILOVER_SERVERS; i++) {
            String oneVal = null;
            if (nonMulti) {
                oneVal = value;
            } else {
                int pos = value.indexOf("" + MULTI_DATABASE_ESCAPE + i);

                if (pos < 0) {
                    // no specific value set
                    oneVal = null;
                } else {
                    int end = value.indexOf(MULTI_DATABASE_ESCAPE, pos +1);
                    if (end >= 0) {
                        // value ends at the next escape
                        oneVal = value.substring(pos + 2, end);
                    } else {
                        // value runs to the end of the string
                        oneVal = value.substring(pos + 2, value.length());
                    }
                    serverSettings[i].present = true;
                }
            }
            if (oneVal != null) {
			    if (name.equals("serverName")) {
                    serverSettings[i].host = oneVal;
                }
			    if (name.equals("portNumber")) {
                    serverSettings[i].port = oneVal;
                }
 			    if (name.equals("databaseName")) {
                    serverSettings[i].database = oneVal;
                }
 			    if (name.equals("user")) {
                    serverSettings[i].user = oneVal;
                }
 			    if (name.equals("password")) {
                    serverSettings[i].password = oneVal;
                }
 			    if (name.equals("sqlVersion")) {
                    serverSettings[i].sqlVersion = oneVal;
                }
 			    if (name.equals("logfile")) {
                    serverSettings[i].logFile = oneVal;
                }
 			    if (name.equals("codepage")) {
                    serverSettings[i].codePage = oneVal;
                }
 			    if (name.equals("disableStatementPooling")) {
                    serverSettings[i].disableStatementPooling = oneVal;
                }
 			    if (name.equals("lockTimeout")) {
                    serverSettings[i].lockTimeout = oneVal;
                }
 			    if (name.equals("loginTimeout")) {
                    serverSettings[i].loginTimeout = oneVal;
                }
 			    if (name.equals("asciiStringParameters")) {
                    serverSettings[i].asciiStringParameters = oneVal;
                }
            }
        }
    }
    
	public final void createStatementPool() {
		prepStmtPool = new StatementCache();
	}

	public final void connect(Properties properties) throws JSQLException {
        lastConnectionProperties = properties;

        serverSettings = new FailoverSettings[MAX_FAILOVER_SERVERS];
        for (int i=0; i<serverSettings.length; i++) {
            serverSettings[i] = new FailoverSettings();
        }

        String host = properties.getProperty("serverName");
        String port = properties.getProperty("portNumber");
		String database = properties.getProperty("databaseName");
		String user = properties.getProperty("user");
		String password = properties.getProperty("password");
		String sqlVersion = properties.getProperty("sqlVersion");

        if (user == null) {
            user = "";
        }
        applySetting("user", user);

        if (password == null) {
            password = "";
        }
        applySetting("password", password);

        if (database == null) {
            database = properties.getProperty("database");
        }
        applySetting("databaseName", database);

        if (host == null) {
            host = properties.getProperty("host");
        }
        if (host==null) {
            throw new JSQLException(this, this, "No server name specified", false);
        } else {
            applySetting("serverName", host);
        }

        if (port == null) {
            port = properties.getProperty("port");
        }
        if (port==null) {
            port = "1433";
        }
        applySetting("portNumber", port);

        if (sqlVersion == null) {
            sqlVersion = properties.getProperty("sqlversion");
        }
        applySetting("sqlVersion", sqlVersion);

        applySetting("asciiStringParameters", properties.getProperty("asciiStringParameters"));
        applySetting("disableStatementPooling", properties.getProperty("disableStatementPooling"));
        applySetting("codepage", properties.getProperty("codepage"));
        applySetting("loginTimeout", properties.getProperty("loginTimeout"));
        applySetting("lockTimeout", properties.getProperty("lockTimeout"));

        createStatementPool();

		int loginTimeout = 0; // default: no timeout

        // try all failover servers
        for (int i=0; i<MAX_FAILOVER_SERVERS; i++) {
            FailoverSettings settings = serverSettings[i];
			log("Connection attempt number " + (connectionCount + 1) + " Connection ID:" + nConnectionId + " for host:" + settings.host + " database:" + settings.database + " SQL6.5:" + !unicode);

		    int portNumber = 0;
			try {
			    portNumber = Integer.parseInt(settings.port);
			} catch (NumberFormatException e) {
				throw new JSQLException(this, this, "Invalid port number:" + settings.port, false);
			}

            if (settings.sqlVersion != null) {
                if (settings.sqlVersion.equals("6")) {
                    unicode = false;
                }
            }

            if (settings.asciiStringParameters != null) {
                if (settings.asciiStringParameters.equals("1")) {
                    asciiStringParameters = true;
                }
            }

			bDisableStatementPooling = false;
            bDisableStatementPooling = false;
            if (settings.disableStatementPooling != null) {
                if (settings.disableStatementPooling.equals("1")) {
                    bDisableStatementPooling = true;
                }
            }

			codePage = null;
            if (settings.codePage != null) {
                if (settings.codePage.length() > 0) {
                    codePage = settings.codePage;
                }
            }

			loginTimeout = 0;
			if (settings.loginTimeout != null) {
				try {
					int ltValue = new Integer(settings.loginTimeout).intValue();
					if (ltValue >= 0) {
						loginTimeout = ltValue;
					}
				} catch (NumberFormatException e) {
				}
			}

			nLockTimeout = -1; // default: use database default
			if (settings.lockTimeout != null) {
				try {
					int ltValue = new Integer(settings.lockTimeout).intValue();
					if (ltValue >= 0) {
						nLockTimeout = ltValue;
					}
				} catch (NumberFormatException e) {
				}
			}

			try {
				if (loginTimeout != 0) {
					connectException = null;
					Thread t = new Thread(this);
					t.setDaemon(true);
					connectHost = settings.host;
					connectPort = portNumber;
					connectUnicode = unicode;
					t.start();
					int tenthsToWait = loginTimeout * 10;	//convert loginTimeout (seconds) to 1/10 of a second
					for (int waitCount = 0; waitCount < tenthsToWait; waitCount++) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
						if (packetRouter != null || connectException != null)
							break;
					}
					t.interrupt();

					if (connectException instanceof IOException)
						throw (IOException) connectException; // next failover server, as without a timeout
					if (connectException != null)
						throw new JSQLException(this, this, connectException.toString(), "08S01", 0, false);
					if (packetRouter == null) {
						throw new JSQLException(this, this, "Connection attempt timed out afer " + loginTimeout + " seconds", "08S01", 0, false);
					}

				} else {
					packetRouter = new TdsProtocol(this, settings.host, portNumber, unicode);
				}
			} catch (IOException e) {
                String message = "TCP/IP connection failed to host:" + e.toString();
                if (i + 1 >= MAX_FAILOVER_SERVERS
                ||  serverSettings[i+1].present == false) {
                    throw new JSQLException(this, this, message, "08S01", 0, false);
                } else {
                    System.out.println("Failed connection to " + message + ", trying next failover..");
                }
                continue;
			}

			logon(settings.database, settings.user, settings.password, buildSetupSql(settings.database), loginTimeout);
			connectionCount++;
			bIsOpen = true;
            break;
        }

		String errorMessage = checkLicenseLimit(this);
		if (errorMessage != null) {
			log(errorMessage);
			throw new JSQLException(this, this, errorMessage, false);
		}
	}

	public final void run() {
		try {
			packetRouter = new TdsProtocol(this, connectHost, connectPort, connectUnicode);
		} catch (IOException e) {
			connectException = e;
		} catch (JSQLException e) {
			connectException = e;
		}
	}

	public final void clone(JSQLConnection srcConnection) {
		packetRouter = srcConnection.packetRouter;
		unicode = srcConnection.unicode;
		clearPacket();

		bIsOpen = true;
		sConnectURL = srcConnection.sConnectURL;
		currentCatalog = srcConnection.currentCatalog;
		codePage = srcConnection.codePage;
		sSQLServerVersion = srcConnection.sSQLServerVersion;

		nNextSavePointId = srcConnection.nNextSavePointId;
		bDisableStatementPooling = srcConnection.bDisableStatementPooling;
        asciiStringParameters = srcConnection.asciiStringParameters;
		prepStmtPool = srcConnection.prepStmtPool;
        lastConnectionProperties = srcConnection.lastConnectionProperties;
		nLockTimeout = srcConnection.nLockTimeout;
		autoCommit = srcConnection.autoCommit;

		log("Connection allocated from pool ID:" + nConnectionId);
	}

	protected synchronized void executeSql(String msg, String function, boolean noTranRollback) throws JSQLException {
		appendString(msg);
		dispatchPacket((byte) 1, 0, noTranRollback);

        requestPackets[0].setToken((byte) -3);
        processPackets(this, requestPackets, 1, false, function, false);
	}

	protected final String buildSessionOptions() {
		String sqlSet = "set quoted_identifier,ansi_null_dflt_on,ansi_padding on set textsize 2147483647";

		if (nLockTimeout > -1 && unicode) {
			sqlSet += " set lock_timeout " + nLockTimeout;
		}
		return sqlSet;
	}

	protected final synchronized String buildUseDatabase(String catalog) {
		if (catalog == null || catalog.length() <= 0 || catalog.length() <= 0) {
			return "";
		}
		currentCatalog = catalog;
		return "use " + DataTypes.quoteNumericString(catalog);
	}

	protected final String buildIsolationSql() throws JSQLException {
        String sql = "set transaction isolation level ";
        switch (transactionIsolation) {
			case TRANSACTION_READ_UNCOMMITTED: sql += " read uncommitted "; break;
			case TRANSACTION_READ_COMMITTED: sql += " read committed "; break;
			case TRANSACTION_REPEATABLE_READ: sql += " repeatable read "; break;
			case TRANSACTION_SERIALIZABLE: sql += " serializable "; break;
			default:
				throw new JSQLException(this, this, "Invalid transaction level:" + transactionIsolation, false);
		}
		return sql;
	}

	protected final String buildImplicitTransactionSql() {
		String sql;
		if (autoCommit) {
			sql = "set implicit_transactions off ";
		} else {
			sql = "set implicit_transactions on ";
		}
		return sql;
	}

	protected final String buildSetupSql(String database) throws JSQLException {
		return buildUseDatabase(database) + " " + buildSessionOptions() + " " + buildIsolationSql() + " " + buildImplicitTransactionSql();
	}

	public final String getUrl() {
		return sConnectURL;
	}

	public final Statement makeStatement(int type, String sql, int resultSetType, int resultsetConcurrency, boolean lowOverhead) throws JSQLException {
		if (type == 0) {
			return new JSQLStatement(this, packetRouter, resultSetType, resultsetConcurrency, codePage, unicode);
		} else if (type == 1) {
			return new PreparedJSQLStatement(this, packetRouter, sql, resultSetType, resultsetConcurrency, codePage, unicode, false, asciiStringParameters);
		} else if (type == 2) {
			return new CallableJSQLStatement(this, packetRouter, sql, resultSetType, resultsetConcurrency, codePage, unicode, asciiStringParameters);
		}
		return null;
	}

	public final Statement createStatement() throws JSQLException {
		return makeStatement(0, null, -1, -1, false);
	}

	public final PreparedStatement prepareStatement(String sql) throws JSQLException {
		return (PreparedJSQLStatement)makeStatement(1, sql, -1, -1, false);
	}

	public final CallableStatement prepareCall(String sql) throws JSQLException {
		return (CallableStatement)makeStatement(2, sql, -1, -1, false);
	}

	public final String nativeSQL(String sql) throws JSQLException {
		return sql;
	}

	public final synchronized void setAutoCommit(boolean autoCommit) throws JSQLException {
		if (autoCommit == this.autoCommit) {
			return;
		}

		if (autoCommit == true && this.autoCommit == false) {
			sendCommit("setAutoCommit"); // autoCommit toggled on: commit existing tran
		}
        this.autoCommit = autoCommit;

		if (this.autoCommit) {
			return; // autoCommit goes ON: just turn it on
		}

 		sendStartTran("setAutoCommit");	// autoCommit goes OFF: send BEGIN trans and turn it off
	}

	public final boolean getAutoCommit() throws JSQLException {
		return autoCommit;
	}

	private final synchronized void resetNoop(String transaction) {
	}

	public final synchronized void sendCommit(String transaction) throws JSQLException {
		executeSql("IF @@TRANCOUNT > 0 COMMIT TRAN", transaction, false);
	}

	public final synchronized void sendRollback(String transaction) throws JSQLException {
		executeSql("IF @@TRANCOUNT > 0 ROLLBACK TRAN", transaction, false);
	}

	public final synchronized void sendStartTran(String transaction) throws JSQLException {
		executeSql("IF @@TRANCOUNT = 0 BEGIN TRAN", transaction, false);
	}

	public final void commit() throws JSQLException {
		if (autoCommit)
			return;
		sendCommit("Connection::commit");
		sendStartTran("Connection::commit");
	}

	public final void rollback() throws JSQLException {
		if (autoCommit)
			return;
		sendRollback("Connection::rollback");
		sendStartTran("Connection::rollback");
	}

	public synchronized void close() throws JSQLException {
		if (bIsOpen == false) {
		} else {
			bIsOpen = false;
			if (this instanceof JSQLFromPooledConnection) {
				boolean keepTransaction = ((JSQLFromPooledConnection) this).sourceSettings.port == 1;
				if (!autoCommit && !keepTransaction)
					executeSql("IF @@TRANCOUNT > 0 ROLLBACK TRAN", "close connection", false);
				log("Connection closed and returned to connection pool ID:" + nConnectionId);
			} else {
                packetRouter.close();
				packetRouter = null;
				log("Connection closed ID:" + nConnectionId);
			}
		}
	}

	public boolean isClosed() throws JSQLException {
		return bIsOpen == false;
	}

	public final synchronized DatabaseMetaData getMetaData() throws JSQLException {
		if (metaData == null)
			metaData = new SQLServerDatabaseMetaData(this, unicode);
		return metaData;
	}

	public final synchronized void setReadOnly(boolean readOnly) throws JSQLException {
	}

	public final boolean isReadOnly() throws JSQLException {
		return false;
	}

	public final synchronized void setCatalog(String catalog) throws JSQLException {
		if (catalog != null) {
			JSQLStatement statement = (JSQLStatement) createStatement();
			statement.executeUpdate("use " + DataTypes.quoteNumericString(catalog));
			currentCatalog = catalog;
			statement.close();
		}
	}

	public final String getCatalog() throws JSQLException {
		return currentCatalog;
	}

	public final synchronized void setTransactionIsolation(int level) throws JSQLException {
		if (level != TRANSACTION_NONE) {
            transactionIsolation = level;
			executeSql(buildIsolationSql(), "setTransactionIsolation", false);
        }
	}

	public final int getTransactionIsolation() throws JSQLException {
		return transactionIsolation;
	}

    public final SQLWarning getWarnings() throws JSQLException {
		if (warnings == null) {
			return null;
		}
		return (SQLWarning)warnings.elementAt(0);
	}

	public final void clearWarnings() throws JSQLException {
		warnings = null;
	}

	public final Statement createStatement(int resultSetType, int resultSetConcurrency) throws JSQLException {
		return makeStatement(0, null, resultSetType, resultSetConcurrency, false);
	}

	public final PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws JSQLException {
		return (PreparedStatement)makeStatement(1, sql, resultSetType, resultSetConcurrency, false);
	}

	public final CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws JSQLException {
		return (CallableStatement)makeStatement(2, sql, resultSetType, resultSetConcurrency, false);
	}

	public final void setTypeMap(Map map) throws JSQLException {
		throwNotSupported();
	}

	public final Map getTypeMap() throws JSQLException {
		throwNotSupported();
		return null;
	}

   	static final synchronized String checkLicenseLimit(JSQLConnection connection) {
	  	// audit usage
	  	int actualConnections = 0;
	  	licensedConnectionLimit = getLicenseLimit(connection);

		//	0 = unlimited license so no need to check
		if (licensedConnectionLimit == 0) {
			return null;
		}
	  	try {
	  		JSQLStatement adhoc = (JSQLStatement) connection.createStatement();
			CursorResultSet rs = (CursorResultSet) adhoc.executeQuery("select count(program_name) from master.dbo.sysprocesses where program_name = '" + DataTypes.getShortName() + "'");
			if (rs.next()) {
				actualConnections = rs.getInt(1);
			}
			if (actualConnections > licensedConnectionLimit) {
				connection.close();
				return "This license allows a maximum of " + licensedConnectionLimit + " connections and " + (actualConnections-1) + " are already connected";
			}
	    } catch (JSQLException jsqle) {
			return "CheckLicense Exception:" + jsqle;
		}
		return null;
	}

	private static final synchronized int getLicenseLimit(JSQLConnection connection) {
		if (licensedConnectionLimit >= 0) {
			return licensedConnectionLimit;
		}
		String licErr = "";
        String versionError = "";
		try {
			Class license = null;
			try {
				license = Class.forName("com.zallevia.license.License");
			} catch (ClassNotFoundException cnfe) {
				license = Class.forName("JSQLLicense");
			}
			Properties p = (Properties)license.newInstance();
			p.getProperty("", "");
			String licode = p.getProperty("");
			String licCheck = p.getProperty("", "1");
			String previousLicense = (String) p.setProperty("license", "");
			try {
				char checkChar = (char)(licCheck.charAt(0) + 65);
				char tc = licode.charAt(74);
				previousLicense.substring(75).trim();
				String licStr = licode.substring(75).trim();
				licCheck.charAt(0);
				char shifted = (char)(tc + 90);
				licode.charAt(70);
				char licVersion = licode.charAt(71);
				if (licStr.length() == 0) {
					int iversion = DataTypes.getVersion();
					if (iversion >= 3 && licVersion < iversion+48) {
						licErr = " invalid license. The license found was a version " + licVersion + " license. " + "Please contact Examplesoft for a license upgrade.";
						licensedConnectionLimit = 1;
					} else {
						licensedConnectionLimit = 0;
					}
				} else {
					Long llic = new Long(licStr);
					Date dlic = new Date(llic.longValue());
					Date currd = new Date(System.currentTimeMillis());
					try {
					    if (currd.before(dlic)) {
						    licensedConnectionLimit = 0;
                            licErr = "expires on:" + dlic.toString();
                        } else {
                            licensedConnectionLimit = 1;
                            licErr = "*** expired *** expired on:" + dlic.toString();
                        }
					} catch (NoSuchMethodError nsme) {
						licensedConnectionLimit = 1;
					}
				}
			} catch (Exception e2) {
				licensedConnectionLimit = 1;
				licErr = "license error exception:" + licode + " excp=" + e2.toString();
			}
		} catch (Exception releaseLic) {
			licensedConnectionLimit = 1;
			licErr = "no license was found";
		} finally {
            if (licErr.length()>0 || licensedConnectionLimit >0) {
                versionError = "";
                if (licensedConnectionLimit > 0) {
                    versionError = "maximum connections is:" + licensedConnectionLimit;
                } else {
                    versionError = "unlimited connections";
                }
                String productName = "JSQLConnect(" +DataTypes.getVersion()+ "." + DataTypes.getBuildNumber();
                productName = productName + ")";
                licErr = productName + ") Trial license - " + licErr + ", " + versionError;
                System.out.println(licErr);
                connection.log(licErr);
            }
        }
		return licensedConnectionLimit;
	}

	public final void log(String message) {
		if (isLogging()) {
			LoggingSupport.log(this, message);
		}
	}

	public final boolean isLogging() {
		return logger != null;
	}

	private final synchronized void logon(String database, String user, String password, String sqlPostLogin, int loginTimeout) throws JSQLException {
		if (unicode) {
			sendNtlmLogin(user, password);
			dispatchPacket((byte) 16, loginTimeout, false);
		} else {
			sendLogin(user, password);
			dispatchPacket((byte) 2, loginTimeout, false);
		}

		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket((byte) -83);
		ServerResponse response = processPackets(this, requestPackets, requestPackets.length, false, "Logon", false);
		if (!(response instanceof LoginAckToken)) {
			throw new JSQLException(this, this, ((ErrorPacket)response).getMessage(), false);
		}
		LoginAckToken loginAck = (LoginAckToken)response;
		sSQLServerVersion = loginAck.serverVersion;
		this.changeSettings(sqlPostLogin);
	}

	public final void JTAInstall() throws SQLException {
		SQLException err = null;
		JSQLConnection conn = new JSQLConnection(null);
		Vector procs = new Vector();
		procs.add("master..xp_jsql_xa_init");
		procs.add("master..xp_jsql_xa_start");
		procs.add("master..xp_jsql_xa_end");
		procs.add("master..xp_jsql_xa_prepare");
		procs.add("master..xp_jsql_xa_commit");
		procs.add("master..xp_jsql_xa_rollback");
		procs.add("master..xp_jsql_xa_recover");
		procs.add("master..xp_jsql_xa_forget");
		try {
			conn.connect(lastConnectionProperties);
			CallableStatement spDrop = conn.prepareCall("{call sp_dropextendedproc(?)}");
			CallableStatement spAdd = conn.prepareCall("{call sp_addextendedproc(?, ?)}");
			Statement spGrant = conn.createStatement();
			for (int i=0, count=procs.size(); i < count; i++) {
				String proc = (String)procs.elementAt(i);
				spDrop.setString(1, proc);
				try {
					spDrop.execute();
				} catch (SQLException e) {
					if (e.getMessage().indexOf("Cannot drop the procedure") < 0) {
						err = new SQLException(e.getMessage());
						break;
					}
				}
				spAdd.setString(1, proc);
				spAdd.setString(2, "JSQL_XA.dll");
				spAdd.execute();
				spGrant.executeUpdate("GRANT EXECUTE ON " + proc + " TO PUBLIC");
			}
			spDrop.close();
			spAdd.close();
		} catch (SQLException e1) {
			err = new SQLException(e1.getMessage());
		} finally {
			if (conn.bIsOpen) conn.close();
		}
		if (err != null) {
			throw err;
		}
	}

	public final void JTAUnenlistConnection() throws JSQLException {
		writeShort((short) 1);
		writeShort((short) 0);
		dispatchPacket((byte) 14, 0, false);

		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket((byte) -3);
		processPackets(this, requestPackets, requestPackets.length, false, "MS_DTC", false);
	}

	public final void JTAEnlistConnection(byte[] xid) throws JSQLException {
		writeShort((short) 1);
		writeShort((short) xid.length);
		writeBytes(xid);
		dispatchPacket((byte) 14, 0, false);

		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket((byte) -3);
		processPackets(this, requestPackets, requestPackets.length, false, "MS_DTC", false);
	}

	public final synchronized void changeSettings(String sql) throws JSQLException {
		appendString(sql);
		dispatchPacket((byte) 1, 0, false);
		RequestPacket[] requestPackets = new RequestPacket[1];
		requestPackets[0] = new RequestPacket((byte) -3);
		processPackets(this, requestPackets, requestPackets.length, false, "Change Settings", false);
	}

    private static final String obfuscatePassword(String in) {
        int mask = 0x5A5A;
        int length = in.length();
        char[] out = new char[length];

        for (int i = 0; i < length; i++) {
            // XOR with 0x5A5A, then swap the nibbles of each byte
            int enc = (int)in.charAt(i);
            enc = enc ^ mask;
            enc = ((enc<<4) & 0xf0f0) | ((enc>>4) & 0x0f0f);
            out[i] = (char)enc;
        }

        return new String(out);
    }

    private final void sendNtlmLogin(String user, String password) throws JSQLException {
		byte[] sshead = new byte[] {
			(byte) 0x06,(byte) 0x83,(byte) 0xF2,(byte) 0xF8,(byte) 0xFF,(byte) 0x00,(byte) 0x00,(byte) 0x00,
			(byte) 0x00,(byte) 0xE0,(byte) 0x03,(byte) 0x00,(byte) 0x00,(byte) 0x88,(byte) 0xFF,(byte) 0xFF,
			(byte) 0xFF,(byte) 0x36,(byte) 0x04,(byte) 0x00,(byte) 0x00};

		byte[] ssshead2 = new byte[] {
			(byte) 0x00,(byte) 0x40,(byte) 0x33,(byte) 0x9A,(byte) 0x6B,(byte) 0x50,
		};
		byte[] ntlmSignature = "NTLMSSP".getBytes();

		String	app = DataTypes.getShortName();

		String cust = "JDBC    ";
		int sspiLen = 86 + 2 * (user.length() + password.length() + app.length() + cust.length() + cust.length());
		int sspi2MagicNumber = sspiLen + 48;
		writeShort((short) (sspi2MagicNumber));

		writeBytes(new byte[5]);
		writeByte((byte) 0x70);
		writeBytes(new byte[7]);
		writeBytes(sshead);

		int mark = 86;
		writeShort((short) (mark));
		writeShort((short) (0));
		writeShort((short) (mark)); // pointer to value
		writeShort((short) (user.length()));
		mark = mark + user.length() * 2;
		writeShort((short) (mark)); // pointer to value
	    writeShort((short) (password.length()));
   	    mark = mark + password.length() * 2;
		writeShort((short) (mark)); // pointer to value
	    writeShort((short) (app.length()));

	    mark = mark + app.length() * 2;
		writeShort((short) (mark)); // pointer to value
	    writeShort((short) (cust.length()));
	    mark = mark + cust.length() * 2;
	    writeShort((short) (0));
	    writeShort((short) (0));

	    writeShort((short) (mark));		// pointer to value
	    writeShort((short) (cust.length()));

	    mark = mark + cust.length() * 2;
	    writeShort((short) (mark));
	    writeShort((short) (0));
	    writeShort((short) (mark));
	    writeShort((short) (0));
	    writeBytes(ssshead2);

	    // now set sspi2 security buffer
		writeShort((short) (sspiLen));
		writeShort((short) (48));
		writeShort((short) (sspi2MagicNumber));
		writeShort((short) (0));

		String smbPassword = obfuscatePassword(password);

		writeString(user);
		writeString(smbPassword);
		writeString(app);
		writeString(cust);
		writeString(cust);

	    writeBytes(ntlmSignature);
	   	writeByte((byte) 0);
	   	writeByte((byte) 1);
	    writeBytes(new byte[3]);
		writeByte((byte) 0x6);
		writeByte((byte) 0x82);
		writeBytes(new byte[22]);
		writeByte((byte) 0x30);
		writeBytes(new byte[7]);
		writeByte((byte) 0x30);
		writeBytes(new byte[3]);
	}

    private final void sendLogin(String user, String password) throws JSQLException {
		// first fill out the SQLLogin packet
		String host = DataTypes.getShortName();
		if (host.length() >= 30) {
			host = host.substring(0,29);
		}
		writePaddedString(host, 30);
		writeByte((byte) host.length());
        writePaddedString(user, 30);
        writeByte((byte) user.length());
        writePaddedString(password, 30);
        writeByte((byte) password.length());
        writeString("00000116");
		writePaddedString("", 16);
		writeByte((byte) 0x00);
		writeByte((byte) 0xa0);
		writeByte((byte) 0x24);
		writeByte((byte) 0xCC);
		writeByte((byte) 0x50);
		writeByte((byte) 0x12);
		writeByte((byte) 0x08);
		writeByte((byte) 0x03);
		writeByte((byte) 0x01);
		writeByte((byte) 0x06);
		writeByte((byte) 0x0A);
		writeByte((byte) 0x09);
		writeByte((byte) 0x01);
		writeByte((byte) 0x01);
		writeByte((byte) 0x00);
		writeByte((byte) 0x00);
		writePaddedString("", 7);
   		writePaddedString(DataTypes.getShortName(), 30);
		writeByte((byte) DataTypes.getShortName().length());
         writePaddedString(programName, 30);
         writeByte((byte) programName.length());
        writeByte((byte) 0x00);
        writeByte((byte) password.length());
        writePaddedString(password, 253);
        writeByte((byte) (password.length() + 2));
        writeByte((byte) 0x04);
        writeByte((byte) 0x02);
        writeByte((byte) 0x00);
        writeByte((byte) 0x00);
        String domain = DataTypes.getShortName();
        writePaddedString(domain, 10);
        writeByte((byte) domain.length());
        writeByte((byte) 0x06);
        writeByte((byte) 0x00);
        writeByte((byte) 0x00);
        writeByte((byte) 0x00);
        writeByte((byte) 0x00);
        writeByte((byte) 0x0d);
        writeByte((byte) 0x11);
         writePaddedString("us_english", 30);
        writeByte((byte) 0x0a);
        writeByte((byte) 0x01);
        writeByte((byte) 0x00);
        writeByte((byte) 0x00);
        writePaddedString("", 8);
        writeByte((byte) 0x00);
        writeByte((byte) 0x00);
        writeByte((byte) 0x00);
        writePaddedString ("iso_1",30);
        writeByte((byte) 0x05);
        writeByte((byte) 0x00);
        writePaddedString( new Integer(packetRouter.getPacketSize()).toString(), 6);
        writeByte((byte) new Integer(packetRouter.getPacketSize()).toString().length());
        writePaddedString("", 8);
    }

    public final synchronized StatementKey getPreparedStatementHandle(String originalSql, ParamValue[] paramValues) throws JSQLException {
		if (bDisableStatementPooling) {
			return null;
		}

		if (unicode==false) {
			return null;
		}
		if (DataTypes.legacyMode != 0) {
			return null;
		}

        StatementKey handle = prepStmtPool.find(originalSql, paramValues);
        if (handle != null) {
            return handle;
        }

		if (prepStmtPool.isFull()) {
			return null;
		}

        int length = paramValues.length;
        if (length == 0) {
			return null;
		}

        // allow at most one long text parameter
        int longTextCount = 0;
        for (int i=0; i<length; i++) {
            int paramType = paramValues[i].type;
            if (paramType == Types.LONGVARCHAR) {
                longTextCount++;
            }
        }
        if (longTextCount > 1) {
			return null;
		}

        handle = prePrepare(originalSql, paramValues);
		if (handle != null) {
			prepStmtPool.add(originalSql, handle, paramValues);
			return handle;
        }

		throw new JSQLException(this, this, "No prepared handle for statement:" + originalSql, true);
	}

    public final StatementKey prePrepare(String statement, ParamValue[] paramValues) throws JSQLException {
		StatementKey handle = new StatementKey();
		StringBuffer ncolTypes = buildParamTypeDefinitions(handle, paramValues);
        char[] numberedSql = replaceParameterMarkers(statement);
		String procedure = "sp_prepare";
		writeShort((short) procedure.length());
		writeString(procedure);
		writeByte((byte) 0x00);
		writeByte((byte) 0x00);
		writeRpcInt(null, 0, false, true);  // prepared handle
		String colTypes = new String(ncolTypes);
		if (colTypes.length() > 4000) {
			writeRpcNText(null, colTypes, false);
		} else {
			writeRpcNVarChar(null, colTypes, false);
		}

		if (numberedSql.length > 4000) {
			writeRpcNText(null, new String(numberedSql), false);
		} else {
			writeRpcNVarChar(null, new String(numberedSql), false);
		}
		writeRpcInt(null, 1, false, false);

		dispatchPacket((byte) 3, 0, false);
		requestPackets[0].setToken((byte) -84);

		ServerResponse response = processPackets(this, this.requestPackets, 1, false, "retrieve prepared statement handle", false);
		if (!(response instanceof ReturnValueToken)) {
			throw new JSQLException(this, this, "Cannot retrieve handle for prepared statement", true);
		}

        ReturnValueToken returnValues = (ReturnValueToken)response;
        handle.value = (returnValues.handleBytes[0] & 0xFF);
        handle.value += (returnValues.handleBytes[1] & 0xFF)<<8;
        handle.value += (returnValues.handleBytes[2] & 0xFF)<<16;
        handle.value += (returnValues.handleBytes[3] & 0xFF)<<24;
		return handle;
	}

    /**
     * Return definitions for parameters, in the format:
     * "@P0 int,@P1 nvarchar(4000),@P2 int"
     * as the first parameter to sp_prepare.
     * Long values get "text", "ntext" or "image" definitions.
    */
    public final StringBuffer buildParamTypeDefinitions (StatementKey handle, ParamValue[] paramValues) throws JSQLException {
        StringBuffer colTypes = new StringBuffer();
        int paramCount = paramValues.length;
        int javaSqlType;
        int i;
        char[] parmNumberString = new char[10];
            
        for (i = 0; i<paramCount; i++) {
            if (i>0) {
                colTypes.append(',');
			}
            javaSqlType = paramValues[i].type;
            int parmNumberStringLen = writeParamName(i, parmNumberString);
            for (int k=0; k<parmNumberStringLen; k++) {
                colTypes.append(parmNumberString[k]);
            }
            colTypes.append(' ');

            switch (javaSqlType) {
                case Types.BIT:
                case Types.BOOLEAN: colTypes.append("bit"); break;
                case Types.TINYINT: colTypes.append("tinyint"); break;
                case Types.BIGINT:
                    colTypes.append("decimal(28,0)");
                    break;
                case Types.LONGVARBINARY:
                    colTypes.append("image");
					paramValues[i].cached = true;
					break;
                case Types.BINARY:
                    if (paramValues[i].bytes != null
                        && paramValues[i].bytes.length > 8000) {
                        colTypes.append("image");
						paramValues[i].cached = true;
                    } else {
                        colTypes.append("varbinary(8000)");
                    }
                    break;
                case Types.LONGVARCHAR:
                    if (paramValues[i].stream != null
                    && paramValues[i].ascii) {
                        colTypes.append("text");
                    } else {
                        colTypes.append("ntext");
					}
					paramValues[i].cached = true;
					break;
                case Types.CHAR:
                case Types.VARCHAR: {
                    int maxVarcharLen = 4000;
                    if (asciiStringParameters) {
                        maxVarcharLen = 8000;
                    }
                    if (paramValues[i].stringValue != null && paramValues[i].stringValue.length() > maxVarcharLen) {
                        if (asciiStringParameters) {
                            colTypes.append("text");
                        } else {
                            colTypes.append("ntext");
                        }
                        paramValues[i].cached = true;
                    } else if (asciiStringParameters) {
                        colTypes.append("varchar(8000)");
                    } else {
                        colTypes.append("nvarchar(4000)");
                    }
                    break;
                }
                case Types.DECIMAL: {
                    int scale = 4; // default scale when no value is set
                    if (paramValues[i].decimalValue == null) {
                        scale = 4;
                    } else {
                        scale = paramValues[i].decimalValue.scale();
                    }
                    colTypes.append("decimal(28," + scale + ")");
                    break;
                }
                case Types.INTEGER: colTypes.append("int"); break;
                case Types.FLOAT:
                case Types.DOUBLE: colTypes.append("float"); break;
                case Types.DATE:
                case Types.TIME:
                case Types.TIMESTAMP: colTypes.append("datetime"); break;
                default:
                    if (javaSqlType == 999) { // parameter whose value was never set
                        throw new JSQLException(this, this, "Value not set for parameter number " + (i + 1), false);
                    }
                    colTypes.append("nvarchar(4000)");
            }
        }
    
        return colTypes;
     }

    /**
     * Older variant of buildParamTypeDefinitions that reads column
     * descriptions from the server and maps TDS column types.
    */
    public final StringBuffer buildParamTypeDefinitions_Old (StatementKey handle, ParamValue[] paramValues) throws JSQLException {
        requestPackets[0].setToken((byte) -127);
        ServerResponse response = processPackets(this, requestPackets, 1, false, "buildParamDefinitions", false);

        if (response instanceof ColumnsResponse == false) {
			throw new JSQLException(this, this, "Cannot process column descriptions for prepared statement", true);
        }

        StringBuffer colTypes = new StringBuffer();
        int count = 0;
        int i;

       char[] parmNumberString = new char[10];
        for (i=0; i<count; i++) {
            if (i>0) {
                colTypes.append(',');
            }
            ColumnDescriptor cd = null;
            int colType = paramValues[i].type;
            int parmNumberStringLen = writeParamName(i, parmNumberString);
            for (int k=0; k<parmNumberStringLen; k++) {
                colTypes.append(parmNumberString[k]);
            }
            colTypes.append(' ');
            switch (colType) {
                case 34: colTypes.append("IMAGE"); break;
                case 35: colTypes.append("TEXT"); break;
                case 36: colTypes.append("UNIQUEIDENTIFIER"); break;
                case 38: colTypes.append("INTEGER"); break;
                case 48: colTypes.append("TINYINT"); break;
                case 50:
                case 104: colTypes.append("BIT"); break;
                case 52: colTypes.append("SMALLINT"); break;
                case 56: colTypes.append("INTEGER"); break;
                case 58: colTypes.append("SMALLDATETIME"); break;
                case 59: colTypes.append("REAL"); break;
                case 60: colTypes.append("MONEY"); break;
                case 61: colTypes.append("DATETIME"); break;
                case 62: colTypes.append("FLOAT"); break;
                case 99: colTypes.append("NTEXT"); break;
                case 106:
                case 108: colTypes.append("NUMERIC(28," + cd.scale + ")"); break;
                case 109:
                      if (cd.length == 8) colTypes.append("FLOAT");
                      else colTypes.append("REAL"); break;
                case 110:
                      if (cd.length == 8) colTypes.append("MONEY");
                      else colTypes.append("SMALLMONEY"); break;
                case 111: colTypes.append("DATETIME"); break;
                case 122: colTypes.append("SMALLMONEY"); break;
                case 165: colTypes.append("VARBINARY(" + cd.length + ")"); break;
                case 167:
                case 175: colTypes.append("VARCHAR(8000)"); break;
                case 173: colTypes.append("BINARY(" + cd.length + ")"); break;
                case 231:
                case 239: colTypes.append("NVARCHAR(4000)"); break;
                default: throw new JSQLException(this, this, "buildParamTypeDefinitions unknown column type:" + colType, false);
            }
         }
         return colTypes;
     }

    public final char[] replaceParameterMarkers(String statement) throws JSQLException {
        char[] src = statement.toCharArray();
        char[] dst = null;
        int srcLen = -1, dstLen = 0, paramCount = 0, parameterNumber = 0;
        boolean inSingleQuote = false;
        char[] parmNumberString = new char[10];

		// on this first run thru to find ?'s, we're only interested in how many there are
		int parmNumberStringLen = 5;  // room for five extra characters per parameter marker

        for (int mode = 0; mode < 2; mode++) {
        	parameterNumber = 0;
        	if (mode > 0) {
	            dst = new char[src.length + paramCount * (parmNumberStringLen)];
			}
            srcLen = src.length;
            for (int i = 0; i<srcLen; i++) {
                char c = src[i];
                if (c == '\'') {
                    if (mode > 0) {
                        dst[dstLen++] = c;
                    }
                    inSingleQuote = inSingleQuote == false;
                } else if (c == '?' && inSingleQuote == false) {
                    if (mode == 0) {
                        paramCount++;
                    } else {
                        parmNumberStringLen = writeParamName(parameterNumber, parmNumberString);
                        for (int k=0; k<parmNumberStringLen; k++) {
                            dst[dstLen++] = parmNumberString[k];
                        }
                        parameterNumber++;
                    }
                } else {
                    if (mode > 0) {
                        dst[dstLen++] = c;
                    }
                }
            }
        }
        for (int i=0, len=dst.length; i<len; i++) {
            if (dst[i] == '\u0000') {
                dst[i] = ' ';
            }
        }
        return dst;
    }

    private final void unprepareHandle(int handle) throws JSQLException {
		String procedure = "sp_unprepare";
		writeShort((short) procedure.length());
		writeString(procedure);
		writeByte((byte) 0x00);
		writeByte((byte) 0x00);
		writeRpcInt(null, handle, false, false);
    	dispatchPacket((byte) 3, 0, false);
		requestPackets[0].setToken((byte) -2);
		processPackets(this, this.requestPackets, 1, false, "closePreparedHandle", false);
    }

    private int writeParamName(int parmNo,  char[] cBuffer) {
       cBuffer[0] = '@';
       cBuffer[1] = 'P';
       if (parmNo < 10) {
            cBuffer[2] = (char)('0' + parmNo);
            return 3;
        }  else if (parmNo < 100) {
           for (int x=2; x <= 10; x++) {
               if (parmNo < (x*10)) {
                 cBuffer[2] = (char)('0' + (x-1));
                 cBuffer[3] =  (char)('0' + (parmNo - ((x-1) * 10)));
                 return 4;
               }
           }
       }
       String s = "" + parmNo;
       s.getChars(0, s.length(), cBuffer, 2);
        return 2 + s.length();
    }

	// JDBC methods this driver does not support
	public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setHoldability(int holdability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Savepoint setSavepoint() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Savepoint setSavepoint(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void rollback(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob createClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob createBlob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob createNClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML createSQLXML() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isValid(int timeout) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClientInfo(String name, String value) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public void setClientInfo(Properties properties) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public String getClientInfo(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Properties getClientInfo() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setSchema(String schema) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getSchema() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void abort(Executor executor) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getNetworkTimeout() throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
