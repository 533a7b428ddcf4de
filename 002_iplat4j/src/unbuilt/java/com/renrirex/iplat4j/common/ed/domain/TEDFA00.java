/*
 * Holds one form record of eighteen string columns: the form's names, load path, type, two module
 * levels, initial service, authorization flag, parameters, audit data, archive and sub-application
 * codes, an icon and two classification columns. The constructor registers one EiColumn per column
 * in the inherited eiMetadata, with form_ename as the only primary key. fromMap copies matching
 * map entries into the fields, and toMap writes them back out, both using the exact field names as
 * keys. toMap fetches each column's metadata by that same key, so initMetaData has to run first,
 * which the constructor does.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Most names are snake_case, but businessCategory and operateType are camelCase. Map keys and
 * metadata names are matched exactly as spelled, so callers must use the same forms.
 */
public class TEDFA00 extends DaoEPBase{

	

	public TEDFA00(){
	    // meta data
	    this.initMetaData();
	}
	/**
	 * Each block creates a column, sets its length and display name, then adds it; a column joins
	 * the metadata only once addMeta is called. A new column also needs a field, a getter and
	 * setter pair, and an entry in both fromMap and toMap.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("form_ename");
		
		// This is the only column flagged as a primary key, and it is 8 characters long.
		eiColumn.setPrimaryKey(true);
		
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("画面英文名");
		
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("form_cname");
		
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("画面中文名");
		
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("form_load_path");
		
		eiColumn.setFieldLength(250);
		eiColumn.setDescName("画面载入的路径");
		
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("form_type");
		
		// form_type and archive_flag are the only single-character columns.
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("画面类型");
		
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("module_ename_1");
		
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("一级模块英文名");
		
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("module_ename_2");
		
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("二级模块英文名");
		
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("init_load_service_ename");
		
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("初始处理服务英文名");
		
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("is_auth");
		
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("是否授权");
		
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("form_param");
		
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("画面参数");
		
		eiMetadata.addMeta(eiColumn);
		
		// The four audit columns have the same lengths as in TEDDBT4: 16 for the person columns
		// and 17 for the time columns.
		eiColumn = new EiColumn("rec_creator");
		
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("创建人");
		
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("rec_create_time");
		
		eiColumn.setFieldLength(17);
		eiColumn.setDescName("创建时间");
		
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("rec_revisor");
		
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("修改人");
		
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("rec_revise_time");
		
		eiColumn.setFieldLength(17);
		eiColumn.setDescName("修改时间");
		
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("archive_flag");
		
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("subapp_code");
		
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("归档标记");
		
		eiMetadata.addMeta(eiColumn);
		
		/**
		 * 画面图标字段
		 */
		eiColumn = new EiColumn("icon_info");
		
		eiColumn.setFieldLength(128);
		eiColumn.setDescName("图标");
		
		eiMetadata.addMeta(eiColumn);
		
		/**
		 * 业务类型
		 */
		eiColumn = new EiColumn("businessCategory");
		
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("业务类型");
		
		eiMetadata.addMeta(eiColumn);
		
		/**
		 * 操作分类
		 */
		eiColumn = new EiColumn("operateType");
		
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("操作分类");
		
		eiMetadata.addMeta(eiColumn);
		
	}
	
	/**
	 * The fields are public as well as having getters and setters, so code can assign them
	 * directly without the setters. All of them start as a single space instead of null.
	 */
	public String form_ename	  =		" ";
	public String form_cname	  =		" ";
	public String form_load_path	  =		" ";
	public String form_type	  =		" ";
	public String module_ename_1	  =		" ";
	public String module_ename_2	  =		" ";
	public String init_load_service_ename	  =		" ";
	public String is_auth	  =		" ";
	public String form_param	  =		" ";
	public String rec_creator	  =		" ";
	public String rec_create_time	  =		" ";
	public String rec_revisor	  =		" ";
	public String rec_revise_time	  =		" ";
	public String archive_flag	  =		" ";
	public String subapp_code	  =		" ";
	public String icon_info	  =		" ";
	public String businessCategory	  =		" ";
	public String operateType	  =		" ";
	
	/**
	 * The accessors only read or write the field. They do no trimming and do not check values
	 * against the lengths registered in initMetaData.
	 */
	public String getForm_ename() {
		return this.form_ename;
	}

	public void setForm_ename(String form_ename) {
		this.form_ename = form_ename;
	}

	public String getForm_cname() {
		return this.form_cname;
	}

	public void setForm_cname(String form_cname) {
		this.form_cname = form_cname;
	}

	public String getForm_load_path() {
		return this.form_load_path;
	}

	public void setForm_load_path(String form_load_path) {
		this.form_load_path = form_load_path;
	}

	public String getForm_type() {
		return this.form_type;
	}

	public void setForm_type(String form_type) {
		this.form_type = form_type;
	}

	public String getModule_ename_1() {
		return this.module_ename_1;
	}

	public void setModule_ename_1(String module_ename_1) {
		this.module_ename_1 = module_ename_1;
	}

	public String getModule_ename_2() {
		return this.module_ename_2;
	}

	public void setModule_ename_2(String module_ename_2) {
		this.module_ename_2 = module_ename_2;
	}

	public String getInit_load_service_ename() {
		return this.init_load_service_ename;
	}

	public void setInit_load_service_ename(String init_load_service_ename) {
		this.init_load_service_ename = init_load_service_ename;
	}

	public String getIs_auth() {
		return this.is_auth;
	}

	public void setIs_auth(String is_auth) {
		this.is_auth = is_auth;
	}

	public String getForm_param() {
		return this.form_param;
	}

	public void setForm_param(String form_param) {
		this.form_param = form_param;
	}

	public String getRec_creator() {
		return this.rec_creator;
	}

	public void setRec_creator(String rec_creator) {
		this.rec_creator = rec_creator;
	}

	public String getRec_create_time() {
		return this.rec_create_time;
	}

	public void setRec_create_time(String rec_create_time) {
		this.rec_create_time = rec_create_time;
	}

	public String getRec_revisor() {
		return this.rec_revisor;
	}

	public void setRec_revisor(String rec_revisor) {
		this.rec_revisor = rec_revisor;
	}

	public String getRec_revise_time() {
		return this.rec_revise_time;
	}

	public void setRec_revise_time(String rec_revise_time) {
		this.rec_revise_time = rec_revise_time;
	}

	public String getArchive_flag() {
		return this.archive_flag;
	}

	public void setArchive_flag(String archive_flag) {
		this.archive_flag = archive_flag;
	}

	public String getSubapp_code() {
		return subapp_code;
	}
	public void setSubapp_code(String subapp_code) {
		this.subapp_code = subapp_code;
	}
	public String getIcon_info() {
		return icon_info;
	}
	public void setIcon_info(String icon_info) {
		this.icon_info = icon_info;
	}
	public String getBusinessCategory() {
		return businessCategory;
	}
	public void setBusinessCategory(String businessCategory) {
		this.businessCategory = businessCategory;
	}
	public String getOperateType() {
		return operateType;
	}
	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
	
	

	//sets properties with values from a Map
	public void fromMap(Map map) {
	    // Each entry is converted with StringUtils.toString and passed to defaultIfEmpty, with the
	    // field's current value as the fallback, so a missing key leaves that field as it was. For
	    // example, a map with only form_ename and form_cname updates those two fields, while the
	    // other sixteen keep their values; on a new object those values are a single space. The
	    // raw Map type lets values of any type arrive before conversion.
	    this.setForm_ename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form_ename")), form_ename));

	    this.setForm_cname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form_cname")), form_cname));

	    this.setForm_load_path(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form_load_path")), form_load_path));

	    this.setForm_type(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form_type")), form_type));

	    this.setModule_ename_1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("module_ename_1")), module_ename_1));

	    this.setModule_ename_2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("module_ename_2")), module_ename_2));

	    this.setInit_load_service_ename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("init_load_service_ename")), init_load_service_ename));

	    this.setIs_auth(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("is_auth")), is_auth));

	    this.setForm_param(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form_param")), form_param));

	    this.setRec_creator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_creator")), rec_creator));

	    this.setRec_create_time(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_create_time")), rec_create_time));

	    this.setRec_revisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_revisor")), rec_revisor));

	    this.setRec_revise_time(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_revise_time")), rec_revise_time));

	    this.setArchive_flag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archive_flag")), archive_flag));

	    this.setSubapp_code(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("subapp_code")), subapp_code));
	    
	    // These three keys are read in the same way as the ones above. businessCategory and
	    // operateType are looked up in camelCase, unlike the snake_case keys before them.
	    this.setIcon_info(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("icon_info")), icon_info));
	    this.setBusinessCategory(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("businessCategory")), businessCategory));
	    this.setOperateType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("operateType")), operateType));
	}
	
	//composes a Map with members as its entries.
	public Map toMap() {
	    // Builds a new HashMap on every call, with eighteen entries, one per column. Each value is
	    // converted together with the EiColumn registered under the same key, so the conversion
	    // can use that column's metadata.
	    Map map = new HashMap();
		    map.put("form_ename", StringUtils.toString(form_ename, eiMetadata.getMeta("form_ename")));
		    map.put("form_cname", StringUtils.toString(form_cname, eiMetadata.getMeta("form_cname")));
		    map.put("form_load_path", StringUtils.toString(form_load_path, eiMetadata.getMeta("form_load_path")));
		    map.put("form_type", StringUtils.toString(form_type, eiMetadata.getMeta("form_type")));
		    map.put("module_ename_1", StringUtils.toString(module_ename_1, eiMetadata.getMeta("module_ename_1")));
		    map.put("module_ename_2", StringUtils.toString(module_ename_2, eiMetadata.getMeta("module_ename_2")));
		    map.put("init_load_service_ename", StringUtils.toString(init_load_service_ename, eiMetadata.getMeta("init_load_service_ename")));
		    map.put("is_auth", StringUtils.toString(is_auth, eiMetadata.getMeta("is_auth")));
		    map.put("form_param", StringUtils.toString(form_param, eiMetadata.getMeta("form_param")));
		    map.put("rec_creator", StringUtils.toString(rec_creator, eiMetadata.getMeta("rec_creator")));
		    map.put("rec_create_time", StringUtils.toString(rec_create_time, eiMetadata.getMeta("rec_create_time")));
		    map.put("rec_revisor", StringUtils.toString(rec_revisor, eiMetadata.getMeta("rec_revisor")));
		    map.put("rec_revise_time", StringUtils.toString(rec_revise_time, eiMetadata.getMeta("rec_revise_time")));
		    map.put("archive_flag", StringUtils.toString(archive_flag, eiMetadata.getMeta("archive_flag")));
		    map.put("subapp_code", StringUtils.toString(subapp_code, eiMetadata.getMeta("subapp_code")));
		    
		    // These last three entries match the three columns registered last in initMetaData. A
		    // new column needs its own put here, or toMap leaves it out without any error.
		    map.put("icon_info", StringUtils.toString(icon_info, eiMetadata.getMeta("icon_info")));
		    map.put("businessCategory", StringUtils.toString(businessCategory, eiMetadata.getMeta("businessCategory")));
		    map.put("operateType", StringUtils.toString(operateType, eiMetadata.getMeta("operateType")));
	    return map;
	}
	
}
