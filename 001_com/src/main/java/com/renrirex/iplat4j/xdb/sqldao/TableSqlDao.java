package com.renrirex.iplat4j.xdb.sqldao;

import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;

import java.util.List;
import java.util.Map;

/**
 * 单表SQL字段
 * 
 */
public interface TableSqlDao {

	/**
	 * 创建
	 * 
	 * @param tableName
	 * @param map
	 */
	public void create(String tableName, Map map);

	/**
	 * 更新
	 * 
	 * @param tableName
	 * @param map
	 */
	public void update(String tableName, Map map);

	/**
	 * 删除
	 * 
	 * @param tableName
	 * @param map
	 */
	public void delete(String tableName, Map map);

	/**
	 * 查询 返回单条记录
	 * 
	 * @param tableName
	 * @param map
	 * @return Map
	 */
	public Map retrieve(String tableName, Map map);

	/**
	 * 查询 返回单条记录
	 * 
	 * @param tableName
	 * @param selectFields
	 * @param map
	 * @return Map
	 */
	public Map retrieve(String tableName, String selectFields, Map map);

	/**
	 * queryForMap
	 * 
	 * @param tableName
	 * @param sqlKey
	 * @param map
	 * @return Map
	 */
	public Map queryForMap(String tableName, String sqlKey, Map map);
	
	/**
	 * retrieveDesc
	 * 
	 * @param tableName
	 * @param map
	 * @return String
	 */
	public String retrieveDesc(String tableName, Map map);

	/**
	 * 返回列表
	 * 
	 * @param tableName
	 * @param sqlKey : 查询语句对应的key
	 * @param filters
	 * @param filterops : 条件操作符
	 * @param offset
	 * @param limit
	 * @param selectFields
	 * @param orderBy
	 * @return List
	 */
	public List list(String tableName, String sqlKey, Map filters, Map filterops, int offset, int limit,
					 String selectFields, String orderBy);

	/**
	 * 返回列表记录数
	 * 
	 * @param tableName
	 * @param sqlKey : 查询语句对应的key
	 * @param filters
	 * @param filterops : 条件操作符
	 * @return int
	 */
	public int listCount(String tableName, String sqlKey, Map filters, Map filterops);

	/**
	 * 执行自定义的sql语句
	 * 
	 * @param tableName
	 * @param sqlKey : 执行语句对应的key
	 * @param filters
	 */
	public void execute(String tableName, String sqlKey, Map filters);

	/**
	 * Returns a NamedSqlDao so callers can reach named-SQL operations that the single-table
	 * methods here do not declare. This interface does not say whether each call returns the same
	 * instance or a new one, so callers should not assume the result is shared with the other
	 * methods here or safe to cache.
	 */
	public NamedSqlDao getNamedSqlDao();
}
