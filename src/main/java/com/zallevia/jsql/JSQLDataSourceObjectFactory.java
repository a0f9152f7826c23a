package com.zallevia.jsql;

import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * Rebuilds a data source from a Reference made by JSQLDataSource.getReference.
 */
public class JSQLDataSourceObjectFactory implements ObjectFactory
{
    /**
     * A missing address or null content yields "", so the setters below never receive null.
     */
    private String getReferenceProperty(Reference ref,String property)
    {
        RefAddr ra=ref.get(property);
        if (ra==null) return "";
        String value=(String)ra.getContent();
        if (value==null) {
           System.out.println("Null reference property:"+property);
           return "";
        }
        return value;
    }

    public Object getObjectInstance(Object obj, Name n, Context ctx, Hashtable h) throws Exception {
        Reference ref = (Reference) obj;
        String className = ref.getClassName();
        JSQLDataSource alarmDataSource=null;

        // The class name recorded in the reference picks the subclass; all three share the same
        // property set, and any other name raises SQLException.
        if (className.equals("com.zallevia.jsql.JSQLDataSource"))
            alarmDataSource = new JSQLDataSource();
        if (className.equals("com.zallevia.jsql.JSQLConnectionPoolDataSource"))
            alarmDataSource = new JSQLConnectionPoolDataSource();
        if (className.equals("com.zallevia.jsql.JSQLXADataSource"))
            alarmDataSource = new JSQLXADataSource();
        if (alarmDataSource==null)
            throw(new SQLException("Cannot instance object for type:"+className));

        alarmDataSource.setUser(getReferenceProperty(ref,"user"));
        alarmDataSource.setPassword(getReferenceProperty(ref,"password"));
        // A missing portNumber becomes "" and then 0, not the 1433 set by the constructor.
        alarmDataSource.setPortNumber(stringToInt(getReferenceProperty(ref,"portNumber")));
        alarmDataSource.setDatabaseName(getReferenceProperty(ref,"databaseName"));
        alarmDataSource.setServerName(getReferenceProperty(ref,"serverName"));
        alarmDataSource.setLogfile(getReferenceProperty(ref,"logfile"));
        alarmDataSource.setCodepage(getReferenceProperty(ref,"codepage"));
        alarmDataSource.setDisableStatementPooling(getReferenceProperty(ref,"disableStatementPooling"));
        alarmDataSource.setAsciiStringParameters(getReferenceProperty(ref,"asciiStringParameters"));
        alarmDataSource.setSqlVersion(getReferenceProperty(ref,"sqlVersion"));
        alarmDataSource.setURL(getReferenceProperty(ref,"uRL"));
        alarmDataSource.setLoginTimeout(stringToInt(getReferenceProperty(ref,"loginTimeout")));
        // A missing lockTimeout keeps the -1 default (unset), so no lock timeout is sent.
        if (ref.get("lockTimeout") != null)
            alarmDataSource.setLockTimeout(stringToInt(getReferenceProperty(ref,"lockTimeout")));

        alarmDataSource.setInitialPoolSize(stringToInt(getReferenceProperty(ref,"initialPoolSize")));
        alarmDataSource.setMinPoolSize(stringToInt(getReferenceProperty(ref,"minPoolSize")));
        alarmDataSource.setMaxPoolSize(stringToInt(getReferenceProperty(ref,"maxPoolSize")));
        alarmDataSource.setMaxIdleTime(stringToInt(getReferenceProperty(ref,"maxIdleTime")));
        alarmDataSource.setPropertyCycle(stringToInt(getReferenceProperty(ref,"propertyCycle")));
        // This writes the same field as the line above, so the managementCycleTime value is the
        // one kept; getReference writes both from that one field.
        alarmDataSource.setManagementCycleTime(stringToInt(getReferenceProperty(ref,"managementCycleTime")));
        alarmDataSource.setDtcEnabled(stringToBoolean(getReferenceProperty(ref,"dtcEnabled")));
        alarmDataSource.setDtcLoggingEnabled(stringToBoolean(getReferenceProperty(ref,"dtcLoggingEnabled")));

        return alarmDataSource;
    }

    public int stringToInt(String inp)
    {
        int nRet=0;
        if (inp==null) return nRet;
        try {
           nRet=(new Integer(inp)).intValue();
        } catch (NumberFormatException ne) {
           nRet=0;
        }
        return nRet;
    }

    /**
     * Only a leading '1' counts as true, which matches booleanToString; a "Y" that setProperty
     * accepts reads as false here.
     */
    public  boolean stringToBoolean(String inp)
    {
        boolean nRet=false;
        if (inp==null) return nRet;
        if (inp.length()==0) return nRet;
        if (inp.charAt(0)=='1') nRet=true;
        return nRet;
    }
}
