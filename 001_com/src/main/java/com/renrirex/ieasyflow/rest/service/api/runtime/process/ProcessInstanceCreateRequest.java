/*
 * A plain holder for the body of a process start call. Every field stays null until its setter
 * runs, and the setters store exactly what they are given.
 */
package com.renrirex.ieasyflow.rest.service.api.runtime.process;

import com.renrirex.ieasyflow.internal.form.FormData;

import java.util.Map;

/**
 * Request body to start a process instance, or to submit the start task of one that was returned
 * to its start.
 */
public class ProcessInstanceCreateRequest {

	protected String processDefinitionKey;
	/**
	 * Kept as text, unlike the numeric instance ids of the query requests.
	 */
	protected String processInstanceId;
	protected String starterId;
	protected String subject;
	/**
	 * The setter stores the caller's map itself, so later changes to that map show through the
	 * getter.
	 */
	protected Map<String, Object> variables;
	/**
	 * Stored as given, like the variables map.
	 */
	protected FormData formData;

	public String getProcessDefinitionKey() {
		return processDefinitionKey;
	}

	public void setProcessDefinitionKey(String processDefinitionKey) {
		this.processDefinitionKey = processDefinitionKey;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getStarterId() {
		return starterId;
	}

	public void setStarterId(String starterId) {
		this.starterId = starterId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Map<String, Object> getVariables() {
		return variables;
	}

	public void setVariables(Map<String, Object> variables) {
		this.variables = variables;
	}

	public FormData getFormData() {
		return formData;
	}

	public void setFormData(FormData formData) {
		this.formData = formData;
	}
}
