/*
 * Holds a behavior record (label, name, desc) and converts it to and from a Map. initMetaData,
 * which every constructor runs, registers four columns: id, label, name and desc. toMap writes the
 * label value under both id and label, while fromMap reads only label, name and desc, so id is
 * produced on output and never read back. There are no getters or setters, so outside code sets
 * fields only through the three-argument constructor or fromMap.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ESBehavior extends DaoEPBase {
    private static final String KEY_BIZ_ID = "id";
    private static final String KEY_BIZ_LABEL = "label";
    private static final String KEY_BIZ_NAME = "name";
    private static final String KEY_BIZ_DESC = "desc";

    private String label = " ";
    private String name = " ";
    private String desc = " ";

    public ESBehavior() {
        initMetaData();
    }

    public ESBehavior(String label, String name, String desc) {
        this();
        this.label = label;
        this.name = name;
        this.desc = desc;
    }

    @Override
    public void fromMap(Map map) {
        this.label = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_BIZ_LABEL)), this.label);
        this.name = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_BIZ_NAME)), this.name);
        this.desc = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_BIZ_DESC)), this.desc);
    }

    @Override
    public Map toMap() {
        Map map = new HashMap();
        // This call is the same as the one on the next line, with the label value and the label
        // column's metadata. For a label "B01", the id and label entries therefore get the same
        // string.
        map.put(KEY_BIZ_ID, StringUtils.toString(label, eiMetadata.getMeta(KEY_BIZ_LABEL)));
        map.put(KEY_BIZ_LABEL, StringUtils.toString(label, eiMetadata.getMeta(KEY_BIZ_LABEL)));
        map.put(KEY_BIZ_NAME, StringUtils.toString(name, eiMetadata.getMeta(KEY_BIZ_NAME)));
        map.put(KEY_BIZ_DESC, StringUtils.toString(desc, eiMetadata.getMeta(KEY_BIZ_DESC)));
        return map;
    }


    public void initMetaData() {
        EiColumn eiColumn = new EiColumn(KEY_BIZ_ID);
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("权限标识");
        this.eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn(KEY_BIZ_LABEL);
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("权限标签");
        this.eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn(KEY_BIZ_NAME);
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("权限名称");
        this.eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn(KEY_BIZ_DESC);
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("权限描述");
        this.eiMetadata.addMeta(eiColumn);
    }

}
