/*
 * Extends the data item record with three columns: the sequence of the target item of a merge or
 * update, and the project and table English names. Each override calls the parent first and then
 * adds its own columns or keys, so the parent's columns come before these.
 */
package com.renrirex.iplat4j.ei.it.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

/**
 * 数据项及其使用表，itemSeq1 为合并/更新的目标数据项序号
 */
public class EIIT0000 extends EIIT00 {

	/**
	 * Zero and single-blank defaults keep these fields non-null before fromMap runs.
	 */
	private Integer itemSeq1 = Integer.valueOf(0);	// 目标数据项序号
	private String projectEname = " ";	// 项目英文名
	private String tableEname = " ";	// 表英文名

	public EIIT0000() {
	}

	public void initMetaData() {
		// The parent's columns go in first, and the three columns added here follow them in the
		// metadata.
		super.initMetaData();
		EiColumn eiColumn;

		// itemSeq1 is a whole number: numeric, length 10, no decimals.
		eiColumn = new EiColumn("itemSeq1");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("目标数据项序号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("projectEname");
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("项目英文名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("tableEname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("表英文名");
		eiMetadata.addMeta(eiColumn);
	}

	public Integer getItemSeq1() {
		return this.itemSeq1;
	}

	public void setItemSeq1(Integer itemSeq1) {
		this.itemSeq1 = itemSeq1;
	}

	public String getProjectEname() {
		return this.projectEname;
	}

	public void setProjectEname(String projectEname) {
		this.projectEname = projectEname;
	}

	public String getTableEname() {
		return this.tableEname;
	}

	public void setTableEname(String tableEname) {
		this.tableEname = tableEname;
	}

	public void fromMap(Map map) {
		// The parent fills its own fields first; the three fields here then pass their current
		// values as fallbacks.
		super.fromMap(map);
		setItemSeq1(NumberUtils.toInteger(StringUtils.toString(map.get("itemSeq1")), itemSeq1));
		setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), projectEname));
		setTableEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tableEname")), tableEname));
	}

	public Map toMap() {
		// The parent's map is extended rather than replaced, so the result holds every column.
		Map map = super.toMap();
		map.put("itemSeq1", StringUtils.toString(itemSeq1, eiMetadata.getMeta("itemSeq1")));
		map.put("projectEname", StringUtils.toString(projectEname, eiMetadata.getMeta("projectEname")));
		map.put("tableEname", StringUtils.toString(tableEname, eiMetadata.getMeta("tableEname")));
		return map;
	}
}
