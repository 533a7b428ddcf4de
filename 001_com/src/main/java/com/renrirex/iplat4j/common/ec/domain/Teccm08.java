/*
 * Describes one retrieval condition as a DaoEPBase record: a field name, an operation, a value, a
 * retrieval type, the column the condition belongs to, and a sequence string. The constructor
 * registers a column descriptor for each of the seven fields before any other call. fromMap copies
 * values in under the registered keys, and toMap copies them back out, passing each value through
 * StringUtils.toString with that key's descriptor. The key strings must stay identical across
 * initMetaData, fromMap and toMap. Otherwise a field silently stops being read or written, or its
 * descriptor lookup no longer matches.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Teccm08 extends DaoEPBase{

    /**
     * 检索条件
     */

    public void initMetaData(){
        EiColumn column;
        // The identifier, field name and operation columns are each 20 long, while the value
        // column below allows 500. Conditions with long values therefore fit only in operateValue.
        column = new EiColumn("retrievalConditionId");
        column.setFieldLength(20);
     	column.setDescName("检索条件标识");
     	eiMetadata.addMeta(column);
        column = new EiColumn("columnName");
        column.setFieldLength(20);
     	column.setDescName("字段名");
     	eiMetadata.addMeta(column);
        column = new EiColumn("operateName");
        column.setFieldLength(20);
     	column.setDescName("操作");
     	eiMetadata.addMeta(column);
        column = new EiColumn("operateValue");
        column.setFieldLength(500);
     	column.setDescName("值");
     	eiMetadata.addMeta(column);
        // retrievalType is declared 2 long, so any code stored here must fit in two characters.
        column = new EiColumn("retrievalType");
        column.setFieldLength(2);
     	column.setDescName("检索类型");
     	eiMetadata.addMeta(column);
        column = new EiColumn("columnId");
        column.setFieldLength(20);
     	column.setDescName("检索条件对应栏目标识");
     	eiMetadata.addMeta(column);
        // seq is held as a String of length 20, not a number. Ordering by it compares text, so
        // "10" sorts before "9" unless the values are padded.
        column = new EiColumn("seq");
        column.setFieldLength(20);
     	column.setDescName("排队序号");
     	eiMetadata.addMeta(column);
    }
    public Teccm08(){
     	initMetaData();
    }
    /**
     * All seven fields start as a single space, not null, so a record built and never filled still
     * returns a one-space string from each getter.
     */
    private String retrievalConditionId = " ";
    private String columnName = " ";
    private String operateName = " ";
    private String operateValue = " ";
    private String retrievalType = " ";
    private String columnId = " ";
    private String seq = " ";
    public String getRetrievalConditionId(){
     	return retrievalConditionId;
    }
    public void setRetrievalConditionId(String retrievalConditionId){
     	this.retrievalConditionId = retrievalConditionId;
    }
    public String getColumnName(){
     	return columnName;
    }
    public void setColumnName(String columnName){
     	this.columnName = columnName;
    }
    public String getOperateName(){
     	return operateName;
    }
    public void setOperateName(String operateName){
     	this.operateName = operateName;
    }
    public String getOperateValue(){
     	return operateValue;
    }
    public void setOperateValue(String operateValue){
     	this.operateValue = operateValue;
    }
    public String getRetrievalType(){
     	return retrievalType;
    }
    public void setRetrievalType(String retrievalType){
     	this.retrievalType = retrievalType;
    }
    public String getColumnId(){
     	return columnId;
    }
    public void setColumnId(String columnId){
     	this.columnId = columnId;
    }
    public String getSeq(){
     	return seq;
    }
    public void setSeq(String seq){
     	this.seq = seq;
    }

    @Override
    public void fromMap(Map map){
          // Each field's own current value is passed as the defaultIfEmpty fallback. Calling
          // fromMap twice with partial maps therefore builds on what the first call stored instead
          // of resetting it.
          setRetrievalConditionId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("retrievalConditionId")), retrievalConditionId));
          setColumnName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnName")), columnName));
          setOperateName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("operateName")), operateName));
          setOperateValue(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("operateValue")), operateValue));
          setRetrievalType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("retrievalType")), retrievalType));
          setColumnId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnId")), columnId));
          setSeq(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("seq")), seq));
    }

    @Override
    public Map toMap(){
    	Map map = new HashMap();
          // Every put fetches the descriptor from eiMetadata by key. A key missing from
          // initMetaData would reach StringUtils.toString with whatever getMeta returns for an
          // unknown name.
          map.put("retrievalConditionId", StringUtils.toString(retrievalConditionId, eiMetadata.getMeta("retrievalConditionId")));
          map.put("columnName", StringUtils.toString(columnName, eiMetadata.getMeta("columnName")));
          map.put("operateName", StringUtils.toString(operateName, eiMetadata.getMeta("operateName")));
          map.put("operateValue", StringUtils.toString(operateValue, eiMetadata.getMeta("operateValue")));
          map.put("retrievalType", StringUtils.toString(retrievalType, eiMetadata.getMeta("retrievalType")));
          map.put("columnId", StringUtils.toString(columnId, eiMetadata.getMeta("columnId")));
          map.put("seq", StringUtils.toString(seq, eiMetadata.getMeta("seq")));
    	return map;
    }
}
