/*
 * Records one article copy: a source column and article mapped to a target column and article. The
 * four fields are plain strings on a DaoEPBase record. The constructor registers a 20-long column
 * descriptor for each field, and fromMap and toMap move values in and out under the same four
 * keys. toMap also hands each descriptor to StringUtils.toString.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Teccm09 extends DaoEPBase{

    /**
     * 栏目文章同步记录表
     */

    public void initMetaData(){
        EiColumn column;
        // No column is flagged as primary key. Identifying a row takes the whole source and target
        // pair, not one field.
        column = new EiColumn("srcColumnId");
        column.setFieldLength(20);
     	column.setDescName("源栏目标识");
     	eiMetadata.addMeta(column);
        column = new EiColumn("srcArticleId");
        column.setFieldLength(20);
     	column.setDescName("源文章标识");
     	eiMetadata.addMeta(column);
        column = new EiColumn("desColumnId");
        column.setFieldLength(20);
     	column.setDescName("目标栏目标识");
     	eiMetadata.addMeta(column);
        column = new EiColumn("desArticleId");
        column.setFieldLength(20);
     	column.setDescName("目标文章标识");
     	eiMetadata.addMeta(column);
    }
    public Teccm09(){
     	initMetaData();
    }
    /**
     * Defaults are a single space. A record missing a target article still holds " " rather than
     * null.
     */
    private String srcColumnId = " ";
    private String srcArticleId = " ";
    private String desColumnId = " ";
    private String desArticleId = " ";
    public String getSrcColumnId(){
     	return srcColumnId;
    }
    public void setSrcColumnId(String srcColumnId){
     	this.srcColumnId = srcColumnId;
    }
    public String getSrcArticleId(){
     	return srcArticleId;
    }
    public void setSrcArticleId(String srcArticleId){
     	this.srcArticleId = srcArticleId;
    }
    public String getDesColumnId(){
     	return desColumnId;
    }
    public void setDesColumnId(String desColumnId){
     	this.desColumnId = desColumnId;
    }
    public String getDesArticleId(){
     	return desArticleId;
    }
    public void setDesArticleId(String desArticleId){
     	this.desArticleId = desArticleId;
    }

    @Override
    public void fromMap(Map map){
          // The fallback given to defaultIfEmpty is the field's existing value. For a fresh object
          // this is " ".
          setSrcColumnId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("srcColumnId")), srcColumnId));
          setSrcArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("srcArticleId")), srcArticleId));
          setDesColumnId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("desColumnId")), desColumnId));
          setDesArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("desArticleId")), desArticleId));
    }

    @Override
    public Map toMap(){
    	Map map = new HashMap();
          // Keys here must match those added in initMetaData, since each value is formatted with
          // the descriptor fetched under its key.
          map.put("srcColumnId", StringUtils.toString(srcColumnId, eiMetadata.getMeta("srcColumnId")));
          map.put("srcArticleId", StringUtils.toString(srcArticleId, eiMetadata.getMeta("srcArticleId")));
          map.put("desColumnId", StringUtils.toString(desColumnId, eiMetadata.getMeta("desColumnId")));
          map.put("desArticleId", StringUtils.toString(desArticleId, eiMetadata.getMeta("desArticleId")));
    	return map;
    }
}
