/*
 * An untyped map of query conditions, field name to value, with no added behaviour.
 */
package com.renrirex.platform.core.security.base;

import java.util.HashMap;

/**
 * Filter类。
 * 封装了查询条件的类。例如设置查询条件Filter.put(key,value)其中key值是查询条件字段名,
 * value值为字段值。
 *
 */
public class Filter extends HashMap {
	private static final long serialVersionUID = 1L;
}
