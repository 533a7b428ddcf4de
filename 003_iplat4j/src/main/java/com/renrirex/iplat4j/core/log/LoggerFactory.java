/*
 * Each call wraps the Log4j2 logger for the class in a new LoggerImpl, so callers get separate
 * wrapper objects.
 */
package com.renrirex.iplat4j.core.log;

import org.apache.logging.log4j.LogManager;

import com.renrirex.iplat4j.core.log.impl.LoggerImpl;

/**
 * Logger工厂类：按类取得Log4j2日志并包装为平台[Logger]
 */
public abstract class LoggerFactory {

	public static Logger getLogger(Class clazz) {
		return new LoggerImpl(LogManager.getLogger(clazz));
	}
}
