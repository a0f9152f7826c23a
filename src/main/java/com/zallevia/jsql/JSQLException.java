/*
 * A SQLException that, when built, writes its message to the connection's log tagged with the
 * buffer's application name, and, when abort is set, also prints and reports itself.
 */
package com.zallevia.jsql;

import java.io.Serializable;
import java.sql.SQLException;

public class JSQLException extends SQLException
                           implements Serializable
{
   public JSQLException (JSQLConnection conn, IOBuffer stat,
                         String msg, boolean abort)
   {
      super (msg);

      String appName = "";
      if (stat!=null)
         appName = stat.getAppName();
      if (conn!=null)
         conn.log("*** SQLException:" + appName + " "
             + this.toString() + " " + msg);

      // With abort set, the stack trace goes to standard error and LoggingSupport.report receives
      // the exception.
      if (abort)
      {
         this.printStackTrace();
         LoggingSupport.report(this);
      }
   }

   public JSQLException (JSQLConnection conn, IOBuffer stat,
                         String msg, String sqlState, 
                         int vendorCode, boolean abort)
   {
       // Same logging as the first constructor, with SQLState and vendor code passed on to
       // SQLException.
       super(msg,sqlState,vendorCode);
       String appName = "";
       if (stat!=null)
         appName = stat.getAppName();
       if (conn!=null)
         conn.log("*** SQLException:" + appName + " "
             + this.toString() + " " + msg);

      if (abort)
      {
         this.printStackTrace();
         LoggingSupport.report(this);
      }
   }
}
