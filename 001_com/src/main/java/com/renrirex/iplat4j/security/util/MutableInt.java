/*
 * Boxes an int that can be changed in place and serialized, so several holders can see the same
 * value.
 */
package com.renrirex.iplat4j.security.util;

import java.io.Serializable;

/**
 * 可修改的int值，供多处共享同一个值（如分级管理的层级）。
 */
public class MutableInt implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not synchronized; holders on different threads need their own locking.
	 */
	private int value;

	public MutableInt(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
