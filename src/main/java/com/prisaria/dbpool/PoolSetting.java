/*
 * Holds the tuning values for one named pool, starting from the field defaults and overriding each
 * from properties named by the pool name, a dot and the field name. ConnectionPool copies these
 * values into a BasicDataSource.
 */
package com.prisaria.dbpool;

import java.util.Properties;

class PoolSetting {

	/* default setting */
	String poolname = null;

	int maxActive = 8;

	int maxIdle = 8;

	int minIdle = 0;

	long maxWait = -1;

	long timeBetweenEvictionRunsMillis = -1;

	int numTestsPerEvictionRun = 3;

	/**
	 * 1800000 ms is 30 minutes.
	 */
	long minEvictableIdleTimeMillis = 1800000;

	/** initialize the poolSetting */
	void init(String poolname, Properties prop) {
		// Must be set first, because retriveValue prefixes every key with poolname; setting it
		// later would look up keys beginning with "null.".
		this.poolname = poolname;
		this.maxActive = retriveValue("maxActive", this.maxActive, prop);
		this.maxIdle = retriveValue("maxIdle", this.maxIdle, prop);
		// The long default picks the long overload, so maxWait and the other long fields are
		// parsed with Long.parseLong.
		this.maxWait = retriveValue("maxWait", this.maxWait, prop);
		this.minEvictableIdleTimeMillis = retriveValue(
				"minEvictableIdleTimeMillis", this.minEvictableIdleTimeMillis,
				prop);
		this.minIdle = retriveValue("minIdle", this.minIdle, prop);
		this.timeBetweenEvictionRunsMillis = retriveValue(
				"timeBetweenEvictionRunsMillis",
				this.timeBetweenEvictionRunsMillis, prop);
		this.numTestsPerEvictionRun = retriveValue("numTestsPerEvictionRun",
				this.numTestsPerEvictionRun, prop);
	}

	public int getMaxActive() {
		return maxActive;
	}

	public int getMaxIdle() {
		return maxIdle;
	}

	public long getMaxWait() {
		return maxWait;
	}

	public long getMinEvictableIdleTimeMillis() {
		return minEvictableIdleTimeMillis;
	}

	public int getMinIdle() {
		return minIdle;
	}

	public int getNumTestsPerEvictionRun() {
		return numTestsPerEvictionRun;
	}

	public String getPoolname() {
		return poolname;
	}

	public long getTimeBetweenEvictionRunsMillis() {
		return timeBetweenEvictionRunsMillis;
	}

	public void setTimeBetweenEvictionRunsMillis(
			long timeBetweenEvictionRunsMillis) {
		this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
	}

	public void setPoolname(String poolname) {
		this.poolname = poolname;
	}

	public void setNumTestsPerEvictionRun(int numTestsPerEvictionRun) {
		this.numTestsPerEvictionRun = numTestsPerEvictionRun;
	}

	public void setMinIdle(int minIdle) {
		this.minIdle = minIdle;
	}

	public void setMinEvictableIdleTimeMillis(long minEvictableIdleTimeMillis) {
		this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
	}

	public void setMaxWait(long maxWait) {
		this.maxWait = maxWait;
	}

	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}

	public void setMaxActive(int maxActive) {
		this.maxActive = maxActive;
	}

	/** retrieve int property */
	int retriveValue(String key, int defaultValue, Properties prop) {
		// Example: poolname basicpool and key maxIdle read basicpool.maxIdle; "20" gives 20, while
		// " 20", "abc" or a value beyond int range makes parseInt throw, so the default is kept.
		String value = prop.getProperty(this.poolname + "." + key);
		if (value != null && !(value.trim().equals(""))) {
			try {
				return Integer.parseInt(value);
			} catch (Throwable t) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/** retrieve long property */
	long retriveValue(String key, long defaultValue, Properties prop) {
		// Same lookup as the int version; the value is not trimmed before parsing, so surrounding
		// spaces also fall back to the default.
		String value = prop.getProperty(this.poolname + "." + key);
		if (value != null && !(value.trim().equals(""))) {
			try {
				return Long.parseLong(value);
			} catch (Throwable t) {
				return defaultValue;
			}
		}
		return defaultValue;
	}
}
