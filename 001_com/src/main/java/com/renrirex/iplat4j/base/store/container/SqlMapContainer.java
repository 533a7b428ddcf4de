package com.renrirex.iplat4j.base.store.container;

import com.renrirex.iplat4j.base.condition.Condition;
import com.renrirex.iplat4j.base.store.ContainerBase;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.dao.ibatis.SqlMapDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SqlMapContainer
 * 
 */
public class SqlMapContainer extends ContainerBase {

	/**
	 * setDao casts to SqlMapDao, so any other Dao fails with ClassCastException there.
	 */
	private SqlMapDao dao;
	private String insert = "";
	private String query = "";
	private String count = "";

	@SuppressWarnings("unchecked")
	public void addItem(Object item) {
		dao.insert(item);
	}

	@SuppressWarnings("unchecked")
	public Iterator getItems() {
		// An empty map means no filter, so every row is returned.
		List list = dao.query(Collections.EMPTY_MAP);
		return list.iterator();
	}

	/**
	 * only can get all rows in the table.
	 */
	public int getItemCount(){
		return dao.count(Collections.EMPTY_MAP);
	}

	/**
	 * return a page of rows in the table
	 */
	@SuppressWarnings("unchecked")
	public Object[] getItems(int offset, int length) {
		// Only the offset is checked; length is passed to the dao unchecked.
		if (offset < 0) {
			throw new IllegalArgumentException(
					"Offset can NOT be less than 0!");
		}
		List list = dao.query(Collections.EMPTY_MAP, offset, length);
		return list.toArray();
	}
	/*
	 * According to the query condition
	 */
	@SuppressWarnings("unchecked")
	public Iterator getItems(Condition cond) {
		if (!cond.supportSQL()) {
			return super.getItems(cond);
		}
		String where = cond.getWhereClause();
		Map queryMap = new HashMap();
		// The where clause goes into the parameter map under the "$WHERE" key as a raw string.
		queryMap.put("$WHERE",where);
		List list = dao.query(queryMap);
		return list.iterator();
	}
	
	/*
	 * According to the query condition
	 */
	@SuppressWarnings("unchecked")
	public int getItemCount(Condition cond) {
		if (!cond.supportSQL()) {
			return super.getItemCount(cond);
		}
		String where = cond.getWhereClause();
		Map queryMap = new HashMap();
		queryMap.put("$WHERE",where);
		// Unlike the other conditional queries, this count passes the configured count name to the
		// dao.
		return dao.count(count,queryMap);
	}
	
	/*
	 * According to the query condition
	 */
	@SuppressWarnings("unchecked")
	public Object[] getItems(Condition cond, int offset, int length) {
		if (!cond.supportSQL()) {
			return super.getItems(cond, offset, length);
		}
		String where = cond.getWhereClause();
		// Same "$WHERE" map as getItems(Condition), paged by offset and length.
		Map queryMap = new HashMap();
		queryMap.put("$WHERE",where);
		List list = dao.query(queryMap, offset, length);
		return list.toArray();
	}

	/**
	 * @return the count
	 */
	public String getCount() {
		return count;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * @return the dao
	 */
	public Dao getDao() {
		return dao;
	}

	/**
	 * @param dao
	 *            the dao to set
	 */
	public void setDao(Dao dao) {
		this.dao = (SqlMapDao) dao;
	}

	/**
	 * @return the insert
	 */
	public String getInsert() {
		return insert;
	}

	/**
	 * @param insert
	 *            the insert to set
	 */
	public void setInsert(String insert) {
		this.insert = insert;
	}

	/**
	 * @return the query
	 */
	public String getQuery() {
		return query;
	}

	/**
	 * @param query
	 *            the query to set
	 */
	public void setQuery(String query) {
		this.query = query;
	}

}
