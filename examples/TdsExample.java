import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A round trip through the TDS driver: connect through DriverManager, create a table, insert,
 * query and print the rows. Run it against the TDS stand-in server (see the README):
 * TdsExample HOST PORT.
 */
public class TdsExample {
    public static void tds(String host, int port) throws Exception {
        Class.forName("com.zallevia.jsql.JSQLDriver");
        String url = "jdbc:JSQLConnect://" + host + ":" + port + "/example&user=sa&password=sa";
        try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement()) {
            try {
                st.executeUpdate("drop table fruit");
            } catch (SQLException e) {
                // not there yet
            }
            st.executeUpdate("create table fruit(id int primary key, name nvarchar(20), price money)");
            int n = st.executeUpdate("insert into fruit values (1, N'apple', 0.45)")
                    + st.executeUpdate("insert into fruit values (2, N'pear', 0.60)");
            System.out.println("TDS: inserted " + n + " rows");
            try (ResultSet rs = st.executeQuery("select id, name, price from fruit order by id")) {
                while (rs.next()) {
                    System.out.println("TDS: " + rs.getInt(1) + " " + rs.getString(2) + " " + rs.getBigDecimal(3));
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: TdsExample HOST PORT");
            System.exit(2);
        }
        tds(args[0], Integer.parseInt(args[1]));
    }
}
