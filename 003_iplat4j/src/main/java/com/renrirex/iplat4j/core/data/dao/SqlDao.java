package com.renrirex.iplat4j.core.data.dao;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * SQL数据库访问接口
 * </pre>
 * 
 */
public interface SqlDao {

	/**
	 * <pre>
	 * 获得数据库连接
	 * </pre>
	 * 
	 * @return 返回获得的Connection
	 */
	public Connection getDbConnection();

	/**
	 * <pre>
	 * 关闭数据库连接
	 * </pre>
	 * 
	 * @param conn
	 *            需要关闭的数据库连接
	 */
	public void closeDbConnection(Connection conn);

	/**
	 * <pre>
	 * 获得数据库类型
	 * </pre>
	 * 
	 * @return 返回数据库类型 （如Oracle、MySQL）
	 */
	public String getDbType();

	/**
	 * <pre>
	 * 判断数据库类型是否为Oracle
	 * </pre>
	 * 
	 * @return 如果数据库为Oracle类型，返回真
	 */
	public boolean isOracle();

	/**
	 * <pre>
	 * 判断数据库类型是否为MySQL
	 * </pre>
	 * 
	 * @return 如果数据库为MySQL类型，返回真
	 */
	public boolean isMySQL();

	/**
	 * <pre>
	 * 判断数据库类型是否为SQL Server
	 * </pre>
	 * 
	 * @return 如果数据库为SQL Server类型，返回真
	 */
	public boolean isSQLServer();

	/**
	 * <pre>
	 * 执行一个SQL Grid查询并返回一个Map列表。
	 * </pre>
	 * 
	 * @param sql
	 *            SQL查询语句
	 * @return 列表中的每一个Map项代表了一条Grid记录
	 */
	public List queryForList(String sql);

	/**
	 * <pre>
	 * 执行一个SQL Grid查询并返回一个Map列表。支持分页
	 * </pre>
	 * 
	 * @param sql
	 * @param start
	 *            起始行数
	 * @param rows
	 *            每页行数
	 * @return 列表中的每一个Map项代表了一条Grid记录
	 */

	public List queryForList(String sql, int start, int rows);

	/**
	 * <pre>
	 * 执行一个SQL int结果查询。
	 * </pre>
	 * 
	 * @param sql
	 *            SQL查询语句
	 * @return int结果
	 */
	public int queryForInt(String sql);

	/**
	 * <pre>
	 * 执行一个SQL Map结果查询。
	 * </pre>
	 * 
	 * @param sql
	 *            SQL查询语句
	 * @return Map结果
	 */
	public Map queryForMap(String sql);

	/**
	 * <pre>
	 * 执行一个SQL String结果查询。
	 * </pre>
	 * 
	 * @param sql
	 *            SQL查询语句
	 * @return String结果
	 */
	public String queryForString(String sql);

	/**
	 * <pre>
	 * 批量执行SQL更新操作。
	 * </pre>
	 * 
	 * @param sql
	 *            多个SQL更新语句
	 * @return 数组内每一个元素代表一条SQL更新语句的更新结果
	 */
	public int[] executeBatchSql(String sql[]);

	/**
	 * 执行一个SQL更新操作。
	 * 
	 * @param sql
	 *            SQL更新语句
	 * @return 更新语句对受影响的行数
	 */
	public int executeSql(String sql);
}
