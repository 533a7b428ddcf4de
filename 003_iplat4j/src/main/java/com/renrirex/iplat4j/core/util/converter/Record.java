/*
 * String-valued property bag keyed by any object, with key listing and a Map view.
 */
package com.renrirex.iplat4j.core.util.converter;

import java.util.Map;
import java.util.Set;

public interface Record {
	public String getProperty( Object key );
	public void setProperty( Object key , String value );
	public Set getPropertyKeys();
	public Map toMap();
}
