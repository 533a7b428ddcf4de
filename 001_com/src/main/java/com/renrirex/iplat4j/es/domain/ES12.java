/*
 * Maps rows linking a page to an organization, orgId and pageId, each registered as a 64-length
 * column, between row maps and model fields.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 此模型类供组织机构关联页面表查询使用
 *
 */
public class ES12 extends DaoEPBase{
    /**
     *  维护关联页面和部门
     */
    
    private String orgId = " ";    
    private String pageId = " ";

    public void initMetaData() {
        EiColumn eiColumn = null;
        eiColumn = new EiColumn("orgId");
        eiColumn.setFieldLength(64);
        eiColumn.setDescName("");      
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("pageId");
        eiColumn.setFieldLength(64);
        eiColumn.setDescName("");      
        eiMetadata.addMeta(eiColumn);
    }
    public ES12(){
        initMetaData();
    }
    
    /**
     * 访问器
     */
    public String getOrgId() {
        return orgId;
    }
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
    public String getPageId() {
        return pageId;
    }
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
    /**
     * Map values are cast straight to String, unlike the StringUtils.toString conversion in ES02
     * and ES28, so a non-String value throws ClassCastException; the current field value is the
     * defaultIfEmpty fallback.
     */
    @Override
    public void fromMap(Map map) {
        setOrgId(StringUtils.defaultIfEmpty((String) map.get("orgId"), orgId));
        setPageId(StringUtils.defaultIfEmpty((String) map.get("pageId"), pageId));
    }
    /**
     * Passes each column's field length and scale taken from eiMetadata rather than the column
     * object. getMeta must find orgId and pageId, which the constructor registers through
     * initMetaData.
     */
    @Override
    public Map toMap() {
        Map map = new HashMap(); 
        map.put("orgId", StringUtils.toString(orgId, eiMetadata.getMeta("orgId").getFieldLength(), eiMetadata.getMeta("orgId").getScaleLength()));
        map.put("pageId", StringUtils.toString(pageId, eiMetadata.getMeta("pageId").getFieldLength(), eiMetadata.getMeta("pageId").getScaleLength()));
        return map;
    }
  
}
