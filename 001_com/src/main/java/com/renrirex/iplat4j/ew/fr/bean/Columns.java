package com.renrirex.iplat4j.ew.fr.bean;

import java.util.List;

/**
 * The Column entries of a foreground service; the field name matches the implicit collection
 * declared for XStream.
 */
public class Columns {

	/**
	 * There is no setter, so the list is filled through the field and is null until then.
	 */
	private List<Column> Columns;

	public List<Column> getColumns() {
		return Columns;
	}
}
