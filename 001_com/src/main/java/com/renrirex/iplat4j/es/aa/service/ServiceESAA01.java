/*
 * Lets the logged-in user pick one of their organizations and stores its code as the "org" session
 * property. initLoad runs queryUserOrgs for the login name. With several rows it returns them for
 * a choice. With exactly one row it stores that org and renders ESAA02, and with none it renders
 * ESAA02 without storing anything. selectOrg takes the chosen row and checks it against a fresh
 * query through isUserOrg before storing it.
 */
package com.renrirex.iplat4j.es.aa.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

/**
 * 选择组织机构服务类。
 * 
 */
public class ServiceESAA01 extends ServiceEPBase {
    /**
     * Query-row key for the user class value, which comes from the project name; USERID_EQUALS is
     * the key that carries the login name.
     */
    private static String USER_CLASS = "userClass";
	private static String USERID_EQUALS="userId_equ";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		String userId = UserSession.getLoginName();
		EiInfo outInfo = queryUserOrgs(inInfo, userId);

		// 取结果块行数
		int rowCount = outInfo.getBlock(EiConstant.resultBlock).getRowCount();
		// Two or more rows, e.g. 3 orgs: the list is returned with no render target so the page
		// can offer a choice.
		if (rowCount > 1) {
			return outInfo;
			// 只有一个组织机构时自动选择
		} else if (rowCount == 1) {
			// Exactly one row: it is copied into a Tes01 and stored, then control falls through to
			// the ESAA02 render.
			Tes01 bean = new Tes01();
			bean.fromMap(outInfo.getBlock(EiConstant.resultBlock).getRow(0));
			setSession(userId, bean);
		}
		outInfo.set(EiConstant.renderStr, "ESAA02");
		return outInfo;
	}
	
	/**
	 * Expects the chosen organization in row 0 of the result block.
	 */
	public EiInfo selectOrg(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		String userId = UserSession.getLoginName();
		Tes01 bean = new Tes01();
		bean.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(0));
		// A posted code that is not one of the user's orgs is ignored, but ESAA02 is still
		// rendered, with the session left as it was.
		if (isUserOrg(userId, bean.getOrgCode())) {
			setSession(userId, bean);
		}
		outInfo.set(EiConstant.renderStr, "ESAA02");
		return outInfo;
	}

	/**
	 * A null code returns false before querying. Otherwise it runs a fresh query and compares
	 * orgCode row by row, over at most 1000 rows.
	 */
	private boolean isUserOrg(String userId, String orgCode) {
		if (orgCode == null) {
			return false;
		}
		EiInfo result = queryUserOrgs(new EiInfo(), userId);
		int rowCount = result.getBlock(EiConstant.resultBlock).getRowCount();
		for (int i = 0; i < rowCount; i++) {
			Tes01 org = new Tes01();
			org.fromMap(result.getBlock(EiConstant.resultBlock).getRow(i));
			if (orgCode.equals(org.getOrgCode())) {
				return true;
			}
		}
		return false;
	}

	/** the organisations of the user (ES01.queryUsersOrg), at most 1000 */
	private EiInfo queryUserOrgs(EiInfo inInfo, String userId) {
		// The statement name and row bean are passed to super.query through method params.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ES01.queryUsersOrg");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new Tes01());
		
		// 如果查询块为空，初始化查询块（查询条件为 null）
		if (inInfo.getBlock(EiConstant.queryBlock) == null) {
			// Ensures row 0 of the query block exists so the puts below can write to it. An
			// existing row 0 keeps its other conditions and only has userClass and userId
			// overwritten.
			inInfo.addBlock(EiConstant.queryBlock).addRow();
			// 如果查询块行数为0，增加一个空查询行。
		} else if (inInfo.addBlock(EiConstant.queryBlock).getRowCount() == 0) {
			inInfo.addBlock(EiConstant.queryBlock).addRow();
		}
		// 取查询块第一行
		inInfo.getBlock(EiConstant.queryBlock).getRow(0).put(USER_CLASS,
				UserProjects.getUserClassValue(FrameworkInfo.getProjectEname()));

		inInfo.getBlock(EiConstant.queryBlock).getRow(0).put(USERID_EQUALS,userId );
		// Caps the query at 1000 rows, which also bounds how many orgs isUserOrg can match
		// against.
		inInfo.set("result-limit", Integer.toString(1000));
		// 桥接查询
		return super.query(inInfo, true);
	}

	private void setSession(String userId, Tes01 bean) {
    	SecurityBridgeFactory.getBridge();
		// Only the bean's org code goes into the session, under the key "org".
		String orgRoId=bean.getOrgCode();
		UserSession.setOutSessionProperty("org", orgRoId);
	}
}
