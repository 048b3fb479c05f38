package com.prisaria.dbpool;

import com.prisaria.dbpool.exception.DBPoolException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Wraps a basic pool connection and provides a means to dis/en/able auto-commits
 * and rollback on request.
 *  
 */
public class TransactionManager {

	private BasicConnectionPool myPool;

	private Connection myConnection = null;

	private boolean isAutoCommit = true;

	/**
	 * This method is a public constructor for the TransactionManager class. It
	 * provides no functionality other than setting up a connection from the
	 * basic connection pool.
	 * 
	 * @exception DBPoolException Thrown if the pool is busy
	 * @exception SQLException Thrown if the pool gives no connection
	 */
	public TransactionManager() throws DBPoolException, SQLException {
		myPool = BasicConnectionPool.getInstance();
		myConnection = myPool.getConnection();
	}

	/**
	 * This method effectively disables the auto-commit functionality of the
	 * persistence engine and starts a transaction. Transactions of this type
	 * must be ended by a call to the endTransaction() method for committ and
	 * rollback, You will need to invoke endTransaction() to reset the default
	 * auto-commit functionality of the JDBC connection.
	 * 
	 */
	public void beginTransaction() throws SQLException {
		// save the orginal auto committ value
		isAutoCommit = myConnection.getAutoCommit();
		myConnection.setAutoCommit(false);
	}

	/**
	 * This method will cause the setAutoCommit(bool) method in the
	 * TransactionManager's <code>Connection</code> object to be changed
	 * then the TransactionManager's <code>Connection</code> object will be
	 * closed.
	 */
	public void endTransaction() {
		try {
			myConnection.setAutoCommit(isAutoCommit);
		} catch (Throwable e) {
			System.out.println(e);
		} finally {
			try {
				myPool.returnConnection(myConnection);
			} catch (SQLException e) {
				System.out.println(e);
			}
		}
	}

	/**
	 * this method will rollback the connection and set the setAutoCommit to
	 * last time used then the TransactionManager's <code>Connection</code>
	 * object will return to the pool
	 */
	public void cancelTransaction() {
		try {
			// rollback the connection
			myConnection.rollback();
			myConnection.setAutoCommit(isAutoCommit);
		} catch (SQLException e) {
			System.out.println(e);
		} finally {
			try {
				myPool.returnConnection(myConnection);
			} catch (SQLException e) {
				System.out.println(e);
			}
		}
	}

	/**
	 * This method cause any pending database operations on the <code>Connection</code>
	 * of this TransactionManager to be committed.
	 */
	public void commit() throws SQLException {
		myConnection.commit();
	}

	/**
	 * This method cause any pending database operations on the <code>Connection</code>
	 * of this TransactionManager to be rolled-back.
	 */
	public void rollback() {
		try {
			myConnection.rollback();
		} catch (SQLException e) {
			System.out.println(e);
		}
	}

	/**
	 * Provides access to the associated <code>Connection</code> object for
	 * use by methods in this class to "do work".
	 */
	public Connection getConnection() {
		return myConnection;
	}
}
