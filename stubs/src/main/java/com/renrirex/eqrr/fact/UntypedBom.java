package com.renrirex.eqrr.fact;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the rules engine client's UntypedBom (the rules engine and its client library are
 * not in this tree and no registry serves them): a fact of a named business object type holding
 * its properties by name.
 */
public class UntypedBom {

	private String typeName;
	private Map<String, Object> properties = new HashMap<String, Object>();

	public UntypedBom(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeName() {
		return typeName;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}
}
