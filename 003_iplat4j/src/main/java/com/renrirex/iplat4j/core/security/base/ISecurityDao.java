/*
 * Persistence interface keyed by statement id: each call names a statement and passes one
 * parameter object, and queryForList pages with skipResults and maxResults.
 */
package com.renrirex.iplat4j.core.security.base;

import java.util.List;

public interface ISecurityDao {

	public void insert(String sqlId, Object parameterObject);

	public void update(String sqlId, Object parameterObject);

	public void delete(String sqlId, Object parameterObject);

	public List queryForList(String sqlId, Object parameterObject,
			int skipResults, int maxResults);

	public Object queryForObject(String sqlId, Object parameterObject);

}
