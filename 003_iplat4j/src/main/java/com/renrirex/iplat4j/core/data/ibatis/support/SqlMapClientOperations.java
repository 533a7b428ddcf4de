/*
 * Declares iBATIS SqlMap statement calls (queries, inserts, updates and deletes), each addressed
 * by a statement id string. Every method is declared to throw Spring's unchecked
 * DataAccessException, not SQLException. Overloads differ by whether they take a parameter object,
 * paging bounds, a RowHandler or map key and value property names. This interface sets no shared
 * state and no call order.
 */
package com.renrirex.iplat4j.core.data.ibatis.support;

import com.ibatis.sqlmap.client.event.RowHandler;

import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;

public abstract interface SqlMapClientOperations {
	public abstract Object queryForObject(String paramString)
			throws DataAccessException;

	public abstract Object queryForObject(String paramString,
			Object paramObject) throws DataAccessException;

	public abstract Object queryForObject(String paramString, Object paramObject1,
			Object paramObject2) throws DataAccessException;

	public abstract List queryForList(String paramString)
			throws DataAccessException;

	public abstract List queryForList(String paramString, Object paramObject)
			throws DataAccessException;

	/**
	 * The two ints line up with SqlMapExecutor's skip and max row counts for paging the returned
	 * list.
	 */
	public abstract List queryForList(String paramString, int paramInt1,
			int paramInt2) throws DataAccessException;

	public abstract List queryForList(String paramString, Object paramObject,
			int paramInt1, int paramInt2) throws DataAccessException;

	/**
	 * Returns nothing, because each row goes to the RowHandler as it is read instead of being
	 * collected into a list.
	 */
	public abstract void queryWithRowHandler(String paramString,
			RowHandler paramRowHandler) throws DataAccessException;

	public abstract void queryWithRowHandler(String paramString,
			Object paramObject, RowHandler paramRowHandler)
			throws DataAccessException;

	/**
	 * The second string names the property used as each map key, and the four-argument form adds
	 * the property used as each value.
	 */
	public abstract Map queryForMap(String paramString,
			Object paramObject, String paramString2) throws DataAccessException;

	public abstract Map queryForMap(String paramString,
			Object paramObject, String paramString2, String paramString3)
			throws DataAccessException;

	public abstract Object insert(String paramString) throws DataAccessException;

	public abstract Object insert(String paramString, Object paramObject)
			throws DataAccessException;

	public abstract int update(String paramString) throws DataAccessException;

	public abstract int update(String paramString, Object paramObject)
			throws DataAccessException;

	public abstract void update(String paramString,
			Object paramObject, int paramInt) throws DataAccessException;

	public abstract int delete(String paramString) throws DataAccessException;

	public abstract int delete(String paramString, Object paramObject)
			throws DataAccessException;

	public abstract void delete(String paramString,
			Object paramObject, int paramInt) throws DataAccessException;
}
