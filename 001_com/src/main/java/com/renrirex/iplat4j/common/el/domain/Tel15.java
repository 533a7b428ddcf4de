/*
 * Holds one record of nine text columns plus a Long cost (fcost) and converts it to and from a
 * plain Map keyed by exactly these field names. Most keys are camelCase, such as recSeq, ipAddr
 * and sevIpAddr. The constructor registers one column descriptor per field in the inherited
 * eiMetadata. fromMap reads each key with the field's current value as the fallback. toMap formats
 * each field with the descriptor it looks up under the same name. A renamed field must change in
 * initMetaData, fromMap and toMap together.
 */
package com.renrirex.iplat4j.common.el.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tel15 extends DaoEPBase {
	/**
	 * Text fields start as a single space, and fromMap passes that value to defaultIfEmpty as the
	 * fallback for each key.
	 */
	private String recSeq = " ";
	private String recTime = " ";
	private String fuserid = " ";
	private String furl = " ";
	private String reqType = " ";
	private String ipAddr = " ";
	private String sevIpAddr = " ";
	private String projectEname = " ";
	/**
	 * fcost is the only non-String field and starts at zero. That zero is the fallback handed to
	 * NumberUtils.toLong.
	 */
	private Long fcost = new Long(0);
	private String expFlag = " ";
	
	
	public void initMetaData(){
		EiColumn eiColumn = new EiColumn("recSeq");
			eiColumn.setFieldLength(255);
			eiColumn.setDescName("记录索引号");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recTime");
			eiColumn.setFieldLength(18);
			eiColumn.setDescName("记录时间");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fuserid");
			eiColumn.setFieldLength(256);
			eiColumn.setDescName("登录用户名");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("furl");
			eiColumn.setFieldLength(255);
			eiColumn.setDescName("地址");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("reqType");
			// reqType (length 2) and expFlag (length 1) are plain text columns, not type N.
			// fromMap reads both through defaultIfEmpty rather than NumberUtils.
			eiColumn.setFieldLength(2);
			eiColumn.setDescName("访问类型");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ipAddr");
			eiColumn.setFieldLength(32);
			eiColumn.setDescName("客户端IP地址");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("sevIpAddr");
			eiColumn.setFieldLength(32);
			eiColumn.setDescName("服务器IP地址");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("projectEname");
			eiColumn.setFieldLength(250);
			eiColumn.setDescName("项目英文名");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("fcost");
			// Only fcost is marked type N, with scale 0 and length 10.
			eiColumn.setType("N");
			eiColumn.setScaleLength(0);
			eiColumn.setFieldLength(10);
			eiColumn.setDescName("执行时间");
			eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("expFlag");
			eiColumn.setFieldLength(1);
			eiColumn.setDescName("异常标记");
			eiMetadata.addMeta(eiColumn);
	}
	
	public Tel15(){
		super();
		// Runs after super(), so the inherited eiMetadata is filled only once the base constructor
		// has finished. Calling initMetaData again would add every column a second time.
		initMetaData();
	}
	
	public String getRecSeq(){
		return recSeq;
	}
	
	public void setRecSeq(String recSeq){
		this.recSeq=recSeq;
	}
	
	public String getRecTime(){
		return recTime;
	}
	
	public void setRecTime(String recTime){
		this.recTime=recTime;
	}
	
	public String getFuserid(){
		return fuserid;
	}
	
	public void setFuserid(String fuserid){
		this.fuserid=fuserid;
	}
	
	public String getFurl(){
		return furl;
	}
	
	public void setFurl(String furl){
		this.furl=furl;
	}
	
	public String getReqType(){
		return reqType;
	}
	
	public void setReqType(String reqType){
		this.reqType=reqType;
	}
	
	public String getIpAddr(){
		return ipAddr;
	}
	
	public void setIpAddr(String ipAddr){
		this.ipAddr=ipAddr;
	}
	
	public String getSevIpAddr(){
		return sevIpAddr;
	}
	
	public void setSevIpAddr(String sevIpAddr){
		this.sevIpAddr=sevIpAddr;
	}
	
	public String getProjectEname(){
		return projectEname;
	}
	
	public void setProjectEname(String projectEname){
		this.projectEname=projectEname;
	}
	
	public Long getFcost(){
		return fcost;
	}
	
	public void setFcost(Long fcost){
		this.fcost=fcost;
	}
	
	public String getExpFlag(){
		return expFlag;
	}
	
	public void setExpFlag(String expFlag){
		this.expFlag=expFlag;
	}
	@Override
	public void fromMap(Map map) {
		// A null map throws NullPointerException at this first get. Each key is read on its own,
		// so the order of these lines does not matter.
		setRecSeq( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recSeq")), recSeq) );
		setRecTime( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recTime")), recTime) );
		setFuserid( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fuserid")), fuserid) );
		setFurl( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("furl")), furl) );
		setReqType( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("reqType")), reqType) );
		setIpAddr( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ipAddr")), ipAddr) );
		setSevIpAddr( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sevIpAddr")), sevIpAddr) );
		setProjectEname( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")), projectEname) );
		// The raw map value is converted with StringUtils.toString first, and fcost's current
		// value is the fallback argument to NumberUtils.toLong.
		setFcost( NumberUtils.toLong(StringUtils.toString(map.get("fcost")), fcost) );
		setExpFlag( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("expFlag")), expFlag) );

	}
	@Override
	public Map toMap() {
		// A new HashMap is built on each call, and its iteration order is unspecified. Every value
		// is paired with the descriptor registered under the same camelCase name.
		Map map = new HashMap();
		map.put("recSeq", StringUtils.toString(recSeq, eiMetadata.getMeta("recSeq")));
		map.put("recTime", StringUtils.toString(recTime, eiMetadata.getMeta("recTime")));
		map.put("fuserid", StringUtils.toString(fuserid, eiMetadata.getMeta("fuserid")));
		map.put("furl", StringUtils.toString(furl, eiMetadata.getMeta("furl")));
		map.put("reqType", StringUtils.toString(reqType, eiMetadata.getMeta("reqType")));
		map.put("ipAddr", StringUtils.toString(ipAddr, eiMetadata.getMeta("ipAddr")));
		map.put("sevIpAddr", StringUtils.toString(sevIpAddr, eiMetadata.getMeta("sevIpAddr")));
		map.put("projectEname", StringUtils.toString(projectEname, eiMetadata.getMeta("projectEname")));
		map.put("fcost", StringUtils.toString(fcost, eiMetadata.getMeta("fcost")));
		map.put("expFlag", StringUtils.toString(expFlag, eiMetadata.getMeta("expFlag")));
		return map;
	}
	
}
