package com.renrirex.iplat4j.core.log;

import java.util.Hashtable;

import org.apache.logging.log4j.ThreadContext;

/**
 * 日志上下文：当前线程的Log4j2 ThreadContext中的键值
 */
public class LoggerContext {

	public static Object get(String key) {
		return ThreadContext.get(key);
	}

	public static Hashtable getContext() {
		return new Hashtable(ThreadContext.getContext());
	}
}
