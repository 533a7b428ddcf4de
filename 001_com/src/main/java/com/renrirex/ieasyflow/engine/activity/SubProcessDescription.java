/*
 * Serializable settings bean for a subprocess, holding its mode, name, display name, parameter
 * list, start-parameter list and a stop flag. It has no logic beyond plain accessors. The setters
 * store the given lists without copying, so callers share them with this object.
 */
package com.renrirex.ieasyflow.engine.activity;

import com.renrirex.ieasyflow.internal.activity.SubProcessParameter;

import java.io.Serializable;
import java.util.List;

public class SubProcessDescription implements Serializable{

	/**
	 * Explicit version id; changing it makes previously serialized descriptions fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 5518347273619644943L;
//异步,同步,自动,自动异步
	private String subProcessMode;
	private String subProcessName;
//子流程的显示名称
    private String subProcessDisplayName;
//子流程的参数
	private List<SubProcessParameter> subProcessParameterList;
    /**
     * Defaults to false when never set.
     */
    private boolean stopAtStartActivity = false;
	/**
	 * Null until set; each entry is a StartParameter whose mustCompleted flag defaults to true.
	 */
	private List<StartParameter> startParameterList;


	public String getSubProcessMode() {
		return subProcessMode;
	}

	public void setSubProcessMode(String subProcessMode) {
		this.subProcessMode = subProcessMode;
	}

	public String getSubProcessName() {
		return subProcessName;
	}

	public void setSubProcessName(String subProcessName) {
		this.subProcessName = subProcessName;
	}

	/**
	 * Returns the stored list itself, so changes made through it affect this description.
	 */
	public List<SubProcessParameter> getSubProcessParameterList() {
		return subProcessParameterList;
	}

	public void setSubProcessParameterList(
			List<SubProcessParameter> subProcessParameterList) {
		this.subProcessParameterList = subProcessParameterList;
	}

	public List<StartParameter> getStartParameterList() {
		return startParameterList;
	}

	public void setStartParameterList(List<StartParameter> startParameterList) {
		this.startParameterList = startParameterList;
	}

	public String getSubProcessDisplayName() {
		return subProcessDisplayName;
	}

	public void setSubProcessDisplayName(String subProcessDisplayName) {
		this.subProcessDisplayName = subProcessDisplayName;
	}

	public boolean getStopAtStartActivity() {
		return stopAtStartActivity;
	}

	public void setStopAtStartActivity(boolean stopAtStartActivity) {
		this.stopAtStartActivity = stopAtStartActivity;
	}
    
}
