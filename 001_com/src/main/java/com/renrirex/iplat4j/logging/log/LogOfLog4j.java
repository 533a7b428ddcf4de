/*
 * Adapts the platform Log interface to one Log4j Logger. Every call is passed on unchanged to that
 * logger, so levels, appenders and formatting all come from the Log4j configuration for it.
 */
package com.renrirex.iplat4j.logging.log;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 基于Log4j的日志实现
 */
public class LogOfLog4j implements Log {

	/**
	 * Set once by the constructor and never replaced; if it is null, every method throws
	 * NullPointerException.
	 */
	private Logger logger;

	public LogOfLog4j(Logger logger) {
		this.logger = logger;
	}

	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}

	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	/**
	 * Log4j's Logger has isTraceEnabled, isDebugEnabled and isInfoEnabled but no such shortcut for
	 * WARN, ERROR or FATAL, so these three call isEnabledFor with the level.
	 */
	public boolean isWarnEnabled() {
		return logger.isEnabledFor(Level.WARN);
	}

	public boolean isErrorEnabled() {
		return logger.isEnabledFor(Level.ERROR);
	}

	public boolean isFatalEnabled() {
		return logger.isEnabledFor(Level.FATAL);
	}

	public void trace(Object message) {
		logger.trace(message);
	}

	public void trace(Object message, Throwable t) {
		logger.trace(message, t);
	}

	public void debug(Object message) {
		logger.debug(message);
	}

	public void debug(Object message, Throwable t) {
		logger.debug(message, t);
	}

	public void info(Object message) {
		logger.info(message);
	}

	public void info(Object message, Throwable t) {
		logger.info(message, t);
	}

	public void warn(Object message) {
		logger.warn(message);
	}

	public void warn(Object message, Throwable t) {
		logger.warn(message, t);
	}

	public void error(Object message) {
		logger.error(message);
	}

	public void error(Object message, Throwable t) {
		logger.error(message, t);
	}

	public void fatal(Object message) {
		logger.fatal(message);
	}

	public void fatal(Object message, Throwable t) {
		logger.fatal(message, t);
	}
}
