/*
 * At context startup, reads projectName and projectType from the project resource bundle. It then
 * asks the retrieveDBTypeByURL method of service EDPI00 for the database type of projectName +
 * ".type". It accepts only the pairs dev/0, test/9 and run/1, and throws PlatException for
 * anything else.
 */
package com.renrirex.iplat4j.util;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.InitAfterContextStart;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 检查项目类型和数据库类型是否匹配。
 */
public class ProjectTypeChecker implements InitAfterContextStart {

	private static final Logger logger = Logger.getLogger(ExceptionUtil.class);

	public static final String projectFileName = "project"; // 项目的配置文件
	public static final String dbFileName = "jdbc"; // 数据库配置文件

	@SuppressWarnings("rawtypes")
	public void init() {
		// 判断是否是测试环境或运行环境
		ResourceBundle res = ResourceBundle.getBundle(projectFileName);
		// ResourceBundle.getString throws MissingResourceException if either key is absent.
		String projectName = res.getString("projectName");
		String projectType = res.getString("projectType");
		String project = projectName + ".type";
		logger.info(project);
		EiInfo inInfo = new EiInfo();
		inInfo.set(EiConstant.serviceName, "EDPI00");
		inInfo.set(EiConstant.methodName, "retrieveDBTypeByURL");
		inInfo.set("url", project);
		EiInfo outInfo = SoaManager.call(inInfo);
		// Any dbType other than the three expected codes, including a null one, matches no case
		// and falls through to the exception.
		String dbType = (String) outInfo.get("dbType");
		logger.info("数据库类型 :" + dbType);
		if (("dev".equals(projectType) && "0".equals(dbType)) || ("test".equals(projectType) && "9".equals(dbType))
				|| ("run".equals(projectType) && "1".equals(dbType))) {
			logger.info("项目与数据库匹配成功。");
			return;
		}
		String error = "项目-" + projectType + " 数据库类别-" + dbType + "不一致。(0-dev开发/1-run运行/9-test测试)." + "请配置正确的数据库。";
		throw new PlatException(error);
	}
}
