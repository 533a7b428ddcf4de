/*
 * Holds one per-user key/value entry plus record-audit columns, and converts it to and from a
 * plain Map for the DaoEPBase layer. The constructor registers the eight columns in the inherited
 * eiMetadata. toMap formats each field using the lengths stored there, so the names used in
 * initMetaData and toMap must stay identical. fromMap reads the same eight keys back, offering
 * each field's current value as the fallback.
 */
package com.renrirex.iplat4j.common.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class TES11 extends DaoEPBase {
	/**
	 * 用户标识
	 */
	private String userId = " ";
	/**
	 * 主键英文
	 */
	private String keyEname = " ";
	/**
	 * 键的值
	 */
	private String keyValue = " ";
	/**
	 * 记录创建责任者
	 */
	private String recCreator = " ";
	/**
	 * 记录创建时刻
	 */
	private String recCreateTime = " ";
	/**
	 * 记录修改责任者
	 */
	private String recRevisor = " ";
	/**
	 * 记录修改时刻
	 */
	private String recReviseTime = " ";
	/**
	 * 归档标记
	 */
	private String archiveFlag = " ";

	/**
	 * Only userId and keyEname are flagged as primary key, so one user can hold many entries, one
	 * per keyEname. keyValue and the audit columns are ordinary data.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("userId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("用户标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("keyEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(40);
		eiColumn.setDescName("主键英文");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("keyValue");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("键的值");
		eiMetadata.addMeta(eiColumn);

		// The four audit columns pair a creator or revisor (length 256) with a time (length 14).
		// They are separate columns with no link between them in this code; filling them in is
		// left to callers.
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);

		// archiveFlag has length 1, the narrowest column here, and toMap passes this length when
		// formatting the flag.
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * initMetaData runs on construction, so toMap can look up all eight columns on any instance
	 * without a separate setup call.
	 */
	public TES11() {
		initMetaData();
	}

	/**
	 * userId<br>
	 */
	public String getUserId() {
		return this.userId;
	}

	/**
	 * userId<br>
	 */
	public void setUserId(String userId) {
		// The argument is stored as given, null included, with no length check against the
		// metadata.
		this.userId = userId;
	}

	/**
	 * keyEname<br>
	 */
	public String getKeyEname() {
		return this.keyEname;
	}

	/**
	 * keyEname<br>
	 */
	public void setKeyEname(String keyEname) {
		this.keyEname = keyEname;
	}

	/**
	 * keyValue<br>
	 */
	public String getKeyValue() {
		return this.keyValue;
	}

	/**
	 * keyValue<br>
	 */
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	/**
	 * recCreator<br>
	 */
	public String getRecCreator() {
		return this.recCreator;
	}

	/**
	 * recCreator<br>
	 */
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	/**
	 * recCreateTime<br>
	 */
	public String getRecCreateTime() {
		return this.recCreateTime;
	}

	/**
	 * recCreateTime<br>
	 */
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	/**
	 * recRevisor<br>
	 */
	public String getRecRevisor() {
		return this.recRevisor;
	}

	/**
	 * recRevisor<br>
	 */
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	/**
	 * recReviseTime<br>
	 */
	public String getRecReviseTime() {
		return this.recReviseTime;
	}

	/**
	 * recReviseTime<br>
	 */
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	/**
	 * archiveFlag<br>
	 */
	public String getArchiveFlag() {
		return this.archiveFlag;
	}

	/**
	 * archiveFlag<br>
	 */
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	@Override
	public void fromMap(Map map) {
		// The map value is cast to String before defaultIfEmpty sees it, so a non-String value
		// under any of these keys throws ClassCastException. The field's own current value is the
		// fallback argument on every line.
		setUserId(StringUtils.defaultIfEmpty((String) map.get("userId"), userId));
		setKeyEname(StringUtils.defaultIfEmpty((String) map.get("keyEname"), keyEname));
		setKeyValue(StringUtils.defaultIfEmpty((String) map.get("keyValue"), keyValue));
		setRecCreator(StringUtils.defaultIfEmpty((String) map.get("recCreator"), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty((String) map.get("recCreateTime"), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty((String) map.get("recRevisor"), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty((String) map.get("recReviseTime"), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty((String) map.get("archiveFlag"), archiveFlag));
	}

	@Override
	public Map toMap() {
		// Each of the eight entries comes from StringUtils.toString with the field length and
		// scale length read from eiMetadata. For example, recCreateTime is formatted with length
		// 14 and keyEname with length 40.
		Map map = new HashMap();

		map.put("userId", StringUtils.toString(this.userId, eiMetadata.getMeta("userId").getFieldLength(), eiMetadata.getMeta("userId").getScaleLength()));
		map.put("keyEname", StringUtils.toString(this.keyEname, eiMetadata.getMeta("keyEname").getFieldLength(), eiMetadata.getMeta("keyEname").getScaleLength()));
		map.put("keyValue", StringUtils.toString(this.keyValue, eiMetadata.getMeta("keyValue").getFieldLength(), eiMetadata.getMeta("keyValue").getScaleLength()));
		map.put("recCreator", StringUtils.toString(this.recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength()));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata.getMeta("recCreateTime").getScaleLength()));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength()));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata.getMeta("recReviseTime").getScaleLength()));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, eiMetadata.getMeta("archiveFlag").getFieldLength(), eiMetadata.getMeta("archiveFlag").getScaleLength()));

		return map;
	}

}
