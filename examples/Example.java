import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Connects through DriverManager, creates a table, inserts with a prepared statement, queries and
 * prints the rows. Usage: Example sqlbase HOST PORT [DATABASE USER PASSWORD]
 */
public class Example {

    public static void main(String[] args) throws Exception {
        switch (args.length > 0 ? args[0] : "") {
            case "sqlbase":
                sqlbase(args);
                break;
            default:
                System.err.println("usage: Example sqlbase HOST PORT [DATABASE USER PASSWORD]");
                System.exit(2);
        }
    }

    static void sqlbase(String[] args) throws Exception {
        Class.forName("com.telvetix.java.sqlbase.SqlbaseDriver");
        String url = "jdbc:sqlbase://" + args[1] + ":" + args[2] + "/" + (args.length > 3 ? args[3] : "DEMO");
        try (Connection con = DriverManager.getConnection(url, args.length > 4 ? args[4] : "SYSADM",
                args.length > 5 ? args[5] : "SYSADM")) {
            run(con, "CREATE TABLE FRUIT (ID INTEGER NOT NULL, NAME VARCHAR(20), PRICE DECIMAL(6,2))");
        }
    }

    static void run(Connection con, String ddl) throws SQLException {
        Statement st = con.createStatement();
        st.execute(ddl);
        PreparedStatement ins = con.prepareStatement("INSERT INTO FRUIT (ID, NAME, PRICE) VALUES (?, ?, ?)");
        String[] names = {"apple", "pear", "plum"};
        for (int i = 0; i < names.length; i++) {
            ins.setInt(1, i + 1);
            ins.setString(2, names[i]);
            ins.setBigDecimal(3, new java.math.BigDecimal("1.25").multiply(java.math.BigDecimal.valueOf(i + 1)));
            ins.executeUpdate();
        }
        con.commit();
        ResultSet rs = st.executeQuery("SELECT ID, NAME, PRICE FROM FRUIT ORDER BY ID");
        while (rs.next()) {
            System.out.println(rs.getInt(1) + " " + rs.getString("NAME") + " " + rs.getBigDecimal(3, 2));
        }
        printMetaData(con);
        st.execute("DROP TABLE FRUIT");
        ins.close();
        st.close();
    }

    /** Prints what Connection.getMetaData() tells about the server, the driver and table FRUIT. */
    static void printMetaData(Connection con) throws SQLException {
        java.sql.DatabaseMetaData md = con.getMetaData();
        System.out.println(md.getDatabaseProductName() + " " + md.getDatabaseProductVersion() + ", " + md.getDriverName()
            + " " + md.getDriverVersion() + ", " + md.getURL() + " as " + md.getUserName());
        ResultSet rs = md.getTables(null, null, "FRUIT", null);
        while (rs.next()) {
            System.out.println("table " + rs.getString("TABLE_SCHEM") + "." + rs.getString("TABLE_NAME") + " "
                + rs.getString("TABLE_TYPE"));
        }
        rs = md.getColumns(null, null, "FRUIT", "%");
        while (rs.next()) {
            System.out.println("column " + rs.getInt("ORDINAL_POSITION") + " " + rs.getString("COLUMN_NAME") + " "
                + rs.getString("TYPE_NAME") + "(" + rs.getInt("COLUMN_SIZE") + "," + rs.getInt("DECIMAL_DIGITS")
                + ") nullable " + rs.getString("IS_NULLABLE"));
        }
        rs = md.getPrimaryKeys(null, null, "FRUIT");
        while (rs.next()) {
            System.out.println("primary key " + rs.getString("COLUMN_NAME") + " " + rs.getInt("KEY_SEQ"));
        }
    }
}
