/*
 * Workflow task handlers that take a task id from the incoming EiInfo, look up the task and its
 * activity through WorkflowManager, and fill the same EiInfo with what is needed to open that
 * task's form. returnEFFORMNAME only resolves the form name. openWorkItem also adds process
 * tracking, transition and identity fields before invoking a service through SoaManager.
 * openHistoryTask skips the task lookup and uses a fixed form path. Each public method returns the
 * EiInfo it was given, and request2EiInfo wraps a form path in a map under efFormEname.
 */
package com.renrirex.iplat4j.ew.wi.service;

import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ew.util.EiInfoUtilWF;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 任务事件处理类
 */
public class ServiceEWWI22 extends ServiceEPBase {

	/**
     * 当一个任务发起后，要返回打开该任务的入口地址
     * @param eiInfo EiInfo
     * @return eiInfo EiInfo
     */
	public EiInfo returnEFFORMNAME(EiInfo eiInfo) {
		System.out.println("ServiceEWWI22 returnEFFORMNAME()");
		System.out.println(EiInfoUtilWF.toXML(eiInfo));
		if (eiInfo == null) {// 如果为空则退出
			return null;
		}
		String EFFORMNAME = ""; // 定义流程的运行表单名变量

		String workItemId = (String)eiInfo.get("workItemId"); //从EiInfo中获得任务ID
		

		// workItemId must be a numeric string, because new Long throws NumberFormatException on
		// null or non-numeric text before any workflow call is made.
		Task task = WorkflowManager.getTask(new Long(workItemId)); //根据任务ID获得任务实例

		String activityType = WorkflowManager.getActivity(new Long(workItemId).longValue()).getActivityType(); //根据任务所属的活动实例获得活动类型

		
		// Only Manual and Start activities supply a form name. For any other type EFFORMNAME stays
		// empty and the method returns an empty efFormEname.
		if (activityType.equals("Manual")|| activityType.equals("Start")) { // 如果任务属于人工运行任务或开始节点任务
			EFFORMNAME = task.getFormResourceName();
		} 

		// Only a form name of exactly one space triggers delegation. The EiInfo is retargeted to
		// EWDF01.initLoad, and the EiInfo returned by that call replaces the input.
		if (" ".equals(EFFORMNAME)) {
			eiInfo.set(EiConstant.serviceName, "EWDF01");
			eiInfo.set(EiConstant.methodName, "initLoad");

			eiInfo = SoaManager.call(eiInfo);
			return eiInfo;
		}

		Map paramMap = this.request2EiInfo(EFFORMNAME);  //根据表单路径生成参数Map

		eiInfo.set("efFormEname", paramMap.get("efFormEname"));//添加任务属性变量

		return eiInfo;
	}
	

	/**
	 * 根据任务ID取得该任务的运行表单路径，
	 * 并且装入流程跟踪及任务执行时所必须的变量后调用服务。
	 */
	public EiInfo openWorkItem(EiInfo eiInfo) {
		System.out.println("ServiceEWWI22 openWorkItem()");
		System.out.println(EiInfoUtilWF.toXML(eiInfo));
		if (eiInfo == null){ // 如果为空则退出
			return null;
		}
		
		String workItemId =  (String)eiInfo.get("workItemId");//获得任务ID的参数值
		
		Task task = WorkflowManager.getTask(new Long(workItemId));//根据任务ID获得任务实例
		
		//获得任务所属的流程实例ID
		long processInsId = task.getProcessInstanceId();
		HistoryProcessInstance historyProcessIns = WorkflowManager.getTrackings(processInsId);//查询流程实例的流程跟踪历史
		
		//获得流程跟踪历史的流程名变量用于任务的打开
		String processLabel = historyProcessIns.getProcessDefinitionName();		
		
		//获得流程跟踪历史的流程状态跟踪变量用于任务的打开
		List Track = historyProcessIns.getHistoryActivityInstances(false);
		// The history list is flattened to its toString text, so receivers get a string rather
		// than the activity objects.
		String track = Track.toString();				
		
		//获得活动实例的名称变量用于任务的打开
		String activityDisplayName=task.getActivityName();
		
		// 调用addTranInfo方法,往eiInfo中添加流程推进的成功的分支转移。
		addTranInfo(eiInfo,new Long(workItemId));
				
		String activityType = WorkflowManager.getActivity(new Long(workItemId).longValue()).getActivityType();//根据任务所属的活动实例获得活动类型
		String EFFORMNAME="";
		
		//如果任务属于人工运行任务或开始节点任务，获得EFFORMNAME的参数值
		if (activityType.equals("Manual")|| activityType.equals("Start")) {
			EFFORMNAME = task.getFormResourceName();
		}
		//否则报错
			else {
				// Unlike returnEFFORMNAME, any activity other than Manual or Start stops here,
				// after the transition list has already been written into eiInfo.
				throw new EasyflowException("不能打开工作项 ，异常！");
				}
			
		
		Map paramMap = this.request2EiInfo(EFFORMNAME);  //根据表单路径生成参数Map

		eiInfo.set("workItemId", workItemId);//添加任务ID变量
		eiInfo.set("processLabel", processLabel);//添加流程名变量
		eiInfo.set("processInsId", String.valueOf(processInsId));//添加流程实例ID变量
		eiInfo.set("activityType", activityType);//添加活动类型变量
		eiInfo.set("activityName", activityDisplayName);//添加活动名称变量
		eiInfo.set("activityTrack", track);//添加流程状态变量
		eiInfo.set(EiConstant.serviceName, paramMap.get(EiConstant.serviceName));//添加服务名变量
		eiInfo.set(EiConstant.methodName, paramMap.get(EiConstant.methodName));//添加方法名变量
		eiInfo.set("efFormEname", paramMap.get("efFormEname"));//添加EFFORMNAME变量			
		// No returned value is used here, unlike the SoaManager.call in returnEFFORMNAME. The
		// method hands back this same eiInfo.
		SoaManager.invoke(eiInfo); //调服务初始化相关变量
		
		return eiInfo;
	}
	
	// 往eiInfo中添加流程推进的成功的分支转移 
	public EiInfo addTranInfo(EiInfo eiInfo, long taskID) {
		System.out.println("ServiceEWWI22 addTranInfo()");

		// taskID is the work item id. The transitions that follow it are stored whole under
		// tranDefList.
		List tranDefList = WorkflowManager.getSubsequentTransitions(taskID);			
		eiInfo.set("tranDefList", tranDefList);			
		return eiInfo;
	}
	
	public EiInfo openHistoryTask(EiInfo eiInfo) {
		System.out.println("ServiceEWWI22 openWorkItem()");
		System.out.println(EiInfoUtilWF.toXML(eiInfo));
		if (eiInfo == null){ // 如果为空则退出
			return null;
		}
		
		String workItemId =  (String)eiInfo.get("workItemId");//获得任务ID的参数值		
					
		// Unlike openWorkItem, the process instance id comes from the request instead of from the
		// task, and no workflow lookup is made.
		String processInsId = (String)eiInfo.get("processInsId");//流程号
		
		//设置为查看工单信息页面的URL
		String EFFORMNAME="/DispatchAction.do?serviceName=EWDD04&methodName=viewProjectInfo&efFormEname=EWDD04";
		
		
		Map paramMap = this.request2EiInfo(EFFORMNAME);  //根据表单路径生成参数Map

		eiInfo.set("workItemId", workItemId);//添加任务ID变量
		eiInfo.set("processInsId", String.valueOf(processInsId));//添加流程实例ID变量
		eiInfo.set(EiConstant.serviceName, paramMap.get(EiConstant.serviceName));//添加服务名变量
		eiInfo.set(EiConstant.methodName, paramMap.get(EiConstant.methodName));//添加方法名变量
		eiInfo.set("efFormEname", paramMap.get("efFormEname"));//添加EFFORMNAME变量			
		SoaManager.invoke(eiInfo); //调服务初始化相关变量
		
		return eiInfo;
	}
	
	// 将表单路径放入参数Map的efFormEname中
	private Map request2EiInfo(String path) {
		Map<String,Object> map = new HashMap<String, Object>();

		// Only efFormEname is stored, so callers reading any other key from this map get null.
		map.put("efFormEname", path);			
		return map;
	}

}
