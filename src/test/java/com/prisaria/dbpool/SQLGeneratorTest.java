/*
 * Inserts ids 10 to 50 and checks that page 2 at 2 rows a page returns only row numbers 3 and 4,
 * ids 30 and 40.
 */
package com.prisaria.dbpool;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class SQLGeneratorTest {

	@Test
	public void pagedSqlReturnsOnlyThePageRows() throws Exception {
		Connection con = BasicConnectionPool.getInstance().getConnection();
		con.createStatement().execute("create table page_rows (id int primary key)");
		PreparedStatement ps = con.prepareStatement("insert into page_rows values (?)");
		for (int i = 1; i <= 5; i++) {
			ps.setInt(1, i * 10);
			ps.executeUpdate();
		}
		String sql = SQLGenerator.pagedSql(
				"select id, row_number() over (order by id) row_num from page_rows", 2, 2);
		ResultSet rs = con.createStatement().executeQuery(sql);
		StringBuffer ids = new StringBuffer();
		while (rs.next()) {
			ids.append(rs.getInt("id")).append(' ');
		}
		// The connection is returned before the assertion, so a failure does not keep it borrowed.
		BasicConnectionPool.getInstance().returnConnection(con);
		assertEquals("30 40 ", ids.toString());
	}
}
