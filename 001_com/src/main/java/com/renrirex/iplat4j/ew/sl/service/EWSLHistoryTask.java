/*
 * Registers ten EiColumns and nothing else: there are no fields or accessors. The metadata gives
 * each task row a taskId key plus assignee, completer, state, times, comment, form, consigner and
 * last executor columns. Code building task rows must use these exact names, for example
 * formResourceName and lastExecutor, for the values to line up with the metadata.
 */
package com.renrirex.iplat4j.ew.sl.service;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;

/**
 * Columns of the tasks of an activity instance shown by the process tracking page.
 */
public class EWSLHistoryTask extends DaoEPBase {
	/**
	 * A fixed serialVersionUID keeps the serialized form stable across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	public EWSLHistoryTask() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("taskId");
		eiColumn.setPrimaryKey(true);
		// As in EWSLActivityTracking, only the key gets type "N" with scale 0; every other column
		// keeps the default type.
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("任务ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("assignee");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("任务处理者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("completer");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("任务完成者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("state");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("状态");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("startTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("开始时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("endTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("结束时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("comment");
		// comment allows 1000 characters, the widest column here; the others stay at 255 or 32.
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("审批意见");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("formResourceName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("表单");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("consigner");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("委托人");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("lastExecutor");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("上一处理人");
		eiMetadata.addMeta(eiColumn);
	}
}
