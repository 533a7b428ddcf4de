/*
 * Holds the body of an action on a task. The action name comes from RestActionRequest, and the
 * fields here are the arguments an action may use. Each field stays null until set, and the
 * setters store exactly what they receive.
 */
package com.renrirex.ieasyflow.rest.service.api.runtime.task;

import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.internal.form.FormData;
import com.renrirex.ieasyflow.rest.service.api.RestActionRequest;

import java.util.List;
import java.util.Map;

/**
 * Request body of an action on a task, with what the action needs: the user, the transition or
 * activity, the comment, the next users, variables and form data.
 */
public class TaskActionRequest extends RestActionRequest {

	protected String userId;
	protected String transitionLabel;
	protected String activityLabel;
	protected String comment;
	/**
	 * The setter keeps the caller's list itself, not a copy, so later changes to that list are
	 * seen here.
	 */
	protected List<User> assigneeList;
	/**
	 * Stored as given, like the list above, so the caller's later changes to the map show through
	 * the getter.
	 */
	protected Map<String, Object> variableMap;
	protected FormData formData;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTransitionLabel() {
		return transitionLabel;
	}

	public void setTransitionLabel(String transitionLabel) {
		this.transitionLabel = transitionLabel;
	}

	public String getActivityLabel() {
		return activityLabel;
	}

	public void setActivityLabel(String activityLabel) {
		this.activityLabel = activityLabel;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public List<User> getAssigneeList() {
		return assigneeList;
	}

	public void setAssigneeList(List<User> assigneeList) {
		this.assigneeList = assigneeList;
	}

	public Map<String, Object> getVariableMap() {
		return variableMap;
	}

	public void setVariableMap(Map<String, Object> variableMap) {
		this.variableMap = variableMap;
	}

	public FormData getFormData() {
		return formData;
	}

	public void setFormData(FormData formData) {
		this.formData = formData;
	}
}
