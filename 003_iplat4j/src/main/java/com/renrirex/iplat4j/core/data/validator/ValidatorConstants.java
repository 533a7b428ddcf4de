/*
 * Names the provider ids and parameter keys used by the validators. args is the parameter key
 * under which AbstactValidatorProvider looks for message arguments, given either as an Object
 * array or as one object.
 */
package com.renrirex.iplat4j.core.data.validator;

public class ValidatorConstants {
	public static String EMAIL = "email";
	public static String MAXLENGTH = "maxLength";
	public static String MINLENGTH = "minLength";
	public static String MAXVALUE = "maxValue";
	public static String MINVALUE = "minValue";
	public static String REQUIRED = "required";
	public static String REGEX = "regex";
	public static String DATE = "date";
	public static String INT = "int";
	public static String LONG = "long";
	public static String FLOAT = "float";
	public static String DOUBLE = "double";
	public static String BYTE = "byte";
	public static String SHORT = "short";
	public static String URL = "url";
	public static String args = "args";
	
}
