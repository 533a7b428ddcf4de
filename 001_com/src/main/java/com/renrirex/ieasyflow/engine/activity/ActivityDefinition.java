/*
 * Describes one node of a process model: identity, type, form, participants, sub-processes,
 * returns, timeout and appoint-user settings, plus extended and runtime parameters. Most members
 * only hold values. getUsers turns the participant set into users for a token map.
 * getFieldSettings merges the stored field settings with the controls and grids of the form named
 * by formResourceName. The runtime parameter list is scanned by type to find single parameters and
 * the manual act type.
 */
package com.renrirex.ieasyflow.engine.activity;

import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.ParticipantSet;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.Form;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 活动定义，主要用于描述节点信息
 */
public class ActivityDefinition {

	/**
	 * id starts empty, while the text fields below start as a single space. A new definition
	 * therefore returns a non-null string for each of them until a setter stores null.
	 */
	private String id = "";
	private String name = " ";
	private String displayName = " ";
	private String activityType = " ";
	private String manaulActType = " ";
	private String description = " ";

	private String formResourceName = " ";

	private boolean isDeffered = false;

	private ParticipantSet participantSet = null;
	private List<SubProcessDescription> subProcessDescription = new ArrayList<SubProcessDescription>();
	private Map<String, Object> extendedParameters = new HashMap<String, Object>();

	private int taskHandlingType;

	private ReturnsSetting returnsSetting;

	private List<FieldSetting> fieldSettings = new ArrayList<FieldSetting>();

	private List<RuntimeParameter> runtimeParameters = new ArrayList<RuntimeParameter>();

	private TimeoutSetting timeoutSetting = null;
	
	private AppointUsersTactics appointUsersTactics = null;
	
	public AppointUsersTactics getAppointUsersTactics() {
		return appointUsersTactics;
	}

	public void setAppointUsersTactics(AppointUsersTactics appointUsersTactics) {
		this.appointUsersTactics = appointUsersTactics;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFormResourceName() {
		return formResourceName;
	}

	public void setFormResourceName(String form) {
		this.formResourceName = form;
	}
	
	public boolean isDefferedDistribution() {
		return this.isDeffered;
	}

	public void setDefferedDistribution(boolean isDefferedDistribution) {
		this.isDeffered = isDefferedDistribution;
	}

	public List<User> getUsers(Map token) {
		// Without a participant set, a new empty list is returned on each call, never null.
		if (participantSet == null) {
			return new ArrayList<User>();
		} else {
			return participantSet.toUsers(token);
		}
	}

	public List<SubProcessDescription> getSubProcessDescription() {
		return subProcessDescription;
	}

	public void setStartParameters(List<SubProcessDescription> subProcessDescription) {
		this.subProcessDescription = subProcessDescription;
	}

	public Map<String, Object> getExtendedParameters() {
		return extendedParameters;
	}

	public void setExtendedParameters(Map<String, Object> extendedParameters) {
		this.extendedParameters = extendedParameters;
	}

	public int getTaskHandlingType() {
		return taskHandlingType;
	}

	public void setTaskHandlingType(int taskHandlingType) {
		this.taskHandlingType = taskHandlingType;
	}

	public ParticipantSet getParticipantSet() {
		return this.participantSet;
	}

	public void setParticipantSet(ParticipantSet participantSet) {
		this.participantSet = participantSet;
	}

	public ReturnsSetting getReturnsSetting() {
		return this.returnsSetting;
	}

	public void setReturnsSetting(ReturnsSetting returnsSetting) {
		this.returnsSetting = returnsSetting;
	}

	/**
	 * Returns the first stored setting whose name equals the given one, or null when the list is
	 * null or nothing matches; later entries with the same name are never reached.
	 */
	private FieldSetting findSetting(String name) {
		FieldSetting s = null;
		if (this.fieldSettings != null)
			for (Iterator iter = this.fieldSettings.iterator(); iter.hasNext();) {
				s = (FieldSetting) iter.next();
				if (s.getName().equals(name))
					return s;
			}
		return null;
	}

	public List<FieldSetting> getFieldSettings() {
		String formName = this.getFormResourceName();
		// Only an explicit null form name skips the form; the single-space default is not null and
		// goes on to the load.
		if (formName == null)
			return this.fieldSettings;

		Form form = null;

		try {
			// The form's JSON text is loaded by name and parsed. Any exception while loading,
			// parsing or building the Form returns the stored list unchanged.
			form = new Form(JSONObject.fromObject((FbUtils.loadFormData(formName))));
		} catch (Exception e) {
			return this.fieldSettings;
		}
		// The result holds one entry per data control, then one per data grid, in form order.
		// Stored settings whose names match no control or grid are left out of it.
		List<FieldSetting> result = new ArrayList<FieldSetting>();
		for (DataControlHandler ctrl : form.getDataControls()) {
			// A stored setting with the same name is reused as is; otherwise a default is built
			// with an empty default value and the control's SQL type.
			FieldSetting setting = findSetting(ctrl.getEName());
			if (setting == null) {
				setting = new FieldSetting();
				setting.setName(ctrl.getEName());
				setting.setDefaultValue("");
				setting.setType(ctrl.getSQLType());
				// The match is exact and case-sensitive: only activity type "Start" makes new
				// fields "normal"; any other type, including the single-space default, gives
				// "readonly".
				setting.setDisplay(getActivityType().equals("Start") ? "normal" : "readonly");
			}
			result.add(setting);
		}

		for (EFDataGrid dg : form.getDataGrids()) {
			FieldSetting setting = findSetting(dg.getEName());
			if (setting == null) {
				setting = new FieldSetting();
				setting.setName(dg.getEName());
				setting.setDefaultValue("");
				// Grids get the fixed type "DataGrid" instead of an SQL type.
				setting.setType("DataGrid");
				setting.setDisplay(getActivityType().equals("Start") ? "normal" : "readonly");
			}
			result.add(setting);
		}

		return result;
	}

	public void setFieldSettings(List<FieldSetting> fieldSettings) {
		this.fieldSettings = fieldSettings;
	}

	public List<RuntimeParameter> getRuntimeParameters() {
		return runtimeParameters;
	}

	public void setRuntimeParameters(List<RuntimeParameter> runtimeParameters) {
		this.runtimeParameters = runtimeParameters;
	}

	public RuntimeParameter getRuntimeParameter(String runtimeParameterType) {
		// Returns the first parameter whose type equals the argument exactly, or null when none
		// does.
		Iterator it = this.runtimeParameters.iterator();
		while (it.hasNext()) {
			RuntimeParameter rp = (RuntimeParameter) it.next();
			if (rp.getType().equals(runtimeParameterType)) {
				return rp;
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

	public String getManaulActType() {
		// The value is read from the first runtime parameter of type "ManualActType"; when the
		// list has none, the result falls back to "host".
		Iterator it = this.runtimeParameters.iterator();
		while (it.hasNext()) {
			RuntimeParameter rp = (RuntimeParameter) it.next();
			if (rp.getType().equals("ManualActType")) {
				return rp.getValue();
			}

		}
		return "host";
	}

	public void setManaulActType(String manaulActType) {
		this.manaulActType = manaulActType;
	}

}
