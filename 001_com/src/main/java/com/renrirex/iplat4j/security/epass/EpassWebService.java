/*
 * Plain bean whose only property, target, names the system that this service entry stands for.
 */
package com.renrirex.iplat4j.security.epass;

/**
 * 子系统的ePass web服务入口，以目标系统名(target)登记到EpassWebServiceLocatorImpl。
 */
public class EpassWebService {

	private String target;

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
