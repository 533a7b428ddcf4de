/*
 * A Logger that prints straight to the console with no level filtering. Debug, info, trace, warn
 * and log messages go to standard output, while error and fatal messages go to standard error.
 * Messages are optionally prefixed with a bracketed module name. Pattern messages are expanded
 * with java.text.MessageFormat. A shared instance with module "Logging" comes from
 * getConsoleLogger.
 */
package com.renrirex.iplat4j.logging.impl;

import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.config.Category;

import java.text.MessageFormat;

public class ConsoleLogger implements Logger {
	/**
	 * This shared instance is created lazily by getConsoleLogger and reused on later calls.
	 */
	private static ConsoleLogger consoleLogger = null; // 日志对象

	public static ConsoleLogger getConsoleLogger() {
		if (consoleLogger == null) {
			consoleLogger = new ConsoleLogger("Logging");
		}

		return consoleLogger;
	}

	/**
	 * The prefix stays null when the no-argument constructor is used, and messages are then
	 * printed without one.
	 */
	private String modulePrefix = null; // 模块前缀

	public ConsoleLogger() {

	}

	public ConsoleLogger(String module) {
		setModule(module);
	}

	/**
	 * A null module is rejected, so a prefix is never the text "[null]". Example: module "Core"
	 * gives prefix "[Core]", and the message "started" prints as "[Core]started".
	 */
	private void setModule(String module) {
		if (module == null) {
			throw new IllegalArgumentException("Module Name can NOT be NULL");
		}

		modulePrefix = "[" + module + "]";
	}

	/**
	 * Without a prefix, message.toString() is called, so a null message throws
	 * NullPointerException. With a prefix, string concatenation prints it as "null".
	 */
	private String fullMessage(Object message) {
		if (modulePrefix == null) {
			return message.toString();
		} else {
			return modulePrefix + message;
		}
	}

	/**
	 * A new MessageFormat is built on every call. Example: "{0} of {1}" with {"3", "5"} gives "3
	 * of 5". A malformed pattern throws IllegalArgumentException from the constructor.
	 */
	private String formatedMsg(String format, Object[] params) {

		MessageFormat msgFormat = new MessageFormat(format);

		return msgFormat.format(params);
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#debug(java.lang.Object, java.lang.Throwable)
	 */
	public void debug(Object message, Throwable t) {
		// The message goes to standard output. Throwable.printStackTrace() writes to standard
		// error, so the two can interleave out of order. A null t throws NullPointerException.
		System.out.println(fullMessage(message));
		t.printStackTrace();
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#debug(java.lang.Object)
	 */
	public void debug(Object message) {
		System.out.println(fullMessage(message));

	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#debug(java.lang.String, java.lang.Object[])
	 */
	public void debug(String format, Object[] parmaters) {
		// The arguments are expanded before the prefix is added, so the prefix is never parsed as
		// part of the pattern.
		String formatMsg = formatedMsg(format, parmaters);
		System.out.println(fullMessage(formatMsg));
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#error(java.lang.Object, java.lang.Throwable)
	 */
	public void error(Object message, Throwable t) {
		// Both the message and the stack trace go to standard error and stay in order.
		System.err.println(fullMessage(message));
		t.printStackTrace(System.err);
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#error(java.lang.Object)
	 */
	public void error(Object message) {
		System.err.println(fullMessage(message));

	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#error(java.lang.String, java.lang.Object[])
	 */
	public void error(String format, Object[] parmaters) {
		String formatMsg = formatedMsg(format, parmaters);
		System.err.println(fullMessage(formatMsg));
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#fatal(java.lang.Object, java.lang.Throwable)
	 */
	public void fatal(Object message, Throwable t) {
		// Fatal behaves the same as error: the message and the trace both go to standard error.
		System.err.println(fullMessage(message));
		t.printStackTrace(System.err);
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#fatal(java.lang.Object)
	 */
	public void fatal(Object message) {
		System.err.println(fullMessage(message));

	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#fatal(java.lang.String, java.lang.Object[])
	 */
	public void fatal(String format, Object[] parmaters) {
		String formatMsg = formatedMsg(format, parmaters);
		System.err.println(fullMessage(formatMsg));

	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#info(java.lang.Object, java.lang.Throwable)
	 */
	public void info(Object message, Throwable t) {
		// The message goes to standard output and the trace to standard error, the same as debug.
		System.out.println(fullMessage(message));
		t.printStackTrace();
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#info(java.lang.Object)
	 */
	public void info(Object message) {
		System.out.println(fullMessage(message));

	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#info(java.lang.String, java.lang.Object[])
	 */
	public void info(String format, Object[] parmaters) {
		String formatMsg = formatedMsg(format, parmaters);
		System.out.println(fullMessage(formatMsg));
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#isDebugEnabled()
	 */
	public boolean isDebugEnabled() {
		// Every is*Enabled check and isLoggable return true, so callers' guards never suppress
		// console output.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#isErrorEnabled()
	 */
	public boolean isErrorEnabled() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#isFatalEnabled()
	 */
	public boolean isFatalEnabled() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#isInfoEnabled()
	 */
	public boolean isInfoEnabled() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#isLoggable()
	 */
	public boolean isLoggable() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#isTraceEnabled()
	 */
	public boolean isTraceEnabled() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#isWarnEnabled()
	 */
	public boolean isWarnEnabled() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#log(java.lang.Object)
	 */
	public void log(Object message) {
		// Plain log messages go to standard output, like info.
		System.out.println(fullMessage(message));

	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#log(java.lang.String, java.lang.Object[])
	 */
	public void log(String format, Object[] parmaters) {
		// The pattern is expanded with the same MessageFormat rules as the other levels.
		String formatMsg = formatedMsg(format, parmaters);
		System.out.println(fullMessage(formatMsg));
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#trace(java.lang.Object, java.lang.Throwable)
	 */
	public void trace(Object message, Throwable t) {
		// The message goes to standard output and the trace to standard error.
		System.out.println(fullMessage(message));
		t.printStackTrace();
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#trace(java.lang.Object)
	 */
	public void trace(Object message) {
		System.out.println(fullMessage(message));

	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#trace(java.lang.String, java.lang.Object[])
	 */
	public void trace(String format, Object[] parmaters) {
		String formatMsg = formatedMsg(format, parmaters);
		System.out.println(fullMessage(formatMsg));
	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#warn(java.lang.Object, java.lang.Throwable)
	 */
	public void warn(Object message, Throwable t) {
		// Warn uses standard output, unlike error and fatal.
		System.out.println(fullMessage(message));
		t.printStackTrace();

	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#warn(java.lang.Object)
	 */
	public void warn(Object message) {
		System.out.println(fullMessage(message));

	}

	/* (non-Javadoc)
	 * @see com.renrirex.iplat4j.logging.Logger#warn(java.lang.String, java.lang.Object[])
	 */
	public void warn(String format, Object[] parmaters) {
		String formatMsg = formatedMsg(format, parmaters);
		System.out.println(fullMessage(formatMsg));
	}

	public void debug(String format, Object[] parmaters, Throwable t) {
		
	}

	public void error(String format, Object[] parmaters, Throwable t) {
		
	}

	public void fatal(String format, Object[] parmaters, Throwable t) {
		
	}

	public void info(String format, Object[] parmaters, Throwable t) {
		
	}

	public void log(Category cate, Object msg) {
		
	}

	public void log(String format, Object[] parmaters, Throwable t) {
		
	}

	/**
	 * This delegates to the one-argument log, so the output is the same as log(message).
	 */
	public void log(Object message, Throwable t) {
		log(message);
	}

	public void trace(String format, Object[] parmaters, Throwable t) {
		
	}

	public void warn(String format, Object[] parmaters, Throwable t) {
		
	}

	
}
