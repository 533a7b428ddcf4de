/*
 * Looks up SOA service settings in the resource provider named by resourceProviderId, either by a
 * plain key or by a per-service key built as serviceName.key.
 */
package com.renrirex.iplat4j.core.soa.impl;

import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.soa.SoaConfig;

/**
 * 将SOA服务信息定义在resource文件中
 */
public class SoaConfigResourceImpl implements SoaConfig {

    private String resourceProviderId = "soaServiceResourceProvider";

	public String getServiceProperty(String serviceName, String key) {
		// For example, service "S1" with key "className" reads the resource key "S1.className".
		return Resources.getValue(resourceProviderId, serviceName + "." + key);
	}

	public String getServiceProperty(String key) {
		return Resources.getValue(resourceProviderId, key);
	}


    public String getResourceProviderId() {
        return resourceProviderId;
    }


    public void setResourceProviderId(String resourceProviderId) {
        this.resourceProviderId = resourceProviderId;
    }

}
