/*
 * Adds four string columns to EIIT00: itemSameCount, itemTableCount, tableEname and projectEname.
 * The first three are registered with length 255. projectEname is marked as primary key with
 * length 250. fromMap and toMap copy the columns after the inherited ones, and the getters and
 * setters plainly store the values.
 */
package com.renrirex.iplat4j.ei.it.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

public class EIIT0003 extends EIIT00 {

    // 数目
    private String itemSameCount = " ";

    // 使用数目
    private String itemTableCount = " ";

    // 项目英文名
    private String projectEname = " ";

    // 使用表名
    private String tableEname = " ";

    /**
     * The body is empty because EIIT00's constructor calls initMetaData, which dispatches to the
     * override below.
     */
    public EIIT0003() {
        
    }

    /**
     * This runs during superclass construction, before the field initialisers above, and touches
     * only eiMetadata. The own columns are added first, then super.initMetaData adds the inherited
     * ones.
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
        
        // The column key is tableEname, but its description is the same table-name label used by
        // itemTableName in EIIT0002.
        eiColumn = new EiColumn("tableEname");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("使用表名");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("projectEname");
        // Only projectEname is flagged as a key among the columns added here.
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(250);
        eiColumn.setDescName("项目英文名");
        this.eiMetadata.addMeta(eiColumn);
        
        super.initMetaData();
    }

    public void fromMap(Map m) {
        super.fromMap(m);
        // A missing or empty map entry keeps the current value. For example, an absent
        // projectEname stays " ".
        this.setItemSameCount(StringUtils.defaultIfEmpty(StringUtils.toString(m.get("itemSameCount")), this.itemSameCount));
        this.setItemTableCount(StringUtils.defaultIfEmpty(StringUtils.toString(m.get("itemTableCount")), this.itemTableCount));
        this.setTableEname(StringUtils.defaultIfEmpty(StringUtils.toString(m.get("tableEname")), this.tableEname));
        this.setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(m.get("projectEname")), this.projectEname));
    }

    public Map toMap() {
        Map map = super.toMap();
        // The keys written here match the names registered in initMetaData, so each value is
        // formatted with its own column's metadata.
        map.put("itemSameCount", StringUtils.toString(itemSameCount, this.eiMetadata.getMeta("itemSameCount")));
        map.put("itemTableCount", StringUtils.toString(itemTableCount, this.eiMetadata.getMeta("itemTableCount")));
        map.put("tableEname", StringUtils.toString(tableEname, this.eiMetadata.getMeta("tableEname")));
        map.put("projectEname", StringUtils.toString(projectEname, this.eiMetadata.getMeta("projectEname")));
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

    public String getTableEname() {
        return tableEname;
    }

    public void setTableEname(String tableEname) {
        this.tableEname = tableEname;
    }
    
    public String getProjectEname(){
        return projectEname;
    }
    
    public void setProjectEname(String projectEname) {
        this.projectEname = projectEname;
    }

}
