/*
 * Checks that the three singleton pools build their data sources from the PoolConfig setting named
 * by each pool's identifier, and that returning a connection closes it and lowers the active count
 * by one. A second test checks that MultidbConnectionPool creates a data source only for a URL and
 * credentials it has not seen: five connections come from three sources.
 */
package com.prisaria.dbpool;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;

import org.apache.commons.dbcp.BasicDataSource;
import org.junit.Test;

public class ConnectionPoolTest {

	@Test
	public void eachPoolHandsOutConnectionsWithItsOwnSettings() throws Exception {
		ConnectionPool[] pools = { BasicConnectionPool.getInstance(),
				QueryConnectionPool.getInstance(), SpecificConnectionPool.getInstance() };
		for (int i = 0; i < pools.length; i++) {
			ConnectionPool pool = pools[i];
			// Settings are looked up by the pool's own identifier, so each pool is compared with
			// its own entry.
			PoolSetting ps = PoolConfig.getInstance().getPoolSetting(pool.getPoolIdentifier());
			assertEquals(ps.getMaxActive(), pool.ds.getMaxActive());
			assertEquals(ps.getMaxIdle(), pool.ds.getMaxIdle());
			assertEquals(ps.getMaxWait(), pool.ds.getMaxWait());
			Connection con = pool.getConnection();
			ResultSet rs = con.createStatement().executeQuery("select 1 from dual");
			assertTrue(rs.next());
			int active = pool.ds.getNumActive();
			pool.returnConnection(con);
			// The closed handle and the drop of one active connection show the borrowed connection
			// went back to the data source.
			assertTrue(con.isClosed());
			assertEquals(active - 1, pool.ds.getNumActive());
		}
		// The basic pool reports URL, driver, user and password in that order, matching
		// conf/db.properties.
		assertArrayEquals(new String[] { "jdbc:h2:mem:dbpool;MODE=Oracle;DB_CLOSE_DELAY=-1",
				"org.h2.Driver", "sa", "" }, BasicConnectionPool.getInstance().getReportConnect());
	}

	@Test
	public void multidbPoolKeepsOneDataSourcePerUrl() throws Exception {
		final int[] created = { 0 };
		// Overrides both data source factories so each creation is counted; the three-argument
		// form delegates to the one-argument form, so a creation counts exactly once.
		MultidbConnectionPool pool = new MultidbConnectionPool() {
			protected BasicDataSource newDataSource(String url, String user, String password) {
				BasicDataSource ds = newDataSource(url);
				ds.setUsername(user);
				ds.setPassword(password);
				return ds;
			}

			protected BasicDataSource newDataSource(String url) {
				created[0]++;
				BasicDataSource ds = new BasicDataSource();
				ds.setDriverClassName("org.h2.Driver");
				ds.setUrl(url);
				return ds;
			}
		};
		Connection a = pool.getConnection("jdbc:h2:mem:multi_a");
		Connection b = pool.getConnection("jdbc:h2:mem:multi_a");
		Connection c = pool.getConnection("jdbc:h2:mem:multi_b", "sa", "");
		Connection d = pool.getConnection("jdbc:h2:mem:multi_b", "sa", "");
		// Adds a second user to the multi_b database so e needs its own credentials and its own
		// data source.
		c.createStatement().execute("create user other password 'pw'");
		Connection e = pool.getConnection("jdbc:h2:mem:multi_b", "other", "pw");
		// a and b share one source, c and d another, and e gets the third.
		assertEquals(3, created[0]);
		assertEquals("SA", c.getMetaData().getUserName());
		assertEquals("OTHER", e.getMetaData().getUserName());
		pool.returnConnection(a);
		assertTrue(a.isClosed());
		pool.returnConnection(b);
		pool.returnConnection(c);
		pool.returnConnection(d);
		pool.returnConnection(e);
		// Returning null is accepted without an exception.
		pool.returnConnection(null);
	}
}
