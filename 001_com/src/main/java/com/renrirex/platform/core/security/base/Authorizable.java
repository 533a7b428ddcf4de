/*
 * An Entity identified by a name and a category.
 */
package com.renrirex.platform.core.security.base;

public class Authorizable extends Entity {
	private static final long serialVersionUID = 1L;

	/**
	 * Stores empty strings so getName and getCategory return "" rather than null.
	 */
	public Authorizable() {
		this.setName("");
		this.setCategory("");
	}
	
	public Authorizable(String name,String category) {
		super(name, category);
	}

}
