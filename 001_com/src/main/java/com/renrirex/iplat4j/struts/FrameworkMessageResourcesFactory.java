/*
 * Supplies Struts with message resources, always creating FrameworkMessageResources objects.
 */
package com.renrirex.iplat4j.struts;

import org.apache.struts.util.MessageResources;
import org.apache.struts.util.MessageResourcesFactory;

/**
 * 消息资源工厂.
 *
 * @ClassName: FrameworkMessageResourcesFactory
 */
public class FrameworkMessageResourcesFactory extends MessageResourcesFactory {

	private static final long serialVersionUID = -8624522156940740290L;

	@Override
	public MessageResources createResources(String config) {
		// The config argument is unused, so every call returns a new instance whatever bundle was
		// configured.
		return new FrameworkMessageResources();
	}

}
