/*
 * Adds a nodeIdH query field to the inherited record, registering it as a 50-long primary-key
 * column and carrying it through map conversion.
 */
package com.renrirex.iplat4j.ev.cm.domain;

import com.renrirex.iplat4j.common.ev.domain.Tevcm05;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

public class EVCM05 extends Tevcm05{
	
	private String nodeIdH; // 节点Id(查询条件)
	public String getNodeIdH() {
		return nodeIdH;
	}
	public void setNodeIdH(String nodeIdH) {
		this.nodeIdH = nodeIdH;
	}
	
	@Override
	public void initMetaData(){
		super.initMetaData();
		// Added after the parent's columns, so eiMetadata describes nodeIdH alongside them.
		EiColumn nodeId = new EiColumn("nodeIdH");
		nodeId.setPrimaryKey(true);
		nodeId.setFieldLength(50);
		nodeId.setDescName("节点标识");
		eiMetadata.addMeta(nodeId);
	}
	/**
	 * 取出父类中的元数据
	 */
	public EVCM05(){
		initMetaData();
	}
	@Override
	public void fromMap(Map map) {
		super.fromMap(map);
		// A missing or empty map entry keeps the current nodeIdH.
		setNodeIdH(StringUtils.defaultIfEmpty((String)map.get("nodeIdH"), this.nodeIdH));
	}
	@Override
	public Map toMap() {
		Map map = super.toMap();
		// The value written comes from the inherited nodeId and is formatted with the nodeId
		// column's length and scale.
		map.put("nodeIdH", StringUtils.toString(getNodeId(), eiMetadata.getMeta("nodeId").getFieldLength(), eiMetadata.getMeta("nodeId").getScaleLength()));
		return map;
	}
	

}
