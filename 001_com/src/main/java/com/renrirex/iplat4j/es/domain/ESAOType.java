/*
 * Holds a type entry with a label, a name and a description, and converts it to and from maps
 * keyed "label", "name" and "desc". toMap also emits an "id" key. The constructor registers column
 * metadata that toMap reads to format each value.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 类型信息
 */
public class ESAOType extends DaoEPBase {

    private static final String KEY_BIZ_ID     = "id";
    private static final String KEY_BIZ_LABEL   = "label";
    private static final String KEY_BIZ_NAME   = "name";
    private static final String KEY_BIZ_DESC   = "desc";
    
    private String           label   = " "; 
    private String           name   = " "; 
    private String           desc   = " "; 

    public ESAOType() {
	initMetaData();
    }

    /**
     * Calls this() first so the metadata is registered before the fields are assigned. The
     * arguments are stored as given.
     */
    public ESAOType(String label, String name, String desc) {
	this();
	this.label = label;
	this.name = name;
	this.desc = desc;
    }

    /**
     * There is no (String) cast here, so values of any type reach StringUtils.toString. The "id"
     * key is never read, so an id produced by toMap is ignored on the way back.
     */
    @Override
    public void fromMap(Map map) {
    	label = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_BIZ_LABEL)), label);
    	name = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_BIZ_NAME)), name);
    	desc = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_BIZ_DESC)), desc);
    }

    /**
     * Formats id with label's column rather than its own.
     */
    @Override
    public Map toMap() {
	Map map = new HashMap();
	
	// label 同时作为 id 的值返回
	map.put(KEY_BIZ_ID, StringUtils.toString(label, eiMetadata.getMeta(KEY_BIZ_LABEL)));
	
	map.put(KEY_BIZ_LABEL, StringUtils.toString(label, eiMetadata.getMeta(KEY_BIZ_LABEL)));
	map.put(KEY_BIZ_NAME, StringUtils.toString(name, eiMetadata.getMeta(KEY_BIZ_NAME)));
	map.put(KEY_BIZ_DESC, StringUtils.toString(desc, eiMetadata.getMeta(KEY_BIZ_DESC)));
	
	return map;
    }

	/**
	 * The id column's length, 14, matches label's because id carries label's value.
	 */
	public void initMetaData() {

		EiColumn idMeta = new EiColumn(KEY_BIZ_ID);
		idMeta.setFieldLength(14);
		idMeta.setDescName("类型标识");
		this.eiMetadata.addMeta(idMeta);

		EiColumn labelMeta = new EiColumn(KEY_BIZ_LABEL);
		labelMeta.setFieldLength(14);
		labelMeta.setDescName("类型标签");
		this.eiMetadata.addMeta(labelMeta);

		EiColumn nameMeta = new EiColumn(KEY_BIZ_NAME);
		nameMeta.setFieldLength(100);
		nameMeta.setDescName("类型名称");
		this.eiMetadata.addMeta(nameMeta);

		EiColumn descMeta = new EiColumn(KEY_BIZ_DESC);
		descMeta.setFieldLength(100);
		descMeta.setDescName("类型描述");
		this.eiMetadata.addMeta(descMeta);
	}

}
