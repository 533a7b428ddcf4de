/*
 * Holds one row with three text columns and one decimal amount, and describes them to the
 * framework. The constructor registers an EiColumn per field in the inherited eiMetadata. fromMap
 * reads values from a map, and toMap writes them back under the same keys, passing each with its
 * column's metadata to StringUtils.toString. Names must match across fields, columns and map keys.
 */
package com.renrirex.iplat4j.common.ee.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * One row of the print template example.
 */
public class Teept01 extends DaoEPBase {

    private String id = " ";	// 标识
    private String name = " ";	// 名称
    /**
     * amount starts at zero and the text fields at a single space, so no column is null on a new
     * row.
     */
    private BigDecimal amount = new BigDecimal(0);	// 金额
    private String remark = " ";	// 备注

    public void initMetaData() {
        EiColumn column;
        column = new EiColumn("id");
        column.setPrimaryKey(true);
        column.setFieldLength(16);
        column.setDescName("标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("name");
        column.setFieldLength(100);
        column.setDescName("名称");
        eiMetadata.addMeta(column);
        // amount is the only column typed "N". Its length 16 and scale 2 are what toMap's
        // formatting call receives through the metadata.
        column = new EiColumn("amount");
        column.setType("N");
        column.setScaleLength(2);
        column.setFieldLength(16);
        column.setDescName("金额");
        eiMetadata.addMeta(column);
        column = new EiColumn("remark");
        column.setFieldLength(200);
        column.setDescName("备注");
        eiMetadata.addMeta(column);
    }

    public Teept01() {
        initMetaData();
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public BigDecimal getAmount() {
        return amount;
    }
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void fromMap(Map map) {
        setId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("id")), id));
        setName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("name")), name));
        // Unlike the text fields, amount is parsed with NumberUtils.toBigDecimal, again with the
        // current value as the fallback.
        setAmount(NumberUtils.toBigDecimal(StringUtils.toString(map.get("amount")), amount));
        setRemark(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("remark")), remark));
    }

    public Map toMap() {
        Map map = new HashMap();
        map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
        map.put("name", StringUtils.toString(name, eiMetadata.getMeta("name")));
        map.put("amount", StringUtils.toString(amount, eiMetadata.getMeta("amount")));
        map.put("remark", StringUtils.toString(remark, eiMetadata.getMeta("remark")));
        return map;
    }
}
