/*
 * Read-only view of one task assignment: the executor, the delegating consigner, a task type
 * expected to be one of the three constants below, the assignee group's id, name and type, and a
 * sort index.
 */
package com.renrirex.ieasyflow.engine.task;

/**
 * 任务分配者
 *
 */
public interface IAssignee {
	/**
	 * 指定任务类型为主办任务
	 */
    public final static String TASKTYPE_HOST = "host";
    
    /**
	 * 指定任务类型为协办任务
	 */
    public final static String TASKTYPE_COLLABORATOR = "collaborator";
    
    /**
	 * 指定任务类型为承办任务
	 */
    public final static String TASKTYPE_UNDERTAKE = "undertake";
	
	/**
	 * 获取任务的执行者
	 * @return
	 */
	public String getAssignee();

	/**
	 * 获取任务的委托人
	 * @return
	 */
	public String getConsigner();

	/**
	 * 获取任务类型，如：host(主办)，collaborator(协办)，undertake(承办) 
	 * @return
	 */
	public String getTaskType();
	
	public String getAssigneeGroupId();
	public String getAssigneeGroupName();
	public String getAssigneeGroupType();
	
	public Long getSortIndex();
	
}
