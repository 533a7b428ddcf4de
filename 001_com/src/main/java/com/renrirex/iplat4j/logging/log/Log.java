/*
 * The low-level logging contract. It has one isXxxEnabled check per level from trace to fatal,
 * plus a plain and a Throwable-carrying method for each level. LogOfApache fulfils it by
 * delegating to commons-logging.
 */
package com.renrirex.iplat4j.logging.log;

/**
 * 底层日志接口，由LogFactory按名称获得
 */
public interface Log {

	/**
	 * The enabled checks let callers skip building a costly message when that level is off.
	 */
	public boolean isTraceEnabled();

	public boolean isDebugEnabled();

	public boolean isInfoEnabled();

	public boolean isWarnEnabled();

	public boolean isErrorEnabled();

	public boolean isFatalEnabled();

	public void trace(Object message);

	public void trace(Object message, Throwable t);

	public void debug(Object message);

	public void debug(Object message, Throwable t);

	public void info(Object message);

	public void info(Object message, Throwable t);

	public void warn(Object message);

	public void warn(Object message, Throwable t);

	public void error(Object message);

	public void error(Object message, Throwable t);

	public void fatal(Object message);

	public void fatal(Object message, Throwable t);
}
