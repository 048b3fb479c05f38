package com.prisaria.dbpool;

/**
 * 查询用的连接池
 *  
 */
public final class QueryConnectionPool extends ConnectionPool {

	// the static object to access the single instance of the class
	private static QueryConnectionPool qcp = null;

	// prevent to instantiate, true singleton
	private QueryConnectionPool() {
		// 初始化dataSource
		initDataSource();
	}

	public static synchronized QueryConnectionPool getInstance() {
		if (qcp != null) {
			return qcp;
		}
		qcp = new QueryConnectionPool();
		return qcp;
	}

	/**
	 * 获取连接池别名
	 */
	@Override
	String getPoolIdentifier() {
		return "querypool";
	}

}
