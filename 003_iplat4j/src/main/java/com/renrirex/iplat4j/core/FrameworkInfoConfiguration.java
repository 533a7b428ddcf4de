/*
 * Spring bean that, once its properties are injected, copies its service loader and service names
 * into FrameworkInfo's static fields. Its own defaults override FrameworkInfo's.
 */
package com.renrirex.iplat4j.core;

import org.springframework.beans.factory.InitializingBean;

/**
 * 框架（FrameworkInfo）配置方法--初始化服务器相关变量
 */
public class FrameworkInfoConfiguration implements InitializingBean {
	private IServiceLoader serviceLoader = null;
	private String eventServiceName="EDService";
	private String formLoadServiceName="EDLoadForm";
	
	public void setServiceLoader(IServiceLoader serviceLoader) {
		this.serviceLoader = serviceLoader;
	}
	
	public void setEventServiceName(String eventServiceName) {
		this.eventServiceName = eventServiceName;
	}

	public void setFormLoadServiceName(String formLoadServiceName) {
		this.formLoadServiceName = formLoadServiceName;
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// Each null check keeps FrameworkInfo's current value; a null loader leaves it on the
		// IplatBridgeFactory fallback.
		if(serviceLoader!=null)
			FrameworkInfo.setServiceLoader(serviceLoader);
		if(eventServiceName!=null)
			FrameworkInfo.setEventServiceName(eventServiceName);
		if(formLoadServiceName!=null)
			FrameworkInfo.setFormLoadServiceName(formLoadServiceName);
	}

}
