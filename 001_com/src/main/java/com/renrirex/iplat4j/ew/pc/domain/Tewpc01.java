/*
 * Maps six string fields to columns that the constructor registers in eiMetadata: a uuid primary
 * key, a process definition name, a category id, a one-character isAuth flag and two creator audit
 * columns. Unlike EUAF10 and EUAF11, it declares no fromMap or toMap of its own, only getters and
 * setters. Each field name must match the name passed to its EiColumn so the metadata and the bean
 * describe the same column.
 */
package com.renrirex.iplat4j.ew.pc.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;

/**
 * A row of tewpc01, the process definitions authorized to a process category.
 */
public class Tewpc01 extends DaoEPBase {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across recompiles as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All fields start as a single space, not null.
	 */
	private String uuid = " ";
	private String procDefName = " ";
	private String procCategoryId = " ";
	private String isAuth = " ";
	private String recCreator = " ";
	private String recCreateTime = " ";

	public Tewpc01() {
		initMetaData();
	}

	/**
	 * Adds the six columns in field order; uuid is the only primary key.
	 */
	public void initMetaData() {
		EiColumn eiColumn = null;
		eiColumn = new EiColumn("uuid");
		eiColumn.setPrimaryKey(true);
		// 36 characters is enough for a hyphenated UUID string.
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("主键");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("procDefName");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("流程定义名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("procCategoryId");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("流程分类ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("isAuth");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否授权");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		// recCreator is limited to 16 characters here, far shorter than the 256 used by the EUAF
		// classes.
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
	}

	public String getUuid() {
		return this.uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getProcDefName() {
		return this.procDefName;
	}

	public void setProcDefName(String procDefName) {
		this.procDefName = procDefName;
	}

	public String getProcCategoryId() {
		return this.procCategoryId;
	}

	public void setProcCategoryId(String procCategoryId) {
		this.procCategoryId = procCategoryId;
	}

	public String getIsAuth() {
		return this.isAuth;
	}

	public void setIsAuth(String isAuth) {
		this.isAuth = isAuth;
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
}
