/*
 * Looks up server machines through the EDNM01 and EDNM02 statements. The block-based methods add
 * the query or result block to the incoming EiInfo, put conditions or a row limit on it and hand
 * it to the base query. The map-based methods call the DAO directly and report the row count in
 * the message.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.data.ibatis.dao.SqlMapDao;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.ed.nm.domain.EDNM01;

import java.util.HashMap;
import java.util.List;

/**
 * 服务器管理
 *
 */
public class ServiceEDMachine extends ServiceBase {
	/**
	 * 查询项目下所有机器
	 */
	public EiInfo getMachineList(EiInfo inInfo) {
		
		EDNM01 ednm01 = new EDNM01();
		
		inInfo.addBlock(EiConstant.resultBlock);
		// The limit set on the result block before the query caps the rows returned, here at the
		// DAO's maximum count.
		inInfo.getBlock(EiConstant.resultBlock).set(EiConstant.limitStr, SqlMapDao.MAX_QUERY_COUNT);
		
		return super.query(inInfo,"EDNM01.query", ednm01);
	}
	/**
	 * 根据机器ip查询机器信息
	 */
	public EiInfo getMachineByHost(EiInfo inInfo) {
		EDNM01 ednm01 = new EDNM01();
		
		// The query block is added first so the machineHost_equal condition below is set on row 0
		// of inqu_status.
		inInfo.addBlock(EiConstant.queryBlock);
		//目标表机器ip
		inInfo.set("inqu_status-0-machineHost_equal",inInfo.getString("machineHost"));
		
		return super.query(inInfo,"EDNM01.queryMachine", ednm01);
	}
	
	/**
	 * 查询机器名称和机器ip分组结果
	 */
	public EiInfo getMachineInfo(EiInfo inInfo) {
		// An empty map means no conditions; unlike queryMachineInfoByPoid, the list and message
		// are written back into inInfo itself.
		HashMap<String, String> queryMap = new HashMap<String, String>();
		List list = super.dao.query("EDNM02.queryMachineInfo", queryMap);
		
		if (list == null || list.isEmpty()) {
			inInfo.setMsg("未查询记录");
		} else {
			inInfo.set("list", list);
			inInfo.setMsg("返回" + list.size() + "条记录");
		}
		return inInfo;
	}
	
	/**
	 * 根据机器poid查询机器信息
	 */
	public EiInfo queryMachineInfoByPoid(EiInfo inInfo) {
		HashMap<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("machinePoid", inInfo.getString("machinePoid"));
		EiInfo outInfo = new EiInfo();
		List list = super.dao.query("EDNM01.queryMachineInfoByPoid", queryMap);
		
		if (list == null || list.isEmpty()) {
			outInfo.setMsg("未查询到记录");
		} else {
			outInfo.set("list", list);
			outInfo.setMsg("返回" + list.size() + "条记录");
		}
		return outInfo;
	}
	
	/**
	 * 根据机器名查询机器信息
	 */
	public EiInfo getMachineByName(EiInfo inInfo) {
		EDNM01 ednm01 = new EDNM01();
		
		inInfo.addBlock(EiConstant.queryBlock);
		
		//结果集最多返回1000条
		inInfo.addBlock(EiConstant.resultBlock);
		inInfo.getBlock(EiConstant.resultBlock).set(EiConstant.limitStr, 1000);
		
		//目标表机器名称
		inInfo.set("inqu_status-0-machineName",inInfo.getString("machineName"));
		
		return super.query(inInfo,"EDNM01.query", ednm01);
	}
}
