/*
 * Holds an element record of label, name and desc and converts it to and from a Map with those
 * three keys. Every constructor runs initMetaData, so eiMetadata holds a column for each key that
 * toMap queries. Only label has a setter; name and desc change only through the three-argument
 * constructor or fromMap.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ESElement extends DaoEPBase {
    private static final String KEY_LABEL ="label";
    private static final String KEY_NAME ="name";
    private static final String KEY_DESC ="desc";

    private String label = " ";
    private String name = " ";
    private String desc = " ";

    /**
     * The three-argument constructor chains here, so metadata exists before its fields are
     * assigned.
     */
    public ESElement() {
        initMetaData();
    }

    public ESElement(String label, String name, String desc) {
        this();
        this.label = label;
        this.name = name;
        this.desc = desc;
    }

    @Override
    public void fromMap(Map map) {
        // The existing field is the fallback for defaultIfEmpty. Reading a partial map therefore
        // starts from what the object held, for example the single-space default on a fresh
        // instance.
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
        eiColumn.setDescName("标识");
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

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
