/*
 * Adapter that forwards each Log call unchanged to the log4j Logger given at construction, so
 * level checks and output follow that logger's configuration.
 */
package com.renrirex.ieasyflow.internal.log;

import org.apache.log4j.Logger;

/**
 * Log that writes through a log4j logger.
 */
public class Log4jLog extends Log {

	private Logger log;

	public Log4jLog(Logger log) {
		this.log = log;
	}

	public boolean isTraceEnabled() {
		return log.isTraceEnabled();
	}

	public void trace(String msg) {
		log.trace(msg);
	}

	public void debug(String msg) {
		log.debug(msg);
	}

	public void info(String msg) {
		log.info(msg);
	}

	public void info(String msg, Throwable exception) {
		log.info(msg, exception);
	}

	public void error(String msg, Throwable exception) {
		log.error(msg, exception);
	}
}
