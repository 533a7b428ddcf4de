/*
 * Times the inherited menu query and stores a message with the login name and the elapsed
 * milliseconds in menuTime, then returns the unchanged result.
 */
package com.renrirex.iplat4j.ed.pi.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

public class ServiceEDPI141ForTest extends ServiceEDPI141{

	@Override
	public EiInfo query(EiInfo inInfo) {
		String user = UserSession.getLoginName();
		long start = System.currentTimeMillis();
		EiInfo outInfo = super.query(inInfo);
		long end = System.currentTimeMillis();
		long total = end -start;
		menuTime = new StringBuilder("用户:").append(user).append(",使用EDPI141过滤菜单权限花费时间:").append(total).append("ms").toString();
		return outInfo;
	}
	
}
