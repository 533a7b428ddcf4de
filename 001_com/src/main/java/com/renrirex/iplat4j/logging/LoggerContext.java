/*
 * Static wrappers over Log4j's MDC. Each value is therefore held per thread and shows up in that
 * thread's log output until it is removed or cleared.
 */
package com.renrirex.iplat4j.logging;

import java.util.Hashtable;

import org.apache.log4j.MDC;

/**
 * 日志上下文：当前线程的日志属性(如LOG_USER、LOG_IP)，存于Log4j的MDC中
 */
public class LoggerContext {

	public static void put(String key, Object value) {
		MDC.put(key, value);
	}

	public static Object get(String key) {
		return MDC.get(key);
	}

	public static String getString(String key) {
		Object value = MDC.get(key);
		// Returns null for an absent key, otherwise the stored value's toString().
		return value == null ? null : value.toString();
	}

	public static void remove(String key) {
		MDC.remove(key);
	}

	public static void clear() {
		MDC.clear();
	}

	public static Hashtable getContext() {
		return MDC.getContext();
	}
}
