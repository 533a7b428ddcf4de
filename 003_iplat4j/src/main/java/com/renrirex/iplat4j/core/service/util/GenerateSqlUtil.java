/*
 * Builds SQL statement text by string concatenation for generic table access: select, count,
 * insert, update, delete, WHERE and ORDER BY fragments, and MySQL and DB2 paging queries. Values
 * are placed inside single-quoted literals: insert, update and delete double any embedded quote,
 * while the WHERE builders strip quotes instead. filteFieldNames is meant to run first, trimming
 * request parameters down to known column names before they reach generateWhereSql or a paging
 * builder. No state is shared apart from the logger.
 */
package com.renrirex.iplat4j.core.service.util;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.security.base.Validator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class GenerateSqlUtil {
	/**
	 * Written only by generateOrderSql, when a sort entry is rejected.
	 */
	private static final Logger logger = LoggerFactory.getLogger(GenerateSqlUtil.class);

	/***
	 * 生成查询语句sql
	 * 
	 * @param selectList
	 * @return
	 */
	public static String generateSelectSql(String tableName, List<String> selectList) {
		StringBuffer sb = new StringBuffer(" SELECT ");
		if (CollectionUtils.isNotEmpty(selectList)) {
			StringBuffer selectFieldNames = new StringBuffer();
			for (String fieldName : selectList) {
				selectFieldNames.append(fieldName).append(",");
			}
			// Drops the trailing comma, so ["id","name"] on table t gives " SELECT id,name  FROM
			// t".
			sb.append(selectFieldNames.substring(0, selectFieldNames.length() - 1));
		} else {
			sb.append("*");
		}
		// 表名
		sb.append("  FROM  ").append(tableName);

		return sb.toString();
	}

	/***
	 * 生成查询总数sql
	 * 
	 * @param tableName
	 * @return
	 */
	public static String generateCountSql(String tableName) {
		StringBuffer sb = new StringBuffer("SELECT count(*) ");
		sb.append(" FROM ").append(tableName);
		return sb.toString();
	}

	/***
	 * 生成新增语句sql
	 * 
	 * @param tableName
	 * @param addMap
	 * @return
	 */
	public static String generateAddSql(String tableName, Map<String, Object> addMap) {
		StringBuffer sb = new StringBuffer(" INSERT INTO ");
		sb.append(tableName);
		sb.append("(");
		StringBuffer fields = new StringBuffer();
		StringBuffer values = new StringBuffer();
		// Columns and values are appended in the same key order, so the Nth column lines up with
		// the Nth value.
		for (Iterator<String> it = addMap.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			Object value = MapUtils.getObject(addMap, key);
			fields.append(key).append(',');
			// A null value becomes the quoted text 'null', not SQL NULL.
			values.append("'" + String.valueOf(value).replace("'", "''") + "',");
		}

		// The map needs at least one entry; if it is empty, substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		sb.append(fields.substring(0, fields.length() - 1));
		sb.append(" )values( ");
		sb.append(values.substring(0, values.length() - 1));
		sb.append(" ) ");
		return sb.toString();
	}

	/***
	 * 修改语句
	 * 
	 * @param tableName
	 * @param updateMap
	 * @param tablePrimarykey
	 * @return
	 */
	public static String generateUpdateSql(String tableName, Map<String, Object> updateMap, String tablePrimarykey) {
		// 获取id值,并且同时在map中清除id
		String tablePrimaryValue = MapUtils.getString(updateMap, tablePrimarykey);
		// Removing the key changes the caller's map, and it keeps the key column out of the SET
		// list.
		updateMap.remove(tablePrimarykey);

		// 待修改的值
		StringBuffer sb = new StringBuffer(" UPDATE ");
		sb.append(tableName);
		sb.append(" SET ");
		Iterator<String> it = updateMap.keySet().iterator();

		StringBuffer fieldAndValues = new StringBuffer();
		while (it.hasNext()) {
			String key = it.next();
			Object value = MapUtils.getObject(updateMap, key);
			// 值为空的字段不更新
			if (value != null) {
				fieldAndValues.append(key).append(" ='").append(String.valueOf(value).replace("'", "''")).append("',");
			}

		}
		sb.append(fieldAndValues.substring(0, fieldAndValues.length() - 1));
		// A missing key value yields the literal text 'null' in the condition.
		sb.append(" where " + tablePrimarykey + "= '").append(String.valueOf(tablePrimaryValue).replace("'", "''")).append("'");

		return sb.toString();
	}

	/***
	 * 生成删除语句
	 * 
	 * @param tableName
	 * @param tablePrimaryKey
	 * @param tablePrimaryValue
	 * @return
	 */
	public static String generateDeleteSql(String tableName, String tablePrimaryKey, String tablePrimaryValue) {
		StringBuffer sb = new StringBuffer(" DELETE FROM ");
		sb.append(tableName);
		sb.append(" where " + tablePrimaryKey + "='").append(String.valueOf(tablePrimaryValue).replace("'", "''")).append("'");
		return sb.toString();
	}

	/***
	 * 生成where语句
	 * 
	 * @param searchParams
	 * @return
	 */
	public static String generateWhereSql(Map<String, Object> searchParams) {

		StringBuffer sqlBuffer = new StringBuffer();
		if (MapUtils.isNotEmpty(searchParams)) {
			sqlBuffer.append(" where ");
			for (Map.Entry<String, Object> entry : searchParams.entrySet()) {
				String key = entry.getKey();
				// A null value throws NullPointerException here; quotes are removed rather than
				// escaped.
				String value = entry.getValue().toString();
				sqlBuffer.append(" ").append(key).append(" = ").append('\'').append(value.replaceAll("'", "")).append("' ")
						.append(" and");
			}
			// Removes the final "and": {a:1,b:2} gives " where  a = '1'  and b = '2'  ".
			sqlBuffer.delete(sqlBuffer.length() - 3, sqlBuffer.length());
		}
		return sqlBuffer.toString();
	}

	/***
	 * 对searchParams进行字段名称过滤
	 * 
	 * @param fieldNames 表中的属性名称
	 * @param searchParams 请求参数
	 * @return
	 */
	public static Map<String, Object> filteFieldNames(List<String> fieldNames, Map<String, Object> searchParams) {
		List<String> removeKeyList = new ArrayList<String>();
		// Keys are gathered first and removed in a second loop, because removing through the map
		// while iterating its keySet would throw ConcurrentModificationException.
		for (String key : searchParams.keySet()) {
			if (!fieldNames.contains(key)) {
				removeKeyList.add(key);
			}
		}
		// 移除非表中的字段
		for (String removeKey : removeKeyList) {
			searchParams.remove(removeKey);
		}
		// The same map instance comes back, already changed in place.
		return searchParams;
	}

	/**
	 * 生成mysql分页查询sql
	 * 
	 * @param tableName
	 * @param searchParams 查询条件
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public static String generateMysqlPageSql(String tableName, Map<String, Object> searchParams, int page,
			int pageSize) {

		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("select * from ").append(tableName);
		sqlBuffer.append(GenerateSqlUtil.generateWhereSql(searchParams));
		// Pages count from 1: page 3 with pageSize 10 gives " limit 20,10".
		sqlBuffer.append(" limit ").append((page - 1) * pageSize).append(',').append(pageSize);

		return sqlBuffer.toString();
	}

	/**
	 * 生成DB2分页查询sql
	 * 
	 * @param tableName
	 * @param searchParams
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public static String generateDB2PageSql(String tableName, Map<String, Object> searchParams, int page, int pageSize) {

		int offset = (page - 1) * pageSize;
		// Row numbers start at 1, so page 2 with size 10 keeps ROWNUM 11 to 20 (greater than 10,
		// at most 20).
		int limit = page * pageSize;

		// 拼接分页语句
		StringBuffer sqlBuffer = new StringBuffer();

		sqlBuffer.append(" select * from ( select ROW_NUMBER() OVER() AS ROWNUM,t.*  from " + tableName
				+ "  t ");

		// 拼接查询条件
		if (MapUtils.isNotEmpty(searchParams)) {
			sqlBuffer.append(" WHERE ");
			for (Map.Entry<String, Object> entry : searchParams.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue().toString();
				sqlBuffer.append(" ").append(key).append(" = ").append('\'').append(value.replaceAll("'", ""))
						.append("' ").append(" AND");
			}
			// Same trimming as generateWhereSql, but of the upper-case "AND".
			sqlBuffer.delete(sqlBuffer.length() - 3, sqlBuffer.length());
		}
		sqlBuffer.append(" )   WHERE ROWNUM > " + offset + " and ROWNUM <=" + limit);

		return sqlBuffer.toString();
	}

	/***
	 * 生成order,排序语句
	 * 
	 * @param map
	 * @return
	 */
	public static String generateOrderSql(Map<String, Object> map) {
		StringBuffer sqlBuffer = new StringBuffer();
		if (MapUtils.isNotEmpty(map)) {
			sqlBuffer.append(" order by ");
			for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				Object value = MapUtils.getObject(map, key);
				// Only entries whose value is non-null and passes Validator.checkSortValue are
				// added; the others are logged and left out.
				if (value != null && new Validator().checkSortValue(value.toString())) {
					// The value is inserted without quotes, e.g. {name:"desc"} gives " order by
					// name  desc".
					sqlBuffer.append(key + "  " + value + ",");
				} else {
					logger.error("字段：" + key + "没有设置排序方式");
				}
			}
			// The check is needed because a rejected last entry leaves no trailing comma to
			// remove.
			if (sqlBuffer.charAt(sqlBuffer.length() - 1) == ',') {
				sqlBuffer.deleteCharAt(sqlBuffer.length() - 1);
			}

		}
		return sqlBuffer.toString();
	}
}
