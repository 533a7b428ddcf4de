/*
 * Loads the "project" resource bundle once, when the class is first used, and publishes its
 * entries as static fields for FrameworkInfo. projectName, projectType, platSchema and
 * enterpriseName use getString, which throws when the key is absent, while the other keys stay
 * null when missing. Any exception is printed and the class still loads, leaving each field not
 * yet assigned at its default.
 */
package com.renrirex.iplat4j.core;

import com.renrirex.iplat4j.core.resource.Resources;

import java.util.Enumeration;
import java.util.ResourceBundle;

public class ProjectInfo {
	
	public static String projectName=null;
	public static String projectType=null;
	public static String weChatAppKey= null;
	public static String platSchema;
	//所在公司名称
	public static String enterpriseName; 
	public static String tldFile; 
	public static final String fileName="project";
	/**
	 * 各项目自定义的appname
	 */
	public static String appName;
	public static String appTopDomain;
	/**
	 * 各项目独立使用的session cookie名
	 */
	public static String sessionCookieName;

	static{
		try {			
			ResourceBundle res=ResourceBundle.getBundle("project");
			projectName=(String)res.getString("projectName");
			projectType=(String)res.getString("projectType");
			weChatAppKey=hasResourceKey(res,"weChatAppKey")?(String)res.getString("weChatAppKey"):null;
			appName=hasResourceKey(res,"appName")?(String)res.getString("appName"):null;
			appTopDomain=hasResourceKey(res,"appTopDomain")?(String)res.getString("appTopDomain"):null;
			sessionCookieName=hasResourceKey(res,"sessionCookieName")?(String)res.getString("sessionCookieName"):null;
			tldFile=hasResourceKey(res,"tldFile")?(String)res.getString("tldFile"):null;
			
			// The message "<projectName>.type" replaces the bundle's projectType when that is null
			// or when the message is "run".
			String type=Resources.getValue("message",projectName+".type");
			if(type!=null){
				if( projectType==null )
					projectType=type;
				if(type.equals("run"))
					projectType=type;
			}
			platSchema=(String)res.getString("platSchema");
			enterpriseName=(String)res.getString("enterpriseName");

		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public static boolean hasResourceKey(ResourceBundle res,String resourceKeyName){
		
		// Linear scan of getKeys, which also covers keys inherited from parent bundles.
		Enumeration<String> keys=res.getKeys();
		while(keys.hasMoreElements()){
			
			String key=(String)keys.nextElement();
			if(resourceKeyName.equals(key)){
				return true;
			}
			
		}
		
		return false;
		
	}
	
	/**
	 * projectName "abc" with projectType "run" gives "abc.run".
	 */
	public static String getProjectFix() {
		return projectName+"."+projectType;
	}
}
