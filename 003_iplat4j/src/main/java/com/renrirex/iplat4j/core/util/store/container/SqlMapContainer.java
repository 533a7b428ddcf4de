/*
 * Stores and fetches items through a SqlMapDao. Unfiltered reads and counts pass an empty
 * parameter map. Filtered reads and counts put the Condition's WHERE clause under the "$WHERE"
 * key. When the Condition reports it cannot be expressed as SQL, they defer to the inherited
 * ContainerBase methods instead. The DAO and the statement names are injected through setters.
 */
package com.renrirex.iplat4j.core.util.store.container;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.data.ibatis.dao.SqlMapDao;
import com.renrirex.iplat4j.core.data.sql.condition.Condition;
import com.renrirex.iplat4j.core.util.store.ContainerBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 基于SQL、JDBC的接口实现
 * 
 */
public class SqlMapContainer extends ContainerBase {
	private SqlMapDao dao;
	private String insert = "";
	private String query = "";
	private String count="";
	
	public void addItem(Object item) {
		dao.insert(item);
	}

	public Iterator getItems() {
		List list = dao.query(Collections.EMPTY_MAP);
		return list.iterator();
	}

	public int getItemCount() {
		return dao.count(Collections.EMPTY_MAP);
	}

	public Object[] getItems(int offset, int length) {
		// Only offset is validated here; length reaches the DAO as given.
		if (offset<0){
			throw new IllegalArgumentException("Offset can NOT be less than 0!");
		}
		List list = dao.query(Collections.EMPTY_MAP, offset, length);
		return list.toArray();
	}
	
	

	public Iterator getItems(Condition cond) {
		if (!cond.supportSQL()){//不支持JDBC或SQL，使用内存过滤的方式实现
			return super.getItems(cond);
		}
		String where = cond.getWhereClause();
		Map queryMap = new HashMap();
		// Each filtered method builds a fresh map whose single entry is the WHERE clause text
		// under "$WHERE".
		queryMap.put("$WHERE", where);
		List list = dao.query(queryMap);
		return list.iterator();
	}

	public int getItemCount(Condition cond) {
		if (!cond.supportSQL()){//不支持JDBC或SQL，使用内存过滤的方式实现
			return super.getItemCount(cond);
		}
		String where = cond.getWhereClause();
		Map queryMap = new HashMap();
		queryMap.put("$WHERE", where);
		// Unlike getItemCount(), this count names the configured count statement explicitly.
		return dao.count(count, queryMap);
	}

	public Object[] getItems(Condition cond, int offset, int length) {
		if (!cond.supportSQL()){//不支持JDBC或SQL，使用内存过滤的方式实现
			return super.getItems(cond, offset, length);
		}
		String where = cond.getWhereClause();
		Map queryMap = new HashMap();
		queryMap.put("$WHERE", where);
		List list = dao.query(queryMap, offset, length);
		return list.toArray();
	}
	
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public Dao getDao() {
		return dao;
	}

	public void setDao(Dao dao) {
		// Because of the cast, any Dao that is not a SqlMapDao fails with ClassCastException at
		// injection time rather than at the first query.
		this.dao = (SqlMapDao) dao;
	}

	public String getInsert() {
		return insert;
	}

	public void setInsert(String insert) {
		this.insert = insert;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
