package com.prisaria.dbpool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DAOSupport.java is a concrete GenericDAO with default implementations of
 * the find hooks.
 */
public class DAOSupport extends GenericDAO {

	/**
	 * constructor with a connection
	 * 
	 * @param connection connected object
	 * @exception SQLException
	 */
	public DAOSupport(Connection connection) throws SQLException {
		super(connection);
	}

	/**
	 * constructor without any parameter
	 */
	public DAOSupport() {
	}

	protected void extractFromFindResultSet(ResultSet rset, 
			int column, Object key) throws SQLException {
		throw new RuntimeException("extractFromResultSet is not implemented");
	}

	protected void fillFindStatement(PreparedStatement pstmt, int column, Object key)
			throws SQLException {
	}
}
