/*
 * Holds an application system record of three strings (label, name, desc) and converts it to and
 * from a Map keyed by the KEY_ constants. Every constructor runs initMetaData first, so the
 * inherited eiMetadata has a column for each key before toMap looks columns up by those same keys.
 * fromMap reads the same three keys back into the fields.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ESAppSystem extends DaoEPBase {
    private static final String KEY_LABEL ="label";
    private static final String KEY_NAME ="name";
    private static final String KEY_DESC ="desc";

    /**
     * Fields start as a single space rather than null, so an instance built by the no-arg
     * constructor already has a non-null value for each key that toMap emits.
     */
    private String label = " ";
    private String name = " ";
    private String desc = " ";

    public ESAppSystem() {
        initMetaData();
    }

    public ESAppSystem(String label, String name, String desc) {
        this();
        this.label = label;
        this.name = name;
        this.desc = desc;
    }

    @Override
    public void fromMap(Map map) {
        // The current field value is passed to defaultIfEmpty as the fallback. For a key the
        // helper treats as empty, the result is whatever the object already holds, such as the
        // single-space default.
        this.label = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_LABEL)), this.label);
        this.name = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_NAME)), this.name);
        this.desc = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_DESC)), this.desc);
    }

    @Override
    public Map toMap() {
        Map map = new HashMap();
        map.put(KEY_LABEL, StringUtils.toString(label, eiMetadata.getMeta(KEY_LABEL)));
        map.put(KEY_NAME, StringUtils.toString(name, eiMetadata.getMeta(KEY_NAME)));
        map.put(KEY_DESC, StringUtils.toString(desc, eiMetadata.getMeta(KEY_DESC)));
        return map;
    }


    public void initMetaData() {
        EiColumn eiColumn = new EiColumn(KEY_LABEL);
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("标签");
        // Of the three columns, only label is flagged as the primary key.
        eiColumn.setPrimaryKey(true);
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_NAME);
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("名称");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_DESC);
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("描述");
        this.eiMetadata.addMeta(eiColumn);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
