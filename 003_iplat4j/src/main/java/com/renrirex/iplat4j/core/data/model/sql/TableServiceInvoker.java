package com.renrirex.iplat4j.core.data.model.sql;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * 模型服务调用器
 * <p>
 * 通过模型代号，调用通用模型服务。
 * </p>
 */
public interface TableServiceInvoker {

	/**
	 * 新增
	 * 
	 * @param modelCode
	 * @param eiInfo
	 * @return
	 */
	public EiInfo add(String modelCode, EiInfo eiInfo);

	/**
	 * 修改
	 * 
	 * @param modelCode
	 * @param eiInfo
	 * @return
	 */
	public EiInfo edit(String modelCode, EiInfo eiInfo);

	/**
	 * 删除
	 * 
	 * @param modelCode
	 * @param eiInfo
	 * @return
	 */
	public EiInfo delete(String modelCode, EiInfo eiInfo);

	/**
	 * 主键查询。
	 * 
	 * @param modelCode
	 * @param eiInfo
	 * @return
	 */
	public EiInfo view(String modelCode, EiInfo eiInfo);
	
	/**
	 * 主键查询。
	 * 
	 * @param modelCode
	 * @param eiInfo
	 * @return
	 */
	public EiInfo viewDesc(String modelCode, EiInfo eiInfo);

	/**
	 * 保存
	 * 
	 * @param modelCode
	 * @param eiInfo
	 * @return
	 */
	public EiInfo save(String modelCode, EiInfo eiInfo);

	/**
	 * Runs the generic execute service for the model named by modelCode. It mirrors
	 * TableService.execute, with the model code supplied on each call.
	 */
	public EiInfo execute(String modelCode, EiInfo eiInfoIn);

	/**
	 * 列表查询
	 * 
	 * @param modelCode
	 * @param eiInfo
	 * @return
	 */
	public EiInfo list(String modelCode, EiInfo eiInfo);
}
