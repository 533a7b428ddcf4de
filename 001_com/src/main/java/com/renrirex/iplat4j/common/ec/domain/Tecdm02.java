/*
 * Describes one attachment category as a DaoEPBase record with an identifier, a name, a
 * description and a one-character parent type. The constructor registers a descriptor per field,
 * marking typeId as the primary key. fromMap and toMap move the four values in and out under the
 * same keys, and toMap formats each value with its descriptor.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tecdm02 extends DaoEPBase{

    public void initMetaData(){
        EiColumn column;
        column = new EiColumn("typeId");
        // typeId is the only column marked primary key in this class, and it is 16 long, shorter
        // than the 20-long identifiers in the other records.
        column.setPrimaryKey(true);;
        column.setFieldLength(16);
     	column.setDescName("类别标识");
     	eiMetadata.addMeta(column);
        column = new EiColumn("typeName");
        column.setFieldLength(50);
     	column.setDescName("类别名称");
     	eiMetadata.addMeta(column);
        column = new EiColumn("typeDes");
        column.setFieldLength(100);
     	column.setDescName("类别描述");
     	eiMetadata.addMeta(column);
        // parentType holds a single character. The description lists 0 through 3 as attachment,
        // image, flash and video.
        column = new EiColumn("parentType");
        column.setFieldLength(1);
     	column.setDescName("父节点类型 0:附件类型 1:图片类型 2:flash类型 3:视频类型");
     	eiMetadata.addMeta(column);
    }
    public Tecdm02(){
     	initMetaData();
    }
    /**
     * Fields start as " " rather than null, so an unset parentType reads as a space, not as one of
     * the listed codes.
     */
    private String typeId = " ";
    private String typeName = " ";
    private String typeDes = " ";
    private String parentType = " ";
    public String getTypeId(){
     	return typeId;
    }
    public void setTypeId(String typeId){
     	this.typeId = typeId;
    }
    public String getTypeName(){
     	return typeName;
    }
    public void setTypeName(String typeName){
     	this.typeName = typeName;
    }
    public String getTypeDes(){
     	return typeDes;
    }
    public void setTypeDes(String typeDes){
     	this.typeDes = typeDes;
    }
    public String getParentType(){
     	return parentType;
    }
    public void setParentType(String parentType){
     	this.parentType = parentType;
    }

    @Override
    public void fromMap(Map map){
          // Each setter receives the field's current value as the defaultIfEmpty fallback. A map
          // without typeId therefore leaves the key as it was.
          setTypeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("typeId")), typeId));
          setTypeName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("typeName")), typeName));
          setTypeDes(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("typeDes")), typeDes));
          setParentType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("parentType")), parentType));
    }

    @Override
    public Map toMap(){
    	Map map = new HashMap();
          // The primary-key flag set in initMetaData travels with the descriptor that is passed
          // here alongside typeId.
          map.put("typeId", StringUtils.toString(typeId, eiMetadata.getMeta("typeId")));
          map.put("typeName", StringUtils.toString(typeName, eiMetadata.getMeta("typeName")));
          map.put("typeDes", StringUtils.toString(typeDes, eiMetadata.getMeta("typeDes")));
          map.put("parentType", StringUtils.toString(parentType, eiMetadata.getMeta("parentType")));
    	return map;
    }
}
