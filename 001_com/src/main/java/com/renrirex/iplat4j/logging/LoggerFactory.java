package com.renrirex.iplat4j.logging;

import com.renrirex.iplat4j.logging.impl.LoggerFactoryImpl;
import com.renrirex.iplat4j.logging.log.LogFactory;
import com.renrirex.iplat4j.logging.log.LogFactoryOfLog4j;

/**
 * Logger工厂类
 */
public abstract class LoggerFactory {
	/**
	 * 内部的[LoggerFactory]实现类
	 */
	private static LoggerFactory factory = null;

	/**
	 * 根据名称获取[Logger]实例
	 * 
	 * @param name
	 *            实例名称
	 * @return Logger实例
	 */
	public static Logger getLogger(String name) {
		// Lazy init without synchronization, so concurrent first calls may each build a factory;
		// the last assignment wins.
		if (factory == null) { /* 默认构建LoggerFactoryImpl */
			LogFactory logFac = new LogFactoryOfLog4j();
			LoggerFactoryImpl factoryImpl = new LoggerFactoryImpl();
			factoryImpl.setLogFactory(logFac);
			factory = factoryImpl;
		}
		return factory.getInstance(name);
	}

	/**
	 * 根据[Class]对象获取[Logger]实例
	 * 
	 * @param clazz
	 *            Class对象
	 * @return Logger实例
	 */
	public static Logger getLogger(Class clazz) {
		// Uses the fully qualified class name, so both overloads map one class to the same logger.
		String name = clazz.getName();
		return getLogger(name);
	}

	/**
	 * 获取[Logger]实例
	 * 
	 * @param name
	 *            - [Logger]实例名称
	 * @return [Logger]实例
	 */
	public abstract Logger getInstance(String name);

}
