package com.renrirex.dexpt.ext;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): which service and method a
 * telegram code is mapped to.
 */
public class MessageMappingInfo {

	private String businessModule;
	private String businessFunction;

	public String getBusinessModule() {
		return businessModule;
	}
	public void setBusinessModule(String businessModule) {
		this.businessModule = businessModule;
	}
	public String getBusinessFunction() {
		return businessFunction;
	}
	public void setBusinessFunction(String businessFunction) {
		this.businessFunction = businessFunction;
	}
}
