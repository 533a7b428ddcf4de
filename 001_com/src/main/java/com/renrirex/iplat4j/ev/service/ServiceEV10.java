/*
 * Lists the selectable themes for a portal and saves a portal's theme choice. initLoad queries up
 * to 1000 tevcm01 rows through the base class query and adds the portal's current themaId; save
 * writes a new themaId into EVCM08 for the given portal.
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm01;
import com.renrirex.iplat4j.common.ev.domain.Tevcm08;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ev.util.PortalUtil;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 主题设置基础类.
 */
public class ServiceEV10  extends ServiceEPBase {
	
	
    /**
	 * 初始化主题列表，不考虑分页.
	 * portalId-门户标识
	 * @param inInfo
	 * @return
	 */
    public EiInfo initLoad(EiInfo inInfo) {
    	
    	String portalId = inInfo.getString("portalId");
    	// Only a null id is rejected; an empty result block with tevcm01 metadata is still added
    	// so the page has its column layout.
    	if(portalId == null){
    		inInfo.setStatus(-1);
    		inInfo.addBlock("result");
			inInfo.getBlock("result").addBlockMeta(new Tevcm01().eiMetadata);
			inInfo.setMsg("没有获得正确的门户标识！");
			return inInfo;
    	}
    	/*查询门户表获取当前门户的主题风格*/
    	Tevcm08 evcm08 =  PortalUtil.getPortal(portalId);
    	
    	EiInfo queryInfo = new EiInfo();
		// A limit of 1000 on the result block returns the theme list in one page instead of paging
		// it.
		queryInfo.set(EiConstant.resultBlock
				+ EiConstant.separator + EiConstant.limitStr, "1000");
		queryInfo.setMethodParam(MethodParamConstants.sqlName, "tevcm01.query");
		queryInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,
				new Tevcm01());
		EiInfo outInfo = super.query(queryInfo, true);

		outInfo.set("portalId", portalId);
		outInfo.set("themaId", evcm08.getThemaId());
		return outInfo;
	}
    
    
  
    /**
	 * 更新风格.
	 * 保存portalId/themaId
	 * @param inInfo
	 * @return
	 */
    public EiInfo save(EiInfo inInfo){
    	String portalId = inInfo.getString("portalId");
    	Map map = new HashMap();
    	map.put("portalId", portalId);
    	map.put("themaId", inInfo.get("themaId"));
    	// Both portalId and themaId are taken from the request as received.
    	this.dao.update("EVCM08.updateThema", map);
    	return inInfo;
    }
    
    

	/**
	 * 维护数据所属的用户，默认为当前平台用户
	 */
	protected String getUserId() {
		return PlatUtils.getUserId();
	}
}
