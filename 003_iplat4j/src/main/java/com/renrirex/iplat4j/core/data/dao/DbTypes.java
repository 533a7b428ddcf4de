/*
 * Maps in both directions between the string type names used for fields and java.sql.Types codes.
 * The two mappings are not inverses. For example, "decimal" becomes DECIMAL, but DECIMAL converts
 * back to an empty string. Likewise VARCHAR converts to empty while LONGVARCHAR converts to
 * "string".
 */
package com.renrirex.iplat4j.core.data.dao;

import java.sql.Types;

/**
 * <pre>
 * 数据类型转换，将逻辑类型转换为数据库中的物理类型
 * </pre>
 * 
 */
public class DbTypes {

    /** int */
    public static final String intType = "int";

    /** long */
    public static final String longType = "long";

    /** String */
    public static final String stringType = "string";

    /** float */
    public static final String floatType = "float";

    /** double */
    public static final String doubleType = "double";

    /** Boolean */
    public static final String booleanType = "boolean";

    /** Date */
    public static final String timestampType = "timestamp";

	/** MappingDecimal */
	public static final String decimalType = "decimal";

    /**
	 * <pre>
	 * 将逻辑类型转换为物理类型
	 * </pre>
	 * 
	 * @param logicType
	 *            逻辑类型
	 * @return physicalType 物理类型
	 */
    public static final int getSqlType(String logicType) {

		int ret;
		
		// A null logicType makes this switch throw NullPointerException; any unknown name falls
		// through to VARCHAR without being reported.
		switch (logicType){
			case intType:
				ret = Types.INTEGER; break;
			case stringType:
				ret = Types.VARCHAR; break;
			case decimalType:
				ret = Types.DECIMAL; break;
			case floatType:
				ret = Types.FLOAT; break;
			case longType:
				ret = Types.BIGINT; break;
			case timestampType:
				ret = Types.TIMESTAMP; break;
			case booleanType:
				ret = Types.BIT; break;
			case doubleType:
				ret = Types.DOUBLE; break;
			default:
				ret = Types.VARCHAR;
		}
        return ret;
	}
    
    /**
     * Codes not listed at all, such as BLOB, return "string". The grouped codes (CHAR, VARCHAR,
     * DECIMAL, DATE and the rest) return the empty string instead.
     */
    public static String convert(int dataType){
    	String key="";
    	switch (dataType) {
    	case Types.INTEGER:
    		key=DbTypes.intType;
    		break;
    	case Types.TINYINT:
    	case Types.CHAR:
    	case Types.NUMERIC:
    	case Types.DECIMAL:
    	case Types.SMALLINT:
    	case Types.REAL:
    	case Types.VARCHAR:
    	case Types.DATE:
    	case Types.TIME:
    		// 这些类型返回空字符串
    		break;
    	case Types.BIGINT:
    		key=DbTypes.longType;
    		break;
    	case Types.LONGVARCHAR:
    		key=DbTypes.stringType;
    		break;
    	case Types.FLOAT:
    		key=DbTypes.floatType;
    		break;
    	case Types.DOUBLE:
    		key=DbTypes.doubleType;
    		break;
    	case Types.TIMESTAMP:
    		key=DbTypes.timestampType;
    		break;
    	case Types.BIT:
    		key=DbTypes.booleanType;
    		break;
    	default:
    		key=DbTypes.stringType;
    		break;
    	}
    	return key;
    }
}
