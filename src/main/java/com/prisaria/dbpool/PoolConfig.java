/*
 * Loads one properties file into a single shared instance and builds a PoolSetting for each pool
 * name listed under pool.poolnames. It also exposes the database url, driver, user and password. A
 * load failure is printed rather than thrown, so getters then return null for keys that were never
 * read.
 */
package com.prisaria.dbpool;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 *  连接池的配置属性
 *  
 */
public class PoolConfig {

	/**
	 * the single instance
	 */
	static PoolConfig instance = null;

	private Properties prop = new Properties();

	private Hashtable poolSettings = new Hashtable();

	private static String PROPFILE = "conf/db.properties";

	private static final String POOL_DATABASE_URL = "pool.database.url";

	private static final String POOL_DATABASE_DRIVER = "pool.database.driver";

	private static final String POOL_DATABASE_USER = "pool.database.user";

	private static final String POOL_DATABASE_PASSWORD = "pool.database.password";

	private static final String POOL_POOLNAMES = "pool.poolnames";

	public static synchronized PoolConfig getInstance(String propfile) {
		// The path only matters on the first call; later calls return the existing instance
		// whatever path they pass.
		if (instance == null) {
			instance = new PoolConfig(propfile);
		}
		return instance;
	}

	public static synchronized PoolConfig getInstance() {
		return getInstance(PROPFILE);
	}

	private PoolConfig(String propfile) {
		init(propfile);
	}

	public void setPROPFILE(String propfile) {
		PROPFILE = propfile;
		if (PROPFILE != null) {
			// Reloads into the existing prop and poolSettings without clearing them, so keys
			// missing from the new file keep their earlier values.
			init(propfile);
		}
	}

	private final synchronized void init(String propfile) {
		FileInputStream configStream = null;
		try {
			File file = new File(propfile);
			configStream = new FileInputStream(file);
			prop.load(configStream);
			String poolnames = getProperty(POOL_POOLNAMES);
			PoolSetting poolSetting = null;

			if (poolnames != null && !(poolnames.trim().equals(""))) {
				// Example: "basicpool,querypool" gives two settings under those names; blank
				// tokens are skipped, but names are stored untrimmed, so " querypool" keeps its
				// leading space.
				StringTokenizer stz = new StringTokenizer(poolnames, ",");
				while (stz.hasMoreTokens()) {
					String poolname = stz.nextToken();
					if (poolname != null && !(poolname.trim().equals(""))) {
						poolSetting = new PoolSetting();
						poolSetting.init(poolname, prop);
						poolSettings.put(poolname, poolSetting);
					}
				}
			}
			configStream.close();
		} catch (Exception ex) {
			// A missing or unreadable file ends loading here, leaving whatever was read so far.
			System.out.println(ex);
		} finally {
			if (configStream != null) {
				try {
					configStream.close();
				} catch (Throwable t) {
					System.out.println("failed close configStream");
				}
			}
		}
	}

	/** returns property value specified key */
	final String getProperty(String key) {
		return prop.getProperty(key);
	}

	/**
	 * get database jdbc connection url
	 */
	public String getUrl() {
		return getInstance().getProperty(POOL_DATABASE_URL);
	}

	/**
	 * get database jdbc connection driver
	 */
	public String getDriver() {
		return getInstance().getProperty(POOL_DATABASE_DRIVER);
	}

	/**
	 * get database jdbc connection user
	 */
	public String getUser() {
		return getInstance().getProperty(POOL_DATABASE_USER);
	}

	/**
	 * get database jdbc connection password
	 */
	public String getPassword() {
		return getInstance().getProperty(POOL_DATABASE_PASSWORD);
	}

	/**
	 * Returns null for a name that was not listed, and ConnectionPool then keeps BasicDataSource's
	 * own defaults.
	 */
	public PoolSetting getPoolSetting(String poolName) {
		return (PoolSetting) poolSettings.get(poolName);
	}

	public static void main(String[] args) {
		PoolSetting ps = PoolConfig.getInstance().getPoolSetting("basicpool");
		System.out.println(ps);
		ps = PoolConfig.getInstance().getPoolSetting("querypool");
		System.out.println(ps);
	}

}
