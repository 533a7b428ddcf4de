/*
 * Prepares search-entry template data. initLoad runs the base load on a Tectm01, fetches the
 * stored static HTML for templateUnitInsId, and returns it along with siteId, columnId and
 * searchUnitStyleId in inqu_status. getTemplateInfo looks up the search template for a fixed
 * object id, object type and template type, and returns the first row's columns as attributes.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>
 * Description: 检索自定义模板引出Service实现类，主要作用就是获取模板信息并放到EiInfo中。
 * </p>
 */
public class ServiceECTM15 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceECTM15.class);
	/**
	 * These three values are the fixed lookup keys used by getTemplateInfo.
	 */
	private static String objId = "0000000099999999";// 模板程序对象编号
	private static String objType = "0";// 模板所属对象类型
	private static String templateTypeId = "1";//模板类型

	public EiInfo initLoad(EiInfo inInfo) {

		Tectm01 ectm01 = new Tectm01();
		EiInfo outInfo = super.initLoad(inInfo, ectm01);
		String siteId = (String) inInfo.get("siteId");
		String columnId = (String) inInfo.get("columnId");
		String templateUnitInsId = (String) inInfo.get("templateUnitInsId");
		List list = dao.query("ECTM04.queryStaticHTML", templateUnitInsId);
		String searchEntryHtml = "";
		// With no row, searchEntryHtml stays empty; with several rows, only the first one's
		// toString is used.
		if (list != null && list.size() > 0) {
			searchEntryHtml = list.get(0).toString();
		}
		outInfo.addBlock("inqu_status").setCell(0, "siteId",siteId);
		outInfo.addBlock("inqu_status").setCell(0, "columnId",columnId);
		outInfo.addBlock("inqu_status").setCell(0, "searchUnitStyleId",inInfo.getString("searchUnitStyleId"));
		outInfo.set("searchEntryHtml",searchEntryHtml);
		return outInfo;
	}

	/**
	 * 获取检索专题模板信息
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo getTemplateInfo(EiInfo inInfo) {

		HashMap map  = new HashMap();
		map.put("objId",objId);
		map.put("objType",objType);
		map.put("templateTypeId",templateTypeId);
		
		List templateInfo = dao.query("ECTM05.getSearchTemplate", map);
		// Clearing the map means an empty result gives an EiInfo without attributes rather than
		// one that echoes the query keys. A hit replaces the map with the first row, cast to
		// HashMap.
		map.clear();
		if (templateInfo != null && templateInfo.size() > 0) {
			map = (HashMap) templateInfo.get(0);
		}
		
		EiInfo outInfo = new EiInfo();
		outInfo.setAttr(map);
		return outInfo;
	}
}
