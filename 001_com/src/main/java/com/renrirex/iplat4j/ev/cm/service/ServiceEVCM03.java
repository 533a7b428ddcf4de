/*
 * Maintains tevcm03 rows shown in the result_2 grid. Every query response also carries a
 * result_portlets block of portlets fetched from the EVCM02 service. insert, update and delete
 * catch and log their own errors, then always finish by calling query, so the client gets a
 * refreshed grid even after a failure. query turns the inqu_status filter into an EVCM03.queryLike
 * search on result_2. delete also clears the EVCM09 parameters for each deleted row's tabId.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm02;
import com.renrirex.iplat4j.common.ev.domain.Tevcm03;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ev.cm.util.EvcmUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServiceEVCM03 extends ServiceEPBase{
	private static final Logger logger = Logger.getLogger(ServiceEVCM03.class);
	private static final String RESULT_PORTLETS = "result_portlets";
	private static final String INTER_RESULT_2_BLOCK_ID = "result_2";
	private static final String INTER_QUERY_2_BLOCK_ID = "inqu_status_2";
	
	public EiInfo initLoad(EiInfo inInfo){
		Tevcm03 tevcm03 = new Tevcm03();
		EiInfo outInfo=super.initLoad(inInfo, tevcm03);
		
		outInfo.addBlock(getPortletBlock());
		return  outInfo;
	} 
	
	public EiInfo delete(EiInfo inInfo){
		EiInfo outInfo = null;
		try {
			super.delete(inInfo, "tevcm03.delete", INTER_RESULT_2_BLOCK_ID);
			Tevcm03 tevcm03 = new Tevcm03();
			inInfo.getBlock(INTER_RESULT_2_BLOCK_ID).setBlockMeta(tevcm03.eiMetadata);
			
			@SuppressWarnings("unchecked")
			Map map = null;
			String TabId = null;
			// The base delete has already run on the rows in result_2. Their tabId values are now
			// used to clear the matching parameters.
			EiBlock block = inInfo.getBlock(INTER_RESULT_2_BLOCK_ID);
			int rowCount = block.getRowCount();
			if ( rowCount > 0 ) {
				for(int i = 0; i< rowCount; i++) {
					map = block.getRow(i);
					TabId = ((String) map.get("tabId"));
					deletePortletPara(TabId);
				}
			}
		} catch (Exception e) {
			logger.error(e);
		}finally{
			// Runs in finally, so the refreshed query is returned whether or not the deletes
			// succeeded.
			outInfo = query(inInfo);
		}
		return outInfo;
	}
	
	public EiInfo insert(EiInfo inInfo){
		String blockId = EiConstant.resultBlock;
		// Creation fields are stamped on the result block before the base insert reads it.
		EvcmUtil.setRecCreate(inInfo.getBlock(blockId));
		EiInfo outInfo = null;
		try {
			super.insert(inInfo);
		} catch (Exception e) {
			logger.error(e);
		}finally{
			outInfo = query(inInfo);
		}
		return outInfo;
	}
	
	public EiInfo query(EiInfo inInfo){
		Tevcm03 tevcm03 = new Tevcm03();
		// When the displayed portlet field is not blank, it overrides the hidden portletId filter
		// before the search runs.
		String portlet_show = inInfo.getString("inqu_status-0-portletId_show");
		if(StringUtils.isNotBlank(portlet_show)){
			inInfo.set("inqu_status-0-portletId", portlet_show);
		}
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EVCM03.queryLike");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,tevcm03);
		
		// Reading and writing both use result_2, so paging and results stay on the grid block
		// rather than the default result block.
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, INTER_RESULT_2_BLOCK_ID);
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, INTER_RESULT_2_BLOCK_ID);
		
		EiInfo outInfo = super.query(inInfo,true);
		outInfo.addBlock(getPortletBlock());
		return outInfo;
	}
	
	public EiInfo update(EiInfo inInfo){
		String blockId = EiConstant.resultBlock;
		EvcmUtil.setRecRevise(inInfo.getBlock(blockId));
		EiInfo outInfo = null;
		try {
			super.update(inInfo);
		} catch (Exception e) {
			logger.error(e);
		}finally{
			outInfo = query(inInfo);
		}
		return outInfo;
	}
	
	
	
	/**
	 * Calls the EVCM02 service's query method through SoaManager. It renames the returned result
	 * block to result_portlets so it does not clash with this service's own result block in the
	 * response.
	 */
	private EiBlock getPortletBlock() {
		EiInfo info = new EiInfo();
		info.set(EiConstant.serviceName,"EVCM02");
		info.set(EiConstant.methodName, "query");
		EiInfo outInfo = SoaManager.call(info);
		EiBlock block = outInfo.getBlock(EiConstant.resultBlock);
		block.getBlockMeta().setBlockId(RESULT_PORTLETS);
		return block;
	}
	
	private EiBlock replaceBlock(EiInfo outInfo){
		EiBlock block = outInfo.getBlock(EiConstant.resultBlock);
		block.getBlockMeta().setBlockId(INTER_RESULT_2_BLOCK_ID);
		return block;
	}
	
	public EiInfo getPortlet(EiInfo inInfo){
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tevcm02.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,new Tevcm02());
		inInfo.setMethodParam(MethodParamConstants.outDataBlock, RESULT_PORTLETS);
		inInfo.setMethodParam(MethodParamConstants.inDataBlock, RESULT_PORTLETS);
		return super.query(inInfo, true);
	}
	
	//删除门户栏目、分栏的相关参数
	private void deletePortletPara(String portletId) {
		Map map = new HashMap();
		map.put("portletId", portletId);
		map.put("portletType", "2");
		dao.delete("EVCM09.delete",map);
	}

}
