/*
 * Imports one user from USER_LABEL and USER_NAME. It fills an EiInfo using the inqu_status-0 field
 * layout, with single-space placeholders for the other profile fields and login lock "0".
 * AuthorizationUtils then checks existence, and handle reads the user_status that the check leaves
 * in inInfo. Only when that status is not "user_exist_iplat" is the user inserted and false
 * returned; otherwise UserAlreadyExistException is thrown.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.util.AuthorizationUtils;
import com.renrirex.platform.core.security.base.UserAlreadyExistException;

public class EpassUserHandler  implements ObjectHandler{

	
	public String getDesc() {
		return "用户导入";
	}

	
	public boolean handle(Object target)  {
		Record node = (Record) target;
		
		 
		String label = node.getProperty("USER_LABEL");
		String name = node.getProperty("USER_NAME");
		
		EiInfo inInfo = new EiInfo();
        inInfo.set("inqu_status-0-userId", label);//标识
        inInfo.set("inqu_status-0-userCname",name);
        
        inInfo.set("inqu_status-0-userIdcardNo", " ");
        inInfo.set("inqu_status-0-userOrgCode", " ");
        inInfo.set("inqu_status-0-userOrgName", " ");

        inInfo.set("inqu_status-0-userEmail", " ");
        inInfo.set("inqu_status-0-userTel", " ");
        inInfo.set("inqu_status-0-userMobile", " ");
        
        //用户登录控制-默认用户登录不锁定
        inInfo.set("inqu_status-0-userLock", "0");
        
        inInfo.set("userId", label);
        
        AuthorizationUtils.isUserExist(inInfo);
            
        if(!inInfo.getString("user_status").equals("user_exist_iplat")){
            AuthorizationUtils.insertUser(inInfo);
            return false ;
        }
        // Reached only for an existing user; the exception message is the id and the name joined
        // by a colon, as in "id:name".
        StringBuffer desc = new StringBuffer();
        desc.append(label+":"+name);
        throw new UserAlreadyExistException(desc.toString());
	}
	
}
