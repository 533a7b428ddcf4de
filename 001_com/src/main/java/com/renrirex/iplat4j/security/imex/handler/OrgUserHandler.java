/*
 * Adds a user to an organization from ORG_LABEL, USER_ID, TYPE and POSITION; ORG_NAME and
 * USER_NAME are read only for debug logging. A TYPE that is null or blank after trimming becomes a
 * single space. The AddOrgMember command is executed directly, not through CommandInvoker. Any
 * exception is logged and turned into a false return, and success returns true.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.cmd.AddOrgMember;

public class OrgUserHandler implements ObjectHandler{
	private static final Logger myLogger = LoggerFactory.getLogger(OrgUserHandler.class);
	
	
	public String getDesc() {
		return "机构用户关系导入";
	}

	/**
	 * 实现机构用户导入的核心
	 */
	
	public boolean handle(Object node) {
        Record record = (Record) node;
        //组织标识
        String orgLabel = record.getProperty("ORG_LABEL");
        //组织名称
        String orgName = record.getProperty("ORG_NAME");
        
        //用户标识
        String userId = record.getProperty("USER_ID");
        //用户名称
        String userName = record.getProperty("USER_NAME");
        //所属机构类型
        String type = record.getProperty("TYPE");
        //机构用户职位
        String position = record.getProperty("POSITION");
        
		
        // The guard skips building the six debug strings when debug logging is off.
        if(myLogger.isDebugEnabled()){
        	myLogger.debug("orgLabel = "+orgLabel);
        	myLogger.debug("orgName = "+orgName);
        	myLogger.debug("userId = "+userId);
        	myLogger.debug("userName = "+userName);
        	myLogger.debug("type = "+type);
        	myLogger.debug("position = "+position);
        }
		
        // A TYPE of "   " or null is sent as " ", never as an empty string.
        if(type==null || "".equals(type.trim())) type = " ";
		Command cmd = new AddOrgMember(orgLabel, userId, type, position);
		try{
			cmd.execute();
		}catch(Exception e){
			myLogger.error("handle the  message failed! message"+e);
			return false;
		}
		return true;
	}

}
