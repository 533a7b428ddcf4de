/*
 * Adds and removes references that make a table from one project appear in another, using teddbt0
 * records keyed by project and table name. addRef checks the target project first and inserts only
 * when that table name is absent there. deleteRef removes the reference row by project and table.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.common.ed.domain.Teddbt0;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDDBT2 extends ServiceEPBase {
	
	// 增加引用表
	public EiInfo addRef(EiInfo inInfo) {
		String leftProjectEname = inInfo.getString("leftProjectEname");
		String leftTableEname = inInfo.getString("leftTableEname");
		String rightProjectEname = inInfo.getString("rightProjectEname");
		String rightModuleEname = inInfo.getString("rightModuleEname");

		Map map = new HashMap();
		map.put("projectEname", rightProjectEname);
		map.put("tableEname", leftTableEname);
		List list = dao.query("teddbt0.query", map);
		if (list.size() > 0) {
			inInfo.set("flag", "true");
		} else {
			map.put("projectEname", leftProjectEname);
			map.put("tableEname", leftTableEname);
			// If the left project has no such table, the new row takes its name and record count
			// from an empty Teddbt0.
			Teddbt0 row = new Teddbt0();
			list = dao.query("teddbt0.query", map);
			if (list.size() > 0) {
				row = (Teddbt0) list.get(0);
			}

			String tableCname = row.getTableCname();
			Long recCount = row.getRecCount();

			Teddbt0 bean = new Teddbt0();

			bean.setProjectEname(rightProjectEname);
			bean.setModuleEname(rightModuleEname);
			bean.setTableEname(leftTableEname);
			bean.setTableCname(tableCname);
			bean.setRecCount(recCount);
			// referProjectEname records the source project, so the new row stands for a reference
			// rather than a table of its own.
			bean.setReferProjectEname(leftProjectEname);

			String userId = String.valueOf(UserSession.getLoginName());
			String curTime = DateUtils.curDateTimeStr14();

			bean.setRecCreator(userId);
			bean.setRecCreateTime(curTime);
			bean.setRecRevisor(" ");
			bean.setRecReviseTime(" ");
			bean.setArchiveFlag(" ");

			dao.update("teddbt0.insert", bean);
		}

		return inInfo;
	}
	
	// 删除引用表
	public EiInfo deleteRef(EiInfo inInfo) {
		String projectEname = inInfo.getString("projectEname");
		String tableEname = inInfo.getString("tableEname");

		Map map = new HashMap();
		map.put("projectEname", projectEname);
		map.put("tableEname", tableEname);

		dao.delete("teddbt0.delete", map);

		return inInfo;
	}
	
}
