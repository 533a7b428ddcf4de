/*
 * Reads and creates project records through the EDPI01 statements. It maps the caller's EiInfo
 * fields onto the parameter names those statements expect and reports the outcome in the same
 * EiInfo's status and message.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.ed.pi.domain.EDPI01;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDProject extends ServiceBase {
/**
 * 查询项目基本信息
 * @param inInfo Map[projectEname]
 * @return EiInfo
 */
    public EiInfo getProject(EiInfo inInfo){
    	Map<String,String> params = new HashMap<String,String>();
        String projectEname = inInfo.getString("projectEname");
        params.put("projectEname", projectEname);
        List<EDPI01> list = dao.query("EDPI01.query",params);
        if(list!=null&&!list.isEmpty()){
        	// Each pass overwrites "list", so when several projects match, only the last one's map
        	// is kept while the message still reports the full count.
        	for (EDPI01 p:list) {
        		inInfo.setStatus(1);
        		inInfo.set("list", p.toMap());
                inInfo.setMsg("返回"+list.size()+"条记录");
        	}
        }else{
        	// Here status 1 means found and 0 means not found, unlike insertProject, where 0 means
        	// success.
        	inInfo.setStatus(0);
            inInfo.setMsg("项目不存在！");
        }
        return inInfo;
    }
/**
 * 信息录入
 * @param inInfo
 * @return EiInfo
 */
    public EiInfo insertProject(EiInfo inInfo){
    	Map<String,String> params = new HashMap<String,String>();
    	params.put("projectEname", inInfo.getString("projectEname"));
    	params.put("projectCname", inInfo.getString("projectCname"));
    	// Input keys differ from the stored ones: projectDes feeds projectDesc and projectManager
    	// feeds leader.
    	params.put("projectDesc", inInfo.getString("projectDes"));
    	params.put("leader", inInfo.getString("projectManager"));
    	params.put("recCreator", inInfo.getString("recCreator"));
    	params.put("recCreateTime", inInfo.getString("recCreateTime"));
    	// A new record gets a single space for both revisor fields and archive flag "0".
    	params.put("recRevisor", " ");
    	params.put("recReviseTime", " ");
    	params.put("archiveFlag", "0");
    	try {
    		dao.insert("EDPI01.insert",params);
    		inInfo.setStatus(0);
    		inInfo.setMsg("项目【"+inInfo.getString("projectEname")+"】录入成功！");
    	}catch (Exception e) {
    		// Insert errors are caught and reported as status -1 with the exception message rather
    		// than propagated.
    		inInfo.setStatus(-1);
    		inInfo.setMsg("项目【"+inInfo.getString("projectEname")+"】录入失败！原因："+e.getMessage());
    	}
    	return inInfo;
    }
}
