/*
 * Returns a fixed navigation menu built with SparkMenu, with no input read, and the request
 * overload returns null.
 */
package com.renrirex.sparkweb.service.imp;

import com.renrirex.sparkweb.service.SparkMenu;
import com.renrirex.sparkweb.service.SparkXmlServiceInterface;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class SparkNaviImpl implements SparkXmlServiceInterface {
	private String menu() {
		SparkMenu menu = new SparkMenu();
		// addRow returns an id that later calls pass as their first argument to nest rows under
		// it.
		String rootUUID = menu.addRow("root", "门户菜单", "");
		menu.addRow(rootUUID, "测试ItemA", "");
		String subMenuUUID = menu.addRow(rootUUID, "页面资源管理", "");
		menu.addRow(subMenuUUID, "页面信息管理",
				"DispatchAction.do?efFormEname=EDFA00");
		return menu.toXmlString();
	}

	public String doService(Map params) {
		return menu();
	}

	@Override
	public String doService(HttpServletRequest req) {
		return null;
	}

}
