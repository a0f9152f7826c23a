package com.zallevia.jsql;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

/**
*
* 1. Usage
* <ol>
* <li>Use the constructor to create a JSQLDataSource object
* <li>Set the connection and behavioural characteristics of the JSQLDataSource object using its properties list
* <li>Call getConnection() to obtain a JSQLConnection object
* </ol>
*
* 2. Usage of JSQLDataSource with beans
*
*   The purpose of JSQLDataSource is to provide an interface
*   for recording properties required for the creation of a JSQLConnection object.
*   <p>
*   The properties are exposed through get/set accessor methods.
*
**/

public class JSQLDataSource extends LoggingSupport implements DataSource, Referenceable, Serializable
{
    private String user;
    private String password;
    private String databaseName;
    private String serverName;
    private String logfile;
    private String codepage;
    private String disableStatementPooling;
    private String asciiStringParameters;
    private String sqlVersion;
    private String description;
    private String url;
    private int    portNumber;
    private int    loginTimeout;
    /**
     * -1 marks the lock timeout as unset; the url path of getConnection forwards it only when it
     * is 0 or more.
     */
    private int    lockTimeout=-1;
    /**
    * The default listening port for SQL Server
    **/
    private final int defaultPortNumber=1433;

    // Pool Related Stuff
    protected int     dtcEnabledValue;
    protected int     initialPoolSize;
    protected int     minPoolSize;
    protected int     maxPoolSize;
    protected int     maxIdleTime;
    protected int     propertyCycle;
    protected boolean dtcEnabled;
    protected boolean dtcLoggingEnabled;

    private String intToString(int val)
    {
        Integer tmpInt=new Integer(val);
        return tmpInt.toString();
    }

    private String formatInt(int nValue)
    {
        Integer tmpInt=new Integer(nValue);
        return tmpInt.toString();
    }

    /**
     * Writes true as "1" and false as "0", because JSQLDataSourceObjectFactory.stringToBoolean
     * treats only a leading '1' as true.
     */
    private String booleanToString(boolean nValue)
    {
        if (nValue)
            return "1";
        return "0";
    }

    /**
     * Null, empty or non-numeric input yields 0 instead of throwing, so "abc" or "14 33" becomes
     * 0.
     */
    private int parseInt(String inp)
    {
        int nRet=0;
        if (inp==null) return nRet;
        if (inp.length()==0) return nRet;
        try {
           Integer nTmp=new Integer(inp);
           nRet=nTmp.intValue();
        } catch (NumberFormatException ne) {
        }
        return nRet;
    }

    /**
     * True only when the first character is 'Y', 'y' or '1': "yes" and "1" give true, "true" and
     * "on" give false.
     */
    private boolean parseBoolean(String inp)
    {
        boolean bValue=false;
        if (inp==null) return bValue;
        if (inp.length()==0) return bValue;
        if (    inp.charAt(0)=='Y' ||
                inp.charAt(0)=='y' ||
                inp.charAt(0)=='1' ) bValue=true;
        return bValue;
    }

    /**
    *  Initialises the JSQLDataSource object's logon values.
    *  <br>The following other defaults are also set:
    *  <UL>
    *  <LI> portNumber = 1433
    *  <LI> description = "JSQLConnect Data Source"
    *  </UL>
    **/
    public JSQLDataSource()
    {
        // Fields start as empty strings rather than null because the implicit path of
        // getConnection puts them into a Properties, which rejects null values.
        user="";
        password="";
        portNumber=defaultPortNumber;
        databaseName="";
        serverName="";
        logfile="";
        codepage="";
        sqlVersion="";
        url="";
        disableStatementPooling="";
        asciiStringParameters="";
        description="JSQLConnect Data Source";
    }

    /**
     * Method to support the Referenceable interface
     **/
    public Reference getReference()
    {
        // JNDI rebuilds this object through the named factory, which reads these same address
        // names, including the "uRL" spelling, so a key renamed here must be renamed there too.
        Reference ref = new Reference(this.getClass().getName(), "com.zallevia.jsql.JSQLDataSourceObjectFactory",null);
        ref.add(new StringRefAddr("user",  getUser()));
        ref.add(new StringRefAddr("password",  getPassword()));
        ref.add(new StringRefAddr("portNumber",  formatInt(getPortNumber())));
        ref.add(new StringRefAddr("databaseName",  getDatabaseName()));
        ref.add(new StringRefAddr("serverName",  getServerName()));
        ref.add(new StringRefAddr("logfile",  getLogfile() ));
        ref.add(new StringRefAddr("codepage",  getCodepage() ));
        ref.add(new StringRefAddr("disableStatementPooling",  getDisableStatementPooling() ));
        ref.add(new StringRefAddr("sqlVersion",  getSqlVersion() ));
        ref.add(new StringRefAddr("uRL",  getURL() ));
        ref.add(new StringRefAddr("loginTimeout",  formatInt(getLoginTimeout()) ));
        ref.add(new StringRefAddr("lockTimeout",  formatInt(getLockTimeout()) ));
        ref.add(new StringRefAddr("asciiStringParameters",  getAsciiStringParameters() ));

        // pooling
        ref.add(new StringRefAddr("initialPoolSize",  formatInt(getInitialPoolSize()) ));
        ref.add(new StringRefAddr("minPoolSize",  formatInt(getMinPoolSize()) ));
        ref.add(new StringRefAddr("maxPoolSize",  formatInt(getMaxPoolSize()) ));
        ref.add(new StringRefAddr("maxIdleTime",  formatInt(getMaxIdleTime()) ));
        ref.add(new StringRefAddr("propertyCycle",  formatInt(getPropertyCycle()) ));
        // getManagementCycleTime reads the propertyCycle field, so this address always carries the
        // same value as propertyCycle.
        ref.add(new StringRefAddr("managementCycleTime",  formatInt(getManagementCycleTime()) ));
        ref.add(new StringRefAddr("dtcEnabled",  booleanToString( isDtcEnabled()) ));
        ref.add(new StringRefAddr("dtcLoggingEnabled",  booleanToString(isDtcLoggingEnabled()) ));
        return ref;
    }

    protected boolean isNotEmpty(String inp)
    {
        if (inp==null)
            return false;
        if (inp.length()==0)
            return false;
        return true;
    }

    /**
     * Attempts to establish a connection using the user and password properties of the JSQLDataSource object.
     * @return JSQLConnection connection
     **/

    public Connection getConnection() throws SQLException
    {
        // Uses the stored credentials; the overload below turns nulls into empty strings.
        return getConnection( getUser(), getPassword() );
    }

    /**
     * Attempts to establish a connection with the database described by the properties of the JSQLDataSource object.
     * <ul>
     * <li> If the url property is set, it is parsed first and the other set properties override its content.
     * <li> Otherwise all properties of the JSQLDataSource object are passed to the connection.
     * </ul>
     * @return JSQLConnection connection
     **/
    public Connection getConnection(String username, String password)
                                throws SQLException
    {

        // Only null skips this, so an empty logfile string is still passed on. The file is opened
        // before the connection is created, so the logging check below sees its effect.
        if (this.logfile!=null) openLogFile(this.logfile);

        // Both values may be put into Properties below, which rejects null values.
        if (username==null) username="";
        if (password==null) password="";
        JSQLConnection jConnection=null;

        // The connection gets this object as its logger only while logging is enabled.
        if (LoggingSupport.isLoggingEnabled()) {
           jConnection  = new JSQLConnection(this);
        }
        else
            jConnection  = new JSQLConnection(null);

        Properties props=new Properties();
        boolean bAddImplicitProps=false;

        // A non-empty url is parsed first, and set properties then override it. Strings override
        // only when non-empty, and loginTimeout always overrides, so even 0 replaces a url value.
        if (url!=null)
            if (url.length()>0) {
               props=DataTypes.parseConnectionUrl(url);
               props.put("loginTimeout",new Integer(loginTimeout).toString());
               if (isNotEmpty(username)) props.put("user",username);
               if (isNotEmpty(password)) props.put("password",password);
               // 1433 counts as "not set", so an explicit port of 1433 cannot override a different
               // port in the url.
               if (portNumber!=defaultPortNumber)
                  props.put("portNumber",new Integer(portNumber).toString());
               if ( isNotEmpty(databaseName)) props.put("databaseName",databaseName);
               if ( isNotEmpty(serverName))   props.put("serverName",serverName);
               if ( isNotEmpty(logfile))      props.put("logfile",logfile);
               if ( isNotEmpty(codepage))     props.put("codepage",codepage);
               if ( isNotEmpty(disableStatementPooling))     props.put("disableStatementPooling",disableStatementPooling);
               if ( isNotEmpty(asciiStringParameters))     props.put("asciiStringParameters",asciiStringParameters);
               if ( isNotEmpty(sqlVersion))   props.put("sqlVersion",sqlVersion);
               // A negative lockTimeout leaves any url value in place.
               if (lockTimeout>=0)
                  props.put("lockTimeout",new Integer(lockTimeout).toString());
            }
            else
               bAddImplicitProps=true;
        else
            bAddImplicitProps=true;

        // Without a url every field is sent as-is, including empty strings and a lockTimeout of
        // -1.
        if (bAddImplicitProps) {
           props.put("user",username);
           props.put("password",password);
           props.put("portNumber",new Integer(portNumber).toString());
           props.put("databaseName",databaseName);
           props.put("serverName",serverName);
           props.put("logfile",logfile);
           props.put("codepage",codepage);
           props.put("disableStatementPooling",disableStatementPooling);
           props.put("asciiStringParameters",asciiStringParameters);
           props.put("sqlVersion",sqlVersion);
           props.put("loginTimeout",new Integer(loginTimeout).toString());
           props.put("lockTimeout",new Integer(lockTimeout).toString());
        }

        // connect ...
        jConnection.connect(props);
        return jConnection;
    }

    //------------------------- Properties -----------------------------------
    /**
     * Sets the userName to use when logging in.
     **/
    public void setUser(String val)
    {
        user=val;
    }
    public String getUser() { return user; }
    /**
     * Sets the password to use when logging in.
     **/
    public void setPassword(String val)
    {
        password=val;
    }
    public String getPassword() { return password; }
    /**
     * Sets the TCP/IP port used to communicate to the SQL Server on.
     **/
    public void setPortNumber(int val)
    {
        portNumber=val;
    }
    public int getPortNumber() { return portNumber; }
    /**
     * Sets the name of the database to connect to.
     **/
    public void setDatabaseName(String val)
    {
        databaseName=val;
    }
    public String getDatabaseName() { return databaseName; }
    /**
     * Sets the name of the database to connect to.
     * Same as the databaseName property
     **/
    public void setDatabase(String val)
    {
        // Writes the same field as setDatabaseName, so whichever is called last wins.
        databaseName=val;
    }
    public String getDatabase() { return databaseName; }
     /**
     * Sets the URL to use to create a JSQL Connection. Used to generate the JSQLConnection object.
     * <dl>
     * <dt>Note:Any of the other connection properties of JSQLDataSource may be set and individually over-ride the content of the url property.
     * </dl>
     **/
     public void setURL(String val)
     {
        url=val;
     }
     /**
      * Alias of setURL; both write the one url field.
      */
     public void setUrl(String val)
     {
        this.setURL(val);
     }
    public String getURL() { return url; }
    public String getUrl() { return getURL(); }

     /**
     * Sets the name of the host (SQL Server) to connect to.
     **/
     public void setServerName(String val)
     {
        serverName=val;
     }
    public String getServerName() { return serverName; }

     /**
     * Sets the pathname of the file to record driver operations to.
     **/
     public void setLogfile(String val)
     {
        logfile=val;
     }
    public String getLogfile() { return logfile; }

     /**
     * Sets the name of the codepage to use for single byte character types.
     */
     public void setCodepage(String val)
     {
        codepage=val;
     }
    public String getCodepage() { return codepage; }

    /**
     * Disables statement pooling.
     */
    public void setDisableStatementPooling(String val)
    {
        disableStatementPooling=val;
    }
    public String getDisableStatementPooling() { return disableStatementPooling; }

    /**
     * Sends prepared string parameters as ascii rather than Unicode.
     */
    public void setAsciiStringParameters(String val)
    {
        asciiStringParameters=val;
    }
    public String getAsciiStringParameters() { return asciiStringParameters; }

     /**
     * Set this to 6 to access version 6 installations of SQL Server
     **/
    public void setSqlVersion(String val)
    {
        sqlVersion=val;
    }
    public String getSqlVersion() { return sqlVersion; }

    /**
     * The maximum time the driver will wait for a successful
     * session login to SQL Server.
     **/
     public void setLoginTimeout(int seconds)
     {
        loginTimeout=seconds;
     }
     public int getLoginTimeout() { return loginTimeout; }

     /**
     * Sets the lock timeout; a negative value leaves it unset.
     **/
     public void setLockTimeout(int milliseconds)
     {
        lockTimeout=milliseconds;
     }
     public int getLockTimeout()
     {
        return lockTimeout;
     }

     /* --------------------- Unsupported Properties ----------- */
     /**
     * <b>UNSUPPORTED PROPERTY</b>, the writer is ignored.
     **/
     public void setLogWriter(PrintWriter out)
     {
     }
     /**
      * Always null; setLogWriter ignores its argument.
      */
     public PrintWriter getLogWriter() { return null; }


     /**
     * Holds a description of the JSQLDataSource object.
    */
    public void setDescription(String val) { description=val; }
    public String getDescription() { return description; }

    //------------------------- Pool Accessors -----------------------------------
    protected void setInitialPoolSize(int nValue)
    {
        initialPoolSize = nValue;
    }
    protected void setMinPoolSize(int nValue)
    {
        minPoolSize = nValue;
    }
    protected void setMaxPoolSize(int nValue)
    {
        maxPoolSize=nValue;
    }
    protected void setMaxIdleTime(int nValue)
    {
        maxIdleTime=nValue;
    }
    protected void setPropertyCycle(int nValue)
    {
        propertyCycle = nValue;
    }
    protected void setManagementCycleTime(int nValue)
    {
        // This writes the same field as setPropertyCycle, so whichever is called last wins.
        propertyCycle = nValue;
    }
    protected void setDtcEnabled(boolean val)
    {
            dtcEnabled = val;
    }
    protected void setDtcLoggingEnabled(boolean val)
    {
                dtcLoggingEnabled = val;
    }

    protected int getInitialPoolSize() { return initialPoolSize; }
    protected int getMinPoolSize() { return minPoolSize; }
    protected int getMaxPoolSize() { return maxPoolSize; }
    protected int getMaxIdleTime() { return maxIdleTime; }
    protected int getPropertyCycle() { return propertyCycle; }
    protected int getManagementCycleTime() { return propertyCycle; }

    protected boolean isDtcEnabled()
    {
        return dtcEnabled;
    }

    protected boolean isDtcLoggingEnabled()
    {
                return dtcLoggingEnabled;
    }


    /* ------------------------- DataSource interface bean configuration method --- */
    public void setProperty(String key, String val)
    {
        // A null key or value is ignored. Keys are trimmed and compared case-sensitively, keys not
        // listed here are ignored without error, and numbers go through parseInt, so a bad number
        // becomes 0.
        if (key==null) return;
        if (val==null) return;

        if (key.trim().equals("user"))          setUser(val);
        if (key.trim().equals("password" ))     setPassword(val);
        if (key.trim().equals("portNumber"))    setPortNumber(parseInt(val));
        if (key.trim().equals("databaseName"))    setDatabaseName(val);
        // Shares a field with databaseName; in setProperties the enumeration order decides which
        // one wins.
        if (key.trim().equals("database"))        setDatabase(val);
        if (key.trim().equals("serverName"))      setServerName(val);
        if (key.trim().equals("logfile"))         setLogfile(val);
        if (key.trim().equals("codepage"))        setCodepage(val);
        if (key.trim().equals("disableStatementPooling"))  setDisableStatementPooling(val);
        if (key.trim().equals("asciiStringParameters"))  setAsciiStringParameters(val);
        if (key.trim().equals("sqlVersion"))  setSqlVersion(val);
        // The key must be exactly "uRL", as in getReference; "url" and "URL" are ignored.
        if (key.trim().equals("uRL"))           setURL(val);
        if (key.trim().equals("loginTimeout"))  setLoginTimeout(parseInt(val));
        if (key.trim().equals("lockTimeout"))  setLockTimeout(parseInt(val));
        // parseBoolean accepts only a leading Y, y or 1 as true.
        if (key.trim().equals("dtcEnabled"))  setDtcEnabled(parseBoolean(val));
        if (key.trim().equals("dtcLoggingEnabled")) setDtcLoggingEnabled(parseBoolean(val));
        if (key.trim().equals("initialPoolSize")) setInitialPoolSize(parseInt(val));
        if (key.trim().equals("minPoolSize")) setMinPoolSize(parseInt(val));
        if (key.trim().equals("maxPoolSize")) setMaxPoolSize(parseInt(val));
        if (key.trim().equals("maxIdleTime")) setMaxIdleTime(parseInt(val));

        if (key.trim().equals("propertyCycle")) setPropertyCycle(parseInt(val));
        if (key.trim().equals("managementCycleTime")) setManagementCycleTime(parseInt(val));


    }
    public void setProperty(String key, Object val)
    {
        if (key==null) return;
        if (val==null) return;
        // The value is passed on as its toString(), so Integer 1433 becomes "1433".
        setProperty(key,val.toString());
    }

    public void setProperties(Properties props)
    {
        if (props==null) return;
        // propertyNames also lists keys from the defaults of props, and getProperty falls back to
        // those defaults.
        Enumeration en=props.propertyNames();
        while (en.hasMoreElements()) {
              String key=(String)en.nextElement();
              String val=props.getProperty(key);
              // getProperty returns null when a stored value is not a String, so such entries are
              // skipped.
              if (val==null) continue;
              setProperty(key,val);
        }
    }

    // JDBC methods this driver does not support
    public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
    public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
