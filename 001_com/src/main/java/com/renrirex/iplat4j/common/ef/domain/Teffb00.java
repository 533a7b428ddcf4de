/*
 * Holds one feedback record of ten columns and converts it to and from the platform's map form.
 * The constructor fills eiMetadata with those ten columns. toMap looks each one up by name, so the
 * column names in initMetaData and the keys in both mapping methods must stay identical. Every
 * String field starts as a single space, and the byte array starts as null.
 */
package com.renrirex.iplat4j.common.ef.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Teffb00 extends DaoEPBase {
	// 截图的标识
	private String 	img_id = " ";
	
	// 反馈原因
	private String 	title = " ";
	
	// 反馈页面号
	private String 	form_ename = " ";
	
	// 详细反馈信息
	private String 	fb_info = " ";
	
	// 反馈时间
	private String 	fb_time = " ";
	
	// 反馈用户名
	private String 	fb_user = " ";
	
	// 反馈图片文件
	private byte[] 	img_file = null;
	
	// 反馈图片Base64编码
	private String 	img_data = " ";
	
	// 预留扩展字段1
	private String 	fb_ext1 = " ";
	
	// 预留扩展字段2
	private String 	fb_ext2 = " ";
	
	// 初始化列元数据
	public void initMetaData() {
	    // img_id is the only column flagged as primary key, so a record is identified by it alone.
	    // It, title, fb_user and both extension fields each declare length 256.
	    EiColumn meta = new EiColumn("img_id");
	    meta.setPrimaryKey(true);
	    meta.setFieldLength(256);
	    meta.setDescName("截图的标识 ");
	    this.eiMetadata.addMeta(meta);
	    meta = new EiColumn("title");
	    meta.setFieldLength(256);
	    meta.setDescName("反馈原因 ");
	    this.eiMetadata.addMeta(meta);
	    meta = new EiColumn("form_ename");
	    // form_ename is capped at 10 characters and fb_time at 14. fb_info, at 2048, is the
	    // longest declared length.
	    meta.setFieldLength(10);
	    meta.setDescName("反馈页面号");
	    this.eiMetadata.addMeta(meta);
	    meta = new EiColumn("fb_info");
	    meta.setFieldLength(2048);
	    meta.setDescName("详细反馈信息");
	    this.eiMetadata.addMeta(meta);
	    meta = new EiColumn("fb_time");
	    meta.setFieldLength(14);
	    meta.setDescName("反馈时间");
	    this.eiMetadata.addMeta(meta);
	    meta = new EiColumn("fb_user");
	    meta.setFieldLength(256);
	    meta.setDescName("反馈用户名");
	    this.eiMetadata.addMeta(meta);
	    // img_file and img_data get a description but no field length, unlike the other eight
	    // columns.
	    meta = new EiColumn("img_file");
	    meta.setDescName("反馈图片文件");
	    this.eiMetadata.addMeta(meta);
	    meta = new EiColumn("img_data");
	    meta.setDescName("反馈图片Base64编码");
	    this.eiMetadata.addMeta(meta);
	    meta = new EiColumn("fb_ext1");
	    meta.setFieldLength(256);
	    meta.setDescName("预留扩展字段1");
	    this.eiMetadata.addMeta(meta);
	    meta = new EiColumn("fb_ext2");
	    meta.setFieldLength(256);
	    meta.setDescName("预留扩展字段2");
	    this.eiMetadata.addMeta(meta);
	}
	
	public Teffb00() {
		// Fills eiMetadata so that toMap can find every column through getMeta. A column added to
		// the fields but not registered here would have no metadata to look up.
		initMetaData();
	}
	
	// 截图的标识
	public String getImg_id() {
		return img_id;
	}
	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}
	
	// 反馈原因
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	// 反馈页面号
	public String getForm_ename() {
		return form_ename;
	}
	public void setForm_ename(String form_ename) {
		this.form_ename = form_ename;
	}
	
	// 详细反馈信息
	public String getFb_info() {
		return fb_info;
	}
	public void setFb_info(String fb_info) {
		this.fb_info = fb_info;
	}
	
	// 反馈时间
	public String getFb_time() {
		return fb_time;
	}
	public void setFb_time(String fb_time) {
		this.fb_time = fb_time;
	}
	
	// 反馈用户名
	public String getFb_user() {
		return fb_user;
	}
	public void setFb_user(String fb_user) {
		this.fb_user = fb_user;
	}
	
	// 反馈图片文件
	public byte[] getImg_file() {
		return img_file;
	}
	/**
	 * Stores the caller's array reference itself, so the same array is what getImg_file later
	 * returns.
	 */
	public void setImg_file(byte[] img_file) {
		this.img_file = img_file;
	}
	
	// 反馈图片Base64编码
	public String getImg_data() {
		return img_data;
	}
	public void setImg_data(String img_data) {
		this.img_data = img_data;
	}
	
	// 预留扩展字段1
	public String getFb_ext1() {
		return fb_ext1;
	}
	public void setFb_ext1(String fb_ext1) {
		this.fb_ext1 = fb_ext1;
	}
	
	// 预留扩展字段2
	public String getFb_ext2() {
		return fb_ext2;
	}
	public void setFb_ext2(String fb_ext2) {
		this.fb_ext2 = fb_ext2;
	}
	
	// 数据映射到本地基础数据
	@Override
	public void fromMap(Map map){
		// Each String field takes the map value converted to a string, with the field's current
		// value passed to defaultIfEmpty as the fallback. On a fresh object that fallback is the
		// single-space initial value.
		this.setImg_id(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("img_id")), img_id));
		this.setTitle(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("title")), title));
		this.setForm_ename(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form_ename")), form_ename));
		this.setFb_info(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fb_info")), fb_info));
		this.setFb_time(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fb_time")), fb_time));
		this.setFb_user(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fb_user")), fb_user));
		this.setImg_file(img_file);
		// img_data is read like the other String fields, by its own key with its current value as
		// the fallback.
		this.setImg_data(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("img_data")), img_data));
		this.setFb_ext1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fb_ext1")), fb_ext1));
		this.setFb_ext2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fb_ext2")), fb_ext2));
	}
	
	// 本地基础数据映射到传输数据
	@Override
	public Map toMap(){
		Map map = new HashMap();
		// Keys mirror the column names. Each string value is passed together with its column's
		// metadata, which initMetaData added in the constructor.
		map.put("img_id",StringUtils.toString(img_id, eiMetadata.getMeta("img_id")));
		map.put("title",StringUtils.toString(title, eiMetadata.getMeta("title")));
		map.put("form_ename",StringUtils.toString(form_ename, eiMetadata.getMeta("form_ename")));
		map.put("fb_info",StringUtils.toString(fb_info, eiMetadata.getMeta("fb_info")));
		map.put("fb_time",StringUtils.toString(fb_time, eiMetadata.getMeta("fb_time")));
		map.put("fb_user",StringUtils.toString(fb_user, eiMetadata.getMeta("fb_user")));
		map.put("img_file",eiMetadata.getMeta("img_file"));
		// The remaining string fields follow the same pattern, each pairing its value with the
		// metadata registered under the same name.
		map.put("img_data",StringUtils.toString(img_data, eiMetadata.getMeta("img_data")));
		map.put("fb_ext1",StringUtils.toString(fb_ext1, eiMetadata.getMeta("fb_ext1")));
		map.put("fb_ext2",StringUtils.toString(fb_ext2, eiMetadata.getMeta("fb_ext2")));
		return map;
	}
	
	
}
