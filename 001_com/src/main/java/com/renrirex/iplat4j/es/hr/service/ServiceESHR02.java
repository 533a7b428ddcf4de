/*
 * For each user name from the ESHR02.queryUserName query, update checks whether that user has any
 * authorization in the current project. If there is none, it reads the user's class string, parses
 * it into UserProjects and removes the current project from it. When that project was the user's
 * only one, the class is written as a single space instead. Both initLoad and update return the
 * incoming EiInfo unchanged.
 */
package com.renrirex.iplat4j.es.hr.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.util.UserProjects;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;


public class ServiceESHR02 extends ServiceEPBase {
    private static Logger logger = Logger.getLogger(ServiceESHR02.class);
	
	public ServiceESHR02() {
        super();
    }

    public EiInfo initLoad(EiInfo inInfo) {
    	logger.debug("initLoad(EiInfo) - start");

    	logger.debug("initLoad(EiInfo) - end");
    	return  inInfo;
    }
    
    public EiInfo update(EiInfo inInfo) {
    	logger.debug("update(EiInfo) - start");
    	String projectName = FrameworkInfo.getProjectEname();
    	Map param = new HashMap();
    	List userNameList = dao.query("ESHR02.queryUserName",param);
    	if (userNameList!=null && userNameList.size()>0) {
    		for (int i=0;i<userNameList.size();i++) {
    			Map userNameMap = (Map) userNameList.get(i);
    			String userName = (String) userNameMap.get("name");
    			param.put("userName", userName);
    			param.put("projectName",projectName);
    			List list = dao.query("ESHR02.queryUserAuth",param);
    			// An empty result means the user holds no authorization in this project, so only
    			// then is the project taken out of the user's class.
    			if (list.size()==0) {
    				// The shared map still holds userName and projectName, so it is cleared to let
    				// queryUserClass see only userId.
    				param.clear();
    				param.put("userId", userName);
    				List userClassList = dao.query("ESHR02.queryUserClass",param);
    				String userClass = "";
    				if (userClassList!=null && userClassList.size()>0) {
    					Map map = (Map)userClassList.get(0);
    					userClass = (String)map.get("userClass");
    				}
    				param.clear();
   	    			UserProjects up = new UserProjects(userClass);
   	    			// The user belongs to this project alone, so the whole class is blanked to a
   	    			// single space rather than an empty project list.
   	    			if (up.getProjectCount()==1 && up.contains(projectName)) {
   	    				param.put("userClass", " ");
       	    			param.put("userId", userName);
       	    			dao.update("ESHR02.updateUserClass",param);
   	    			}else if(up.contains(projectName)) {
   	    				up.removeProject(projectName);
   	    				param.put("userClass", up.getProjectString());
    	    			param.put("userId", userName);
    	    			dao.update("ESHR02.updateUserClass",param);
   	    			}
   	    				
    			}
    		}
    	}
    	logger.debug("update(EiInfo) - end");
    	return  inInfo;
    }
}
