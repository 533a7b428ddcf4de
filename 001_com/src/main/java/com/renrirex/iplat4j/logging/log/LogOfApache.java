/*
 * Implements Log by forwarding every call unchanged to the wrapped commons-logging Log; which
 * messages are written is decided entirely there.
 */
package com.renrirex.iplat4j.logging.log;

/**
 * 基于Apache commons-logging的日志实现
 */
public class LogOfApache implements Log {

	private String name;

	/**
	 * Every method dereferences this, so the constructor must receive a non-null commons-logging
	 * Log.
	 */
	private org.apache.commons.logging.Log log;

	public LogOfApache(String name, org.apache.commons.logging.Log log) {
		this.name = name;
		this.log = log;
	}

	/**
	 * The level checks return the wrapped logger's answer directly; this class adds no filtering
	 * of its own.
	 */
	public boolean isTraceEnabled() {
		return log.isTraceEnabled();
	}

	public boolean isDebugEnabled() {
		return log.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return log.isInfoEnabled();
	}

	public boolean isWarnEnabled() {
		return log.isWarnEnabled();
	}

	public boolean isErrorEnabled() {
		return log.isErrorEnabled();
	}

	public boolean isFatalEnabled() {
		return log.isFatalEnabled();
	}

	public void trace(Object message) {
		log.trace(message);
	}

	/**
	 * The Throwable overloads pass the exception through, so the stack trace is output by whatever
	 * the commons-logging backend is configured to do.
	 */
	public void trace(Object message, Throwable t) {
		log.trace(message, t);
	}

	public void debug(Object message) {
		log.debug(message);
	}

	public void debug(Object message, Throwable t) {
		log.debug(message, t);
	}

	public void info(Object message) {
		log.info(message);
	}

	public void info(Object message, Throwable t) {
		log.info(message, t);
	}

	public void warn(Object message) {
		log.warn(message);
	}

	public void warn(Object message, Throwable t) {
		log.warn(message, t);
	}

	public void error(Object message) {
		log.error(message);
	}

	public void error(Object message, Throwable t) {
		log.error(message, t);
	}

	public void fatal(Object message) {
		log.fatal(message);
	}

	public void fatal(Object message, Throwable t) {
		log.fatal(message, t);
	}
}
