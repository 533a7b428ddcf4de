/*
 * Holds one row of seven string columns: a post label and its Chinese name, plus the same creator,
 * revision and archive columns as the group row type. The constructor registers these columns in
 * the inherited metadata. toMap formats each field using the length and scale it looks up there by
 * name. fromMap fills the fields from a map and keeps each current value as the fallback.
 */
package com.renrirex.iplat4j.es.eq.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Teseq0201 extends DaoEPBase {
	/**
	 * Each field defaults to a single space, so a template row built from a new instance has no
	 * null values.
	 */
	private String postLabel = " ";
	private String postCname = " ";
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	private String archiveFlag = " ";
	/**
	 * Adds one EiColumn per field to eiMetadata with its length and descriptive name. Renaming a
	 * column here without changing the matching key in toMap would break toMap's lookup for that
	 * column.
	 */
	public void initMetaData(){
		EiColumn col = null;
		col = new EiColumn("postLabel");
		// The post label and Chinese name are each declared 32 characters long.
		col.setFieldLength(32);
		col.setDescName("岗位标识");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("postCname");
		col.setFieldLength(32);
		col.setDescName("岗位中文名");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("recCreator");
		col.setFieldLength(256);
		col.setDescName("记录创建责任者");
		this.eiMetadata.addMeta(col);
		col = new EiColumn("recCreateTime");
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
		// The archive flag column is one character long, the shortest column registered here.
		col.setFieldLength(1);
		col.setDescName("归档标记");
		this.eiMetadata.addMeta(col);
	}
	public Teseq0201(){
		// Calling initMetaData during construction is what lets services hand teseq0201.eiMetadata
		// straight to a block.
		this.initMetaData();
	}
	public String getPostLabel() {
		return postLabel;
	}
	public void setPostLabel(String postLabel) {
		this.postLabel = postLabel;
	}
	public String getPostCname() {
		return postCname;
	}
	public void setPostCname(String postCname) {
		this.postCname = postCname;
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
		this.setPostLabel(StringUtils.defaultIfEmpty((String)values.get("postLabel"), this.postLabel));
		this.setPostCname(StringUtils.defaultIfEmpty((String)values.get("postCname"), this.postCname));
		this.setRecCreator(StringUtils.defaultIfEmpty((String)values.get("recCreator"), this.recCreator));
		this.setRecCreateTime(StringUtils.defaultIfEmpty((String)values.get("recCreateTime"), this.recCreateTime));
		this.setRecRevisor(StringUtils.defaultIfEmpty((String)values.get("recRevisor"), this.recRevisor));
		this.setRecReviseTime(StringUtils.defaultIfEmpty((String)values.get("recReviseTime"), this.recReviseTime));
		this.setArchiveFlag(StringUtils.defaultIfEmpty((String)values.get("archiveFlag"), this.archiveFlag));
	}

	@Override
	public Map toMap() {
		// Each field is passed through StringUtils.toString with its own column's field length and
		// scale from eiMetadata; postCname, for example, is formatted with length 32. The values
		// go into a new HashMap keyed by field name.
		Map values = new HashMap();
		values.put("postLabel", StringUtils.toString(this.postLabel,this.eiMetadata.getMeta("postLabel").getFieldLength(),this.eiMetadata.getMeta("postLabel").getScaleLength()));
		values.put("postCname", StringUtils.toString(this.postCname,this.eiMetadata.getMeta("postCname").getFieldLength(),this.eiMetadata.getMeta("postCname").getScaleLength()));
		values.put("recCreator", StringUtils.toString(this.recCreator,this.eiMetadata.getMeta("recCreator").getFieldLength(),this.eiMetadata.getMeta("recCreator").getScaleLength()));
		values.put("recCreateTime", StringUtils.toString(this.recCreateTime,this.eiMetadata.getMeta("recCreateTime").getFieldLength(),this.eiMetadata.getMeta("recCreateTime").getScaleLength()));
		values.put("recRevisor", StringUtils.toString(this.recRevisor,this.eiMetadata.getMeta("recRevisor").getFieldLength(),this.eiMetadata.getMeta("recRevisor").getScaleLength()));
		values.put("recReviseTime", StringUtils.toString(this.recReviseTime,this.eiMetadata.getMeta("recReviseTime").getFieldLength(),this.eiMetadata.getMeta("recReviseTime").getScaleLength()));
		values.put("archiveFlag", StringUtils.toString(this.archiveFlag,this.eiMetadata.getMeta("archiveFlag").getFieldLength(),this.eiMetadata.getMeta("archiveFlag").getScaleLength()));
		return values;
	}
	
}
