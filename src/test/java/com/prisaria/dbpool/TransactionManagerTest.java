/*
 * Tests TransactionManager on the tx_rows table: the constructor already holds a pool connection,
 * beginTransaction turns auto-commit off, commit keeps work and rollback drops only work since the
 * last commit, and endTransaction and cancelTransaction close the connection. Errors on a killed
 * session reach the caller, and the constructor throws when the pool has no free connection.
 */
package com.prisaria.dbpool;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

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
		// Counts through an anonymous BaseDAO on its own connection, so only committed rows are
		// seen.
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
		// The connection exists before beginTransaction because the constructor takes it.
		Connection con = tm.getConnection();
		tm.beginTransaction();
		assertFalse(con.getAutoCommit());
		insert(tm, 1);
		tm.commit();
		insert(tm, 2);
		tm.rollback();
		tm.endTransaction();
		assertTrue(con.isClosed());
		// Row 2 was rolled back, so only row 1 of the two ids remains.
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

	@Test
	public void errorsOnALostConnectionReachTheCallerAndCancelGivesItBack() throws Exception {
		BasicConnectionPool pool = BasicConnectionPool.getInstance();
		TransactionManager tm = new TransactionManager();
		int active = pool.ds.getNumActive();
		// Reads the manager's session id so a second connection can abort that session, leaving
		// the manager holding a dead connection.
		ResultSet rs = tm.getConnection().createStatement().executeQuery("select session_id()");
		rs.next();
		Connection other = pool.getConnection();
		PreparedStatement ps = other.prepareStatement("call abort_session(?)");
		ps.setInt(1, rs.getInt(1));
		ps.execute();
		pool.returnConnection(other);
		try {
			tm.beginTransaction();
			fail("beginTransaction");
		} catch (SQLException e) {
		}
		try {
			tm.commit();
			fail("commit");
		} catch (SQLException e) {
		}
		tm.cancelTransaction();
		// The snapshot was taken with the manager's connection active, so one fewer shows cancel
		// gave the broken connection back.
		assertEquals(active - 1, pool.ds.getNumActive());
	}

	@Test(expected = SQLException.class)
	public void constructorThrowsWhenThePoolHasNoFreeConnection() throws Exception {
		BasicConnectionPool pool = BasicConnectionPool.getInstance();
		List held = new ArrayList();
		long maxWait = pool.ds.getMaxWait();
		// A 1 ms wait makes borrowing from a full pool fail at once; the original wait is restored
		// in finally.
		pool.ds.setMaxWait(1);
		try {
			// Borrows until maxActive is reached, so the constructor finds no free connection.
			while (pool.ds.getNumActive() < pool.ds.getMaxActive()) {
				held.add(pool.getConnection());
			}
			new TransactionManager();
		} finally {
			pool.ds.setMaxWait(maxWait);
			for (int i = 0; i < held.size(); i++) {
				pool.returnConnection((Connection) held.get(i));
			}
		}
	}
}
