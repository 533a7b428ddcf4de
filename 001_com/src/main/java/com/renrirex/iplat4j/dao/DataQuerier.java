package com.renrirex.iplat4j.dao;

import java.util.Collection;

/**
 * DataQuerier：数据查询单元
 *
 */

public interface DataQuerier {

	/**
	 * 数据查询
	 * 
	 * @param object 要转换成相应的传入对象
	 * @param start 开始记录数
	 * @param limit 查询记录数
	 * @return 查询结果
	 */
	public Collection query(Object object, int start, int limit);
	
	/**
	 * 计数
	 * @param object 要转换成相应的传入对象
	 * @return 查询总记录数
	 */
	public int count(Object object);
}
