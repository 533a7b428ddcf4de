/*
 * Reads service settings from Resources through one provider id, which can be changed with the
 * setter. The two-argument form joins the service name and the property with a dot, so ("order",
 * "url") looks up "order.url"; the one-argument form looks up the property key as given.
 */
package com.renrirex.iplat4j.core.service.soa.impl;

import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.service.soa.ServiceConfig;

/**
 * Resources读取服务配置
 **/
public class ServiceConfigResourceImpl  implements ServiceConfig {
	private String resourceProviderId = "soaServiceResourceProvider";
	@Override
	public String getServiceProperty(String serviceName, String property) {
		return Resources.getValue(resourceProviderId, serviceName + "." + property);
	}
	@Override
	public String getServiceProperty(String property) {
		return Resources.getValue(resourceProviderId, property);
	}
	/**
	 * @return the resourceProviderId
	 */
	public String getResourceProviderId() {
		return resourceProviderId;
	}
	/**
	 * @param resourceProviderId
	 *            the resourceProviderId to set
	 */
	public void setResourceProviderId(String resourceProviderId) {
		this.resourceProviderId = resourceProviderId;
	}
}
