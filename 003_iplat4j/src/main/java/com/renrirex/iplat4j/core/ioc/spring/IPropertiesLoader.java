/*
 * Contract for a source of loaded Properties, implemented by DatabaseProperties.
 */
package com.renrirex.iplat4j.core.ioc.spring;

import java.util.Properties;

public interface IPropertiesLoader {
	 public Properties getProps() throws Exception;
}
