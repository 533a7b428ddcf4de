package com.renrirex.iplat4j.core.data.model.sql;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * 增删改查
 */
public interface TableService {

	/**
	 * 新增
	 * 
	 * @param eiInfo
	 * @return
	 */
	public EiInfo add(EiInfo eiInfo);

	/**
	 * 修改
	 * 
	 * @param eiInfo
	 * @return
	 */
	public EiInfo edit(EiInfo eiInfo);

	/**
	 * 删除
	 * 
	 * @param eiInfo
	 * @return
	 */
	public EiInfo delete(EiInfo eiInfo);

	/**
	 * 主键查询。
	 * 
	 * @param eiInfo
	 * @return
	 */
	public EiInfo view(EiInfo eiInfo);
	
	/**
	 * 主键查询。
	 * 
	 * @param eiInfo
	 * @return
	 */
	public EiInfo viewDesc(EiInfo eiInfo);

	/**
	 * 列表查询
	 * 
	 * @param eiInfo
	 * @return
	 */
	public EiInfo list(EiInfo eiInfo);
	
	/**
	 * 保存
	 * 
	 * @param eiInfo
	 * @return
	 */
	public EiInfo save(EiInfo eiInfo);

	/**
	 * Execute a service
	 * @param eiInfo
	 * @return
	 */
	public EiInfo execute(EiInfo eiInfo);
}
