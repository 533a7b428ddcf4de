/*
 * Holds one row that pairs a sync entry with a source column and a target column, as three string
 * fields on a DaoEPBase record. The constructor registers a column descriptor for each field,
 * fromMap fills the fields from a map, and toMap writes them back out. All three methods use the
 * same key strings, so renaming a field means changing its key in every one of them.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Teccm07 extends DaoEPBase{

    /**
     * 栏目同步从表，记录汇总分发的多个目标栏目 与 栏目同步主表 为一对多关联
     */

    public void initMetaData(){
        EiColumn column;
        column = new EiColumn("synId");
        // synId here is declared with length 20, the same as the key in Teccm06. Values
        // passed between the two tables meet the same limit.
        column.setFieldLength(20);
     	column.setDescName("栏目同步标识");
     	eiMetadata.addMeta(column);
        // Neither this column nor any other here is marked as primary key, unlike typeId in
        // Tecdm02.
        column = new EiColumn("srcColumnId");
        column.setFieldLength(20);
     	column.setDescName("源栏目");
     	eiMetadata.addMeta(column);
        column = new EiColumn("desColumnId");
        column.setFieldLength(20);
     	column.setDescName("目标栏目");
     	eiMetadata.addMeta(column);
    }
    public Teccm07(){
     	initMetaData();
    }
    /**
     * Fields start as a single space, not null, so getters on a fresh object return " ".
     */
    private String synId = " ";
    private String srcColumnId = " ";
    private String desColumnId = " ";
    public String getSynId(){
     	return synId;
    }
    public void setSynId(String synId){
     	this.synId = synId;
    }
    public String getSrcColumnId(){
     	return srcColumnId;
    }
    public void setSrcColumnId(String srcColumnId){
     	this.srcColumnId = srcColumnId;
    }
    public String getDesColumnId(){
     	return desColumnId;
    }
    public void setDesColumnId(String desColumnId){
     	this.desColumnId = desColumnId;
    }

    @Override
    public void fromMap(Map map){
          // Each call hands defaultIfEmpty the field's current value as its second argument. On a
          // new object that value is " "; on a reused object it is whatever the last fill left
          // there.
          setSynId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("synId")), synId));
          setSrcColumnId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("srcColumnId")), srcColumnId));
          setDesColumnId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("desColumnId")), desColumnId));
    }

    @Override
    public Map toMap(){
    	Map map = new HashMap();
          // toMap looks up the descriptor under the same key that initMetaData registered. The
          // constructor runs initMetaData, so those lookups have entries to find.
          map.put("synId", StringUtils.toString(synId, eiMetadata.getMeta("synId")));
          map.put("srcColumnId", StringUtils.toString(srcColumnId, eiMetadata.getMeta("srcColumnId")));
          map.put("desColumnId", StringUtils.toString(desColumnId, eiMetadata.getMeta("desColumnId")));
    	return map;
    }
}
