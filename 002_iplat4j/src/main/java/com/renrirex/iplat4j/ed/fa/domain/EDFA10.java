/*
 * Describes one record with a generated id, a screen's English and Chinese names, a user id, a
 * project name, audit fields, an archive flag and a node order number. The constructor fills the
 * inherited eiMetadata with one column description per field, so the metadata is ready as soon as
 * an instance exists. All fields start as a single space rather than null.
 */
package com.renrirex.iplat4j.ed.fa.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;

public class EDFA10 extends DaoEPBase {
	
	/**
	 * Runs the base constructor first and then registers the columns, so eiMetadata holds every
	 * column before any caller reads it.
	 */
	public EDFA10() {
        super();
        initMetaData();
    }
	
	/**
	 * Each field defaults to a single space, not null or an empty string, so an unset value still
	 * reads as non-null text.
	 */
	public String pk_tedfa10_id = " ";
	public String form_ename = " ";//画面英文名
	public String form_cname = " ";//画面中文名
	public String user_id = " ";//用户标识
	
	public String project_ename = " ";//项目英文名
	public String rec_creator = " ";//创建人
	public String rec_create_time = " ";//创建时间
	public String rec_revisor = " ";//修改人
	public String rec_revise_time = " ";//修改时间
	public String archive_flag = " ";//归档标记
	public String node_sortId = " ";//节点顺序号
	
	
	/**
	 * Columns are registered in the same order as the fields are declared. Each column name is
	 * spelled exactly like its field, node_sortId included.
	 */
	public void initMetaData() {
		
		// The id is the only column marked as primary key, non-nullable and hidden. The other
		// columns are visible, and the nullable ones among them are marked so explicitly.
		EiColumn column = new EiColumn("pk_tedfa10_id");
		column.setDescName("uuid");
		column.setMaxLength(20);
		column.setNullable(false);
		column.setPrimaryKey(true);
		column.setVisible(false);
		eiMetadata.addMeta(column);
		
		column = new EiColumn("form_ename");
		column.setDescName("画面英文名");
		column.setMaxLength(20);
		column.setNullable(true);
		eiMetadata.addMeta(column);
		
		column = new EiColumn("form_cname");
		column.setDescName("画面中文名");
		column.setMaxLength(20);
		column.setNullable(true);
		eiMetadata.addMeta(column);
		
		column = new EiColumn("user_id");
		column.setDescName("用户标识");
		column.setMaxLength(20);
		column.setNullable(true);
		eiMetadata.addMeta(column);
		
		column = new EiColumn("project_ename");
		column.setDescName("项目英文名");
		column.setMaxLength(20);
		column.setNullable(true);
		eiMetadata.addMeta(column);
		
		// The four audit columns set a field length (16 for people, 17 for times) instead of a max
		// length. They leave nullability at the EiColumn default.
		column = new EiColumn("rec_creator");
		column.setFieldLength(16);
		column.setDescName("创建人");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("rec_create_time");
		column.setFieldLength(17);
		column.setDescName("创建时间");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("rec_revisor");
		column.setFieldLength(16);
		column.setDescName("修改人");
		eiMetadata.addMeta(column);
		
		column = new EiColumn("rec_revise_time");
		column.setFieldLength(17);
		column.setDescName("修改时间");
		eiMetadata.addMeta(column);
		
		// archive_flag and node_sortId are described like the business columns: max length 20 and
		// nullable.
		column = new EiColumn("archive_flag");
		column.setDescName("归档标记");
		column.setMaxLength(20);
		column.setNullable(true);
		eiMetadata.addMeta(column);
		
		column = new EiColumn("node_sortId");
		column.setDescName("节点顺序号");
		column.setMaxLength(20);
		column.setNullable(true);
		eiMetadata.addMeta(column);
		
		
		
		
	}
	
	
	
	
	
	/**
	 * The accessors read and write the public fields directly, with no checks or conversion. Code
	 * can use either the fields or these methods.
	 */
	public String getPk_tedfa10_id() {
		return pk_tedfa10_id;
	}


	public void setPk_tedfa10_id(String pk_tedfa10_id) {
		this.pk_tedfa10_id = pk_tedfa10_id;
	}


	public String getForm_ename() {
		return form_ename;
	}


	public void setForm_ename(String form_ename) {
		this.form_ename = form_ename;
	}


	public String getForm_cname() {
		return form_cname;
	}


	public void setForm_cname(String form_cname) {
		this.form_cname = form_cname;
	}


	public String getUser_id() {
		return user_id;
	}


	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}


	public String getProject_ename() {
		return project_ename;
	}


	public void setProject_ename(String project_ename) {
		this.project_ename = project_ename;
	}


	public String getRec_creator() {
		return rec_creator;
	}


	public void setRec_creator(String rec_creator) {
		this.rec_creator = rec_creator;
	}


	public String getRec_create_time() {
		return rec_create_time;
	}


	public void setRec_create_time(String rec_create_time) {
		this.rec_create_time = rec_create_time;
	}


	public String getRec_revisor() {
		return rec_revisor;
	}


	public void setRec_revisor(String rec_revisor) {
		this.rec_revisor = rec_revisor;
	}


	public String getRec_revise_time() {
		return rec_revise_time;
	}


	public void setRec_revise_time(String rec_revise_time) {
		this.rec_revise_time = rec_revise_time;
	}


	public String getArchive_flag() {
		return archive_flag;
	}


	public void setArchive_flag(String archive_flag) {
		this.archive_flag = archive_flag;
	}


	public String getNode_sortId() {
		return node_sortId;
	}


	public void setNode_sortId(String node_sortId) {
		this.node_sortId = node_sortId;
	}
	
	
	
	
	
}
