/*
 * Lets a bean receive its Dao through setDao, as DaoAwareProcessor does.
 */
package com.renrirex.iplat4j.core.data.ibatis.dao;

public interface DaoAware {
	void setDao(Dao dao);
}
