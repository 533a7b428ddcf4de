/*
 * Holds six generic string attributes, attr1 to attr6, and converts them to and from a Map keyed
 * attr1 through attr6. The only constructor registers a length-100 column for each key in
 * eiMetadata. toMap then looks up each column by the same key to render its value, and fromMap
 * reads the keys back. Fields change only through fromMap or the setters, since no constructor
 * takes values.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ESObject extends DaoEPBase {
    /**
     * Key strings must match those registered in initMetaData, because toMap fetches metadata with
     * the same constants. A new key needs a field, a column, and lines in both fromMap and toMap.
     */
    private static final String KEY_ATTR_1 ="attr1";
    private static final String KEY_ATTR_2 ="attr2";
    private static final String KEY_ATTR_3 ="attr3";
    private static final String KEY_ATTR_4 ="attr4";
    private static final String KEY_ATTR_5 ="attr5";
    private static final String KEY_ATTR_6 ="attr6";

    /**
     * Defaults are a single space, so a freshly built object passes six single-space values to
     * StringUtils.toString in toMap rather than null.
     */
    private String attr1 = " ";
    private String attr2 = " ";
    private String attr3 = " ";
    private String attr4 = " ";
    private String attr5 = " ";
    private String attr6 = " ";

    public ESObject() {
        initMetaData();
    }

    @Override
    public void fromMap(Map map) {
        // Each attribute passes its current value as the fallback to defaultIfEmpty. A map holding
        // only attr3 still hands the other five fields their prior values as fallbacks.
        this.attr1 = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_ATTR_1)), this.attr1);
        this.attr2 = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_ATTR_2)), this.attr2);
        this.attr3 = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_ATTR_3)), this.attr3);
        this.attr4 = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_ATTR_4)), this.attr4);
        this.attr5 = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_ATTR_5)), this.attr5);
        this.attr6 = StringUtils.defaultIfEmpty(StringUtils.toString(map.get(KEY_ATTR_6)), this.attr6);
    }

    @Override
    public Map toMap() {
        Map map = new HashMap();
        map.put(KEY_ATTR_1, StringUtils.toString(attr1, eiMetadata.getMeta(KEY_ATTR_1)));
        map.put(KEY_ATTR_2, StringUtils.toString(attr2, eiMetadata.getMeta(KEY_ATTR_2)));
        map.put(KEY_ATTR_3, StringUtils.toString(attr3, eiMetadata.getMeta(KEY_ATTR_3)));
        map.put(KEY_ATTR_4, StringUtils.toString(attr4, eiMetadata.getMeta(KEY_ATTR_4)));
        map.put(KEY_ATTR_5, StringUtils.toString(attr5, eiMetadata.getMeta(KEY_ATTR_5)));
        map.put(KEY_ATTR_6, StringUtils.toString(attr6, eiMetadata.getMeta(KEY_ATTR_6)));
        return map;
    }

    public void initMetaData() {
        // Unlike the other domain classes, no column here gets a descriptive name or a primary-key
        // flag; each column only gets length 100.
        EiColumn eiColumn = new EiColumn(KEY_ATTR_1);
        eiColumn.setFieldLength(100);
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_ATTR_2);
        eiColumn.setFieldLength(100);
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_ATTR_3);
        eiColumn.setFieldLength(100);
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_ATTR_4);
        eiColumn.setFieldLength(100);
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_ATTR_5);
        eiColumn.setFieldLength(100);
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn(KEY_ATTR_6);
        eiColumn.setFieldLength(100);
        this.eiMetadata.addMeta(eiColumn);

    }

    public String getAttr1() {
        return attr1;
    }

    public void setAttr1(String attr1) {
        this.attr1 = attr1;
    }

    public String getAttr2() {
        return attr2;
    }

    public void setAttr2(String attr2) {
        this.attr2 = attr2;
    }

    public String getAttr3() {
        return attr3;
    }

    public void setAttr3(String attr3) {
        this.attr3 = attr3;
    }

    public String getAttr4() {
        return attr4;
    }

    public void setAttr4(String attr4) {
        this.attr4 = attr4;
    }

    public String getAttr5() {
        return attr5;
    }

    public void setAttr5(String attr5) {
        this.attr5 = attr5;
    }

    public String getAttr6() {
        return attr6;
    }

    public void setAttr6(String attr6) {
        this.attr6 = attr6;
    }

}
