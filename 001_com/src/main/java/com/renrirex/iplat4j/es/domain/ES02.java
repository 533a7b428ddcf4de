/*
 * Holds an authOrg and orgCode pair as a DaoEPBase model, registering both as 255-length columns
 * in eiMetadata at construction and converting them to and from row maps.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ES02 extends DaoEPBase{
    /**
     * 根据资源名称和表名映射模型属性名称及文本定义 
     */
    private String authOrg = " ";    
    private String orgCode = " ";
    
    /**
     * toMap looks each column up by these same names, so a rename must be made in both places.
     */
    public void initMetaData() {
        EiColumn eiColumn = null;
        eiColumn = new EiColumn("authOrg");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("");      
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("orgCode");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("");      
        eiMetadata.addMeta(eiColumn);
    }
    public ES02(){
        initMetaData();
    }
    
    /**
     * 访问器
     */
    public String getAuthOrg() {
        return authOrg;
    }
    public void setAuthOrg(String authOrg) {
        this.authOrg = authOrg;
    }
    public String getOrgCode() {
        return orgCode;
    }
    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
    /**
     * Map values are converted with StringUtils.toString, and the current field value, a single
     * space on a new instance, is the fallback passed to defaultIfEmpty.
     */
    @Override
    public void fromMap(Map map) {
        setAuthOrg(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("authOrg")), authOrg));
        setOrgCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("orgCode")), orgCode));
    }
    /**
     * Each value goes to StringUtils.toString together with its column metadata, so the 255 length
     * registered above travels with it.
     */
    @Override
    public Map toMap() {
        Map map = new HashMap(); 
        map.put("authOrg", StringUtils.toString(authOrg,eiMetadata.getMeta("authOrg")));
        map.put("orgCode", StringUtils.toString(orgCode,eiMetadata.getMeta("orgCode")));
        return map;
    }
  
}
