package com.renrirex.platform.core.security.base;

import com.ibatis.sqlmap.client.SqlMapClient;

/**
 * 持久化层操作接口。
 * 该接口封装了Dao类的获取方法。
 *
 */
public interface IDaoManager {

	/**
	 * 获取持久化层的Dao对象,这里主要针对的是数据表的操作。
	 * 该方法由各个实现类来实现,即具体DaoManager类中会有不同方式的获取方法。
	 * 
	 * @return 持久化类。
	 */
    SqlMapClient getSqlDao();
}
