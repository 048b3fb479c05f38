package com.prisaria.util;

import com.prisaria.dbpool.BasicConnectionPool;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

/**
 * 数据库序列管理类(单例模式,负责初始化所有的序列)
 *
 * db table needed: serials (serialname, nextvalue, intervalnum, ...)
 */
public class SerialManager {

	/**
	 * the only SerialManager for SOHODB
	 */
	private static SerialManager instance = null;

	/**
	 * map contains all the SerialObject, keyed by serial name
	 */
	private HashMap seralObjs = new HashMap();

	/**
	 * Reads each serial name and its block size once; nextvalue is read later, per serial, on its
	 * first request.
	 */
	private SerialManager() throws SQLException, SerialException {

		String serialDB = "select serialname,intervalnum from serials";
		Statement st = null;
		Connection con = null;
		try {
			con = BasicConnectionPool.getInstance().getConnection();
		} catch (Exception e) {
			throw new SerialException("getConnection error:" + e.toString());
		}
		st = con.createStatement();
		ResultSet selset = st.executeQuery(serialDB);

		String selname = null;
		int intervalnum = 0;
		while (selset.next()) {

			selname = selset.getString(1);
			intervalnum = selset.getInt(2);
			// If serialname repeats, the row read last replaces the earlier entry.
			seralObjs.put(selname, new SerialObject(selname, intervalnum));
		}
		if (selset != null) {
			try {
				selset.close();
			} catch (Exception e) {
				e.getMessage();
			}
		}
		if (st != null) {
			try {
				st.close();
			} catch (Exception e) {
				e.getMessage();
			}
		}
		BasicConnectionPool.getInstance().returnConnection(con);

	}

	/**
	 * 
	 * @return the only instance of this class(type:SerialManager)
	 */
	synchronized static public SerialManager getInstance() throws SQLException,
			SerialException {
		// Synchronized, so only one instance is built; if construction throws, instance stays null
		// and the next call tries again.
		if (instance == null) {
			instance = new SerialManager();
		}
		return instance;
	}

	/**
	 * get unique int serial value from serial-table in database
	 * 
	 * @param serialName
	 *            serial identifier
	 * @return the next serial value;
	 * @exception SerialException
	 *                unknown serial name or loading from database failed
	 */
	synchronized public int getNextId(String serialName) throws SQLException,
			SerialException {
		// Only names present in serials when the instance was built are known; rows added later
		// are rejected here.
		SerialObject serialObject = (SerialObject) seralObjs.get(serialName);
		if (serialObject == null) {
			throw new SerialException("get SerialObject null:" + serialName);
		}
		return serialObject.getNextSN();
	}

}
