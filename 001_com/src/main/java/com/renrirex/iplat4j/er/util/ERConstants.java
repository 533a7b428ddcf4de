/*
 * Holds the marker prefixes for custom-function definition errors and undefined dynamic
 * parameters.
 */
package com.renrirex.iplat4j.er.util;

/**
 * 错误码.
 */

public class ERConstants {
    public static String udfDefineError = "##UDF!##"; // 自定义函数定义错误，前缀
    public static String paraError = "##PARA!##"; // 动态参数没有定义错误，前缀

}
