/*
 * Holds one record of six text columns (ftime, fclass, fcate, fuser, fip, fmsg) and converts it to
 * and from a plain Map keyed by those same names. The constructor registers one column descriptor
 * per field in the inherited eiMetadata. toMap looks each descriptor up again by name when it
 * formats a value, so initMetaData, fromMap and toMap must use identical names.
 */
package com.renrirex.iplat4j.common.el.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tel10 extends DaoEPBase {
	/**
	 * Each text field starts as a single space, and fromMap passes the current value to
	 * defaultIfEmpty as the fallback for its key.
	 */
	private String ftime = " ";
	private String fclass = " ";
	private String fcate = " ";
	private String fuser = " ";
	private String fip = " ";
	private String fmsg = " ";
	
	/**
	 * Adds one EiColumn per field, setting only a field length and a display name. Calling it a
	 * second time would run addMeta again for every name.
	 */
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
		eiColumn = new EiColumn("fmsg");
			eiColumn.setFieldLength(255);
			eiColumn.setDescName("信息");
			eiMetadata.addMeta(eiColumn);
	}
	
	public Tel10(){
		super();
		// Runs after super(), so the inherited eiMetadata is filled only once the base constructor
		// has finished.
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
	
	public String getFmsg(){
		return fmsg;
	}
	
	public void setFmsg(String fmsg){
		this.fmsg=fmsg;
	}
	@Override
	public void fromMap(Map map) {
		// A null map throws NullPointerException at the first get. Each key is read on its own, so
		// the order of these lines does not matter.
		setFtime( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ftime")), ftime) );
		setFclass( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fclass")), fclass) );
		setFcate( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fcate")), fcate) );
		setFuser( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fuser")), fuser) );
		setFip( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fip")), fip) );
		setFmsg( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fmsg")), fmsg) );

	}
	@Override
	public Map toMap() {
		// A new HashMap is built on every call, so a caller can change it without touching this
		// object. Its iteration order is unspecified.
		Map map = new HashMap();
		map.put("ftime", StringUtils.toString(ftime, eiMetadata.getMeta("ftime")));
		map.put("fclass", StringUtils.toString(fclass, eiMetadata.getMeta("fclass")));
		map.put("fcate", StringUtils.toString(fcate, eiMetadata.getMeta("fcate")));
		map.put("fuser", StringUtils.toString(fuser, eiMetadata.getMeta("fuser")));
		map.put("fip", StringUtils.toString(fip, eiMetadata.getMeta("fip")));
		map.put("fmsg", StringUtils.toString(fmsg, eiMetadata.getMeta("fmsg")));
		return map;
	}
	
}
