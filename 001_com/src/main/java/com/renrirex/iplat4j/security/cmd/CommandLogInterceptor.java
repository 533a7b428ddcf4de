/*
 * Interceptor that records each completed command through the injected Dao, using the
 * "tesh0.insert" statement with the session user and a timestamp.
 */
package com.renrirex.iplat4j.security.cmd;

import com.renrirex.iplat4j.common.es.domain.Tesh0;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.hierarchy.HierachyConstants;

import java.util.Date;

/**
 * 
 *命令的拦截器
 */
public class CommandLogInterceptor extends CommandInterceptorBase {
	
	private Dao dao;

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	public void invoke(Command cmd) {

		try {
			CommandInterceptor successor = getSuccessor();

			successor.invoke(cmd);
			
			// The log is written only after the successor returns, so a command that throws leaves
			// no record, and its exception is rethrown unchanged.
			log2DB(cmd.getDesc(), null);
		} catch (RuntimeException e) {
			throw e;
		}
	}

	// 日志记录
	private void log2DB(String info, Exception ex) {

		String now = HierachyConstants.SIMPLE_DATE_FORMAT.format(new Date());
		
		String user = "N/A";
		
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		user = b.getSessionUserName();
		// Falls back to N/A when there is no session user name; this value fills both the user ID
		// and the creator, while the resource and post IDs get a single space.
		if (user == null)
			user ="N/A";
		
		Tesh0 tesh0 = new Tesh0();
		tesh0.setUserId(user);
		tesh0.setAuthResourceId(" ");
		tesh0.setPostId(" ");
		tesh0.setRecCreator(user);
		tesh0.setRecCreateTime(now);
		tesh0.setAuthActionDesc(info);

		dao.insert("tesh0.insert", tesh0);
	}
	
	public void destroy() {
		dao = null;
	
	}
}
