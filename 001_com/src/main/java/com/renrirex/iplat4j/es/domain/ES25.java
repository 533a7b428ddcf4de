/*
 * Maps one record pairing a principal with a proxy, along with an effective end time, creator,
 * timestamps and a remark, to and from the platform's map form. The constructor registers column
 * metadata, which toMap looks up by name for each field. fromMap copies map entries into the
 * fields and passes each field's current value as the fallback. principal and proxy together form
 * the primary key.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ES25 extends DaoEPBase {
	
	/**
	 * Most fields default to a single space; recRevisor starts as an empty string and remark
	 * starts as null, so the fallbacks fromMap passes differ between fields.
	 */
	private String principal = " ";
	
	private String proxy = " ";
	
	private String  effectEndTime= " ";
	
	private String  executor= " ";
	
	private String  operateTime= " ";
	
	private String  remark;
	
	private String recReviseTime = " ";
	
	private String recRevisor = "";
	
	/**
	 * Registers one EiColumn per field on the inherited eiMetadata; toMap fetches these columns by
	 * the same names, so a column renamed here must also be renamed there.
	 */
	public void initMetaData(){
    	EiColumn eiColumn;
    	eiColumn=new EiColumn("principal");
		// principal and proxy are both flagged as primary key, forming a composite key.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("被代理人");
		eiMetadata.addMeta(eiColumn);
    	eiColumn=new EiColumn("proxy");
    	eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("代理人");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("effectEndTime");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("有效截止时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("executor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建者");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("operateTime");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("记录创建时间");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("recReviseTime");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("recRevisor");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("remark");
		eiColumn.setFieldLength(2000);
		eiColumn.setDescName("备注");
		eiMetadata.addMeta(eiColumn);
    }
    public ES25(){
    	// Metadata must be registered at construction because toMap depends on it.
    	initMetaData();
    }
	public String getPrincipal() {
		return principal;
	}
	
	
	
	public String getRecReviseTime() {
		return recReviseTime;
	}
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}
	public String getRecRevisor() {
		return recRevisor;
	}
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}
	public void setPrincipal(String principal) {
		this.principal = principal;
	}
	public String getProxy() {
		return proxy;
	}
	public void setProxy(String proxy) {
		this.proxy = proxy;
	}
	public String getEffectEndTime() {
		return effectEndTime;
	}
	public void setEffectEndTime(String effectEndTime) {
		this.effectEndTime = effectEndTime;
	}
	public String getExecutor() {
		return executor;
	}
	public void setExecutor(String executor) {
		this.executor = executor;
	}
	public String getOperateTime() {
		return operateTime;
	}
	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	@Override
	public void fromMap(Map map) {
	    // Each entry is converted with StringUtils.toString, and the field's current value is
	    // passed as the fallback; on a fresh object, a missing key therefore falls back to the
	    // single-space default.
	    setPrincipal(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("principal")), principal));
	    setProxy(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("proxy")), proxy));
	    setEffectEndTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("effectEndTime")), effectEndTime));
	    setExecutor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("executor")), executor));
	    setOperateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("operateTime")), operateTime));
	    // remark alone has no fallback, so whatever StringUtils.toString makes of a missing entry
	    // overwrites the field.
	    setRemark(StringUtils.toString(map.get("remark")));
	    setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
	    setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map toMap() {
		 Map map = new HashMap();
		 // Each value is converted together with its column metadata, for example the 255-length
		 // column for principal or the 2000-length column for remark.
		 map.put("principal", StringUtils.toString(principal, eiMetadata.getMeta("principal")));
		 map.put("proxy", StringUtils.toString(proxy, eiMetadata.getMeta("proxy")));
		 map.put("effectEndTime", StringUtils.toString(effectEndTime, eiMetadata.getMeta("effectEndTime")));
		 map.put("executor",StringUtils.toString(executor, eiMetadata.getMeta("executor")));
		 map.put("operateTime",StringUtils.toString(operateTime,  eiMetadata.getMeta("operateTime")));
		 map.put("remark",StringUtils.toString(remark, eiMetadata.getMeta("remark")));
		 map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		 map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		 return map;
	}

}
