/*
 * Deletes a generated login page file in the web application root and reports the outcome in the
 * info's "msg" entry.
 */
package com.renrirex.iplat4j.ec.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.io.File;

public class ServiceECUtils extends ServiceEPBase {
	private static final String LOGIN_HTML = "login";

	/**
	 * 得到系统登录页面的路径
	 *
	 * @return
	 */
	private String getLoginHtmlPath() {
		// Starts from the on-disk path of this class file as found on the classpath.
		String url = this.getClass().getResource(
				"ServiceECUtils.class").getPath();

		String suffix = TemplateUtils.getSuffix(
				"0000000099999999",
				"s",
				"0");

		// Cuts the path at "WEB-INF" and appends "login" plus the suffix; a path without WEB-INF
		// makes indexOf return -1 and substring throw.
		url = url.substring(0, url.indexOf("WEB-INF"))
				+ LOGIN_HTML + suffix;
		return url;
	}

	/**
	 * 删除系统登录页面
	 */
	public EiInfo deleteLoginHtml(EiInfo info) {
			String url = this.getLoginHtmlPath();
			File file = new File(url);
			if (file.exists()) {
				if (file.delete())
					info.set("msg", "删除文件信息成功！");
				else
					info.set("msg", "删除文件信息失败！");
			}else{
				info.set("msg", "文件不存在！");
			}
			return info;
	}
}
