package com.prisaria.dbpool;

import com.prisaria.util.PageUtil;

/**
 * 按照不同数据库的语法规则生成sql语句
 *  
 */
public class SQLGenerator {

	/**
	 * 屏蔽默认的构造函数
	 * 
	 */
	private SQLGenerator() {/* nothing */
	}

	/**
	 * 将一个查询sql语句生成另一个带有分页功能的sql语句
	 * 
	 * @param sql 原来的sql语句
	 * @param pageNumber 页码
	 * @param pageSize 每页记录数
	 * @return 按row_num范围筛选的分页sql语句
	 */
	public static String pagedSql(String sql, int pageNumber, int pageSize) {
		StringBuffer sb = new StringBuffer();
		int startIndex = PageUtil.getStartIndexByPage(pageNumber, pageSize);
		int endIndex =  PageUtil.getEndIndexByPage(pageNumber, pageSize);
		sb.append("select * from (");
		sb.append(sql);
		sb.append(" ) where row_num>=" + startIndex + " and row_num<="
						+ endIndex);
		return sb.toString();
	}

}
