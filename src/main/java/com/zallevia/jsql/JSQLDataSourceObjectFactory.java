/*
 * Rebuilds a JSQLDataSource, or the subclass named in a JNDI Reference, from that reference's
 * string addresses. getObjectInstance picks the concrete type from the reference's class name. It
 * then reads each address through getReferenceProperty, which turns a missing address or null
 * content into "", and converts numbers and flags with stringToInt and stringToBoolean. The
 * address names match those written by JSQLDataSource.getReference, which writes flags as "1" or
 * "0".
 */
package com.zallevia.jsql;

import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

public class JSQLDataSourceObjectFactory implements ObjectFactory
{
    private String getReferenceProperty(Reference ref,String property)
    {
        RefAddr ra=ref.get(property);
        if (ra==null) return "";
        // The cast holds for StringRefAddr entries, whose content is a String.
        String value=(String)ra.getContent();
        if (value==null) {
           System.out.println("Null reference property:"+property);
           return "";
        }
        return value;
    }

    public Object getObjectInstance(Object obj, Name n, Context ctx, Hashtable h) throws Exception {
        // A non-Reference argument fails here with ClassCastException before any type check.
        Reference ref = (Reference) obj;
        String className = ref.getClassName();
        JSQLDataSource dataSource=null;

        // Class names must match exactly; if none of the three matches, the SQLException below is
        // thrown.
        if (className.equals("com.zallevia.jsql.JSQLDataSource"))
            dataSource = new JSQLDataSource();
        if (className.equals("com.zallevia.jsql.JSQLConnectionPoolDataSource"))
            dataSource = new JSQLConnectionPoolDataSource();
        if (className.equals("com.zallevia.jsql.JSQLXADataSource"))
            dataSource = new JSQLXADataSource();
        if (dataSource==null)
            throw(new SQLException("Cannot instance object for type:"+className));

        dataSource.setUser(getReferenceProperty(ref,"user"));
        dataSource.setPassword(getReferenceProperty(ref,"password"));
        // A missing portNumber address yields "", which stringToInt turns into 0, replacing the
        // constructor's 1433.
        dataSource.setPortNumber(stringToInt(getReferenceProperty(ref,"portNumber")));
        dataSource.setDatabaseName(getReferenceProperty(ref,"databaseName"));
        dataSource.setServerName(getReferenceProperty(ref,"serverName"));
        dataSource.setLogfile(getReferenceProperty(ref,"logfile"));
        dataSource.setCodepage(getReferenceProperty(ref,"codepage"));
        dataSource.setDisableStatementPooling(getReferenceProperty(ref,"disableStatementPooling"));
        dataSource.setAsciiStringParameters(getReferenceProperty(ref,"asciiStringParameters"));
        dataSource.setSqlVersion(getReferenceProperty(ref,"sqlVersion"));
        dataSource.setURL(getReferenceProperty(ref,"uRL"));
        dataSource.setLoginTimeout(stringToInt(getReferenceProperty(ref,"loginTimeout")));
        // A missing lockTimeout keeps the -1 default (unset), so no lock timeout is sent.
        if (ref.get("lockTimeout") != null)
            dataSource.setLockTimeout(stringToInt(getReferenceProperty(ref,"lockTimeout")));

        dataSource.setInitialPoolSize(stringToInt(getReferenceProperty(ref,"initialPoolSize")));
        dataSource.setMinPoolSize(stringToInt(getReferenceProperty(ref,"minPoolSize")));
        dataSource.setMaxPoolSize(stringToInt(getReferenceProperty(ref,"maxPoolSize")));
        dataSource.setMaxIdleTime(stringToInt(getReferenceProperty(ref,"maxIdleTime")));
        dataSource.setPropertyCycle(stringToInt(getReferenceProperty(ref,"propertyCycle")));
        // setManagementCycleTime writes the same field as setPropertyCycle, so this later call
        // decides the stored value.
        dataSource.setManagementCycleTime(stringToInt(getReferenceProperty(ref,"managementCycleTime")));
        dataSource.setDtcEnabled(stringToBoolean(getReferenceProperty(ref,"dtcEnabled")));
        dataSource.setDtcLoggingEnabled(stringToBoolean(getReferenceProperty(ref,"dtcLoggingEnabled")));

        return dataSource;
    }

    public int stringToInt(String inp)
    {
        int nRet=0;
        if (inp==null) return nRet;
        try {
           // Any unparsable text, including "", throws NumberFormatException and yields 0; for
           // example "1433" gives 1433 and "abc" gives 0.
           nRet=(new Integer(inp)).intValue();
        } catch (NumberFormatException ne) {
           nRet=0;
        }
        return nRet;
    }

    public  boolean stringToBoolean(String inp)
    {
        boolean nRet=false;
        if (inp==null) return nRet;
        if (inp.length()==0) return nRet;
        // Only a leading '1' counts as true, so "Y" gives false here even though
        // JSQLDataSource.parseBoolean accepts it.
        if (inp.charAt(0)=='1') nRet=true;
        return nRet;
    }
}
