/*
 * Splits a service name into a two-character module code and an optional two-character sub-module,
 * and asks FrameworkInfo which project owns the module; a name shorter than four characters makes
 * the sub-module methods throw.
 */
package com.renrirex.iplat4j.core;

public class ServiceNameAnalyzer {
	private String serviceName=null;
	
	public  static ServiceNameAnalyzer getAnalyzer(String name) {
		return new ServiceNameAnalyzer(name);
	}
	
	protected ServiceNameAnalyzer(String name) {
		this.serviceName=name;
		
	}
	
	public String getModuleName() {
		
			
		String moduleName=serviceName.substring(0,2);
		return moduleName.toUpperCase();

	}
	
	public String getSubModuleName() {

		String subModuleName=serviceName.substring(2,4);
		char first=subModuleName.charAt(0);
		char second=subModuleName.charAt(1);
		// Only an all-digit pair means no sub-module: "ABcd01" gives path "ABcd" (the sub-module
		// keeps its case), "AB01x" gives "AB".
		if (Character.isDigit(first)&&Character.isDigit(second)) {
			return null;
		}
		return subModuleName;
	
	}

	public String getProjectName() {
		
		String moduleName=this.getModuleName();
		String projectName=FrameworkInfo.getProjectEnameByModule(moduleName.toLowerCase());
		return projectName;

	}
	
	public String getModulePath() {
		String module=this.getModuleName();
		String subModule=this.getSubModuleName();
		if (subModule==null) {
			return module;
		}
		return module+subModule;
	}

}
