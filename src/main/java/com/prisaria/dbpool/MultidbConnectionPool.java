/*
 * Hands out JDBC connections from data sources that are created on first use and kept in a shared
 * table, one per database url or per url, user and password triple. Subclasses build each data
 * source through newDataSource; both getConnection methods look the entry up, create and store it
 * if absent, then borrow a connection, and returnConnection closes it.
 */
package com.prisaria.dbpool;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * 支持多个db的连接池
 *  
 */
public abstract class MultidbConnectionPool {

	private Hashtable pool = new Hashtable();	

	/**
	 * get a connection from connect pool.
	 * 
	 * @param url database's jdbc url
	 * @param user username
	 * @param password password
	 */
	public synchronized Connection getConnection(String url, String user, String password) throws SQLException, IOException{
		// Arrays.asList compares by its elements, so calls with the same three strings reuse one
		// entry; a plain url key never equals this list, so the overloads never share one.
		List key = Arrays.asList(new String[] { url, user, password });
		BasicDataSource bds = (BasicDataSource) pool.get(key);
		if(bds == null){
			bds = newDataSource(url, user, password);
			pool.put(key, bds);
		}
		
		Connection con = bds.getConnection();
		
		if (con == null) {
			throw new SQLException("no idle connection");
		}
		return con;
	}
	
	/**
	 * 获取连接
	 * @param url
	 * @throws SQLException
	 */
	public synchronized Connection getConnection(String url) throws SQLException, IOException{
		BasicDataSource bds = (BasicDataSource) pool.get(url);
		if(bds == null){
			bds = newDataSource(url);
			pool.put(url, bds);
		}
		
		Connection con = bds.getConnection();
		
		if (con == null) {
			throw new SQLException("no idle connection");
		}
		return con;
	}
	
	/**
	 * release connection
	 * @param con
	 */
	public void returnConnection(Connection con){
		// A failure while closing is swallowed, so callers never learn of it.
		if(con != null){
			try {
				con.close();
			} catch (SQLException e) {
				//ignore
			}
		}
	}
	
	/**
	 * 创建datasource.
	 */
	protected abstract BasicDataSource newDataSource(String url, String user, String password) throws SQLException, IOException;
	
	protected abstract BasicDataSource newDataSource(String url) throws SQLException, IOException;
}
