package com.prisaria.dbpool;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.BeforeClass;
import org.junit.Test;

public class TransactionManagerTest {

	@BeforeClass
	public static void createTable() throws Exception {
		Connection con = BasicConnectionPool.getInstance().getConnection();
		con.createStatement().execute("create table tx_rows (id int primary key)");
		BasicConnectionPool.getInstance().returnConnection(con);
	}

	private static void insert(TransactionManager tm, int id) throws Exception {
		PreparedStatement ps = tm.getConnection().prepareStatement("insert into tx_rows values (?)");
		ps.setInt(1, id);
		ps.executeUpdate();
		ps.close();
	}

	private static int count(String where) throws Exception {
		BaseDAO dao = new BaseDAO() {
			{
				tableName = "tx_rows";
			}
		};
		return dao.getCountByWhere(where);
	}

	@Test
	public void commitKeepsAndRollbackDropsWork() throws Exception {
		TransactionManager tm = new TransactionManager();
		Connection con = tm.getConnection();
		tm.beginTransaction();
		assertFalse(con.getAutoCommit());
		insert(tm, 1);
		tm.commit();
		insert(tm, 2);
		tm.rollback();
		tm.endTransaction();
		assertTrue(con.isClosed());
		assertEquals(1, count("id in (1, 2)"));
		assertEquals(1, count("id = 1"));
	}

	@Test
	public void cancelRollsBackAndGivesConnectionBack() throws Exception {
		TransactionManager tm = new TransactionManager();
		tm.beginTransaction();
		insert(tm, 3);
		tm.cancelTransaction();
		assertTrue(tm.getConnection().isClosed());
		assertEquals(0, count("id = 3"));
	}
}
