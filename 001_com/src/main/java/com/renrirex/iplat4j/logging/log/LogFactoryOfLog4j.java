/*
 * Produces Log objects by fetching the named Log4j Logger and wrapping it in LogOfLog4j.
 */
package com.renrirex.iplat4j.logging.log;

import org.apache.log4j.Logger;

/**
 * 基于Log4j的实现
 */
public class LogFactoryOfLog4j implements LogFactory {
	
	
	public LogFactoryOfLog4j() {
	}
	public Log getLog(String name) {
		Logger logger = Logger.getLogger(name);
		return new LogOfLog4j(logger);
	}
}
