package com.prisaria.dbpool;

import com.prisaria.dbpool.exception.DBPoolException;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * base dbcp
 *  
 */
public abstract class ConnectionPool {

	protected BasicDataSource ds = null;

	/**
	 * a simple method for connecting pool. return a connection from the pool
	 * for the derived class to use
	 * 
	 * @return a connection for derived class to use
	 * @throws SQLException
	 */
	public Connection getConnection() throws DBPoolException, SQLException {
		Connection con = ds.getConnection();
		if (con != null) {
			return con;
		} else {
			throw new DBPoolException("pool busy");
		}
	}

	/**
	 * 初始化datasource
	 * 
	 */
	protected void initDataSource() {
		ds = new BasicDataSource();
		// 设置统一的参数
		// 设置驱动类
		ds.setDriverClassName(PoolConfig.getInstance().getDriver());

		ds.setUsername(PoolConfig.getInstance().getUser());
		ds.setPassword(PoolConfig.getInstance().getPassword());
		ds.setUrl(PoolConfig.getInstance().getUrl());

		PoolSetting pset = PoolConfig.getInstance().getPoolSetting(
				this.getPoolIdentifier());
		if (pset != null) {
			ds.setMaxActive(pset.getMaxActive());
			ds.setMaxIdle(pset.getMaxIdle());
			ds.setMinIdle(pset.getMinIdle());
			ds.setMaxWait(pset.getMaxWait());
			ds.setTimeBetweenEvictionRunsMillis(pset
					.getTimeBetweenEvictionRunsMillis());
			ds.setNumTestsPerEvictionRun(pset.getNumTestsPerEvictionRun());
			ds.setMinEvictableIdleTimeMillis(pset
					.getMinEvictableIdleTimeMillis());
		}
	}

	/**
	 * 获取连接池别名
	 */
	abstract String getPoolIdentifier();

	/**
	 * release the connection
	 * 
	 * @param conn the connection to be released
	 */
	public void returnConnection(final Connection conn) throws SQLException {
		if (conn != null) {
			conn.close();
		}
	}
}
