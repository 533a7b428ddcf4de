/*
 * Backs choosing a page for a column scheme. initLoad stores ECUtil.getUnPermitPages("c") under
 * pages, and query lists columns. query1 and getSiteInfo build site and parent details for a new
 * column: query1 starts from a parent column and getSiteInfo from a site. queryColumnInfo puts the
 * matching columns in block d and looks up the workflow display name of the first one.
 */
package com.renrirex.iplat4j.ec.service;

import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.cm.domain.ECCM01;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 栏目方案选page的begin事件
 */
public class ServiceEC04 extends ServiceEPBase {
	public ServiceEC04() {
		super();
	}

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		inInfo.set("pages", ECUtil.getUnPermitPages("c"));
		return inInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		Teccm01 eccm01 = new Teccm01();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECCM01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, eccm01);
		return super.query(inInfo, true);
	}

	public EiInfo query1(EiInfo inInfo) {
		// columnId in row 0 of inqu_status names the parent column; parentType is always "1" here,
		// while getSiteInfo uses "0".
		String parentId = inInfo.getCellStr("inqu_status", 0, "columnId");
		String parentName = null;
		String siteId = null;
		String siteName = null;
		String parentType = null;

		parentType = "1";
		HashMap map = new HashMap();
		map.put("columnId", parentId);
		List l = dao.query("ECCM01.query", map);
		// When the column is not found, siteId stays null and is not treated as the site itself.
		if (null != l && l.size() > 0) {
			siteId = ((ECCM01) l.get(0)).getSiteId();
			parentName = ((ECCM01) l.get(0)).getColumnName();
		}
		HashMap map1 = new HashMap();
		map1.put("siteId", siteId);
		// This site query runs even when siteId is null, and siteName comes from its first row if
		// there is one.
		List l1 = dao.query("ECSM01.query", map1);
		if (null != l1 && l1.size() > 0) {
			siteName = ((Tecsm01) l1.get(0)).getSiteName();
		}
		EiInfo outInfo = new EiInfo();
		outInfo.set("siteId", siteId);
		outInfo.set("siteName", siteName);
		outInfo.set("parentId", parentId);
		// 父节点即站点本身时，没有上级栏目
		if(siteId != null && siteId.equals(parentId))
			outInfo.set("parentName", '无');
		else
			outInfo.set("parentName", parentName);

		outInfo.set("parentType", parentType);
		return outInfo;
	}

	public EiInfo getSiteInfo(EiInfo inInfo) {
		// parentId is treated as the site id itself. parentName therefore stays 无, and siteName
		// stays empty when no site matches.
		String parentId = inInfo.getCellStr("inqu_status", 0, "parentId");
		String bool=inInfo.getString("firsetLevelColumn");
		String siteName = "";
		String parentName = "无";
		String parentType = "0";

		Map map = new HashMap();
		map.put("siteId", parentId);
		List l1 = dao.query("ECSM01.query", map);
		if (null != l1 && l1.size() > 0) {
			siteName = ((Tecsm01) l1.get(0)).getSiteName();
		}
		EiInfo outInfo = new EiInfo();
		outInfo.set("siteId", parentId);
		outInfo.set("siteName", siteName);
		outInfo.set("parentId", parentId);

		outInfo.set("parentName", parentName);

		outInfo.set("parentType", parentType);
		// firsetLevelColumn is passed back unchanged from the request.
		outInfo.set("firsetLevelColumn",bool);
		return outInfo;
	}

	public EiInfo queryColumnInfo(EiInfo inInfo) {
		ECCM01 eccm01 = new ECCM01();
		Map map = new HashMap();
		map.put("siteId", inInfo.getString("siteId"));
		map.put("columnId", inInfo.getString("columnId"));
		List list = null;
		// A failed query sets status -1 and an error message on the input EiInfo and returns it at
		// once, without block d.
		try {
			list = dao.query("ECCM01.query", map);
		} catch (Exception e) {
			inInfo.setStatus(-1);
			inInfo.setMsg("绑定栏目信息到页面时出错!");
			return inInfo;
		}
		// Block d gets ECCM01 metadata and every matched row, even when the list is empty.
		inInfo.addBlock("d");
		inInfo.getBlock("d").setBlockMeta(eccm01.eiMetadata);
		inInfo.getBlock("d").setRows(list);
		if (null != list && list.size() > 0) {
			eccm01=(ECCM01)list.get(0);
			// The first matched column's processDefId supplies the process name. A blank id or an
			// unknown definition sets an empty name, and with no rows processname is not set at
			// all.
			String processDefId=eccm01.getProcessDefId();
			ProcessDefinitionDAO proDap=new ProcessDefinitionDAO();
			if(!StringUtils.isBlank(processDefId)&&proDap.getProcessDefinitionByDefID(processDefId)!=null){
				inInfo.set("processname", proDap.getProcessDefinitionByDefID(processDefId).getDisplayname());	
			}else 
			{ 
				inInfo.set("processname","");
			}
			
			
		}
		return inInfo;
	}
}
