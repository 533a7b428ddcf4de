/*
 * Query contract that returns a list for a map of parameters.
 */
package com.renrirex.iplat4j.es.util;

import java.util.List;
import java.util.Map;

public interface IQuery {
	public List queryData(Map map);
}
