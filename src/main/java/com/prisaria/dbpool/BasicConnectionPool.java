package com.prisaria.dbpool;

/**
 * the basic connection pool
 *  
 */
public final class BasicConnectionPool extends ConnectionPool {

	// the static object to access the single instance of the class
	private static BasicConnectionPool bcp = null;

	// prevent to instantiate, true singleton
	private BasicConnectionPool() {
		// 初始化dataSource
		initDataSource();
	}

	public static synchronized BasicConnectionPool getInstance() {
		if (bcp != null) {
			return bcp;
		}
		bcp = new BasicConnectionPool();
		return bcp;
	}

	/**
	 * 获取连接池别名
	 */
	@Override
	String getPoolIdentifier() {
		return "basicpool";
	}

	/**
	 * 获取数据库连接参数：url, driver, user, password
	 */
	public String[] getReportConnect() {
		String dbUrl = PoolConfig.getInstance().getUrl();
		String dbDriver = PoolConfig.getInstance().getDriver();
		String dbUser = PoolConfig.getInstance().getUser();
		String dbPaswd = PoolConfig.getInstance().getPassword();

		return new String[] { dbUrl, dbDriver, dbUser, dbPaswd };
	}
}
