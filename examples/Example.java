/*
 * Sets up a fruits table and an "order" serial row on a pooled connection, then shows a DAO count
 * and single-row find, an insert undone by a cancelled transaction, serial ids handed out in
 * blocks, and a paged query. Each step's printed result follows from the rows inserted at the
 * start.
 */
import com.prisaria.dbpool.BasicConnectionPool;
import com.prisaria.dbpool.DAOSupport;
import com.prisaria.dbpool.SQLGenerator;
import com.prisaria.dbpool.TransactionManager;
import com.prisaria.util.SerialManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Runs each job of the library once against the database named in conf/db.properties.
 */
public class Example {

	/**
	 * A DAOSupport subclass whose tableName, set in the constructor, is the table that
	 * getCountByWhere counts in.
	 */
	static class FruitDAO extends DAOSupport {
		String name;

		FruitDAO() {
			tableName = "fruits";
		}

		/**
		 * Returns doFind's row count (1 when the id exists, 0 when it does not) and leaves the
		 * name in the name field; the true flag makes doFind call fillFindStatement to bind the
		 * id.
		 */
		int findName(int id) throws SQLException {
			return doFind("select name from fruits where id=?", true, id, null);
		}

		/**
		 * Binds the id to the query's single placeholder.
		 */
		protected void fillFindStatement(PreparedStatement pstmt, int id, Object key) throws SQLException {
			pstmt.setInt(1, id);
		}

		/**
		 * Keeps the first column of the row that doFind hands over.
		 */
		protected void extractFromFindResultSet(ResultSet rset, int id, Object key) throws SQLException {
			name = rset.getString(1);
		}
	}

	/**
	 * Uses the caller's connection and neither commits nor returns it, so that connection's
	 * transaction state decides whether the row survives.
	 */
	static void insertFruit(Connection con, int id, String name, int price) throws SQLException {
		PreparedStatement ps = con.prepareStatement("insert into fruits (id, name, price) values (?, ?, ?)");
		ps.setInt(1, id);
		ps.setString(2, name);
		ps.setInt(3, price);
		ps.executeUpdate();
		ps.close();
	}

	public static void main(String[] args) throws Exception {
		Connection con = BasicConnectionPool.getInstance().getConnection();
		// Runs the serials.sql script so the serials table exists before a row is inserted into
		// it.
		con.createStatement().execute(new String(Files.readAllBytes(Paths.get("conf/serials.sql")), "UTF-8"));
		con.createStatement().execute("create table fruits (id int primary key, name varchar(20), price int)");
		insertFruit(con, 1, "apple", 3);
		insertFruit(con, 2, "pear", 5);
		insertFruit(con, 3, "plum", 7);
		// The "order" serial starts at 100 and is reserved 3 at a time, so five requests give 100
		// to 104.
		PreparedStatement ps = con.prepareStatement("insert into serials (serialname, nextvalue, intervalnum) values (?, ?, ?)");
		ps.setString(1, "order");
		ps.setInt(2, 100);
		ps.setInt(3, 3);
		ps.executeUpdate();
		// The connection goes back to the pool so the DAO and transaction below can borrow from
		// it.
		BasicConnectionPool.getInstance().returnConnection(con);

		FruitDAO dao = new FruitDAO();
		// Of the prices 3, 5 and 7, two exceed 4, so this prints 2.
		System.out.println("fruits with price > 4: " + dao.getCountByWhere("price > 4"));
		System.out.println("doFind id 2: " + dao.findName(2) + " row, name " + dao.name);

		TransactionManager tm = new TransactionManager();
		tm.beginTransaction();
		insertFruit(tm.getConnection(), 4, "fig", 9);
		// Rolls back the fig insert and gives the connection back, so the count below is still 3.
		tm.cancelTransaction();
		System.out.println("fruits after a cancelled insert: " + dao.getCountByWhere("1=1"));

		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < 5; i++) {
			ids.append(SerialManager.getInstance().getNextId("order")).append(' ');
		}
		System.out.println("serial ids (blocks of 3 from 100): " + ids.toString().trim());

		// Page 2 at 2 rows a page covers row numbers 3 and 4; with only apple, pear and plum
		// stored, just plum is printed.
		String sql = SQLGenerator.pagedSql("select name, row_number() over (order by id) row_num from fruits", 2, 2);
		con = BasicConnectionPool.getInstance().getConnection();
		ResultSet rs = con.createStatement().executeQuery(sql);
		while (rs.next()) {
			System.out.println("page 2 of 2 a page: " + rs.getString("name"));
		}
		BasicConnectionPool.getInstance().returnConnection(con);
	}
}
