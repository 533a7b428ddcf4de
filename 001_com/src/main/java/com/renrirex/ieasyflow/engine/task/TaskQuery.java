package com.renrirex.ieasyflow.engine.task;

import java.util.List;

/**
 *工作查询
 */
public interface TaskQuery
{
	/**
	 * Column names to pass to orderAsc and orderDesc.
	 */
	final static String PROPERTY_ASSIGNEE = "F_ASSIGNEE";
	final static String PROPERTY_STARTTIME = "F_START_TIME";

	/**
	 * 执行者
	 * @param userId
	 * @return
	 */
	public TaskQuery assignee(String userId);
	
	/**
	 * 流程名称
	 * @param name
	 * @return
	 */
	public TaskQuery processName(String name);
	
	/**
	 * 流程分类
	 * @param category
	 * @return
	 */
	public TaskQuery processCategory(String category);
	
	/**
	 * 工作分组名称（主办、协办、承办）
	 * 请参考Task 
	 * @param taskGroup
	 * @return
	 */
	public TaskQuery taskGroup(String taskGroup);
	
	
	/**
	 * 部门id
	 * @param orgId
	 * @return
	 */
	public TaskQuery orgId(String orgId);
	
	public TaskQuery activityName(String name);
	
	/**
	 * 任务状态
	 * @param state
	 * @return
	 */
	public TaskQuery taskState(String state);
	/**
	 * Both execution(long) and executionId(String) exist; Task.getExecutionId returns a String.
	 */
	public TaskQuery processInstanceId(long processInstanceId);
	public TaskQuery execution(long executionId);
	public TaskQuery executionId(String asExecutionId);
	public TaskQuery signaling(Boolean signaling);//转办
	/**
	 * 会签任务索引
	 * @param index
	 * @return
	 */
	public TaskQuery countsignIndex(long index);
	public TaskQuery activityInstanceId(long activityInstanceId);
	public TaskQuery taskDbid(long taskId);
	
	/**
	 * 工作类型（主办、协办、承办）
	 * @param type = host | collaborator | undertake
	 * @return
	 */
	public TaskQuery taskType(String type);
	/**
	 * offset is where the page starts and limit is how many rows it holds.
	 */
	public TaskQuery page(int offset, int limit);
	public TaskQuery orderAsc(String propertyName);
	public TaskQuery orderDesc(String propertyName);
	
	/**
	 * Counts tasks matching the filters set so far.
	 */
	public int count();
	
	/**
	 * 
	 * @return List<Task>
	 */
	public List<Task> list();
	/**
	 * Single matching task, for queries that should match at most one.
	 */
	public Task uniqueResult();
	
	/**
	 * 分组id
	 * @param assigneeGroupId
	 * @return
	 */
	public TaskQuery assigneeGroupId(String assigneeGroupId);
	
    /*
     * 分组名称
     */
    public TaskQuery assigneeGroupName(String assigneeGroupName);
    public TaskQuery assigneeGroupType(String assigneeGroupType);
    
    /**
     * Filters tasks by their related host task id, matching Task.getHostTaskId.
     */
    public TaskQuery hostTaskId(long hostTaskId);
}
