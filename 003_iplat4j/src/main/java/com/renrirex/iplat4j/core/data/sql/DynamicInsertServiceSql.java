/*
 * Dynamic insert description: base SQL text plus a list of value entries, starting empty until
 * setValues replaces it.
 */
package com.renrirex.iplat4j.core.data.sql;

import java.util.ArrayList;
import java.util.List;

public class DynamicInsertServiceSql extends DynamicServiceSql {

	private List<DynamicServiceValueSql> values = new ArrayList<DynamicServiceValueSql>();

	public List<DynamicServiceValueSql> getValues() {
		return values;
	}

	public void setValues(List<DynamicServiceValueSql> values) {
		this.values = values;
	}
}
