/*
 * Seeds the serials table from the script with four rows, then tests SerialManager: ids come in
 * blocks from the stored nextvalue, and the stored value moves past each reserved block. An
 * unknown name or a deleted row throws SerialException, the load query is logged at debug level,
 * and a load waits for another transaction's row lock on the same serial.
 */
package com.prisaria.util;

import static org.junit.Assert.*;

import com.prisaria.dbpool.BasicConnectionPool;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.BeforeClass;
import org.junit.Test;

public class SerialManagerTest {

	@BeforeClass
	public static void createSerials() throws Exception {
		Connection con = BasicConnectionPool.getInstance().getConnection();
		con.createStatement().execute(new String(Files.readAllBytes(Paths.get("conf/serials.sql")), "UTF-8"));
		// Only parameter 1 changes after "order", so x, gone and race all start at 1 with blocks
		// of 10.
		PreparedStatement ps = con.prepareStatement("insert into serials values (?, ?, ?)");
		ps.setString(1, "order");
		ps.setInt(2, 100);
		ps.setInt(3, 3);
		ps.executeUpdate();
		ps.setString(1, "x");
		ps.setInt(2, 1);
		ps.setInt(3, 10);
		ps.executeUpdate();
		ps.setString(1, "gone");
		ps.executeUpdate();
		ps.setString(1, "race");
		ps.executeUpdate();
		BasicConnectionPool.getInstance().returnConnection(con);
	}

	@Test
	public void idsComeInBlocksFromNextvalue() throws Exception {
		SerialManager sm = SerialManager.getInstance();
		int[] expected = { 100, 101, 102, 103, 104 };
		for (int i = 0; i < expected.length; i++) {
			// Blocks of 3 give 100 to 102, then 103 to 105.
			assertEquals(expected[i], sm.getNextId("order"));
		}
		Connection con = BasicConnectionPool.getInstance().getConnection();
		PreparedStatement ps = con.prepareStatement("select nextvalue from serials where serialname=?");
		ps.setString(1, "order");
		ResultSet rs = ps.executeQuery();
		rs.next();
		// Two blocks of 3 have been reserved, so the stored nextvalue is 100 + 2 × 3 = 106.
		assertEquals(106, rs.getInt(1));
		BasicConnectionPool.getInstance().returnConnection(con);
	}

	@Test(expected = SerialException.class)
	public void unknownNameThrows() throws Exception {
		SerialManager.getInstance().getNextId("nosuchserial");
	}

	@Test
	public void loadLogsItsQueryAtDebug() throws Exception {
		StringWriter log = new StringWriter();
		// Attaches a capturing appender to the logger named after SerialManager at DEBUG, and
		// removes it in finally.
		Logger logger = Logger.getLogger(SerialManager.class.getName());
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		logger.addAppender(appender);
		logger.setLevel(Level.DEBUG);
		try {
			assertEquals(1, SerialManager.getInstance().getNextId("x"));
		} finally {
			logger.removeAppender(appender);
		}
		// The logged query has the serial name inlined in quotes.
		assertTrue(log.toString().contains("select nextvalue from serials where serialname='x'"));
	}

	@Test(expected = SerialException.class)
	public void loadOfANameWithoutItsRowThrows() throws Exception {
		SerialManager sm = SerialManager.getInstance();
		Connection con = BasicConnectionPool.getInstance().getConnection();
		// Deletes the "gone" row before any request for that name, so its first load finds no row.
		PreparedStatement ps = con.prepareStatement("delete from serials where serialname=?");
		ps.setString(1, "gone");
		ps.executeUpdate();
		BasicConnectionPool.getInstance().returnConnection(con);
		sm.getNextId("gone");
	}

	@Test
	public void loadWaitsForAnotherLoadOfTheSameSerial() throws Exception {
		Connection other = BasicConnectionPool.getInstance().getConnection();
		// With auto-commit off, the row lock taken by select for update is held until the commit
		// below.
		other.setAutoCommit(false);
		PreparedStatement ps = other.prepareStatement("select nextvalue from serials where serialname=? for update");
		ps.setString(1, "race");
		ps.executeQuery();
		final Object[] got = new Object[1];
		Thread load = new Thread() {
			public void run() {
				try {
					// Loads a block of 10 for "race" on another thread, which blocks on the row
					// lock.
					got[0] = new Integer(new SerialObject("race", 10).getNextSN());
				} catch (Exception e) {
					got[0] = e;
				}
			}
		};
		load.start();
		// Gives the loading thread time to reach the lock before the update.
		Thread.sleep(300);
		// Raises nextvalue from 1 to 11 under the lock; once committed, the waiting load reads 11,
		// so its first id is 11 rather than 1.
		ps = other.prepareStatement("update serials set nextvalue=nextvalue+10 where serialname=?");
		ps.setString(1, "race");
		ps.executeUpdate();
		other.commit();
		load.join();
		BasicConnectionPool.getInstance().returnConnection(other);
		assertEquals(new Integer(11), got[0]);
	}
}
