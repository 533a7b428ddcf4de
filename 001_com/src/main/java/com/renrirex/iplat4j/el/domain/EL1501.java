/*
 * Carries two string columns, furl and recNum, to and from a Map. It registers their metadata on
 * the inherited eiMetadata at construction so that toMap can format each value by it.
 */
package com.renrirex.iplat4j.el.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面访问量统计
 */
public class EL1501 extends DaoEPBase {
	
	private String furl;
	private String recNum;
	
    /**
     * Must run before toMap, which looks up metadata under these same column names; the
     * constructor calls it.
     */
    public void initMetaData() {
        EiColumn eiColumn = new EiColumn("furl");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("页面号");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("recNum");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("访问次数");
        eiMetadata.addMeta(eiColumn);
    }

    public EL1501() {
        furl = " ";
        recNum = " ";
        initMetaData();
    }

	public String getFurl() {
		return furl;
	}

	public void setFurl(String furl) {
		this.furl = furl;
	}
	
	public String getRecNum() {
		return recNum;
	}

	public void setRecNum(String recNum) {
		this.recNum = recNum;
	}
	
    /**
     * Each value is converted to a string, with the current field as the default, so an empty or
     * missing entry keeps the prior value.
     */
    public void fromMap(Map map) {
    	setFurl(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("furl")), furl));
    	setRecNum(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recNum")), recNum));
    }

    public Map toMap() {
        Map map = new HashMap();
        map.put("furl", StringUtils.toString(furl, eiMetadata.getMeta("furl")));
        map.put("recNum", StringUtils.toString(recNum, eiMetadata.getMeta("recNum")));
        return map;
    }	
	
	

}
