/*
 * Describes row columns only: there are no fields or accessors, and the constructor just registers
 * seven EiColumns in eiMetadata so that blocks of activity rows have names, lengths and display
 * names. The rows themselves are keyed by these column names, so any code filling them must use
 * the same spelling, such as activityInstanceId.
 */
package com.renrirex.iplat4j.ew.sl.service;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;

/**
 * Columns of the activity instances shown by the process tracking page.
 */
public class EWSLActivityTracking extends DaoEPBase {
	/**
	 * A fixed serialVersionUID keeps the serialized form stable across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	public EWSLActivityTracking() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("activityInstanceId");
		eiColumn.setPrimaryKey(true);
		// Only the key column is given type "N" and scale 0, with length 20. The other six set no
		// type and so keep EiColumn's default, which includes startTime and endTime, stored as
		// 32-character columns.
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("活动实例ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("activityName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("活动名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("transitionName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("流出转移");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("state");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("状态");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("startTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("开始时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("type");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("活动类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("endTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("结束时间");
		eiMetadata.addMeta(eiColumn);
	}
}
