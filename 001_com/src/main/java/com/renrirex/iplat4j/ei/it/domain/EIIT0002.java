/*
 * Adds three string columns to EIIT00: itemSameCount, itemTableCount and itemTableName. Each is
 * registered as metadata with length 255 and a Chinese description. fromMap and toMap copy these
 * columns after the inherited ones are handled.
 */
package com.renrirex.iplat4j.ei.it.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

public class EIIT0002 extends EIIT00 {

    // 数目
    private String itemSameCount = " ";

    // 使用数目
    private String itemTableCount = " ";

    // 使用表名
    private String itemTableName = " ";

    /**
     * The body is empty because EIIT00's constructor already calls initMetaData, and dispatch
     * reaches the override below.
     */
    public EIIT0002() {
        
    }

    /**
     * This runs from the superclass constructor, so the subclass fields are not yet initialised
     * here. Only metadata is touched. The own columns are registered before super.initMetaData
     * adds the inherited ones.
     */
    public void initMetaData() {
        EiColumn eiColumn = new EiColumn("itemSameCount");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("数目");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("itemTableCount");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("使用数目");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("itemTableName");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("使用表名");
        this.eiMetadata.addMeta(eiColumn);
        super.initMetaData();
    }

    public void fromMap(Map m) {
        super.fromMap(m);
        // defaultIfEmpty keeps the current value when the key is missing or empty. For example, a
        // map without itemSameCount leaves it as " ".
        this.setItemSameCount(StringUtils.defaultIfEmpty(StringUtils.toString(m.get("itemSameCount")), this.itemSameCount));
        this.setItemTableCount(StringUtils.defaultIfEmpty(StringUtils.toString(m.get("itemTableCount")), this.itemTableCount));
        this.setItemTableName(StringUtils.defaultIfEmpty(StringUtils.toString(m.get("itemTableName")), this.itemTableName));
    }

    public Map toMap() {
        Map map = super.toMap();
        // Each value is formatted with the metadata registered under the same name in
        // initMetaData.
        map.put("itemSameCount", StringUtils.toString(itemSameCount, this.eiMetadata.getMeta("itemSameCount")));
        map.put("itemTableCount", StringUtils.toString(itemTableCount, this.eiMetadata.getMeta("itemTableCount")));
        map.put("itemTableName", StringUtils.toString(itemTableName, this.eiMetadata.getMeta("itemTableName")));
        return map;
    }

    public String getItemSameCount() {
        return itemSameCount;
    }

    public void setItemSameCount(String itemSameCount) {
        this.itemSameCount = itemSameCount;
    }

    public String getItemTableCount() {
        return itemTableCount;
    }

    public void setItemTableCount(String itemTableCount) {
        this.itemTableCount = itemTableCount;
    }

    public String getItemTableName() {
        return itemTableName;
    }

    public void setItemTableName(String itemTableName) {
        this.itemTableName = itemTableName;
    }

}
