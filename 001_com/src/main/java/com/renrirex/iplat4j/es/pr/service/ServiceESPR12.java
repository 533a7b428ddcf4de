/*
 * Lists page elements (buttons) and grants a user group access to selected ones under OPT_ES00.
 * query uppercases the optional "formName" and "buttonName" filters into the form_ename and
 * button_ename cells of inqu_status, each on its own. It then runs EDFA01.query through the base
 * query with a TEDFA01 bean and adds the project block. insert grants each selected row as a
 * TYP_ELEM resource to the group in the query block's "label", skipping a root or blank label. It
 * then calls query so the refreshed list carries insert's status and message.
 */
package com.renrirex.iplat4j.es.pr.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA01;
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
 * 用户组可访问控件Service
 * 
 *
 */
public class ServiceESPR12 extends ServiceEPBase {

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
		TEDFA01 tedfa01 = new TEDFA01();
		return super.initLoad(inInfo, tedfa01);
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
		// Read outside the try block, so a missing result block propagates as an exception instead
		// of becoming status -1.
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
				if (!"".equals(name) && name != null && !ROOTSTR.equals(name)) {
					for (Iterator<?> it = rows.iterator(); it.hasNext();) {
						Map<?, ?> res = (Map<?, ?>) it.next();
						String page = (String) res.get("form_ename");
						String button = (String) res.get("button_ename");
						// The resource name joins page and button with a dot, so form ESPR12 and
						// button QUERY give "ESPR12.QUERY". A missing button gives "ESPR12.null"
						// through string concatenation.
						am.grantUserset(name, page + "." + button, "TYP_ELEM", "OPT_ES00");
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
		// The re-query also reapplies the uppercased filters; its status and message are then
		// replaced by insert's.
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
		// 查询条件值传参
		TEDFA01 tedfa01 = new TEDFA01();
		EiBlock qBlock = inInfo.getBlock(EiConstant.queryBlock);
		if (qBlock != null) {
			Object formEname = (String) qBlock.getRow(0).get("formName"); // 获取页面名称
			Object buttonEname = (String) qBlock.getRow(0).get("buttonName"); // 获取按钮名称
			// Either filter may be absent; each one is written only when its own value is
			// non-null.
			if (formEname != null) {
				inInfo.setCell("inqu_status", 0, "form_ename", formEname.toString().toUpperCase());
			}
			if (buttonEname != null) {
				inInfo.setCell("inqu_status", 0, "button_ename", buttonEname.toString().toUpperCase());
			}
		}
		inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa01);
		EiInfo outInfo = super.query(inInfo, true);
		// Adds the framework project block to the query result before returning.
		outInfo.addBlock(FrameworkInfo.getProjectBlock());
		return outInfo;
	}

}
