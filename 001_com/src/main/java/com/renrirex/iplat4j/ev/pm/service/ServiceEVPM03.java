/*
 * Saves one portlet's settings on a portal and hands back the portal's reloaded information; a
 * second entry point stores a portlet's trimmed dynamic value. Both build a Tevpm04 keyed by
 * portalId and portletId from the request and run a DAO update.
 */
package com.renrirex.iplat4j.ev.pm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevpm04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ev.cm.util.EvcmUtil;
import com.renrirex.iplat4j.ev.util.PortalUtil;

/**
 * Desc:自定义portal前台更新
 * @File: ServiceEVPM03.java
 */
public class ServiceEVPM03 extends ServiceEPBase {
	public static final String SQL_TEVPM04_UPDATE = "EVPM04.updatePortletParamter";

	public EiInfo save(EiInfo inInfo) {
		String portletId = inInfo.getString("portletId");
		// The block name is derived from the portlet, so portletId "p1" reads block "p1_result".
		EiBlock block = inInfo.getBlock(portletId + "_result");
		EvcmUtil.setRecRevise(block);
		Tevpm04 tevpm04 = new Tevpm04();
		// Only the first row of the block is copied into the record; any further rows are ignored.
		tevpm04.fromMap(block.getRow(0));
		tevpm04.setPortalId(inInfo.getString("portalId"));
		tevpm04.setPortletId(portletId);
		dao.update(SQL_TEVPM04_UPDATE, tevpm04);
		// The caller gets the portal information reloaded after the update, not the incoming
		// EiInfo.
		inInfo = PortalUtil.getPortalInfoById(inInfo.getString("portalId"));// 更新后重新获取portal信息
		return inInfo;
	}

	public EiInfo savedynamicValue(EiInfo inInfo) {
		Tevpm04 tevpm04 = new Tevpm04();
		tevpm04.setPortalId(inInfo.getString("portalId"));
		tevpm04.setPortletId(inInfo.getString("portletId"));
		String dynamicValue = "";
		// A blank or all-whitespace value is stored as a single space instead of an empty string.
		if (inInfo.getString("dynamicValue").trim().equals(""))
			dynamicValue = " ";
		else
			dynamicValue = inInfo.getString("dynamicValue").trim().toString();
		tevpm04.setDynamicValue(dynamicValue);
		dao.update("tevpm04.updateDyvalue", tevpm04);
		return inInfo;
	}
}
