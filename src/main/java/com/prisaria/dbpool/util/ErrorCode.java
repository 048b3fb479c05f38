package com.prisaria.dbpool.util;

/**
 *
 * 此处为简单的错误码
 *
 *
 */
public class ErrorCode {
    /**
     * cant offer from ConnectionPool(time out),系统忙
     */
    public static final int BUSY = 1;
    /**
     * SQLException,Unique Constraint ,唯一性约束
     */
    public static final int UNIQUE = 2;
    /**
     * no record found 查无记录
     */
    public static final int NOTFOUND = 3;
    /**
     * parameter exception
     */
    public static final int PARAMETER_ERROR = 4;

}
