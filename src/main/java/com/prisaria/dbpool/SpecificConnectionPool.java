package com.prisaria.dbpool;

/**
 * the specific connection pool
 * 
 */
public final class SpecificConnectionPool extends ConnectionPool {

	// the static object to access the single instance of the class
	private static SpecificConnectionPool scp = null;

	// prevent to instantiate, true singleton
	private SpecificConnectionPool() {
		// 初始化dataSource
		initDataSource();
	}

	public static synchronized SpecificConnectionPool getInstance() {
		if (scp != null) {
			return scp;
		}
		scp = new SpecificConnectionPool();
		return scp;
	}

	/**
	 * 获取连接池别名
	 */
	@Override
	String getPoolIdentifier() {
		return "specificpool";
	}

}
