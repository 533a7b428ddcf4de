/*
 * Lets a bean receive its Dao implementation through setDao.
 */
package com.renrirex.iplat4j.dao;

/**
 * DaoAwareProcessor在初始化bean时，如果该bean实现了DaoAware接口，
 * 则调用该bean的setDao()，注入名称对应的Dao。
 */

public interface DaoAware {
	public void setDao(Dao daoImpl);

}
