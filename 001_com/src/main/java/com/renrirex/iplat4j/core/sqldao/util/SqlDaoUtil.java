package com.renrirex.iplat4j.core.sqldao.util;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.DbTypeRegexMapping;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.util.Assert;

public class SqlDaoUtil {
	private static final Logger logger = Logger.getLogger(SqlDaoUtil.class);

	public static String getSql(String providerId, String sqlkey, String dbType) {
		if (logger.isDebugEnabled()) {
			logger.debug("getSql(String, String, String) - start");
			logger.debug("getSql(String, String, String) - providerId=" + providerId + ", sqlkey=" + sqlkey + ", dbType=" + dbType);
		}

		Assert.hasText(providerId);
		Assert.hasText(sqlkey);
		String returnString = Resources.getValue(providerId, sqlkey, dbType);
		if (logger.isDebugEnabled()) {
			logger.debug("getSql(String, String, String) - end");
			logger.debug("getSql(String, String, String) - returnString=" + returnString);
		}
		return returnString;
	}

	public static String getCountSql(String providerId, String sqlkey, String dbType) {
		if (logger.isDebugEnabled()) {
			logger.debug("getCountSql(String, String, String) - start");
			logger.debug("getCountSql(String, String, String) - providerId=" + providerId + ", sqlkey=" + sqlkey + ", dbType=" + dbType);
		}

		// Count SQL is stored under the query key plus ".count"; for example, "user.list" reads
		// "user.list.count".
		String countSqlkey = sqlkey + ".count";
		String returnString = SqlDaoUtil.getSql(providerId, countSqlkey, dbType);
		if (logger.isDebugEnabled()) {
			logger.debug("getCountSql(String, String, String) - end");
			logger.debug("getCountSql(String, String, String) - returnString=" + returnString);
		}
		return returnString;
	}

	/**
	 * 获取声明字段类型
	 */
	public static Map getTypes(String providerId, String sqlkey, String dbType) {
		if (logger.isDebugEnabled()) {
			logger.debug("getTypes(String, String) - start");
			logger.debug("getTypes(String, String) - providerId=" + providerId + ", sqlkey=" + sqlkey);
		}

		Map types = null;
		String typekey = sqlkey + ".types";
		String mixs = Resources.getValue(providerId, typekey, dbType);
		String[] mix = StringUtils.split(mixs, ",");

		if (logger.isDebugEnabled()) {
			logger.debug("getTypes(String, String) - String[] mix=" + mix);
		}

		// A missing or empty types value yields null, not an empty map.
		if (mix != null && mix.length > 0) {
			types = new HashMap();
			for (int i = 0; i < mix.length; i++) {
				String[] entry = StringUtils.split(mix[i], ":");
				// Each comma-separated pair needs a colon. For example, "id:INTEGER,name:VARCHAR"
				// gives {id=INTEGER, name=VARCHAR}, and a later duplicate name wins.
				types.put(entry[0], entry[1]);
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("getTypes(String, String) - end");
			logger.debug("getTypes(String, String) - types=" + types);
		}

		return types;
	}

	/**
	 * 绘制SQL
	 * 
	 * @param sql
	 *            SQL 库中查找到的SQL 语句
	 * @param values
	 *            SQL 语句中SQL 条件和字段值Map
	 * @return 绘制后的SQL 语句
	 */
	public static String renderSql(String sql, Map values) {
		if (logger.isDebugEnabled()) {
			logger.debug("renderSql(String, Map) - start");
			logger.debug("renderSql(String, Map) - sql=" + sql + ", values=" + values);
		}
		// 空SQL 返回空串
		if (StringUtils.isEmpty(sql)) {
			return "";
		}
		// 无变参SQL
		if (values == null || values.size() == 0) {
			values = new HashMap();
		}
		// 替换变参
		String result = StringUtils.substringBefore(sql, "$");

		// Each $name runs to the next space or the end of the text, so write "$x )" rather than
		// "$x)". It is replaced by values.get(name) cast to String, and a name with no value is
		// dropped. Example: "where 1=1 $filter order by $ord" with filter {name=ab}, filterop
		// {name=like} and ord "id" gives "where 1=1  AND name like :name  order by id".
		while (sql.indexOf("$") > -1) {
			sql = StringUtils.substringAfter(sql, "$");
			// 获取变参
			String replaceStr = StringUtils.substringBefore(sql, " ");
			if (replaceStr != null) {
				String replaceSql = "";

				if (replaceStr.equals("filter")) {
					Map filter = (Map) values.get("filter");
					Map filterop = (Map) values.get("filterop");
					if (filter != null) {
						for (Iterator it = filter.keySet().iterator(); it.hasNext();) {
							String key = (String) it.next();
							String newvalue = (String) filter.get(key);
							// Null or empty filter values add no condition. Keys are used verbatim
							// as both column and parameter names, and a missing operator defaults
							// to "=".
							if (newvalue != null && !newvalue.equals("")) {
								String op = filterop != null ? (String) filterop.get(key) : null;
								if (op == null || op.equals("")) {
									op = "=";
								}
								// 过滤条件为like
								if (op.equals("like")) {
									newvalue = "%" + newvalue + "%";
								}
								replaceSql += " AND " + key + " " + op + " :" + key + " ";
								// The filter value is written back under its key so the named
								// parameter can be bound later. This changes the caller's map when
								// it was non-empty, and like values are stored already wrapped in
								// %.
								values.put(key, newvalue);
							}
						}
					}
				} else {
					replaceSql = (String) values.get(replaceStr);
				}
				if (replaceSql != null) {
					result += replaceSql;
				}
				sql = StringUtils.substringAfter(sql, replaceStr);
				result += StringUtils.substringBefore(sql, "$");
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("renderSql(String, Map) - String result=" + result);
			logger.debug("renderSql(String, Map) - result=" + result);
		}
		return result;
	}

	/**
	 * 获取数据库类型
	 * 
	 * @param conn
	 *            数据库Connetcion
	 * @return 数据库类型
	 */
	public static String getDbType(Connection conn) {
		if (logger.isDebugEnabled()) {
			logger.debug("getDbType(Connection) - start");
		}

		String dbType = "";
		try {
			String databaseProductName = conn.getMetaData().getDatabaseProductName();
			if (logger.isDebugEnabled()) {
				logger.debug("getDbType(Connection) - String databaseProductName=" + databaseProductName);
			}

			// The raw product name is returned. A SQLException is only logged at debug level and
			// yields an empty string.
			dbType = databaseProductName;
		} catch (CannotGetJdbcConnectionException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("getDbType(Connection) - CannotGetJdbcConnectionException e=" + e);
			}
		} catch (SQLException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("getDbType(Connection) - SQLException e=" + e);
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("getDbType(Connection) - end");
			logger.debug("getDbType(Connection) - dbType=" + dbType);
		}
		return dbType;
	}

	/**
	 * 获取数据库类型缩写
	 * 
	 * @param conn
	 *            数据库Connetcion
	 * @return 数据库类型缩写
	 */
	public static String getDbTypeAbbr(Connection conn) {
		if (logger.isDebugEnabled()) {
			logger.debug("getDbTypeAbbr(Connection) - start");
		}

		String dbTypeAddr = "";
		try {
			String databaseProductName = conn.getMetaData().getDatabaseProductName();
			if (logger.isDebugEnabled()) {
				logger.debug("getDbTypeAbbr(Connection) - String databaseProductName=" + databaseProductName);
			}
			// 获取数据库类型映射类
			DbTypeRegexMapping dbTypeRegexMapping = (DbTypeRegexMapping) SpringApplicationContext.getBean("dbTypeRegexMapping");
			dbTypeAddr = dbTypeRegexMapping.getDbTypeByDbProductName(databaseProductName);
		} catch (CannotGetJdbcConnectionException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("getDbTypeAbbr(Connection) - CannotGetJdbcConnectionException e=" + e);
			}
		} catch (SQLException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("getDbTypeAbbr(Connection) - SQLException e=" + e);
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("getDbTypeAbbr(Connection) - end");
			logger.debug("getDbTypeAbbr(Connection) - dbType=" + dbTypeAddr);
		}
		return dbTypeAddr;
	}

	/**
	 * 按JDBC 类型设置PreparedStatement 参数
	 */
	public static void setPstmtConditionsql(PreparedStatement pstmt, Object[] values, int[] types) {
		// Null arrays or a length mismatch bind nothing and raise no error.
		if (values == null || types == null || values.length != types.length) {
			return;
		}
		try {
			for (int i = 0; i < values.length; i++) {
				// 条件类型：VARCHAR
				String value = values[i] != null ? String.valueOf(values[i]) : null;
				// VARCHAR and unlisted types are bound with setString, nulls included. Numeric and
				// timestamp nulls are bound with setNull of the declared type.
				if (types[i] == Types.VARCHAR) {
					pstmt.setString(i + 1, value);
				} else if (value == null && (types[i] == Types.INTEGER || types[i] == Types.BIGINT || types[i] == Types.DOUBLE || types[i] == Types.FLOAT || types[i] == Types.TIMESTAMP)) {
					pstmt.setNull(i + 1, types[i]);
				} else if (types[i] == Types.INTEGER) {
					pstmt.setInt(i + 1, Integer.parseInt(value));
				} else if (types[i] == Types.BIGINT) {
					pstmt.setLong(i + 1, Long.parseLong(value));
				} else if (types[i] == Types.DOUBLE) {
					pstmt.setDouble(i + 1, Double.parseDouble(value));
				} else if (types[i] == Types.FLOAT) {
					pstmt.setFloat(i + 1, Float.parseFloat(value));
				} else if (types[i] == Types.TIMESTAMP) {
					String adjusted = adjustTimestamp(value);
					// Empty or unparsable timestamp text is bound as SQL NULL instead of failing.
					if (adjusted == null) {
						pstmt.setNull(i + 1, Types.TIMESTAMP);
					} else {
						pstmt.setTimestamp(i + 1, Timestamp.valueOf(adjusted));
					}
				} else {
					pstmt.setString(i + 1, value);
				}
			}
		} catch (SQLException e) {
			// 向上层抛出异常
			throw new PlatException("E_Plat_DatabaseError", e);
		}
	}

	/**
	 * Normalises text for Timestamp.valueOf. "yyyy-mm-dd" gains " 00:00:00", and a full timestamp
	 * is cut to 19 characters, dropping fractional seconds. Null, empty or unparsable input
	 * returns null.
	 */
	public static String adjustTimestamp(String sourcestr) {
		// 时间戳格式： "yyyy-mm-dd"、 "yyyy-mm-dd hh:mm:ss"、 "yyyy-mm-dd hh:mm:ss.ffffffffff"
		if (sourcestr == null || sourcestr.equals("")) {
			return null;
		}
		try {
			// 检查时间签是否满足使用 Date 类型存储的条件
			Date.valueOf(sourcestr);
			if (sourcestr.lastIndexOf(".0") > 0) {
				sourcestr = StringUtils.substringBeforeLast(sourcestr, ".0");
			}
			return sourcestr + " 00:00:00";
		} catch (IllegalArgumentException e) {
			// 不满足 Date 类型格式
			try {
				Timestamp.valueOf(sourcestr);
				if (sourcestr.length() > 19) {
					sourcestr = sourcestr.substring(0, 19);
				}
				return sourcestr;
			} catch (IllegalArgumentException ex) {
				// 不满足 Timestamp 类型格式
				// 符合 Timestamp.valueOf() 格式化要求
				sourcestr = sourcestr + ".000000000";
				try {
					Timestamp.valueOf(sourcestr);
					return sourcestr;
				} catch (IllegalArgumentException exc) {
					// 依然不满足 Timestamp 类型格式
					return null;
				}
			}
		}
	}
}
