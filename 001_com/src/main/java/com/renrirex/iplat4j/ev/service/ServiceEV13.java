/*
 * Stores which tabs of a portal's portlets are selected. initLoad lists the tabs of the portlets
 * stored for the portal and marks those already named in the portal's Tevpm04 portletTabs values.
 * save groups the submitted tab ids by portlet, writes a ";"-joined tab list back to each stored
 * portlet, and reloads through initLoad.
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm03;
import com.renrirex.iplat4j.common.ev.domain.Tevpm04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ev.util.PortalUtil;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEV13 extends ServiceEPBase {

	public EiInfo initLoad(EiInfo inInfo) {
		String portalId = inInfo.getString("portalId");
		// A missing portal id ends with status -1 and an empty result block described by the
		// Tevcm03 metadata.
		if(portalId == null){
			inInfo.setStatus(-1);
			inInfo.addBlock("result");
			inInfo.getBlock("result").addBlockMeta(new Tevcm03().eiMetadata);
			inInfo.setMsg("没有获得正确的门户标识！");
			return inInfo;
		}
		EiInfo queryInfo = new EiInfo();
		queryInfo.set("portalId",portalId);
		EiInfo outInfo = queryPortletTabInfo(queryInfo);
		EiBlock resultBlock = outInfo.getBlock(EiConstant.resultBlock);
		resultBlock.addMeta(new EiColumn("selected"));
		// Tab ids parsed from every stored portletTabs value of the portal; a row is marked "true"
		// when its tabId appears there.
		List selectedTabIdList = querySelectedPortletTabInfo(portalId);
		for (int i = 0; i < resultBlock.getRowCount(); i++) {
			Map row = resultBlock.getRow(i);
			if (selectedTabIdList != null && selectedTabIdList.contains(row.get("tabId"))) {
				row.put("selected", "true");
			}
		}
		// The portal id is echoed into row 0 of the query block of the returned info.
		outInfo.setCell(EiConstant.queryBlock, 0, "portalId", portalId);
		return outInfo;
	}

	public EiInfo queryPortletTabInfo(EiInfo inInfo) {
		String portalId = inInfo.getString("portalId");
		inInfo.set(EiConstant.resultBlock+EiConstant.separator+EiConstant.limitStr, "1000");
		inInfo.setCell(EiConstant.queryBlock, 0, "portalId", portalId);
		inInfo.setMethodParam(MethodParamConstants.sqlName,
				"EVCM03.queryByPortalIdJoinTevpm04");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,
				new Tevcm03());

		return super.query(inInfo, true);
	}

	protected List querySelectedPortletTabInfo(String portalId) {
		List tabList = new ArrayList();

		EiInfo inInfo = new EiInfo();
		inInfo.set(EiConstant.resultBlock+EiConstant.separator+EiConstant.limitStr, "1000");
		inInfo.setCell(EiConstant.queryBlock, 0, "portalId", portalId);
		inInfo.setMethodParam(MethodParamConstants.sqlName,
				"EVPM04.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,
				new Tevpm04());
		
		EiInfo outInfo = super.query(inInfo, true);
		List tabStringList = outInfo.getBlock(EiConstant.resultBlock).getCol("portletTabs");
		if (tabStringList != null) {
			for (int i = 0; i < tabStringList.size(); i++) {
				Object tab = tabStringList.get(i);
				//过滤空字符串
				if (!PortalUtil.isEmptyString(tab)) {
					// Splits each ";"-joined value and drops pieces that PortalUtil.isEmptyString
					// rejects; duplicates stay.
					String[] tabs = tab.toString().split(";");
					for (int j = 0; j < tabs.length; j++) {
						//过滤空字符串
						if (!PortalUtil.isEmptyString(tabs[j])) {
							tabList.add(tabs[j]);
						}
					}
				}
			}
			return tabList;
		}else {
			return tabList;
		}
	}

	public EiInfo save(EiInfo inInfo) {
		String portalId = inInfo.getString("portalId");
		String tabId_checked = inInfo.getString("tabId_checked");
		String[] tabId_ = new String[0];
		if (tabId_checked != null) {
			tabId_ = tabId_checked.split(",");
		}
		Map portletTabMap = new HashMap();
		// Builds a map from portletId to ";"-joined tab ids: T1 and T2 of portlet P and T3 of Q
		// give P to "T1;T2" and Q to "T3". Tab ids not matched by exactly one record are skipped.
		for (int i = 0; i < tabId_.length; i++) {
			String tabId = tabId_[i];
			Tevcm03 tevcm03 = new Tevcm03();
			Map map = new HashMap();
			map.put("tabId", tabId);
			List tabList = dao.query("tevcm03.query", map);
			if (tabList.size() == 1) {
				tevcm03 = (Tevcm03)tabList.get(0);
				String portletId = tevcm03.getPortletId();
				StringBuffer buffer = (StringBuffer)portletTabMap.get(portletId);
				if(buffer == null){
					buffer = new StringBuffer();
					portletTabMap.put(portletId, buffer);
				}else{
					buffer.append(";");
				}
				buffer.append(tevcm03.getTabId());
			}
		}
		EiInfo queryInfo = new EiInfo();
		queryInfo.setCell(EiConstant.queryBlock, 0, "portalId", portalId);
		queryInfo.setMethodParam(MethodParamConstants.sqlName,
				"tevpm04.query");
		queryInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,
				new Tevpm04());
		EiInfo portletInfo = super.query(queryInfo, true);
		EiBlock portletBlock = portletInfo.getBlock(EiConstant.resultBlock);
		// Only portlets already stored for the portal are updated; grouped tabs of other portlets
		// are ignored, and stored portlets with no submitted tab get a single space.
		for (int i = 0; i < portletBlock.getRowCount(); i++) {
			String portletId = portletBlock.getCellStr(i, "portletId");
			StringBuffer buffer = (StringBuffer)portletTabMap.get(portletId);
			if (buffer == null) {
				//将portletTabs置为空格
				updatePortletTabInfo(portalId,portletId," ");
			}else{
				updatePortletTabInfo(portalId,portletId,buffer.toString());
			}
		}
		EiInfo initInfo = new EiInfo();
		initInfo.set("portalId", portalId);
		// Returns the reloaded tab list, so the caller sees the new marks at once.
		return initLoad(initInfo);
	}
	
	protected void updatePortletTabInfo(String portalId, String portletId,
			String portletTabs) {
		Map map = new HashMap();
		map.put("portalId", portalId);
		map.put("portletId", portletId);
		map.put("portletTabs", portletTabs);
		// Each update stamps the current user and time as the reviser.
		map.put("recRevisor", PlatUtils.getUserId());
		map.put("recReviseTime", DateUtils.curDateTimeStr14());
		dao.update("EVPM04.updateTabsByportalId", map);
	}

	/**
	 * 维护数据所属的用户，默认为当前平台用户
	 */
	protected String getUserId() {
		return PlatUtils.getUserId();
	}
}
