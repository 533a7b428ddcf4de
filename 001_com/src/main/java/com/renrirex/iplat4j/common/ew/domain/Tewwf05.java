/*
 * Holds one record of consigner, deputy, process and node names, stdt, endt and realEndt values
 * and a status, and converts it to and from a string-keyed Map. The constructor calls
 * initMetaData, which registers ten columns in the inherited eiMetadata. toMap reads each column's
 * field and scale length back from that metadata, so it depends on the constructor having run
 * first. fromMap and toMap cover exactly those ten registered columns. The name and rec* fields
 * outside that set are reached only through their getters and setters.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every String field starts as a single space rather than null or empty, so an untouched record
 * still hands a non-null value to each StringUtils.toString call in toMap.
 */
public class Tewwf05 extends DaoEPBase {

	/**
	 * Primary key; starts at 0, which is also the default fromMap passes for dbid on a fresh
	 * object.
	 */
	private Long dbid = new Long(0);

	private String consigner = " ";

	private String deputy = " ";

	private String delegateType = " ";

	private String processDefName = " ";

	private String nodeDefName = " ";

	private String stdt = " ";

	private String endt = " ";

	private String realEndt = " ";

	private String delegateStatus = " ";

	/**
	 * consignerName, deputyName and the four rec* fields below have no column in initMetaData and
	 * are never read or written by fromMap or toMap.
	 */
	private String consignerName = " ";

	private String deputyName = " ";

	private String recCreator = " ";

	private String recCreateTime = " ";

	private String recRevisor = " ";

	private String recReviseTime = " ";

	/**
	 * Registers columns in the order dbid, consigner, deputy, delegateType, processDefName,
	 * nodeDefName, stdt, endt, realEndt, delegateStatus. Only dbid is flagged as primary key and
	 * given a type, "N", with scale 0 and length 20. The others set only a length: 255 for the
	 * three names and consigner/deputy, 50 for delegateType and delegateStatus, and 32 for the
	 * three time fields. toMap looks each key up here by name, so a key added to toMap needs a
	 * matching column added here.
	 */
	public void initMetaData() {
		EiColumn col = new EiColumn("dbid");
		col.setPrimaryKey(true);
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(20);
		col.setDescName("");
		eiMetadata.addMeta(col);
		col = new EiColumn("consigner");
		col.setFieldLength(255);
		col.setDescName("");
		eiMetadata.addMeta(col);
		col = new EiColumn("deputy");
		col.setFieldLength(255);
		col.setDescName("");
		eiMetadata.addMeta(col);
		col = new EiColumn("delegateType");
		col.setFieldLength(50);
		col.setDescName("");
		eiMetadata.addMeta(col);
		col = new EiColumn("processDefName");
		col.setFieldLength(255);
		col.setDescName("");
		eiMetadata.addMeta(col);
		col = new EiColumn("nodeDefName");
		col.setFieldLength(255);
		col.setDescName("");
		eiMetadata.addMeta(col);
		col = new EiColumn("stdt");
		col.setFieldLength(32);
		col.setDescName("");
		eiMetadata.addMeta(col);
		col = new EiColumn("endt");
		col.setFieldLength(32);
		col.setDescName("");
		eiMetadata.addMeta(col);
		col = new EiColumn("realEndt");
		col.setFieldLength(32);
		col.setDescName("");
		eiMetadata.addMeta(col);
		col = new EiColumn("delegateStatus");
		col.setFieldLength(50);
		col.setDescName("");
		eiMetadata.addMeta(col);
	}

	public Tewwf05() {
		initMetaData();
	}

	public Long getDbid() {
		return this.dbid;
	}

	public void setDbid(Long dbid) {
		this.dbid = dbid;
	}

	public String getConsigner() {
		return this.consigner;
	}

	public void setConsigner(String consigner) {
		this.consigner = consigner;
	}

	public String getDeputy() {
		return this.deputy;
	}

	public void setDeputy(String deputy) {
		this.deputy = deputy;
	}

	public String getDelegateType() {
		return this.delegateType;
	}

	public void setDelegateType(String delegateType) {
		this.delegateType = delegateType;
	}

	public String getProcessDefName() {
		return this.processDefName;
	}

	public void setProcessDefName(String processDefName) {
		this.processDefName = processDefName;
	}

	public String getNodeDefName() {
		return this.nodeDefName;
	}

	public void setNodeDefName(String nodeDefName) {
		this.nodeDefName = nodeDefName;
	}

	public String getStdt() {
		return this.stdt;
	}

	public void setStdt(String stdt) {
		this.stdt = stdt;
	}

	public String getEndt() {
		return this.endt;
	}

	public void setEndt(String endt) {
		this.endt = endt;
	}

	public String getRealEndt() {
		return this.realEndt;
	}

	public void setRealEndt(String realEndt) {
		this.realEndt = realEndt;
	}

	public String getDelegateStatus() {
		return this.delegateStatus;
	}

	public void setDelegateStatus(String delegateStatus) {
		this.delegateStatus = delegateStatus;
	}

	public String getConsignerName() {
		return this.consignerName;
	}

	public void setConsignerName(String consignerName) {
		this.consignerName = consignerName;
	}

	public String getDeputyName() {
		return this.deputyName;
	}

	public void setDeputyName(String deputyName) {
		this.deputyName = deputyName;
	}

	public String getRecCreator() {
		return this.recCreator;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getRecCreateTime() {
		return this.recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor() {
		return this.recRevisor;
	}

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime() {
		return this.recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	/**
	 * Each value is cast to String, so a map holding, say, a Long under "stdt" throws
	 * ClassCastException at the cast. Each conversion is given the field's current value as its
	 * default argument. On a fresh object that default is a single space for the String fields and
	 * 0 for dbid.
	 */
	public void fromMap(Map map) {
		setDbid(NumberUtils.toLong((String) map.get("dbid"), this.dbid));
		setConsigner(
				StringUtils.defaultIfEmpty((String) map.get("consigner"), this.consigner));
		setDeputy(StringUtils.defaultIfEmpty((String) map.get("deputy"), this.deputy));
		setDelegateType(StringUtils.defaultIfEmpty((String) map.get("delegateType"),
				this.delegateType));
		setProcessDefName(StringUtils.defaultIfEmpty((String) map.get("processDefName"),
				this.processDefName));
		setNodeDefName(
				StringUtils.defaultIfEmpty((String) map.get("nodeDefName"), this.nodeDefName));
		setStdt(StringUtils.defaultIfEmpty((String) map.get("stdt"), this.stdt));
		setEndt(StringUtils.defaultIfEmpty((String) map.get("endt"), this.endt));
		setRealEndt(
				StringUtils.defaultIfEmpty((String) map.get("realEndt"), this.realEndt));
		setDelegateStatus(StringUtils.defaultIfEmpty((String) map.get("delegateStatus"),
				this.delegateStatus));
	}

	/**
	 * Builds a new HashMap on each call, with one entry per registered column. Each value is
	 * formatted by StringUtils.toString using the length and scale stored for that column in
	 * eiMetadata; for dbid that is length 20, scale 0. The six unregistered fields are left out,
	 * so a toMap then fromMap round trip does not carry consignerName, deputyName or the rec*
	 * values.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("dbid", StringUtils.toString(this.dbid,
				this.eiMetadata.getMeta("dbid").getFieldLength(),
				this.eiMetadata.getMeta("dbid").getScaleLength()));
		map.put("consigner", StringUtils.toString(this.consigner,
				this.eiMetadata.getMeta("consigner").getFieldLength(),
				this.eiMetadata.getMeta("consigner").getScaleLength()));
		map.put("deputy",
				StringUtils.toString(this.deputy, this.eiMetadata.getMeta("deputy").getFieldLength(),
						this.eiMetadata.getMeta("deputy").getScaleLength()));
		map.put("delegateType", StringUtils.toString(this.delegateType,
				this.eiMetadata.getMeta("delegateType").getFieldLength(),
				this.eiMetadata.getMeta("delegateType").getScaleLength()));
		map.put("processDefName", StringUtils.toString(this.processDefName,
				this.eiMetadata.getMeta("processDefName").getFieldLength(),
				this.eiMetadata.getMeta("processDefName").getScaleLength()));
		map.put("nodeDefName", StringUtils.toString(this.nodeDefName,
				this.eiMetadata.getMeta("nodeDefName").getFieldLength(),
				this.eiMetadata.getMeta("nodeDefName").getScaleLength()));
		map.put("stdt",
				StringUtils.toString(this.stdt, this.eiMetadata.getMeta("stdt").getFieldLength(),
						this.eiMetadata.getMeta("stdt").getScaleLength()));
		map.put("endt",
				StringUtils.toString(this.endt, this.eiMetadata.getMeta("endt").getFieldLength(),
						this.eiMetadata.getMeta("endt").getScaleLength()));
		map.put("realEndt", StringUtils.toString(this.realEndt,
				this.eiMetadata.getMeta("realEndt").getFieldLength(),
				this.eiMetadata.getMeta("realEndt").getScaleLength()));
		map.put("delegateStatus", StringUtils.toString(this.delegateStatus,
				this.eiMetadata.getMeta("delegateStatus").getFieldLength(),
				this.eiMetadata.getMeta("delegateStatus").getScaleLength()));
		return map;
	}

}
