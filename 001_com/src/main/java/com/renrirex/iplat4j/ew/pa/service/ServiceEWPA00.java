/*
 * Serves workflow statistics pages. initLoad delegates to statistics, which runs the
 * tewpa00.statistics query through the base class. queryTaskAvgTime and queryProcessAvgTime read
 * filters from the incoming info and query the workflow engine's history service. They add their
 * own column metadata to the caller's result block, write rows into it and return the same info.
 * Both take the duration sum, divide it by count times 600 in whole-number steps, then divide by
 * 100.0, giving two truncated decimals.
 */
package com.renrirex.iplat4j.ew.pa.service;

import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.history.ExtendedHistoryTask;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.util.DateHelper;
import com.renrirex.iplat4j.common.ew.domain.Tewpa00;
import com.renrirex.iplat4j.common.ew.domain.Tewwd01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.util.Date;
import java.util.List;

/**
 * 流程平台业务服务类，主要进行流程平台各个业务的统计
 */

public class ServiceEWPA00 extends ServiceEPBase{
	public EiInfo initLoad(EiInfo inInfo) {
		return statistics(inInfo);
	}
	
	public EiInfo statistics( EiInfo inInfo ) {
		// Passes a fresh Tewpa00 as the row type for the named query; the result XML is also
		// printed to standard output.
		EiInfo outInfo = super.query(inInfo, "tewpa00.statistics", new Tewpa00());
		System.out.print(EiInfoUtil.toXML(outInfo));
		return outInfo;
	}
	
	/**
	 * 
	* @Title: queryTaskAvgTime 
	* @param inInfo
	* @return
	* @return: EiInfo
	* outEiBlock
	* activityName	activityName	活动名称
	* avgTime	avgTime	活动平均时间
	 */
	public EiInfo queryTaskAvgTime(EiInfo inInfo){
		
		// The caller must supply a result block; columns are added to it and rows are filled by
		// index.
		EiBlock inEiBlock=inInfo.getBlock("result");
		
		EiColumn eicol1=new EiColumn("activityName");
		eicol1.setDescName("活动名称");
		EiColumn eicol2=new EiColumn("avgTime");
		eicol2.setDescName("平均时间");
				
		inEiBlock.addMeta(eicol1);
		inEiBlock.addMeta(eicol2);
		
		String processDefinitionId=null;
					
		if(inInfo.get("processDefinitionId")!=null){
			processDefinitionId=inInfo.get("processDefinitionId").toString();
		}
					
		// Without a processDefinitionId the block keeps only its new metadata and gets no rows.
		if(null!=processDefinitionId){
			
			String assignee=null;
			if(inInfo.get("assignee")!=null){
				assignee=inInfo.get("assignee").toString();;
			}
			
			Date startAfterTime=null;
			if(inInfo.get("startAfterTime")!=null){
				startAfterTime=DateHelper.String2Date(inInfo.get("startAfterTime").toString(), "yyyy-MM-dd");
			}
			Date 	startBeforeTime=null;
			if(inInfo.get("startBeforeTime")!=null){
				startBeforeTime=DateHelper.String2Date(inInfo.get("startBeforeTime").toString(), "yyyy-MM-dd");
				// Adding 86400000 ms (one day) moves the chosen day to midnight of the following
				// day, so tasks started on the end day are included.
				startBeforeTime.setTime(startBeforeTime.getTime()+ 86400000);
			}
			
			HistoryService historyService=ProcessEngineDelegation.getHistoryService();
			// Fetches only tasks of ended process instances, sorted by start time.
			List<ExtendedHistoryTask> resultList=historyService.createExetendedHistoryTaskQuery()
										.processDefinitionId(processDefinitionId).assignee(assignee).startedAfter(startAfterTime).startedBefore(startBeforeTime).processInstanceState("ended").orderAsc("t.F_START_TIME")
										.list();
			//list 返回的taskinstance结果集按流程开始时间排序
			
		//遍历流程定义下的所有活动，每个活动来统计平均时间
			ProcessDefinitionDAO processDao=new ProcessDefinitionDAO();
			// Row i corresponds to the i-th activity definition, so every activity gets a row even
			// with no matching tasks.
			List<Tewwd01> activityList =processDao.getActivityDefinitions(processDefinitionId);
			for(int i=0; i<activityList.size();i++){
				
				String activityName=activityList.get(i).getFName();
				String activityDisplayName=activityList.get(i).getFDisplayname();
			
				int count = 0;			
				long time = 0;
				for(ExtendedHistoryTask historyTask :resultList ){
									
							
					// Matches on the internal activity name and counts only completed tasks; the
					// row shows the display name.
					if(historyTask.getActivityName().equals(activityName) && historyTask.getState().equals("completed") ){
						count++;
						time+=historyTask.getDuration();
					}
				}
			
				inEiBlock.setCell(i, "activityName", activityDisplayName);
				if(count==0){
					inEiBlock.setCell(i,"avgTime",0);
				}else{
					// For example, count 2 and time 150000 give 150000/1200 = 125 in long
					// division, then 125/100.0 = 1.25; 150599 also gives 1.25 because of the
					// truncation.
					double avg=time/(count*600)/(double)100;
					inEiBlock.setCell(i,"avgTime",avg);
				}
			}	
		}else
			return inInfo;
	
	return inInfo;
	
	}
	/**
	 * 
	* @Title: queryProcessAvgTime 


		outEiBlock
		processState	processState	流程状态
		processCount	processCount	流程数量
		avgTime	avgTime	平均时间
	* @param inInfo
	* @return
	* @return: EiInfo
	 */
	public EiInfo queryProcessAvgTime(EiInfo inInfo){
		// Prints the incoming info as XML to standard output before processing.
		System.out.print(EiInfoUtil.toXML(inInfo));
		EiBlock inEiBlock=inInfo.getBlock("result");
	
		EiColumn eicol1=new EiColumn("processState");
		eicol1.setDescName("流程状态");
		EiColumn eicol2=new EiColumn("processCount");
		eicol2.setDescName("流程数量");
		EiColumn eicol3=new EiColumn("avgTime");
		eicol3.setDescName("平均时间");
				
		inEiBlock.addMeta(eicol1);
		inEiBlock.addMeta(eicol2);
		inEiBlock.addMeta(eicol3);
						
		String processDefinitionId = null;

		// A missing value or the value All leaves the definition filter null.
		if(inInfo.get("processDefinitionId")!=null&&!inInfo.get("processDefinitionId").toString().equals("All")){
			processDefinitionId=inInfo.get("processDefinitionId").toString();
		}

		String state=null;
		// state must be present, because its toString is called unconditionally. The value all
		// means no state filter; any other value is wrapped in single quotes with embedded quotes
		// doubled, as in an SQL string literal.
		if(!inInfo.get("state").toString().equals("all")){
			state=new StringBuilder().append("'").append(inInfo.get("state").toString().replace("'", "''")).append("'").toString();
		}

		Date begTime = null;
		if (inInfo.get("begTime") != null) {
			begTime = DateHelper.String2Date(inInfo.get("begTime").toString(), "yyyy-MM-dd");
		}

		Date endTime = null;
		if (inInfo.get("endTime") != null) {
			endTime = DateHelper.String2Date(inInfo.get("endTime").toString(), "yyyy-MM-dd");
			// Shifts the end date by one day so that instances started on the end day are
			// included.
			endTime.setTime(endTime.getTime() + 86400000);
		}

		HistoryService historyService = ProcessEngineDelegation.getHistoryService();
		List<HistoryProcessInstance> resultList = historyService.createHistoryProcessInstanceQuery()
										.processDefinitionId(processDefinitionId).state(state).startedBefore(endTime).startedAfter(begTime)
										.list();
		// A specific state fills only row 0. A state other than active, ended or suspended gets a
		// count and an average but no state label.
		if(state!=null&&resultList.size()!=0) {
				if(inInfo.get("state").toString().equals("active")){
				inEiBlock.setCell(0,"processState","运行");
						
				}else if(inInfo.get("state").toString().equals("ended")){
					inEiBlock.setCell(0,"processState","完成");
			
				}else if(inInfo.get("state").toString().equals("suspended")){
					inEiBlock.setCell(0,"processState","挂起");
			
				}	
					inEiBlock.setCell(0,"processCount",resultList.size());
				
					long sum =0;
					for(HistoryProcessInstance processIns :resultList){
					sum+=processIns.getDuration();
					}
					// sum/size and /600 are long divisions, so a sum of 300000 over 2 instances
					// gives 150000, then 250, then 2.5.
					double avg=sum//resultList中为相同流程状态的流程，直接取平均
					/resultList.size()/600
					/(double)100
					;
					inEiBlock.setCell(0,"avgTime",avg);
					return inInfo;	
		}
		else if(state==null&&resultList.size()!=0){
			
				inEiBlock.setCell(0,"processState","运行");
				inEiBlock.setCell(1,"processState","完成");
				inEiBlock.setCell(2,"processState","挂起");
		
				int runningCount=0;
				int completedCount=0;
				int suspendedCount=0;
	
				long runningsum=0;
				long completedsum=0;
				long suspendedsum=0;
					
				for(HistoryProcessInstance processIns :resultList){
					if(processIns.getState().equals("active")){
					  runningCount++;
					  runningsum+=processIns.getDuration();
					}else if(processIns.getState().equals("ended")){
					  completedCount++;
					  completedsum+=processIns.getDuration();
					}else if(processIns.getState().equals("suspended")){
					  suspendedCount++;
					  suspendedsum+=processIns.getDuration();
					}										
				}		
				
				inEiBlock.setCell(0,"processCount",runningCount);
				inEiBlock.setCell(1,"processCount",completedCount);
				inEiBlock.setCell(2,"processCount",suspendedCount);
				
				// A state with no instances shows 0 instead of dividing by zero.
				if(runningCount!=0){
					inEiBlock.setCell(0,"avgTime",runningsum/(runningCount*600)/(double)100);	
				}//not counting non-existent process state,the default avg is 0
				else
					inEiBlock.setCell(0,"avgTime",0);	
			
				if(completedCount!=0){		
					inEiBlock.setCell(1,"avgTime",completedsum/(completedCount*600)/(double)100);	
				}
				else
					inEiBlock.setCell(1,"avgTime",0);
				
				if(suspendedCount!=0){
					inEiBlock.setCell(2,"avgTime",suspendedsum/(suspendedCount*600)/(double)100);	
				}
				else
					inEiBlock.setCell(2,"avgTime",0);
						
				return inInfo;	
		}
		else return inInfo ;			
		
	}
	
}
