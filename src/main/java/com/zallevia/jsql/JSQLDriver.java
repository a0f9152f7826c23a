/*
 * Implements a JDBC Driver that registers itself with DriverManager when the class loads. connect
 * turns the URL into properties with DataTypes.parseConnectionUrl. A null result means the URL is
 * not accepted, so connect returns null and acceptsURL returns false. Keys missing from the URL
 * are filled from the caller's Properties, after DriverManager's login timeout has been applied.
 * The log file is opened before the JSQLConnection is built and logged in. getPropertyInfo returns
 * a fixed list, and the version numbers come from DataTypes.
 */
package com.zallevia.jsql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

/**
*  JDBC driver for SQL Server.
*
*   The class registers itself with the DriverManager when it is loaded
*   and creates JSQLConnection objects for accepted URLs.
*   
**/
public final class JSQLDriver extends LoggingSupport implements Driver
{
    static
    {
        try
        {
            // Registration runs once per class load; a failure is only printed, so the class still
            // loads unregistered.
            DriverManager.registerDriver(new JSQLDriver());
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
        }
    }

    public Connection connect(String sConnectURL,Properties props) throws JSQLException
    {
        try
        {
            // setLogWriter is inherited from LoggingSupport; when the runtime lacks the writer
            // method, the catch falls back to the older log stream.
            setLogWriter( DriverManager.getLogWriter() );
        }
        catch (NoSuchMethodError ex)
        {
            // Swallow exception and continue ...
            System.out.println("This version of JSQLConnect needs the JVM to support level 1.2 or higher");
            System.out.println("JVMs before 1.2 do not support JDBC 2.0");
            System.out.println("The current JVM level is:"+DataTypes.javaVersion);
            System.out.println("Please contact Contoso to obtain a version of JSQLConnect for older JVM's");
            try
            {
                // Any failure here is ignored, so connect proceeds without a log stream.
                setLogStream( DriverManager.getLogStream() );
            }
            catch (Exception ex1)
            {
            }
        }

        Properties                 tmpProperties=null;
        String                     key;
        String                     value;

        // connect properties
        tmpProperties=DataTypes.parseConnectionUrl(sConnectURL);

        // Returning null rather than throwing lets DriverManager try the next registered driver
        // for this URL.
        if (tmpProperties==null)
            return null;

        // fill properties missing from the url with the supplied ones
        key=null;
        value=null;

        // A positive global login timeout is put before the fill loop, so it replaces a
        // loginTimeout from the URL and the caller's value; for example, URL 30 and DriverManager
        // 10 give 10.
        int nDefaultLoginTimeout=DriverManager.getLoginTimeout();
        if (nDefaultLoginTimeout>0)
            tmpProperties.put("loginTimeout",new Integer(nDefaultLoginTimeout).toString());

        // Each of the 13 indexes maps to one key; the URL's value always wins, and props must be
        // non-null whenever a key is missing from the URL.
        for (int n=0;n<13;n++)
        {
            if (n==0)
                key="database";
            if (n==1)
                key="databaseName";
            if (n==2)
                key="user";
            if (n==3)
                key="password";
            if (n==4)
                key="sqlVersion";
            if (n==5)
                key="serverName";
            if (n==6)
                key="logfile";
            if (n==7)
                key="portNumber";
            if (n==8)
                key="codepage";
            if (n==9)
                key="disableStatementPooling";
            if (n==10)
                key="loginTimeout";
            if (n==11)
                key="lockTimeout";
            if (n==12)
                key="asciiStringParameters";
            if (tmpProperties.getProperty(key)==null)
            {
                value=props.getProperty(key);
                if ( (value!=null) )
                    tmpProperties.put(key,value);
            }
        }

        // if logging to file then first set that....
        if ( ( tmpProperties.getProperty("logfile")!=null ) )
            openLogFile( tmpProperties.getProperty("logfile") );

        JSQLConnection jConnection=null;
        // The connection gets this driver as its logger only while logging is enabled.
        if (LoggingSupport.isLoggingEnabled())
            jConnection  = new JSQLConnection(this);
        else
            jConnection  = new JSQLConnection(null);

        jConnection.sConnectURL=sConnectURL;

        try
        {
            jConnection.connect(tmpProperties);
        }
        catch (SQLException ex)
        {
            // The failure is rethrown with the URL added to the message, keeping the original SQL
            // state and error code.
            JSQLException jsqle=new JSQLException(jConnection,null,"Failed Logon:"+ex.toString()+" url:"+sConnectURL,ex.getSQLState(),ex.getErrorCode(),false);
            throw(jsqle);
        }
        return jConnection;
    }

    public boolean acceptsURL(String url)
    throws JSQLException
    {
        // Any URL that parses to a non-null property set is accepted.
        Properties props=DataTypes.parseConnectionUrl(url);
        if (props==null)
            return false;
        return true;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url,
             Properties props)
                          throws JSQLException
    {
        DriverPropertyInfo[]      props2 = null;
        DriverPropertyInfo info;
        int                       cNumInfo=0;

        // The array holds exactly the 11 entries below; adding one needs a larger size. The url
        // and props arguments are not used.
        props2 = new DriverPropertyInfo[11];
        info = new DriverPropertyInfo("user", null);
        info.required = true;
        info.description = "User name";
        props2[cNumInfo++] = info;

        info = new DriverPropertyInfo("password", null);
        info.required = true;
        info.description = "Password";
        props2[cNumInfo++] = info;

        info = new DriverPropertyInfo("databaseName", null);
        info.required = true;
        info.description = "Database to connect to";
        props2[cNumInfo++] = info;

        info = new DriverPropertyInfo("serverName", null);
        info.required = true;
        info.description = "The host to connect to";
        props2[cNumInfo++] = info;

        info = new DriverPropertyInfo("portNumber", null);
        info.required = false;
        info.description = "The SQL Server port";
        props2[cNumInfo++] = info;

        info = new DriverPropertyInfo("logfile", null);
        info.required = false;
        info.description = "The name of a file to log driver operation to";
        props2[cNumInfo++] = info;

        info = new DriverPropertyInfo("codepage", null);
        info.required = false;
        info.description = "The name of the codepage to use for single byte character types";
        props2[cNumInfo++] = info;

        info = new DriverPropertyInfo("sqlVersion", null);
        info.required = false;
        info.description = "SQL version - set to 6 to connect with SQL Server 6.5";
        props2[cNumInfo++] = info;

        info = new DriverPropertyInfo("asciiStringParameters", null);
        info.required = false;
        info.description = "Send prepared string parameters as ascii rather than Unicode";
        props2[cNumInfo++] = info;

        info = new DriverPropertyInfo("disableStatementPooling", null);
        info.required = false;
        info.description = "Disable statement pooling";
        props2[cNumInfo++] = info;

        info = new DriverPropertyInfo("lockTimeout", null);
        info.required = false;
        info.description = "Set the lock timeout";
        props2[cNumInfo++] = info;

        return props2;
    }

    public int getMajorVersion()
    {
        return DataTypes.getVersion();
    }

    public int getMinorVersion()
    {
        try
        {
            // A non-numeric build number throws and is reported as 0.
            Integer nbuild=new Integer(DataTypes.getBuildNumber());
            return nbuild.intValue();
        }
        catch (Exception ex)
        {
            return 0;
        }
    }

    public boolean jdbcCompliant()
    {
        // This driver reports JDBC compliance unconditionally.
        return true;
    }

    // JDBC methods this driver does not support
    public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
