/*
 * Holds one tree-node row (parent, label, text and a numeric leaf value) and converts it to and
 * from a string-keyed Map. The constructor registers column metadata in eiMetadata, and toMap
 * later reads that metadata, so it must be registered before toMap runs. fromMap passes each
 * field's current value as the second argument to the conversion helpers.
 */
package com.renrirex.iplat4j.ed.pi.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EDPI20 extends DaoEPBase {
    /**
     * Defaults to a single space, as label and text do.
     */
    private String parent = " ";    
    /** 
     * 节点英文名             
     */ 
    private String label = " ";    
    /** 
     * 节点中文名             
     */ 
    private String text = " ";    
    /**
     * Starts at 0 and is later stored with a numeric column of length 1 and scale 0.
     */
    private Integer leaf = new Integer(0);    
    
    
    public void initMetaData(){
        EiColumn  eiColumn = null;
        eiColumn = new EiColumn("parent");
        // parent is the only column marked as a primary key.
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(30);
        eiColumn.setDescName("节点树英文名");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("label");
        eiColumn.setFieldLength(30);
        eiColumn.setDescName("节点英文名");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("text");
        eiColumn.setFieldLength(80);
        eiColumn.setDescName("节点中文名");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("leaf");
        // leaf is the only column typed "N". toMap reads back its field and scale lengths.
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(1);
        eiColumn.setDescName("节点类型");
        eiMetadata.addMeta(eiColumn);
    }
   
    public EDPI20(){
        initMetaData();
        
    }


    
    /**
     * Each helper call gets the field's current value as its fallback argument.
     */
    public void fromMap(Map map){
        setParent(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("parent")), parent));
        setLabel(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("label")), label));
        setText(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("text")), text));
        setLeaf(NumberUtils.toInteger(map.get("leaf"), leaf));
    }
    
    public Map toMap(){

        Map map = new HashMap();
        // Each string field is formatted with the metadata object registered for its column.
        map.put("parent", StringUtils.toString(parent, eiMetadata.getMeta("parent")));
        map.put("label", StringUtils.toString(label, eiMetadata.getMeta("label")));
        map.put("text", StringUtils.toString(text, eiMetadata.getMeta("text")));
        // leaf is formatted from the explicit length 1 and scale 0 stored in its metadata.
        map.put("leaf", StringUtils.toString(leaf, eiMetadata.getMeta("leaf").getFieldLength(), eiMetadata.getMeta("leaf").getScaleLength()));
        return map;
    }

	   
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getParent() {
		return parent;
	}
	public void setParent(String parent) {
		this.parent = parent;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
    public Integer getLeaf() {
        return leaf;
    }
    public void setLeaf(Integer leaf) {
        this.leaf = leaf;
    }
   
}
