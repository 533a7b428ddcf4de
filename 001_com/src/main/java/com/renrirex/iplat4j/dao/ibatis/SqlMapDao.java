/*
 * A generic iBATIS DAO whose bean name serves as the statement namespace. Each operation builds a
 * statement name such as user.queryById from a prefix and an optional suffix, then runs it through
 * the extended SqlMapClientTemplate that the constructor installs. Queries are capped at
 * maxQueryCount rows, and autoLimit and orderKey decide whether paging uses the plain or the
 * extended template. Single-object writes follow a fixed order: the DaoSecurityManager permission
 * check when enabled, then the before-monitors, the statement and the after-listeners. get and
 * load are built on the paged query.
 */
package com.renrirex.iplat4j.dao.ibatis;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.service.soa.DomainQuery;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.dao.ibatis.event.SqlMapDeleteListener;
import com.renrirex.iplat4j.dao.ibatis.event.SqlMapDeleteMonitor;
import com.renrirex.iplat4j.dao.ibatis.event.SqlMapInsertListener;
import com.renrirex.iplat4j.dao.ibatis.event.SqlMapInsertMonitor;
import com.renrirex.iplat4j.dao.ibatis.event.SqlMapUpdateListener;
import com.renrirex.iplat4j.dao.ibatis.event.SqlMapUpdateMonitor;
import com.renrirex.iplat4j.dao.ibatis.sqlmap.client.SqlMapClient;
import com.renrirex.iplat4j.security.dao.DaoSecurityManager;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.acegisecurity.AccessDeniedException;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * 基于IBatis的Dao实现，Bean名即映射语句空间名 分页相关参数如下：
 * <li>autoCount：若true,则由前缀"query"的查询自动计算总个数,而不用前缀"count"
 * <li>autoLimit：若true,则查询分页限制放在SQL内联实现
 * <li>orderKey：若不为空,则自动拼SQL的order by子句以进行排序
 * 
 */
public class SqlMapDao extends SqlMapClientDaoSupport implements Dao,
		BeanNameAware {
	/**
	 * Floor and default for each instance's row cap; it is read when an instance is created and
	 * each time setMaxQueryCount runs.
	 */
	public static int MAX_QUERY_COUNT = 1000;

	/**
	 * Set from the bean name by setBeanName and used as the namespace in every statement name that
	 * getStatementName builds.
	 */
	protected String name;

	protected boolean autoCount;

	protected boolean autoLimit;

	protected String orderKey;

	/**
	 * Monitors are called before the statement and listeners after it returns normally; null or
	 * empty lists are skipped.
	 */
	protected List<SqlMapInsertMonitor> insertMonitors;

	protected List<SqlMapInsertListener> insertListeners;

	protected List<SqlMapUpdateMonitor> updateMonitors;

	protected List<SqlMapUpdateListener> updateListeners;

	protected List<SqlMapDeleteMonitor> deleteMonitors;

	protected List<SqlMapDeleteListener> deleteListeners;

	public void setInsertMonitors(List<SqlMapInsertMonitor> insertMonitors) {
		this.insertMonitors = insertMonitors;
	}

	public void setInsertListeners(List<SqlMapInsertListener> insertListeners) {
		this.insertListeners = insertListeners;
	}

	public void setUpdateMonitors(List<SqlMapUpdateMonitor> updateMonitors) {
		this.updateMonitors = updateMonitors;
	}

	public void setUpdateListeners(List<SqlMapUpdateListener> updateListeners) {
		this.updateListeners = updateListeners;
	}

	public void setDeleteMonitors(List<SqlMapDeleteMonitor> deleteMonitors) {
		this.deleteMonitors = deleteMonitors;
	}

	public void setDeleteListeners(List<SqlMapDeleteListener> deleteListeners) {
		this.deleteListeners = deleteListeners;
	}

	/**
	 * Row cap used for unpaged queries and for negative limits, and the upper bound on any
	 * explicit limit.
	 */
	private int maxQueryCount = MAX_QUERY_COUNT;

	public void setMaxQueryCount(int size) {
		// Values below the floor are raised to it: 500 becomes 1000 while 2000 stays 2000, so the
		// cap can only be raised.
		this.maxQueryCount = size < MAX_QUERY_COUNT ? MAX_QUERY_COUNT : size;
	}
	
	
	public SqlMapDao() {
		// The extended template is installed here so that the batch and extended query methods can
		// cast getSqlMapClientTemplate() to it.
		SqlMapClientTemplate template = new SqlMapClientTemplate();
		this.setSqlMapClientTemplate(template);
	}


	/**
	 * 使用非count查询
	 * @see Dao#query(Object)
	 */
	public List query(Object parameters) {
		return query("", parameters);
	}

	
	/**
	 * 使用非count查询
	 */
	public List query(String name, Object parameters) {
		String statementName = getStatementName("query", name);
	
		// Skips no rows and returns at most maxQueryCount rows, 1000 by default; any further rows
		// are not returned.
		return getSqlMapClientTemplate().queryForList(statementName,
				parameters, 0, maxQueryCount);
	}
	
	public int getMaxQueryCount() {
		return maxQueryCount;
	}

	

	/**
	 * @see Dao#query(Object,int,int)
	 */
	public List query(Object parameters, int offset, int limit) {
		return query("", parameters, offset, limit);
	}

	/**
	 * @see Dao#query(String, Object, int,
	 *      int)
	 */
	public List query(String name, Object parameters, int offset, int limit) {
		// A limit over the cap fails at once: with the default cap, limit 1500 throws
		// IllegalArgumentException.
		if (limit > maxQueryCount) {
			throw new IllegalArgumentException("Limit must be less than "
					+ maxQueryCount + " " + limit);
		}

		// -999999 表示不分页
		if (limit < 0 && limit != -999999) {
			limit = maxQueryCount;

		}

		String statementName = getStatementName("query", name);

		if (limit == -999999) {
			// On the extended paths a null parameter is replaced by an empty map; the plain path
			// below passes null through.
			if (parameters == null) {
				parameters = new HashMap();
			}

			return getExtendedSqlMapClientTemplate().queryForList(statementName,
					parameters);

		} else if (autoLimit || StringUtils.isNotBlank(orderKey)) {// 只要有limit或orderby子句
			if (parameters == null) {
				parameters = new HashMap();
			}

			return getExtendedSqlMapClientTemplate().queryForList(statementName,
					parameters, offset, limit, orderKey, autoLimit);
		} else {
			return getSqlMapClientTemplate().queryForList(statementName,
					parameters, offset, limit);
		}
	}

	/**
	 * 页码从0开始：第pageNumber页即跳过pageNumber*pageSize条记录
	 */
	public List query(String name, Object parameters, DomainQuery.PageStatus pageStatus) {
		// Page 2 with size 20 becomes offset 40 and limit 20; a page size over maxQueryCount fails
		// in the called method.
		return query(name, parameters, pageStatus.getPageNumber() * pageStatus.getPageSize(), pageStatus.getPageSize());
	}

	/**
	 * @see Dao#count(Object)
	 */
	public int count(Object parameters) {
		return count("", parameters);
	}

	/**
	 * @see Dao#count(String, Object)
	 */
	public int count(String name, Object parameters) {
		// With autoCount the query statement itself is counted by the extended template, so no
		// separate count statement is needed: suffix byDept counts user.queryByDept rather than
		// user.countByDept.
		String statementName = getStatementName(autoCount ? "query" : "count",
				name);

		// 根据映射配置，自动生成计数查询
		if (autoCount) {
			return getExtendedSqlMapClientTemplate().queryForCount(
					statementName, parameters);
		}

		// 或记录计数方法映射
		Object count = getSqlMapClientTemplate().queryForObject(statementName,
				parameters);

		// The count statement must return an Integer; a null result or a result of another type
		// fails here.
		return ((Integer) count).intValue();
	}

	/**
	 * @see Dao#get(String, Serializable)
	 */
	public Object get(String property, Serializable value) {
		return this.get("", property, value);
	}

	/**
	 * @see Dao#get(String, String, Serializable)
	 */
	public Object get(String name, String property, Serializable value) {
		// The property and value become the only query parameter, and the paged query is limited
		// to one row, so the first match is returned, or null if there is none.
		Map parameters = new HashMap(1);
		parameters.put(property, value);

		List list = query(name, parameters, 0, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * @see Dao#load(String, Serializable)
	 */
	public Object load(String property, Serializable value) {
		return load("", property, value);
	}

	/**
	 * @see Dao#load(String, String, Serializable)
	 */
	public Object load(String name, String property, Serializable value) {
		Object object = this.get(name, property, value);
		// A missing row becomes a PlatException that carries the property and value as message
		// arguments.
		if (object == null)
			throw new PlatException("E_Plat_ObjectNotFound",
					new Object[] { property, value });
		return object;
	}

	/**
	 * @see Dao#insert(Object)
	 */
	public void insert(Object object) {
		insert("", object);
	}

	/**
	 * @see Dao#insert(String, Object)
	 */
	public void insert(String nameFlag, Object object) {
		String name = getStatementName("insert", nameFlag);

		// The permission check runs before any monitor, so a denied insert reaches no monitor or
		// listener.
		if (DaoSecurityManager.isValidationEnabled()) {
			boolean permit = DaoSecurityManager.isPermitted(name, object);
			if (!permit) {
				throw new AccessDeniedException(
						"Permission Denied in INSERT operation");
			}
		}

		if (insertMonitors != null && !insertMonitors.isEmpty()) {
			for (SqlMapInsertMonitor monitor : insertMonitors) {
				monitor.beforeInsert(name, object);
			}
		}

		// If a monitor throws, the statement never runs; listeners are reached only when the
		// insert returns normally.
		getSqlMapClientTemplate().insert(name, object);

		if (insertListeners != null && !insertListeners.isEmpty()) {
			for (SqlMapInsertListener listener : insertListeners) {
				listener.afterInsert(name, object);
			}

		}

	}

	/**
	 * @see Dao#update(Object)
	 */
	public int update(Object object) {
		return update("", object);
	}

	/**
	 * @see Dao#update(String, Object)
	 */
	public int update(String nameFlag, Object object) {
		String name = getStatementName("update", nameFlag);

		if (DaoSecurityManager.isValidationEnabled()) {
			boolean permit = DaoSecurityManager.isPermitted(name, object);
			if (!permit) {
				throw new AccessDeniedException(
						"Permission Denied in UPDATE operation ");
			}
		}

		if (updateMonitors != null && !updateMonitors.isEmpty()) {
			for (SqlMapUpdateMonitor monitor : updateMonitors) {
				monitor.beforeUpdate(name, object);
			}
		}

		// The affected-row count from the template is returned after the listeners have run.
		int result = getSqlMapClientTemplate().update(name, object);

		if (updateListeners != null && !updateListeners.isEmpty()) {
			for (SqlMapUpdateListener listener : updateListeners) {
				listener.afterUpdate(name, object);
			}

		}

		return result;
	}

	/**
	 * @see Dao#delete(Object)
	 */
	public int delete(Object parameters) {
		return delete("", parameters);
	}

	/**
	 * @see Dao#delete(String, Object)
	 */
	public int delete(String nameFlag, Object parameters) {
		String name = getStatementName("delete", nameFlag);

		if (DaoSecurityManager.isValidationEnabled()) {
			boolean permit = DaoSecurityManager.isPermitted(name, parameters);
			if (!permit) {
				throw new AccessDeniedException(
						"Permission Denied in DELETE operation");
			}
		}

		if (deleteMonitors != null && !deleteMonitors.isEmpty()) {
			for (SqlMapDeleteMonitor monitor : deleteMonitors) {
				monitor.beforeDelete(name, parameters);
			}
		}

		// Delete follows the same order as insert: check, monitors, statement, then listeners.
		int result = getSqlMapClientTemplate().delete(name, parameters);

		if (deleteListeners != null && !deleteListeners.isEmpty()) {
			for (SqlMapDeleteListener listener : deleteListeners) {
				listener.afterDelete(name, parameters);
			}

		}

		return result;

	}

	/**
	 * 批量新增、修改、删除：在一次执行中处理全部对象，返回影响的记录数
	 */
	public int insertBatch(String name, Collection parameters) {
		// The batch methods skip the permission check, monitors and listeners, and cast to the
		// extended template that the constructor installs; if that template has been replaced with
		// a plain one, the cast fails.
		return ((SqlMapClientTemplate) getSqlMapClientTemplate()).insertBatch(getStatementName("insert", name), parameters);
	}

	public int updateBatch(String name, Collection parameters) {
		return ((SqlMapClientTemplate) getSqlMapClientTemplate()).updateBatch(getStatementName("update", name), parameters);
	}

	public int deleteBatch(String name, Collection parameters) {
		return ((SqlMapClientTemplate) getSqlMapClientTemplate()).deleteBatch(getStatementName("delete", name), parameters);
	}

	/**
	 * @see Dao#getNextPK()
	 */
	public Object getNextPK() {
		// Runs the namespace's nextpk statement with no parameter, for example user.nextpk, and
		// returns its result without converting it.
		return getSqlMapClientTemplate()
				.queryForObject(name + ".nextpk", null);
	}

	/**
	 * 设置Dao名(即SQL命名空间名).
	 */
	public void setBeanName(String name) {
		this.name = name;
	}

	/**
	 * 拼装名字
	 * 
	 * @param prefix
	 *            前缀
	 * @param name
	 *            名字
	 * @return
	 */
	protected String getStatementName(String prefix, String name) {
		// A name with a dot after its first character is taken as fully qualified. Otherwise the
		// prefix and capitalized suffix are appended to the namespace, so an empty suffix gives
		// user.query and byId gives user.queryById. A null name throws NullPointerException.
		if (name.indexOf(".") > 0)
			return name;
		else
			return this.name + "." + prefix + StringUtils.capitalize(name);
	}

	/**
	 * @param autoLimit
	 *            the autoLimit to set
	 */
	public void setAutoLimit(boolean autoLimit) {
		this.autoLimit = autoLimit;
	}

	/**
	 * @param autoCount
	 *            the autoCount to set
	 */
	public void setAutoCount(boolean autoCount) {
		this.autoCount = autoCount;
	}

	/**
	 * 取得扩展的SqlMapClientTemplate
	 * 
	 * @return SqlMapClientTemplate 扩展的SqlMapClientTemplate 非扩展时抛出异常
	 */
	protected SqlMapClientTemplate getExtendedSqlMapClientTemplate() {
		// Both the client and the template must be this package's extended types; if either is
		// not, an IllegalStateException names the class that is needed.
		if (!(getSqlMapClient() instanceof SqlMapClient))
			throw new IllegalStateException(
					"SqlMapClient should be instance of "
							+ SqlMapClient.class.getName()
							+ " while use auto count or limit.\r\n"
							+ "Note: You can use "
							+ SqlMapClientFactoryBean.class.getName()
							+ " to retrieve a proper SqlMapClient implementation");

		if (!(getSqlMapClientTemplate() instanceof SqlMapClientTemplate))
			throw new IllegalStateException(
					"SqlMapClientTemplate should be instance of "
							+ SqlMapClientTemplate.class.getName()
							+ " while use auto count or limit.");

		return (SqlMapClientTemplate) getSqlMapClientTemplate();
	}

	/**
	 * @param orderBy
	 *            the orderBy to set
	 */
	public void setOrderKey(String orderBy) {
		this.orderKey = orderBy;
	}

}
