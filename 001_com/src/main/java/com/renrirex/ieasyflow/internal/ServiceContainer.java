/*
 * Holds the engine's service objects, each set through its setter and returned by its getter, with
 * no construction logic of its own. The static getBean looks beans up in the Spring application
 * context reached through SpringContextAccess and does not touch these fields.
 */
package com.renrirex.ieasyflow.internal;

import com.renrirex.ieasyflow.common.spring.SpringContextAccess;
import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.CounterSignatureService;
import com.renrirex.ieasyflow.engine.DelegationService;
import com.renrirex.ieasyflow.engine.ExecutionService;
import com.renrirex.ieasyflow.engine.FormService;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.OrgModelAccessService;
import com.renrirex.ieasyflow.engine.RepositoryService;
import com.renrirex.ieasyflow.engine.TaskService;

public class ServiceContainer {
	/**
	 * Every field stays null until its setter runs; the getters do no lookup or fallback.
	 */
	private OrgModelAccessService orgModelAccessService;
	private ExecutionService executionService;
	private TaskService taskService;
	private HistoryService historyService;
	private RepositoryService repositoryService;
	private DelegationService delegationService;
	private AppContextService appContextService;
	/**
	 * Named like its type; in expressions such as the setter's assignment, Java resolves the name
	 * to this field.
	 */
	private FormService FormService;
	private CounterSignatureService counterSignatureService;

	/**
	 * Static, so it works without a container instance; Spring's getBean throws
	 * NoSuchBeanDefinitionException when no bean has this id, and callers must cast the result.
	 */
	public static Object getBean(String beanId) {
		return SpringContextAccess.getApplicationContext().getBean(beanId);
	}

	public ExecutionService getExecutionService() {
		return executionService;
	}

	public void setExecutionService(ExecutionService executionService) {
		this.executionService = executionService;
	}

	public OrgModelAccessService getOrgModelAccessService() {
		return orgModelAccessService;
	}

	public void setOrgModelAccessService(
			OrgModelAccessService orgModelAccessService) {
		this.orgModelAccessService = orgModelAccessService;
	}

	public TaskService getTaskService() {
		return taskService;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	public HistoryService getHistoryService() {
		return historyService;
	}

	public void setHistoryService(HistoryService historyService) {
		this.historyService = historyService;
	}

	public RepositoryService getRepositoryService() {
		return repositoryService;
	}

	public void setRepositoryService(RepositoryService repositoryService) {
		this.repositoryService = repositoryService;
	}

	public DelegationService getDelegationService() {
		return delegationService;
	}

	public void setDelegationService(DelegationService delegationService) {
		this.delegationService = delegationService;
	}

	public AppContextService getAppContextService() {
		return appContextService;
	}

	public void setAppContextService(AppContextService appContextService) {
		this.appContextService = appContextService;
	}

	public FormService getFormService() {
		return FormService;
	}

	/**
	 * Assigns without this because the parameter name differs from the field only in case.
	 */
	public void setFormService(FormService formService) {
		FormService = formService;
	}

	public CounterSignatureService getCounterSignatureService() {
		return counterSignatureService;
	}

	public void setCounterSignatureService(
			CounterSignatureService counterSignatureService) {
		this.counterSignatureService = counterSignatureService;
	}

}
