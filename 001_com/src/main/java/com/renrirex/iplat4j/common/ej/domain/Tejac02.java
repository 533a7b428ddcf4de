/*
 * Maps one parameter of a work: the work key, the parameter's key and display name, a type label
 * and a pattern string. The constructor registers one EiColumn per field in the inherited
 * eiMetadata. fromMap loads fields from a map with the current value as the fallback. toMap writes
 * them back under the same keys, each formatted with its column's metadata.
 */
package com.renrirex.iplat4j.common.ej.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One parameter of an access-control work, with the pattern its value must match.
 */
public class Tejac02 extends DaoEPBase {

    /**
     * All five fields start as a single space. regex is stored as plain text and is not compiled
     * or checked anywhere in this class.
     */
    private String workEname = " ";	// 作业英文名
    private String paramEname = " ";	// 参数英文名
    private String paramCname = " ";	// 参数中文名
    private String paramType = " ";	// 参数类型
    private String regex = " ";	// 校验正则表达式

    public void initMetaData() {
        EiColumn column;
        // workEname and paramEname are both flagged as primary key, so a row is identified by the
        // pair. One work can have many parameter rows, one per paramEname.
        column = new EiColumn("workEname");
        column.setPrimaryKey(true);
        column.setFieldLength(50);
        column.setDescName("作业英文名");
        eiMetadata.addMeta(column);
        column = new EiColumn("paramEname");
        column.setPrimaryKey(true);
        column.setFieldLength(50);
        column.setDescName("参数英文名");
        eiMetadata.addMeta(column);
        column = new EiColumn("paramCname");
        column.setFieldLength(100);
        column.setDescName("参数中文名");
        eiMetadata.addMeta(column);
        // paramType is free text, up to 20 characters in the metadata, and no set of allowed
        // values is defined here.
        column = new EiColumn("paramType");
        column.setFieldLength(20);
        column.setDescName("参数类型");
        eiMetadata.addMeta(column);
        column = new EiColumn("regex");
        column.setFieldLength(200);
        column.setDescName("校验正则表达式");
        eiMetadata.addMeta(column);
    }

    public Tejac02() {
        initMetaData();
    }

    public String getWorkEname() {
        return workEname;
    }
    public void setWorkEname(String workEname) {
        this.workEname = workEname;
    }
    public String getParamEname() {
        return paramEname;
    }
    public void setParamEname(String paramEname) {
        this.paramEname = paramEname;
    }
    public String getParamCname() {
        return paramCname;
    }
    public void setParamCname(String paramCname) {
        this.paramCname = paramCname;
    }
    public String getParamType() {
        return paramType;
    }
    public void setParamType(String paramType) {
        this.paramType = paramType;
    }
    public String getRegex() {
        return regex;
    }
    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void fromMap(Map map) {
        setWorkEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("workEname")), workEname));
        setParamEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("paramEname")), paramEname));
        setParamCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("paramCname")), paramCname));
        setParamType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("paramType")), paramType));
        setRegex(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("regex")), regex));
    }

    public Map toMap() {
        Map map = new HashMap();
        // toMap always emits all five keys, including a regex that is still the initial single
        // space.
        map.put("workEname", StringUtils.toString(workEname, eiMetadata.getMeta("workEname")));
        map.put("paramEname", StringUtils.toString(paramEname, eiMetadata.getMeta("paramEname")));
        map.put("paramCname", StringUtils.toString(paramCname, eiMetadata.getMeta("paramCname")));
        map.put("paramType", StringUtils.toString(paramType, eiMetadata.getMeta("paramType")));
        map.put("regex", StringUtils.toString(regex, eiMetadata.getMeta("regex")));
        return map;
    }
}
