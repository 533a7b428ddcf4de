package com.renrirex.ieasyflow.pvm.type;

import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;

import java.io.Serializable;

/**
 * A process variable of an execution. The class name of the subclass is stored with the value,
 * and tells which kind of value a stored row holds when it is loaded again.
 */
public abstract class Variable implements Serializable {
	private static final long serialVersionUID = 1L;

	protected long dbid;
	protected String key;
	protected ExecutionImpl execution;

	/**
	 * The execution is passed in; the subclasses shown return their stored value without using it.
	 */
	public abstract Object getValue(ExecutionImpl execution);

	/**
	 * Each subclass converts the value to its own type, so a value of the wrong kind fails there.
	 */
	public abstract void setValue(Object value);

	public long getDbid() {
		return dbid;
	}

	public void setDbid(long dbid) {
		this.dbid = dbid;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public ExecutionImpl getExecution() {
		return execution;
	}

	public void setExecution(ExecutionImpl execution) {
		this.execution = execution;
	}
}
