/*
 * Supplies named Log instances to callers.
 */
package com.renrirex.ieasyflow.internal.log;

public interface LogFactory {
	/**
	 * Returns the Log for the given name.
	 */
	Log getLog(String name);
}
