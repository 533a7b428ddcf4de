/*
 * Contract that applies removed, added and modified records in one call.
 */
package com.renrirex.iplat4j.dao;

import java.util.Collection;

/**
 * DataSaver： 数据更新单元
 *
 */

public interface DataSaver {

	public void save(Collection removedRecords, Collection addedRecords, Collection modifiedRecords);
}
