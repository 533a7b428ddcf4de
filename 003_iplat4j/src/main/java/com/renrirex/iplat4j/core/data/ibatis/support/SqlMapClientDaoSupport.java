/*
 * A DAO base owning one SqlMapClientTemplate: the data source and client accessors all read and
 * write whichever template is current, and Spring's DaoSupport runs checkDaoConfig during
 * initialization, which hands off to that template's afterPropertiesSet.
 */
package com.renrirex.iplat4j.core.data.ibatis.support;

import com.ibatis.sqlmap.client.SqlMapClient;

import javax.sql.DataSource;

import org.springframework.dao.support.DaoSupport;

/**
 * 基于平台SqlMapClientTemplate的DAO基类：sqlMapClient与dataSource总是设置到当前的模板上，
 * 子类可在构造时换用自己的模板。
 */
public abstract class SqlMapClientDaoSupport extends DaoSupport {

	private SqlMapClientTemplate sqlMapClientTemplate = new SqlMapClientTemplate();

	public void setDataSource(DataSource dataSource) {
		this.sqlMapClientTemplate.setDataSource(dataSource);
	}

	public DataSource getDataSource() {
		return this.sqlMapClientTemplate.getDataSource();
	}

	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		this.sqlMapClientTemplate.setSqlMapClient(sqlMapClient);
	}

	public SqlMapClient getSqlMapClient() {
		return this.sqlMapClientTemplate.getSqlMapClient();
	}

	/**
	 * Replacing the template discards a data source or client already set on the previous one, so
	 * call this before those setters.
	 */
	public void setSqlMapClientTemplate(SqlMapClientTemplate sqlMapClientTemplate) {
		this.sqlMapClientTemplate = sqlMapClientTemplate;
	}

	public SqlMapClientTemplate getSqlMapClientTemplate() {
		return this.sqlMapClientTemplate;
	}

	@Override
	protected void checkDaoConfig() {
		this.sqlMapClientTemplate.afterPropertiesSet();
	}
}
