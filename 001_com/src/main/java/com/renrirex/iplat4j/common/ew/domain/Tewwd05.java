/*
 * Holds one variable row of id, name, value, type and description plus four audit fields, all as
 * Strings that start as a single space. The constructor calls initMetaData, which adds one
 * EiColumn per field, in field order, to the inherited eiMetadata. id is the only primary-key
 * column, and no column is given a type, so all keep EiColumn's default.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;

/**
 * A row of tewwd05, the global workflow variables.
 */
public class Tewwd05 extends DaoEPBase {
	private static final long serialVersionUID = 1L;

	/**
	 * id is registered with length 36, unlike the 32 used for the id columns of Tewsz01 and
	 * Tewsz02.
	 */
	private String id = " ";
	private String name = " ";
	/**
	 * varvalue is always text. The type field beside it is not used here to convert or check it,
	 * so a value such as 42 stays the string "42".
	 */
	private String varvalue = " ";
	private String type = " ";
	private String description = " ";
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";

	public Tewwd05() {
		initMetaData();
	}

	/**
	 * The nine blocks each end in addMeta before the shared local is reassigned. Calling this
	 * again passes every column to addMeta a second time.
	 */
	public void initMetaData() {
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("变量ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("name");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("变量名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("varvalue");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("变量值");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("type");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("变量类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("description");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("描述");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVarvalue() {
		return this.varvalue;
	}

	/**
	 * Stores the text as given, with no check against the registered length of 255 or against
	 * type.
	 */
	public void setVarvalue(String varvalue) {
		this.varvalue = varvalue;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRecCreator() {
		return this.recCreator;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getRecCreateTime() {
		return this.recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor() {
		return this.recRevisor;
	}

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime() {
		return this.recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
}
