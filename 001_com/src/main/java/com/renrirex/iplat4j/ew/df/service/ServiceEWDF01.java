/*
 * Stands in for the EWDF00 form service when an ITask form opens: it finds the workflow process
 * definition, from the ProcessDef parameter or through the task's process instance, reads the
 * FormName extended parameter, and forwards the request to EWDF00.initLoad through SoaManager. The
 * reply is marked to render EWDF00; without a FormName an empty EiInfo comes back.
 */
package com.renrirex.iplat4j.ew.df.service;

import com.renrirex.ieasyflow.engine.ProcessDefinition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.Map;

public class ServiceEWDF01 extends ServiceEPBase {

	// ITask表单的EWDF01调用外部表单EWDF00的替身服务
	@Override
	public EiInfo initLoad(EiInfo eiInfo) {
		EiInfo outInfo = new EiInfo();
		//  获取初始流程名和任务ID参数
		String processDefinitionName = (String) eiInfo.get("ProcessDef");
		String taskIdString = (String) eiInfo.get("workItemId");

		// The task lookup runs only when ProcessDef is absent, so a given ProcessDef wins even if
		// workItemId is also present.
		if (processDefinitionName == null && taskIdString != null) {
			long taskId = Long.valueOf(taskIdString);
			Task task = WorkflowManager.getTask(taskId);
			HistoryProcessInstance processInstance = WorkflowManager.getProcessInstance(task.getProcessInstanceId());
			processDefinitionName = processInstance.getProcessDefinitionName();
		}
		// 从流程定义中获取流程设置时配置的显示表单的表单名等信息
		ProcessDefinition processDefinition = WorkflowManager.getProcessDefinition(processDefinitionName);
		Map<String, Object> extendedParameters = processDefinition.getExtendedParameters();
		if (extendedParameters != null && extendedParameters.size() != 0) {

			// 如果有流程相关的表单名，则加载此表单
			if (extendedParameters.containsKey("FormName")) {
				String formName = (String) extendedParameters.get("FormName");
				eiInfo.set("FormName", formName);
				//  调用业务主表单服务EWDF00，请求方法为初始化方法
				eiInfo.set(EiConstant.serviceName, "EWDF00");
				eiInfo.set(EiConstant.methodName, "initLoad");
				//  返回信息写入返回对象中
				outInfo = SoaManager.call(eiInfo);
				// 设置初始化返回待显示的表单名EWDF00
				outInfo.set(EiConstant.renderStr, "EWDF00");
			}
		}
		return outInfo;
	}
}
