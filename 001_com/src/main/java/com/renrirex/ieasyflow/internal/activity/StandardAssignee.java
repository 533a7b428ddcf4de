/*
 * Holds one task assignee for the IAssignee interface: the assignee, the consigner, an optional
 * task type, group id, group name and group type, and a sort index. Each constructor fills a
 * different subset of these fields; any field a constructor does not take stays null. The sort
 * index is treated as 0 whenever no value is given.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.engine.task.IAssignee;

public class StandardAssignee implements IAssignee {

	private String assignee;
	private String consigner;
	
	private String taskType;
	
	private String assigneeGroupId;
	private String assigneeGroupName;
	private String assigneeGroupType;
	
	/**
	 * Every constructor starts this at 0, and the sixth constructor falls back to 0 when it is
	 * given null.
	 */
	private Long sortIndex;
	
	
	public StandardAssignee(String assignee, String consigner) {
		this.assignee = assignee;
		this.consigner = consigner;
		this.sortIndex = new Long(0);
	}
	
	/**
	 * When three strings are passed, the third is the task type.
	 */
	public StandardAssignee(String assignee, String consigner, String taskType) {
		this.assignee = assignee;
		this.consigner = consigner;
		this.taskType = taskType;
		this.sortIndex = new Long(0);
	}
	
	public StandardAssignee(String assignee, String consigner, String taskType, String assigneeGroupId, String assigneeGroupName, String assigneeGroupType) {
		this.assignee = assignee;
		this.consigner = consigner;
		this.taskType = taskType;
		
		this.assigneeGroupId = assigneeGroupId;
		this.assigneeGroupName = assigneeGroupName;
		this.assigneeGroupType = assigneeGroupType;
		this.sortIndex = new Long(0);
	}
	
	/**
	 * When five strings are passed, the last three are the group fields, and the task type stays
	 * null.
	 */
	public StandardAssignee(String assignee, String consigner, String assigneeGroupId, String assigneeGroupName, String assigneeGroupType) {
		this.assignee = assignee;
		this.consigner = consigner;
		this.assigneeGroupId = assigneeGroupId;
		this.assigneeGroupName = assigneeGroupName;
		this.assigneeGroupType = assigneeGroupType;
		this.sortIndex = new Long(0);
	}
	
	
	public StandardAssignee(String assignee, String consigner, String assigneeGroupId, String assigneeGroupName, String assigneeGroupType, Long sortIndex) {
		this.assignee = assignee;
		this.consigner = consigner;
		this.assigneeGroupId = assigneeGroupId;
		this.assigneeGroupName = assigneeGroupName;
		this.assigneeGroupType = assigneeGroupType;
		if (sortIndex != null) {
			this.sortIndex = sortIndex;
		} else {
			this.sortIndex = new Long(0);
		}
	}
	
	
	
	
	@Override
	public String getAssignee() {
		return assignee;
	}

	@Override
	public String getConsigner() {
		return consigner;
	}

	
	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}


	public void setConsigner(String consigner) {
		this.consigner = consigner;
	}


	@Override
	public String getTaskType() {
		return taskType;
	}


	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}


	@Override
	public String getAssigneeGroupId() {
		return assigneeGroupId;
	}


	public void setAssigneeGroupId(String assigneeGroupId) {
		this.assigneeGroupId = assigneeGroupId;
	}


	@Override
	public String getAssigneeGroupType() {
		return assigneeGroupType;
	}


	public void setAssigneeGroupType(String assigneeGroupType) {
		this.assigneeGroupType = assigneeGroupType;
	}


	@Override
	public String getAssigneeGroupName() {
		return assigneeGroupName;
	}


	public void setAssigneeGroupName(String assigneeGroupName) {
		this.assigneeGroupName = assigneeGroupName;
	}
	
	
	@Override
	public Long getSortIndex() {
		// The setter accepts null, so the getter returns 0 in its place and never returns null.
		if (this.sortIndex != null) {
			return this.sortIndex;
		}
		return new Long(0);
		
	}

	public void setSortIndex(Long sortIndex) {
		this.sortIndex = sortIndex;
	}
	

}
