/*
 * Saves and updates workflow process designs. Each method reads a process definition id and its
 * XML, checks design permission through SecurityManager, looks up the id through
 * ProcessDefinitionDAO and deploys the XML through the repository service. saveProcess also links
 * the new process to a form through linkProcess. Results appear in ProcessReturnValue, and a
 * thrown exception sets status -1 and adds its message.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.FormService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager;
import com.renrirex.iplat4j.common.ed.domain.Tedmd90;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEW0411 extends ServiceEPBase {
	public EiInfo saveProcess(EiInfo inInfo) {
		String processDefId = (String) inInfo.get("ProcessDefinitionId");
		String categoryId = (String) inInfo.get("CategoryId");
		String formName = (String) inInfo.get("formName");
		EiInfo outInfo = new EiInfo();
		try {
			// Both built-in category ids come from the message resource. A null id never matches,
			// so permission is checked unless categoryId equals one of the configured ids.
			String frCategoryId = Resources.getValue("message","iplat.ew.frCategoryId");
			String gjspCategoryId = Resources.getValue("message","iplat.ew.gjspCategoryId");
			//分类ID与任一内置分类ID相同时跳过权限校验
			if((frCategoryId==null || !frCategoryId.equals(categoryId)) && (gjspCategoryId==null || !gjspCategoryId.equals(categoryId)))
				SecurityManager.getInstance().verifyPermission(
						SecurityManager.Action.CREATE,
						SecurityManager.Target.DESIGN, categoryId);
			ProcessDefinitionDAO processdefDao = new ProcessDefinitionDAO();
			Tewwd00 pdById = processdefDao.getProcessDefinitionByDefID(processDefId);
			// An existing definition with the same id stops the save before anything is deployed;
			// it is reported as ProcessReturnException and the status is left unchanged.
			if (pdById != null) {
				// 流程ID重复，则返回异常
				outInfo.set("ProcessReturnValue", "ProcessReturnException");
			} else {
				String xmlString = (String) inInfo.get("ProcessDefinitionXMLInfo");
				// The XML is deployed with the definition id as the resource name, and the form is
				// linked only after the deployment call returns.
				ProcessEngineDelegation.getRepositoryService()
							.createDeployment().addResourceFromString(
									processDefId, xmlString).deploy();
				// 关联流程和表单
				this.linkProcess(formName, processDefId);
				// 保存成功
				outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
			}
		} catch (Exception e) {
			// On failure saveProcess sets no ProcessReturnValue, unlike updateProcess, so callers
			// must check the status.
			outInfo.setStatus(-1);
			outInfo.addMsg(e.getMessage());
		}
		return outInfo;
	}
	
	public EiInfo updateProcess(EiInfo inInfo) {
		String processDefId = (String) inInfo.get("ProcessDefinitionId");
		EiInfo outInfo = new EiInfo();
		try {
			// Update permission is checked against the definition id itself, not against a
			// category.
			SecurityManager.getInstance().verifyPermission(
					SecurityManager.Action.UPDATE,
					SecurityManager.Target.DESIGN, processDefId);
			ProcessDefinitionDAO processdefDao = new ProcessDefinitionDAO();
			Tewwd00 pdById = processdefDao.getProcessDefinitionByDefID(processDefId);
			if (pdById == null) {
				// 流程ID不存在时返回未找到
				outInfo.set("ProcessReturnValue", "ProcessReturnNotFound");
			} else {
				// 更新设计时流程
				ProcessEngineDelegation.getRepositoryService().deleteDeployment(processDefId);
				String xmlString = (String) inInfo.get("ProcessDefinitionXMLInfo");
				ProcessEngineDelegation.getRepositoryService().createDeployment().addResourceFromString(
						processDefId, xmlString).deploy();
				outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
			}
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.addMsg(e.getMessage());
			outInfo.set("ProcessReturnValue", "ProcessReturnException");
		}
		return outInfo;
	}
	
	
	/**
	 * Finds the form by name, stores the process id on it and saves it back through the same
	 * FormService.
	 */
	public void linkProcess(String formName, String processDefId) {
		FormService formService = WorkflowManager.getFormService();
		Tedmd90 form = formService.getFormByName(formName);
		form.setProcessDefId(processDefId);
		formService.updateForm(form);
	}
}
