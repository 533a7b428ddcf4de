/*
 * Maps the framework's short type names to integer SQL type codes and back; a name or code outside
 * the tables falls back to 12 or string.
 */
package com.renrirex.iplat4j.core.sqldao;

public class DbTypes {
	public static final String stringType = "string";
	public static final String decimalType = "decimal";
	public static final String intType = "int";
	public static final String longType = "long";
	public static final String floatType = "float";
	public static final String timestampType = "timestamp";
	public static final String doubleType = "double";
	public static final String booleanType = "boolean";

	public static final int getSqlType(String typeName) {
		// A null or empty name is handled like string.
		if ((typeName == null) || typeName.equals(""))
			return 12;
		if (typeName.equals("string"))
			return 12;
		if (typeName.equals("int"))
			return 4;
		if (typeName.equals("long"))
			return -5;
		if (typeName.equals("timestamp"))
			return 93;
		if (typeName.equals("double"))
			return 8;
		if (typeName.equals("float"))
			return 6;
		if (typeName.equals("decimal"))
			return 3;
		if (typeName.equals("boolean")) {
		    return -7;
		}

		return 12;
	}

	public static String convert(int type) {
		switch (type) {
		case -5:
			return "long";
		case -6:
		case 4:
		case 5:
			return "int";
		case 1:
		case 12:
		case -1:
			return "string";
		case 91:
		case 92:
		case 93:
			return "timestamp";
		case 6:
		case 7:
			return "float";
		// The two mappings are not symmetric: getSqlType("decimal") gives 3, but convert(3) gives
		// "double", so a decimal name comes back as double.
		case 2:
		case 3:
		case 8:
			return "double";
		case -7:
			return "boolean";
		}
		return "string";
	}
}
