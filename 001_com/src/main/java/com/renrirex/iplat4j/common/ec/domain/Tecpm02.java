/*
 * Holds a record of id, name and value strings, in which recId is the only column flagged as a
 * primary key. The constructor registers the three columns so that toMap can fetch each column's
 * metadata by name. fromMap and toMap use the same three keys as the column names.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tecpm02 extends DaoEPBase {

	private String recId = " ";	//记录标志
	private String recName = " ";	//记录名称
	private String recValue = " ";	//记录值

	public void initMetaData() {

		EiColumn metaRecId = new EiColumn("recId");
		metaRecId.setPrimaryKey(true);
		metaRecId.setFieldLength(8);
		// The descriptions for all three columns are a single space, so only the names and the
		// lengths 8, 50 and 32 tell the columns apart.
		metaRecId.setDescName(" ");
		eiMetadata.addMeta(metaRecId);

		EiColumn metaRecName = new EiColumn("recName");
		metaRecName.setFieldLength(50);
		metaRecName.setDescName(" ");
		eiMetadata.addMeta(metaRecName);
		
		// This local variable lacks the meta prefix used elsewhere. The column name "recValue" is
		// what getMeta and the map keys depend on.
		EiColumn recValue = new EiColumn("recValue");
		recValue.setFieldLength(32);
		recValue.setDescName(" ");
		eiMetadata.addMeta(recValue);
	}

	public Tecpm02() {
		initMetaData();
	}

	/**
	 * 获取记录标志
	 * @return
	 */
	public String getRecId () {
		return recId;
	}
	/**
	 * 设置记录标志
	 * @param recId
	 */
	public void setRecId (String recId) {
		this.recId = recId;
	}

	/**
	 * 获取记录名称
	 * @return
	 */
	public String getRecName () {
		return recName;
	}

	public void setRecName (String recName) {
		this.recName = recName;
	}

	public String getRecValue() {
		return recValue;
	}
	
	public void setRecValue(String recValue) {
		this.recValue = recValue;
	}
	
	/**
	 * The current field values are passed as the second argument to defaultIfEmpty. The map must
	 * not be null, since get is called on it directly.
	 */
	public void fromMap(Map map){
		setRecId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recId")), this.recId));
		setRecName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recName")), this.recName));
		setRecValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recValue")), this.recValue));
	}

	/**
	 * A fresh HashMap is returned on each call, with each field converted alongside its EiColumn.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("recId", StringUtils.toString(recId, eiMetadata.getMeta("recId")));
		map.put("recName", StringUtils.toString(recName, eiMetadata.getMeta("recName")));
		map.put("recValue", StringUtils.toString(recValue, eiMetadata.getMeta("recValue")));
		return map;
	}

}
