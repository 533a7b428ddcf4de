/*
 * Clears metadata when the page loads. It queries service-group nodes for module EEAT and view
 * nodes for modules EE/AT through the DAO, then deletes each one by label by invoking EDMD00's
 * deleteServiceGroup or deleteView through SoaManager. initLoad ignores its input and returns a
 * new EiInfo carrying a completion message and status 1.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ed.domain.EDT0;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEDMDCD extends ServiceEPBase {
	
    private static final Logger logger = Logger.getLogger(ServiceEDMDCD.class);
    
    @SuppressWarnings("rawtypes")
	@Override
    public EiInfo initLoad(EiInfo inInfo) {
    	 EiInfo outInfo = new EiInfo();
    	 clearTestData();
    	 outInfo.setMsg("清理数据完毕!");
    	 // Status 1 is set however the deletions went, because no invoke result is read.
    	 outInfo.setStatus(1);
    	return outInfo;
    }
   
    @SuppressWarnings({ "rawtypes", "unchecked" })
	private void clearTestData() {
    	
    	// map filters the service-group query by one module; map1 passes module and module2 to the
    	// view query.
    	Map map = new HashMap();
    	map.put("module", "EEAT");
    	
    	Map map1 = new HashMap();
    	map1.put("module", "EE");
    	map1.put("module2", "AT");
    	
    	// 查询模块EEAT下的服务组节点
    	List<EDT0> sglist = dao.query("EDT0.getServiceGroupNodes", map);
    	
    	EiInfo sgInfo = new EiInfo();
    	sgInfo.set(EiConstant.serviceName,"EDMD00");
    	sgInfo.set(EiConstant.methodName,"deleteServiceGroup");
    	EiBlock sgBlock = new EiBlock(EiConstant.resultBlock);
    	// One row map is added to the block once and overwritten on each pass, so every invoke
    	// sends one row holding the current label.
    	Map sgRow = new HashMap();
    	sgInfo.addBlock(sgBlock);
    	sgBlock.addRow(sgRow);
    	
    	// An empty query result makes no deleteServiceGroup calls.
    	for (int i = 0; i < sglist.size(); i++){
    		sgRow.put("serviceEname", sglist.get(i).getLabel());
    		SoaManager.invoke(sgInfo);
    	}
    	
    	// The view pass starts only after all service-group deletions have been invoked.
    	List<EDT0> viewList = dao.query("EDT0.getViewNodes", map1);
    	
    	EiInfo viewInfo = new EiInfo();
    	viewInfo.set(EiConstant.serviceName,"EDMD00");
    	viewInfo.set(EiConstant.methodName,"deleteView");
    	EiBlock viewBlock = new EiBlock(EiConstant.resultBlock);
    	Map viewRow = new HashMap();
    	viewInfo.addBlock(viewBlock);
    	viewBlock.addRow(viewRow);
    	
    	for (int i = 0; i < viewList.size(); i++){
    		viewRow.put("viewName", viewList.get(i).getLabel());
    		SoaManager.invoke(viewInfo);
    	}
    }
}
