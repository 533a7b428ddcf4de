/*
 * Serves a paged list of ended process instances assigned to the logged-in user, together with two
 * lookup blocks for the page. initLoad and query turn the inqu_status filter fields and the result
 * block's paging attributes into arguments for queryProcessInstanceInCharge. That method runs one
 * SQL id twice: once paged for the rows, and once in full for the total count. Each row is copied
 * into a result block whose columns initProcessInstanceBlock defines, with version, starter and
 * duration reformatted on the way. The reply also carries a state-description block and a block
 * listing every process definition, each built by one of the two public static helpers.
 */
package com.renrirex.iplat4j.ew.fm.service;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.common.ew.domain.Tewwf00a;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWFM07 extends ServiceEPBase {

	/**
	 * The initial page load runs the same query, so the first screen uses whatever filters and
	 * paging the request already holds.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		return this.query(inInfo);
	}

	public EiInfo query(EiInfo inInfo) {
		String sequenceId = (String) inInfo.get("inqu_status-0-sequenceId");
		// An empty filter string is turned into null, the same value an absent field gives, so
		// both cases reach the query alike.
		if("".equals(sequenceId)){
			sequenceId = null;
		}
		String desc = (String) inInfo.get("inqu_status-0-desc");
		if("".equals(desc)){
			desc = null;
		}
		String processDisplayName = (String) inInfo.get("inqu_status-0-processDisplayName");
		if("".equals(processDisplayName)){
			processDisplayName = null;
		}
		// The state filter is fixed to ended, and the branch below always wraps it in single
		// quotes. This gives the text 'ended' that goes in as the statelist parameter.
		String state = "ended";
		if (state != null && state.trim().length() != 0) {
			state = new StringBuilder("'").append(state).append("'").toString();
		} else {
			state = null;
		}

		String begTime = (String) inInfo.get("inqu_status-0-begTime");
		if ("".equals(begTime)) {
			begTime = null;
		}
		String endTime = (String) inInfo.get("inqu_status-0-endTime");
		if ("".equals(endTime)) {
			endTime = null;
		}
		// Paging defaults to offset 0 and limit 10 when the request has no result block. When the
		// request has one, its offset and limit attributes replace both defaults.
		int offset = 0;
		int limit = 10;
		EiBlock inEiBlock = inInfo.getBlock("result");
		if (inEiBlock != null) {
			Map map = inEiBlock.getAttr();
			offset = (Integer) map.get("offset");
			limit = (Integer) map.get("limit");
		}
		return queryProcessInstanceInCharge(sequenceId, processDisplayName, state, desc, begTime, endTime,
				offset, limit);
	}

	//查询个人相关的流程
	private EiInfo queryProcessInstanceInCharge(String sequenceId, String processDisplayName, String state, String desc, String begTime,
			String endTime, int offset, int limit) {
		EiBlock eiBlock = initProcessInstanceBlock();
		String sqlId = "tewwf00.queryProcessInstanceInCharge";
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("processDefDisplayName", processDisplayName);
		parameters.put("sequenceId", sequenceId);
		parameters.put("statelist", state);
		parameters.put("desc", desc);
		// Rows are limited to instances tied to the current session's login name, which is passed
		// as the assignee parameter.
		String assignee = UserSession.getLoginName();
		parameters.put("assignee", assignee);
		// Each time bound is parsed and re-rendered through DateHelper, so the query gets it in
		// DateHelper's own date-string format. A null bound leaves its key out of the map.
		if (begTime != null) {
			parameters.put("startAfterTime", DateHelper.getDateString(DateHelper.String2Date(begTime)));
		}
		if (endTime != null) {
			parameters.put("startBeforeTime", DateHelper.getDateString(DateHelper.String2Date(endTime)));
		}
		// The same SQL id runs twice: once with offset and limit for the visible page, and once
		// unpaged so that the size of the full list gives the total count.
		List<Tewwf00a> processInstanceList = DaoAccess.query(sqlId, parameters, offset, limit);
		int count = DaoAccess.query(sqlId, parameters).size();
		for (int i = 0; i < processInstanceList.size(); i++) {
			Tewwf00a proIns = processInstanceList.get(i);
			eiBlock.setCell(i, "dbid", proIns.getDbid());
			eiBlock.setCell(i, "sequenceId", proIns.getSequenceId());
			eiBlock.setCell(i, "desc", proIns.getDesc());
			eiBlock.setCell(i, "processDefName", proIns.getProcessDefName());
			eiBlock.setCell(i, "processDefDisplayName", proIns.getProcessDefDisplayName());
			String processVersion = proIns.getProcessDefVersion();
			// A version such as 3 is shown as V3; with no version the cell is left unset.
			if (processVersion != null) {
				eiBlock.setCell(i, "processVersion", new StringBuilder("V").append(processVersion).toString());
			}

			// The starter shows as id-name, so id u01 and name Admin give u01-Admin.
			// String.valueOf turns a null id into the text null.
			eiBlock.setCell(i, "starter", new StringBuilder(String.valueOf(proIns.getStarter())).append("-")
					.append(proIns.getStarterName()).toString());
			eiBlock.setCell(i, "startTime", proIns.getStartTime());
			eiBlock.setCell(i, "endTime", proIns.getEndTime());
			String duration = "";
			// Duration comes from DateUtils.dateDiff on the toDateTimeStr14 forms of start and
			// end; an instance with no end time uses the one-argument form with the start only.
			// Any parse or diff failure is printed and leaves the duration as an empty string.
			try {
				if (proIns.getEndTime() != null)
					duration = DateUtils
							.dateDiff(DateUtils.toDateTimeStr14(DateHelper.String2Date(proIns.getStartTime())),
									DateUtils.toDateTimeStr14(DateHelper.String2Date(proIns.getEndTime())));
				else
					duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(DateHelper.String2Date(proIns.getStartTime())));
			} catch (Exception e) {
				e.printStackTrace();
			}
			eiBlock.setCell(i, "duration", duration);
			eiBlock.setCell(i, "state", proIns.getState());
			eiBlock.setCell(i, "desc", proIns.getDesc());
		}
		// Count, offset and limit travel on the result block alongside the rows, giving the client
		// what it needs to rebuild its pager.
		eiBlock.set("count", count);
		eiBlock.set("offset", offset);
		eiBlock.set("limit", limit);
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		// Both lookup blocks are added to every reply, even when no rows match.
		ServiceEWFM07.initProcessInstanceStateBlock(outInfo.addBlock("stateDesc"));
		ServiceEWFM07.initProcessDefIDDataBlock(outInfo.addBlock("dataBlock"));
		return outInfo;
	}

	/**
	 * Defines the eleven columns of the result block with their display labels. The cells set in
	 * queryProcessInstanceInCharge use these same column names.
	 */
	private EiBlock initProcessInstanceBlock() {
		EiBlock eiBlock = new EiBlock("result");
		EiColumn eicol1 = new EiColumn("dbid");
		eicol1.setDescName("流程实例ID");
		EiColumn eicol2 = new EiColumn("processDefName");
		eicol2.setDescName("流程编码");
		EiColumn eicol3 = new EiColumn("processDefDisplayName");
		eicol3.setDescName("流程名称");
		EiColumn eicol4 = new EiColumn("starter");
		eicol4.setDescName("流程启动者");
		EiColumn eicol5 = new EiColumn("startTime");
		eicol5.setDescName("开始时间");
		EiColumn eicol6 = new EiColumn("endTime");
		eicol6.setDescName("结束时间");
		EiColumn eicol7 = new EiColumn("duration");
		eicol7.setDescName("持续时间");
		EiColumn eicol8 = new EiColumn("state");
		eicol8.setDescName("流程状态");
		EiColumn eicol9 = new EiColumn("desc");
		eicol9.setDescName("流程主题");
		EiColumn eicol10 = new EiColumn("processVersion");
		eicol10.setDescName("流程版本");
		EiColumn eicol11 = new EiColumn("sequenceId");
		eicol11.setDescName("流程号");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		eiBlock.addMeta(eicol3);
		eiBlock.addMeta(eicol4);
		eiBlock.addMeta(eicol5);
		eiBlock.addMeta(eicol6);
		eiBlock.addMeta(eicol7);
		eiBlock.addMeta(eicol8);
		eiBlock.addMeta(eicol9);
		eiBlock.addMeta(eicol10);
		eiBlock.addMeta(eicol11);
		return eiBlock;
	}

	/**
	 * Fills a fixed three-row lookup that maps the codes active, suspended and ended to their
	 * display labels. It is static and takes the block to fill, so it needs no service instance.
	 */
	public static void initProcessInstanceStateBlock(EiBlock stateBlock) {
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("state");
		eiColumn.setDescName("状态");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("state_desc");
		eiColumn.setDescName("状态描述");
		metadata.addMeta(eiColumn);
		stateBlock.setBlockMeta(metadata);
		Map row = new HashMap();
		row.put("state", "active");
		row.put("state_desc", "活动");
		stateBlock.addRow(row);
		row = new HashMap();
		row.put("state", "suspended");
		row.put("state_desc", "挂起");
		stateBlock.addRow(row);
		row = new HashMap();
		row.put("state", "ended");
		row.put("state_desc", "结束");
		stateBlock.addRow(row);
	}

	/**
	 * Lists every process definition from ProcessDefinitionDAO with its id, a label and its name.
	 * The name cell joins display name and version, so display name Leave and version 2 give Leave
	 * 版本2 with two spaces. The info cell holds the definition's name.
	 */
	public static void initProcessDefIDDataBlock(EiBlock pdiBlock) {
		ProcessDefinitionDAO pdDao = new ProcessDefinitionDAO();
		EiBlockMeta metas = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("id");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程定义ID");
		metas.addMeta(eiColumn);
		eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程编码");
		metas.addMeta(eiColumn);
		eiColumn = new EiColumn("info");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程名称");
		metas.addMeta(eiColumn);
		pdiBlock.setBlockMeta(metas);

		List<Tewwd00> pds = pdDao.getAllProcessDefinitions();
		for (int i = 0; i < pds.size(); i++) {
			Tewwd00 pd = pds.get(i);
			pdiBlock.setCell(i, "id", pd.getProcessDefId());
			pdiBlock.setCell(i, "name",
					new StringBuilder(String.valueOf(pd.getDisplayname())).append("  版本").append(pd.getVersion())
							.toString());
			pdiBlock.setCell(i, "info", pd.getName());
		}
	}
}
