/*
 * Holds one record of eight text columns plus a Long cost (fcost) and an Integer flag (fsuccess),
 * and converts it to and from a plain Map keyed by the field names. The constructor registers one
 * column descriptor per field in the inherited eiMetadata. fromMap reads each key and supplies the
 * field's current value as the fallback. toMap formats each field with the descriptor it looks up
 * under the same name. A rename must therefore be made in initMetaData, fromMap and toMap
 * together, or toMap will ask for a descriptor under a name that was never registered.
 */
package com.renrirex.iplat4j.common.el.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tel11 extends DaoEPBase {
	/**
	 * Text fields start as a single space, and that value is the fallback fromMap passes when a
	 * key is read.
	 */
	private String ftime = " ";
	private String fclass = " ";
	private String fcate = " ";
	private String fuser = " ";
	private String fip = " ";
	private String fservid = " ";
	private String fsrvname = " ";
	private String fmethod = " ";
	/**
	 * The two numeric fields start at zero, not a space. fromMap passes these zeros to NumberUtils
	 * as the fallback when it reads fcost and fsuccess.
	 */
	private Long fcost = new Long(0);
	private Integer fsuccess = new Integer(0);
	
	public void initMetaData(){
		EiColumn eiColumn = new EiColumn("ftime");
			eiColumn.setFieldLength(14);
			eiColumn.setDescName("时间");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fclass");
			eiColumn.setFieldLength(100);
			eiColumn.setDescName("类名");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fcate");
			eiColumn.setFieldLength(255);
			eiColumn.setDescName("分类");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fuser");
			eiColumn.setFieldLength(256);
			eiColumn.setDescName("使用者");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fip");
			eiColumn.setFieldLength(32);
			eiColumn.setDescName("IP地址");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fservid");
			eiColumn.setFieldLength(100);
			eiColumn.setDescName("SERVER标识");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fsrvname");
			eiColumn.setFieldLength(100);
			eiColumn.setDescName("SERVER名称");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fmethod");
			eiColumn.setFieldLength(100);
			eiColumn.setDescName("方法名称");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fcost");
			// fcost and fsuccess are the only columns given type N and scale 0; the text columns
			// set only a length and a display name. fcost gets length 10 and fsuccess gets length
			// 1.
			eiColumn.setType("N");
			eiColumn.setScaleLength(0);
			eiColumn.setFieldLength(10);
			eiColumn.setDescName("执行时间");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fsuccess");
			eiColumn.setType("N");
			eiColumn.setScaleLength(0);
			eiColumn.setFieldLength(1);
			eiColumn.setDescName("是否成功");
			eiMetadata.addMeta(eiColumn);
	}
	
	public Tel11(){
		super();
		// Runs after super(), so the inherited eiMetadata is filled only once the base constructor
		// has finished. Calling initMetaData again would add every column a second time.
		initMetaData();
	}
	
	public String getFtime(){
		return ftime;
	}
	
	public void setFtime(String ftime){
		this.ftime=ftime;
	}
	
	public String getFclass(){
		return fclass;
	}
	
	public void setFclass(String fclass){
		this.fclass=fclass;
	}
	
	public String getFcate(){
		return fcate;
	}
	
	public void setFcate(String fcate){
		this.fcate=fcate;
	}
	
	public String getFuser(){
		return fuser;
	}
	
	public void setFuser(String fuser){
		this.fuser=fuser;
	}
	
	public String getFip(){
		return fip;
	}
	
	public void setFip(String fip){
		this.fip=fip;
	}
	
	public String getFservid(){
		return fservid;
	}
	
	public void setFservid(String fservid){
		this.fservid=fservid;
	}
	
	public String getFsrvname(){
		return fsrvname;
	}
	
	public void setFsrvname(String fsrvname){
		this.fsrvname=fsrvname;
	}
	
	public String getFmethod(){
		return fmethod;
	}
	
	public void setFmethod(String fmethod){
		this.fmethod=fmethod;
	}
	
	public Long getFcost(){
		return fcost;
	}
	
	public void setFcost(Long fcost){
		this.fcost=fcost;
	}
	
	public Integer getFsuccess(){
		return fsuccess;
	}
	
	public void setFsuccess(Integer fsuccess){
		this.fsuccess=fsuccess;
	}
	@Override
	public void fromMap(Map map) {
		// Text keys go through defaultIfEmpty with the current field as the fallback. A null map
		// throws NullPointerException at this first get.
		setFtime( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ftime")), ftime) );
		setFclass( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fclass")), fclass) );
		setFcate( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fcate")), fcate) );
		setFuser( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fuser")), fuser) );
		setFip( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fip")), fip) );
		setFservid( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fservid")), fservid) );
		setFsrvname( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fsrvname")), fsrvname) );
		setFmethod( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fmethod")), fmethod) );
		// Numeric keys are first converted with StringUtils.toString and then handed to
		// NumberUtils.toLong or toInteger, again with the current field value as the fallback
		// argument.
		setFcost( NumberUtils.toLong(StringUtils.toString(map.get("fcost")), fcost) );
		setFsuccess( NumberUtils.toInteger(StringUtils.toString(map.get("fsuccess")), fsuccess) );

	}
	@Override
	public Map toMap() {
		// A new HashMap is built on each call, and its iteration order is unspecified. The numeric
		// fields go through the same StringUtils.toString as the text fields, paired with their
		// type N descriptors.
		Map map = new HashMap();
		map.put("ftime", StringUtils.toString(ftime, eiMetadata.getMeta("ftime")));
		map.put("fclass", StringUtils.toString(fclass, eiMetadata.getMeta("fclass")));
		map.put("fcate", StringUtils.toString(fcate, eiMetadata.getMeta("fcate")));
		map.put("fuser", StringUtils.toString(fuser, eiMetadata.getMeta("fuser")));
		map.put("fip", StringUtils.toString(fip, eiMetadata.getMeta("fip")));
		map.put("fservid", StringUtils.toString(fservid, eiMetadata.getMeta("fservid")));
		map.put("fsrvname", StringUtils.toString(fsrvname, eiMetadata.getMeta("fsrvname")));
		map.put("fmethod", StringUtils.toString(fmethod, eiMetadata.getMeta("fmethod")));
		map.put("fcost", StringUtils.toString(fcost, eiMetadata.getMeta("fcost")));
		map.put("fsuccess", StringUtils.toString(fsuccess, eiMetadata.getMeta("fsuccess")));
		return map;
	}
	
}
