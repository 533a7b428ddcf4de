/*
 * Produces Log objects by looking up a Commons Logging logger by name and wrapping it, together
 * with that name, in LogOfApache.
 */
package com.renrirex.iplat4j.logging.log;

/**
 * 基于Apache的日志工厂实现
 */
public class LogFactoryOfApache implements LogFactory {
	
	public LogFactoryOfApache() {
	}
	public Log getLog(String name) {
		org.apache.commons.logging.Log o = org.apache.commons.logging.LogFactory
				.getLog(name);
		return new LogOfApache(name, o);
	}
}
