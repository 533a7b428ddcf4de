/*
 * Holds project settings as static fields, loaded once when the class is first used, from the
 * "application" resource bundle. platSchema is taken from the platform context when that holds a
 * real value. Other code reads the public fields or the getters directly. A load failure is only
 * logged, so fields can stay null afterwards.
 */
package com.renrirex.iplat4j.core;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import java.util.Enumeration;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProjectInfo {
	private static final Logger logger = LogManager.getLogger(ProjectInfo.class);

	public static String projectName;
	public static String projectType;
	private static String projectEnv;
	
	//直连服务的时候使用
	private static  String componentName;
	
	public static String projectPackage;
	public static String weChatAppKey;
	public static String platSchema;
	public static String enterpriseName;
	public static String tldFile;
	
	public static final String fileName = "application";
	// 注册的应用名称（必填）
	public static String appName;
	// 顶级域名（必填）
	public static String appTopDomain;
	// 会话存储的cookie的名称（非必填）
	public static String sessionCookieName;
	
	
	public static String getProjectEnv() {
		return projectEnv;
	}

	public static String getComponentName() {
		return componentName;
	}

	private static String configProvider = "dbConfigProvider";

	static {
		try {

			// The base name "application" makes the bundle resolve application.properties, or a
			// locale variant of it, on the classpath.
			ResourceBundle res = ResourceBundle.getBundle(fileName);
			// projectName, projectEnv and enterpriseName are read without a key check, so a
			// missing one throws MissingResourceException; the catch below then leaves that field
			// and every field assigned after it null.
			projectName = res.getString("projectName");
			projectEnv = res.getString("projectEnv");
			projectType =projectEnv;
			 
			projectPackage = hasResourceKey(res, "projectPackage") ? res.getString("projectPackage") : null;
			weChatAppKey = hasResourceKey(res, "weChatAppKey") ? res.getString("weChatAppKey") : null;
			
			appName = hasResourceKey(res, "appName") ? res.getString("appName") : null;
			appTopDomain = hasResourceKey(res, "appTopDomain") ? res.getString("appTopDomain") : null;
			sessionCookieName = hasResourceKey(res, "sessionCookieName") ? res.getString("sessionCookieName") : null;
			
			tldFile = hasResourceKey(res, "tldFile") ? res.getString("tldFile") : null;
			
			// componentEname wins over moduleName; when neither key is present, componentName
			// stays null.
			componentName = hasResourceKey(res, "componentEname") ? res.getString("componentEname") : (hasResourceKey(res, "moduleName") ? res.getString("moduleName") : null);
			//如果 platSchema 为null 或者 例如: ${platSchema} ，则从资源文件读取
			platSchema = PlatApplicationContext.getProperty("platSchema");
			// A property that still holds the unresolved placeholder text counts as unset, so the
			// bundle value is used instead; so does an empty one (getProperty's answer before the
			// settings are loaded, e.g. a sqlmap read while the context starts).
			if(platSchema ==null || platSchema.isEmpty() || "${platSchema}".equals(platSchema))
			{
				platSchema = res.getString("platSchema");
			}
			
			enterpriseName = res.getString("enterpriseName");

		} catch (Exception ex) {
			logger.error("[" + ex.getCause() + "][" + ex.getMessage() + "]:" + ex.getStackTrace());
		}
	}

	/**
	 * Scans every key the bundle exposes, including keys inherited from parent bundles, and
	 * compares with equals, so the match is case-sensitive.
	 */
	public static boolean hasResourceKey(ResourceBundle res, String resourceKeyName) {
		Enumeration<String> keys = res.getKeys();

		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			if (resourceKeyName.equals(key)) {
				return true;
			}
		}
		return false;
	}

	// 模块名称加env （软件配置管理）
	public static String getProjectFix() {
		// Example: projectName "demo" and projectEnv "dev" give "demo.dev"; if the bundle failed
		// to load, this yields "null.null".
		return projectName + "." + projectEnv;
	}

}
