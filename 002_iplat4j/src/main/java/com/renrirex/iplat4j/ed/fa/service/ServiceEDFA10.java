/*
 * Keeps a list of saved forms for the logged-in user. The query always filters by the session
 * login name. initLoad just runs that query. insert builds a new record, runs the same query to
 * look for an existing entry with the same form_ename, and only then inserts. Any failure comes
 * back as status -1 with a message instead of being thrown. delete and update hand the request
 * straight to the base class with their SQL names.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.core.data.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.fa.domain.EDFA10;

import java.util.List;

/**
 * <PRE>
 * 
 *         收藏管理 逻辑类
 * 
 * </PRE>
 */
public class ServiceEDFA10 extends ServiceEPBase {

	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}

	public EiInfo query(EiInfo inInfo) {
		// 添加必须，查询条件
		String useId = UserSession.getLoginName();// 操作人
		// This overwrites any user_id sent by the client, so each caller only sees and checks
		// their own rows.
		inInfo.set("inqu_status-0-user_id", useId);
		return super.query(inInfo, "EDFA10.query", new EDFA10());
	}

	public EiInfo delete(EiInfo inInfo) {
		return super.delete(inInfo, "EDFA10.delete");
	}

	public EiInfo update(EiInfo inInfo) {
		return super.update(inInfo, "EDFA10.update");
	}

	@SuppressWarnings("rawtypes")
	public EiInfo insert(EiInfo inInfo) {
		EDFA10 edfa10 = new EDFA10();
		try {
			String userId = UserSession.getLoginName();
			String efFormEname = (String) inInfo.get("efFormEname");
			String efFormCname = (String) inInfo.get("efFormCname");
			String projectName = (String) inInfo.get("projectName");
			String uuid = UUIDHexIdGenerator.generate().toString();
			String createTime = DateUtils.curDateTimeStr14();
			edfa10.setPk_tedfa10_id(uuid);
			edfa10.setForm_ename(efFormEname);
			edfa10.setForm_cname(efFormCname);
			edfa10.setProject_ename(projectName);
			edfa10.setRec_create_time(createTime);
			edfa10.setUser_id(userId);

			// 查询当前用户下的所有收藏
			inInfo.set("result-limit", 1000);
			EiInfo queryInfo = query(inInfo);
			List efFormEnameList = queryInfo.getCol("result", "form_ename");
			for (Object o : efFormEnameList) {
				// This is an exact equals match against the stored name, so names that differ only
				// in case count as different forms.
				if (o.equals(efFormEname)) {
					// The catch below turns this into status -1 with this message, so the insert
					// is skipped.
					throw new RuntimeException(efFormEname + "页面已在收藏列表，请勿重复收藏！");
				}
			}
			dao.insert("EDFA10.insert", edfa10);
		} catch (Exception e) {
			logError("收藏信息异常：",e.getMessage());
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getMessage());
		}
		return inInfo;
	}
}
