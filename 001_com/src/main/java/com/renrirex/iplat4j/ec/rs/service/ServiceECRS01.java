/*
 * Collects the published articles of one site or column and passes them to ECRS02's BuildXMLDoc
 * through SoaManager to build an RSS file. initLoad just runs query. query looks up the node's
 * display name and lists its articles, then stores both on the incoming EiInfo as "name" and
 * "articleList". It returns whatever the remote call returns.
 */
package com.renrirex.iplat4j.ec.rs.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;

public class ServiceECRS01 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		
		return query(inInfo);
	}
	@Override
	public EiInfo query(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		DateUtils.curDateStr8();
		String nodeId = inInfo.getString("nodeId");  //站点或者栏目的ID
		String nodeType = inInfo.getString("nodeType");  //站点或者栏目的类型，s表示站点，c表示栏目
		String name  = "";  //站点或者栏目的名称
		List articlelist = null;
		List list = null;
		HashMap map = new HashMap();
		// Both article queries share this map, so each one selects only articles whose state is
		// "50".
		map.put("articleState", "50");
		
		// A nodeType other than "s" or "c" leaves name empty and articleList null, and BuildXMLDoc
		// answers that with its no-articles status.
		if(nodeType.equals("s")){
			map.put("siteId",nodeId);
			list = dao.query("ECSM01.query",map);
			if(list.size() > 0){
				Tecsm01 ecsm01 = (Tecsm01) list.get(0);
				name = ecsm01.getSiteAlias();
			}
			articlelist = dao.query("ECRS01.queryArtBySiteId", map);
		}else if(nodeType.equals("c")){
			map.put("columnId", nodeId);
			list = dao.query("ECCM01.query",map);
			if(list.size() > 0){
				Teccm01 eccm01 = (Teccm01) list.get(0);
				name = eccm01.getColumnAlias();
			}
			articlelist = dao.query("ECRS01.queryArtByColumnId", map);
		}
		inInfo.set("name", name);
		inInfo.set("articleList", articlelist);
		
		// A failed call is printed, and the EiInfo created above is returned with a failure
		// status and the error message.
		try {
			// The target service and method are set on inInfo itself, so the name and list stored
			// above travel with the call.
			inInfo.set(EiConstant.serviceName, "ECRS02");
			inInfo.set(EiConstant.methodName, "BuildXMLDoc");
			
			outInfo = SoaManager.call(inInfo);
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(EiConstant.STATUS_FAILURE);
			outInfo.setMsg(e.getMessage());
		}
		return outInfo;
	}
	

}
