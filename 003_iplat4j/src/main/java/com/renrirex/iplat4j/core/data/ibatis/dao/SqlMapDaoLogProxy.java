/*
 * Wraps each SqlMapDao operation so that, before delegating to the superclass, it resolves the
 * same statement id and passes it with the call's arguments to an IbatisDaoUtils helper,
 * discarding the helper's result. Query and count use the query-specific helpers with the bounds
 * the superclass will apply; single writes use getSql; batch writes only resolve the name. Runtime
 * exceptions are caught and rethrown unchanged, so callers see the same failures as from
 * SqlMapDao.
 */
package com.renrirex.iplat4j.core.data.ibatis.dao;

import com.renrirex.iplat4j.core.service.soa.DomainQuery;
import com.renrirex.iplat4j.core.util.ExceptionUtil;

import java.util.Collection;
import java.util.List;

/**
 * <strong>Title : SqlMapDaoLogProxy<br></strong>
 * <strong>Description : </strong> The Class SqlMapDaoLogProxy is an Proxy implements for IbatisDao.<br>
 */
public class SqlMapDaoLogProxy extends SqlMapDao{
	
	/** The Constant QUERY. */
	public static final String QUERY = "query";

	/**
	 * 构造函数<br>
	 */
	public SqlMapDaoLogProxy()
	{

	}

	/** {@inheritDoc} */
	@SuppressWarnings("rawtypes")
	public List query(String name, Object parameters) {
		try
		{
			String statementName = getStatementName(QUERY, name);
			// The helper gets offset 0 and the current cap, which match the bounds super.query
			// uses for this overload.
			IbatisDaoUtils.getQuerySql(this, statementName, parameters, 0,
					getMaxQueryCount());
			// The super call runs SqlMapDao's own body, so the helper runs once. Inherited
			// wrappers such as query(Object) and get still reach these overrides through dynamic
			// dispatch.
			return super.query(name, parameters);
		}
		catch (RuntimeException re)
		{
			throw re;
		}
	}

	/** {@inheritDoc} */
	@SuppressWarnings("rawtypes")
	public List query(String name, Object parameters, int offset, int limit) {
		try
		{
			String statementName = getStatementName(QUERY, name);
			// The limit passed here is the raw argument, before the superclass rejects or replaces
			// it, so a negative limit or the no-limit marker reaches the helper unchanged.
			IbatisDaoUtils.getQuerySql(this, statementName, parameters, offset, limit);
			return super.query(name, parameters, offset, limit);
		}
		catch (RuntimeException re)
		{
			throw re;
		}
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings("rawtypes")
	public List query(String name, Object parameters,
            DomainQuery.PageStatus pageStatus){
		int limit = pageStatus.getPageSize();
        // Uses the same zero-based paging as the superclass, computed here so the helper and the
        // delegated query get identical bounds.
        int offset = pageStatus.getPageNumber()*pageStatus.getPageSize();
		try
		{
			String statementName = getStatementName(QUERY, name);
			IbatisDaoUtils.getQuerySql(this, statementName, parameters, offset, limit);
			@SuppressWarnings("unchecked")
			List ret = super.query(name, parameters, offset, limit);
			return ret;
		}
		catch (RuntimeException re){
            // The root-cause message is computed and discarded before the exception is rethrown.
            ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}
    }
	
	/** {@inheritDoc} */
	public int count(String name, Object parameters) {
		// Picks the same statement as SqlMapDao.count: the query statement when autoCount is set,
		// the count statement otherwise.
		String temp = autoCount ? QUERY : "count";
		try
		{
			String statementName = getStatementName(temp, name);
			IbatisDaoUtils.getCountSql(this, statementName, parameters);
			return super.count(name, parameters);
		}
		catch (RuntimeException re)
		{
			throw re;
		}
	}

	/** {@inheritDoc} */
	public void insert(String name, Object object)
	{
		String temp = "insert";
		try
		{
			String statementName = getStatementName(temp, name);
			// The helper sees the object before the permission check, monitors and insert in
			// super.insert run.
			IbatisDaoUtils.getSql(this, statementName, object);
			super.insert(name, object);
		}
		catch (RuntimeException re)
		{
			throw re;
		}
	}

	/** {@inheritDoc} */
	public int update(String name, Object object) {
		String temp = "update";
		try
		{
			String statementName = getStatementName(temp, name);
			IbatisDaoUtils.getSql(this, statementName, object);
			return super.update(name, object);
		}
		catch (RuntimeException re)
		{
			throw re;
		}
	}

	/** {@inheritDoc} */
	public int delete(String name, Object parameters) {
		String temp = "delete";
		try
		{
			String statementName = getStatementName(temp, name);
			IbatisDaoUtils.getSql(this, statementName, parameters);
			return super.delete(name, parameters);
		}
		catch (RuntimeException re)
		{
			throw re;
		}
	}

	/** {@inheritDoc} */ 
	@SuppressWarnings("rawtypes")
	public int insertBatch(String name, Collection parameters) {
		String temp = "insert";
		try
		{
			// The resolved name is discarded here, because super.insertBatch resolves it again. No
			// helper is called for batch operations.
			getStatementName(temp, name);
			return super.insertBatch(name, parameters);
		}
		catch (RuntimeException re)
		{
			throw re;
		}
	}

	/** {@inheritDoc} */ 
	@SuppressWarnings("rawtypes")
	public int updateBatch(String name, Collection parameters) {
		String temp = "update";
		try
		{
			getStatementName(temp, name);
			return super.updateBatch(name, parameters);
		}
		catch (RuntimeException re)
		{
			throw re;
		}
	}

	/** {@inheritDoc} */ 
	@SuppressWarnings("rawtypes")
	public int deleteBatch(String name, Collection parameters) {
		String temp = "delete";
		try
		{
			getStatementName(temp, name);
			return super.deleteBatch(name, parameters);
		}
		catch (RuntimeException re)
		{
			throw re;
		}
	}


}
