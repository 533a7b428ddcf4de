/*
 * Example transfer record with five columns: an id as primary key, the source and destination
 * accounts, a two-decimal amount and a description. initMetaData, run by the constructor, defines
 * the columns. fromMap fills the fields from a row map and passes each field's current value as
 * the fallback. toMap writes the fields back as strings formatted by the same metadata.
 */
package com.renrirex.iplat4j.ee.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * One transfer between two accounts (example data).
 */
public class Transfer extends DaoEPBase {

    /**
     * String fields start as a single blank and the amount as zero, so no field is null before
     * fromMap runs.
     */
    private String transferid = " ";	// 转账标识
    private String sourceaccount = " ";	// 源帐户
    private String destinationaccount = " ";	// 目的帐户
    private BigDecimal amount = new BigDecimal(0);	// 金额
    private String description = " ";	// 描述

    public void initMetaData() {
        EiColumn column;
        // transferid is the only column marked as primary key.
        column = new EiColumn("transferid");
        column.setPrimaryKey(true);
        column.setFieldLength(16);
        column.setDescName("转账标识");
        eiMetadata.addMeta(column);
        column = new EiColumn("sourceaccount");
        column.setFieldLength(50);
        column.setDescName("源帐户");
        eiMetadata.addMeta(column);
        column = new EiColumn("destinationaccount");
        column.setFieldLength(50);
        column.setDescName("目的帐户");
        eiMetadata.addMeta(column);
        // The amount is numeric with length 16 and scale 2, leaving room for values such as
        // 12345.67.
        column = new EiColumn("amount");
        column.setType("N");
        column.setScaleLength(2);
        column.setFieldLength(16);
        column.setDescName("金额");
        eiMetadata.addMeta(column);
        column = new EiColumn("description");
        column.setFieldLength(200);
        column.setDescName("描述");
        eiMetadata.addMeta(column);
    }

    public Transfer() {
        initMetaData();
    }

    public String getTransferid() {
        return transferid;
    }
    public void setTransferid(String transferid) {
        this.transferid = transferid;
    }
    public String getSourceaccount() {
        return sourceaccount;
    }
    public void setSourceaccount(String sourceaccount) {
        this.sourceaccount = sourceaccount;
    }
    public String getDestinationaccount() {
        return destinationaccount;
    }
    public void setDestinationaccount(String destinationaccount) {
        this.destinationaccount = destinationaccount;
    }
    public BigDecimal getAmount() {
        return amount;
    }
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public void fromMap(Map map) {
        // Each string setter receives the field's current value as the default for an empty map
        // entry.
        setTransferid(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("transferid")), transferid));
        setSourceaccount(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sourceaccount")), sourceaccount));
        setDestinationaccount(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("destinationaccount")), destinationaccount));
        // The amount is read as a string and parsed to BigDecimal with the current amount as the
        // fallback, so a value such as "100.50" keeps its two decimals.
        setAmount(NumberUtils.toBigDecimal(StringUtils.toString(map.get("amount")), amount));
        setDescription(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("description")), description));
    }

    public Map toMap() {
        Map map = new HashMap();
        // Each field is formatted with the column metadata declared for it in initMetaData.
        map.put("transferid", StringUtils.toString(transferid, eiMetadata.getMeta("transferid")));
        map.put("sourceaccount", StringUtils.toString(sourceaccount, eiMetadata.getMeta("sourceaccount")));
        map.put("destinationaccount", StringUtils.toString(destinationaccount, eiMetadata.getMeta("destinationaccount")));
        map.put("amount", StringUtils.toString(amount, eiMetadata.getMeta("amount")));
        map.put("description", StringUtils.toString(description, eiMetadata.getMeta("description")));
        return map;
    }
}
