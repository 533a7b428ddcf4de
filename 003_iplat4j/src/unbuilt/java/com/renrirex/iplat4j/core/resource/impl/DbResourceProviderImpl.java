package com.renrirex.iplat4j.core.resource.impl;

import com.renrirex.iplat4j.core.data.dao.DaoFactory;
import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.util.List;
import java.util.Map;

/**
 * db读取资料文件
 * 
 * 
 */
public class DbResourceProviderImpl extends AbstractResourceProviderImpl {

	/** logger */
	private static final Logger logger = LoggerFactory
			.getLogger(DbResourceProviderImpl.class);

	/** key 对应的列名 */
	private String keyColumn = "fkey";

	/** value 对应的列名 */
	private String valueColumn = "fvalue";

	/**
	 * Holds the platform wrapper returned by DaoFactory, not the instance passed to the setter.
	 */
	private NamedSqlDao namedSqlDao;

	/** 表名 */
	private String tableName;

	/**
	 * KeyColumn 字段获取
	 * 
	 * @return 返回 KeyColumn
	 */
	public String getKeyColumn() {
		return keyColumn;
	}

	/**
	 * key 值来源的字段
	 * 
	 * @param keyColumn
	 *            要设置的 KeyColumn
	 */
	public void setKeyColumn(String keyColumn) {
		this.keyColumn = keyColumn;
	}

	/**
	 * tableName 取得
	 * 
	 * @return 返回 String
	 * @see #setTableName(String)
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * tableName 项目数据源中表名
	 * 
	 * @param table
	 *            要设置的 table
	 * 
	 * @see #getTableName()
	 */
	public void setTableName(String table) {
		this.tableName = table;
	}

	/**
	 * ValueColumn 字段获取
	 * 
	 * @return 返回 ValueColumn
	 */
	public String getValueColumn() {
		return valueColumn;
	}

	/**
	 * value 值来源的字段
	 * 
	 * @param valueColumn
	 *            要设置的 ValueColumn
	 */
	public void setValueColumn(String valueColumn) {
		this.valueColumn = valueColumn;
	}

	/**
	 * 重载了 loadResources() 从数据源中读取
	 * 
	 * @see com.renrirex.iplat4j.core.resource.impl.AbstractResourceProviderImpl#loadResources()
	 */
	@Override
	public void loadResources() {
		if (logger.isDebugEnabled()) {
			logger.debug("loadResources() - start"); //$NON-NLS-1$      
		}

		// Reads every column of every row; tableName is appended unchecked, so it must be a plain
		// table name from configuration.
		String sql = "SELECT * FROM " + this.tableName;

		loadResourcesBySql(sql);
		if (logger.isDebugEnabled()) {
			logger.debug("loadResources() - end"); //$NON-NLS-1$      
		}
	}

	/**
	 * 刷新
	 * 
	 * @see com.renrirex.iplat4j.core.resource.impl.AbstractResourceProviderImpl#refreshResources()
	 */
	@Override
	public void refreshResources() {
	}

	private void loadResourcesBySql(String sql) {
		if (logger.isDebugEnabled()) {
			logger.debug("loadResourcesBySql(String) - start"); //$NON-NLS-1$      
			logger.debug("loadResourcesBySql(String) - sql=" + sql); //$NON-NLS-1$     
		}

		List list = namedSqlDao.queryForList(sql);
		if (logger.isDebugEnabled()) {
			logger
					.debug("loadResourcesBySql(String) - list.size()=" + list.size()); //$NON-NLS-1$   
		}
		// Each row adds one entry to the cache, keyed by the keyColumn value with the valueColumn
		// value.
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			this.resources.put(map.get(keyColumn), map.get(valueColumn));
		}
		if (logger.isDebugEnabled()) {
			logger.debug("loadResourcesBySql(String) - end"); //$NON-NLS-1$      
		}
	}

	/**
	 * nameSqlDao 取得
	 * 
	 * @return 返回 NamedSqlDao
	 * @see #setNamedSqlDao(NamedSqlDao)
	 */
	public NamedSqlDao getNamedSqlDao() {
		return namedSqlDao;
	}

	/**
	 * 设置获取db dao
	 * 
	 * @param namedSqlDao
	 *            要设置的 namedSqlDao
	 * 
	 * @see #getNamedSqlDao()
	 */
	public void setNamedSqlDao(NamedSqlDao namedSqlDao) {
		// The supplied dao is passed through DaoFactory before being stored.
		this.namedSqlDao = DaoFactory.getPlatNamedSqlDao(namedSqlDao);
	}

	@Override
	public String getValueByProject(String key, String project) {
		return null;
	}

	@Override
	public String getValueByModule(String key, String module) {
		return null;
	}

	@Override
	public String getValueByModule(String key, String module,
			String projectEname) {
		return null;
	}

	@Override
	public String getProjectCname(String projectEname) {
		// Looks up the project English name as a plain key, which also runs the refresh check.
		return getValue(projectEname);
	}

}
