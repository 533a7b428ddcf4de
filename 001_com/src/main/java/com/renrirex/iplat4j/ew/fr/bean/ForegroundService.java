package com.renrirex.iplat4j.ew.fr.bean;

/**
 * Describes a foreground page: its class name, page name and construction parameters.
 */
public class ForegroundService{

	/**
	 * Field names start with a capital letter to match the XML element names, which is why the
	 * setters assign without "this.".
	 */
	private String ClassName;
	private String PageName;
	private ConstructParamerer ConstructParamerer;
	/**
	 * get the ClassName.
	 * 
	 * @return the ClassName
	 */
	public String getClassName() {
		return ClassName;
	}
	/**
	 * set the ClassName.
	 * 
	 * @param className
	 *            the ClassName to set
	 */
	public void setClassName(String className) {
		ClassName = className;
	}
	/**
	 * get the PageName.
	 * 
	 * @return the PageName
	 */
	public String getPageName() {
		return PageName;
	}
	/**
	 * set the PageName.
	 * 
	 * @param pageName
	 *            the PageName to set
	 */
	public void setPageName(String pageName) {
		PageName = pageName;
	}
	/**
	 * get the ConstructParamerer.
	 * 
	 * @return the ConstructParamerer
	 */
	public ConstructParamerer getConstructParamerer() {
		return ConstructParamerer;
	}
	/**
	 * set the ConstructParamerer.
	 * 
	 * @param constructParamerer
	 *            the ConstructParamerer to set
	 */
	public void setConstructParamerer(ConstructParamerer constructParamerer) {
		ConstructParamerer = constructParamerer;
	}
	
}
