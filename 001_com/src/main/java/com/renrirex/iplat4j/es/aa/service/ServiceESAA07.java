/*
 * Lets a user pick an account, which its doc describes as a top-level organization, and keeps its
 * label as the "account" session property. System and project admins skip the query and reach
 * ESAA08 with nothing stored. For other users, ES01.queryUsersAccount is run: several rows are
 * returned for a choice, a single row is stored automatically, and no rows lead to ESAA08 without
 * storing. selectAccount accepts any label from admins, and from others only a label that
 * isUserAccount finds. isUserAccount is also shared with ServiceESAA0701.
 */
package com.renrirex.iplat4j.es.aa.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 账套选择服务类。
 */
public class ServiceESAA07 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		String userId = UserSession.getLoginName();
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		// Stays empty for admins, so they reach ESAA08 with no result block.
		EiInfo outInfo = new EiInfo();
		
		// 如果是系统管理员或项目管理员，直接跳转
		// 否则查询出当前用户所在的单位信息
		if (!bridge.isSystemAdmin(userId) && !bridge.isProjectAdmin(userId)) {
			ESOrganization queryBean = new ESOrganization();
			// The statement name and row bean are handed to super.query through method params.
			inInfo.setMethodParam(MethodParamConstants.sqlName, "ES01.queryUsersAccount");
			inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, queryBean);
			// 如果查询块为空，初始化查询块（查询条件为 null）
			if (inInfo.getBlock(EiConstant.queryBlock) == null) {
				// Ensures query row 0 exists before userId is put into it; an existing row keeps
				// its other conditions.
				inInfo.addBlock(EiConstant.queryBlock).addRow();
				// 如果查询块行数为0，增加一个空查询行。
			} else if (inInfo.addBlock(EiConstant.queryBlock).getRowCount() == 0) {
				inInfo.addBlock(EiConstant.queryBlock).addRow();
			}
			// 取查询块第一行
			inInfo.getBlock(EiConstant.queryBlock).getRow(0).put("userId",userId);
			// Caps the account list at 1000 rows.
			inInfo.set("result-limit", Integer.toString(1000));
			// 桥接查询
			outInfo = super.query(inInfo, true);
			// 取结果块行数
			int rowCount = outInfo.getBlock(EiConstant.resultBlock).getRowCount();
			if (rowCount > 1) {
				return outInfo;
				// 只有一个账套时自动选择
			} else if (rowCount == 1) {
				// A single account is stored at once and control falls through to the ESAA08
				// render.
				ESOrganization bean = new ESOrganization();
				bean.fromMap(outInfo.getBlock(EiConstant.resultBlock).getRow(0));
				setSession(userId, bean);
			}
		}
		outInfo.set(EiConstant.renderStr, "ESAA08");
		return outInfo;
	}

	public EiInfo selectAccount(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String userId = UserSession.getLoginName();
		ESOrganization bean = new ESOrganization();
		bean.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(0));
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		// For a non-admin with a label not in their list, it returns an empty EiInfo with no
		// render target and no session change.
		if (!bridge.isSystemAdmin(userId) && !bridge.isProjectAdmin(userId)
				&& !isUserAccount(dao, userId, bean.getLabel())) {
			return outInfo;
		}
		setSession(userId, bean);
		outInfo.set(EiConstant.renderStr, "ESAA08");
		return outInfo;
	}

	/**
	 * 账套(顶级组织)是否为该用户所属, 公司选择(ESAA0701)也用
	 */
	static boolean isUserAccount(Dao dao, String userId, String label) {
		if (label == null) {
			return false;
		}
		Map params = new HashMap();
		params.put("userId", userId);
		for (Object row : dao.query("ES01.queryUsersAccount", params, 0, 1000)) {
			if (label.equals(((Map) row).get("label"))) {
				return true;
			}
		}
		return false;
	}

	private void setSession(String userId, ESOrganization bean) {
		// The account label is stored under the "account" key.
		String orgCode = bean.getLabel();
		UserSession.setOutSessionProperty("account", orgCode);
	}
}
