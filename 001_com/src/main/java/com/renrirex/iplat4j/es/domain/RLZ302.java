/*
 * Represents a post record with a code, display name, nature, two extension values and an operate
 * mode, and moves it to and from a map keyed by the field names. The constructor registers the six
 * column definitions, which toMap then looks up per key to format each value. Unlike the other two
 * beans, fromMap assigns through the public setters, so any logic added to a setter also runs
 * while a map is loaded.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RLZ302 extends DaoEPBase{

    private String name = " ";
    private String displayName = " ";
    private String attribute = " ";//岗位性质
    private String ext1 = " "; //电话
    private String ext2 = " ";//专业
    private String operatemode = " ";//操作模式

    /**
     * Lengths follow the labels: 10 for name, attribute and ext2, 256 for displayName and ext1,
     * and 1 for operatemode. Each key here must match the key used in toMap and fromMap.
     */
    public void initMetaData(){
        EiColumn eiColumn = new EiColumn("name");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("岗位代码");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("displayName");
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("岗位名称");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("attribute");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName(	"岗位性质");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("ext1");
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("电话");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("ext2");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("专业");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("operatemode");
        eiColumn.setFieldLength(1);
        eiColumn.setDescName("操作模式");
        eiMetadata.addMeta(eiColumn);

    }

    /**
     * Metadata must be registered here before toMap runs, because each getMeta lookup there uses a
     * key added by initMetaData.
     */
    public RLZ302(){
        initMetaData();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getOperatemode() {
        return operatemode;
    }

    public void setOperatemode(String operatemode) {
        this.operatemode = operatemode;
    }

    /**
     * Each setter receives the mapped value with the current field as its fallback, so an empty
     * entry keeps the previous value; for a new bean that value is a single space.
     */
    @Override
    public void fromMap(Map map) {
        setName(StringUtils.defaultIfEmpty(
                StringUtils.toString(map.get("name")), name));
        setDisplayName(StringUtils.defaultIfEmpty(
                StringUtils.toString(map.get("displayName")), displayName));
        setAttribute(StringUtils.defaultIfEmpty(
                StringUtils.toString(map.get("attribute")), attribute));
        setExt1(StringUtils.defaultIfEmpty(
                StringUtils.toString(map.get("ext1")), ext1));
        setExt2(StringUtils.defaultIfEmpty(
                StringUtils.toString(map.get("ext2")), ext2));
        setOperatemode(StringUtils.defaultIfEmpty(
                StringUtils.toString(map.get("operatemode")), operatemode));

    }

    /**
     * Builds a new map on every call with all six keys present, each value formatted against its
     * column metadata.
     */
    @Override
    public Map toMap() {
        Map map = new HashMap();
        map.put("name", StringUtils.toString(name, eiMetadata.getMeta("name")));

        map.put("displayName", StringUtils.toString(displayName, eiMetadata.getMeta("displayName")));

        map.put("attribute", StringUtils.toString(attribute, eiMetadata.getMeta("attribute")));

        map.put("ext1", StringUtils.toString(ext1, eiMetadata.getMeta("ext1")));

        map.put("ext2", StringUtils.toString(ext2, eiMetadata.getMeta("ext2")));

        map.put("operatemode", StringUtils.toString(operatemode, eiMetadata.getMeta("operatemode")));


        return map;
    }
}
