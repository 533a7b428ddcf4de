/*
 * Reports an illegal argument under code INVALID_ARG; the message names argument obj and its
 * value.
 */
package com.renrirex.platform.core.security.base;

public class InvalidArgsException extends SecurityException {
    private static final long  serialVersionUID  = 1L;

    public InvalidArgsException() {
        super();
    }

    public InvalidArgsException(String value, String obj) {
        // A null value is printed as NULL; note that value comes before obj.
        super(GlobalConfig.INVALID_ARG, "参数[" + obj + "]的值[" + (value == null ? "NULL" : value) + "]不合法", null, null);
    }
}
