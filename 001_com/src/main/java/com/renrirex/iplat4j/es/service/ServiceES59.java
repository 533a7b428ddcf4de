/*
 * Answers whether a user may access a page or a page button, returning the answer in the access
 * attribute and a reason in the error attribute. query splits the permission code on dots and
 * checks that the user exists. It then checks that the page or button is defined, through DAO
 * queries in isExistPage and isExistElem, and whether it is authorizable. Only authorizable
 * resources go to the security bridge's hasPermission, with password checking switched off in the
 * user session for that call.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.common.ed.domain.TEDFA01;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于权限校验
 *
 */
public class ServiceES59 extends ServiceEPBase {
	/**
	 * 判断页面是否存在
	 * @param page 页面代码
	 * @return true：存在，false：不存在
	 */
	private boolean isExistPage(String page) {
		// Existence is decided by whether EDFA00.queryOne returns at least one row for the form
		// name; the caller passes the name already upper-cased.
		TEDFA00 tedfa00 = new TEDFA00();
		EiInfo queryInfo = new EiInfo();
		queryInfo.addBlock(EiConstant.queryBlock);
		Map param = new HashMap();
		param.put("form_ename", page);
		queryInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA00.queryOne");
		queryInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa00);
		queryInfo.getBlock(EiConstant.queryBlock).addRow(param);
		
		EiInfo inInfo = super.query(queryInfo, true);
		int size = inInfo.getBlock(EiConstant.resultBlock).getRows().size();
		if (size > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断一个页面下指定的按钮是否存在
	 * @param Elem {页面代码，按钮代码}
	 * @return true：存在，false：不存在
	 */
	private boolean isExistElem(String[] Elem) {
		TEDFA01 tedfa01 = new TEDFA01();
		EiInfo queryInfo = new EiInfo();
		queryInfo.addBlock(EiConstant.queryBlock);
		Map param = new HashMap();
		// Both parts are upper-cased here because the caller passes the raw split of the
		// permission code; Elem must hold at least two entries.
		param.put("form_ename", Elem[0].toUpperCase());//页面代码
		param.put("button_ename", Elem[1].toUpperCase());//按钮代码
		queryInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA01.distQuery");
		queryInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa01);
		queryInfo.getBlock(EiConstant.queryBlock).addRow(param);
		
		EiInfo inInfo = super.query(queryInfo, true);
		int size = inInfo.getBlock(EiConstant.resultBlock).getRows().size();
		if (size > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 查询
	 *
	 * @param inInfo 业务传入参数
	 */
	public EiInfo query(EiInfo inInfo) {
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		// 用户
		String user = (String) queryMap.get("user");
		// 权限，例如：DM0204
		String perm = (String) queryMap.get("permission");
		// A permission is a page code such as DM0204, or a page and button joined by a dot, such
		// as DM0204.ADD; a null permission throws here, before the try block.
		String[] splits = perm.split("\\.");
		
		boolean access = false; //是否允许访问，true：允许，false：不允许
		String msg = ""; //提示信息
		SecurityBridge securityBridge;
		try {
			securityBridge = SecurityBridgeFactory.getBridge();
			//先检查用户是否存在
			if (!securityBridge.isUserExists(user)) {
				access = false;
				msg = I18nMessages.getText("label.ESUserNotExist", new String[]{user}, "用户不存在[{0}]");
			} else if (splits.length == 1) { //1级权限，表示页面级权限
				String page = perm.toUpperCase();//页面代码
				//先判断页面是否存在
				if (this.isExistPage(page)) {
					//判断页面是否可授权
					if (!securityBridge.isPageAuthorizable(page)) {
						//不可授权的页面，都可以访问
						access = true;
					} else {
						//可授权的页面，需要进行权限检查
						//在会话中设置属性，检查期间关闭用户密码检查
						UserSession.setProperty("IsNeedCheckingPassword", Boolean.FALSE.toString());
						// The session flag is removed right after the check, and again in the
						// catch block, so an exception from hasPermission does not leave it set.
						access = securityBridge.hasPermission(user, page, "TYP_PAGE", "OPT_ES00");
						UserSession.getData().remove("IsNeedCheckingPassword");
					}
				} else {
					access = false;
					msg = I18nMessages.getText("label.ESPageNotExist", new String[]{page}, "页面不存在[{0}]");
				}
			} else if (splits.length == 2) { //2级权限，表示页面按钮级权限
				// The authorizable check uses the whole upper-cased code, e.g. DM0204.ADD, while
				// the existence check uses its two parts.
				String elem = perm.toUpperCase();
				//先判断按钮是否存在
				if (this.isExistElem(splits)) {
					//判断按钮是否可授权
					if (!securityBridge.isElemAuthorizable(elem)) {
						//不可授权的按钮，都可以访问
						access = true;
					} else {
						//可授权的按钮，需要进行权限检查
						UserSession.setProperty("IsNeedCheckingPassword", Boolean.FALSE.toString());
						access = securityBridge.hasPermission(user, elem, "TYP_ELEM", "OPT_ES00");	
						UserSession.getData().remove("IsNeedCheckingPassword");
					}
				} else {
					access = false;
					msg = I18nMessages.getText("label.ESButtonNotExist", new String[]{elem}, "按钮不存在[{0}]");
				}
			} else {
				// Three or more dot-separated parts are rejected without any lookup.
				access = false;
				msg = I18nMessages.getText("label.ESIllegalResourceId", "资源代码不合法");
			}
			inInfo.setMsgByKey("ep.1003", new String[] {""});
		} catch (Exception e) {
			UserSession.getData().remove("IsNeedCheckingPassword");
			access = false;
			msg = e.getMessage();
			inInfo.setMsgByKey("ep.0011", new String[] {"ES59", "数据查询失败"});
		}
		
		// access is sent as the string true or false; error stays empty when access is granted or
		// is simply denied by hasPermission.
		inInfo.set("access", access + "");
		inInfo.set("error", msg);
		return inInfo;
	}
}
