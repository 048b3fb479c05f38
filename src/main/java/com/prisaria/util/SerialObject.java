package com.prisaria.util;

import com.prisaria.dbpool.BasicConnectionPool;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

final class SerialObject {

    private final static Logger logger = Logger.getLogger(SerialManager.class
            .getName());

    /**
     *serial name ;given by serial-table in database
     *attention;should always be non-null
     */
     private String name = null;
    /**
     *start value of serial
     */
    private int initSN = -1;
    /**
     *endValue of serial
     */
    private int endSN = -1;
    /**
     *current value of serial
     */
    private int curSN = 0;
    /**
     *SerialObject数据类型序列间隔值
     */
    private int intervalNum;

    /**
     *
     * @param serialName sequence name
     * @param intervalNum how many seqeuncess be returned
     */
    SerialObject(String serialName, int intervalNum) {
        this.name = serialName;
        this.intervalNum = intervalNum;
    }

    /**
     * 取得连续的不重复值
     *
     * @return unique sequence
     * @exception SerialException loading the next block from database failed
     */
    final synchronized int getNextSN() throws SQLException, SerialException {
        // Hands out ids from the reserved block [initSN, endSN); nextvalue 100 with interval 10
        // yields 100 to 109 before the next load.
        if (curSN < endSN) {
            return curSN++;
        }
        // Since endSN starts at -1 and curSN at 0, the first call always loads from the database.
        initSN = loadNextIdFromDB();
        endSN = initSN + this.intervalNum;
        curSN = initSN;
        return curSN++;
    }

    /**
     * 私有方法
     * 从数据库中取得下一个序列值,
     * @return serial;
     */
    final private int loadNextIdFromDB() throws SQLException, SerialException {

        String getNextId = "select nextvalue from serials where serialname='" +
                           name + "' for update";
        log(getNextId);
        Connection con = null;

        Statement st = null;
        ResultSet nextIdSet = null;
        int nextId = 0;
        try {
        con = BasicConnectionPool.getInstance().getConnection();
            // The row stays locked from the select to the commit, so no other load reads the same
            // nextvalue.
            con.setAutoCommit(false);
            st = con.createStatement();
            nextIdSet = st.executeQuery(getNextId);
            // A name with no row has no block to hand out.
            if (nextIdSet.next()) {
                nextId = nextIdSet.getInt(1);
            } else {
                throw new SerialException("no row in serials:" + name);
            }

            // Moving nextvalue ahead by intervalNum reserves this block, so the next load starts
            // after it.
            String updateId = "update serials set nextvalue=nextvalue+" +
                              intervalNum + " where serialname='" + name + "'";

            st.executeUpdate(updateId);
            con.commit();
        } catch (Throwable t) {
            // Throwable is caught, so even errors reach callers as SerialException carrying the
            // cause's text.
            throw new SerialException("serialManager load nextId from DB fail:"+t.toString());
        }finally{
            if(nextIdSet!=null){
                try {
                    nextIdSet.close();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            if(st!=null){
                try {
                    st.close();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // Runs on every path, so the connection goes back to the pool even when the query or
            // update fails.
            BasicConnectionPool.getInstance().returnConnection(con);
        }
        return nextId;

    }

    private  static void log(String msg){
        logger.debug(msg);
       }
}
