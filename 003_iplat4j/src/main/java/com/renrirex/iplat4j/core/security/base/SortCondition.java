/*
 * Maps a field name to ASC or DESC. Validator.checkSort allows one entry, which the getters read;
 * on an empty map they throw NoSuchElementException.
 */
package com.renrirex.iplat4j.core.security.base;

import java.util.HashMap;

public class SortCondition extends HashMap {
	private static final long serialVersionUID = 1L;

	public static final String ASC = "ASC";
	public static final String DESC = "DESC";

	public void addAsc(String value) {
		put(value, ASC);
	}

	public void addDesc(String value) {
		put(value, DESC);
	}

	public String getSortKey() {
		return keySet().iterator().next().toString();
	}

	public String getSortValue() {
		// An empty value means ascending.
		if("".equals(values().iterator().next().toString())){
			return ASC;
		}
		else
			return values().iterator().next().toString();
	}

}
