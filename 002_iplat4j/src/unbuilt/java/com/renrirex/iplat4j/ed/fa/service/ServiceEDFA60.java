/*
 * Handles rows of a personal grid block. The block name is "personal_" followed by the grid_id in
 * row 0 of inqu_status, so one service serves many grids; for example, grid_id "result" gives
 * block "personal_result". Each method fills a parameter map with the SQL statement, the bean and
 * the input and output blocks. The base class then runs the operation from that map. insert first
 * gives every row a new id.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.core.data.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.service.util.MethodParamConstants;
import com.renrirex.iplat4j.ed.fa.domain.EDFA60;

import java.util.HashMap;

public class ServiceEDFA60 extends ServiceEPBase {

	@SuppressWarnings("rawtypes")
	public EiInfo query(EiInfo inInfo) {
		// The same block name is used for both reading rows and writing results, so the client
		// must send rows under this name.
		String blockId = "personal_" + inInfo.getString("inqu_status-0-grid_id");
		// params业务要传递的参数
		HashMap params = new HashMap();
		params.put(MethodParamConstants.sqlName, "EDFA60.query");
		// Only query names the standard query block as the source of filter conditions.
		params.put(MethodParamConstants.queryBlock, EiConstant.queryBlock);
		params.put(MethodParamConstants.daoEPBaseBean, new EDFA60());
		params.put(MethodParamConstants.inDataBlock, blockId);
		params.put(MethodParamConstants.outDataBlock, blockId);
		EiInfo outInfo = query(inInfo, params);
		return outInfo;

	}

	/**
	 * 单表或多表多条新增
	 * 
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public EiInfo insert(EiInfo inInfo) {
		String blockId = "personal_" + inInfo.getString("inqu_status-0-grid_id");

		EiBlock result = inInfo.getBlock(blockId);

		for (int i = 0; i < result.getRows().size(); i++) {
			// Any tedfa60_id the client sent is replaced, so each inserted row gets a fresh hex
			// UUID.
			result.setCell(i, "tedfa60_id", UUIDHexIdGenerator.generate().toString());
		}

		HashMap params = new HashMap();
		params.put(MethodParamConstants.sqlName, "EDFA60.insert");
		params.put(MethodParamConstants.daoEPBaseBean, new EDFA60());
		params.put(MethodParamConstants.inDataBlock, blockId);
		params.put(MethodParamConstants.outDataBlock, blockId);
		return insert(inInfo, params);
	}

	@SuppressWarnings("rawtypes")
	public EiInfo update(EiInfo inInfo) {
		String blockId = "personal_" + inInfo.getString("inqu_status-0-grid_id");
		// params业务要传递的参数
		HashMap params = new HashMap();
		params.put(MethodParamConstants.sqlName, "EDFA60.update");
		params.put(MethodParamConstants.daoEPBaseBean, new EDFA60());
		params.put(MethodParamConstants.inDataBlock, blockId);
		params.put(MethodParamConstants.outDataBlock, blockId);
		return update(inInfo, params);
	}

}
