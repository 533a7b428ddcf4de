package com.renrirex.iplat4j.core.data.dao;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 在{@link SqlDao}的基础上，支持使用命名参数访问数据库的接口。
 * <p>
 * SQL语句中的命名占位符使用":"引出。
 * </p>
 * 
 * <pre>
 * public int countWithNamedParams(String lastEntityName, String firstEntityName) {
 * 	String sql = &quot;SELECT COUNT(0) FROM REG_USER WHERE LAST_NAME=:last_name and FIRST_NAME=:first_name&quot;;
 * 	Map params = new HashMap();
 * 	params.put(&quot;last_name&quot;, lastEntityName);
 * 	params.put(&quot;first_name&quot;, firstEntityName);
 * 	Map context;
 * 	return this.queryForInt(sql, params, context);
 * }
 * </pre>
 * 
 * <br/>
 **/
public interface NamedSqlDao extends SqlDao {

	/**
	 * 使用命名参数执行一个SQL Grid查询并返回一个Map列表。
	 * 
	 * @param sqlId
	 *            SQL标识ID
	 * @param paramMap
	 *            参数Map
	 * @param contextValues
	 *            上下文Map
	 */
	public List queryForList(String sqlId, Map paramMap, Map contextValues);
	
	/**
	 * <pre>
	 * 获取List
	 * </pre>
	 * @param sqlId
	 * @param page 是否分页
	 * @param start
	 * @param limit
	 */
	public List queryForList(String sqlId,boolean page, int start, int limit);
	
	/**
	 * <pre>
	 * 获取List
	 * </pre>
	 * @param sqlId
	 * @param contextValues
	 * @param select
	 * @param page 是否分页
	 * @param start
	 * @param limit
	 */
	public List queryForList(String sqlId, Map contextValues, Map select,boolean page, int start, int limit);

	/**
	 * <pre>
	 * 获取List
	 * </pre>
	 * @param sqlId
	 * @param contextValues
	 * @param select
	 * @param start
	 * @param limit
	 */
	public List queryForList(String sqlId, Map contextValues, Map select,int start, int limit);

	/**
	 * 使用命名参数执行一个SQL int结果查询。
	 * 
	 * @param sqlId
	 *            SQL标识ID
	 * @param paramMap
	 *            参数Map
	 * @param contextValues
	 *            上下文Map
	 */
	public int queryForInt(String sqlId, Map paramMap, Map contextValues);

	/**
	 * 使用命名参数执行一个SQL Map结果查询。
	 * 
	 * @param sqlId
	 *            SQL标识ID
	 * @param paramMap
	 *            参数Map
	 * @param contextValues
	 *            上下文Map
	 */
	public Map queryForMap(String sqlId, Map paramMap, Map contextValues);

	/**
	 * 使用命名参数执行一个SQL String结果查询。
	 * 
	 * @param sqlId
	 *            SQL标识ID
	 * @param paramMap
	 *            参数Map
	 * @param contextValues
	 *            上下文Map
	 */
	public String queryForString(String sqlId, Map paramMap, Map contextValues);

	/**
	 * 使用命名参数执行一个SQL更新操作。
	 * @param sqlId
	 *            SQL标识ID
	 * @param paramMap
	 *            参数Map
	 * @param contextValues
	 *            上下文Map
	 */
	public int execute(String sqlId, Map paramMap, Map contextValues);

}
