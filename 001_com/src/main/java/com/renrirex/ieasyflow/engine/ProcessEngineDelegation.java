/*
 * Static access points to the engine's services: execution, org model, task, delegation, history,
 * repository, app context, form and countersign. Each method looks up the bean registered as
 * "ServiceContainer" on every call, casts it, and returns the matching service; nothing is stored
 * in this class. Callers therefore need no container reference of their own, but the bean must be
 * registered under that name when any getter runs.
 */
package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.internal.ServiceContainer;

public class ProcessEngineDelegation {

	
	public static ExecutionService getExecutionService()
	{
		// Every getter in this class repeats this lookup-cast-delegate pattern; a new getter
		// should do the same with the matching ServiceContainer accessor.
		ServiceContainer serviceC = (ServiceContainer)ServiceContainer.getBean("ServiceContainer");
		return serviceC.getExecutionService();
	}
	
	public static OrgModelAccessService getOrgModelAccessService()
	{
		ServiceContainer serviceC = (ServiceContainer)ServiceContainer.getBean("ServiceContainer");
		return serviceC.getOrgModelAccessService();
	}
	
	public static TaskService getTaskService()
	{
		ServiceContainer serviceC = (ServiceContainer)ServiceContainer.getBean("ServiceContainer");
		return serviceC.getTaskService();
	}
	
	public static DelegationService getDelegationService()
	{
		ServiceContainer serviceC = (ServiceContainer)ServiceContainer.getBean("ServiceContainer");
		return serviceC.getDelegationService();
	}
	
	public static HistoryService getHistoryService()
	{
		ServiceContainer serviceC = (ServiceContainer)ServiceContainer.getBean("ServiceContainer");
		return serviceC.getHistoryService();
	}
	
	public static RepositoryService getRepositoryService()
	{
		ServiceContainer serviceC = (ServiceContainer)ServiceContainer.getBean("ServiceContainer");
		return serviceC.getRepositoryService();
	}
	
	public static AppContextService getAppContextService()
	{
		ServiceContainer serviceC = (ServiceContainer)ServiceContainer.getBean("ServiceContainer");
		return serviceC.getAppContextService();
	}
	
	public static FormService getFormService()
	{
		ServiceContainer serviceC = (ServiceContainer)ServiceContainer.getBean("ServiceContainer");
		return serviceC.getFormService();
	}
	
	public static CounterSignatureService getCounterSignatureService()
	{
		ServiceContainer serviceC = (ServiceContainer)ServiceContainer.getBean("ServiceContainer");
		return serviceC.getCounterSignatureService();
	}
}
