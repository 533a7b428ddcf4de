/*
 * Adapts an ExecutionImpl to the Context lookup interface. The reserved key "execution" yields the
 * execution itself, and every other key reads or writes that execution's variables.
 */
package com.renrirex.ieasyflow.pvm.env;

import com.renrirex.ieasyflow.engine.PlatbpmException;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

import java.util.HashSet;
import java.util.Set;

/** Context that exposes an {@link ExecutionImpl} under the key "execution" together with its variables.
 *
 *
 */
public class ExecutionContext implements Context {

	public String getName() {
		return "execution";
	}

	/**
	 * execution属性
	 */
	protected ExecutionImpl execution;

	public ExecutionContext(ExecutionImpl execution) {
		this.execution = execution;
	}

	/**
	 * The reserved key is checked first, so a process variable named "execution" can never be read
	 * through this context.
	 */
	public Object get(String key) {
		if ("execution".equals(key)) {
			return execution;
		}
		return execution.getVariable(key);
	}

	public boolean has(String key) {
		if ("execution".equals(key)) {
			return true;
		}
		return execution.hasVariable(key);
	}

	public Set<String> keys() {
		Set<String> keys = new HashSet<String>(execution.getVariableKeys());
		keys.add("execution");
		return keys;
	}
	
	/**
	 * Writes go straight to the execution's variables, and the result is always null rather than
	 * the previous value.
	 */
	public Object set(String key, Object value) {
		if ("execution".equals(key)) {
			throw new PlatbpmException("can't set execution");
		}
		execution.setVariable(key, value);
		return null;
	}
	
	/**
	 * Matches when the requested type is ExecutionImpl or any supertype of it, so Object.class
	 * also returns the execution; any other type gives null.
	 */
	public <T> T get(Class<T> type) {
		if (type.isAssignableFrom(ExecutionImpl.class)) {
			return type.cast(execution);
		}
		return null;
	}

	public ExecutionImpl getExecution() {
		return execution;
	}
}
