/*
 * Builds SQL text with named parameters (":name") from comma-separated field lists or from maps of
 * field to operator. genWhereSqlFromStr makes the " AND f=:f" clauses that the delete, update,
 * list, count and retrieve builders append after "WHERE 1=1". genSetSql and genCreateSql supply
 * the SET list and the column/VALUES part. adjustFilters and getTypes prepare the matching
 * parameter values and their types. The methods share no state apart from the logger.
 */
package com.renrirex.iplat4j.xdb.dbdict.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.log4j.Logger;

/**
 * 数据字典辅助类
 * 
 */
public class DbDictUtils {
	private static final Logger logger = Logger
			.getLogger(DbDictUtils.class);

	/**
	 * 从逗号分隔字符串，获取Sql的Where条件
	 * 
	 * @param fieldNames
	 */
	public static String genWhereSqlFromStr(String fieldNames) {
		if (logger.isDebugEnabled()) {
			logger
					.debug("genWhereSql(String) - start"); //$NON-NLS-1$
			logger
					.debug("genWhereSql(String) - fieldNames=" + fieldNames); //$NON-NLS-1$
		}

		// A null list returns an empty string, so a caller's "WHERE 1=1" stays without further
		// conditions; an empty string instead splits to no tokens and returns a single space.
		if (fieldNames == null)
			return "";

		StringBuffer sb = new StringBuffer();
		// StringUtils.split treats adjacent commas as one separator, so "a,,b" gives two tokens,
		// but spaces are kept as part of each name.
		String[] s_fieldNames = StringUtils.split(fieldNames, ",");
		for (int i = 0; i < s_fieldNames.length; i++) {
			sb.append(" AND " + s_fieldNames[i] + "=:" + s_fieldNames[i]);
		}

		String returnString = sb.toString() + " ";
		if (logger.isDebugEnabled()) {
			logger.debug("genWhereSql(String) - end"); //$NON-NLS-1$
			logger
					.debug("genWhereSql(String) - returnString=" + returnString); //$NON-NLS-1$
		}

		return returnString;
	}
        
        
        /**
	 * 从Map操作符中生成where语句。
	 * inPut:{database=, maxSize=>=}
         * outPut:
         * AND database = :database AND maxSize >= :maxSize
	 * 
	 * @param filterops 从service端前传入的map对象，map对象中含有特殊操作符，如">","="。
	 * 
	 */
	public static String genWhereSqlFromMap(Map filterops) {
		if (logger.isDebugEnabled()) {
			logger
					.debug("genWhereSql(Map) - start"); //$NON-NLS-1$
			logger
					.debug("genWhereSql(Map) - filterops=" + filterops); //$NON-NLS-1$
		}

		if (filterops == null)
			return "";

		StringBuffer sb = new StringBuffer();
		Iterator it = filterops.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String op = (String) filterops.get(key);
			// A null or empty operator falls back to equality, e.g. {database=, maxSize=>=} gives
			// " AND database = :database AND maxSize >= :maxSize ".
			if (op == null || op.equals("")) {
				op = "=";
			}
			// Clause order follows the map's key iteration order, which a HashMap does not fix.
			sb.append(" AND " + key + " " + op + " :" + key);
		}

		String returnString = sb.toString() + " ";
		if (logger.isDebugEnabled()) {
			logger.debug("genWhereSql(Map) - end"); //$NON-NLS-1$
			logger
					.debug("genWhereSql(Map) - returnString=" + returnString); //$NON-NLS-1$
		}

		return returnString;
	}
        
        
        /**
	 * 起到适配过滤参数的作用，如属性like
	 * 
	 * @param filters 过滤参数
	 * @param filterops 过滤参数的操作符
	 * @return 返回新的map对象，
	 *                  inMap1:{database="dpp",maxSize="50"}
	 *                 filterops:{maxSize="like"}
	 *                 outPut:{database="dpp",maxSize="%50%"}
	 */
	public static Map adjustFilters(Map filters, Map filterops) {
		if (logger.isDebugEnabled()) {
			logger
					.debug("adjustFilters(Map, Map) - start"); //$NON-NLS-1$
			logger
					.debug("adjustFilters(Map, Map) - filters=" + filters + ", filterops=" + filterops); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (filters == null)
			return null;
		// With no operators the caller's own map is returned, not a new one.
		if (filterops == null || filterops.size() == 0)
			return filters;

		Map newFilters = new HashMap();
		Iterator it = filters.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String value = (String) filters.get(key);
			String op = (String) filterops.get(key);

			if (op != null) {
				// Only the exact operator "like" changes a value; "50" becomes "%50%", and any
				// other operator leaves the value unchanged.
				if (op.equals("like"))
					value = "%" + value + "%";
			}

			newFilters.put(key, value);
		}

		if (logger.isDebugEnabled()) {
			logger
					.debug("adjustFilters(Map, Map) - end"); //$NON-NLS-1$
			logger
					.debug("adjustFilters(Map, Map) - newFilters=" + newFilters); //$NON-NLS-1$
		}
		return newFilters;
	}

	/**
	 * CRUD里面,生成不带set的sql脚本
	 * name=:name, type=:type
	 * @param fieldNames
	 */
	public static String genSetSql(String fieldNames) {
		if (logger.isDebugEnabled()) {
			logger
					.debug("genSetSql(String) - start"); //$NON-NLS-1$
			logger
					.debug("genSetSql(String) - fieldNames=" + fieldNames); //$NON-NLS-1$
		}

		// Validate.notEmpty throws IllegalArgumentException for a null or empty list, so UPDATE
		// statements always get a SET part.
		Validate.notEmpty(fieldNames);

		StringBuffer sb = new StringBuffer();
		String[] s_fieldNames = StringUtils.split(fieldNames, ",");
		for (int i = 0; i < s_fieldNames.length; i++) {
			// Every item ends in a comma, and the last comma is cut off next, e.g. "name,type"
			// gives " name=:name, type=:type ".
			sb.append(" " + s_fieldNames[i] + "=:" + s_fieldNames[i] + ",");
		}
		String result = StringUtils.substringBeforeLast(sb.toString(), ",")
				+ " ";
		if (logger.isDebugEnabled()) {
			logger.debug("genSetSql(String) - end"); //$NON-NLS-1$
			logger.debug("genSetSql(String) - result=" + result); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * 通过字段名称串生成表达式:(field1,field2,...) VALUES (:field1,:field2,..)
         * @param fieldNames，字段名字串
         * @return (name,type) VALUES (:name,:type) 
	 * 
	 */
	public static String genCreateSql(String fieldNames) {
		if (logger.isDebugEnabled()) {
			logger
					.debug("genCreateSql(String) - start"); //$NON-NLS-1$
			logger
					.debug("genCreateSql(String) - fieldNames=" + fieldNames); //$NON-NLS-1$
		}

		Validate.notEmpty(fieldNames);

		String result = "";
		StringBuffer sb = new StringBuffer();
		StringBuffer sb1 = new StringBuffer();

		String[] s_fieldNames = StringUtils.split(fieldNames, ",");
		for (int i = 0; i < s_fieldNames.length; i++) {
			sb.append(s_fieldNames[i] + ",");
			sb1.append(":" + s_fieldNames[i] + ",");
		}
		// Both lists end in a trailing comma here, e.g. " (name,type,) VALUES (:name,:type,) ".
		result = " (" + sb.toString() + ") VALUES (" + sb1 + ") ";
		// Replacing ",)" with ")" removes both trailing commas at once, giving " (name,type)
		// VALUES (:name,:type) ".
		result = StringUtils.replace(result, ",)", ")");

		if (logger.isDebugEnabled()) {
			logger.debug("genCreateSql(String) - end"); //$NON-NLS-1$
			logger.debug("genCreateSql(String) - result=" + result); //$NON-NLS-1$
		}

		return result;
	}

	/**    
     * 依据给定入参Map，得到其Key相应的type类型
	 * values:{name=test} allTypes={name=string, type=string} outPut = {name=string}
     */               
	public static Map getTypes(Map values, Map allTypes) {
		if (logger.isDebugEnabled()) {
			logger
					.debug("getTypes(Map, Map) - start"); //$NON-NLS-1$
			logger
					.debug("getTypes(Map, Map) - values=" + values + ", allTypes=" + allTypes); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Only keys of values are typed, and entries in allTypes that have no matching key are
		// ignored.
		if (values == null)
			return null;
		Map types = new HashMap();

		Iterator i = values.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			String value = (String) allTypes.get(key);
			// Fields with no known type are typed as "string".
			if (value == null) {
				value = "string";
			}
			types.put(key, value);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("getTypes(Map, Map) - end"); //$NON-NLS-1$
			logger.debug("getTypes(Map, Map) - types=" + types); //$NON-NLS-1$
		}
		return types;
	}
        
        
        /**
         *  创建sql
         * @param tableName,表名称
         * @param fieldNames,字段名
         */
	public static String genCreateSql(String tableName,String fieldNames) {
		// Example: ("t", "a,b") gives "INSERT INTO t  (a,b) VALUES (:a,:b) ".
		return "INSERT INTO " + tableName + " " + genCreateSql(fieldNames);
	}

	/**
	 * 通过表名称以及字段元数据集合生成删除sql
	 * 
	 * @param tableName,表名称
	 * @param fieldNames,字段名
	 */
	public static String genDeleteSql(String tableName, String fieldNames) {
		// "WHERE 1=1" lets the generated " AND ..." clauses attach directly, and a null field list
		// adds no condition.
		return "DELETE FROM " + tableName + " WHERE 1=1 "
				+ genWhereSqlFromStr(fieldNames);
	}

	/**
	 * 通过表名称以及字段元数据集合以及主键字段名生成更新sql
	 * 
	 * @param tableName,表名称
	 * @param fieldNames,字段名
	 * @param pkFieldNames，主键字段
	 */
	public static String genUpdateSql(String tableName, String fieldNames,
			String pkFieldNames) {
		// The SET part is checked for emptiness, but the key list is not, so a null key list gives
		// only "WHERE 1=1".
		return "UPDATE " + tableName + " SET " + genSetSql(fieldNames)
				+ " WHERE 1=1 " + genWhereSqlFromStr(pkFieldNames);
	}

	/**
	 * 通过表名称以及字段元数据集合以及查询字段集合生成查询sql
	 * 
	 * @param tableName,表名称
	 * @param fieldNames,字段名
	 * @param selectFieldNames，查询字段
	 */
	public static String genListSql(String tableName, String fieldNames,
			String selectFieldNames) {

		// Both null and empty select lists become "*".
		if (StringUtils.isEmpty(selectFieldNames))
			selectFieldNames = "*";

		return "SELECT " + selectFieldNames + " FROM " + tableName
				+ " WHERE 1=1 " + genWhereSqlFromStr(fieldNames);
	}

	/**
	 * 通过表名称以及字段元数据集合以及查询字段集合生成统计符合条件的记录条数的查询sql
	 * 
	 * @param tableName,表名称
	 * @param fieldNames,字段名
	 */
	public static String genListCountSql(String tableName, String fieldNames) {

		return "SELECT count(*)" + " FROM " + tableName + " WHERE 1=1 "
				+ genWhereSqlFromStr(fieldNames);
	}

	/**
	 * 通过表名称以及字段元数据集合生成精确查询sql
	 * 
	 * @param tableName,表名称
	 * @param fieldNames,字段名
	 */
	public static String genRetrieveSql(String tableName, String fieldNames) {
		return genRetrieveSql(tableName, fieldNames, "*");
	}

	/**
	 * 通过表名称以及字段元数据集合生成精确查询sql
	 * 
	 * @param tableName,表名称
	 * @param fieldNames,字段名
	 * @param selectFieldNames，查询字段
	 * @return 查询sql语句
	 */
	public static String genRetrieveSql(String tableName, String fieldNames,
			String selectFieldNames) {

		// Only null becomes "*" here; an empty string is kept as given.
		if (selectFieldNames == null)
			selectFieldNames = "*";
		return "SELECT " + selectFieldNames + " FROM " + tableName
				+ " WHERE 1=1 " + genWhereSqlFromStr(fieldNames);
	}

}
