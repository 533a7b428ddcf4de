/*
 * Runs named SQL-map statements for one bean. Each call turns a short name into a full statement
 * id built from the Spring bean name, binds the thread-local SQL enhancer, and hands the work to
 * an SqlMapClientTemplate. Reads cap their row count with maxQueryCount, and they switch to an
 * extended template for auto counting, auto limiting, ordering or unbounded reads. Writes, single
 * or batch, run an optional permission check, then the before-monitors, then the statement, then
 * the after-listeners, in that order.
 */
package com.renrirex.iplat4j.core.data.ibatis.dao;

import com.renrirex.iplat4j.core.data.ibatis.SqlMapClientFactoryBean;
import com.renrirex.iplat4j.core.data.ibatis.SqlMapClientTemplate;
import com.renrirex.iplat4j.core.data.ibatis.sql.client.SqlMapClient;
import com.renrirex.iplat4j.core.data.ibatis.sql.event.SqlMapDeleteListener;
import com.renrirex.iplat4j.core.data.ibatis.sql.event.SqlMapDeleteMonitor;
import com.renrirex.iplat4j.core.data.ibatis.sql.event.SqlMapInsertListener;
import com.renrirex.iplat4j.core.data.ibatis.sql.event.SqlMapInsertMonitor;
import com.renrirex.iplat4j.core.data.ibatis.sql.event.SqlMapUpdateListener;
import com.renrirex.iplat4j.core.data.ibatis.sql.event.SqlMapUpdateMonitor;
import com.renrirex.iplat4j.core.data.ibatis.support.SqlMapClientDaoSupport;
import com.renrirex.iplat4j.core.data.sql.SQLEnhancer;
import com.renrirex.iplat4j.core.data.sql.SQLEnhancerManager;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.security.dao.DaoSecurityManager;
import com.renrirex.iplat4j.core.service.soa.DomainQuery;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.security.access.AccessDeniedException;

/**
 * <strong>Title : SqlMapDao<br></strong>
 * <strong>Description : </strong>SQL语句持久处理类<br>
 */
public class SqlMapDao extends SqlMapClientDaoSupport implements Dao,BatchDao,BeanNameAware {

	/** The Constant MAX_QUERY_COUNT. */
	static public int MAX_QUERY_COUNT = 1000;
	
	/** The max query count. */
	private int maxQueryCount = MAX_QUERY_COUNT;
	
	/** The name. */
	protected String name;

	/** The auto count. */
	protected boolean autoCount,
			/** The auto limit. */
			autoLimit;

	/** The order key. */
	protected String orderKey;

	/** The insert monitors. */
	protected List<SqlMapInsertMonitor> insertMonitors;
	
	/** The insert listeners. */
	protected List<SqlMapInsertListener> insertListeners;

	/** The update monitors. */
	protected List<SqlMapUpdateMonitor> updateMonitors;
	
	/** The update listeners. */
	protected List<SqlMapUpdateListener> updateListeners;

	/** The delete monitors. */
	protected List<SqlMapDeleteMonitor> deleteMonitors;
	
	/** The delete listeners. */
	protected List<SqlMapDeleteListener> deleteListeners;

	/** The sql enhancer. */
	protected SQLEnhancer sqlEnhancer = null;
    
    /**
     * 构造函数<br>
     */
    public SqlMapDao() {
		// The platform's own template is installed here, so the extended-template checks and the
		// casts in the batch methods find the type they need unless a different template is set
		// later.
		setSqlMapClientTemplate(new SqlMapClientTemplate());
	}
	
    
	/**
	 * 设置 插入之前的方法.
	 * 
	 * @param insertMonitors insertMonitors
	 */
	public void setInsertMonitors(List<SqlMapInsertMonitor> insertMonitors) {
		// Monitors run before the statement and listeners after it. A null or empty list is
		// skipped.
		this.insertMonitors = insertMonitors;
	}
	
	/**
	 * 设置 插入之后的方法.
	 * 
	 * @param insertListeners insertListeners
	 */
	public void setInsertListeners(List<SqlMapInsertListener> insertListeners) {
		this.insertListeners = insertListeners;
	}

	/**
	 * Sets the update monitors.
	 * 
	 * @param updateMonitors the new update monitors
	 */
	public void setUpdateMonitors(List<SqlMapUpdateMonitor> updateMonitors) {
		this.updateMonitors = updateMonitors;
	}
	
	/**
	 * Sets the update listeners.
	 * 
	 * @param updateListeners the new update listeners
	 */
	public void setUpdateListeners(List<SqlMapUpdateListener> updateListeners) {
		this.updateListeners = updateListeners;
	}

	/**
	 * Sets the delete monitors.
	 * 
	 * @param deleteMonitors the new delete monitors
	 */
	public void setDeleteMonitors(List<SqlMapDeleteMonitor> deleteMonitors) {
		this.deleteMonitors = deleteMonitors;
	}
	
	/**
	 * Sets the delete listeners.
	 * 
	 * @param deleteListeners the new delete listeners
	 */
	public void setDeleteListeners(List<SqlMapDeleteListener> deleteListeners) {
		this.deleteListeners = deleteListeners;
	}
	
	/**
	 * @return the sqlEnhancer
	 */
	public SQLEnhancer getSqlEnhancer()
	{
		return sqlEnhancer;
	}

	/**
	 * @param sqlEnhancer the sqlEnhancer to set
	 */
	public void setSqlEnhancer(SQLEnhancer sqlEnhancer)
	{
		this.sqlEnhancer = sqlEnhancer;
	}
	
	/**
	 * Sets the max query count.
	 * 
	 * @param maxQueryCount the new max query count
	 */
	public void setMaxQueryCount(int maxQueryCount)
	{
		// Values below MAX_QUERY_COUNT are raised to it, so the cap can only grow. With the
		// default constant, 500 gives 1000 and 5000 stays 5000.
		this.maxQueryCount = (maxQueryCount < MAX_QUERY_COUNT)?
				MAX_QUERY_COUNT:
					maxQueryCount;
	}
	

	/** {@inheritDoc} */
	@SuppressWarnings("rawtypes")
	public List query(Object parameters) {
		// An empty name resolves to the bare operation. For example, bean userDao gives
		// userDao.query.
		return query("", parameters);
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings("rawtypes")
	public List query(String name, Object parameters) {
		// The enhancer goes into a thread-local before the statement runs, so each call re-binds
		// this DAO's enhancer on the calling thread.
		SQLEnhancerManager.setSqlEnhancerThreadLocal(sqlEnhancer);
		name = getStatementName("query", name);
		// Without an offset, the read starts at row 0 and returns at most maxQueryCount rows.
		return getSqlMapClientTemplate().queryForList(name, parameters,0,maxQueryCount);
	}
	
	/**
	 * Gets the max query count.
	 * 
	 * @return the max query count
	 */
	public int getMaxQueryCount()
	{
		return maxQueryCount;
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings("rawtypes")
	public List query(Object parameters, int offset, int limit) {
		return query("", parameters, offset, limit);
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings("rawtypes")
	public List query(String name, Object parameters, DomainQuery.PageStatus pageStatus) {
        int limit =pageStatus.getPageSize();
        // Page numbers count from zero: page 2 with size 20 gives offset 40 and limit 20.
        int offset =pageStatus.getPageNumber()*pageStatus.getPageSize();
		return query(name, parameters, offset, limit);
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings("rawtypes")
	public List query(String name, Object parameters, int offset, int limit) {
		SQLEnhancerManager.setSqlEnhancerThreadLocal(sqlEnhancer);
		// A limit above the cap is rejected rather than trimmed. For example, 1500 against a cap
		// of 1000 throws IllegalArgumentException, while -5 is replaced by the cap.
		if (limit > maxQueryCount) 
			throw new IllegalArgumentException(
					"Limit must be less than " + maxQueryCount + " " + limit);
		// -999999 means no limit
		if (limit < 0 && limit != -999999)
			limit = maxQueryCount;
		name = getStatementName("query", name);
		// The no-limit marker skips offset and limit entirely and reads every matching row through
		// the extended template.
		if (limit == -999999){
			// The extended-template paths receive an empty map in place of null parameters.
			if (parameters == null)
				parameters = new HashMap();
			return getExtendedSqlMapClientTemplate().queryForList(
					name, parameters);
		}else if (autoLimit || StringUtils.isNotBlank(orderKey)) {
			// Auto limiting or a non-blank order key needs the extended template, which takes
			// orderKey and the autoLimit flag along with the page bounds. Otherwise the plain
			// template pages the result.
			if (parameters == null)
				parameters = new HashMap();
			return getExtendedSqlMapClientTemplate().queryForList(
					name, parameters, offset, limit, orderKey, autoLimit);
		} else
			return getSqlMapClientTemplate().queryForList(
					name, parameters, offset, limit);
	}

	/** {@inheritDoc} */
	public int count(Object parameters) {
		return count("", parameters);
	}

	/** {@inheritDoc} */
	public int count(String name, Object parameters) {
		SQLEnhancerManager.setSqlEnhancerThreadLocal(sqlEnhancer);
		// With autoCount, the query statement is reused and counted by the extended template, so
		// no separate count statement is needed. Without it, the count statement (for example
		// userDao.countActive) must return a single integer.
		name = getStatementName(autoCount? "query":"count", name);
		if(autoCount) {
			return getExtendedSqlMapClientTemplate().queryForCount(
					name, parameters);
		} else {
			Object count = null;
			count = getSqlMapClientTemplate().queryForObject(
					name, parameters);
			return (Integer) count;
		}
	}

	/** {@inheritDoc} */
	@SuppressWarnings({ "rawtypes" })
	public Object get(String property, Serializable value) {
		return get("", property, value);
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Object get(String name, String property, Serializable value) {
		// The lookup is a one-entry map of property to value, read with limit 1. Only the first
		// matching row is returned, and null means no match.
		Map parameters = new HashMap(1);
		parameters.put(property, value);
		// This goes through the overridable four-argument query, so subclasses intercept these
		// lookups too.
		List list = query(name, parameters, 0, 1);
		return list.isEmpty()? null:list.get(0);
	}

	/** {@inheritDoc} */
	@SuppressWarnings("rawtypes")
	public Object load(String property, Serializable value) {
		return load("", property, value);
	}

	/** {@inheritDoc} */
	@SuppressWarnings("rawtypes")
	public Object load(String name, String property, Serializable value) {
		Object object = get(name, property, value);
		// A missing row becomes a PlatException carrying the property and value, where get would
		// return null.
		if(object == null)
			throw new PlatException("E_Plat_ObjectNotFound",
					new Object[] { property, value });
		return object;
	}

	/** {@inheritDoc} */
	public void insert(Object object) {
		insert("", object);
	}

	/** {@inheritDoc} */
	public void insert(String name, Object object) {
		SQLEnhancerManager.setSqlEnhancerThreadLocal(sqlEnhancer);
		name = getStatementName("insert", name);
		// 域控判断
		if (DaoSecurityManager.isValidationEnabled()){
			boolean ok = DaoSecurityManager.isPermitted(name, object);
			if (!ok)
			{
				throw new AccessDeniedException(
						"Permission Denied in INSERT operation");
			}
		}
		// before
		if (insertMonitors != null && !insertMonitors.isEmpty()) {
			for (SqlMapInsertMonitor monitor : insertMonitors)
				monitor.beforeInsert(name, object);
		}
		
		// Listeners run only after the insert returns; if it throws, none of them are called.
		getSqlMapClientTemplate().insert(name, object);
		
		if (insertListeners != null && !insertListeners.isEmpty()) {
			for (SqlMapInsertListener listener : insertListeners)
				listener.afterInsert(name, object);
		}
	}

	/** {@inheritDoc} */
	public int update(Object object) {
		return update("", object);
	}

	/** {@inheritDoc} */
	public int update(String name, Object object) {
		SQLEnhancerManager.setSqlEnhancerThreadLocal(sqlEnhancer);
		name = getStatementName("update", name);
		//域控判断
		if(DaoSecurityManager.isValidationEnabled()){
			boolean ok = DaoSecurityManager.isPermitted(name,object);
			if (!ok) 
			{
				throw new AccessDeniedException(
						"Permission Denied in UPDATE operation ");
			}
		}
		//before
		if (updateMonitors != null && !updateMonitors.isEmpty()) {
			for (SqlMapUpdateMonitor monitor : updateMonitors)
				monitor.beforeUpdate(name, object);
		}

		// The affected-row count from the template is returned after the listeners have run.
		int result = getSqlMapClientTemplate().update(name, object);
		
		if (updateListeners != null && !updateListeners.isEmpty()) {
			for (SqlMapUpdateListener listener : updateListeners)
				listener.afterUpdate(name, object);
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public int delete(Object parameters) {
		return delete("", parameters);
	}

	/** {@inheritDoc} */
	public int delete(String name, Object parameters) {
		SQLEnhancerManager.setSqlEnhancerThreadLocal(sqlEnhancer);
		name = getStatementName("delete", name);
		//域控判断
		if (DaoSecurityManager.isValidationEnabled()){
			boolean ok = DaoSecurityManager.isPermitted(name, parameters);
			if (!ok){
				throw new AccessDeniedException(
						"Permission Denied in DELETE operation");
			}
		}
		//before
		if (deleteMonitors != null && !deleteMonitors.isEmpty()) {
			for (SqlMapDeleteMonitor monitor : deleteMonitors)
				monitor.beforeDelete(name, parameters);
		}

		// As with insert and update, a failure here skips the delete listeners and propagates to
		// the caller.
		int result = getSqlMapClientTemplate().delete(name, parameters);
		
		if (deleteListeners != null && !deleteListeners.isEmpty()) {
			for (SqlMapDeleteListener listener : deleteListeners)
				listener.afterDelete(name, parameters);
		}
		
		return result;
	}

	/** {@inheritDoc} */
	public Object getNextPK() {
		SQLEnhancerManager.setSqlEnhancerThreadLocal(sqlEnhancer);
		// The key comes from a statement named after the bean with the fixed suffix .nextpk,
		// called with no parameters. This name does not pass through getStatementName.
		return getSqlMapClientTemplate().queryForObject(name+".nextpk", null);
	}

	/** {@inheritDoc} */
	public void setBeanName(String name) {
		// Spring supplies the bean name, which prefixes every statement id built by
		// getStatementName.
		this.name = name;
	}

	/**
	 * Gets the statement name.
	 * 
	 * @param operation the operation
	 * @param name the name
	 * 
	 * @return the statement name
	 */
	protected String getStatementName(String operation, String name) {
		// A name containing a dot is taken as a full statement id and used unchanged. Otherwise
		// the bean name, the operation and the capitalized name are joined: userDao with insert
		// and byCode gives userDao.insertByCode. A null name fails here with NullPointerException.
		if (name.indexOf(".") > -1)
			return name;
		else
			return this.name + "." + operation + StringUtils.capitalize(name);
	}

	/**
	 * Sets the auto limit.
	 * 
	 * @param autoLimit the new auto limit
	 */
	public void setAutoLimit(boolean autoLimit) {
		this.autoLimit = autoLimit;
	}
	
	/**
	 * Sets the auto count.
	 * 
	 * @param autoCount the new auto count
	 */
	public void setAutoCount(boolean autoCount) {
		this.autoCount = autoCount;
	}
	
	/**
	 * Gets the extended sql map client template.
	 * 
	 * @return the extended sql map client template
	 */
	protected SqlMapClientTemplate getExtendedSqlMapClientTemplate() {
		// These two type checks guard the auto count, auto limit, order key and unbounded paths.
		// Failing either throws IllegalStateException instead of running the statement.
		if (!(getSqlMapClient() instanceof SqlMapClient)) {
			throw new IllegalStateException("SqlMapClient should be instance of "
					+ SqlMapClient.class.getName() 
					+ " while use auto count or limit."
					+ "\r\nNote: You can use "
					+ SqlMapClientFactoryBean.class.getName() 
					+ " to retrieve a proper SqlMapClient implementation");
		}
		if (!(getSqlMapClientTemplate() instanceof SqlMapClientTemplate)) {
			throw new IllegalStateException("SqlMapClientTemplate should be instance of "
					+ SqlMapClientTemplate.class.getName() 
					+ " while use auto count or limit.");
		}
		return (SqlMapClientTemplate) getSqlMapClientTemplate();
	}
	
	/**
	 * Sets the order key.
	 * 
	 * @param orderBy the new order key
	 */
	public void setOrderKey(String orderBy) {
		this.orderKey = orderBy;
	}


	/** {@inheritDoc} */
	public int deleteBatch(String name, Collection parameters) {
		SQLEnhancerManager.setSqlEnhancerThreadLocal(sqlEnhancer);
		name = getStatementName("delete", name);
		//域控判断
		if (DaoSecurityManager.isValidationEnabled()){
			// The whole collection is checked in one call. Monitors and listeners likewise receive
			// the collection once rather than once per element.
			boolean ok = DaoSecurityManager.isPermitted(name, parameters);
			if (!ok){
				throw new AccessDeniedException(
						"Permission Denied in DELETE operation");
			}
		}
		//before
		if (deleteMonitors != null && !deleteMonitors.isEmpty()) {
			for (SqlMapDeleteMonitor monitor : deleteMonitors)
				monitor.beforeDelete(name, parameters);
		}

		// The template is cast to the platform type without the checks in
		// getExtendedSqlMapClientTemplate, so it relies on the template installed by the
		// constructor.
		int result = ((SqlMapClientTemplate)getSqlMapClientTemplate()).deleteBatch(name, parameters);
		
		if (deleteListeners != null && !deleteListeners.isEmpty()) {
			for (SqlMapDeleteListener listener : deleteListeners)
				listener.afterDelete(name, parameters);
		}
		
		return result;
		
	}


	/** {@inheritDoc} */
	public int updateBatch(String name, Collection parameters) {
		SQLEnhancerManager.setSqlEnhancerThreadLocal(sqlEnhancer);
		name = getStatementName("update", name);
		//域控判断
		if(DaoSecurityManager.isValidationEnabled()){
			boolean ok = DaoSecurityManager.isPermitted(name,parameters);
			if (!ok) 
			{
				throw new AccessDeniedException(
						"Permission Denied in UPDATE operation ");
			}
		}
		//before
		if (updateMonitors != null && !updateMonitors.isEmpty()) {
			for (SqlMapUpdateMonitor monitor : updateMonitors)
				monitor.beforeUpdate(name, parameters);
		}

		// Returns the row count reported by the template's batch update, after the listeners have
		// run.
		int result = ((SqlMapClientTemplate)getSqlMapClientTemplate()).updateBatch(name, parameters);
		
		if (updateListeners != null && !updateListeners.isEmpty()) {
			for (SqlMapUpdateListener listener : updateListeners)
				listener.afterUpdate(name, parameters);
		}
		
		return result;
	}


	/** {@inheritDoc} */
	public int insertBatch(String name, Collection parameters) {
		SQLEnhancerManager.setSqlEnhancerThreadLocal(sqlEnhancer);
		name = getStatementName("insert", name);
		// 域控判断
		if (DaoSecurityManager.isValidationEnabled()){
			boolean ok = DaoSecurityManager.isPermitted(name, parameters);
			if (!ok)
			{
				throw new AccessDeniedException(
						"Permission Denied in INSERT operation");
			}
		}
		// before
		if (insertMonitors != null && !insertMonitors.isEmpty()) {
			for (SqlMapInsertMonitor monitor : insertMonitors)
				monitor.beforeInsert(name, parameters);
		}
		
		// Returns the count reported by the template's batch insert, after the listeners have run.
		int result = ((SqlMapClientTemplate)getSqlMapClientTemplate()).insertBatch(name, parameters);
		
		if (insertListeners != null && !insertListeners.isEmpty()) {
			for (SqlMapInsertListener listener : insertListeners)
				listener.afterInsert(name, parameters);
		}
		
		return result;
		
	}

}
