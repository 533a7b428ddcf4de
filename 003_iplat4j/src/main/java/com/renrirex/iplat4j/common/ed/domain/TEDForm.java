/*
 * Converts one screen-definition record between typed fields and a map keyed by column name. The
 * constructor registers eighteen column descriptions (name, length, label, and primary key for
 * form_ename) in the inherited eiMetadata. fromMap fills every field from a map. toMap reads the
 * fields back out and formats each value with the column description registered under the same
 * key. Because toMap looks metadata up by key, initMetaData must already have run, which the
 * constructor guarantees. Each key string must also match across initMetaData, fromMap and toMap.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

/**
 * 画面基本信息表
 */
@SuppressWarnings({"rawtypes"})
public class TEDForm extends DaoEPBase {

	public TEDForm() {
		// The column descriptions are registered here, so toMap can find a description for every
		// key as soon as the object exists.
		initMetaData();
	}
	
	// Adds one EiColumn per column and adds it to eiMetadata right after it is configured. The
	// same local variable is then reassigned to a new column, so each addMeta call receives a
	// distinct column object.
	public void initMetaData() {
		// form_ename is the only column flagged as primary key, and it gets the shortest key
		// length here, 8.
		EiColumn eiColumn = new EiColumn("form_ename");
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
		// The service name column allows 30 characters, while the two module name columns above
		// allow 10 each.
		eiColumn = new EiColumn("init_load_service_ename");
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("初始处理服务英文名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("is_grade");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("是否设置分级授权");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("is_auth");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("是否授权");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("form_param");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("画面参数");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("form_style");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("画面技术风格");
		eiMetadata.addMeta(eiColumn);
		// The creator and revisor columns both allow 256 characters. Their paired time columns
		// both allow 14.
		eiColumn = new EiColumn("rec_creator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("rec_create_time");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("rec_revisor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("rec_revise_time");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("archive_flag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("subapp_code");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
		// icon_path is the last column registered. A new column needs a matching field, accessor
		// pair, and lines in fromMap and toMap using the same key string.
		eiColumn = new EiColumn("icon_path");
		eiColumn.setFieldLength(128);
		eiColumn.setDescName("图标路径");
		eiMetadata.addMeta(eiColumn);
		
	}
	
	//画面英文名
	private  String form_ename = " ";
	//画面中文名
	private  String form_cname = " ";
	//画面载入的路径
	private  String form_load_path = " ";
	//画面类型
	private  String form_type = " ";
	//一级模块英文名
	private  String module_ename_1 = " ";
	//二级模块英文名
	private  String module_ename_2 = " ";
	//初始处理服务英文名
	private  String init_load_service_ename = " ";
	//是否设置分级授权
	private  String is_grade = " ";
	//是否授权
	private  String is_auth = " ";
	//画面参数
	private  String form_param = " ";
	//画面技术风格
	private  String form_style = " ";
	//记录创建责任者
	private  String rec_creator = " ";
	//记录创建时刻
	private  String rec_create_time = " ";
	//记录修改责任者
	private  String rec_revisor = " ";
	//记录修改时刻
	private  String rec_revise_time = " ";
	//归档标记
	private  String archive_flag = " ";
	//所属服务
	private  String subapp_code = " ";
	//图标路径
	private  String icon_path = " ";

	public String getForm_ename() {
		return form_ename;
	}

	// The setters store the argument as given, including null. Nothing here checks it against the
	// length recorded in initMetaData.
	public void setForm_ename(String formEname) {
		this.form_ename = formEname;
	}

	public String getForm_cname() {
		return form_cname;
	}

	public void setForm_cname(String formCname) {
		this.form_cname = formCname;
	}

	public String getForm_load_path() {
		return form_load_path;
	}

	public void setForm_load_path(String formLoadPath) {
		this.form_load_path = formLoadPath;
	}

	public String getForm_type() {
		return form_type;
	}

	public void setForm_type(String formType) {
		this.form_type = formType;
	}

	public String getModule_ename_1() {
		return module_ename_1;
	}

	public void setModule_ename_1(String moduleEname1) {
		this.module_ename_1 = moduleEname1;
	}

	public String getModule_ename_2() {
		return module_ename_2;
	}

	public void setModule_ename_2(String moduleEname2) {
		this.module_ename_2 = moduleEname2;
	}

	public String getInit_load_service_ename() {
		return init_load_service_ename;
	}

	public void setInit_load_service_ename(String initLoadServiceEname) {
		this.init_load_service_ename = initLoadServiceEname;
	}

	public String getIs_grade() {
		return is_grade;
	}

	public void setIs_grade(String isGrade) {
		this.is_grade = isGrade;
	}

	public String getIs_auth() {
		return is_auth;
	}

	public void setIs_auth(String isAuth) {
		this.is_auth = isAuth;
	}

	public String getForm_param() {
		return form_param;
	}

	public void setForm_param(String formParam) {
		this.form_param = formParam;
	}

	public String getForm_style() {
		return form_style;
	}

	public void setForm_style(String formStyle) {
		this.form_style = formStyle;
	}

	public String getRec_creator() {
		return rec_creator;
	}

	public void setRec_creator(String recCreator) {
		this.rec_creator = recCreator;
	}

	public String getRec_create_time() {
		return rec_create_time;
	}

	public void setRec_create_time(String recCreateTime) {
		this.rec_create_time = recCreateTime;
	}

	public String getRec_revisor() {
		return rec_revisor;
	}

	public void setRec_revisor(String recRevisor) {
		this.rec_revisor = recRevisor;
	}

	public String getRec_revise_time() {
		return rec_revise_time;
	}

	public void setRec_revise_time(String recReviseTime) {
		this.rec_revise_time = recReviseTime;
	}

	public String getArchive_flag() {
		return archive_flag;
	}

	public void setArchive_flag(String archiveFlag) {
		this.archive_flag = archiveFlag;
	}

    public String getSubapp_code() {
        return subapp_code;
    }

    public void setSubapp_code(String subappCode) {
        subapp_code = subappCode;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String iconPath) {
        this.icon_path = iconPath;
    }

    // Each field is read with commons-collections MapUtils.getString. That call returns the
    // fallback "" when the key is absent, its value is null, or the map itself is null; otherwise
    // it converts the value with toString. For example, a map holding only form_ename=EDFA00 and
    // form_type=1 (an Integer) leaves form_ename "EDFA00" and form_type "1". The other sixteen
    // fields become "" rather than the single space they start with.
    @Override
	public void fromMap(Map map) {
		// Every field is overwritten, so calling fromMap on a populated instance with a partial
		// map clears the fields whose keys are missing.
		setForm_ename(MapUtils.getString(map, "form_ename", ""));
		setForm_cname(MapUtils.getString(map, "form_cname", ""));
		setForm_load_path(MapUtils.getString(map, "form_load_path", ""));
		setForm_type(MapUtils.getString(map, "form_type", ""));
		setModule_ename_1(MapUtils.getString(map, "module_ename_1", ""));
		setModule_ename_2(MapUtils.getString(map, "module_ename_2", ""));
		setInit_load_service_ename(MapUtils.getString(map, "init_load_service_ename", ""));
		setIs_grade(MapUtils.getString(map, "is_grade", ""));
		setIs_auth(MapUtils.getString(map, "is_auth", ""));
		setForm_param(MapUtils.getString(map, "form_param", ""));
		setForm_style(MapUtils.getString(map, "form_style", ""));
		setRec_creator(MapUtils.getString(map, "rec_creator", ""));
		setRec_create_time(MapUtils.getString(map, "rec_create_time", ""));
		setRec_revisor(MapUtils.getString(map, "rec_revisor", ""));
		setRec_revise_time(MapUtils.getString(map, "rec_revise_time", ""));
		setArchive_flag(MapUtils.getString(map, "archive_flag", ""));
		setSubapp_code(MapUtils.getString(map, "subapp_code", ""));
        setIcon_path(MapUtils.getString(map, "icon_path", ""));
}

	// Builds the map in the same column order used by initMetaData. Each value is paired with the
	// EiColumn that eiMetadata.getMeta returns for its key before StringUtils.toString formats it.
	@Override
	public Map toMap() {
		// A new HashMap is built on each call. Putting into or removing from the returned map does
		// not change this object's fields.
		Map map = new HashMap();
		map.put("form_ename", StringUtils.toString(form_ename, eiMetadata.getMeta("form_ename")));
		map.put("form_cname", StringUtils.toString(form_cname, eiMetadata.getMeta("form_cname")));
		map.put("form_load_path", StringUtils.toString(form_load_path, eiMetadata.getMeta("form_load_path")));
		map.put("form_type", StringUtils.toString(form_type, eiMetadata.getMeta("form_type")));
		map.put("module_ename_1", StringUtils.toString(module_ename_1, eiMetadata.getMeta("module_ename_1")));
		map.put("module_ename_2", StringUtils.toString(module_ename_2, eiMetadata.getMeta("module_ename_2")));
		map.put("init_load_service_ename", StringUtils.toString(init_load_service_ename, eiMetadata.getMeta("init_load_service_ename")));
		map.put("is_grade", StringUtils.toString(is_grade, eiMetadata.getMeta("is_grade")));
		map.put("is_auth", StringUtils.toString(is_auth, eiMetadata.getMeta("is_auth")));
		map.put("form_param", StringUtils.toString(form_param, eiMetadata.getMeta("form_param")));
		map.put("form_style", StringUtils.toString(form_style, eiMetadata.getMeta("form_style")));
		map.put("rec_creator", StringUtils.toString(rec_creator, eiMetadata.getMeta("rec_creator")));
		map.put("rec_create_time", StringUtils.toString(rec_create_time, eiMetadata.getMeta("rec_create_time")));
		map.put("rec_revisor", StringUtils.toString(rec_revisor, eiMetadata.getMeta("rec_revisor")));
		map.put("rec_revise_time", StringUtils.toString(rec_revise_time, eiMetadata.getMeta("rec_revise_time")));
		map.put("archive_flag", StringUtils.toString(archive_flag, eiMetadata.getMeta("archive_flag")));
        // subapp_code and icon_path are written last, matching their position at the end of
        // initMetaData and fromMap.
        map.put("subapp_code", StringUtils.toString(subapp_code, eiMetadata.getMeta("subapp_code")));
        map.put("icon_path", StringUtils.toString(icon_path, eiMetadata.getMeta("icon_path")));
		return map;
}

}
