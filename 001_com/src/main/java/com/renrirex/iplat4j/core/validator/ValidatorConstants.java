/*
 * Lists the rule names used as outer keys of a rule spec, such as maxLength in
 * {"maxLength":{"maxLength":"5"}}. Several of them also serve as parameter names inside the spec.
 * INT, LONG, FLOAT and DOUBLE match the type values that the min and max value providers accept.
 */
package com.renrirex.iplat4j.core.validator;

/**
 * 校验规则常量
 * 
 */
public class ValidatorConstants {
	/**
	 * 不能为空
	 */
	public static String REQUIRED = "required";
	/**
	 * Email有效性
	 */
	public static String EMAIL = "email";
	/**
	 * 正则表达式
	 */
	public static String REGEX = "regex";
	/**
	 * url有效性
	 */
	public static String URL = "url";
	/**
	 * 日期
	 */
	public static String DATE = "date";
	/**
	 * short数值
	 */
	public static String SHORT = "short";
	/**
	 * byte数值
	 */
	public static String BYTE = "byte";
	/**
	 * 整数
	 */
	public static String INT = "int";
	/**
	 * 长整数
	 */
	public static String LONG = "long";
	/**
	 * float类型数值
	 */
	public static String FLOAT = "float";
	/**
	 * double类型数值
	 */
	public static String DOUBLE = "double";
	/**
	 * 最小长度
	 */
	public static String MINLENGTH = "minLength";
	/**
	 * 最大长度
	 */
	public static String MAXLENGTH = "maxLength";
	/**
	 * 最小值
	 */
	public static String MINVALUE = "minValue";
	/**
	 * 最大值
	 */
	public static String MAXVALUE = "maxValue";
	public static String args = "args";
}
