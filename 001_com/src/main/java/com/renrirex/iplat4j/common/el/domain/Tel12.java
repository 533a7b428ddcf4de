/*
 * Holds one record of nine text columns plus a Long cost (fcost) and converts it to and from a
 * plain Map keyed by the field names. The constructor registers one column descriptor per field in
 * the inherited eiMetadata. fromMap reads each key with the field's current value as the fallback.
 * toMap formats each field with the descriptor it looks up under the same name. The three methods
 * must therefore list identical names, and a new field needs a line in each of them.
 */
package com.renrirex.iplat4j.common.el.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tel12 extends DaoEPBase {
	/**
	 * Text fields start as a single space, which fromMap passes to defaultIfEmpty as the fallback
	 * for each key.
	 */
	private String ftime = " ";
	private String fclass = " ";
	private String fcate = " ";
	private String fuser = " ";
	private String fip = " ";
	private String ftype = " ";
	private String fstm = " ";
	private String fsql = " ";
	/**
	 * fcost is the only non-String field here and starts at zero. It is read through
	 * NumberUtils.toLong instead of defaultIfEmpty.
	 */
	private Long fcost = new Long(0);
	private String fservid = " ";
	
	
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
		eiColumn = new EiColumn("ftype");
			eiColumn.setFieldLength(100);
			eiColumn.setDescName("类型");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fstm");
			eiColumn.setFieldLength(100);
			eiColumn.setDescName("语句ID");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fsql");
			// fsql gets length 4000. The other text columns range from 14 to 256.
			eiColumn.setFieldLength(4000);
			eiColumn.setDescName("语句内容");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fcost");
			// fcost is the only column marked type N with scale 0, with length 10.
			eiColumn.setType("N");
			eiColumn.setScaleLength(0);
			eiColumn.setFieldLength(10);
			eiColumn.setDescName("执行时间");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fservid");
			eiColumn.setFieldLength(100);
			eiColumn.setDescName("SERVER标识");
			eiMetadata.addMeta(eiColumn);
	}
	
	public Tel12(){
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
	
	public String getFtype(){
		return ftype;
	}
	
	public void setFtype(String ftype){
		this.ftype=ftype;
	}
	
	public String getFstm(){
		return fstm;
	}
	
	public void setFstm(String fstm){
		this.fstm=fstm;
	}
	
	public String getFsql(){
		return fsql;
	}
	
	public void setFsql(String fsql){
		this.fsql=fsql;
	}
	
	public Long getFcost(){
		return fcost;
	}
	
	public void setFcost(Long fcost){
		this.fcost=fcost;
	}
	
	public String getFservid(){
		return fservid;
	}
	
	public void setFservid(String fservid){
		this.fservid=fservid;
	}
	@Override
	public void fromMap(Map map) {
		// A null map throws NullPointerException at this first get. Each key is read on its own,
		// so the order of these lines does not matter.
		setFtime( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ftime")), ftime) );
		setFclass( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fclass")), fclass) );
		setFcate( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fcate")), fcate) );
		setFuser( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fuser")), fuser) );
		setFip( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fip")), fip) );
		setFtype( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ftype")), ftype) );
		setFstm( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fstm")), fstm) );
		setFsql( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fsql")), fsql) );
		// The raw map value is converted with StringUtils.toString before parsing, and fcost's
		// current value is the fallback argument.
		setFcost( NumberUtils.toLong(StringUtils.toString(map.get("fcost")), fcost) );
		setFservid( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fservid")), fservid) );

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
		map.put("ftype", StringUtils.toString(ftype, eiMetadata.getMeta("ftype")));
		map.put("fstm", StringUtils.toString(fstm, eiMetadata.getMeta("fstm")));
		map.put("fsql", StringUtils.toString(fsql, eiMetadata.getMeta("fsql")));
		map.put("fcost", StringUtils.toString(fcost, eiMetadata.getMeta("fcost")));
		map.put("fservid", StringUtils.toString(fservid, eiMetadata.getMeta("fservid")));
		return map;
	}
	
}
