/*
 * Extends the Teccm06 record with a column name, which the constructor registers in the metadata
 * and which fromMap and toMap carry after the base fields.
 */
package com.renrirex.iplat4j.ec.cm.domain;

import com.renrirex.iplat4j.common.ec.domain.Teccm06;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类在teccm06的基础上增加了：
 * columnName:栏目名称
 *
 */
public class ECCM06 extends Teccm06{
	public ECCM06(){
		initMetaData();
		//栏目名称
		EiColumn eiColumn = new EiColumn("columnName");
		// Unlike the extra columns of ECCM01, this column gets no field length.
		eiColumn.setDescName("栏目名称");
		eiMetadata.addMeta(eiColumn);
	}
    
	private String columnName = " ";
		
	public void fromMap(Map map) {
		super.fromMap(map);		
		
		// As in ECCM01, the current value is the fallback offered to defaultIfEmpty.
		setColumnName( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnName")),columnName) );
	}

	public Map toMap() {
		Map map = new HashMap();
		map = super.toMap();
		map.put("columnName", StringUtils.toString(columnName, eiMetadata.getMeta("columnName")));
		return map;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
}
