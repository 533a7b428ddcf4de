/*
 * Mutable holder for one participant type read from configuration: its label and name, some
 * descriptive settings, and the AssignmentHandler that resolves its users. Only label, name and
 * the handler can be read back through this class.
 */
package com.renrirex.ieasyflow.engine.task;

/**
 * One participant type configured in the participant extension XML, with the handler that
 * resolves its users.
 */
public class ParticipantExtend {

	private String label;
	private String name;
	private String description;
	/**
	 * Boxed, so it can also be null, meaning not configured, apart from true or false.
	 */
	private Boolean visible;
	private String constructParamerer;
	private String foregroundService;
	/**
	 * Handler object that resolves the users of this participant type; stored and returned as
	 * given, without a copy.
	 */
	private AssignmentHandler assignmentService;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public void setConstructParamerer(String constructParamerer) {
		this.constructParamerer = constructParamerer;
	}

	public void setForegroundService(String foregroundService) {
		this.foregroundService = foregroundService;
	}

	public AssignmentHandler getAssignmentService() {
		return assignmentService;
	}

	public void setAssignmentService(AssignmentHandler assignmentService) {
		this.assignmentService = assignmentService;
	}
}
