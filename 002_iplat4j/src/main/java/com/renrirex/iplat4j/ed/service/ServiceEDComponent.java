/*
 * Lists, name-checks and inserts component records through the EDNM03 statements on the inherited
 * dao, writing results, status and messages back into the request EiInfo that each method returns.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class ServiceEDComponent extends ServiceBase {
	public EiInfo getComponentList(EiInfo eiInfo){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmptEname", eiInfo.getString("cmptEname"));// 输入组件英文名
		map.put("cmptCname", eiInfo.getString("cmptCname"));// 输入组件中文名
		List list;
		// Paging applies only when both offset and limit are present; a value that fails to parse
		// sets status -1 and returns at once without querying.
		if(StringUtils.isNotEmpty(eiInfo.getString("offset"))&&StringUtils.isNotEmpty(eiInfo.getString("limit"))){
			int offset;
			int limit;
			try {
				offset = Integer.parseInt(eiInfo.getString("offset"));
				limit =Integer.parseInt(eiInfo.getString("limit"));
			} catch (Exception e) {
				eiInfo.setStatus(-1);
				eiInfo.setMsg("传入的offset或limit不符合规范："+e);
				return eiInfo;
			}
			list = dao.query("EDNM03.query", map, offset, limit);
			
		}else{
			list = dao.query("EDNM03.query", map);
		}
		
		if (list == null || list.isEmpty()) {
			eiInfo.setMsg("未查询到记录");
		} else {
			eiInfo.set("list", list);// 返回查询到的信息list，通过eiInfo.get("list")获取
			// The total from EDNM03.count is fetched only when the page is non-empty, and its
			// first row is stored under "count".
			List l = dao.query("EDNM03.count", map);
			if (l != null && !l.isEmpty()) {
				eiInfo.set("count", l.get(0));// 返回查询到的总记录条数
			}
			eiInfo.setMsg("返回" + list.size() + "条记录");
		}
		return eiInfo;
	}
	
	public EiInfo checkCmptEname(EiInfo eiInfo) {
		String cmptEname = eiInfo.getString("cmptEname");
		if(StringUtils.isNotEmpty(cmptEname)){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("cmptEname", cmptEname);
				// Status ends as 0 when the name is free, 1 when it is taken, and -1 when it was
				// empty.
				int count = super.count("EDNM03.checkCount", map);
				if (count == 0) {// 如果没有查到值，则说明未被占用
					eiInfo.setStatus(0);// 0：成功；负数：失败；正数：警告
					eiInfo.setMsg("组件英文名未被占用！");
				} else {
					eiInfo.setStatus(1);
					eiInfo.setMsg("组件英文名【" + cmptEname + "】已被占用！");
				}
		}else{
			eiInfo.setStatus(-1);
			eiInfo.setMsg("组件英文名不能为空！");
		}
		return eiInfo;
	}
	
	public EiInfo insertComponent(EiInfo inInfo) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmptEname", inInfo.getString("cmptEname"));
		map.put("cmptCname", inInfo.getString("cmptCname"));
		map.put("contextPath", inInfo.getString("contextPath"));
		map.put("projectEname", inInfo.getString("projectEname"));
		map.put("recCreator", inInfo.getString("recCreator"));
		map.put("recCreateTime", inInfo.getString("recCreateTime"));
		// New components start with blank revisor fields and archiveFlag "0", while creator and
		// creation time come from the request.
		map.put("recRevisor", " ");
		map.put("recReviseTime", " ");
		map.put("archiveFlag", "0");
		
		// A failed insert is reported through status -1 and the exception message instead of being
		// thrown.
		try{
			this.dao.insert("EDNM03.insert", map);
			inInfo.setStatus(0);
			inInfo.setMsg("组件【" + inInfo.getString("cmptEname") + "】录入成功！");
			return inInfo;
		}catch(Exception e){
			inInfo.setStatus(-1);
			inInfo.setMsg("组件【" + inInfo.getString("cmptEname") + "】录入失败！原因：" + e.getMessage());
			return inInfo;
		}
		
	}
	
	
}
