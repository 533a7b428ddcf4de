/*
 * Reads the remote target URL and the remote-invoke mode from platform properties. The mode falls
 * back to "off" when the property is null or empty, and REMOTE_DEVELOP_MODEL holds the value for
 * on.
 */
package com.renrirex.iplat4j.config;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import org.apache.commons.lang.StringUtils;

public class DevelopModelConfig {
	public static final String REMOTE_DEVELOP_MODEL = "on";

	public static String getRemoteUrl(){
		return PlatApplicationContext.getProperty("iplat.global.target.url");
	}
	
	public static String getDevelopModel(){
		String model = PlatApplicationContext.getProperty("iplat.core.invoke.remote");
		if(StringUtils.isNotEmpty(model)){
			return model;
		}else{
			return "off";
		}
	}
}
