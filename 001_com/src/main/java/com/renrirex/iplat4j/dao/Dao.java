/*
 * Declares the persistence operations on model objects: queries with optional statement name and
 * offset/limit paging, counts, lookup by id or by a property value, insert, update, delete and
 * fetching the next key. Extending the core ibatis Dao makes each implementation usable as that
 * type too.
 */
package com.renrirex.iplat4j.dao;

import java.io.Serializable;
import java.util.List;

/**
 * platform 的Dao通用接口，
 * 负责model对象的持久化操作；同一个dao bean也作为core.data.ibatis.dao.Dao供core.service.impl.ServiceBase使用
 */

public interface Dao extends com.renrirex.iplat4j.core.data.ibatis.dao.Dao {

	public List query(Object parameters);
	
	public List query(String name, Object parameters);

	public List query(Object parameters, int offset, int limit);



	/**
	 * IbatisDaoUtils.getAllResult calls this with growing offsets and stops once a page holds
	 * fewer than limit rows.
	 */
	public List query(String name, Object parameters, int offset, int limit);
	
	public int count(Object parameters);
	
	public int count(String name, Object parameters);

	public Object get(String name, Serializable id);

	public Object get(String name, String property, Serializable value);

	public Object load(String name, Serializable id);

	public Object load(String name, String property, Serializable value);
	
	public void insert(Object object);
	
	public void insert(String name, Object object);
	
	public int update(Object object);
	
	public int update(String name, Object object);
	
	public int delete(Object object);
	
	public int delete(String name, Object object);
	
	public Object getNextPK();
}
