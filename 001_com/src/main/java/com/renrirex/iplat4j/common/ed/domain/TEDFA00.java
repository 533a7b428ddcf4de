/*
 * Carries one row of seventeen string columns for DaoEPBase, keyed by form_ename, with each column
 * reachable both as a public field and through a getter and setter. The constructor registers one
 * EiColumn per field, with its length, in the inherited eiMetadata. toMap later fetches these
 * columns by name to format every field, while fromMap copies map values back through the setters,
 * passing each current value as the fallback. Field names, EiColumn names and map keys are matched
 * only as strings, so adding or renaming a column means changing the field, initMetaData and both
 * map methods together.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/*********
 * 类型:   PO
 * 描述:   画面信息主表  
 *********/
public class TEDFA00 extends DaoEPBase { 
	//画面英文名  
		public String form_ename = " ";
		//画面中文名  
		public String form_cname = " ";
		//画面载入的路径  
		public String form_load_path = " ";
		//画面类型
		public String form_type = " ";
		//一级模块英文名  
		public String module_ename_1 = " ";
		//二级模块英文名  
		public String module_ename_2 = " ";
		//初始处理服务英文名  
		public String init_load_service_ename = " ";
		//是否设置分级授权 
		public String is_grade = " ";
		//是否授权 
		public String is_auth = " ";
		//画面参数  
		public String form_param = " ";
		//画面技术风格  
		public String form_style = " ";
		//记录创建责任者  
		public String rec_creator = " ";
		//记录创建时刻  
		public String rec_create_time = " ";
		//记录修改责任者  
		public String rec_revisor = " ";
		//记录修改时刻  
		public String rec_revise_time = " ";
		//归档标记
		public String archive_flag = " ";
		//应用名
		public String subapp_code = " ";
		
	/**
	 * Columns are added in the same order as the fields. Of the seventeen, only form_ename is
	 * flagged as primary key.
	 */
	public void initMetaData(){
		EiColumn temp = new EiColumn("form_ename");
		temp.setPrimaryKey(true);
			// The key column is limited to 8 characters in its metadata. That is much shorter than
			// the 250 allowed for form_load_path or the 256 allowed for the two rec_ person
			// columns.
			temp.setFieldLength(8);
		temp.setDescName("画面英文名");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("form_cname");
				temp.setFieldLength(50);
		temp.setDescName("画面中文名");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("form_load_path");
				temp.setFieldLength(250);
		temp.setDescName("画面载入的路径");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("form_type");
				// form_type and archive_flag are single-character columns of length 1, and
				// form_style allows 2.
				temp.setFieldLength(1);
		temp.setDescName("画面类型");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("module_ename_1");
				temp.setFieldLength(10);
		temp.setDescName("一级模块英文名");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("module_ename_2");
				temp.setFieldLength(10);
		temp.setDescName("二级模块英文名");
		eiMetadata.addMeta(temp); 
    	 
		// init_load_service_ename gets length 30, the module columns 10 each and form_param 255.
		temp = new EiColumn("init_load_service_ename");
				temp.setFieldLength(30);
		temp.setDescName("初始处理服务英文名");
		eiMetadata.addMeta(temp); 
    	 
		// is_grade and is_auth are both given length 10 rather than 1, so their metadata leaves
		// room for values longer than one character.
		temp = new EiColumn("is_grade");
				temp.setFieldLength(10);
		temp.setDescName("是否设置分级授权");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("is_auth");
				temp.setFieldLength(10);
		temp.setDescName("是否授权");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("form_param");
				temp.setFieldLength(255);
		temp.setDescName("画面参数");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("form_style");
				temp.setFieldLength(2);
		temp.setDescName("画面技术风格");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("rec_creator");
				// rec_creator and rec_revisor share the same length of 256, the widest in this
				// class.
				temp.setFieldLength(256);
		temp.setDescName("记录创建责任者");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("rec_create_time");
				// rec_create_time and rec_revise_time are plain string columns of length 14, like
				// every other column here; no date type is used.
				temp.setFieldLength(14);
		temp.setDescName("记录创建时刻");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("rec_revisor");
				temp.setFieldLength(256);
		temp.setDescName("记录修改责任者");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("rec_revise_time");
				temp.setFieldLength(14);
		temp.setDescName("记录修改时刻");
		eiMetadata.addMeta(temp); 
    	 
		temp = new EiColumn("archive_flag");
				temp.setFieldLength(1);
		temp.setDescName("归档标记");
		eiMetadata.addMeta(temp); 
    	 // This is the seventeenth and last column, with length 64. fromMap and toMap also handle
    	 // it last.
    	 temp = new EiColumn("subapp_code");
				temp.setFieldLength(64);
		temp.setDescName("归档标记");
		eiMetadata.addMeta(temp); 
	}
   
	/**
	 * Building the metadata in the constructor means each column that toMap looks up by name is
	 * registered before any call can reach it.
	 */
	public TEDFA00(){
		initMetaData(); 
	}
      
  
	  /**
	   * @return the 画面英文名 String
	   */
	public String getForm_ename() {
		// Because the fields are public, callers can also read and write them directly without
		// these accessors. fromMap uses the setters, while toMap reads the fields themselves.
		return form_ename;
	}

	/**
	 * @param form_ename the form_ename to set
	 */
	public void setForm_ename(String form_ename) {
			this.form_ename = form_ename;
	}	 
  
	  /**
	   * @return the 画面中文名 String
	   */
	public String getForm_cname() {
		return form_cname;
	}

	/**
	 * @param form_cname the form_cname to set
	 */
	public void setForm_cname(String form_cname) {
			this.form_cname = form_cname;
	}	 
  
	  /**
	   * @return the 画面载入的路径 String
	   */
	public String getForm_load_path() {
		return form_load_path;
	}

	/**
	 * @param form_load_path the form_load_path to set
	 */
	public void setForm_load_path(String form_load_path) {
			this.form_load_path = form_load_path;
	}	 
  
	  /**
	   * @return the 画面类型 String
	   */
	public String getForm_type() {
		return form_type;
	}

	/**
	 * @param form_type the form_type to set
	 */
	public void setForm_type(String form_type) {
			this.form_type = form_type;
	}	 
  
	  /**
	   * @return the 一级模块英文名 String
	   */
	public String getModule_ename_1() {
		return module_ename_1;
	}

	/**
	 * @param module_ename_1 the module_ename_1 to set
	 */
	public void setModule_ename_1(String module_ename_1) {
			this.module_ename_1 = module_ename_1;
	}	 
  
	  /**
	   * @return the 二级模块英文名 String
	   */
	public String getModule_ename_2() {
		return module_ename_2;
	}

	/**
	 * @param module_ename_2 the module_ename_2 to set
	 */
	public void setModule_ename_2(String module_ename_2) {
			this.module_ename_2 = module_ename_2;
	}	 
  
	  /**
	   * @return the 初始处理服务英文名 String
	   */
	public String getInit_load_service_ename() {
		return init_load_service_ename;
	}

	/**
	 * @param init_load_service_ename the init_load_service_ename to set
	 */
	public void setInit_load_service_ename(String init_load_service_ename) {
			this.init_load_service_ename = init_load_service_ename;
	}	 
  
	  /**
	   * @return the 是否设置分级授权 String
	   */
	public String getIs_grade() {
		return is_grade;
	}

	/**
	 * @param is_grade the is_grade to set
	 */
	public void setIs_grade(String is_grade) {
			this.is_grade = is_grade;
	}	 
  
	  /**
	   * @return the 是否授权 String
	   */
	public String getIs_auth() {
		return is_auth;
	}

	/**
	 * @param is_auth the is_auth to set
	 */
	public void setIs_auth(String is_auth) {
			this.is_auth = is_auth;
	}	 
  
	  /**
	   * @return the 画面参数 String
	   */
	public String getForm_param() {
		return form_param;
	}

	/**
	 * @param form_param the form_param to set
	 */
	public void setForm_param(String form_param) {
			this.form_param = form_param;
	}	 
  
	  /**
	   * @return the 画面技术风格 String
	   */
	public String getForm_style() {
		return form_style;
	}

	/**
	 * @param form_style the form_style to set
	 */
	public void setForm_style(String form_style) {
			this.form_style = form_style;
	}	 
  
	  /**
	   * @return the 记录创建责任者 String
	   */
	public String getRec_creator() {
		return rec_creator;
	}

	/**
	 * @param rec_creator the rec_creator to set
	 */
	public void setRec_creator(String rec_creator) {
			this.rec_creator = rec_creator;
	}	 
  
	  /**
	   * @return the 记录创建时刻 String
	   */
	public String getRec_create_time() {
		return rec_create_time;
	}

	/**
	 * @param rec_create_time the rec_create_time to set
	 */
	public void setRec_create_time(String rec_create_time) {
			this.rec_create_time = rec_create_time;
	}	 
  
	  /**
	   * @return the 记录修改责任者 String
	   */
	public String getRec_revisor() {
		return rec_revisor;
	}

	/**
	 * @param rec_revisor the rec_revisor to set
	 */
	public void setRec_revisor(String rec_revisor) {
			this.rec_revisor = rec_revisor;
	}	 
  
	  /**
	   * @return the 记录修改时刻 String
	   */
	public String getRec_revise_time() {
		return rec_revise_time;
	}

	/**
	 * @param rec_revise_time the rec_revise_time to set
	 */
	public void setRec_revise_time(String rec_revise_time) {
			this.rec_revise_time = rec_revise_time;
	}	 
  
	  /**
	   * @return the 归档标记 String
	   */
	public String getArchive_flag() {
		return archive_flag;
	}

	/**
	 * @param archive_flag the archive_flag to set
	 */
	public void setArchive_flag(String archive_flag) {
			this.archive_flag = archive_flag;
	}

	/**
	 * fromMap writes subapp_code through this setter, while toMap reads the public field directly
	 * rather than this getter.
	 */
	public String getSubapp_code() {
		return subapp_code;
	}

	public void setSubapp_code(String subapp_code) {
		this.subapp_code = subapp_code;
	}	 
	   /**
	    * Reads the seventeen listed keys in field order and ignores any other keys in the map.
	    * Each value passes through StringUtils.toString, then defaultIfEmpty with the field's
	    * current value as fallback; on a fresh object that fallback is a single space.
	    */
	   @Override
	   @SuppressWarnings("rawtypes")			
	   public void fromMap(Map map) {							
	     // The value is looked up only under this exact snake_case key, so a map holding it as
	     // formEname, for example, is not read here.
	     setForm_ename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form_ename")), this.form_ename));
	     setForm_cname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form_cname")), this.form_cname));
	     setForm_load_path(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form_load_path")), this.form_load_path));
	     setForm_type(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form_type")), this.form_type));
	     setModule_ename_1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("module_ename_1")), this.module_ename_1));
	     setModule_ename_2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("module_ename_2")), this.module_ename_2));
	     setInit_load_service_ename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("init_load_service_ename")), this.init_load_service_ename));
	     setIs_grade(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("is_grade")), this.is_grade));
	     setIs_auth(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("is_auth")), this.is_auth));
	     setForm_param(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form_param")), this.form_param));
	     setForm_style(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form_style")), this.form_style));
	     setRec_creator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_creator")), this.rec_creator));
	     setRec_create_time(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_create_time")), this.rec_create_time));
	     setRec_revisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_revisor")), this.rec_revisor));
	     setRec_revise_time(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("rec_revise_time")), this.rec_revise_time));
	     setArchive_flag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archive_flag")), this.archive_flag));
	     // Being last changes nothing about the result, since each setter touches only its own
	     // field.
	     setSubapp_code(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("subapp_code")), this.subapp_code));
	 } 	  
	 
	 /**
	  * Builds a fresh HashMap with one entry per column, pairing each field with the EiColumn
	  * registered under the same name.
	  */
	 @Override
	 @SuppressWarnings("rawtypes")			
	 public Map toMap() {						
	     Map map = new HashMap();				
	 	 // The EiColumn fetched here carries the length and primary-key flag set in initMetaData,
	 	 // for example length 8 for form_ename, and that column is what StringUtils.toString
	 	 // receives.
	 	 map.put("form_ename",StringUtils.toString(this.form_ename,eiMetadata.getMeta("form_ename")));							
	 	 map.put("form_cname",StringUtils.toString(this.form_cname,eiMetadata.getMeta("form_cname")));							
	 	 map.put("form_load_path",StringUtils.toString(this.form_load_path,eiMetadata.getMeta("form_load_path")));							
	 	 map.put("form_type",StringUtils.toString(this.form_type,eiMetadata.getMeta("form_type")));							
	 	 map.put("module_ename_1",StringUtils.toString(this.module_ename_1,eiMetadata.getMeta("module_ename_1")));							
	 	 map.put("module_ename_2",StringUtils.toString(this.module_ename_2,eiMetadata.getMeta("module_ename_2")));							
	 	 map.put("init_load_service_ename",StringUtils.toString(this.init_load_service_ename,eiMetadata.getMeta("init_load_service_ename")));							
	 	 map.put("is_grade",StringUtils.toString(this.is_grade,eiMetadata.getMeta("is_grade")));							
	 	 map.put("is_auth",StringUtils.toString(this.is_auth,eiMetadata.getMeta("is_auth")));							
	 	 map.put("form_param",StringUtils.toString(this.form_param,eiMetadata.getMeta("form_param")));							
	 	 map.put("form_style",StringUtils.toString(this.form_style,eiMetadata.getMeta("form_style")));							
	 	 map.put("rec_creator",StringUtils.toString(this.rec_creator,eiMetadata.getMeta("rec_creator")));							
	 	 map.put("rec_create_time",StringUtils.toString(this.rec_create_time,eiMetadata.getMeta("rec_create_time")));							
	 	 map.put("rec_revisor",StringUtils.toString(this.rec_revisor,eiMetadata.getMeta("rec_revisor")));							
	 	 map.put("rec_revise_time",StringUtils.toString(this.rec_revise_time,eiMetadata.getMeta("rec_revise_time")));							
	 	 map.put("archive_flag",StringUtils.toString(this.archive_flag,eiMetadata.getMeta("archive_flag")));							
	 	 // subapp_code is formatted with its own length-64 column, like the rest, and its key
	 	 // matches the one fromMap reads.
	 	 map.put("subapp_code",StringUtils.toString(this.subapp_code,eiMetadata.getMeta("subapp_code")));	
	    // The map is new on every call, and putting or removing entries in it does not change this
	    // object's fields.
	    return map;				
	 }		
}
