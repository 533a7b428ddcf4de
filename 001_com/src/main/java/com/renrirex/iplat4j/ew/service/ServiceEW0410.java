/*
 * Extends ServiceEW0401 with a lookup that finds a process definition by name and returns its id
 * as processDefinitionId; startProcess passes straight through to the inherited behaviour.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.engine.ProcessDefinition;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.iplat4j.core.ei.EiInfo;

public class ServiceEW0410 extends ServiceEW0401{
	@Override
	public EiInfo startProcess(EiInfo inInfo){
		EiInfo outInfo = super.startProcess(inInfo);
		
		return outInfo;
	}
	
	/**
	 * 获取流程相关信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo getProcessInfo(EiInfo inInfo){
		EiInfo outInfo = new EiInfo();
		// The name is read from the processDefinitionName value and cast to String.
		String processDefinitionName = (String)inInfo.get("processDefinitionName");
		ProcessDefinition pdf = WorkflowManager.getProcessDefinition(processDefinitionName);
		outInfo.set("processDefinitionId", pdf.getId());
		return outInfo;
	}
}
