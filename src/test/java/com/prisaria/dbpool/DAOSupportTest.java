/*
 * Fills dao_items with ids 1 to 4 priced 10 to 40, then tests DAOSupport through ItemDAO: counting
 * on a borrowed or a caller-supplied connection, refusal of a blank where clause or table, and
 * doFind returning 1 for the first matching row or 0 for none.
 */
package com.prisaria.dbpool;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.BeforeClass;
import org.junit.Test;

public class DAOSupportTest {

	/**
	 * Records whether fillFindStatement ran, so a test can tell when doFind skips binding.
	 */
	static class ItemDAO extends DAOSupport {
		String name;
		boolean filled;

		ItemDAO() {
			tableName = "dao_items";
		}

		/**
		 * Gives the DAO the caller's connection, which the DAO must leave open.
		 */
		ItemDAO(Connection con) throws SQLException {
			super(con);
			tableName = "dao_items";
		}

		protected void fillFindStatement(PreparedStatement pstmt, int id, Object key) throws SQLException {
			filled = true;
			pstmt.setInt(1, id);
		}

		protected void extractFromFindResultSet(ResultSet rset, int id, Object key) throws SQLException {
			name = rset.getString(1);
		}
	}

	@BeforeClass
	public static void createItems() throws Exception {
		Connection con = BasicConnectionPool.getInstance().getConnection();
		con.createStatement().execute("create table dao_items (id int primary key, name varchar(20), price int)");
		PreparedStatement ps = con.prepareStatement("insert into dao_items values (?, ?, ?)");
		for (int i = 1; i <= 4; i++) {
			ps.setInt(1, i);
			ps.setString(2, "item" + i);
			ps.setInt(3, i * 10);
			ps.executeUpdate();
		}
		BasicConnectionPool.getInstance().returnConnection(con);
	}

	@Test
	public void countsByWhereOnPoolOrCallerConnection() throws Exception {
		// The active count is unchanged afterwards only if each count returns the connection it
		// borrowed.
		int active = BasicConnectionPool.getInstance().ds.getNumActive();
		// Only prices 30 and 40 exceed 20.
		assertEquals(2, new ItemDAO().getCountByWhere("price > 20"));
		assertEquals(0, new ItemDAO().getCountByWhere("price > 99"));
		assertEquals(active, BasicConnectionPool.getInstance().ds.getNumActive());

		Connection con = BasicConnectionPool.getInstance().getConnection();
		assertEquals(4, new ItemDAO(con).getCountByWhere("1=1"));
		// The DAO did not close the caller's connection; the caller returns it itself.
		assertFalse(con.isClosed());
		BasicConnectionPool.getInstance().returnConnection(con);
	}

	@Test
	public void countRefusesEmptyWhereOrTable() {
		// A null or whitespace-only where clause, or an empty table name, must each end in
		// SQLException.
		assertRefused(new ItemDAO(), null);
		assertRefused(new ItemDAO(), " ");
		ItemDAO dao = new ItemDAO();
		dao.tableName = "";
		assertRefused(dao, "1=1");
	}

	private static void assertRefused(ItemDAO dao, String where) {
		try {
			dao.getCountByWhere(where);
			fail();
		} catch (SQLException expected) {
		}
	}

	@Test
	public void doFindExtractsFirstRowOrReturnsZero() throws Exception {
		ItemDAO dao = new ItemDAO();
		assertEquals(1, dao.doFind("select name from dao_items where id=?", true, 3, null));
		assertEquals("item3", dao.name);
		// No row has id 9, so doFind returns 0.
		assertEquals(0, dao.doFind("select name from dao_items where id=?", true, 9, null));

		dao = new ItemDAO();
		// PSTMT_UNUSED makes doFind skip fillFindStatement; of the four ordered rows, only the
		// first, item1, is extracted.
		assertEquals(1, dao.doFind("select name from dao_items order by id", GenericDAO.PSTMT_UNUSED, 0, null));
		assertFalse(dao.filled);
		assertEquals("item1", dao.name);
	}
}
