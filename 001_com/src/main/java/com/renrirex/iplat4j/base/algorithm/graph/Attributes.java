/*
 * Lets graph nodes and edges keep arbitrary objects under string keys.
 */
package com.renrirex.iplat4j.base.algorithm.graph;

public interface Attributes {
	public void setAttribute(String key, Object value);

	public Object getAttribute(String key);
}
