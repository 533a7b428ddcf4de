/*
 * Lists the logged-in user's open workflow tasks as rows of a "workItem" block, and looks up the
 * form resource name for a given task. getWorkItemList fetches the tasks from WorkflowManager,
 * reads each task's process history to get the process display name, and writes one row per task.
 * initLoad just delegates to it. returnEFFORMNAME writes its answer back into the request EiInfo
 * it received.
 */
package com.renrirex.iplat4j.ew.wi.service;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWWI00 extends ServiceEPBase{
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return getWorkItemList(inInfo);
	}


	public EiInfo getWorkItemList(EiInfo eiInfo)
	{
		if(eiInfo == null){
			return null;
		}

		EiInfo outInfo = new EiInfo();
		String userName = UserSession.getLoginName();

		// The count is used as the page size, so the single getTasks call from offset 0 returns
		// every task of the user in one page.
		int taskSize=WorkflowManager.countTasks(userName);
		 List<Task>  taskList=WorkflowManager.getTasks(userName,0,taskSize );


		EWWIWorkitem workitemBean = new EWWIWorkitem();
		outInfo.addBlock("workItem").setBlockMeta(
				workitemBean.eiMetadata);

		 SimpleDateFormat formatter   =   new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");


		for(int i=0;i<taskList.size();i++){
			Task     task   =taskList.get(i);
			Long    InsId= task.getProcessInstanceId();
			  // One tracking lookup is made per task, only to read the process definition display
			  // name for its row.
			  HistoryProcessInstance   historyProcessIns=WorkflowManager.getTrackings(InsId);
		 		String processDisplayName= historyProcessIns.getProcessDefinitionDisplayName();

			outInfo.setCell("workItem", i, "fWorkitemId", new Long(task.getId()).toString());//work item DBID
			outInfo.setCell("workItem", i, "fStartTime", formatter.format(task.getStartTime()));
			outInfo.setCell("workItem", i, "processName", processDisplayName);//process definition display name
			outInfo.setCell("workItem", i, "currentNodeName", task.getActivityName());



		}
		return outInfo;

	}//get work item list

public EiInfo  returnEFFORMNAME(EiInfo  eiInfo){
	 if(eiInfo ==null){
		  return null;
	    }

	   String efFormEname="";
	  String taskId=(String)eiInfo.get("taskId");
	  Task  task=WorkflowManager.getTask(new Long(taskId)) ;
	  String type=	WorkflowManager.getActivity(new Long(taskId).longValue()).getActivityType();
	  // Only "Manual" and "Start" activities get a form name; for any other type efFormEname stays
	  // the empty string.
	  if(type.equals("Manual")||type.equals("Start")){
		    efFormEname=	WorkflowManager.getActivity(task.getId()).getFormResourceName();
	  }


    Map		    paramMap = new HashMap();
	  paramMap.put("efFormEname", efFormEname);
		eiInfo.set("efFormEname",paramMap.get("efFormEname"));
		   
		   return  eiInfo;

}
	
}
