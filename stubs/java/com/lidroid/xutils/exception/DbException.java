// Stand-in for the xUtils library (com.lidroid.xutils), which is not served by Maven: database error.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }

    public DbException(String message) {
        super(message);
    }
}
