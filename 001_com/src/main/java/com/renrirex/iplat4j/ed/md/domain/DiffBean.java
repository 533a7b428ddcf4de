/*
 * Holds one field record (function ID, field ID, English and Chinese names, sequence number,
 * status and type) and copies it between typed fields and a string-keyed Map. The constructor
 * registers one EiColumn per field in eiMetadata. toMap then looks each column up under the same
 * key to format that field's value. The keys in initMetaData, fromMap and toMap must therefore
 * stay identical.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DiffBean extends DaoEPBase {
	@Override
	public void initMetaData() {
		EiColumn col = new EiColumn("funcId");
		col.setFieldLength(50);
		col.setDescName("功能模型ID");
		eiMetadata.addMeta(col);

		col = new EiColumn("fieldId");
		col.setFieldLength(50);
		col.setDescName("字段ID");
		eiMetadata.addMeta(col);

		col = new EiColumn("fieldEname");
		col.setFieldLength(200);
		col.setDescName("字段英文名");
		eiMetadata.addMeta(col);

		col = new EiColumn("fieldCname");
		col.setFieldLength(100);
		col.setDescName("字段中文名");
		eiMetadata.addMeta(col);

		col = new EiColumn("seqId");
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(5);
		col.setDescName("序号ID");
		eiMetadata.addMeta(col);

		col = new EiColumn("status");
		col.setFieldLength(50);
		col.setDescName("状态");
		eiMetadata.addMeta(col);

		col = new EiColumn("type");
		col.setFieldLength(50);
		col.setDescName("字段类型");
		eiMetadata.addMeta(col);
	}
	  /**
	   * The metadata has to be registered before toMap runs, because toMap passes
	   * eiMetadata.getMeta(key) for every field.
	   */
	  public DiffBean(){
		  initMetaData();
	  }
	private Long funcId;
	private Long fieldId;
	private String fieldEname;
	private String fieldCname;
	/**
	 * seqId starts at 0 while the other six fields start as null. On a fresh bean, fromMap's
	 * fallback for seqId is therefore 0, and for funcId or status it is null.
	 */
	private Integer seqId = new Integer(0);
	private String status;
	private String type;

	public Long getFuncId() {
		return funcId;
	}

	public void setFuncId(Long funcId) {
		this.funcId = funcId;
	}

	public Long getFieldId() {
		return fieldId;
	}

	public void setFieldId(Long fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldEname() {
		return fieldEname;
	}

	public String getFieldCname() {
		return fieldCname;
	}

	public void setFieldEname(String fieldEname) {
		this.fieldEname = fieldEname;
	}

	public void setFieldCname(String fieldCname) {
		this.fieldCname = fieldCname;
	}

	public Integer getSeqId() {
		return seqId;
	}

	public void setSeqId(Integer seqId) {
		this.seqId = seqId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

    /**
     * Each map value is first turned into a string, then parsed or checked with the field's
     * current value passed as the fallback argument. The IDs become Long, seqId becomes Integer,
     * and the four text fields stay strings.
     */
    public void fromMap(Map map) { 
setFuncId  (NumberUtils.toLong(  StringUtils.toString(map.get("funcId")),this.funcId));
setFieldId  ( NumberUtils.toLong(StringUtils.toString(map.get("fieldId")),this.fieldId));
setFieldEname  ( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldEname")),this.fieldEname));
setFieldCname  ( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fieldCname")),this.fieldCname));
setSeqId  (NumberUtils.toInteger(StringUtils.toString(map.get("seqId")),this.seqId));
setStatus  (StringUtils.defaultIfEmpty( StringUtils.toString(map.get("status")),this.status));
setType  (StringUtils.defaultIfEmpty( StringUtils.toString(map.get("type")),this.type));
}

/**
 * Builds a new HashMap on each call with exactly the seven keys of initMetaData. Each value is
 * formatted by StringUtils.toString together with that key's registered column.
 */
public Map toMap() { Map map = new HashMap();
map.put("funcId",StringUtils.toString(this.funcId,eiMetadata.getMeta("funcId")));
map.put("fieldId",StringUtils.toString(this.fieldId,eiMetadata.getMeta("fieldId")));
map.put("fieldEname",StringUtils.toString(this.fieldEname,eiMetadata.getMeta("fieldEname")));
map.put("fieldCname",StringUtils.toString(this.fieldCname,eiMetadata.getMeta("fieldCname")));
map.put("seqId",StringUtils.toString(this.seqId,eiMetadata.getMeta("seqId")));
map.put("status",StringUtils.toString(this.status,eiMetadata.getMeta("status")));
map.put("type",StringUtils.toString(this.type,eiMetadata.getMeta("type")));
return  map; }
 
}
