package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * 动态服务接口
 * 
 */
public interface IDynamicServiceAccessor {
	/**
	 * 根据请求数据和服务属性进行数据访问
	 * 
	 * @param inInfo 请求数据EiInfo
	 * @param dataServiceEname 数据访问服务名称
	 * @return 数据访问服务执行结果
	 */
	public EiInfo operate(EiInfo inInfo, String dataServiceEname);
	
	/**
	 * 根据请求数据和服务属性进行数据访问
	 * 
	 * @param inInfo 请求数据EiInfo
	 * @param dataServiceEname 数据访问服务名称
	 * @param queryBlock 查询条件块名称
	 * @param inDataBlock 输入数据块名称
	 * @param outDataBlock 返回数据块名称
	 * @return 数据访问服务执行结果
	 */
    public EiInfo operate(EiInfo inInfo, String dataServiceEname,
            String queryBlock, String inDataBlock, String outDataBlock);
	
}
