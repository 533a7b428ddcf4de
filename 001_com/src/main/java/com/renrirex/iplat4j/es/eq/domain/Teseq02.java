/*
 * Holds one row of seven string columns: a group label and its Chinese name, plus the creator,
 * creation time, reviser, revision time and archive flag. It also describes those columns to the
 * platform metadata, so that services can use a fresh instance as a block template. The
 * constructor registers the column metadata. toMap later reads that metadata back by key to get
 * each column's length and scale. fromMap copies values from a map into the fields, and passes
 * each field's current value as the fallback.
 */
package com.renrirex.iplat4j.es.eq.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Teseq02 extends DaoEPBase {
	/**
	 * Every field starts as a single space, not null, so a new instance gives a row of
	 * single-space values and fromMap always has a non-null fallback to pass.
	 */
	private String groupLabel = " ";
	private String groupCname = " ";
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	private String archiveFlag = " ";
	/**
	 * Registers one EiColumn per field in the inherited eiMetadata, each with a maximum length and
	 * a descriptive name. Each column name must equal the key used for that field in fromMap and
	 * toMap, because toMap looks the column up by that exact string.
	 */
	public void initMetaData(){
		EiColumn col = null;
		col = new EiColumn("groupLabel");
		col.setFieldLength(32);
		col.setDescName("一级群组标识");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("groupCname");
		col.setFieldLength(32);
		col.setDescName("一级群组中文名");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("recCreator");
		col.setFieldLength(256);
		col.setDescName("记录创建责任者");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("recCreateTime");
		// Both time columns are declared 14 characters long, while the creator and reviser columns
		// allow 256.
		col.setFieldLength(14);
		col.setDescName("记录创建时刻");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("recRevisor");
		col.setFieldLength(256);
		col.setDescName("记录修改责任者");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("recReviseTime");
		col.setFieldLength(14);
		col.setDescName("记录修改时刻");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("archiveFlag");
		// The archive flag is declared as a single character, and toMap passes that length of 1 to
		// StringUtils.toString.
		col.setFieldLength(1);
		col.setDescName("归档标记");
		this.eiMetadata.addMeta(col);
		
	}
	public Teseq02(){
		// Metadata is built in the constructor so that eiMetadata is filled before a service reads
		// it or toMap looks columns up in it.
		this.initMetaData();
	}
	public String getGroupLabel() {
		return groupLabel;
	}
	public void setGroupLabel(String groupLabel) {
		this.groupLabel = groupLabel;
	}
	public String getGroupCname() {
		return groupCname;
	}
	public void setGroupCname(String groupCname) {
		this.groupCname = groupCname;
	}
	public String getRecCreator() {
		return recCreator;
	}
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}
	public String getRecCreateTime() {
		return recCreateTime;
	}
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}
	public String getRecRevisor() {
		return recRevisor;
	}
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}
	public String getRecReviseTime() {
		return recReviseTime;
	}
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
	public String getArchiveFlag() {
		return archiveFlag;
	}
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}
	@Override
	public void fromMap(Map values) {
		this.setGroupLabel(StringUtils.defaultIfEmpty((String)values.get("groupLabel"), this.groupLabel));
		this.setGroupCname(StringUtils.defaultIfEmpty((String)values.get("groupCname"), this.groupCname));
		this.setRecCreator(StringUtils.defaultIfEmpty((String)values.get("recCreator"), this.recCreator));
		this.setRecCreateTime(StringUtils.defaultIfEmpty((String)values.get("recCreateTime"), this.recCreateTime));
		this.setRecRevisor(StringUtils.defaultIfEmpty((String)values.get("recRevisor"), this.recRevisor));
		this.setRecReviseTime(StringUtils.defaultIfEmpty((String)values.get("recReviseTime"), this.recReviseTime));
		this.setArchiveFlag(StringUtils.defaultIfEmpty((String)values.get("archiveFlag"), this.archiveFlag));
	}

	@Override
	public Map toMap() {
		// A new HashMap is filled with one entry per field, keyed by field name. Each value is
		// formatted by StringUtils.toString with the length and scale of its registered column;
		// for example, groupLabel goes through with length 32 and recCreator with 256.
		Map values = new HashMap();
		values.put("groupLabel", StringUtils.toString(this.groupLabel,this.eiMetadata.getMeta("groupLabel").getFieldLength(),this.eiMetadata.getMeta("groupLabel").getScaleLength()));
		values.put("groupCname", StringUtils.toString(this.groupCname,this.eiMetadata.getMeta("groupCname").getFieldLength(),this.eiMetadata.getMeta("groupCname").getScaleLength()));
		values.put("recCreator", StringUtils.toString(this.recCreator,this.eiMetadata.getMeta("recCreator").getFieldLength(),this.eiMetadata.getMeta("recCreator").getScaleLength()));
		values.put("recCreateTime", StringUtils.toString(this.recCreateTime,this.eiMetadata.getMeta("recCreateTime").getFieldLength(),this.eiMetadata.getMeta("recCreateTime").getScaleLength()));
		values.put("recRevisor", StringUtils.toString(this.recRevisor,this.eiMetadata.getMeta("recRevisor").getFieldLength(),this.eiMetadata.getMeta("recRevisor").getScaleLength()));
		values.put("recReviseTime", StringUtils.toString(this.recReviseTime,this.eiMetadata.getMeta("recReviseTime").getFieldLength(),this.eiMetadata.getMeta("recReviseTime").getScaleLength()));
		values.put("archiveFlag", StringUtils.toString(this.archiveFlag,this.eiMetadata.getMeta("archiveFlag").getFieldLength(),this.eiMetadata.getMeta("archiveFlag").getScaleLength()));
		return values;
	}
	
}
