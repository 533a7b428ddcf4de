/*
 * Backs the workflow-definition screens. The first five methods run standard ServiceEPBase CRUD on
 * Tewwf01 rows, and each write ends with a fresh query. The remaining methods call the workflow
 * engine instead of the mapped SQL: one reads a history activity record by id, one moves an
 * activity instance to another named activity, and two list or count the subprocess instances of
 * an activity. jumpTo and subProcessCount return failures as an EiInfo with status -1 and the
 * exception message, while the other engine methods let exceptions propagate.
 */
package com.renrirex.iplat4j.ew.wf.service;

import com.renrirex.ieasyflow.dao.HistoryActivityInstanceDAO;
import com.renrirex.ieasyflow.engine.ExecutionService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwf01;
import com.renrirex.iplat4j.common.ew.domain.Tewwf01a;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.NumberUtils;

import java.util.List;

/**
 * 流程定义查询 Service
 */
public class ServiceEWWF01 extends ServiceEPBase {

	public EiInfo initLoad(EiInfo inInfo) {
		Tewwf01 tewwf01 = new Tewwf01();
		return super.initLoad(inInfo, tewwf01);
	}
	public EiInfo query(EiInfo inInfo) {
		Tewwf01 tewwf01 = new Tewwf01();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tewwf01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,tewwf01);
		return super.query(inInfo, true);
	}
	public EiInfo delete(EiInfo inInfo) {
		Tewwf01 tewwf01 = new Tewwf01();
		inInfo.set(EiConstant.sqlName, "tewwf01.delete");
		inInfo.getBlock("result").setBlockMeta(tewwf01.eiMetadata);
		super.delete(inInfo);
		// Reloading through query returns the current list rather than the delete result.
		return query(inInfo);
	}
	public EiInfo update(EiInfo inInfo) {
		Tewwf01 tewwf01 = new Tewwf01();
		inInfo.set(EiConstant.sqlName, "tewwf01.update");
		inInfo.getBlock("result").setBlockMeta(tewwf01.eiMetadata);
		super.update(inInfo);
		return query(inInfo);
	}
	public EiInfo insert(EiInfo inInfo) {
		Tewwf01 tewwf01 = new Tewwf01();
		inInfo.set(EiConstant.sqlName, "tewwf01.insert");
		inInfo.getBlock("result").setBlockMeta(tewwf01.eiMetadata);
		super.insert(inInfo);
		return query(inInfo);
	}
	
	/**
	 * 实现流程活动日志查看
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryActivtyDetails(EiInfo inInfo) {
		String id=(String) inInfo.get("ActivityId");
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {
			
		}
		HistoryActivityInstanceDAO dao=new HistoryActivityInstanceDAO();
		// The id string is converted with NumberUtils.tolong and handed to the history DAO, which
		// returns the extended activity record whose fields are copied below.
		Tewwf01a t=dao.getExtendHistoryActivityInstance(NumberUtils.tolong(id));
		EiInfo outInfo =new EiInfo();
		// Values are returned as top-level attributes, not a block; the id is echoed as the
		// original string, and start and end times appear under begTime and endTime.
		outInfo.set("ActivityId", id);
		outInfo.set("ActivityName",t.getActivityname());
		outInfo.set("ActivityDisplayName",t.getActivityDisplayName());
		outInfo.set("begTime",t.getStartTime());
		outInfo.set("endTime",t.getEndTime());
		outInfo.set("duration",t.getDuration());
		outInfo.set("state",t.getState());
		outInfo.set("type",t.getType());
		outInfo.set("ProcessId",t.getProcessInsId());
		outInfo.set("ExecutionId",t.getExecutionId());
		outInfo.set("path",t.getTransition());
		return outInfo;
	}
	/**
	 * 实现流程跳转功能.
	 * @param inInfo 包含活动实例标识符id及目标活动名称destinationActivityName
	 * @return 成功时返回inInfo，失败时返回带错误信息的EiInfo
	 */
	public EiInfo jumpTo(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}
		try {
			
			String activityInsId = inInfo.getString("id");
			String destinationActivityName = inInfo.getString("destinationActivityName");
			ExecutionService service = ProcessEngineDelegation
					.getExecutionService();
			// The current login name is passed to the engine as the operator of the jump; the
			// final argument is left null.
			String userName=UserSession.getLoginName();
			// Long.parseLong throws NumberFormatException for a missing or non-numeric id, and the
			// catch below turns that into an error EiInfo.
			service.jumpTo(Long.parseLong(activityInsId),
					destinationActivityName, userName, null);
			// On success the caller gets its own input back unchanged.
			return inInfo;

		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			// Status -1 marks failure; the message is the exception's own message, which may be
			// null.
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	/**
	 * 实现查看子流程表功能.
	 * @param inInfo result块的filter属性中包含活动实例标识符
	 * @return 返回按照特定信息封装信息
	 */
	public EiInfo querySubProcess(EiInfo inInfo) {
		EiBlock inEiBlock = inInfo.getBlock("result");
		String filter=inEiBlock.getAttr().get("filter").toString();
		// The first three characters of the filter are dropped as a fixed-length prefix, so a
		// filter such as "id:42" leaves "42".
		String id = filter.substring(3);
		try {
			NumberUtils.tolong(id);
		} catch (Exception e) {
			
		}
		List<HistoryProcessInstance> processInstanceList = WorkflowManager.getSubProcessInstances(NumberUtils.tolong(id));
		// The reply block is built from scratch with nine columns, each given a Chinese display
		// label for the grid.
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
		eicol9.setDescName("描述信息");
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		eiBlock.addMeta(eicol3);
		eiBlock.addMeta(eicol4);
		eiBlock.addMeta(eicol5);
		eiBlock.addMeta(eicol6);
		eiBlock.addMeta(eicol7);
		eiBlock.addMeta(eicol8);
		eiBlock.addMeta(eicol9);
        if(processInstanceList != null) {
        	// Row index i follows list order; start and end times are formatted by
        	// DateHelper.getDateString, and duration is converted with DateHelper.getMinutes.
        	for(int i=0;i<processInstanceList.size();i++){
        		HistoryProcessInstance proIns  = processInstanceList.get(i);
        		eiBlock.setCell(i, "dbid",proIns.getProcessInstanceId());
        		eiBlock.setCell(i, "processDefName", proIns.getProcessDefinitionName());
        		eiBlock.setCell(i, "processDefDisplayName", proIns.getProcessDefinitionDisplayName());
        		eiBlock.setCell(i, "starter",proIns.getStarter());
        		eiBlock.setCell(i, "startTime", DateHelper.getDateString(proIns.getStartTime()));
        		eiBlock.setCell(i, "endTime", DateHelper.getDateString(proIns.getEndTime()));
        		eiBlock.setCell(i, "duration",DateHelper.getMinutes(proIns.getDuration()));
        		eiBlock.setCell(i, "state",proIns.getState());
        		eiBlock.setCell(i, "desc",proIns.getDesc());
        	}
            // count is set only when the engine returns a list; for null the block carries column
            // metadata but no rows and no count.
            int count = processInstanceList.size();
            eiBlock.set("count", count);
        }
        EiInfo outInfo = new EiInfo();
        outInfo.addBlock(eiBlock);
        return outInfo;
	}
	
	/**
	 * 计算子流程数量.
	 * @param inInfo 包含活动实例标识符id
	 * @return 返回子流程数量
	 */
	public EiInfo subProcessCount(EiInfo inInfo) {
		if (inInfo == null) {
			return null;
		}
		try {
			String activityInsId = inInfo.getString("id");
			List<HistoryProcessInstance> processInstanceList = WorkflowManager.getSubProcessInstances(NumberUtils.tolong(activityInsId));
			if(processInstanceList != null) {
				// A null list is reported as count 0, so a successful call always carries a count.
				inInfo.set("count", processInstanceList.size());
			}else{
				inInfo.set("count", 0);
			}
			return inInfo;

		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}
	
}
