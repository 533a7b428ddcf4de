package com.renrirex.iplat4j.service.workitem;

/**
 * Publishes a to-do item for an assignee.
 */
public interface WorkItemService {
	/**
	 * 
	 * <p>
	 * Description: 创建代办
	 * </p>
	 * 
	 * @param workItem
	 *            代办
	 */
	void createWorkItem(WorkItem workItem);
}
