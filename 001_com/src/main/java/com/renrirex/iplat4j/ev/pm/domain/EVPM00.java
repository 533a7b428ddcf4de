/*
 * Extends Tevpm00 with one nodeName column, added to the metadata and carried through map
 * conversion in both directions.
 */
package com.renrirex.iplat4j.ev.pm.domain;

import com.renrirex.iplat4j.common.ev.domain.Tevpm00;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

public class EVPM00 extends Tevpm00 {

	private String nodeName;
	
	public void initMetaData() {
		super.initMetaData();

		EiColumn eiColumn  = new EiColumn("nodeName");
		eiColumn.setDescName("node名称");
		
		eiMetadata.addMeta(eiColumn);
	}
	
	public EVPM00(){
		this.initMetaData();
	}
	
	/**
	 * Parent fields are read first; an empty nodeName in the map leaves the current value in
	 * place.
	 */
	public void fromMap(Map map){
		super.fromMap(map);
		setNodeName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeName")),
				nodeName));
	}
	
	/**
	 * Adds nodeName, formatted with its own column metadata, to the parent's map.
	 */
	public Map toMap(){
		Map map = super.toMap();
		map.put("nodeName",StringUtils.toString(nodeName,
				eiMetadata.getMeta("nodeName")));
		return map;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
}
