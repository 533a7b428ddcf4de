/*
 * Checks and stores first-level module names passed as one comma-separated string. The check
 * reports which names already exist through EDPI02.query, and the insert adds one EDPI02 row per
 * name with blank placeholder columns.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 *模块工程
 *
 */
public class ServiceEDModule extends ServiceBase {
	
	/**
	 * 一级模块英文名校验
	 */
	public EiInfo checkModuleEname1(EiInfo inInfo) {
		// Status 1 means at least one name is taken, 0 none, -1 empty input. For "AA,BB" with only
		// BB stored, the message names 【BB】.
		String moduleEnames1 = inInfo.getString("moduleEnames1");
		if (StringUtils.isNotEmpty(moduleEnames1)){
			String[] m  = moduleEnames1.split(",");
			String msg="";
			boolean flag = false;
			for(int i =0 ;i<m.length ;i++){
				String moduleEname_1 = m[i];
				//校验一级模块英文名moduleEname_1属性是否存在，防止重复
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("moduleEname_1", moduleEname_1);
				List list = super.dao.query("EDPI02.query", map);
				if(list != null && !list.isEmpty()){
					msg = msg +"【"+moduleEname_1+"】";
					flag = true;
				}
			}
			if(flag){
				inInfo.setStatus(1);
				inInfo.setMsg("一级模块英文名"+msg+"已被占用！");
			}else{
				inInfo.setStatus(0);
				inInfo.setMsg("传入的一级模块英文名均未被占用！");
			}
		}else{
			inInfo.setStatus(-1);
			inInfo.setMsg("一级模块英文名不能为空！");
		}
		return inInfo;
	}
	
	/**
	 * 一级模块英文名录入
	 */
	public EiInfo insertModule1(EiInfo inInfo) {
		// There is no emptiness check here, so callers run checkModuleEname1 first.
		String moduleEnames1 = inInfo.getString("moduleEnames1");
		String[] m  = moduleEnames1.split(",");
		for(int i =0 ;i<m.length ;i++){
			String moduleEname_1 = m[i];
			//一级模块
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("projectEname", inInfo.getString("projectEname"));
			map.put("moduleEname_1", moduleEname_1);
			map.put("moduleCname_1", " ");
			map.put("indexSpaceEname", " ");
			map.put("tableSpaceEname", " ");
			map.put("recCreator", inInfo.getString("recCreator"));
			map.put("recCreateTime", inInfo.getString("recCreateTime"));
			map.put("recRevisor", " ");
			map.put("recReviseTime", " ");
			map.put("archiveFlag", " ");
			// The first failing insert returns at once with the whole input string in the message;
			// names before it have already been inserted.
			try {
				super.dao.insert("EDPI02.insert", map);
			}catch(Exception e){
				inInfo.setStatus(-1);
				inInfo.setMsg("一级模块【"+inInfo.getString("moduleEnames1")+"】录入失败！"+"原因："+e.getMessage());
				return inInfo;
			}
		}	
		inInfo.setStatus(0);
		inInfo.setMsg("一级模块【"+inInfo.getString("moduleEnames1")+"】录入成功！");
		return inInfo;
	}

}
