/*
 * Loads query-form metadata through the "dao" bean and describes result-set columns. getQueryForm
 * and getQueryFormByName fetch one Tedmdb0 row, and getQueryFormConfigList fetches the Tedmdb1
 * rows that belong to a form. The getDbColumns overloads map JDBC column types onto
 * NaturalDataType. The SQL overload runs the statement and reads only its metadata. toJSON turns
 * the resulting map into a name-to-type JSON object.
 */
package com.renrirex.iplat4j.ed.md.formbuilder;

import com.renrirex.iplat4j.common.ed.domain.Tedmdb0;
import com.renrirex.iplat4j.common.ed.domain.Tedmdb1;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.node.JsonNodeFactory;
import org.codehaus.jackson.node.ObjectNode;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * 查询表单工具类
 *
 */
@SuppressWarnings("all")
public class QueryFormUtils {
	
	/**
	 * Looks the bean up in the Spring context on every call instead of caching it, so each query
	 * method resolves it afresh.
	 */
	public static Dao getDao(){
		return (Dao) SpringApplicationContext.getBean("dao");
	}
	/**
	 * 获取查询表单
	 * @param formId
	 * 			表单id
	 * @return Tedmdb0
	 */
	public static Tedmdb0 getQueryForm(String formId){
		Map paraMap = new HashMap();
		// The form id is bound to the "uuid" parameter of the "tedmdb0.query" statement.
		paraMap.put("uuid", formId);
		List<Tedmdb0> tedmdb0List = getDao().query("tedmdb0.query", paraMap);
		// A null or empty result becomes a PlatException. When several rows match, the first one
		// is returned.
		if(tedmdb0List == null || tedmdb0List.size()<1){
			throw new PlatException("找不到对应的查询表单，表单ID:"+formId);
		}
		return tedmdb0List.get(0);
	}
	/**
	 * 获取表单配置
	 * @param formId
	 * 			表单id
	 * @return List<Tedmdb1>
	 */
	public static List<Tedmdb1> getQueryFormConfigList(String formId){
		Map paraMap = new HashMap();
		paraMap.put("formId", formId);
		// Returns whatever the DAO yields, with no check, so callers must handle an empty or null
		// list themselves.
		return getDao().query("tedmdb1.query", paraMap);
	}
	/**
	 * 根据表单名称获取查询表单
	 * @param formName
	 * 			表单名称
	 * @return Tedmdb0
	 */
	public static Tedmdb0 getQueryFormByName(String formName){
		Map paraMap = new HashMap();
		paraMap.put("name", formName);
		List<Tedmdb0> tedmdb0List = getDao().query("tedmdb0.queryByName", paraMap);
		// Stricter than getQueryForm: zero matches or more than one both throw, so a duplicated
		// name fails here.
		if(tedmdb0List == null || tedmdb0List.size()!=1){
			throw new PlatException("找不到对应的查询表单，表单名称:"+formName);
		}
		return tedmdb0List.get(0);
	}
	
	/**
	 * Holds only the column label. Each JDBC type group below supplies getType through an
	 * anonymous subclass.
	 */
	private static abstract class DbColumnImpl implements DbColumn {
		
		private final String name;		
		
		public DbColumnImpl(String name) {
			super();
			this.name = name;
		}

		public String getName() {
			return name;
		}
		
	}
	
	private static void getDbColumns(ResultSetMetaData meta, final Set<String> columnNames, Map<String, DbColumn> result) throws SQLException {
		// JDBC metadata is 1-based, so loop index i reads column i+1. For example, i=0 reads the
		// first column.
		for (int i=0; i<meta.getColumnCount(); i++) {
			final String name = meta.getColumnLabel(i+1);
			// A null columnNames keeps every column. Otherwise, labels not in the set are skipped,
			// so the match is exact and case-sensitive.
			if (columnNames != null && !columnNames.contains(name)) continue;
			
			// Dates and timestamps map to DateTime. The listed integer, decimal and double types
			// map to Number, and CHAR/VARCHAR map to String. Every other type, for example FLOAT
			// or CLOB, falls to Unknown.
			switch (meta.getColumnType(i+1))
			{
			case Types.DATE:
			case Types.TIMESTAMP:
				result.put(name, new DbColumnImpl(name) {
					@Override public NaturalDataType getType() {
						return NaturalDataType.DateTime;
					}
				});
				break;
				
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.INTEGER:
			case Types.DOUBLE:
				result.put(name, new DbColumnImpl(name) {
					@Override public NaturalDataType getType() {
						return NaturalDataType.Number;
					}
				});
				break;
				
			case Types.CHAR:
			case Types.VARCHAR:
				result.put(name, new DbColumnImpl(name) {
					@Override public NaturalDataType getType() {
						return NaturalDataType.String;
					}
				});
				break;
				
			default:
				result.put(name, new DbColumnImpl(name) {
					@Override public NaturalDataType getType() {
						return NaturalDataType.Unknown;
					}
				});
				break;	
			}
		}
	}
	/**
	 * 通过字段集合、记录集字段信息获得表单字段集合
	 * @param meta
	 * @param columnNames
	 * @return
	 * @throws SQLException
	 */
	public static Map<String, DbColumn> getDbColumns(ResultSetMetaData meta, Set<String> columnNames) throws SQLException {
		// LinkedHashMap keeps the columns in result-set order. A repeated label overwrites the
		// earlier entry but keeps its first position.
		Map<String, DbColumn> result = new LinkedHashMap<String, DbColumn>();
		getDbColumns(meta, columnNames, result);
		return result;
	}
	/**
	 * 通过sql获得生成表单所需的字段信息
	 * @param sql
	 * @param columnNames
	 * @return
	 */
	public static Map<String, DbColumn> getDbColumns(final String sql, final Set<String> columnNames) {
		// The map is filled from inside the extractor callback and returned after jdbc.query
		// completes, so both paths yield the same object.
		final Map<String, DbColumn> result = new LinkedHashMap<String, DbColumn>();
		JdbcTemplate jdbc = (JdbcTemplate) SpringApplicationContext.getBean("jdbcTemplate");
		
		jdbc.query(new PreparedStatementCreator() {
			
			public PreparedStatement createPreparedStatement(Connection conn)
					throws SQLException {
				// The SQL is prepared as given, with no parameters, so it must be runnable without
				// bind values.
				return conn.prepareStatement(sql);
			}
		}, new ResultSetExtractor() {
			public Object extractData(ResultSet rs) throws SQLException,
					DataAccessException {
				// Only the metadata is read. No rows are fetched, but the statement still runs
				// against the database.
				getDbColumns(rs.getMetaData(), columnNames, result);
				return result;
			}
		});
		return result;
	}
	
	/**
	 * Builds a flat JSON object of column name to enum name, for example {"AMT":"Number"}. It is
	 * an instance method even though it uses no instance state.
	 */
	public ObjectNode toJSON(Map<String, DbColumn> columns) {
		JsonNodeFactory nodeFactory = JsonNodeFactory.instance;
        ObjectNode node = nodeFactory.objectNode();
        for (Map.Entry<String, DbColumn> entry : columns.entrySet()) {
        	node.put(entry.getKey(), entry.getValue().getType().name());
        }
        return node;
	}
	
}
