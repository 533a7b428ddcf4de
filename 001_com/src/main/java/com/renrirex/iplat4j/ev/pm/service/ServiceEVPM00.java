/*
 * Reads and sets the current user's default portal node: query runs the base query for this user
 * and adds a placeholder row when the message key is ep.1001, while update saves the nodeId from
 * the inquiry block by updating or inserting a row for the user.
 */
package com.renrirex.iplat4j.ev.pm.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ev.pm.domain.EVPM00;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEVPM00 extends ServiceEPBase {

	/**
	 * 调用查询服务
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}

	/**
	 * 读取默认门户节点
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo query(EiInfo inInfo) {
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EVPM00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new EVPM00());
		// Overwrites any userId sent in row 0 of inqu_status with the current user's id.
		inInfo.setCell("inqu_status", 0, "userId", PlatUtils.getUserId());
		EiInfo outInfo = super.query(inInfo, true);
		if (outInfo.getMsgKey().equals("ep.1001")) {
			EVPM00 evpm00 = new EVPM00();
			evpm00.setNodeName("尚未设置！");
			outInfo.addBlock("result").addRow(evpm00);
		}
		return outInfo;
	}
	
	public EiInfo update(EiInfo inInfo) {
		Map map = new HashMap();
		map.put("userId", PlatUtils.getUserId());
		// Runs before nodeId is put into the map, so the lookup filters by user id alone; a
		// non-empty result selects update, otherwise insert.
		List list =this.dao.query("tevpm00.query",map);
		map.put("nodeId", inInfo.getCellStr("inqu_status", 0, "nodeId"));
		try {
			if (list != null && list.size()>0) {
				this.dao.update("tevpm00.update",map);
			} else {
				this.dao.insert("tevpm00.insert",map);
			}
			
		} catch (Exception localException) {
			// An exception from update or insert is not rethrown; it is reported on the returned
			// inInfo with status -1.
			inInfo.setStatus(-1);
			inInfo.setMsg("设置默认门户节点失败！");
			return inInfo;
		}

		inInfo.setMsg("设置默认门户节点成功！");
		return inInfo;
	}
}
