/*
 * Logging contract with a check method for each level (TRACE, DEBUG, INFO, WARN, ERROR, FATAL)
 * and, per level, a plain message method plus format overloads. The overloads take a single String
 * argument, an argument array, a Throwable, or an array with a Throwable. A generic log family
 * with isLoggable sits alongside them, plus a variant taking an explicit Category.
 */
package com.renrirex.iplat4j.core.log;

import com.renrirex.iplat4j.core.log.config.Category;

public interface Logger {
	// 是否启用TRACE级别日志
	boolean isTraceEnabled();

	// 是否启用DEBUG级别日志
	boolean isDebugEnabled();

	// 是否启用INFO级别日志
	boolean isInfoEnabled();

	// 是否启用ERROR级别日志
	boolean isErrorEnabled();

	// 是否启用FATAL级别日志
	boolean isFatalEnabled();

	// 是否启用WARN级别日志
	boolean isWarnEnabled();

	// 记录级别为TRACE的日志
	void trace(Object msg);

	void trace(String format, String arg);

	void trace(String format, Throwable t);

	void trace(String format, Object[] args);

	void trace(String format, Object[] args, Throwable t);

	// 记录级别为DEBUG的日志
	void debug(Object msg);

	void debug(String format, Throwable t);

	void debug(String format, String arg);

	void debug(String format, Object[] args);

	void debug(String format, Object[] args, Throwable t);

	// 记录级别为INFO的日志
	void info(Object msg);

	void info(String format, String arg);

	void info(String format, Throwable t);

	void info(String format, Object[] args);

	void info(String format, Object[] args, Throwable t);

	// 记录级别为WARN的日志
	void warn(Object msg);

	/**
	 * Unlike the other levels, WARN has no overload taking a format with a single String argument.
	 */
	void warn(String format, Throwable t);

	void warn(String format, Object[] args);

	void warn(String format, Object[] args, Throwable t);

	// 记录级别为ERROR的日志
	void error(Object msg);

	void error(String format, Throwable t);

	void error(String format, String arg);

	void error(String format, Object[] args);

	void error(String format, Object[] args, Throwable t);

	// 记录级别为FATAL的日志
	void fatal(Object msg);

	void fatal(String format, Throwable t);

	void fatal(String format, String arg);

	void fatal(String format, Object[] args);

	void fatal(String format, Object[] args, Throwable t);

	/**
	 * Paired with the level-independent log methods below, as each is* check is paired with its
	 * level.
	 */
	boolean isLoggable();

	// 记录一般级别的日志
	void log(Object msg);

	void log(String format, Throwable t);

	void log(String format, String arg);

	void log(String format, Object[] args);

	void log(String format, Object[] args, Throwable t);

	// 按指定级别记录日志
	void log(Category category, Object msg);

}
