/*
 * Looks up portal tree nodes by the nodeId sent in the first row of the result block and returns
 * them in that same block.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.Map;

public class ServiceEVCM0506 extends ServiceEPBase {
	
	public static final String DEFAULT_RESULT_BLOCK = "result";
	
	public EiInfo query(EiInfo inInfo) {
		EiBlock eb = inInfo.getBlock(DEFAULT_RESULT_BLOCK);
		String nodeId = eb.getCellStr(0, "nodeId");
		if (nodeId!=null && nodeId.length()!=0) {			
			Map param = new HashMap();
			param.put("nodeId", nodeId);			
			// The input column is removed before the query rows replace the block's contents.
			eb.removeCol("nodeId");
			eb.setRows(dao.query("EVCM05.EV-FIND-PORTALTREE-NODE", param));			
		} else {
			inInfo.setMsg("nodeId is null");
			inInfo.setStatus(-1);
		}
		return inInfo;
	}

}
