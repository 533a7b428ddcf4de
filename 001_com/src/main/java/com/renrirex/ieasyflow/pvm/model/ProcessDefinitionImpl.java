/*
 * Holds a deployed process definition: its activities, its starting activity, runtime parameters,
 * timeout and comment settings and extended parameters. createProcessInstance builds an
 * ExecutionImpl and passes it this definition, leaving it in state "created"; the caller must call
 * start on it, which needs the initial activity to be set. The definition is the outermost
 * element, and its processDefinition field refers to itself.
 */
package com.renrirex.ieasyflow.pvm.model;

import com.renrirex.ieasyflow.engine.Execution;
import com.renrirex.ieasyflow.engine.activity.CommentMapSetting;
import com.renrirex.ieasyflow.engine.activity.RuntimeParameter;
import com.renrirex.ieasyflow.engine.activity.TimeoutSetting;
import com.renrirex.ieasyflow.pvm.client.ClientProcessDefinition;
import com.renrirex.ieasyflow.pvm.client.ClientProcessInstance;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A parsed process definition: its activities, its initial activity and its settings; it creates
 * the process instances that run it.
 */
public class ProcessDefinitionImpl extends CompositeElementImpl implements ClientProcessDefinition {
	private static final long serialVersionUID = 1L;

	protected String id;
	protected String key;
	protected String version;
	protected boolean isSuspended = false;
	protected Date deploymentTime;
	protected String formResourceName;
	protected Map<String, Object> extendedParameters;
	/**
	 * Starts as an empty list, so getRuntimeParameter can loop without a null check until
	 * setRuntimeParameters replaces it.
	 */
	protected List<RuntimeParameter> runtimeParameters = new ArrayList<RuntimeParameter>();
	protected TimeoutSetting timeoutSetting;
	protected List<CommentMapSetting> commentMaps;
	/**
	 * The activity a process instance moves into first; start throws when it is null.
	 */
	protected ActivityImpl initial;

	public ProcessDefinitionImpl() {
		// Refers to itself, so getProcessDefinition returns the same definition on the definition
		// as on its activities.
		this.processDefinition = this;
	}

	/**
	 * Creates a process instance that is not started yet. A root process instance id of 0 makes
	 * the new instance the root of its process tree.
	 */
	public ClientProcessInstance createProcessInstance(String businessKey, Execution superExecution, String starter,
			String desc, Boolean isAsync, long activityInstanceInvoked, long rootProcessInstanceId,
			Map<String, Object> variables) {
		// The super execution must be an ExecutionImpl or null, because it is cast before it is
		// passed on.
		ExecutionImpl processInstance = new ExecutionImpl();
		processInstance.initializeProcessInstance(this, businessKey, (ExecutionImpl) superExecution, starter, desc,
				isAsync, activityInstanceInvoked, rootProcessInstanceId, variables);
		// The instance has an id and a dbid but has not been recorded in history; nothing is fired
		// until start is called.
		return processInstance;
	}

	public RuntimeParameter getRuntimeParameter(String parameterType) {
		// Returns the first parameter of the given type in list order, so with two entries of one
		// type the earlier wins; null when none matches.
		for (RuntimeParameter runtimeParameter : runtimeParameters) {
			if (runtimeParameter.getType().equals(parameterType)) {
				return runtimeParameter;
			}
		}
		return null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isSuspended() {
		return isSuspended;
	}

	public void setSuspended(boolean isSuspended) {
		this.isSuspended = isSuspended;
	}

	public Date getDeploymentTime() {
		return deploymentTime;
	}

	public void setDeploymentTime(Date deploymentTime) {
		this.deploymentTime = deploymentTime;
	}

	public String getFormResourceName() {
		return formResourceName;
	}

	public void setFormResourceName(String formResourceName) {
		this.formResourceName = formResourceName;
	}

	public Map<String, Object> getExtendedParameters() {
		return extendedParameters;
	}

	public void setExtendedParameters(Map<String, Object> extendedParameters) {
		this.extendedParameters = extendedParameters;
	}

	public List<RuntimeParameter> getRuntimeParameters() {
		return runtimeParameters;
	}

	public void setRuntimeParameters(List<RuntimeParameter> runtimeParameters) {
		this.runtimeParameters = runtimeParameters;
	}

	public TimeoutSetting getTimeoutSetting() {
		return timeoutSetting;
	}

	public void setTimeoutSetting(TimeoutSetting timeoutSetting) {
		this.timeoutSetting = timeoutSetting;
	}

	public List<CommentMapSetting> getCommentMaps() {
		return commentMaps;
	}

	public void setCommentMaps(List<CommentMapSetting> commentMaps) {
		this.commentMaps = commentMaps;
	}

	public ActivityImpl getInitial() {
		return initial;
	}

	public void setInitial(ActivityImpl initial) {
		this.initial = initial;
	}

	public String toString() {
		// Appears in exception messages such as the one start throws when there is no start
		// activity.
		return "processDefinition(" + id + ")";
	}
}
