/*
 * Runs as an InitAfterContextStart hook: reads the application resource bundle and logs the
 * projectName value with ".type" appended, then the projectEnv value under a database-type label.
 */
package com.renrirex.iplat4j.core.util;

import com.renrirex.iplat4j.core.ioc.spring.InitAfterContextStart;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.util.ResourceBundle;

/**
 * 在系统初始化后检查相关配置并打印
 */
public class ProjectTypeChecker implements InitAfterContextStart {
	
	private static final Logger logger = LoggerFactory
			.getLogger(ProjectTypeChecker.class);
	public static final String projectFileName = "application";
	public static final String dbFileName = "jdbc";

	/**
	 * 打印提示
	 */
	public void init() {
		// getBundle and getString throw MissingResourceException when the bundle or either key is
		// absent, which ends init.
		ResourceBundle res = ResourceBundle.getBundle(projectFileName);
		String projectName = res.getString("projectName");
		String projectType = res.getString("projectEnv");
		String project = projectName+".type";

		logger.info(project);
		logger.info("当前数据库类型 :" + projectType);
	}
}
