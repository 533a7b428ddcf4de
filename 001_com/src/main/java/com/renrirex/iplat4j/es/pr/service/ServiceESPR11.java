/*
 * Lists page definitions and grants a user group access to selected pages under OPT_ES00. query
 * uppercases the optional "pageName" filter into the form_ename cell of inqu_status. It then runs
 * the EDFA00.query statement through the base query with a TEDFA00 bean and adds the project
 * block. insert grants each selected row's form_ename as a TYP_PAGE resource to the group named by
 * the query block's "label", then calls query to return the refreshed list with insert's status
 * and message.
 */
package com.renrirex.iplat4j.es.pr.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.platform.core.security.authorization.IAuthorizationManager;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户组可访问功能Service
 * 
 *
 */
public class ServiceESPR11 extends ServiceEPBase {

	public static final String ROOTSTR = "$";
	/**
	 * 根据EIBlock和IBaseBean的初始化，创建页面数据
	 * 
	 * @param inInfo
	 *            输入参数
	 * @return EiInfo 返回结果
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		TEDFA00 bean = new TEDFA00();
		return super.initLoad(inInfo, bean);
	}
	
	/**
	 * 新增 返回字段数据
	 * 
	 * @param inInfo
	 *            输入参数
	 * @return EiInfo 返回结果
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EiInfo insert(EiInfo inInfo) {
		// This read is outside the try block, so an exception here goes to the caller instead of
		// producing status -1.
		List<?> rows = (List<?>) inInfo.getBlock(EiConstant.resultBlock).getRows();
		int _status = 1;
		String _msgKey = null;
		String[] _msgParam = null;
		// 执行新增操作
		try {
			IAuthorizationManager am = SecurityFactory.getInstance().getAuthorizationManager();
			String name = ROOTSTR;
			EiBlock qBlock = inInfo.getBlock(EiConstant.queryBlock);
			EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
			if (qBlock != null && rBlock != null) {
				name = (String) qBlock.getRow(0).get("label");
				// With a root, blank or missing label no grant is made, but the success message
				// still reports the number of rows received.
				if (!"".equals(name) && name != null && !ROOTSTR.equals(name)) {
					for (Iterator<?> it = rows.iterator(); it.hasNext();) {
						Map<?, ?> res = (Map<?, ?>) it.next();
						String page = (String) res.get("form_ename");
						am.grantUserset(name, page, "TYP_PAGE", "OPT_ES00");
					}
				}
			}
			_msgKey = "es.1000";
			_msgParam = new String[] { "添加记录 " + rows.size(), "添加" };
		} catch (Exception e) {
			_status = -1;
			_msgKey = "es.0003";
			_msgParam = new String[] { "添加记录", e.getMessage() };
		}
		// query runs after the try/catch so the list is refreshed in both outcomes; insert's
		// status and message then overwrite the query's.
		EiInfo outInfo = query(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsgByKey(_msgKey, _msgParam);
		return outInfo;
	}
	/**
	 * 根据查询条件查询记录
	 * 
	 * @param inInfo
	 *            ei的数据结构
	 * @return EiInfo 返回结果
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EiInfo query(EiInfo inInfo) {
		TEDFA00 tedfa00 = new TEDFA00();
		EiBlock qBlock = inInfo.getBlock(EiConstant.queryBlock);
		if (qBlock != null) {
			Object formEname = (String) qBlock.getRow(0).get("pageName");
			if (formEname != null) {
				// The cell is written into inInfo itself, so a filter such as "espr11" is stored
				// as "ESPR11" before the statement runs.
				inInfo.setCell("inqu_status", 0, "form_ename", formEname.toString().toUpperCase());
			}
		}
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA00.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa00);
		EiInfo outInfo = super.query(inInfo, true);
		outInfo.addBlock(FrameworkInfo.getProjectBlock());
		return outInfo;
	}

}
