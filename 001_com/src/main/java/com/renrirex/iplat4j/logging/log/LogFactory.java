/*
 * Creates named Log instances; each implementation adapts one logging library.
 */
package com.renrirex.iplat4j.logging.log;

/**
 * 定义获得日志类的方式
 */
public interface LogFactory {
	public Log getLog(String name);
}
