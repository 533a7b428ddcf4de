/*
 * Holds one post-type record (label, name and the record-keeping fields for creator, creation
 * time, revisor, revision time and archive flag) and maps it to and from a string-keyed map.
 * Construction registers eight EiColumn entries in eiMetadata. fromMap lays present entries over
 * the current fields, and toMap emits every field formatted against its column. The label doubles
 * as the identifier: it is written under both id and label, while fromMap reads only label.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>标题: ESPostType.java</p>
 * <p>描述:角色类型</p>
 */
public class ESPostType extends DaoEPBase{
    /**
	 * 角色类型标识KEY
	 */
	public static final String KEY_PSTY_ID = "id";
	
	/**
	 * 角色类型标签KEY
	 */
	public static final String KEY_PSTY_LABEL = "label";
	
	/**
	 * 角色类型名称KEY
	 */
	public static final String KEY_PSTY_NAME = "name";

	/**
	 * 记录创建责任者KEY
	 */
	public static final String KEY_PSTY_CREATOR = "rec_creator";
	
	/**
	 * 记录创建时刻KEY
	 */
	public static final String KEY_PSTY_CREATE_TIME = "rec_create_time";
	
	/**
	 * 记录修改责任者KEY
	 */
	public static final String KEY_PSTY_REVISOR = "rec_revisor";
	
	/**
	 * 记录修改时刻KEY
	 */
	public static final String KEY_PSTY_REVISE_TIME = "rec_revise_time";
	
	/**
	 * 归档标记KEY
	 */
	public static final String KEY_PSTY_ARCHIVE_FLAG = "archive_flag";
	
	/**
	 * 角色类型标签
	 */
	protected String label = " ";
	
	/**
	 * 角色类型名称
	 */
	protected  String name = " ";
	
	/**
	 * 记录创建责任者  
	 */
	private String creator = " ";
	
	/**
	 * 记录创建时间
	 */
	private String createTime = " ";
	
	/**
	 * 记录修改责任者
	 */
	private String revisor = " ";
	
	/**
	 * 记录修改时间
	 */
	private String reviseTime = " ";
	
	/**
	 * 记录归档标记
	 */
	private String archiveFlag = " ";
	
	/**
	 * 角色类型
	 */
	public ESPostType() {
		// Registers the eight columns up front; toMap formats each field through a column looked
		// up by key, so these must exist first.
		initMetaData();
	}
	
	public ESPostType(String label, String name) {
		// Runs the no-arg constructor first, so the metadata and the " " defaults are in place;
		// only label and name are then overwritten, and the five record-keeping fields stay " ".
		this();
		this.label = label;
		this.name = name;
	}
	
	public void fromMap(Map map) {
		
		// Each assignment falls back to the current value via defaultIfEmpty when the map has no
		// usable entry. The id key is never read, so {id: "A", label: "B"} sets label to "B".
		label =StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_PSTY_LABEL)),label);
		name =StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_PSTY_NAME)),name);
		creator =StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_PSTY_CREATOR)),creator);
		createTime =StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_PSTY_CREATE_TIME)),createTime);
		revisor =StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_PSTY_REVISOR)),revisor);
		reviseTime =StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_PSTY_REVISE_TIME)),reviseTime);
		archiveFlag =StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_PSTY_ARCHIVE_FLAG)),archiveFlag);
	}
	
	public Map toMap() {
		Map map = new HashMap();
		// The id entry is built from label using the label column, so id and label always carry
		// the same formatted value.
		map.put(KEY_PSTY_ID, StringUtils.toString(label, eiMetadata.getMeta(KEY_PSTY_LABEL)));
		map.put(KEY_PSTY_LABEL, StringUtils.toString(label, eiMetadata.getMeta(KEY_PSTY_LABEL)));
		map.put(KEY_PSTY_NAME, StringUtils.toString(name, eiMetadata.getMeta(KEY_PSTY_NAME)));
		map.put(KEY_PSTY_CREATOR, StringUtils.toString(creator, eiMetadata.getMeta(KEY_PSTY_CREATOR)));
		map.put(KEY_PSTY_CREATE_TIME, StringUtils.toString(createTime, eiMetadata.getMeta(KEY_PSTY_CREATE_TIME)));
		map.put(KEY_PSTY_REVISOR, StringUtils.toString(revisor, eiMetadata.getMeta(KEY_PSTY_REVISOR)));
		map.put(KEY_PSTY_REVISE_TIME, StringUtils.toString(reviseTime, eiMetadata.getMeta(KEY_PSTY_REVISE_TIME)));
		map.put(KEY_PSTY_ARCHIVE_FLAG, StringUtils.toString(archiveFlag, eiMetadata.getMeta(KEY_PSTY_ARCHIVE_FLAG)));
		return map;
	}
	
	/**
	 * Registers the eight columns in the same order toMap writes them; the id column is 50 long
	 * while the label it mirrors is 14.
	 */
	public void initMetaData() {
		EiColumn column = new EiColumn(KEY_PSTY_ID);
		column.setFieldLength(50);
		column.setDescName("角色类型标识");
		eiMetadata.addMeta(column);
		
		column = new EiColumn(KEY_PSTY_LABEL);
		column.setFieldLength(14);
		column.setDescName("角色类型标签");
		eiMetadata.addMeta(column);
		
		column = new EiColumn(KEY_PSTY_NAME);
		column.setFieldLength(100);
		column.setDescName("角色类型名称");
		eiMetadata.addMeta(column);
		
		column = new EiColumn(KEY_PSTY_CREATOR);
		// Creator and revisor columns allow 256 characters; the two time columns allow 14 and the
		// archive flag allows 1.
		column.setFieldLength(256);
		column.setDescName("记录创建责任者");
		eiMetadata.addMeta(column);
		
		column = new EiColumn(KEY_PSTY_CREATE_TIME);
		column.setFieldLength(14);
		column.setDescName("记录创建时刻");
		eiMetadata.addMeta(column);
		
		column = new EiColumn(KEY_PSTY_REVISOR);
		column.setFieldLength(256);
		column.setDescName("记录修改责任者");
		eiMetadata.addMeta(column);
		
		column = new EiColumn(KEY_PSTY_REVISE_TIME);
		column.setFieldLength(14);
		column.setDescName("记录修改时刻");
		eiMetadata.addMeta(column);
		
		column = new EiColumn(KEY_PSTY_ARCHIVE_FLAG);
		column.setFieldLength(1);
		column.setDescName("归档标记");
		eiMetadata.addMeta(column);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setRevisor(String revisor) {
		this.revisor = revisor;
	}

	public void setReviseTime(String reviseTime) {
		this.reviseTime = reviseTime;
	}

	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}
	
	
}
