/*
 * Specializes the inherited site-maintenance service for Cognos sites: it fixes the site type,
 * sends updates through the tecsm01.update statement, and adds synchronize and clean actions.
 * Clean calls the ECSM01 service's deleteSiteById once per row of the result block through
 * SoaManager. It then runs query on the same input, so the caller gets the refreshed list.
 */
package com.renrirex.iplat4j.er.cg.service;

import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ec.sm.service.ServiceECSM01;
import com.renrirex.iplat4j.er.cg.util.ParaObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceERCG01 extends ServiceECSM01 {
	/**
	 * Supplies SITE_TYPE_COGNOS as this service's site type in place of the inherited value.
	 */
	@Override
	protected String getSiteType() {
		return SITE_TYPE_COGNOS;
	}
	
	@Override
	public EiInfo update(EiInfo inInfo) {
		// Naming the SQL statement before delegating makes the inherited update run
		// tecsm01.update.
		inInfo.set(EiConstant.sqlName, "tecsm01.update");
		return super.update(inInfo);
	}
	
	/**
	 * 依照接口，需要的几个参数：
	 * 
	 * [admin_namespace, admin_pwd, admin_userName, url_prefix, ip, port, searchPath]
	 */
	private ParaObject getQueryInfomation(String queryString){
		Map<String,String> map=new HashMap<String,String>();
		String[] temp = queryString.split("&");
		for(int i=0;i<temp.length;i++){
			String tempKey=temp[i].split("=")[0];
			if(tempKey.equals("searchPath")){
				map.put(tempKey, temp[i].substring(11));
			}else{
				map.put(tempKey, temp[i].split("=")[1]);
			}
		}
		ParaObject paraObj=new ParaObject();
		paraObj.setAdmin_userName(map.get("admin_userName"));
		paraObj.setAdmin_namespace(map.get("admin_namespace"));
		paraObj.setAdmin_pwd(map.get("admin_pwd"));
		paraObj.setIp(map.get("ip"));
		paraObj.setPort(map.get("port"));
		paraObj.setSearchPath(map.get("searchPath"));
		paraObj.setUrl_prefix(map.get("url_prefix"));
		return paraObj;
	}
	

	public EiInfo synchronize(EiInfo info) {
		// Synchronize does no work of its own; it only returns a fresh query on the given input.
		return query(info);
	}
	
	private List getColumnbyoutReferId(String outReferId){
		Map paraMap = new HashMap();
		paraMap.put("outReferId", outReferId);
		return dao.query("ECCM01.query", paraMap);
	}
	
	private String getSitebyId(String siteId){
		Map paraMap = new HashMap();
		String SynParameter = "";
		paraMap.put("siteId", siteId);
		List list = dao.query("ECSM01.query", paraMap);
		if(list!=null && list.size()>0){
			Tecsm01 ecsm01 = (Tecsm01)list.get(0);
			SynParameter = ecsm01.getSynParameter();
		}
		return SynParameter;
	}
	
	public EiInfo clean(EiInfo info) {
		EiBlock block = info.getBlock("result");
		// Expects a result block in the input and makes one SOA call per row; an empty block
		// deletes nothing but still reloads.
		for(int i=0;i<block.getRowCount();i++){
			String siteId = block.getCellStr(i, "siteId");
			// A separate EiInfo per row keeps each call's siteId, service and method settings
			// apart from the caller's info.
			EiInfo Ininfo = new EiInfo();
			Ininfo.set("siteId", siteId);
			Ininfo.set(EiConstant.serviceName, "ECSM01");
			Ininfo.set(EiConstant.methodName, "deleteSiteById");
			SoaManager.call(Ininfo);
		}
		// Query runs only after every delete, so the returned list no longer shows the removed
		// sites; its message is then replaced with the success text.
		EiInfo outInfo = query(info);
		outInfo.setMsg("清空成功！");
		return outInfo;
	}
}
