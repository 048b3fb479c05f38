/*
 * Checked exception that keeps its own message and integer error code; getMessage and toString
 * both return that stored message rather than the superclass one.
 */
package com.prisaria.dbpool.exception;

public class DBPoolException extends Exception {

    private String myMsg = null;

    /**
     * -1 means no error; the message-only constructor leaves it there.
     */
    private int myErrorCode = -1;//no error

    public DBPoolException(String msg) {
        this.myMsg = msg;
    }
    public DBPoolException(int errorCode) {
        this.myErrorCode = errorCode;
        this.myMsg = "default DBPoolException";
    }
    public DBPoolException(String msg, int errorCode) {
        this.myMsg = msg;
        this.myErrorCode = errorCode;
    }

    public String toString() {
        return this.myMsg;
    }

    public String getMessage() {
        return this.myMsg;
    }

    public int getErrorCode() {
        return this.myErrorCode;
    }

    public void setErrorCode(int code) {
        this.myErrorCode=code;
    }
}
