/*
 * Holds the configurable settings of a task activity as a mutable bean that callers fill through
 * setters and read back later. Most accessors store or return a field directly. Runtime parameters
 * are the exception: two lookups scan that list by type. Because the class is Serializable, every
 * non-null settings object it holds must also be serializable, or serializing it throws
 * NotSerializableException.
 */
package com.renrirex.ieasyflow.pvm.task;

import com.renrirex.ieasyflow.engine.activity.AppointUsersTactics;
import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.ieasyflow.engine.activity.MessageNotifySetting;
import com.renrirex.ieasyflow.engine.activity.ReturnsSetting;
import com.renrirex.ieasyflow.engine.activity.RuntimeParameter;
import com.renrirex.ieasyflow.engine.activity.TimeoutSetting;
import com.renrirex.ieasyflow.engine.task.ParticipantSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskDefinitionImpl extends AssignableDefinitionImpl implements Serializable {

  private static final long serialVersionUID = 1L;
  
  /**
   * Defaults to 0 until setPriority is called.
   */
  protected int priority = 0;
  protected String dueDateDuration;
  protected String formResourceName;
  private ParticipantSet participants = null;
  private boolean isDeffered = false;
  private String manualActType = "host";
  protected int formResourceType = 0;
  protected int taskHandlingType;
  protected ReturnsSetting returnsSetting;
  /**
   * Has no initializer, so it stays null until setFieldSettings is called.
   */
  protected List<FieldSetting> fieldSettings;
  /**
   * Starts as an empty list so both lookups can run before any setter call, returning "host" or
   * null instead of throwing.
   */
  private List<RuntimeParameter> runtimeParameters = new ArrayList<RuntimeParameter>();
  private TimeoutSetting timeoutSetting = null;
  private MessageNotifySetting messageNotifySetting = null;
  private AppointUsersTactics appointUsersTactics = null;

  public AppointUsersTactics getAppointUsersTactics() {
	return appointUsersTactics;
}

public void setAppointUsersTactics(AppointUsersTactics appointUsersTactics) {
	this.appointUsersTactics = appointUsersTactics;
}

public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public String getDueDateDuration() {
    return dueDateDuration;
  }

  public void setDueDateDuration(String dueDateDuration) {
    this.dueDateDuration = dueDateDuration;
  }

public String getFormResourceName() {
	return formResourceName;
}

public void setFormResourceName(String form) {
	this.formResourceName = form;
}


/**
 * Returns null until setParticipant supplies a set.
 */
public ParticipantSet getParticipantSet() {
	return participants;
}

public void setParticipant(ParticipantSet participants) {
	this.participants = participants;
}

public boolean isDefferedDistribution() {
	return isDeffered;
}

public void setDefferedDistribution(boolean isDefferedDistribution) {
	this.isDeffered = isDefferedDistribution;
}

public int getFormResourceType() {
	return formResourceType;
}

public void setFormResourceType(int formResourceType) {
	this.formResourceType = formResourceType;
}

public int getTaskHandlingType() {
	return taskHandlingType;
}

public void setTaskHandlingType(int taskHandlingType) {
	this.taskHandlingType = taskHandlingType;
}


public ReturnsSetting getReturnsSetting() {
	return returnsSetting;
}

public void setReturnsSetting(ReturnsSetting returnsSetting) {
	this.returnsSetting = returnsSetting;
}

public List<FieldSetting> getFieldSettings() {
	return fieldSettings;
}

public void setFieldSettings(List<FieldSetting> fieldSettings) {
	this.fieldSettings = fieldSettings;
}

/**
 * Returns the held list itself rather than a copy, so changes made through it affect what the
 * lookups find.
 */
public List<RuntimeParameter> getRuntimeParameters() {
	return runtimeParameters;
}
/**
 * Walks the runtime parameters in order, and the first one whose type is exactly "ManualActType"
 * supplies the result; if none match it falls back to "host". For example, [(Timeout,"5"),
 * (ManualActType,"seq")] yields "seq", and an empty list yields "host". A parameter whose type is
 * null throws NullPointerException.
 */
public String getManualActType() {
	Iterator<RuntimeParameter> iterator = runtimeParameters.iterator();
	while (iterator.hasNext()) {
		RuntimeParameter runtimeParameter = iterator.next();
		if(runtimeParameter.getType().equals("ManualActType")){ 
			return runtimeParameter.getValue();
		}
	}
	return "host";
}

public void setManualActType(String manualActType) {
	this.manualActType = manualActType;
}


/**
 * Passing null makes both lookups throw NullPointerException, because they iterate without
 * checking for null.
 */
public void setRuntimeParameters(List<RuntimeParameter> runtimeParameters) {
	this.runtimeParameters = runtimeParameters;
}


/**
 * The comparison is case-sensitive, and the first match wins, so any later parameter of the same
 * type is ignored. Returns null when nothing matches, so callers must check the result.
 */
public RuntimeParameter getRuntimeParameter(String runtimeParameterType) {
	Iterator<RuntimeParameter> iterator = runtimeParameters.iterator();
	while (iterator.hasNext()) {
		RuntimeParameter runtimeParameter = iterator.next();
		if(runtimeParameter.getType().equals(runtimeParameterType)){ 
			return runtimeParameter;
		}
	}
	return null;
}

public TimeoutSetting getTimeoutSetting() {
	return timeoutSetting;
}

public void setTimeoutSetting(TimeoutSetting timeoutSetting) {
	this.timeoutSetting = timeoutSetting;
}

public MessageNotifySetting getMessageNotifySetting() {
	return messageNotifySetting;
}

public void setMessageNotifySetting(MessageNotifySetting messageNotifySetting) {
	this.messageNotifySetting = messageNotifySetting;
}


}
