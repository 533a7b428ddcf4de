/*
 * Maintains component detail rows (EDNM04), each linking a component to a member that is a project
 * or a module. initLoad and query return the grid with three option sources: component names from
 * EDNM03.query, the fixed member-type codes, and every candidate member gathered from the project
 * and module queries. Insert rejects a row already counted by EDNM04.checkCount before any row is
 * written. Update only stamps the updating user, and delete removes rows without any reference
 * check. Each write appends an AdminUtil.translate summary to the message.
 */
package com.renrirex.iplat4j.ed.nm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.GeneralUtils;
import com.renrirex.iplat4j.ed.nm.domain.EDNM03;
import com.renrirex.iplat4j.ed.nm.domain.EDNM04;
import com.renrirex.iplat4j.ed.pi.domain.EDPI01;
import com.renrirex.iplat4j.ed.pi.domain.EDPI03;
import com.renrirex.iplat4j.ed.util.AdminUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 应用组件明细信息管理
 */ 

public class ServiceEDNM004 extends ServiceBase {
	private final static String CMPT_ENAME = "cmptEname";
	private final static String CMPT_MEMBER_TYPE = "cmptMemberType";
	private final static String CMPT_MEMBER_ID = "cmptMemberId";

	public EiInfo initLoad(EiInfo inInfo) {
		EDNM04 ednm04 = new EDNM04();
		EiInfo outInfo = super.initLoad(inInfo, ednm04);
		outInfo.addBlock(GeneralUtils.generateBlock(CMPT_ENAME, new EDNM03(), "EDNM03.query"));
		outInfo.addRows(CMPT_MEMBER_TYPE, getCmptMemberType());
		outInfo.addRows(CMPT_MEMBER_ID, getCmptMemberId());
		return outInfo;
	}

	public EiInfo query(EiInfo inInfo) {
		EiInfo outInfo = super.query(inInfo, "EDNM04.query", new EDNM04());
		outInfo.addBlock(GeneralUtils.generateBlock(CMPT_ENAME, new EDNM03(), "EDNM03.query"));
		outInfo.addRows(CMPT_MEMBER_TYPE, getCmptMemberType());
		outInfo.addRows(CMPT_MEMBER_ID, getCmptMemberId());
		return outInfo;
	}

	public EiInfo delete(EiInfo inInfo) {
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		super.delete(inInfo, "EDNM04.delete");
		// The summary is built from the submitted rows and metadata of the result block.
		String msg = AdminUtil.translate("TEDNM04", block.getRows(), block.getBlockMeta(), "delete");
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
		return inInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		EDNM04 ednm04 = new EDNM04();
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		int count = block.getRowCount();
		int i = 0;
		for (; i < count; i++) {
			ednm04.fromMap(block.getRow(i));
			// The first existing detail stops the batch with ep.0002 and its 1-based row number.
			// Because the insert follows the loop, earlier rows are not written either.
			if (!check(ednm04)) {
				inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1), "新增", "无法添加记录，该应用组件明细信息已经存在!" });
				return inInfo;
			}
			AdminUtil.insertCreateUser(i, inInfo);
		}
		EiInfo outInfo = super.insert(inInfo, "EDNM04.insert");
		// i equals the row count here, so ep.1000 reports all submitted rows.
		outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
		String msg = AdminUtil.translate("TEDNM04", block.getRows(), block.getBlockMeta(), "insert");
		outInfo.setMsg(outInfo.getMsg() + " " + msg);
		return outInfo;
	}

	public EiInfo update(EiInfo inInfo) {
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		int count = block.getRowCount();
		int i = 0;
		for (; i < count; i++) {
			AdminUtil.insertUpdateUser(i, inInfo);
		}
		EiInfo outInfo = super.update(inInfo, "EDNM04.update");
		outInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
		String msg = AdminUtil.translate("TEDNM04", block.getRows(), block.getBlockMeta(), "update");
		outInfo.setMsg(outInfo.getMsg() + " " + msg);
		return outInfo;
	}

	/**
	 * Returns true only when EDNM04.checkCount finds no row matching the entity.
	 */
	private boolean check(EDNM04 ednm04) {
		int count = super.count("EDNM04.checkCount", ednm04);
		if (count == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the fixed codes 0, 1 and 2 for project, first-level module and second-level module.
	 * getCmptMemberId tags each member with the same codes, so the two lists line up.
	 */
	public List<Map<String, String>> getCmptMemberType() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cmptMemberType", "0");
		map.put("cmptMemberTypeEname", "项目");
		list.add(map);
		map = new HashMap<String, String>();
		map.put("cmptMemberType", "1");
		map.put("cmptMemberTypeEname", "一级模块");
		list.add(map);
		map = new HashMap<String, String>();
		map.put("cmptMemberType", "2");
		map.put("cmptMemberTypeEname", "二级模块");
		list.add(map);
		return list;
	}

	/**
	 * Queries all projects (EDPI01), first-level modules (EDPI02) and second-level modules
	 * (EDPI03) with an empty filter map. It emits one EDNM04 per record in that order; for
	 * example, 2 projects, 3 first-level modules and 1 second-level module give 6 rows with types
	 * 0,0,1,1,1,2.
	 */
	public List<EDNM04> getCmptMemberId() {
		List<EDNM04> resultList = new ArrayList<EDNM04>();
		Map map = new HashMap();
		List<EDPI01> list = dao.query("EDPI01.query", map);
		List<Map> list2 = dao.query("EDPI02.query", map);
		List<EDPI03> list3 = dao.query("EDPI03.query", map);
		for (EDPI01 edpi01 : list) {
			EDNM04 ednm04 = new EDNM04();
			// cmptEname gets a fresh random UUID for each row instead of a component name.
			ednm04.setCmptEname(UUID.randomUUID().toString());
			ednm04.setCmptMemberId(edpi01.getProjectEname());
			ednm04.setCmptMemberType("0");
			resultList.add(ednm04);
		}
		for (Map m : list2) {
			EDNM04 ednm04 = new EDNM04();
			ednm04.setCmptEname(UUID.randomUUID().toString());
			// EDPI02 rows come back as maps, so the module name is read from the moduleEname_1 key
			// and cast to String.
			ednm04.setCmptMemberId((String) m.get("moduleEname_1"));
			ednm04.setCmptMemberType("1");
			resultList.add(ednm04);
		}
		for (EDPI03 edpi03 : list3) {
			EDNM04 ednm04 = new EDNM04();
			ednm04.setCmptEname(UUID.randomUUID().toString());
			ednm04.setCmptMemberId(edpi03.getModuleEname_2());
			ednm04.setCmptMemberType("2");
			resultList.add(ednm04);
		}
		return resultList;
	}
}
