/*
 * Implements the project's Logger interface by delegating to a wrapped Log4j logger. Most level
 * methods check the matching is*Enabled flag before calling Log4j. The overloads funnel into a
 * (format, parameters, throwable) form, and a lone String argument becomes a one-element parameter
 * array. The generic log methods pick a level themselves: INFO for plain objects and for category
 * messages, ERROR for anything given a throwable or parameters.
 */
package com.renrirex.iplat4j.core.log.impl;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.config.Category;

import org.apache.logging.log4j.message.ParameterizedMessage;

public class LoggerImpl implements Logger {
	
	private org.apache.logging.log4j.Logger log;
	
	public LoggerImpl(org.apache.logging.log4j.Logger log) {
		this.log = log;
	}

	public boolean isTraceEnabled() {
		return this.log.isTraceEnabled();
	}

	public boolean isDebugEnabled() {
		return this.log.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return this.log.isInfoEnabled();
	}

	public boolean isErrorEnabled() {
		return this.log.isErrorEnabled();
	}

	public boolean isFatalEnabled() {
		return this.log.isFatalEnabled();
	}

	public boolean isWarnEnabled() {
		return this.log.isWarnEnabled();
	}

	public void trace(Object message) {
		if (isTraceEnabled()) {
			this.log.trace(message);
		}
	}

	/**
	 * The String is treated as a format parameter, not an exception, so trace("id {}", "7") logs
	 * "id 7".
	 */
	public void trace(String message, String t) {
		trace(message, new Object[] { t });
	}

	public void trace(String message, Throwable t) {
		if (isTraceEnabled()) {
			this.log.trace(message, t);
		}
	}

	public void trace(String format, Object[] parmaters) {
		trace(format, parmaters, null);
	}

	public void trace(String format, Object[] parmaters, Throwable t) {
		if (isTraceEnabled()) {
			if (t == null) {
				// Separate calls with and without the throwable so Log4j receives the exception as
				// the event's throwable, beside the parameters, only when one is given.
				this.log.trace(format, parmaters);				
			}else {
				this.log.trace(new ParameterizedMessage(format, parmaters), t);
			}
		}
	}

	// level: Debug
	public void debug(Object message) {
		// There is no explicit enabled check here; Log4j's own level check decides whether the
		// message is kept.
		log.debug(message);
	}

	public void debug(String message, Throwable t) {
		if (isDebugEnabled()) {
			this.log.debug(message, t);
		}
	}

	public void debug(String format, String parmaters) {
		debug(format, new Object[] { parmaters });
	}

	public void debug(String format, Object[] parmaters) {
		debug(format, parmaters, null);
	}

	public void debug(String format, Object[] parmaters, Throwable t) {
		if (isDebugEnabled()) {
			if (t == null) {
				this.log.debug(format, parmaters);				
			}else {
				this.log.debug(new ParameterizedMessage(format, parmaters), t);
			}
		}
	}

	public void info(Object message) {
		if (isInfoEnabled()) {
			this.log.info(message);
		}
	}

	public void info(String message, String t) {
		info(message, new Object[] { t });
	}

	public void info(String message, Throwable t) {
		if (isInfoEnabled()) {
			this.log.info(message, t);
		}
	}

	public void info(String format, Object[] parmaters) {
		info(format, parmaters, null);
	}

	public void info(String format, Object[] parmaters, Throwable t) {
		if (isInfoEnabled()) {
			if (t == null) {
				this.log.info(format, parmaters);				
			}else {
				this.log.info(new ParameterizedMessage(format, parmaters), t);
			}
		}
	}

	public void warn(Object message) {
		if (isWarnEnabled()) {
			this.log.warn(message);
		}
	}

	public void warn(String message, Throwable t) {
		if (isWarnEnabled()) {
			this.log.warn(message, t);
		}
	}

	public void warn(String format, Object[] parmaters) {
		warn(format, parmaters, null);
	}

	public void warn(String format, Object[] parmaters, Throwable t) {
		if (isWarnEnabled()) {
			if (t == null) {
				this.log.warn(format, parmaters);				
			}else {
				this.log.warn(new ParameterizedMessage(format, parmaters), t);
			}
		}
	}

	// level: Error
	public void error(Object message) {
		if (isErrorEnabled()) {
			this.log.error(message);
		}
	}

	public void error(String message, Throwable t) {
		if (isErrorEnabled()) {
			this.log.error(message, t);
		}
	}

	public void error(String message, String t) {
		error(message, new Object[] { t });
	}

	public void error(String format, Object[] parmaters) {
		// The nested call checks isErrorEnabled again, so the outer check only skips that extra
		// call.
		if (isErrorEnabled()) {
			error(format, parmaters, null);
		}
	}

	public void error(String format, Object[] parmaters, Throwable t) {
		if (isErrorEnabled()) {
			if (t == null) {
				this.log.error(format, parmaters);				
			}else {
				this.log.error(new ParameterizedMessage(format, parmaters), t);
			}
		}
	}

	public void fatal(Object message) {
		if (isFatalEnabled()) {
			this.log.fatal(message);
		} 
	}

	public void fatal(String message, Throwable t) {
		if (isFatalEnabled()) {
			this.log.fatal(message, t);
		}
	}

	public void fatal(String message, String t) {
		fatal(message, new Object[] { t });
	}

	public void fatal(String format, Object[] parmaters) {
		fatal(format, parmaters, null);
	}

	public void fatal(String format, Object[] parmaters, Throwable t) {
		if (isFatalEnabled()) {
			if (t == null) {
				this.log.fatal(format, parmaters);				
			}else {
				this.log.fatal(new ParameterizedMessage(format, parmaters), t);
			}
		}
	}

	/**
	 * Only INFO is consulted, so a logger set to WARN or above reports false here.
	 */
	public boolean isLoggable() {
		return isInfoEnabled();
	}

	public void log(Object message) {
		if(message instanceof Throwable){
			// A Throwable passed as a plain message goes through Log4j's entry tracing, which logs
			// at TRACE level, while any other object is logged at INFO.
			this.log.entry(message);
		}else{
			this.log.info(message);
		}
	}

	/**
	 * Every log overload taking a throwable or parameters is written at ERROR, whatever the
	 * message says.
	 */
	public void log(String message, Throwable t) {
		this.log.error(message, t);
	}

	public void log(String message, String t) {
		log(message, new Object[] { t });
	}

	public void log(String format, Object[] parmaters) {
		log(format, parmaters, null);
	}

	/**
	 * With t null, this still logs at ERROR; for example, log("id {}", "7") produces the ERROR
	 * message "id 7".
	 */
	public void log(String format, Object[] parmaters, Throwable t) {
		this.log.error(new ParameterizedMessage(format, parmaters), t);
	}

	/**
	 * The category is not used; the message is logged at INFO as it stands.
	 */
	public void log(final Category cate, final Object msg) {
		this.log.info(msg);
	}

}
