/*
 * Holds one shared Configurator built from a properties resource. On first request it is created
 * from logger.properties on the classpath, unless initialize has already set one from a given URL.
 * A later initialize call replaces the instance.
 */
package com.renrirex.iplat4j.logging.config;

import com.renrirex.iplat4j.logging.impl.PropertiesConfigurator;

import java.net.URL;

/**
 * 维护一个[Configurator]实例
 */
public class ConfiguratorHolder {
	/**
	 * 默认的配置文件
	 */
	private static final String CONFIG_FILE = "logger.properties";

	/**
	 * 系统配置管理器
	 */
	private static Configurator sys_configurator = null;

	/**
	 * 获取系统配置管理器
	 * 
	 * @return 系统配置管理器
	 */
	public static Configurator getSystemConfigurator() {
		if (sys_configurator == null) {
			// getResource returns null when the file is not on the classpath, and that null is
			// passed on to PropertiesConfigurator unchanged.
			URL defUrl = getDefaultConfigurationURL();
			sys_configurator = new PropertiesConfigurator(defUrl);
		}
		return sys_configurator;
	}

	/**
	 * 初始化系统配置管理器
	 * 
	 * 如果系统配置管理器已存在，将被覆盖
	 */
	public static void initialize(URL url) {
		sys_configurator = new PropertiesConfigurator(url);
	}

	/**
	 * 从类路径获取默认配置文件位置
	 * 
	 * @return log配置文件
	 */
	public static URL getDefaultConfigurationURL() {
		return ConfiguratorHolder.class.getClassLoader().getResource(
				CONFIG_FILE);
	}

}
