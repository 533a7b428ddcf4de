package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;

/**
 * An activity instance row of tewwf01 together with the display name of its activity.
 */
public class Tewwf01a extends Tewwf01 {
	private static final long serialVersionUID = 1L;

	/**
	 * This is set only after the Tewwf01 constructor has already run initMetaData, so the override
	 * below must not read it.
	 */
	private String activityDisplayName = " ";

	/** the columns of Tewwf01 and the activity display name; called by the Tewwf01 constructor */
	public void initMetaData() {
		// The parent columns are added first, so the display name is always the last column.
		super.initMetaData();
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("activityDisplayName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("活动显示名称");
		eiMetadata.addMeta(eiColumn);
	}

	public String getActivityDisplayName() {
		return this.activityDisplayName;
	}

	public void setActivityDisplayName(String activityDisplayName) {
		this.activityDisplayName = activityDisplayName;
	}
}
