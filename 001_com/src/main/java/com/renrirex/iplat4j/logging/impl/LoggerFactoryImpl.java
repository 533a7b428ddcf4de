/*
 * Builds a LoggerImpl for each requested name. The underlying Log comes from the injected
 * LogFactory, and the store, category and format mappings come from the system Configurator.
 */
package com.renrirex.iplat4j.logging.impl;

import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.logging.config.Configurator;
import com.renrirex.iplat4j.logging.config.ConfiguratorHolder;
import com.renrirex.iplat4j.logging.log.LogFactory;

/**
 * [LoggerFactory]的实现：以[LogFactory]得到底层日志，以系统配置的分类、格式及存储映射构建[LoggerImpl]
 */
public class LoggerFactoryImpl extends LoggerFactory {

	/**
	 * Must be set before getInstance is called, or the getLog call there fails with a
	 * NullPointerException.
	 */
	private LogFactory logFactory;

	public void setLogFactory(LogFactory logFactory) {
		this.logFactory = logFactory;
	}

	/**
	 * Creates a new LoggerImpl on every call and reads the three mappings fresh each time, so
	 * later calls pick up whatever the system configurator currently returns.
	 */
	public Logger getInstance(String name) {
		Configurator configurator = ConfiguratorHolder.getSystemConfigurator();
		return new LoggerImpl(name, logFactory.getLog(name),
				configurator.getSystemStoreMapping(),
				configurator.getSystemCategoryMapping(),
				configurator.getSystemFormatMapping());
	}
}
