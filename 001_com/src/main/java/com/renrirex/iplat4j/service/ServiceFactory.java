/*
 * Gives static access to four services held as fields of the Spring bean named "serviceFactory".
 * Spring fills the fields through the setters. Each static getter looks that bean up again and
 * returns its field, so the getters work only once the application context is running. A service
 * that was never injected comes back as null.
 */
package com.renrirex.iplat4j.service;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.service.message.MessageService;
import com.renrirex.iplat4j.service.store.FileStoreService;
import com.renrirex.iplat4j.service.tenant.TenantService;
import com.renrirex.iplat4j.service.workitem.WorkItemService;

/**
 * 该类获取服务接口的实例对象
 */
public final class ServiceFactory {

	/**
	 * Each of the four fields is written only by its setter and read only through the matching
	 * static getter.
	 */
	private FileStoreService fileStoreService;
	
	private MessageService messageService;

    private TenantService tenantService;
    
    private WorkItemService workItemService;

	/**
	 * @param tenantService the tenantService to set
	 */
	public void setTenantService(TenantService tenantService) {
		this.tenantService = tenantService;
	}

	/**
	 * @param fileStoreService the fileStoreService to set
	 */
	public void setFileStoreService(FileStoreService fileStoreService) {
		this.fileStoreService = fileStoreService;
	}

	/**
	 * @param messageService the messageService to set
	 */
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
	
	/**
	 * @param workItemService the workItemService to set
	 */
	public void setWorkItemService(WorkItemService workItemService) {
		this.workItemService = workItemService;
	}

	/**
	 * The bean name must match the Spring configuration; the lookup is repeated on every getter
	 * call rather than cached.
	 */
	private static ServiceFactory getInstance(){
		return (ServiceFactory)SpringApplicationContext.getBean("serviceFactory");
	}

	/**
	 * 获得消息对象
	 * @return
	 */
	public static MessageService getMessageService() {
		return getInstance().messageService;
	}

	/**
	 * 获得文件存储服务对象
	 * @return
	 */
	public static FileStoreService getFileStoreSerivce() {
		return getInstance().fileStoreService;
	}
	
	/**
	 * 获得租户服务对象
	 * @return
	 */
	public static TenantService getTenantService(){
		return getInstance().tenantService;
	}
	
	/**
	 * 获取工作流程服务接口
	 * @return
	 */
	public static WorkItemService getWorkItemService(){
		return getInstance().workItemService;
	}
}
