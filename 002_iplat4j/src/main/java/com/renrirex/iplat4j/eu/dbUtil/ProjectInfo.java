/*
 * Holds a project's Ename and Cname, each starting as a single space, and a module list that stays
 * null until set, through plain getters and setters.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import java.util.List;

public class ProjectInfo {
	private String projectEname = " ";
	private String projectCname = " ";
	private List moduleList= null;

	public List getModuleList() {
		return moduleList;
	}

	public void setModuleList(List moduleList) {
		this.moduleList = moduleList;
	}

	public String getProjectCname() {
		return projectCname;
	}

	public void setProjectCname(String projectCname) {
		this.projectCname = projectCname;
	}

	public String getProjectEname() {
		return projectEname;
	}

	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}

}
