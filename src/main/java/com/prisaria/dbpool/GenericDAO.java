package com.prisaria.dbpool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 查询,更新,删除等操作的基类
 */
public abstract class GenericDAO extends BaseDAO {
	public static final boolean PSTMT_UNUSED = false;

	/**
	 * construct function
	 */
	GenericDAO(Connection connection) throws SQLException {
		super(connection);
	}

	/**
	 * construct function
	 */
	GenericDAO() {
	}

	/**
	 * fill the Find statement
	 * 
	 * @param pstmt the prepared statement
	 * @param column int value
	 * @param key Object value
	 * @throws SQLException
	 */
	protected abstract void fillFindStatement(PreparedStatement pstmt, int column, Object key)
			throws SQLException;

	/**
	 * <p>
	 * 从find的结果集中读取得到想要的结果
	 * </p>
	 * @param rset the result set of the Find operation
	 * @param column int value
	 * @param key Object value
	 * @throws SQLException
	 */
	protected abstract void extractFromFindResultSet(ResultSet rset, int column, Object key)
			throws SQLException;

	/**
	 * run a query and extract the first row of its result
	 * 
	 * @param sqlstring the query sql string
	 * @param pstmtFlag if PSTMT_UNUSED then the prepared statement is not filled
	 * @param column int value passed to the fill and extract methods
	 * @param key Object value passed to the fill and extract methods
	 * @return 1 if a row was found, 0 otherwise
	 */
	protected int doFind(String sqlstring, boolean pstmtFlag, int column, Object key)
			throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		int count = 0;

		try {
			getConnection();
			pstmt = conn.prepareStatement(sqlstring);
			if (pstmtFlag) {
				fillFindStatement(pstmt, column, key);
			}

			rset = pstmt.executeQuery();
			if (rset.next()) {
				count++;
				extractFromFindResultSet(rset, column, key);
			}

			return count;
		} catch (SQLException se) {
			logger.debug(se.getMessage());
			throw se;
		} finally {
			closeResultset(rset);
			closeStatement(pstmt);
			closeConnection();
		}
	}

	/**
	 * 判断查询结果第一列的计数是否非零
	 * 
	 * @param sqlString 计数查询语句
	 * @return true表示计数不为0；false表示无结果或计数为0
	 * @throws java.sql.SQLException
	 */
	private boolean isExisted(String sqlString) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sqlString);
			return rs.next() && rs.getInt(1) != 0;
		} catch (SQLException sqle) {
			logger.debug("isExisted = " + sqle);
			throw sqle;
		} finally {
			closeResultset(rs);
			closeStatement(stmt);
			closeConnection();
		}
	}
}
