/*
 * Answers dictionary lookups: getItemDetail returns the EIIT00 record for one field name, and
 * getRefPages lists the EDFA04 pages that reference a field for a given reference type. Both build
 * a fresh EiInfo for the result instead of changing the input.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ServiceEDUtil 
 *  功能：工具接口
 *  主要功能：1，查询字典表，根据字段英文名查询字段和翻译
 */
public class ServiceEDUtil extends ServiceEPBase {
	
	public EiInfo getItemDetail(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		String itemEname = inInfo.getString("itemEname");
		if(null != itemEname && !"".equals(itemEname)){
			 Map<String,String> params = new HashMap<String,String>();
			 params.put("itemEname",itemEname);
			 List<HashMap> list = dao.query("EIIT00.queryByItemEname",params);
			 if(null != list){
				 // More than one row is reported as a duplicate and no data is returned. Exactly
				 // one row is returned, still wrapped in a list, under itemDetail. A null result
				 // leaves the message unset.
				 if(list.size()>1){
					 outInfo.setMsg("字段对应数据库记录存在重复！");
				 }else if(list.size()==1){
					 outInfo.set("itemDetail", list);
					 outInfo.setMsg("返回一条记录！");
				 }else{
					 //未查得记录
					 outInfo.setMsg("未查得记录！");
				 }
			 }
		}else{
			outInfo.setMsg("参数不正确！");
		}
		return outInfo;
	}
	/**
	 * 根据字段查询对应的功能
	 * @param inInfo
	 * @return
	 */
	public EiInfo getRefPages(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		String itemEname = inInfo.getString("itemEname");
		String refType = inInfo.getString("refType");
		// Both itemEname and refType are required; a null or empty value for either returns only
		// the parameter error message.
		if(null != itemEname && !"".equals(itemEname) && null!=refType &&!"".equals(refType)){
			 Map<String,String> params = new HashMap<String,String>();
			 params.put("itemEname",itemEname);
			 params.put("refType", refType);
			 List<HashMap> list = dao.query("EDFA04.queryPageList",params);
			 if(null != list){
				 // pageList is set even when it is empty, so callers get an empty list together
				 // with the no-records message.
				 outInfo.set("pageList", list);
				 if(list.size()==0){
					 outInfo.setMsg("未查得记录！");
				 }
			 }
		}else{
			outInfo.setMsg("参数不正确！");
		}
		return outInfo;
	}
	
}
