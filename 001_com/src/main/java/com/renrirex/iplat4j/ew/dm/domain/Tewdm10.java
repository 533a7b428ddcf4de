/*
 * Holds one record of six string fields and describes them to the EI framework. The constructor
 * registers column metadata (name, length, display label). fromMap copies incoming map values onto
 * the fields, and toMap renders them back through that metadata. Each field starts as a single
 * space rather than null.
 */
package com.renrirex.iplat4j.ew.dm.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tewdm10 extends DaoEPBase{
	private String fcate=" ";
	private String fclass=" ";
	private String fip=" ";
	private String fmsg=" ";
	private String ftime=" ";
	private String fuser=" ";
	//TODO 以下是自动生成的用于初始化EI元数据的方法，如果表结构有变化，请手动维护
	public void initMetaData() {
		EiColumn tmpColumn = new EiColumn("fcate"); 
		tmpColumn.setFieldLength(255);
		tmpColumn.setDescName("分类");
		eiMetadata.addMeta(tmpColumn);
		tmpColumn = new EiColumn("fclass"); 
		tmpColumn.setFieldLength(100);
		tmpColumn.setDescName("类名");
		eiMetadata.addMeta(tmpColumn);
		tmpColumn = new EiColumn("fip"); 
		tmpColumn.setFieldLength(32);
		tmpColumn.setDescName("IP地址");
		eiMetadata.addMeta(tmpColumn);
		tmpColumn = new EiColumn("fmsg"); 
		tmpColumn.setFieldLength(255);
		tmpColumn.setDescName("信息");
		eiMetadata.addMeta(tmpColumn);
		tmpColumn = new EiColumn("ftime"); 
		tmpColumn.setFieldLength(14);
		tmpColumn.setDescName("时间");
		eiMetadata.addMeta(tmpColumn);
		tmpColumn = new EiColumn("fuser"); 
		tmpColumn.setFieldLength(100);
		tmpColumn.setDescName("使用者");
		eiMetadata.addMeta(tmpColumn);
	}
	
	public Tewdm10(){
		// Metadata is built per instance during construction, so every Tewdm10 has its full column
		// list before fromMap or toMap can run.
		initMetaData();
	}
	
	public String getFcate(){
		return fcate;
	}
	
	public void setFcate(String fcate){
		this.fcate = fcate;
	}
	
	public String getFclass(){
		return fclass;
	}
	
	public void setFclass(String fclass){
		this.fclass = fclass;
	}
	
	public String getFip(){
		return fip;
	}
	
	public void setFip(String fip){
		this.fip = fip;
	}
	
	public String getFmsg(){
		return fmsg;
	}
	
	public void setFmsg(String fmsg){
		this.fmsg = fmsg;
	}
	
	public String getFtime(){
		return ftime;
	}
	
	public void setFtime(String ftime){
		this.ftime = ftime;
	}
	
	public String getFuser(){
		return fuser;
	}
	
	public void setFuser(String fuser){
		this.fuser = fuser;
	}
	
	@Override
	//TODO 下面是手动生成的赋值方法，如果EI有修改，这部分注意要同步修改。
	public void fromMap(Map p) {

		// Each key's value is converted to a string and given to defaultIfEmpty, with the field's
		// current value as the default. A key absent from p is therefore meant to leave the field
		// as it was, for example the initial single space.
		setFcate(StringUtils.defaultIfEmpty(
				StringUtils.toString(p.get("fcate")), fcate));
		setFclass(StringUtils.defaultIfEmpty(
				StringUtils.toString(p.get("fclass")), fclass));
		setFip(StringUtils.defaultIfEmpty(
				StringUtils.toString(p.get("fip")), fip));
		setFmsg(StringUtils.defaultIfEmpty(
				StringUtils.toString(p.get("fmsg")), fmsg));
		setFtime(StringUtils.defaultIfEmpty(
				StringUtils.toString(p.get("ftime")), ftime));
		setFuser(StringUtils.defaultIfEmpty(
				StringUtils.toString(p.get("fuser")), fuser));
	}

	@Override
	//TODO 下面是手动生成的赋值方法，如果EI有修改，这部分注意要同步修改。
	public Map toMap() {
		// Builds a new map on every call. Each value is formatted by StringUtils.toString against
		// the column metadata fetched under the same key name.
		Map map = new HashMap();
		map.put("fcate", StringUtils.toString(fcate, eiMetadata.getMeta("fcate")));
		map.put("fclass", StringUtils.toString(fclass, eiMetadata.getMeta("fclass")));
		map.put("fip", StringUtils.toString(fip, eiMetadata.getMeta("fip")));
		map.put("fmsg", StringUtils.toString(fmsg, eiMetadata.getMeta("fmsg")));
		map.put("ftime", StringUtils.toString(ftime, eiMetadata.getMeta("ftime")));
		map.put("fuser", StringUtils.toString(fuser, eiMetadata.getMeta("fuser")));

		return map;
	}
}
