package com.prisaria.dbpool;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * BaseDAO.java is a base class. it supports getting and returning connections,
 * closing statements and result sets, and counting rows by a where clause.
 */
public abstract class BaseDAO {

    protected static Logger logger = Logger
            .getLogger("com.union.center.dao");

    /**
     * 默认的sql语句缓冲区大小
     */
    protected final static int DAO_SQLBUF_LEN = 1000;

    /**
     * 倒序
     */
    public static final int ORDER_DESC = 1;

    /**
     * connection object for inner use.
     */
    protected Connection conn = null;

    /**
     * 表名
     */
    protected String tableName = "";

    /**
     * match-strings for generated sql statements.
     */
    protected static final String _MATCHSQLSTR_1 = ",) values";

    protected static final String _MATCHSQLSTR_2 = ",)";

    protected static final String _MATCHSQLSTR_3 = ", WHERE";

    protected static final String _MATCHSQLSTR_4 = "SET  WHERE";

    // the flag indicates if connection is create by client
    private boolean isConnForeign = false;

    /**
     * return the connection to the pool unless it was supplied by the client
     */
    protected synchronized void closeConnection() {
        if (isConnForeign == false) { //	不由外界控制
            try {
                BasicConnectionPool.getInstance().returnConnection(conn);
            } catch (SQLException e) {
                logger.error("归还conn到pool过程出错", e);
            }
        }
    }

    /**
     * 获取标准db连接
     * 
     * @throws SQLException
     */
    protected synchronized void getConnection() throws SQLException {
        if (isConnForeign == false) { //	不由外界控制
            if (conn == null || conn.isClosed()) { //	连接已经关闭
                conn = null;
                try {
                    conn = BasicConnectionPool.getInstance().getConnection();
                } catch (Exception e) {
                    throw new SQLException("连接池抛出DBPoolException:"
                            + e.getMessage());
                }
            }
        }
    }

    /**
     * release a statement.
     * 
     * @param stat the statement should to be closed
     */
    protected static void closeStatement(Statement stat) {
        try {
            if (stat != null) {
                stat.close();
            }
        } catch (SQLException e) {
            logger.error("", e);
        }
    }

    /**
     * release a resultset.
     * 
     * @param rs the result set should to be closed
     */
    protected static void closeResultset(ResultSet rs) {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            logger.error("", e);
        }
    }

    /**
     * constructor of base
     */
    public BaseDAO() {
    }

    public BaseDAO(Connection conn) {
        this.conn = conn;
        this.isConnForeign = true;
    }

    public int getCountByWhere(String where) throws SQLException {
        int totalCount = 0;
        if (where == null || where.trim().equals("")) {
            throw new SQLException("查询条件需要设置");
        }
        if (tableName == null || tableName.trim().equals("")) {
            throw new SQLException("tableName需要设置");
        }
        StringBuffer query = new StringBuffer(DAO_SQLBUF_LEN);
        query.append("SELECT count(0) " + " FROM " + tableName);
        query.append(" WHERE ");
        query.append(where);

        ResultSet rs = null;
        Statement statement = null;
        getConnection();
        try {
            statement = conn.createStatement();
            rs = statement.executeQuery(query.toString());
            if (rs.next()) {
                totalCount = rs.getInt("count(0)");
            }
        } catch (SQLException se) {
            logger.debug("", se);
            throw se;
        } finally {
            closeResultset(rs);
            closeStatement(statement);
            closeConnection();
        }

        return totalCount;
    }

}
