package com.renrirex.ieasyflow.internal.log;

/**
 * Engine logger; instances come from the LogFactory in use (log4j by default).
 */
public abstract class Log {

	/**
	 * Always the log4j factory; nothing here replaces it, so every getLog goes through it.
	 */
	private static LogFactory logFactory = new Log4jLogFactory();

	public static Log getLog(String name) {
		return logFactory.getLog(name);
	}

	public abstract boolean isTraceEnabled();

	public abstract void trace(String msg);

	public abstract void debug(String msg);

	public abstract void info(String msg);

	public abstract void info(String msg, Throwable exception);

	public abstract void error(String msg, Throwable exception);
}
