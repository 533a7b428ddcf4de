package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * 数据访问请求
 * 
 * <br>
 * 封装了所有数据访问请求的参数
 * 
 */
public interface IDataAccessCenter {
	
	/**
	 * 数据访问接口,输出查询结果
	 * 
	 * @param inInfo 查询元数据EiInfo
	 * @return 查询结果
	 */
	public EiInfo operate(EiInfo inInfo);	
}
