/*
 * Lets a user pick a company, whose code is stored as the "topOrgCode" session property, and then
 * render EP0000. initLoad follows ServiceESAA07: admins skip ahead, and others get
 * ES01.queryUsersAccount with many, one or zero rows handled the same way. selectCompany reads the
 * code from the "company" attribute rather than a result row, and checks it with isCompanyAllowed.
 */
package com.renrirex.iplat4j.es.aa.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

/**
 * 集团下公司选择服务类。
 */
public class ServiceESAA0701 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		String userId = UserSession.getLoginName();
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		// Stays empty for admins, who reach EP0000 with no company set.
		EiInfo outInfo = new EiInfo();
		
		// 如果是系统管理员或项目管理员，直接跳转
		// 否则查询出当前用户所在的单位信息
		if (!bridge.isSystemAdmin(userId) && !bridge.isProjectAdmin(userId)) {
			ESOrganization queryBean = new ESOrganization();
			// Uses the same statement as the account choice, so the companies offered are the
			// user's account rows.
			inInfo.setMethodParam(MethodParamConstants.sqlName, "ES01.queryUsersAccount");
			inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, queryBean);
			// 如果查询块为空，初始化查询块（查询条件为 null）
			if (inInfo.getBlock(EiConstant.queryBlock) == null) {
				inInfo.addBlock(EiConstant.queryBlock).addRow();
				// 如果查询块行数为0，增加一个空查询行。
			} else if (inInfo.addBlock(EiConstant.queryBlock).getRowCount() == 0) {
				inInfo.addBlock(EiConstant.queryBlock).addRow();
			}
			// 取查询块第一行
			inInfo.getBlock(EiConstant.queryBlock).getRow(0).put("userId",userId);
			// Caps the company list at 1000 rows.
			inInfo.set("result-limit", Integer.toString(1000));
			// 桥接查询
			outInfo = super.query(inInfo, true);
			// 取结果块行数
			int rowCount = outInfo.getBlock(EiConstant.resultBlock).getRowCount();
			if (rowCount > 1) {
				return outInfo;
				// 只有一个公司时自动选择
			} else if (rowCount == 1) {
				ESOrganization bean = new ESOrganization();
				bean.fromMap(outInfo.getBlock(EiConstant.resultBlock).getRow(0));
				// One company is stored automatically by its label, then EP0000 is rendered.
				setSession(bean.getLabel());
			}
		}
		outInfo.set(EiConstant.renderStr, "EP0000");
		return outInfo;
	}

	public EiInfo selectCompany(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		// For non-admins a null code fails, because isUserAccount rejects null; admins pass with
		// any value, null included.
		String topOrgCode = inInfo.getString("company");
		if (!isCompanyAllowed(topOrgCode)) {
			// A rejected code gets failure status, no render target and no session change.
			outInfo.setStatus(EiConstant.STATUS_FAILURE);
			return outInfo;
		}
		setSession(topOrgCode);
		outInfo.set(EiConstant.renderStr, "EP0000");
		return outInfo;
	}

	private boolean isCompanyAllowed(String topOrgCode) {
		String userId = UserSession.getLoginName();
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		// Admin checks come first, so admins never trigger the account query.
		return bridge.isSystemAdmin(userId) || bridge.isProjectAdmin(userId)
				|| ServiceESAA07.isUserAccount(dao, userId, topOrgCode);
	}

	private void setSession(String topOrgCode) {
		UserSession.setOutSessionProperty("topOrgCode", topOrgCode);
	}
}
