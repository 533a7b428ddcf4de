/*
 * Registers five EiColumns and holds no data itself: an activity id key, plus name, start time,
 * end time and state.
 */
package com.renrirex.iplat4j.ew.wf.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;

/**
 * Columns of the activity instances of a process instance, as listed by ServiceEWWF00.
 */
public class EWWFActivity extends DaoEPBase {
	private static final long serialVersionUID = 1L;

	public EWWFActivity() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn = null;
		// The names are mixed-case, such as "Activityid" and "ActivitystartTime", and lookups are
		// by exact string. Rows must use this spelling, which differs from EWSLActivityTracking's
		// activityInstanceId.
		eiColumn = new EiColumn("Activityid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("活动实例ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("Activityname");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("活动名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ActivitystartTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("活动开始时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ActivityendTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("活动结束时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("Activitystate");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("活动状态");
		eiMetadata.addMeta(eiColumn);
	}
}
