/*
 * An admin view over the workflow engine's process-instance history. query reads filters from the
 * inqu_status row and paging from the result block's attributes. queryIncludeProcessDefId runs the
 * history query twice with the same filters, once for the page and once for the total, then fills
 * the result block plus two lookup blocks, stateDesc and dataBlock. deleteProcIns, undoProcess and
 * endProcess act on instances through WorkflowManager and then return a fresh query. On an
 * exception they return that query with status -1 and the exception message. queryByCategoryList
 * limits rows to the categories the user administers, unless the user is a system or project
 * admin.
 */
package com.renrirex.iplat4j.ew.dm.service;

import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstanceQuery;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWDM11 extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		// Missing dbid and desc filters become empty strings so later trim and length calls do not
		// throw; processDefId stays null when absent.
		String dbid = (String) inInfo.get("inqu_status-0-dbid");
		if (dbid == null) {
			dbid = "";
		}
		String desc = (String) inInfo.get("inqu_status-0-desc");
		if (desc == null) {
			desc = "";
		}
		String processDefId = (String) inInfo.get("inqu_status-0-processDefId");
		String state = (String) inInfo.get("inqu_status-0-state");
		// Turns state into a quoted SQL literal with inner quotes doubled, e.g. suspended becomes
		// 'suspended' and o'k becomes 'o''k'. A blank or missing state becomes "".
		if ((state != null) && (state.trim().length() != 0)) {
			state = "'" + state.replace("'", "''") + "'";
		} else {
			state = "";
		}
		String begTime = (String) inInfo.get("inqu_status-0-begTime");
		String endTime = (String) inInfo.get("inqu_status-0-endTime");
		if (begTime == null) {
			begTime = "";
		}
		if (endTime == null) {
			endTime = "";
		}
		// The page defaults to offset 0 and size 10 when the request has no result block, as on
		// initLoad. When the block exists, it must carry Integer offset and limit attributes,
		// otherwise the unboxing throws.
		int offset = 0;
		int limit = 10;
		EiBlock inEiBlock = inInfo.getBlock("result");
		if (inEiBlock != null) {
			Map map = inEiBlock.getAttr();
			offset = ((Integer) map.get("offset")).intValue();
			limit = ((Integer) map.get("limit")).intValue();
		}
		return queryIncludeProcessDefId(dbid, processDefId, state, desc, begTime, endTime, offset, limit);
	}

	/**
	 * Returns true only when the definition's category is in the user's T_CAT_AD category list; a
	 * null list yields false.
	 */
	private boolean isAdminAuthAllowed(String processDefId) {
		List<String> authorizedCategoryList = new ArrayList();

		String userId = (String) UserSession.getUserId();
		com.renrirex.ieasyflow.pvm.repository.SecurityManager sm = com.renrirex.ieasyflow.pvm.repository.SecurityManager
				.getInstance();
		authorizedCategoryList = sm.getCategories(userId, "T_CAT_AD");

		ProcessDefinitionDAO pdDao = new ProcessDefinitionDAO();
		Tewwd00 pd = pdDao.getProcessDefinitionByDefID(processDefId);
		if ((authorizedCategoryList != null) && (authorizedCategoryList.contains(pd.getCategory())))
			return true;
		return false;
	}

	private EiInfo queryIncludeProcessDefId(String processInstanceId, String processDefId, String state, String desc,
			String begTime, String endTime, int offset, int limit) {
		EiBlock eiBlock = initProcessInstanceBlock();

		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		HistoryProcessInstanceQuery query = historyService.createHistoryProcessInstanceQuery();
		List processInstanceList = null;

		// A non-numeric id leaves l at -1, and because the filter below only checks for a
		// non-blank id, something like "abc" still filters on instance -1.
		long l = -1L;
		try {
			l = Long.parseLong(processInstanceId);
		} catch (Exception localException) {
		}

		if (processInstanceId.trim().length() != 0) {
			query = query.processInstanceId(l);
		}

		processInstanceList = query.processDefinitionId(processDefId).state(state).desc(desc)
				.startedAfter(DateHelper.String2Date(begTime)).startedBefore(DateHelper.String2Date(endTime))
				.page(offset, limit).list();
		// The count repeats the same filters without page, so it gives the total across all pages
		// for the pager rather than the page size.
		int count = query.processDefinitionId(processDefId).state(state).desc(desc)
				.startedAfter(DateHelper.String2Date(begTime)).startedBefore(DateHelper.String2Date(endTime)).count();
		// The row index i is the position within the current page, starting at 0, so the block
		// holds at most limit rows.
		for (int i = 0; i < processInstanceList.size(); i++) {
			HistoryProcessInstance proIns = (HistoryProcessInstance) processInstanceList.get(i);

			eiBlock.setCell(i, "dbid", proIns.getProcessInstanceId());
			eiBlock.setCell(i, "processDefName", proIns.getProcessDefinitionName());
			eiBlock.setCell(i, "processDefDisplayName", proIns.getProcessDefinitionDisplayName());
			String processVersion = proIns.getProcessDefinitionVersion();
			if (processVersion != null) {
				// The version is shown with a V prefix, e.g. "3" becomes "V3"; a null version
				// leaves the cell unset.
				eiBlock.setCell(i, "processVersion", "V" + processVersion);
			}
			eiBlock.setCell(i, "starter", proIns.getStarter());

			eiBlock.setCell(i, "startTime", DateHelper.getDateString(proIns.getStartTime()));
			eiBlock.setCell(i, "endTime", DateHelper.getDateString(proIns.getEndTime()));
			eiBlock.setCell(i, "duration", DateHelper.getMinutes(proIns.getDuration()));
			eiBlock.setCell(i, "state", proIns.getState());
			System.out.println(proIns.getState());
			eiBlock.setCell(i, "desc", proIns.getDesc());
		}
		// Count, offset and limit are written back as block attributes; query reads offset and
		// limit from these same attributes on the next request.
		eiBlock.set("count", Integer.valueOf(count));
		eiBlock.set("offset", Integer.valueOf(offset));
		eiBlock.set("limit", Integer.valueOf(limit));

		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		EiBlock tempBlock = outInfo.addBlock("stateDesc");
		// Both lookup blocks are rebuilt on every response, so the state list and the definition
		// list reflect the current definitions.
		initProcessInstanceStateBlock(tempBlock);

		tempBlock = outInfo.addBlock("dataBlock");
		initProcessDefIDDataBlock(tempBlock);

		return outInfo;
	}

	/**
	 * Builds the same response shape as a real query but with no rows and a count of 0.
	 * queryByCategoryList returns it for non-admins without categories.
	 */
	private EiInfo getEiInfoWithZeroProcessInstance(int offset, int limit) {
		EiBlock eiBlock = initProcessInstanceBlock();
		eiBlock.set("count", Integer.valueOf(0));
		eiBlock.set("offset", Integer.valueOf(offset));
		eiBlock.set("limit", Integer.valueOf(limit));

		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		EiBlock tempBlock = outInfo.addBlock("stateDesc");
		initProcessInstanceStateBlock(tempBlock);

		tempBlock = outInfo.addBlock("dataBlock");
		initProcessDefIDDataBlock(tempBlock);
		return outInfo;
	}

	/**
	 * Defines the ten column names used as setCell keys by both query methods, each with a Chinese
	 * caption.
	 */
	private EiBlock initProcessInstanceBlock() {
		EiBlock eiBlock = new EiBlock("result");
		EiColumn eicol = new EiColumn("dbid");
		eicol.setDescName("流程实例ID");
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
		eicol9.setDescName("描述信息");
		EiColumn eicol10 = new EiColumn("processVersion");
		eicol10.setDescName("流程版本");

		eiBlock.addMeta(eicol);
		eiBlock.addMeta(eicol2);
		eiBlock.addMeta(eicol3);
		eiBlock.addMeta(eicol4);
		eiBlock.addMeta(eicol5);
		eiBlock.addMeta(eicol6);
		eiBlock.addMeta(eicol7);
		eiBlock.addMeta(eicol8);
		eiBlock.addMeta(eicol9);
		eiBlock.addMeta(eicol10);
		return eiBlock;
	}

	private EiInfo queryByCategoryList(String dbid, String state, String desc, String begTime, String endTime,
			int offset, int limit) {
		EiBlock eiBlock = initProcessInstanceBlock();
		List<String> authorizedCategoryList = new ArrayList();

		String userId = (String) UserSession.getUserId();
		SecurityBridge br = SecurityBridgeFactory.getBridge();
		// A system or project admin skips the category lookup, leaving categoryList null, which
		// passes no category restriction.
		boolean isAdmin = (br.isSystemAdmin(userId)) || (br.isProjectAdmin(userId));

		String categoryList = null;
		if (!isAdmin) {
			com.renrirex.ieasyflow.pvm.repository.SecurityManager sm = com.renrirex.ieasyflow.pvm.repository.SecurityManager
					.getInstance();
			authorizedCategoryList = sm.getCategories(userId, "T_CAT_AD");
			if (authorizedCategoryList != null) {
				if (authorizedCategoryList.size() > 0) {
					categoryList = "";
					// Joins the categories as a quoted, comma-separated list, e.g. [A, B] gives
					// 'A','B'.
					for (int i = 0; i < authorizedCategoryList.size(); i++) {
						categoryList = categoryList + "'" + authorizedCategoryList.get(i) + "'";
						if (i != authorizedCategoryList.size() - 1) {
							categoryList = categoryList + ",";
						}

					}

				}

			}

		}

		// A non-admin whose category list is null or empty gets zero rows instead of an
		// unrestricted query.
		if ((!isAdmin) && (categoryList == null)) {
			return getEiInfoWithZeroProcessInstance(offset, limit);
		}

		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		HistoryProcessInstanceQuery query = historyService.createHistoryProcessInstanceQuery();
		List processInstanceList = null;

		long l = -1L;
		try {
			l = Long.parseLong(dbid);
		} catch (Exception localException1) {
		}

		if (dbid.trim().length() != 0) {
			query = query.processInstanceId(l);
		}

		processInstanceList = query.inCategoryList(categoryList).state(state).startedAfter(DateHelper.String2Date(begTime))
				.startedBefore(DateHelper.String2Date(endTime)).desc(desc).page(offset, limit).list();

		int count = query.inCategoryList(categoryList).state(state).desc(desc)
				.startedAfter(DateHelper.String2Date(begTime)).startedBefore(DateHelper.String2Date(endTime)).count();
		for (int i = 0; i < processInstanceList.size(); i++) {
			HistoryProcessInstance proIns = (HistoryProcessInstance) processInstanceList.get(i);

			eiBlock.setCell(i, "dbid", proIns.getProcessInstanceId());
			eiBlock.setCell(i, "processDefName", proIns.getProcessDefinitionName());
			eiBlock.setCell(i, "processDefDisplayName", proIns.getProcessDefinitionDisplayName());
			String processVersion = proIns.getProcessDefinitionVersion();
			if (processVersion != null) {
				eiBlock.setCell(i, "processVersion", "V" + processVersion);
			}
			eiBlock.setCell(i, "starter", proIns.getStarter());

			eiBlock.setCell(i, "startTime", DateHelper.getDateString(proIns.getStartTime()));
			eiBlock.setCell(i, "endTime", DateHelper.getDateString(proIns.getEndTime()));
			eiBlock.setCell(i, "duration", DateHelper.getMinutes(proIns.getDuration()));
			eiBlock.setCell(i, "state", proIns.getState());
			eiBlock.setCell(i, "desc", proIns.getDesc());
		}
		eiBlock.set("count", Integer.valueOf(count));
		eiBlock.set("offset", Integer.valueOf(offset));
		eiBlock.set("limit", Integer.valueOf(limit));

		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		EiBlock tempBlock = outInfo.addBlock("stateDesc");
		initProcessInstanceStateBlock(tempBlock);

		tempBlock = outInfo.addBlock("dataBlock");
		initProcessDefIDDataBlock(tempBlock);

		return outInfo;
	}

	/**
	 * Deletes every instance whose id is in the dbid column of the posted result block, passing
	 * true to the engine. A failure stops the loop, but rows already deleted stay deleted.
	 */
	public EiInfo deleteProcIns(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}

		try {
			EiBlock block = inInfo.getBlock("result");

			for (int i = 0; i < block.getRowCount(); i++) {
				String dbid = block.getCellStr(i, "dbid");
				// A non-numeric dbid throws NumberFormatException here, which the catch turns into
				// an error response.
				long processInstanceId = Long.parseLong(dbid);
				WorkflowManager.deleteProcessInstance(processInstanceId, true);
			}

			return query(inInfo);
		} catch (Exception e) {
			e.printStackTrace();
			// The error path still re-queries, so the grid shows the deletions made before the
			// failure along with status -1.
			EiInfo info = query(inInfo);
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	public EiInfo undoProcess(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}
		try {
			String processInstId = inInfo.getString("processInstId");
			// The undo is attributed to the session's user id, while ServiceEWDM04 uses the login
			// name.
			String userName = (String) UserSession.getUserId();
			WorkflowManager.undoByProcessInstanceId(Long.parseLong(processInstId), userName);
			return query(inInfo);
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = query(inInfo);
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	public EiInfo endProcess(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}
		try {
			String processInstId = inInfo.getString("processInstId");
			// Ends the instance given by processInstId, passing true to the engine; a missing or
			// non-numeric id lands in the catch.
			WorkflowManager.end(Long.parseLong(processInstId), true);
			return query(inInfo);
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = query(inInfo);
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	/**
	 * Returns the details of a single instance as flat attributes. Unless exactly one history row
	 * matches procInstId, it returns status -1 with no fields.
	 */
	public EiInfo getProcessDetails(EiInfo inInfo) {
		String id = (String) inInfo.get("procInstId");
		try {
			NumberUtils.tolong(id);
		} catch (Exception localException) {
		}

		HistoryService historyService = ProcessEngineDelegation.getHistoryService();

		List list = historyService.createHistoryProcessInstanceQuery()
				.processInstanceId(NumberUtils.tolong(id)).list();
		if (list.size() == 1) {
			HistoryProcessInstance process = (HistoryProcessInstance) list.get(0);

			EiInfo outInfo = new EiInfo();
			outInfo.set("processId", process.getProcessInstanceId() + "");
			outInfo.set("processName", process.getProcessDefinitionName());
			outInfo.set("processDisplayName", process.getProcessDefinitionDisplayName());
			outInfo.set("starter", process.getStarter());
			outInfo.set("begTime", DateHelper.getDateString(process.getStartTime()));
			outInfo.set("endTime", DateHelper.getDateString(process.getEndTime()));
			// Here duration is the raw engine value, while the list view converts it to minutes.
			outInfo.set("duration", process.getDuration());
			outInfo.set("state", process.getState());
			outInfo.set("desc", process.getDesc());

			outInfo.set("endActivity", process.getEndActivityName());

			// A top-level instance reports parentId 0, which is the value ServiceEWDM04 treats as
			// having no parent.
			outInfo.set("parentId", Long.valueOf(process.getParentProcessInstanceId()));
			outInfo.set("parentActId", process.getActivityInstanceInvoked());

			// getSync must not return null, since booleanValue is called on it directly; true maps
			// to 同步 and false to 异步.
			String syn = process.getSync().booleanValue() ? "同步" : "异步";
			outInfo.set("syn", syn);

			return outInfo;
		}

		EiInfo outInfo = new EiInfo();
		outInfo.setStatus(-1);
		return outInfo;
	}

	/**
	 * Fills a fixed lookup of three engine states (active, suspended, ended) with their Chinese
	 * labels; it is static so other services can reuse it.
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
	 * Adds one row per process definition from the DAO: id holds the definition ID, info holds its
	 * name, and name joins the display name and version, e.g. display name "Approval" at version 2
	 * gives "Approval  版本2".
	 */
	public static void initProcessDefIDDataBlock(EiBlock pdiBlock) {
		ProcessDefinitionDAO pdDao = new ProcessDefinitionDAO();
		EiBlockMeta metas = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("id");
		eiColumn.setFieldLength(Integer.valueOf(255));
		eiColumn.setDescName("流程定义ID");
		metas.addMeta(eiColumn);
		eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(Integer.valueOf(255));
		eiColumn.setDescName("流程编码");
		metas.addMeta(eiColumn);
		eiColumn = new EiColumn("info");
		eiColumn.setFieldLength(Integer.valueOf(255));
		eiColumn.setDescName("流程名称");
		metas.addMeta(eiColumn);
		pdiBlock.setBlockMeta(metas);

		List<Tewwd00> pds = pdDao.getAllProcessDefinitions();
		for (int i = 0; i < pds.size(); i++) {
			Tewwd00 pd = pds.get(i);
			pdiBlock.setCell(i, "id", pd.getProcessDefId());
			pdiBlock.setCell(i, "name", pd.getDisplayname() + "  版本" + pd.getVersion());
			pdiBlock.setCell(i, "info", pd.getName());
		}
	}
}
