/*
 * Serves a paged list of completed workflow tasks assigned to the logged-in user, and lets that
 * user take back (undo) one of them. initLoad runs queryTask and then adds a fixed two-row lookup
 * block of task types. queryTask reads filter values from the "inqu_status-0-*" fields and paging
 * from the attributes of the incoming "result" block. It turns the category into a quoted,
 * comma-separated list of process names via queryProcessByCategory, then runs the same history
 * query twice: once paged for the rows, once unpaged for the total. undoTask checks the task's
 * last transition, its type and whether the flow has moved on before asking WorkflowManager to
 * undo it.
 */
package com.renrirex.iplat4j.ew.fm.service;

import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTask;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ew.util.EiInfoUtilWF;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWFM06 extends ServiceEPBase {
	private com.renrirex.ieasyflow.pvm.repository.SecurityManager sm= com.renrirex.ieasyflow.pvm.repository.SecurityManager.getInstance();
	@Override
	public EiInfo initLoad(EiInfo inInfo){
		EiInfo outInfo = queryTask(inInfo);
		EiBlock bfBlock = new EiBlock("result");
		// Makes sure the reply carries a "result" block even when queryTask's output has none, so
		// callers can always look it up by that name.
		if (outInfo.getBlock("result") == null) {
			outInfo.addBlock(bfBlock);
		}
		
		// Fixed lookup rows whose codes, "host" and "collaborator", are the values stored in each
		// task row's taskType column and accepted by the taskType filter.
		EiBlock taskTypeBlock = outInfo.addBlock("taskType");
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("taskType");
		eiColumn.setDescName("任务类型");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("taskType_desc");
		eiColumn.setDescName("任务类型描述");
		metadata.addMeta(eiColumn);
		taskTypeBlock.setBlockMeta(metadata);
		
		Map row = new HashMap();
		row.put("taskType", "host");
		row.put("taskType_desc", "主办");
		taskTypeBlock.addRow(row);
		
		row = new HashMap();
		row.put("taskType", "collaborator");
		row.put("taskType_desc", "协办");
		taskTypeBlock.addRow(row);
		return outInfo;
	}
	public EiInfo queryTask(EiInfo inInfo ){
		
		// Column metadata for the result grid; rows are filled by name in the loop further down,
		// so a column renamed here must be renamed there too.
		EiBlock eiBlock=new EiBlock("result");
		EiColumn eicol1=new EiColumn("dbid");eicol1.setDescName("任务ID");//任务ID
		EiColumn eicol2=new EiColumn("processDefName");eicol2.setDescName("流程编码");
		EiColumn eicol3=new EiColumn("processDefDisplayName");eicol3.setDescName("流程名称");
		EiColumn eicol4=new EiColumn("activityName");eicol4.setDescName("活动编码");//流程活动编码
		EiColumn eicol5=new EiColumn("activityDisplayName");eicol5.setDescName("活动名称");//流程活动名称
		EiColumn eicol6=new EiColumn("assignee");eicol6.setDescName("任务负责人");//任务负责人
		EiColumn eicol7=new EiColumn("state");eicol7.setDescName("任务状态");//任务状态
		EiColumn eicol8=new EiColumn("startTime");eicol8.setDescName("开始时间");//任务开始时间
		EiColumn eicol9=new EiColumn("endTime");eicol9.setDescName("结束时间");//任务结束时间，如果未执行完毕，为空
		EiColumn eicol10=new EiColumn("duration");eicol10.setDescName("持续时间");//任务处理用时=结束时间-开始时间
		EiColumn eicol11=new EiColumn("comment");eicol11.setDescName("意见");//意见
		EiColumn eicol12=new EiColumn("taskType");eicol12.setDescName("任务类型");//任务类型，主办还是协办，取值：host/collaborator
		EiColumn eicol13=new EiColumn("form");eicol13.setDescName("表单");//任务的表单
		EiColumn eicol14=new EiColumn("completer");eicol14.setDescName("任务完成人");//任务完成人
		EiColumn eicol15=new EiColumn("ipAddress");eicol15.setDescName("审批人IP地址");//任务完成人IP地址
		EiColumn eicol16=new EiColumn("processInstanceId");eicol16.setType("N");eicol16.setDescName("流程实例编码");//流程实例编码
		EiColumn eicol17=new EiColumn("warnCounts");eicol17.setType("N");eicol17.setDescName("告警次数");//告警次数
		EiColumn eicol18=new EiColumn("canUndo");//是否可回收 1可回收，0不可回收
		
		//***********扩展流程对象属性*******************
		EiColumn eicol19=new EiColumn("starter");eicol19.setType("N");eicol19.setDescName("流程启动者");
		EiColumn eicol20=new EiColumn("starterName");eicol20.setType("N");eicol20.setDescName("流程启动者名称");
		EiColumn eicol21=new EiColumn("starterOrg");eicol21.setType("N");eicol21.setDescName("流程启动者部门编码");
		EiColumn eicol22=new EiColumn("starterOrgName");eicol22.setType("N");eicol22.setDescName("流程启动者部门名称");
		EiColumn eicol23=new EiColumn("processSequenceId");eicol23.setType("N");eicol23.setDescName("流程号");
		EiColumn eicol24=new EiColumn("processTitle");eicol24.setType("N");eicol24.setDescName("流程主题");
		EiColumn eicol25=new EiColumn("processState");eicol25.setType("N");eicol25.setDescName("流程状态");
		
		//***********任务组对象属性*******************
		EiColumn eicol26=new EiColumn("assigneeGroupId");eicol26.setDescName("assigneeGroupId");
		EiColumn eicol27=new EiColumn("assigneeGroupName");eicol27.setDescName("assigneeGroupName");
		EiColumn eicol28=new EiColumn("assigneeGroupType");eicol28.setDescName("assigneeGroupType");
		
		eiBlock.addMeta(eicol1);eiBlock.addMeta(eicol2);eiBlock.addMeta(eicol3);eiBlock.addMeta(eicol4);eiBlock.addMeta(eicol5);
		eiBlock.addMeta(eicol6);eiBlock.addMeta(eicol7);eiBlock.addMeta(eicol8);eiBlock.addMeta(eicol9);eiBlock.addMeta(eicol10);
		eiBlock.addMeta(eicol11);eiBlock.addMeta(eicol12);eiBlock.addMeta(eicol13);eiBlock.addMeta(eicol14);eiBlock.addMeta(eicol15);
		eiBlock.addMeta(eicol16);eiBlock.addMeta(eicol17);eiBlock.addMeta(eicol18);eiBlock.addMeta(eicol19);eiBlock.addMeta(eicol20);
		eiBlock.addMeta(eicol21);eiBlock.addMeta(eicol22);eiBlock.addMeta(eicol23);eiBlock.addMeta(eicol24);eiBlock.addMeta(eicol25);
		eiBlock.addMeta(eicol26);eiBlock.addMeta(eicol27);eiBlock.addMeta(eicol28);
		
		
		 //查询条件 
		  String processDisplayName=(String)inInfo.get("inqu_status-0-processDisplayName");
		  // Each missing filter field becomes an empty string, so the query builder below never
		  // receives null for these text filters.
		  if( processDisplayName==null) processDisplayName="";
		  String processSequenceId=(String)inInfo.get("inqu_status-0-processSequenceId");
		  if(processSequenceId==null) processSequenceId="";
		  String processTitle=(String)inInfo.get("inqu_status-0-processTitle");
		  if(processTitle==null) processTitle="";
		  String taskType=(String)inInfo.get("inqu_status-0-taskType");
		  if(taskType==null) taskType="";
		  String begTime=(String)inInfo.get("inqu_status-0-begTime");
		  String endTime=(String)inInfo.get("inqu_status-0-endTime");
		  // Empty date bounds are still passed through DateHelper.String2Date to startedAfter and
		  // startedBefore.
		  if(begTime==null) begTime="";
		  if(endTime==null) endTime="";
		 
		//分页信息处理 
		  int offset=0;
		  // Defaults of offset 0 and limit 10 apply only when the request has no "result" block or
		  // that block has no attribute map.
		  int limit=10;
		  EiBlock inEiBlock=inInfo.getBlock("result");
		  if(inEiBlock!=null){
			  Map map=inEiBlock.getAttr();
			 if(map!=null){
				// Once the attribute map exists, both "offset" and "limit" must be present and
				// numeric; otherwise toString or parseInt throws and no query runs.
				offset=Integer.parseInt(map.get("offset").toString());
				limit=Integer.parseInt(map.get("limit").toString());
			 }
		  }
		  
		  //引擎历史查询
		  HistoryService historyService=ProcessEngineDelegation.getHistoryService();
		  //分类号转换成名称列表
		  String processNameList=queryProcessByCategory(inInfo);
		  // Tasks are filtered by the current login name as assignee, so each user sees only their
		  // own completed tasks.
		  String assignee = UserSession.getLoginName();
		  // The count query below repeats every filter of this one except page(offset, limit), so
		  // count is the total across all pages; a filter added to one query must be added to the
		  // other or the pager total will not match the rows.
		  List<ExtendedHistoryTask> historyTaskList=historyService.createExetendedHistoryTaskQuery()
				  											.processNameList(processNameList)
				  										    .processDisplayName(processDisplayName)
				  										    .processSequenceId(processSequenceId)
				  										    .processTitle(processTitle)
				  					                        .taskType(taskType)
				  										    .startedAfter(DateHelper.String2Date(begTime))
				  										    .startedBefore(DateHelper.String2Date(endTime))
				  										    .assignee(assignee)
				  										    .page(offset, limit)
				  										    .state("'completed'")
				  										    .list(); 	
		 //符合条件任务总数 
		  int count=historyService.createExetendedHistoryTaskQuery()
				  											.processNameList(processNameList)
				  										    .processDisplayName(processDisplayName)
				  										    .processSequenceId(processSequenceId)
				  										    .processTitle(processTitle)
				  										    .taskType(taskType)
				  										    .startedAfter(DateHelper.String2Date(begTime))
				  										    .startedBefore(DateHelper.String2Date(endTime))
				  										    .assignee(assignee)
				  										    
				  										    .state("'completed'")
				  										    .count(); 
 
				// Row index i in the block matches list index i, so row 0 is the first task of the
				// current page, not of the whole result.
				for (int i=0;i<historyTaskList.size();i++) {
					ExtendedHistoryTask historyTask=historyTaskList.get(i);
					eiBlock.setCell(i,"dbid",historyTask.getId());
					eiBlock.setCell(i,"processDefName",historyTask.getProcessName());
					eiBlock.setCell(i,"processDefDisplayName",historyTask.getProcessDisplayName());
					eiBlock.setCell(i,"activityName",historyTask.getActivityName());
					eiBlock.setCell(i,"activityDisplayName",historyTask.getActivityDisplayName());
					//负责人和完成人显示为 登录名-名称
					eiBlock.setCell(i, "assignee", historyTask.getAssignee()+"-"+historyTask.getAssigneeName());
					eiBlock.setCell(i, "completer", historyTask.getCompleter()+"-"+historyTask.getCompleterName());
					eiBlock.setCell(i,"state",historyTask.getState());
					eiBlock.setCell(i,"taskType", historyTask.getTaskType());
					eiBlock.setCell(i,"form",historyTask.getFormResourceName());
					eiBlock.setCell(i,"ipAddress", historyTask.getIpAddress());
					
					eiBlock.setCell(i,"startTime", DateHelper.getDateString(historyTask.getStartTime()));//设置任务开始时间、结束时间和持续时间
					eiBlock.setCell(i,"endTime", DateHelper.getDateString(historyTask.getEndTime()));
					eiBlock.setCell(i, "comment", historyTask.getComment());
					eiBlock.setCell(i, "processInstanceId", historyTask.getProcessInstanceId());
					eiBlock.setCell(i, "warnCounts", historyTask.getWarnCounts());
					eiBlock.setCell(i, "readFlag", historyTask.getReadFlag());
					
					eiBlock.setCell(i, "starter", historyTask.getStarter());
					eiBlock.setCell(i, "starterName", historyTask.getStarterName());
					eiBlock.setCell(i, "starterOrg", historyTask.getStarterOrg());
					eiBlock.setCell(i, "starterOrgName", historyTask.getStarterOrgName());
					eiBlock.setCell(i, "processSequenceId", historyTask.getProcessSequenceId());
					eiBlock.setCell(i, "processTitle", historyTask.getProcessTitle());
					eiBlock.setCell(i, "processState", historyTask.getProcessState());
					
					//判断任务是否可回收
					boolean canUndo = WorkflowManager.canUndoTask(historyTask.getId());
					if(canUndo){
						eiBlock.setCell(i, "canUndo", "1");
					}else{
						eiBlock.setCell(i, "canUndo", "0");
					}
						
					// Duration stays empty when formatting or diffing the dates throws; the
					// exception is printed and the row is still filled.
					String duration = "";
					
					try {
						if (historyTask.getEndTime() != null) {
							// A finished task uses the start-to-end difference, while an
							// unfinished one uses the one-argument dateDiff with the start time
							// only.
							duration = DateUtils.dateDiff(DateUtils
									.toDateTimeStr14(historyTask.getStartTime()),
									DateUtils.toDateTimeStr14(historyTask
											.getEndTime()));
						} else {
							duration = DateUtils.dateDiff(DateUtils
									.toDateTimeStr14(historyTask.getStartTime()));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					eiBlock.setCell(i, "duration", duration);
					eiBlock.setCell(i, "assigneeGroupId", historyTask.getAssigneeGroupId());
					eiBlock.setCell(i, "assigneeGroupName", historyTask.getAssigneeGroupName());
					eiBlock.setCell(i, "assigneeGroupType", historyTask.getAssigneeGroupType());
				
				}
			// Paging values go back on the block so the caller can show the total and the current
			// page position.
			eiBlock.set("count", count);
		    eiBlock.set("offset", offset);
		    eiBlock.set( "limit", limit);
		   // A fresh EiInfo is returned, so no other block or field of inInfo is carried into the
		   // reply.
		   EiInfo outInfo=new EiInfo();
		   outInfo.addBlock(eiBlock); 
		   // Writes the whole reply as XML to standard output on every call.
		   System.out.println(EiInfoUtilWF.toXML(outInfo));
		   	return outInfo;	   
	}
	public String queryProcessByCategory(EiInfo inInfo){
		ProcessDefinitionDAO pdDao=new ProcessDefinitionDAO();
		EiBlockMeta metas=new EiBlockMeta();
		EiColumn eiColumn=new EiColumn("id");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程定义ID");
		metas.addMeta(eiColumn);
		eiColumn=new EiColumn("name");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程编码");
		metas.addMeta(eiColumn);
		eiColumn=new EiColumn("info");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流程名称");
		metas.addMeta(eiColumn);
		String categoryId=(String)inInfo.get("inqu_status-0-categoryId");
		// A null category becomes an empty string before the lookup by category id.
		categoryId=StringUtils.defaultIfEmpty(categoryId, "");
		List<Tewwd00> pds=pdDao.getProcessDefsByCategoryId(categoryId);
		String nameList="";
		
		// Builds a quoted, comma-separated list, the same quoted style the query builder gets for
		// state; for names A, B and C the result is 'A','B','C', and an empty definition list
		// yields an empty string.
		for (int i=0;i<pds.size();i++) {
			Tewwd00 pd=pds.get(i);
			nameList=nameList+"'"+pd.getName()+"'";
			if((i+1)<pds.size()){
				nameList=nameList+",";
			}
		}
		return nameList;
	}
	
	/**
	 * 回收任务
	 */
	public EiInfo undoTask(EiInfo inInfo){
		// A null request returns null rather than an EiInfo carrying an error status.
		if(inInfo==null){
			return null;
		}
		try {
			// "dbid" must be a numeric string; a parse failure falls into the catch below and
			// comes back as status -1 with the exception message.
			long taskId = Long.parseLong((String)inInfo.get("dbid"));
			
			Task task = WorkflowManager.getTask(taskId);
			long actInstId = task.getActivityInstanceId();
			//取上一步操作的转移名称
			String transitionName = WorkflowManager.getHistoryService()
			.getHistoryActivityInstanceByActInsId(actInstId).getTransitionName();
			String taskType = task.getTaskType();
			//判断当前流程活动下，该任务主办类型为host，而且流程已向前流转，才可回收该任务
			boolean isActiveOfNextActInst = WorkflowManager.getNextActiveActivityInstance(taskId, transitionName)
				!=null?true:false;

			// All conditions must hold: a transition name that is not null, blank or a single
			// space; none of the markers "Return to", "Jump to", "Force end" or "Undo to" in it;
			// an active next step; and taskType "host". For example a transition named "Return to
			// step1" is refused with status -1.
			if(transitionName!=null&&!" ".equals(transitionName)&&!"".equals(transitionName)
						&&!transitionName.contains("Return to")&&!transitionName.contains("Jump to")
						&&!transitionName.contains("Force end")&&!transitionName.contains("Undo to")
						&&isActiveOfNextActInst&&"host".equals(taskType)){
				// On success the status and message are set on inInfo itself, which is the object
				// returned.
				WorkflowManager.undo(taskId);
				inInfo.setStatus(1);
				inInfo.setMsg("任务回收成功");
			}else{
				inInfo.setStatus(-1);
				inInfo.setMsg("该任务不满足可回收条件！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing task or history entry, returns a new EiInfo instead
			// of inInfo, carrying status -1 and the exception's message.
			EiInfo info=new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
		return inInfo;
	}

}
